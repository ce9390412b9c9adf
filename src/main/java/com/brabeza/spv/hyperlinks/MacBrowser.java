package com.brabeza.spv.hyperlinks;

import java.io.IOException;

/**
 * Opens a URL with the Mac's browser command, open.
 */
public class MacBrowser
{
  /**
   * Starts the browser command for the URL; true when the command started.
   */
  public boolean surf(String url)
  {
    try
    {
      new ProcessBuilder(command(url)).start();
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
    return new String[] { "open", url };
  }
}
