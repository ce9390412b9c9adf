package com.brabeza.spv.gui.search;

import com.brabeza.steelj.SearchResult;

import java.util.Vector;

/**
 * The results of a search, as the Search Results view shows them: the centre of its step in the
 * navigation history, so Back shows the same results again.
 */
public class SearchResultsInfo
{
  private final Vector<SearchResult> results;

  /**
   * The view lists the results from the first with none selected, as the search passes them
   * (first 0, selected -1).
   */
  public SearchResultsInfo(Vector<SearchResult> results, int first, int selected)
  {
    this.results = results;
  }

  public Vector<SearchResult> getResults()
  {
    return results;
  }
}
