package com.brabeza.spv;

import java.util.LinkedList;

/**
 * The most recently opened files, newest first, at most MAX_SIZE.
 */
public class MRUCache
{
  public static final int MAX_SIZE = 4;

  private static final LinkedList<String> files = new LinkedList<String>();

  /**
   * Puts the file first, removing an older entry for it and the oldest past MAX_SIZE.
   */
  public static void putFile(String fileName)
  {
    files.remove(fileName);
    files.addFirst(fileName);
    while (files.size() > MAX_SIZE)
    {
      files.removeLast();
    }
  }

  public static Object[] getFiles()
  {
    return files.toArray();
  }
}
