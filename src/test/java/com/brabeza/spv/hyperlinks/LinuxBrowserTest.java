package com.brabeza.spv.hyperlinks;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class LinuxBrowserTest
{
  /** The URL goes to xdg-open whole, as one argument. */
  @Test
  public void opensTheUrlWithXdgOpen()
  {
    String url = "file:///opt/a b/help/HelpMain.html";
    assertArrayEquals(new String[] { "xdg-open", url }, new LinuxBrowser().command(url));
  }
}
