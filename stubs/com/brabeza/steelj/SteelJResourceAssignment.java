/*
 * Stand-in for the maker's schedule library (com.brabeza.steelj), written as a small layer over
 * MPXJ: one resource assigned to one task.
 */
package com.brabeza.steelj;

import java.util.Date;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.TimeUnit;

public class SteelJResourceAssignment
{
  private final ResourceAssignment assignment;
  private final SteelJTask task;
  private final SteelJResource resource;

  SteelJResourceAssignment(ResourceAssignment assignment, SteelJTask task, SteelJResource resource)
  {
    this.assignment = assignment;
    this.task = task;
    this.resource = resource;
  }

  public ResourceAssignment getMpxjAssignment()
  {
    return assignment;
  }

  public SteelJResource getResource()
  {
    return resource;
  }

  public SteelJTask getTask()
  {
    return task;
  }

  /**
   * The assignment's own start, or its task's when the file gives none.
   */
  public Date getStart()
  {
    Date d = SteelJFile.toDate(assignment.getStart());
    return d != null ? d : task.getStart();
  }

  public Date getFinish()
  {
    Date d = SteelJFile.toDate(assignment.getFinish());
    return d != null ? d : task.getFinish();
  }

  /**
   * Work in hours; 0 when the file gives none.
   */
  public double getWorkHours()
  {
    Duration work = assignment.getWork();
    if (work == null)
    {
      return 0;
    }
    return work.convertUnits(TimeUnit.HOURS, assignment.getParentFile().getProjectProperties()).getDuration();
  }

  /**
   * Units as a fraction: 1.0 is 100%.
   */
  public double getUnits()
  {
    Number units = assignment.getUnits();
    return units == null ? 1.0 : units.doubleValue() / 100.0;
  }
}
