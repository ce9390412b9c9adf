package com.brabeza.spv.license;

import java.io.File;

/**
 * The folder the program is installed in: the one holding its jar.
 */
public class InstallFolderModel
{
  /**
   * The install folder with a trailing separator, or "" when the program does not run from a jar.
   */
  public String getApplicationFolder()
  {
    try
    {
      File location = new File(InstallFolderModel.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      if (location.isFile() && location.getParentFile() != null)
      {
        return location.getParentFile().getPath() + File.separator;
      }
    }
    catch (Exception e)
    {
      // no code source: no install folder
    }
    return "";
  }
}
