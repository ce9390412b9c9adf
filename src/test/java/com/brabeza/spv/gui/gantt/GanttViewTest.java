/*
 * Opens the small plan as MSPDI XML in the classic frame once and drives its Gantt Chart: the task
 * table through rendered cells and synthetic mouse and key events, and the chart area and header
 * by painting them into images and scanning pixels. The tests cover zoom, collapsing summaries,
 * nav-mode clicks, copy, CSV and HTML export and the column popup. The gantt and its table are
 * shared by all tests, so each test that changes the scale, the collapsed rows or the columns puts
 * them back before it ends. Column preferences are cleared before and after the class so saved
 * layouts do not shift model columns.
 */
package com.brabeza.spv.gui.gantt;

import static com.brabeza.spv.FrameFixture.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brabeza.spv.FrameFixture;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.TestProjects;
import com.brabeza.spv.gui.datedetail.DateDetailView;
import com.brabeza.spv.gui.resourceusage.ResourceUsageView;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.prf.Preferences;
import com.brabeza.spv.SPVFrameMenu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Gantt Chart of the small project, opened through the frame behind the licence gate.
 */
public class GanttViewTest
{
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  private static Gantt gantt;
  private static GanttGrid grid;

  @BeforeClass
  public static void open() throws Exception
  {
    // Cleared before opening so column choices saved by an earlier run cannot change which model
    // column sits where.
    resetColumnPrefs();
    File file = TestProjects.writeXml(TestProjects.smallProject(), tmp.newFile("small.xml"));
    FrameFixture.open(false, file.getPath());
    gantt = (Gantt) SPVFrame.currentNavInfo.getTopView();
    grid = gantt.getGanttTable();
  }

  @AfterClass
  public static void resetColumnPrefs()
  {
    Preferences.displayMSProjectView().setValue(null);
    Preferences.ganttColumnsDisplayed().setValue(null);
    Preferences.ganttColumnWidths().setValue(null);
  }

  private static JLabel render(int row, int modelColumn) throws Exception
  {
    // Callers give model columns; converting to the view index keeps this right after columns are
    // moved or inserted.
    int col = grid.convertColumnIndexToView(modelColumn);
    // prepareRenderer returns the label configured as it would be painted, so its text, insets and
    // font can be read.
    return onEdt(() -> (JLabel) grid.prepareRenderer(grid.getCellRenderer(row, col), row, col));
  }

  @Test
  public void rowsShowOutlineIndentBoldSummariesAndFormattedDates() throws Exception
  {
    assertEquals(4, grid.getRowCount());
    String[] names = { "Phase 1", "Design", "Build", "Launch" };
    for (int row = 0; row < 4; row++)
    {
      assertEquals(names[row], render(row, 1).getText());
    }
    assertEquals(2, grid.getTaskTableModel().getModelValueAt(1, 8));
    assertEquals("500", grid.getTaskTableModel().getModelValueAt(1, 32));
    int phaseIndent = render(0, 1).getInsets().left;
    // The child's left inset exceeds its parent's by exactly INDENT; Launch, back at level 1, has
    // the phase's inset.
    assertEquals(phaseIndent + GanttCellRenderer.INDENT, render(1, 1).getInsets().left);
    assertEquals(phaseIndent, render(3, 1).getInsets().left);
    assertTrue(render(0, 1).getFont().isBold());
    assertFalse(render(1, 1).getFont().isBold());
    assertEquals("01/06/2025", render(1, 3).getText());
  }

