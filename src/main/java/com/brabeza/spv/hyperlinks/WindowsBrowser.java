package com.brabeza.spv.hyperlinks;

/**
 * Opens a URL with the Windows browser command.
 */
public class WindowsBrowser
{
  public boolean surf(String url, String fileName)
  {
    return false;
  }
}
