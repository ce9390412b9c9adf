package com.brabeza.spv.hyperlinks;

/**
 * Opens a URL with the Mac's browser command, open.
 */
public class MacBrowser extends LinuxBrowser
{
  @Override
  String[] command(String url)
  {
    return new String[] { "open", url };
  }
}
