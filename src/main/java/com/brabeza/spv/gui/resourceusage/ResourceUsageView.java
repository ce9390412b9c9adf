package com.brabeza.spv.gui.resourceusage;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.navigation.NavigationInfo;
import com.brabeza.steelj.SteelJResource;
import com.brabeza.steelj.SteelJResourceAssignment;

import java.awt.event.HierarchyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JSplitPane;

/**
 * The Resource Usage view: each resource with its assignments under it, beside their work per
 * week. Also the resource detail pane under a task view, showing the hit task's resources alone.
 */
public class ResourceUsageView extends UsageView
{
  /** The unique ids of the resources shown, or null for all. */
  private Vector<Integer> shownIds = null;

  public void initialize()
  {
    initialize(new ResourceUsageGrid(), SPVStrings.getString("COL_RESOURCE_NAME"), SPVStrings.getString("COL_WORK"));
    getView().addHierarchyListener(e -> {
      if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && getView().isShowing() && SPVFrame.currentNavInfo != null)
      {
        showNavigationStep(SPVFrame.currentNavInfo);
      }
    });
  }

  /**
   * Fits the view to the navigation step it is shown for, as when Back or Forward returns to one:
   * on top, the resources the step centres on with their assignments (a resource, a Vector of
   * unique ids, or all); below a task view, the resources alone.
   */
  @SuppressWarnings("unchecked")
  private void showNavigationStep(NavigationInfo step)
  {
    boolean top = (step.getTopView() == this);
    if (top)
    {
      Object center = step.getTopCenter();
      update((center instanceof SteelJResource) ? new Vector<Integer>(Collections.singletonList(((SteelJResource) center).getUniqueId()))
          : (center instanceof Vector) ? (Vector<Integer>) center : null);
    }
    ((ResourceUsageGrid) getGridTable()).setActiveTaskViewVisible(top);
  }

  /**
   * Shows all resources.
   */
  public void update()
  {
    update(null);
  }

  /**
   * Shows only the resources with the given unique ids, or all of them for null.
   */
  public void update(Vector<Integer> resourceIds)
  {
    shownIds = resourceIds;
    List<Row> rows = new ArrayList<Row>();
    if (steeljFile != null)
    {
      for (SteelJResource resource : steeljFile.getAllResources())
      {
        if (resourceIds == null || resourceIds.contains(resource.getUniqueId()))
        {
          List<SteelJResourceAssignment> assignments = resource.getAssignments();
          rows.add(new Row(true, assignments, resource.getName(), work(assignments)));
          for (SteelJResourceAssignment a : assignments)
          {
            List<SteelJResourceAssignment> one = Collections.singletonList(a);
            rows.add(new Row(false, one, indent(2) + a.getTask().getName(), work(one)));
          }
        }
      }
    }
    setRows(rows);
  }

  /**
   * Rebuilds the rows with the same resources shown, so the detail pane keeps to its task's.
   */
  @Override
  protected void subprojectMerged()
  {
    steeljFile = SPVFrame.getSteeljFile();
    update(shownIds);
  }

  /**
   * The grid and chart side by side: the whole view, also shown as the resource detail pane.
   */
  public JSplitPane getSplitPane()
  {
    return (JSplitPane) getView();
  }

  public int getViewNum()
  {
    return SPVFrame.VIEW_RESOURCE_USAGE;
  }
}
