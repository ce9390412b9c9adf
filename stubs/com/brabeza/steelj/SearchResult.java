/*
 * Stand-in for the maker's schedule library (com.brabeza.steelj), written as a small layer over
 * MPXJ: one match of a search.
 */
package com.brabeza.steelj;

import java.util.EnumSet;

public class SearchResult
{
  /** The parts of a task or resource that matched: a date matches a task's start, finish or a day it runs on. */
  public enum Match
  {
    NAME, NOTES, START, FINISH, RUNS
  }

  private final SteelJTask task;
  private final SteelJResource resource;
  private final EnumSet<Match> matches;

  SearchResult(SteelJTask task, SteelJResource resource, EnumSet<Match> matches)
  {
    this.task = task;
    this.resource = resource;
    this.matches = matches;
  }

  /**
   * True for a task, false for a resource.
   */
  public boolean isTask()
  {
    return task != null;
  }

  /** The matching task, or null for a resource. */
  public SteelJTask getTask()
  {
    return task;
  }

  /** The matching resource, or null for a task. */
  public SteelJResource getResource()
  {
    return resource;
  }

  public String getName()
  {
    return isTask() ? task.getName() : resource.getName();
  }

  public EnumSet<Match> getMatches()
  {
    return matches;
  }
}
