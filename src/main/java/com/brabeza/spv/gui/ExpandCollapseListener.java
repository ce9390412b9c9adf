package com.brabeza.spv.gui;

import com.brabeza.steelj.SteelJTask;

/**
 * Told when a summary task has been expanded or collapsed.
 */
public interface ExpandCollapseListener
{
  public void expandCollapse(SteelJTask task);
}
