package com.brabeza.spv.gui.gantt;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the Gantt table's cells.
 */
@SuppressWarnings("serial")
public class GanttCellRenderer extends DefaultTableCellRenderer
{
}
