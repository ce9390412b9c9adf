package com.brabeza.spv.hyperlinks;

/**
 * Opens a URL with the Mac's browser command.
 */
public class MacBrowser
{
  public boolean surf(String url)
  {
    return false;
  }
}
