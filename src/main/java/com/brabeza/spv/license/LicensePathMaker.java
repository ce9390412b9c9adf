package com.brabeza.spv.license;

import java.io.File;

/**
 * The per-user folder that holds the licence file, made when it is missing: under the
 * application data folder on Windows, Application Support on the Mac, and a hidden folder in the
 * home folder elsewhere.
 */
public class LicensePathMaker
{
  private final String path;

  public LicensePathMaker(String companyName, String applicationName)
  {
    String os = System.getProperty("os.name", "").toLowerCase();
    String home = System.getProperty("user.home");
    String base;
    if (os.startsWith("windows"))
    {
      String appData = System.getenv("APPDATA");
      base = ((appData != null) ? appData : home) + File.separator + companyName;
    }
    else if (os.startsWith("mac") || os.contains("os x"))
    {
      base = home + File.separator + "Library" + File.separator + "Application Support" + File.separator + companyName;
    }
    else
    {
      base = home + File.separator + "." + companyName.toLowerCase();
    }
    File folder = new File(base, applicationName);
    if (!folder.exists())
    {
      folder.mkdirs();
    }
    path = folder.getPath();
  }

  /**
   * The folder, without a trailing separator.
   */
  public String getPath()
  {
    return path;
  }
}
