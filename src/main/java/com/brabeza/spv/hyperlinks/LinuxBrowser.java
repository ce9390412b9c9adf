package com.brabeza.spv.hyperlinks;

/**
 * Opens a URL with the Linux desktop's browser command.
 */
public class LinuxBrowser
{
  public boolean surf(String url)
  {
    return false;
  }
}
