package com.brabeza.spv.hyperlinks;

import java.io.IOException;

/**
 * Opens a URL with the Linux desktop's browser command, xdg-open.
 */
public class LinuxBrowser
{
  /**
   * Starts the browser command for the URL; true when the command started.
   */
  public boolean surf(String url)
  {
    return start(command(url));
  }

  /**
   * Starts the command; true when it started.
   */
  static boolean start(String[] command)
  {
    try
    {
      new ProcessBuilder(command).start();
      return true;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  /** The command line that opens the URL. */
  String[] command(String url)
  {
    return new String[] { "xdg-open", url };
  }
}
