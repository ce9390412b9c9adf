/*
 * Opens the small project in the frame once for the whole class and checks three usage displays.
 * These are the Resource Usage view, that same view shown as the pane under the Gantt when
 * navigated with a task, and the Task Usage view. show navigates on the event thread and returns
 * the view, picking the bottom pane in the task case. firstColumn lists the grid's trimmed
 * first-column values, and weekOf13Jan finds the chart column whose title is that date in the
 * preferred format. All tests share one frame, so each one navigates to what it needs before
 * asserting.
 */
package com.brabeza.spv.gui.resourceusage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brabeza.spv.FrameFixture;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.TestProjects;
import com.brabeza.spv.prf.Preferences;
import com.brabeza.spv.subprojects.SubprojectEventManager;
import com.brabeza.steelj.SteelJResource;
import com.brabeza.steelj.SteelJTask;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Resource Usage view, its detail pane under the Gantt, and the Task Usage view, on the small
 * project opened in the frame.
 */
public class UsageViewsTest
{
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  @BeforeClass
  public static void openSmallProject() throws Exception
  {
    FrameFixture.open(false, TestProjects.writeXml(TestProjects.smallProject(), folder.newFile("small.xml")).getPath());
  }

  /**
   * With VIEW_RESOURCE_USAGE and a SteelJTask as target, the view comes from the current
   * navigation's bottom view. Every other combination returns the top view.
   */
  private static UsageView show(int view, Object center) throws Exception
  {
    return FrameFixture.onEdt(() -> {
      SPVFrame.navigate(view, center);
      return (UsageView) ((view == SPVFrame.VIEW_RESOURCE_USAGE && center instanceof SteelJTask)
          ? SPVFrame.currentNavInfo.getBottomView() : SPVFrame.currentNavInfo.getTopView());
    });
  }

  private static List<String> firstColumn(UsageView view) throws Exception
  {
    return FrameFixture.onEdt(() -> {
      List<String> names = new ArrayList<String>();
      for (int row = 0; row < view.getGridTable().getRowCount(); row++)
      {
        // Values are trimmed before comparison, so any padding in the cell text does not affect
        // the names.
        names.add(view.getGridTable().getValueAt(row, 0).toString().trim());
      }
      return names;
    });
  }

  /** The chart's column of the week of 13 Jan 2025. */
  private static int weekOf13Jan(UsageView view) throws Exception
  {
    // Chart headers are matched by exact title, so 2025-01-13 is formatted with the same pattern
    // as the preferred date format. getColumnIndex throws IllegalArgumentException if no header
    // matches.
    String title = new SimpleDateFormat(Preferences.dateFormat().getValue()).format(new SimpleDateFormat("yyyy-MM-dd").parse("2025-01-13"));
    return view.getChartTable().getColumnModel().getColumnIndex(title);
  }

  private static Object weekOf13Jan(UsageView view, int row) throws Exception
  {
    return view.getChartTable().getValueAt(row, weekOf13Jan(view));
  }

  private static SteelJTask task(String name)
  {
    for (SteelJTask task : SPVFrame.getSteeljFile().getAllTasks())
    {
      if (name.equals(task.getName()))
      {
        return task;
      }
    }
    // An unknown name fails the test with the name as its message instead of returning null.
    throw new AssertionError(name);
  }

  @Test
  public void resourceUsageShowsEachResourceWithItsAssignmentsAndWorkPerWeek() throws Exception
  {
    UsageView view = show(SPVFrame.VIEW_RESOURCE_USAGE, null);
    // Each resource row is followed by its assignment rows, so Alice's Design and Build come
    // before Bob and his Build.
    assertEquals(Arrays.asList("Alice", "Design", "Build", "Bob", "Build"), firstColumn(view));
    assertEquals("80 hrs", view.getGridTable().getValueAt(0, 1));
    // Alice's row shows 40 of her 80 hours in the week of 13 Jan, while her Design row at index 1
    // is blank that week.
    assertEquals("40 hrs", weekOf13Jan(view, 0));
    assertEquals("", weekOf13Jan(view, 1));

    // A Vector of resource unique ids as the target restricts the view to those resources, here
    // Bob alone.
    Vector<Integer> bob = new Vector<Integer>(Arrays.asList(SPVFrame.getSteeljFile().getAllResources().get(1).getUniqueId()));
    assertEquals(Arrays.asList("Bob", "Build"), firstColumn(show(SPVFrame.VIEW_RESOURCE_USAGE, bob)));
  }

  @Test
  public void resourceDetailPaneShowsOnlyTheHitTasksResources() throws Exception
  {
    FrameFixture.onEdt(() -> {
      // The Gantt is opened first, so that the task navigation below lands in the pane under it.
      SPVFrame.navigate(SPVFrame.VIEW_GANTT, null);
      return null;
    });
    UsageView view = show(SPVFrame.VIEW_RESOURCE_USAGE, task("Build"));
    assertEquals(Arrays.asList("Alice", "Bob"), firstColumn(view));
    assertTrue(FrameFixture.onEdt(() -> view.getView().isShowing()));
    assertSame(view, SPVFrame.currentNavInfo.getBottomView());

    assertEquals(Arrays.asList("Alice"), firstColumn(show(SPVFrame.VIEW_RESOURCE_USAGE, task("Design"))));
    // A subproject merged meanwhile rebuilds the pane with the same task's resources.
    FrameFixture.onEdt(() -> {
      // An empty list is enough to fire the event. The rebuilt pane keeps the last navigated task,
      // Design, not the earlier Build.
      SubprojectEventManager.instance().fireSubprojectResourcesAdded(new LinkedList<SteelJResource>());
      return null;
    });
    assertEquals(Arrays.asList("Alice"), firstColumn(view));
  }

  @Test
  public void taskUsageShowsEachTaskWithItsAssignmentsAndWorkPerWeekAndCopiesFromTheChart() throws Exception
  {
    UsageView view = show(SPVFrame.VIEW_TASK_USAGE, null);
    // Each task row is followed by its assignment rows, and Phase 1 and Launch show no assignments
    // beneath them.
    assertEquals(Arrays.asList("Phase 1", "Design", "Alice", "Build", "Alice", "Bob", "Launch"), firstColumn(view));
    assertEquals("120 hrs", view.getGridTable().getValueAt(0, 1));
    // Row 3 is Build with 80 hrs that week, and row 5 is Bob's assignment on Build with 40 hrs.
    assertEquals("80 hrs", weekOf13Jan(view, 3));
    assertEquals("40 hrs", weekOf13Jan(view, 5));

    JTable chart = view.getChartTable();
    FrameFixture.onEdt(() -> {
      // The first call selects Build's cell, and the second, with extend set to true, stretches
      // the selection down to Bob's row, covering rows 3 to 5 in one column.
      chart.changeSelection(3, weekOf13Jan(view), false, false);
      chart.changeSelection(5, weekOf13Jan(view), false, true);
      return chart.requestFocusInWindow();
    });
    // Copy is invoked only once the chart owns focus, waiting up to 5000 ms for that.
    FrameFixture.waitFor(chart::isFocusOwner, 5000);
    FrameFixture.onEdt(() -> {
      view.copyActionPerformed();
      return null;
    });
    // Rows 3 to 5 copy one per line: Build's 80, then Alice's 40, then Bob's 40.
    assertEquals("80 hrs\n40 hrs\n40 hrs", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
  }
}
