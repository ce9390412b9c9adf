package com.brabeza.spv.gui.toolbar;

import static com.brabeza.spv.FrameFixture.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabeza.spv.FrameFixture;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.TestProjects;
import com.brabeza.spv.gui.CustomFilterDialog;
import com.brabeza.spv.gui.gantt.Gantt;
import com.brabeza.spv.gui.gantt.GanttGrid;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The filter bar of the small project's Gantt Chart, and the custom column filters of its header.
 */
public class FilterBarTest
{
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  private static Gantt gantt;
  private static GanttGrid grid;
  @SuppressWarnings("rawtypes")
  private static List<JComboBox> combos;

  @BeforeClass
  public static void open() throws Exception
  {
    FrameFixture.open(false, TestProjects.writeXml(TestProjects.smallProject(), tmp.newFile("small.xml")).getPath());
    gantt = (Gantt) SPVFrame.getTopView();
    grid = gantt.getGanttTable();
    combos = find(gantt.filterBar(), JComboBox.class);
  }

  @Before
  public void reset() throws Exception
  {
    onEdt(() -> {
      gantt.filterBar().reset();
      gantt.filterRefresh(false, gantt.filterBar());
      return null;
    });
  }

  @SuppressWarnings("unchecked")
  private static <T> List<T> find(Container c, Class<T> type)
  {
    List<T> found = new ArrayList<T>();
    for (Component child : c.getComponents())
    {
      if (type.isInstance(child))
        found.add((T) child);
      else if (child instanceof Container)
        found.addAll(find((Container) child, type));
    }
    return found;
  }

  private static AbstractButton button(Container c, String text)
  {
    return find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
  }

  /** Selects the entry of the bar's combo (named, status, type, level, date, resource) and lists the rows. */
  private static List<String> select(int combo, int index) throws Exception
  {
    return onEdt(() -> {
      combos.get(combo).setSelectedIndex(index);
      return rows();
    });
  }

  private static List<String> rows()
  {
    List<String> rows = new ArrayList<String>();
    for (int r = 0; r < grid.getRowCount(); r++)
      rows.add(String.valueOf(gantt.getTaskTableModel().getValueAt(r, 1)));
    return rows;
  }

  /** Picks a header popup item of the model column; a dialog it opens is left to the caller. */
  private static void headerMenu(int modelColumn, String item)
  {
    SwingUtilities.invokeLater(() -> {
      Rectangle r = grid.getTableHeader().getHeaderRect(grid.convertColumnIndexToView(modelColumn));
      gantt.showColumnPopupMenu(new MouseEvent(grid.getTableHeader(), MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 5, 5, 1, true,
          MouseEvent.BUTTON3));
      for (Window w : Window.getWindows())
        for (JPopupMenu menu : find(w, JPopupMenu.class))
          if (menu.isShowing())
          {
            menu.setVisible(false);
            button(menu, SPVStrings.getString(item)).doClick();
          }
    });
  }

  private static void fillDialog(String title, String... texts) throws Exception
  {
    Window dialog = FrameFixture.findDialog(SPVStrings.getString(title), 10000);
    onEdt(() -> {
      List<JTextField> fields = find(dialog, JTextField.class);
      for (int i = 0; i < texts.length; i++)
        fields.get(i).setText(texts[i]);
      button(dialog, "OK").doClick();
      return null;
    });
    FrameFixture.waitFor(() -> !dialog.isShowing(), 10000);
  }

  /** Each filter keeps its matches and their parents, and the chart's span follows the rows. */
  @Test
  public void filtersKeepMatchesAndTheirParents() throws Exception
  {
    assertEquals(Arrays.asList("Phase 1", "Design"), select(1, 2));
    select(1, 0);
    assertEquals(Arrays.asList("Launch"), select(2, 3));
    assertEquals(gantt.getTaskTableModel().getTaskFromModelRow(3).getStart(), gantt.getDateRangeToDisplay().dateFrom());
    select(2, 0);
    assertEquals(Arrays.asList("Phase 1", "Launch"), select(3, 1));
    select(3, 0);
    assertEquals(Arrays.asList("Phase 1", "Build"), select(5, 2));
    select(5, 0);
    onEdt(() -> {
      combos.get(4).setSelectedIndex(4);
      return null;
    });
    fillDialog("FILTER_DATE_RANGE_TITLE", "01/13/2025", "01/17/2025");
    assertEquals(Arrays.asList("Phase 1", "Build", "Launch"), rows());
  }

  /** Highlight keeps every row and marks the matches only. */
  @Test
  public void highlightMarksInsteadOfHiding() throws Exception
  {
    select(1, 2);
    onEdt(() -> {
      button(gantt.filterBar(), SPVStrings.getString("RIBBON_HIGHLIGHT")).doClick();
      return null;
    });
    assertEquals(4, rows().size());
    for (int r = 0; r < 4; r++)
      assertEquals(r == 1, gantt.getTaskTableModel().isHighlighted(r));
  }

  /**
   * Filter This Column with typed text adds a CONTAINS filter, listed and chosen as a named filter;
   * Remove Filter drops it; the named filter stays on offer; the filters of two columns (typed text,
   * a date picked) hold together, removing one leaves the other named in the bar, and Remove All
   * Filters drops both.
   */
  @Test
  public void customColumnFiltersAreAddedAndRemoved() throws Exception
  {
    headerMenu(1, "CUSTOM_FILTER_COLUMN");
    fillDialog("CUSTOM_FILTER_TITLE", "ui");
    assertEquals(Arrays.asList("Phase 1", "Build"), rows());
    String name = (String) combos.get(0).getSelectedItem();
    assertTrue(name.contains("contains"));

    headerMenu(1, "CUSTOM_FILTER_REMOVE");
    FrameFixture.waitFor(() -> CustomFilterDialog.getCustomFiltersMap().isEmpty(), 10000);
    assertEquals(4, onEdt(() -> rows()).size());
    assertEquals(0, combos.get(0).getSelectedIndex());
    onEdt(() -> {
      combos.get(0).setSelectedItem(name);
      return null;
    });
    assertEquals(Arrays.asList("Phase 1", "Build"), onEdt(() -> rows()));
    select(0, 0);

    headerMenu(1, "CUSTOM_FILTER_COLUMN");
    fillDialog("CUSTOM_FILTER_TITLE", "phase");
    headerMenu(3, "CUSTOM_FILTER_COLUMN");
    fillDialog("CUSTOM_FILTER_TITLE", "01/06/2025");
    assertEquals(Arrays.asList("Phase 1"), rows());
    headerMenu(3, "CUSTOM_FILTER_REMOVE");
    FrameFixture.waitFor(() -> CustomFilterDialog.getCustomFiltersMap().size() == 1, 10000);
    assertTrue(onEdt(() -> (String) combos.get(0).getSelectedItem()).contains("contains"));
    headerMenu(3, "CUSTOM_FILTER_REMOVE_ALL");
    FrameFixture.waitFor(() -> CustomFilterDialog.getCustomFiltersMap().isEmpty(), 10000);
    assertEquals(4, onEdt(() -> rows()).size());
  }
}
