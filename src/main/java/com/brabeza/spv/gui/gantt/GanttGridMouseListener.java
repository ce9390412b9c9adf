package com.brabeza.spv.gui.gantt;

import com.brabeza.spv.gui.toolbar.DateRange;
import com.brabeza.steelj.SteelJTask;

import java.awt.event.MouseEvent;

/**
 * What the Gantt table's mouse adapter hands on to its Gantt.
 */
public interface GanttGridMouseListener
{
  public void navigationHit(SteelJTask task);

  public boolean showColumnPopupMenu(MouseEvent mouseEvent);

  public boolean mouseMoved(MouseEvent e);

  public boolean mouseExited(MouseEvent e);

  public DateRange getDateRangeToDisplay();
}
