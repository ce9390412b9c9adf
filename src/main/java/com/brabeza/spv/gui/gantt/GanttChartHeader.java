package com.brabeza.spv.gui.gantt;

import javax.swing.JComponent;

/**
 * The timescale above the Gantt chart.
 */
@SuppressWarnings("serial")
public class GanttChartHeader extends JComponent
{
  public GanttChartHeader(Gantt gantt)
  {
  }

  public void update()
  {
  }
}
