package com.brabeza.spv.gui.toolbar;

import com.brabeza.spv.gui.gantt.Gantt;
import com.brabeza.spv.gui.gantt.GanttTableModel;
import com.brabeza.spv.gui.gantt.GanttViewInfo;

import javax.swing.JToolBar;

/**
 * The filters of a Gantt view, under the toolbar.
 */
@SuppressWarnings("serial")
public class FilterBar extends JToolBar
{
  public FilterBar(String title, Gantt gantt, GanttTableModel model)
  {
    super(title);
  }

  public void createFilters()
  {
  }

  public void reset()
  {
  }

  public void setGanttViewInfo(GanttViewInfo viewInfo)
  {
  }

  public String[] getFilterNames()
  {
    return new String[0];
  }

  public int[] getFilterIndexes()
  {
    return new int[0];
  }

  /**
   * Whether the task passes the filters chosen in the bar.
   */
  public boolean acceptsTask(com.brabeza.steelj.SteelJTask task)
  {
    return true;
  }

  public boolean isHighlight()
  {
    return false;
  }

  public boolean showParents()
  {
    return true;
  }
}
