package com.brabeza.spv.gui.toolbar;

/**
 * A view filtered through a FilterBar.
 */
public interface HasFilterBar
{
  public FilterBar filterBar();

  public void filterRefresh(boolean doExpandAll, FilterBar filterBar);
}
