package com.brabeza.spv.gui.gantt;

import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.prf.Preferences;
import com.brabeza.steelj.SteelJColumn;
import com.brabeza.steelj.SteelJViewColumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Renders the Gantt table's cells: the task name indented by outline level, summaries bold with
 * an expand/collapse sign, dates in the preferred format, flags as Yes/No, rows the filter bar
 * highlights on a yellow ground.
 */
@SuppressWarnings("serial")
public class GanttCellRenderer extends DefaultTableCellRenderer
{
  /** Pixels of indent per outline level below the first. */
  public static final int INDENT = 14;
  /** Width of the place for the expand/collapse sign, left of every name. */
  public static final int SIGN_WIDTH = 13;
  private static final int SIGN_SIZE = 8;
  private static final Color HIGHLIGHT = new Color(255, 255, 160);

  /** x of the sign in the cell, -1 for none, and whether it shows a collapsed summary. */
  private int signX = -1;
  private boolean collapsed = false;

  /**
   * The indent of a name cell at the outline level, before its sign.
   */
  public static int indentOf(int level)
  {
    return 2 + Math.max(0, level - 1) * INDENT;
  }

  /**
   * Whether a click x pixels into a name cell at the outline level falls on the sign.
   */
  public static boolean isOnSign(int x, int level)
  {
    return x >= indentOf(level) - 2 && x < indentOf(level) + SIGN_WIDTH;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
      int column)
  {
    GanttTableModel model = (GanttTableModel) table.getModel();
    int modelRow = model.getModelRowFromVisibleRow(row);
    int modelColumn = table.convertColumnIndexToModel(column);
    if (value instanceof Date)
    {
      value = new SimpleDateFormat(Preferences.dateFormat().getValue()).format((Date) value);
    }
    else if (value instanceof Boolean)
    {
      value = SPVStrings.getString(((Boolean) value).booleanValue() ? "GANTT_YES" : "GANTT_NO");
    }
    setBackground(model.isHighlighted(row) ? HIGHLIGHT : null);
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    boolean summary = model.getBooleanValueAt(modelRow, 7);
    setFont(summary ? table.getFont().deriveFont(Font.BOLD) : table.getFont());
    TableColumn tableColumn = table.getColumnModel().getColumn(column);
    int align = (tableColumn instanceof SteelJViewColumn) ? ((SteelJViewColumn) tableColumn).getAlign() : SteelJColumn.ALIGN_LEFT;
    setHorizontalAlignment((align == SteelJColumn.ALIGN_LEFT) ? SwingConstants.LEFT : (align == SteelJColumn.ALIGN_CENTER) ? SwingConstants.CENTER : SwingConstants.RIGHT);

    signX = -1;
    // A task with an annotation shows its type after the name and its text as the tooltip.
    com.brabeza.spv.data.shadowData.AnnotationsUtils.markCell(this, (modelColumn == GanttEventHandlerUtils.COLUMN_TASK_NAME) ? model.getTaskFromModelRow(modelRow) : null);
    if (modelColumn == GanttEventHandlerUtils.COLUMN_TASK_NAME)
    {
      Object level = model.getModelValueAt(modelRow, 8);
      int indent = indentOf((level instanceof Integer) ? ((Integer) level).intValue() : 1);
      setHorizontalAlignment(SwingConstants.LEFT);
      setBorder(BorderFactory.createCompoundBorder(getBorder(), BorderFactory.createEmptyBorder(0, indent + SIGN_WIDTH - 1, 0, 0)));
      if (model.taskHasChildren(modelRow))
      {
        signX = indent;
        collapsed = model.isTaskCollapsed(modelRow);
      }
    }
    return this;
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if (signX >= 0)
    {
      int y = (getHeight() - SIGN_SIZE) / 2;
      g.setColor(Color.GRAY);
      g.drawRect(signX, y, SIGN_SIZE, SIGN_SIZE);
      g.setColor(getForeground());
      g.drawLine(signX + 2, y + SIGN_SIZE / 2, signX + SIGN_SIZE - 2, y + SIGN_SIZE / 2);
      if (collapsed)
      {
        g.drawLine(signX + SIGN_SIZE / 2, y + 2, signX + SIGN_SIZE / 2, y + SIGN_SIZE - 2);
      }
    }
  }
}
