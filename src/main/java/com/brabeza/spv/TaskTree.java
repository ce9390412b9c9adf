package com.brabeza.spv;

import com.brabeza.steelj.SteelJTask;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * The task outline behind a Gantt table: which summaries are collapsed, and the date span of the
 * visible rows.
 */
public class TaskTree
{
  /** Unique ids of the collapsed summaries. */
  private final HashSet<Integer> collapsed = new HashSet<Integer>();

  private Date minimumVisibleStart = null;
  private Date maximumVisibleFinish = null;

  /**
   * A fully expanded tree, or one that keeps the collapsed summaries of the previous tree.
   */
  public TaskTree(TaskTree previous)
  {
    if (previous != null)
    {
      collapsed.addAll(previous.collapsed);
    }
  }

  public boolean isCollapsed(SteelJTask task)
  {
    return task != null && collapsed.contains(task.getUniqueId());
  }

  public void setCollapsed(SteelJTask task, boolean collapse)
  {
    if (collapse)
    {
      collapsed.add(task.getUniqueId());
    }
    else
    {
      collapsed.remove(task.getUniqueId());
    }
  }

  public void expandAll()
  {
    collapsed.clear();
  }

  /**
   * Collapses every task that has tasks under it.
   */
  public void collapseAll(List<SteelJTask> tasks)
  {
    for (SteelJTask task : tasks)
    {
      if (!task.getChildTasks().isEmpty())
      {
        collapsed.add(task.getUniqueId());
      }
    }
  }

  /**
   * Whether every summary above the task is expanded.
   */
  public boolean isShown(SteelJTask task)
  {
    for (SteelJTask parent = task.getParentTask(); parent != null; parent = parent.getParentTask())
    {
      if (collapsed.contains(parent.getUniqueId()))
      {
        return false;
      }
    }
    return true;
  }

  public void clearVisibleDateRange()
  {
    minimumVisibleStart = null;
    maximumVisibleFinish = null;
  }

  /**
   * Widens the visible date span to take in a visible row's dates; null dates are left out.
   */
  public void addVisibleDates(Date start, Date finish)
  {
    if (start != null && (minimumVisibleStart == null || start.before(minimumVisibleStart)))
    {
      minimumVisibleStart = start;
    }
    if (finish != null && (maximumVisibleFinish == null || finish.after(maximumVisibleFinish)))
    {
      maximumVisibleFinish = finish;
    }
  }

  public Date getMinimumVisibleStartDate()
  {
    return minimumVisibleStart;
  }

  public Date getMaximumVisibleFinishDate()
  {
    return maximumVisibleFinish;
  }
}
