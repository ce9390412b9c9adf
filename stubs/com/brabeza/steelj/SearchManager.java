/*
 * Stand-in for the maker's schedule library (com.brabeza.steelj), written as a small layer over
 * MPXJ: searches the tasks and resources of a file.
 */
package com.brabeza.steelj;

import java.util.Vector;

public class SearchManager
{
  public Vector<SearchResult> search(String text, int searchType, int dateOrder, SteelJFile file)
  {
    return new Vector<SearchResult>();
  }
}
