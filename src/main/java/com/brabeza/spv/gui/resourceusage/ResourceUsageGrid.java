package com.brabeza.spv.gui.resourceusage;

import javax.swing.JTable;

/**
 * The grid half of the Resource Usage view: each resource with its assignments under it.
 */
@SuppressWarnings("serial")
public class ResourceUsageGrid extends JTable
{
  /**
   * Shows or hides the assignment rows, the tasks under each resource: the view of its own shows
   * them, the resource detail pane under a task view shows the resources alone.
   */
  public void setActiveTaskViewVisible(boolean visible)
  {
    ((UsageView.RowsModel) getModel()).setAssignmentRowsVisible(visible);
  }
}
