package com.brabeza.spv.io;

import java.io.File;
import java.nio.file.Files;

/**
 * Reads a Windows shell link (.lnk): whether it is one, whether its target is a folder, and the
 * target's full path, from its link info (a local base path or a network share, then the common
 * path suffix).
 */
public class LnkParse
{
  private static final int HAS_LINK_TARGET_ID_LIST = 0x01;
  private static final int HAS_LINK_INFO = 0x02;
  private static final int FILE_ATTRIBUTE_DIRECTORY = 0x10;
  private static final int VOLUME_ID_AND_LOCAL_BASE_PATH = 0x01;
  private static final int COMMON_NETWORK_RELATIVE_LINK = 0x02;

  private boolean isLink = false;
  private boolean isDirectory = false;
  private String fullPath = null;

  /**
   * Reads the file; one that cannot be read, or is not a shell link, leaves isLink false.
   */
  public void parse(String fileName)
  {
    isLink = false;
    isDirectory = false;
    fullPath = null;
    try
    {
      PathValidator.CheckPath(fileName);
      byte[] data = Files.readAllBytes(new File(fileName).toPath());
      if (data.length < 0x4C || readInt(data, 0) != 0x4C)
      {
        return;
      }
      int flags = readInt(data, 0x14);
      isDirectory = (readInt(data, 0x18) & FILE_ATTRIBUTE_DIRECTORY) != 0;
      int offset = 0x4C;
      if ((flags & HAS_LINK_TARGET_ID_LIST) != 0)
      {
        offset += 2 + readShort(data, offset);
      }
      if ((flags & HAS_LINK_INFO) != 0)
      {
        int infoFlags = readInt(data, offset + 8);
        String suffix = readString(data, offset + readInt(data, offset + 24));
        if ((infoFlags & VOLUME_ID_AND_LOCAL_BASE_PATH) != 0)
        {
          fullPath = readString(data, offset + readInt(data, offset + 16)) + suffix;
        }
        else if ((infoFlags & COMMON_NETWORK_RELATIVE_LINK) != 0)
        {
          int network = offset + readInt(data, offset + 20);
          String share = readString(data, network + readInt(data, network + 8));
          fullPath = suffix.isEmpty() ? share : share + "\\" + suffix;
        }
      }
      isLink = (fullPath != null);
    }
    catch (Exception e)
    {
      isLink = false;
    }
  }

  public boolean isLink()
  {
    return isLink;
  }

  public boolean isDirectory()
  {
    return isDirectory;
  }

  public String getFullPath()
  {
    return fullPath;
  }

  private static int readInt(byte[] data, int offset)
  {
    return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8) | ((data[offset + 2] & 0xFF) << 16)
        | ((data[offset + 3] & 0xFF) << 24);
  }

  private static int readShort(byte[] data, int offset)
  {
    return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
  }

  private static String readString(byte[] data, int offset)
  {
    int end = offset;
    while (end < data.length && data[end] != 0)
    {
      end++;
    }
    return new String(data, offset, end - offset, java.nio.charset.StandardCharsets.ISO_8859_1);
  }
}
