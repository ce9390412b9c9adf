package com.brabeza.spv;

import java.util.Date;

/**
 * The task outline behind a Gantt table, with the date span of its visible rows.
 */
public class TaskTree
{
  public void clearVisibleDateRange()
  {
  }

  public Date getMinimumVisibleStartDate()
  {
    return null;
  }

  public Date getMaximumVisibleFinishDate()
  {
    return null;
  }
}
