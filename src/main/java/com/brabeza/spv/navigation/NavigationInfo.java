package com.brabeza.spv.navigation;

import com.brabeza.spv.gui.ExpandCollapseListener;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.gui.gantt.GanttTableModel;

/**
 * One step of the navigation history: the view on top and what it centres on, and the detail
 * view below it with its own centre, if any.
 */
public class NavigationInfo
{
  private final SPVView topView;
  private final Object topCenter;
  private final SPVView bottomView;
  private final Object bottomCenter;
  private final String viewName;

  public NavigationInfo(SPVView topView, Object topCenter, SPVView bottomView, Object bottomCenter, String viewName)
  {
    this.topView = topView;
    this.topCenter = topCenter;
    this.bottomView = bottomView;
    this.bottomCenter = bottomCenter;
    this.viewName = viewName;
  }

  public NavigationInfo(SPVView topView, Object topCenter, String viewName)
  {
    this(topView, topCenter, null, null, viewName);
  }

  /**
   * A step known only by its view number, before any view has been shown: it has no view yet.
   */
  public NavigationInfo(int viewNum, Object topCenter, String viewName)
  {
    this(null, topCenter, null, null, viewName);
  }

  public SPVView getTopView()
  {
    return topView;
  }

  public Object getTopCenter()
  {
    return topCenter;
  }

  public SPVView getBottomView()
  {
    return bottomView;
  }

  public Object getBottomCenter()
  {
    return bottomCenter;
  }

  public String getViewName()
  {
    return viewName;
  }

  /**
   * The step's views that follow expand and collapse start hearing of them.
   */
  public void addExpandCollapseListeners()
  {
    if (topView instanceof ExpandCollapseListener)
    {
      GanttTableModel.addExpandCollapseListener((ExpandCollapseListener) topView);
    }
    if (bottomView instanceof ExpandCollapseListener)
    {
      GanttTableModel.addExpandCollapseListener((ExpandCollapseListener) bottomView);
    }
  }

  public void removeExpandCollapseListeners()
  {
    if (topView instanceof ExpandCollapseListener)
    {
      GanttTableModel.removeExpandCollapseListener((ExpandCollapseListener) topView);
    }
    if (bottomView instanceof ExpandCollapseListener)
    {
      GanttTableModel.removeExpandCollapseListener((ExpandCollapseListener) bottomView);
    }
  }
}
