package com.brabeza.spv.gui;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.gui.gantt.GanttTableModel;
import com.brabeza.spv.prf.DateTimeFormats;
import com.brabeza.steelj.SteelJColumn;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Right-click a column header > Filter This Column: a modal dialog listing the column's values as
 * the table shows them, to pick one (an EQUALS filter) or to type text the column must contain (a
 * CONTAINS filter).
 */
public class CustomFilterDialog
{
  /** 1 after OK, 2 after Cancel. */
  public static int DIALOG_STATUS = 2;

  private static String dataToDisplay = "";
  private static boolean customText = false;

  /**
   * The custom filter text of each filtered column, by model column.
   */
  @SuppressWarnings("serial")
  public static class CustomFiltersMap extends HashMap<Integer, String>
  {
    public void addColumnFilter(int column, String text)
    {
      put(Integer.valueOf(column), text);
    }

    public String getColumnFilter(int column)
    {
      return get(Integer.valueOf(column));
    }

    public void removeColumnFilter(int column)
    {
      remove(Integer.valueOf(column));
    }

    public void removeAllFilters()
    {
      clear();
    }
  }

  private static final CustomFiltersMap customFiltersMap = new CustomFiltersMap();

  public static CustomFiltersMap getCustomFiltersMap()
  {
    return customFiltersMap;
  }

  /**
   * Whether the column can be filtered: task name, text, date and number columns can.
   */
  public static boolean assertColumnIndex(int modelColumn)
  {
    SteelJColumn column = SteelJColumn.getColumn(modelColumn);
    if (column == null)
    {
      return false;
    }
    switch (column.getType())
    {
    case TASK:
    case TEXT:
    case DATE:
    case NUMBER:
      return true;
    default:
      return false;
    }
  }

  /**
   * Lists the distinct values the model's tasks show in the column and waits for OK or Cancel. OK
   * with a value sets status 1, the value, and whether it was typed rather than picked.
   */
  @SuppressWarnings("unchecked")
  public static void showDialog(GanttTableModel model, int modelColumn)
  {
    DIALOG_STATUS = 2;
    LinkedHashSet<String> values = new LinkedHashSet<String>();
    for (int row = 0; model.getTaskFromModelRow(row) != null; row++)
    {
      Object value = model.getModelValueAt(row, modelColumn);
      String text = (value instanceof Date) ? DateTimeFormats.format((Date) value) : (value == null) ? "" : value.toString();
      if (!text.isEmpty())
      {
        values.add(text);
      }
    }
    @SuppressWarnings("rawtypes")
    JComboBox combo = new JComboBox(values.toArray());
    combo.setEditable(true);
    combo.setSelectedIndex(-1);
    Object[] message = { new JLabel(SPVStrings.getString("CUSTOM_FILTER_HINT")),
        new JLabel(SteelJColumn.getColumn(modelColumn).getTitle() + ":"), combo };
    JOptionPane pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
    JDialog dialog = pane.createDialog(SPVFrame.spvFrame, SPVStrings.getString("CUSTOM_FILTER_TITLE"));
    dialog.setVisible(true);
    dialog.dispose();
    Object text = combo.getEditor().getItem();
    if (Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue()) && text != null && !text.toString().isEmpty())
    {
      dataToDisplay = text.toString();
      customText = !values.contains(dataToDisplay);
      DIALOG_STATUS = 1;
    }
  }

  /**
   * The value chosen or typed.
   */
  public static String getDataToDisplay()
  {
    return dataToDisplay;
  }

  /**
   * Whether the value was typed rather than picked from the column's values.
   */
  public static boolean isCustomText()
  {
    return customText;
  }
}
