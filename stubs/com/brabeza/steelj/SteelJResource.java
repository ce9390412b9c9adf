/*
 * Stand-in for the maker's schedule library (com.brabeza.steelj), written as a small layer over
 * MPXJ: a resource of the open project, or of a merged subproject or resource pool.
 */
package com.brabeza.steelj;

import java.util.LinkedList;

import net.sf.mpxj.Resource;

public class SteelJResource
{
  private final Resource resource;
  private final Integer uniqueId;
  final LinkedList<SteelJResourceAssignment> assignments = new LinkedList<SteelJResourceAssignment>();

  SteelJResource(Resource resource, Integer uniqueId)
  {
    this.resource = resource;
    this.uniqueId = uniqueId;
  }

  public Resource getMpxjResource()
  {
    return resource;
  }

  /**
   * Unique within the open file, merged parts included.
   */
  public Integer getUniqueId()
  {
    return uniqueId;
  }

  public String getName()
  {
    return resource.getName();
  }

  public LinkedList<SteelJResourceAssignment> getAssignments()
  {
    return assignments;
  }

  @Override
  public String toString()
  {
    return getName();
  }
}
