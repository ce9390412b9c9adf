/*
 * Stand-in for the maker's schedule library (com.brabeza.steelj), written as a small layer over
 * MPXJ: a task row of the open project, its outline place and its assignments.
 */
package com.brabeza.steelj;

import java.util.Date;
import java.util.LinkedList;

import net.sf.mpxj.Task;

public class SteelJTask
{
  private final Task task;
  private final Integer uniqueId;
  int outlineLevel;
  SteelJTask parent = null;
  final LinkedList<SteelJTask> children = new LinkedList<SteelJTask>();
  final LinkedList<SteelJResourceAssignment> assignments = new LinkedList<SteelJResourceAssignment>();

  SteelJTask(Task task, Integer uniqueId, int outlineLevel)
  {
    this.task = task;
    this.uniqueId = uniqueId;
    this.outlineLevel = outlineLevel;
  }

  public Task getMpxjTask()
  {
    return task;
  }

  /**
   * Unique within the open file, merged subprojects included.
   */
  public Integer getUniqueId()
  {
    return uniqueId;
  }

  /**
   * A blank task is an empty row of the file.
   */
  public boolean isBlank()
  {
    return task.getNull();
  }

  public String getName()
  {
    return task.getName();
  }

  /**
   * 1 for a top-level task; a merged subproject's tasks sit one level under its task.
   */
  public int getOutlineLevel()
  {
    return outlineLevel;
  }

  public SteelJTask getParentTask()
  {
    return parent;
  }

  public LinkedList<SteelJTask> getChildTasks()
  {
    return children;
  }

  /**
   * A summary has tasks under it, its own or those of a merged subproject.
   */
  public boolean isSummary()
  {
    return task.getSummary() || !children.isEmpty();
  }

  public boolean isMilestone()
  {
    return task.getMilestone();
  }

  public boolean isCritical()
  {
    return task.getCritical();
  }

  public Date getStart()
  {
    return SteelJFile.toDate(task.getStart());
  }

  public Date getFinish()
  {
    return SteelJFile.toDate(task.getFinish());
  }

  public double getPercentComplete()
  {
    Number n = task.getPercentageComplete();
    return n == null ? 0 : n.doubleValue();
  }

  public LinkedList<SteelJResourceAssignment> getResourceAssignments()
  {
    return assignments;
  }

  /**
   * The file an inserted subproject task stands for, or null for any other task.
   */
  public String getSubprojectFilePath()
  {
    return task.getSubprojectFile();
  }

  @Override
  public String toString()
  {
    return getName();
  }
}
