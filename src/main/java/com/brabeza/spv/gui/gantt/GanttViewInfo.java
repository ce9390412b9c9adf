package com.brabeza.spv.gui.gantt;

import java.util.LinkedList;

/**
 * Which Gantt view to show and how its filter bar is set: a named filter, the filter bar's
 * selections, or the tasks the file saved as shown.
 */
public class GanttViewInfo
{
  private final String viewName;
  private String filterName = null;
  private String[] filterNames = null;
  private int[] filterIndexes = null;
  private boolean highlight = false;
  private boolean showParents = true;
  private LinkedList<Integer> visibleTaskUniqueIds = null;

  public GanttViewInfo(String viewName, String filterName)
  {
    this.viewName = viewName;
    this.filterName = filterName;
  }

  public GanttViewInfo(String viewName, LinkedList<Integer> visibleTaskUniqueIds)
  {
    this.viewName = viewName;
    this.visibleTaskUniqueIds = visibleTaskUniqueIds;
  }

  /**
   * The filter bar's state: the name and index chosen in each of its filters.
   */
  public GanttViewInfo(String viewName, String[] filterNames, int[] filterIndexes, boolean highlight, boolean showParents)
  {
    this.viewName = viewName;
    this.filterNames = filterNames;
    this.filterIndexes = filterIndexes;
    this.highlight = highlight;
    this.showParents = showParents;
  }

  public String getViewName()
  {
    return viewName;
  }

  public String getFilterName()
  {
    return filterName;
  }

  public String[] getFilterNames()
  {
    return filterNames;
  }

  public int[] getFilterIndexes()
  {
    return filterIndexes;
  }

  public boolean isHighlight()
  {
    return highlight;
  }

  public boolean showParents()
  {
    return showParents;
  }

  public LinkedList<Integer> getVisibleTaskUniqueIds()
  {
    return visibleTaskUniqueIds;
  }

  public boolean isUsingListUniqueIDs()
  {
    return visibleTaskUniqueIds != null;
  }
}
