package com.brabeza.spv.gui.search;

/**
 * The list of search results, each a link.
 */
public class SearchResultsPane
{
  private static boolean handlingHyperlink = false;

  public static void setHandlingHyperlink(boolean handling)
  {
    handlingHyperlink = handling;
  }

  public static boolean isHandlingHyperlink()
  {
    return handlingHyperlink;
  }
}
