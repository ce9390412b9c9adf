package com.brabeza.spv.gui.search;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.steelj.SteelJView;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The Search Results view.
 */
public class SearchResultsView implements SPVView
{
  private JPanel panel;

  public void initialize()
  {
    panel = new JPanel();
  }

  public void searchPerformed(SearchResultsInfo info)
  {
  }

  public int getViewNum()
  {
    return SPVFrame.VIEW_SEARCH_RESULTS;
  }

  public JComponent getView()
  {
    return panel;
  }

  public SteelJView getSteelJView()
  {
    return null;
  }
}
