/*
 * Shows a modal picker of columns to add to a table. The constructor keeps each column id whose
 * title is not in visibleColumns and that SPVUtils.canDisplayColumn allows, and lists it under the
 * view's title where the view has one. showDialog resets the static results, then blocks on the
 * modal dialog. OK, Enter or a double-click stores the selected id in columnToInsert and sets
 * status 1, and callers read both fields once showDialog returns.
 */
package com.brabeza.spv.gui;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.SPVUtils;
import com.brabeza.steelj.SteelJColumn;
import com.brabeza.steelj.SteelJView;
import com.brabeza.steelj.SteelJViewColumn;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * Right-click a column header > Insert Column: a modal list of the columns not shown yet, each
 * under the view's title for it where the view has one.
 */
@SuppressWarnings("serial")
public class InsertColumnDialog extends JDialog
{
  /** 1 after OK, 2 after Cancel. */
  public static int DIALOG_STATUS = 2;
  /** The SteelJColumn id chosen. */
  public static int columnToInsert = -1;

  /**
   * Kept in step with titles, so a list row index maps straight to a column id; e.g. if only
   * columns 2 and 5 qualify, row 1 gives id 5.
   */
  private final ArrayList<Integer> ids = new ArrayList<Integer>();
  private final JList<String> list;

  private InsertColumnDialog(SteelJView view, LinkedList<String> visibleColumns)
  {
    super(SPVFrame.spvFrame, SPVStrings.getString("INSERT_COLUMN_TITLE"), true);
    LinkedList<String> titles = new LinkedList<String>();
    for (int id = 0; id < SteelJColumn.getColumnCount(); id++)
    {
      SteelJColumn column = SteelJColumn.getColumn(id);
      // Whether a column is already shown is judged by its own title, not by the view's title for
      // it.
      if (!visibleColumns.contains(column.getTitle()) && SPVUtils.canDisplayColumn(id))
      {
        // With no view, or no view column for this id, the list falls back to the column's own
        // title.
        SteelJViewColumn viewColumn = (view == null) ? null : view.getColumn(id);
        ids.add(id);
        titles.add((viewColumn == null) ? column.getTitle() : viewColumn.getTitle());
      }
    }
    list = new JList<String>(titles.toArray(new String[0]));
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setVisibleRowCount(12);
    list.setFixedCellWidth(220);
    list.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        // A double-click acts as OK on the row just selected; a single click only selects.
        if (e.getClickCount() == 2)
        {
          close(true);
        }
      }
    });

    JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
    ok.addActionListener(e -> close(true));
    JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
    cancel.addActionListener(e -> close(false));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);

    JPanel content = new JPanel(new BorderLayout(0, 8));
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    content.add(new JScrollPane(list), BorderLayout.CENTER);
    content.add(buttons, BorderLayout.SOUTH);
    setContentPane(content);
    getRootPane().setDefaultButton(ok);
    pack();
    setLocationRelativeTo(SPVFrame.spvFrame);
  }

  /**
   * OK with a column chosen sets columnToInsert and status 1; anything else leaves status 2.
   */
  private void close(boolean ok)
  {
    // OK with no row selected closes like Cancel, leaving the values showDialog reset.
    if (ok && list.getSelectedIndex() >= 0)
    {
      columnToInsert = ids.get(list.getSelectedIndex());
      DIALOG_STATUS = 1;
    }
    dispose();
  }

  /**
   * Shows the dialog and waits until it is closed.
   */
  public static void showDialog(SteelJView view, LinkedList<String> visibleColumns)
  {
    // Reset before each showing, so closing the window or Cancel reports 2 and -1 rather than an
    // earlier choice.
    DIALOG_STATUS = 2;
    columnToInsert = -1;
    new InsertColumnDialog(view, visibleColumns).setVisible(true);
  }
}