  /** The x range of Design's bar (row 1) in the painted chart, and the header's width. */
  private static int[] designBar() throws Exception
  {
    return onEdt(() -> {
      GanttChartArea chart = gantt.getGanttChart();
      // Four rows tall, enough for every task; the width is the chart's full preferred width.
      BufferedImage img = new BufferedImage(chart.getPreferredSize().width, 4 * SPVFrame.ROW_HEIGHT, BufferedImage.TYPE_INT_RGB);
      java.awt.Graphics g = img.createGraphics();
      // Gives the painter clip bounds covering the whole image.
      g.setClip(0, 0, img.getWidth(), img.getHeight());
      chart.paint(g);
      // A line a quarter of a row plus one pixel down into row 1, Design's row; e.g. a 20-pixel
      // row gives y 26.
      int y = SPVFrame.ROW_HEIGHT + SPVFrame.ROW_HEIGHT / 4 + 1;
      int first = -1;
      int last = -1;
      for (int x = 0; x < img.getWidth(); x++)
      {
        // Only pixels of exactly this value are taken as the bar; first keeps the leftmost, last
        // the rightmost, both -1 if none.
        if (img.getRGB(x, y) == 0xFF6084DC)
        {
          first = (first < 0) ? x : first;
          last = x;
        }
      }
      return new int[] { first, last, gantt.header().getPreferredSize().width, chart.getPreferredSize().width };
    });
  }

  @Test
  public void barsMoveWithTheZoomLevel() throws Exception
  {
    // Starts at scale 0, where the other tests leave the chart.
    int[] weekly = designBar();
    onEdt(() -> {
      SPVFrameMenu.zoomLevelPressed(SPVStrings.getString("MENU_ZOOM_MONTH_BY_WEEK"));
      return null;
    });
    int[] monthByWeek = designBar();
    onEdt(() -> {
      // Two zoom-in steps from month by week bring the scale back to 0.
      SPVFrame.getFrameMenu().actionZoomPressed(true);
      SPVFrame.getFrameMenu().actionZoomPressed(true);
      return null;
    });
    assertEquals(0, gantt.getScale());
    assertEquals(weekly[0], designBar()[0]);

    // Weekly is 24 pixels a day, month by week 6: Design runs 4 days and 9 hours, from a Monday.
    assertEquals(103, weekly[1] - weekly[0], 2);
    // Weekly: 4 days at 24 plus 9 hours at 1 pixel an hour is 105 pixels, so last minus first is
    // about 104, inside 103 ± 2; month by week: 4 × 6 + 2.25 is about 26 pixels, inside 24 ± 2.
    assertEquals(24, monthByWeek[1] - monthByWeek[0], 2);
    // At each scale the header is exactly as wide as the chart, and weekly is the wider of the two
    // scales tried.
    assertEquals(weekly[3], weekly[2]);
    assertEquals(monthByWeek[3], monthByWeek[2]);
    assertTrue(weekly[2] > monthByWeek[2]);
  }

  /** Quarterly, the chart starts in December: Q4 2024, begun before it, is labelled at its left edge. */
  @Test
  public void aPeriodBegunBeforeTheChartIsLabelledAtItsEdge() throws Exception
  {
    BufferedImage img = onEdt(() -> {
      // Scale 3 is quarterly; only the header's top half and first 60 pixels are painted, and the
      // scale goes back to 0 before leaving the event thread.
      gantt.setScale(3);
      BufferedImage image = new BufferedImage(60, SPVFrame.HEADER_HEIGHT / 2, BufferedImage.TYPE_INT_RGB);
      java.awt.Graphics g = image.createGraphics();
      g.setClip(0, 0, image.getWidth(), image.getHeight());
      gantt.header().paint(g);
      gantt.setScale(0);
      return image;
    });
    boolean text = false;
    // Any pixel with this value in that strip counts as label text drawn at the left edge.
    for (int x = 0; x < img.getWidth(); x++)
      for (int y = 0; y < img.getHeight(); y++)
        text |= img.getRGB(x, y) == 0xFF000000;
    assertTrue(text);
  }

