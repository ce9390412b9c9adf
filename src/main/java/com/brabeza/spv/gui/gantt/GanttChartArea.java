package com.brabeza.spv.gui.gantt;

import javax.swing.JComponent;

/**
 * The bars of the Gantt chart.
 */
@SuppressWarnings("serial")
public class GanttChartArea extends JComponent
{
  GanttGrid table = null;

  public GanttChartArea(Gantt gantt)
  {
  }

  public void initialize()
  {
  }

  public void setDirty(boolean dirty)
  {
  }

  public void update()
  {
  }

  public void goToTaskInChart(Integer taskUniqueId)
  {
  }
}
