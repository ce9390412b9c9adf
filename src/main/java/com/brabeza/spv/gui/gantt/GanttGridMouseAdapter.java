package com.brabeza.spv.gui.gantt;

import java.awt.event.MouseAdapter;

/**
 * Mouse handling of the Gantt table and its header.
 */
public class GanttGridMouseAdapter extends MouseAdapter
{
  public GanttGridMouseAdapter(Gantt gantt)
  {
  }

  public void setFileName(String fileName)
  {
  }
}