  /**
   * The click lands dx pixels into the cell from its left and 5 down; alt sets ALT_DOWN_MASK on
   * the event.
   */
  private static void click(int row, int modelColumn, int dx, boolean alt) throws Exception
  {
    onEdt(() -> {
      Rectangle r = grid.getCellRect(row, grid.convertColumnIndexToView(modelColumn), false);
      grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
          alt ? MouseEvent.ALT_DOWN_MASK : 0, r.x + dx, r.y + 5, 1, false, MouseEvent.BUTTON1));
      return null;
    });
  }

  @Test
  public void summariesCollapseAndExpand() throws Exception
  {
    // Three pixels past the level-1 indent, where a click on the phase's name cell toggles its
    // children.
    int sign = GanttCellRenderer.indentOf(1) + 3;
    click(0, GanttEventHandlerUtils.COLUMN_TASK_NAME, sign, false);
    // Collapsed, only Phase 1 and Launch remain, and the chart's height follows the row count.
    assertEquals(2, grid.getRowCount());
    assertEquals("Launch", grid.getValueAt(1, grid.convertColumnIndexToView(1)));
    assertEquals(2 * grid.getRowHeight(), gantt.getGanttChart().getPreferredSize().height);
    click(0, GanttEventHandlerUtils.COLUMN_TASK_NAME, sign, false);
    assertEquals(4, grid.getRowCount());

    onEdt(() -> {
      grid.changeSelection(0, 1, false, false);
      // The minus key on a selected summary row collapses it like the click.
      grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_MINUS, '-'));
      return null;
    });
    assertEquals(2, grid.getRowCount());
    onEdt(() -> {
      SPVFrame.getFrameMenu().expandAllActionPerformed(null);
      return null;
    });
    assertEquals(4, grid.getRowCount());
    onEdt(() -> {
      SPVFrame.getFrameMenu().collapseAllActionPerformed(null);
      return null;
    });
    assertEquals(2, grid.getRowCount());
    // Left expanded for the tests that count four rows.
    onEdt(() -> {
      SPVFrame.getFrameMenu().expandAllActionPerformed(null);
      return null;
    });
  }

  @Test
  public void navModeClicksOpenTheDetailOfTheCell() throws Exception
  {
    // In the Start column, an Alt click opens no detail pane and a plain click opens Date Detail;
    // the resource names column opens Resource Usage instead.
    click(1, 3, 5, true);
    assertEquals(null, SPVFrame.currentNavInfo.getBottomView());
    click(1, 3, 5, false);
    SPVView bottom = SPVFrame.currentNavInfo.getBottomView();
    assertTrue(bottom instanceof DateDetailView);
    click(1, GanttEventHandlerUtils.COLUMN_RESOURCE_NAMES, 5, false);
    assertTrue(SPVFrame.currentNavInfo.getBottomView() instanceof ResourceUsageView);
  }

  @Test
  public void copyPutsTabSeparatedCellsWithTheOutlineIndent() throws Exception
  {
    String text = onEdt(() -> {
      // Copies every row: one line per task, cells tab-separated in view order, with the
      // predecessors cell empty for Design.
      gantt.selectAll();
      gantt.copyActionPerformed();
      return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    });
    String[] lines = text.split("\n");
    assertEquals(4, lines.length);
    // Design, at outline level 2, has its name indented by four spaces.
    assertEquals("2\t    Design\t5 days\t01/06/2025\t01/10/2025\t\tAlice", lines[1]);

    // Moved first, the name column is still the one indented.
    text = onEdt(() -> {
      // With the name column moved to view 0 and row 2's first two view cells selected, the copy
      // follows the view order, name then ID, and the indent stays with the name column; the move
      // is undone before returning.
      grid.moveColumn(1, 0);
      grid.changeSelection(2, 0, false, false);
      grid.changeSelection(2, 1, false, true);
      gantt.copyActionPerformed();
      grid.moveColumn(0, 1);
      return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    });
    assertEquals("    Build\t3\n", text);

    // Ctrl+C in the table copies as Edit > Copy does.
    text = onEdt(() -> {
      grid.changeSelection(1, grid.convertColumnIndexToView(3), false, false);
      // A Ctrl+C key press on a single selected cell gives that cell's text plus a newline.
      grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, 'c'));
      return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    });
    assertEquals("01/06/2025\n", text);
  }

  /** Runs File > Export through its save chooser, choosing the name given or cancelling on null. */
  private static void export(int format, File file) throws Exception
  {
    AtomicBoolean done = new AtomicBoolean();
    // export runs on the event thread through invokeLater so the test thread can answer its save
    // chooser; done is set only after export returns.
    SwingUtilities.invokeLater(() -> {
      gantt.export(format);
      done.set(true);
    });
    Dialog dialog = FrameFixture.findDialog(SPVStrings.getString("EXPORT_DLG_TITLE"), 10000);
    JFileChooser chooser = find(dialog, JFileChooser.class);
    onEdt(() -> {
      if (file == null)
      {
        chooser.cancelSelection();
      }
      else
      {
        chooser.setSelectedFile(file);
        chooser.approveSelection();
      }
      return null;
    });
    FrameFixture.waitFor(done::get, 10000);
  }

  @Test
  public void exportsWriteCsvAndHtml() throws Exception
  {
    File dir = tmp.newFolder();
    // Format 1 is CSV; the bare name plan is saved as plan.csv, with every field quoted and the
    // name indented by two spaces.
    export(1, new File(dir, "plan"));
    String csv = new String(Files.readAllBytes(new File(dir, "plan.csv").toPath()));
    assertTrue(csv, csv.startsWith("\"ID\",\"Task Name\",\"Duration\",\"Start\",\"Finish\",\"Predecessors\",\"Resource Names\"\n"));
    assertTrue(csv, csv.contains("\n\"2\",\"  Design\",\"5 days\",\"01/06/2025\",\"01/10/2025\",\"\",\"Alice\""));

    // Format 0 is HTML; a name that already ends in .html is kept as given, summaries are bold and
    // Design is indented with non-breaking spaces.
    export(0, new File(dir, "plan.html"));
    String html = new String(Files.readAllBytes(new File(dir, "plan.html").toPath()));
    assertTrue(html, html.contains("<td align=left><b>Phase 1</b></td>"));
    assertTrue(html, html.contains("<td align=left>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Design</td>"));

    export(1, null);
    // Cancelling the third export left only the two files written before.
    assertEquals(2, dir.list().length);
  }

  /**
   * Depth-first search for the first component of the given class; the unchecked cast follows an
   * isInstance test.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Component> T find(Container c, Class<T> type)
  {
    for (Component child : c.getComponents())
    {
      if (type.isInstance(child))
      {
        return (T) child;
      }
      T found = (child instanceof Container) ? find((Container) child, type) : null;
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }

  /** Right-clicks the header of the view column and picks the popup item. */
  private static AtomicBoolean headerMenu(int viewColumn, int item) throws Exception
  {
    AtomicBoolean done = new AtomicBoolean();
    // Run through invokeLater so the test thread can answer a dialog the item opens; the popup is
    // hidden before the click, and the returned flag is set once the item's action has returned.
    SwingUtilities.invokeLater(() -> {
      Rectangle r = grid.getTableHeader().getHeaderRect(viewColumn);
      // A right-button press five pixels into the header of the view column.
      gantt.showColumnPopupMenu(new MouseEvent(grid.getTableHeader(), MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 5, 5, 1, true,
          MouseEvent.BUTTON3));
      JMenuItem menuItem = (JMenuItem) gantt.menuPopup.getComponent(item);
      gantt.menuPopup.setVisible(false);
      menuItem.doClick();
      done.set(true);
    });
    return done;
  }

  @Test
  public void columnsAreInsertedAndHidden() throws Exception
  {
    // Item 0 asks which column to insert at view column 2; the dialog's list begins with Summary.
    AtomicBoolean done = headerMenu(2, 0);
    JDialog dialog = (JDialog) FrameFixture.findDialog(SPVStrings.getString("INSERT_COLUMN_TITLE"), 10000);
    JList<String> list = find(dialog, JList.class);
    onEdt(() -> {
      assertEquals("Summary", list.getModel().getElementAt(0));
      list.setSelectedValue("% Complete", false);
      dialog.getRootPane().getDefaultButton().doClick();
      return null;
    });
    FrameFixture.waitFor(done::get, 10000);
    // Seven columns become eight, with model column 9 now at view 2, and Design renders it as 50%.
    assertEquals(8, grid.getColumnCount());
    assertEquals(9, grid.convertColumnIndexToModel(2));
    assertEquals("50%", render(1, 9).getText());

    // Item 1 hides the column at view 2, leaving seven with model column 2 back in its place.
    FrameFixture.waitFor(headerMenu(2, 1)::get, 10000);
    assertEquals(7, grid.getColumnCount());
    assertEquals(2, grid.convertColumnIndexToModel(2));
  }
}
