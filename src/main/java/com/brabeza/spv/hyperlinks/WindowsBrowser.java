package com.brabeza.spv.hyperlinks;

import java.io.File;

/**
 * Opens a URL with the Windows browser command, rundll32 url.dll,FileProtocolHandler.
 */
public class WindowsBrowser
{
  /**
   * Starts the browser command for the URL, or for fileName when it names an existing local file;
   * true when the command started.
   */
  public boolean surf(String url, String fileName)
  {
    return LinuxBrowser.start(command(url, fileName));
  }

  /** The command line that opens the URL or the local file. */
  String[] command(String url, String fileName)
  {
    boolean isFile = (fileName != null) && !fileName.isEmpty() && new File(fileName).isFile();
    return new String[] { "rundll32", "url.dll,FileProtocolHandler", isFile ? fileName : url };
  }
}
