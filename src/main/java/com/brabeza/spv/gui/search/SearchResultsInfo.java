package com.brabeza.spv.gui.search;

import com.brabeza.steelj.SearchResult;

import java.util.Vector;

/**
 * The results of a search, as the Search Results view shows them.
 */
public class SearchResultsInfo
{
  private final Vector<SearchResult> results;

  public SearchResultsInfo(Vector<SearchResult> results, int first, int selected)
  {
    this.results = results;
  }

  public Vector<SearchResult> getResults()
  {
    return results;
  }
}
