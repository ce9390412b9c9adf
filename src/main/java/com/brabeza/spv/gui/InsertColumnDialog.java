package com.brabeza.spv.gui;

import com.brabeza.steelj.SteelJView;

import java.util.LinkedList;

/**
 * Right-click a column header > Insert Column: picks one of the columns not shown yet.
 */
public class InsertColumnDialog
{
  /** 1 after OK, 2 after Cancel. */
  public static int DIALOG_STATUS = 2;
  /** The SteelJColumn id chosen. */
  public static int columnToInsert = -1;

  public static void showDialog(SteelJView view, LinkedList<String> visibleColumns)
  {
    DIALOG_STATUS = 2;
  }
}
