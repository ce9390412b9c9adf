/*
 * Opens the small project once and shows Build in the Task Detail pane through a navigation hit in
 * the Gantt. It then checks the rows of the pane's left and right tables for each table pair.
 * switchActiveTables chooses which pair the two models hold, and rows flattens a model into
 * pipe-joined strings for comparison. The view and the Gantt are static and shared, so each test
 * picks its pair and shows Build itself. followsKeyMoveInGantt then moves the Gantt selection down
 * and expects the pane to follow it to Launch.
 */
package com.brabeza.spv.gui.taskdetail;

import static com.brabeza.spv.FrameFixture.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabeza.spv.FrameFixture;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.TestProjects;
import com.brabeza.spv.gui.gantt.Gantt;
import com.brabeza.steelj.SteelJTask;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Task Detail pane of the small project's Build, opened by a nav hit on its name in the Gantt.
 */
public class TaskDetailViewTest
{
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  private static Gantt gantt;
  /**
   * Taken from TaskDetailView.instance() when the class loads, before the frame opens, and the
   * tests read its name field and its models directly.
   */
  private static TaskDetailView view = TaskDetailView.instance();

  @BeforeClass
  public static void open() throws Exception
  {
    FrameFixture.open(false, TestProjects.writeXml(TestProjects.smallProject(), tmp.newFile("small.xml")).getPath());
    // Read only after the frame is open, so it is the Gantt holding the small project.
    gantt = SPVFrame.getCurrentGantt();
  }

  private static void showBuild() throws Exception
  {
    onEdt(() -> {
      for (SteelJTask task : SPVFrame.getSteeljFile().getAllTasks())
      {
        if ("Build".equals(task.getName()))
        {
          // Every task named Build receives a hit, and that hit selects its Gantt row, which the
          // detail pane follows.
          gantt.navigationHit(task);
        }
      }
      return null;
    });
    // Build sits at row index 2, and the pane is checked only after that selection has appeared.
    FrameFixture.waitFor(() -> gantt.getGanttTable().getSelectedRow() == 2, 5000);
    assertTrue(view.isShowing());
  }

  private static List<String> rows(TableModel model) throws Exception
  {
    return onEdt(() -> {
      List<String> rows = new ArrayList<String>();
      for (int r = 0; r < model.getRowCount(); r++)
      {
        StringBuilder sb = new StringBuilder();
        for (int c = 0; c < model.getColumnCount(); c++)
        {
          // Cells are joined by |, with no separator before the first, and a null cell appears as
          // the text null.
          sb.append(c == 0 ? "" : "|").append(model.getValueAt(r, c));
        }
        rows.add(sb.toString());
      }
      return rows;
    });
  }

  private static void pick(TaskDetailView.CURRENT_VIEW pair) throws Exception
  {
    onEdt(() -> {
      TaskDetailView.switchActiveTables(pair);
      return null;
    });
  }

  @Test
  public void tablePairsOfBuild() throws Exception
  {
    // Here the pair is picked before Build is shown, whereas the later picks switch a pane that is
    // already showing.
    pick(TaskDetailView.CURRENT_VIEW.RESOURCE_PREDECESSOR);
    showBuild();
    assertEquals("Build", view.name.getText());
    List<String> resources = List.of("Alice|100%|40 hrs", "Bob|100%|40 hrs");
    List<String> design = List.of("2|Design|FS|0 days");
    assertEquals(resources, rows(view.leftModel));
    assertEquals(design, rows(view.rightModel));

    pick(TaskDetailView.CURRENT_VIEW.CRITICAL_PREDECESSOR);
    assertEquals(resources, rows(view.leftModel));
    assertEquals(List.of(), rows(view.rightModel));

    pick(TaskDetailView.CURRENT_VIEW.SUCCESSOR_PREDECESSOR);
    // The left table lists Build's successor Launch and the right table its predecessor Design,
    // each as id, name, FS link type and 0 days lag.
    assertEquals(List.of("4|Launch|FS|0 days"), rows(view.leftModel));
    assertEquals(design, rows(view.rightModel));
  }

  @Test
  public void followsKeyMoveInGantt() throws Exception
  {
    showBuild();
    pick(TaskDetailView.CURRENT_VIEW.SUCCESSOR_PREDECESSOR);
    onEdt(() -> {
      // A DOWN key press on the Gantt table moves the selection from Build to Launch, and the pane
      // must update without another navigation hit.
      gantt.getGanttTable().dispatchEvent(new KeyEvent(gantt.getGanttTable(), KeyEvent.KEY_PRESSED, 0, 0,
          KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
      return null;
    });
    assertEquals("Launch", view.name.getText());
    // Launch has no successors, and its only predecessor is Build.
    assertEquals(List.of(), rows(view.leftModel));
    assertEquals(List.of("3|Build|FS|0 days"), rows(view.rightModel));
  }
}
