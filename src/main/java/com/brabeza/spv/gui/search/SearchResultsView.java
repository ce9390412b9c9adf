package com.brabeza.spv.gui.search;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.steelj.SteelJView;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * The Search Results view: the results of the last search, or of the search that Back and
 * Forward return to, each a link to its task or resource.
 */
public class SearchResultsView implements SPVView
{
  private SearchResultsPane pane;
  private JScrollPane scrollPane;

  public void initialize()
  {
    pane = new SearchResultsPane();
    scrollPane = new JScrollPane(pane);
  }

  /**
   * Shows the results of info.
   */
  public void searchPerformed(SearchResultsInfo info)
  {
    pane.setResults(info.getResults());
  }

  public int getViewNum()
  {
    return SPVFrame.VIEW_SEARCH_RESULTS;
  }

  public JComponent getView()
  {
    return scrollPane;
  }

  /**
   * None: the results are not a view of the file.
   */
  public SteelJView getSteelJView()
  {
    return null;
  }
}
