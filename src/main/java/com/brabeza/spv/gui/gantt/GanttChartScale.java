package com.brabeza.spv.gui.gantt;

import java.util.Date;

/**
 * Maps dates to pixels across the Gantt chart; scale 0 (weekly) to 4 (yearly).
 */
public class GanttChartScale
{
  private int scale;

  public GanttChartScale(int scale)
  {
    this.scale = scale;
  }

  public int getScale()
  {
    return scale;
  }

  public void setScale(int scale)
  {
    this.scale = scale;
  }

  public void incrementScale()
  {
  }

  public void decrementScale()
  {
  }

  public void update(Date start, Date finish)
  {
  }
}
