package com.brabeza.spv.prf;

/**
 * Tells which operating system the program runs on, from the os.name property.
 */
public class OperatingSystemDetector
{
  public enum OperatingSystem
  {
    Windows, WindowsVista, Mac, Linux, Unix
  }

  private final String osName;

  public OperatingSystemDetector()
  {
    osName = System.getProperty("os.name", "").toLowerCase();
  }

  /**
   * Windows Vista and later are WindowsVista, older Windows is Windows; any other system that is
   * neither Mac nor Linux counts as Unix.
   */
  public OperatingSystem getOperatingSystem()
  {
    if (osName.startsWith("windows"))
    {
      boolean older = osName.contains("95") || osName.contains("98") || osName.contains("me") || osName.contains("nt")
          || osName.contains("2000") || osName.contains("xp") || osName.contains("2003");
      return older ? OperatingSystem.Windows : OperatingSystem.WindowsVista;
    }
    if (osName.startsWith("mac") || osName.contains("os x"))
    {
      return OperatingSystem.Mac;
    }
    if (osName.startsWith("linux"))
    {
      return OperatingSystem.Linux;
    }
    return OperatingSystem.Unix;
  }
}
