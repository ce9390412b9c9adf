package com.brabeza.spv.export;

import java.io.FileOutputStream;

/**
 * Asks where an export goes and opens the file.
 */
public class FileExport
{
  /**
   * The stream to write the export to, or null when the user cancelled.
   */
  public static FileOutputStream export(int format)
  {
    return null;
  }
}
