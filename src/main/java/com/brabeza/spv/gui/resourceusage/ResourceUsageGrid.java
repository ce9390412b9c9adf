package com.brabeza.spv.gui.resourceusage;

import javax.swing.JTable;

/**
 * The grid half of the Resource Usage view: each resource with its assignments under it.
 */
@SuppressWarnings("serial")
public class ResourceUsageGrid extends JTable
{
  public void setActiveTaskViewVisible(boolean visible)
  {
  }
}
