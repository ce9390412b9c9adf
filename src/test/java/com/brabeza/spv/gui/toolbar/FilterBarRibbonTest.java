/*
 * Opens the small project once for the class, takes the frame's ribbon panel, and checks that its
 * filter combos act on whichever view is on top. Each test first clicks the ribbon's Gantt Chart
 * button, then works the combos and reads the top Gantt's rows inside onEdt calls, so the Swing
 * work runs on the event thread. Both tests share the one frame and ribbon.
 */
package com.brabeza.spv.gui.toolbar;

import static com.brabeza.spv.FrameFixture.onEdt;
import static org.junit.Assert.assertEquals;

import com.brabeza.spv.FrameFixture;
import com.brabeza.spv.JFrameRibbonTest;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.TestProjects;
import com.brabeza.spv.facelift.JPanelRibbon;
import com.brabeza.spv.gui.gantt.Gantt;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ribbon's filter combos act on the top Gantt's filter bar.
 */
public class FilterBarRibbonTest
{
  /**
   * A class rule, so the folder exists before the BeforeClass method writes the project file into
   * it.
   */
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  private static JPanelRibbon ribbon;

  @BeforeClass
  public static void openSmallProject() throws Exception
  {
    FrameFixture.open(true, TestProjects.writeXml(TestProjects.smallProject(), tmp.newFile("small.xml")).getPath());
    ribbon = JFrameRibbonTest.ribbonJPanel1.getJPanelRibbon();
  }

  /** Resource Bob in the ribbon leaves Bob's task and its summary. */
  @Test
  public void ribbonResourceComboFiltersTheGantt() throws Exception
  {
    Gantt gantt = onEdt(() -> {
      ribbon.jButtonGanttChart.doClick();
      return (Gantt) SPVFrame.getTopView();
    });
    int rows = onEdt(() -> {
      ribbon.jComboBoxResource.setSelectedItem("Bob");
      return gantt.getGanttTable().getRowCount();
    });
    // Two rows remain: Bob's task at row 1 and its summary above it at row 0, with model column 1
    // holding the task name.
    assertEquals(2, rows);
    assertEquals("Build", gantt.getTaskTableModel().getValueAt(1, 1));
  }

  /** The Task Sheet on top, the ribbon shows its filters, not those left on the Gantt Chart. */
  @Test
  public void ribbonShowsTheFiltersOfTheViewOnTop() throws Exception
  {
    Gantt taskSheet = onEdt(() -> {
      ribbon.jButtonGanttChart.doClick();
      ribbon.jComboBoxStatus.setSelectedIndex(1);
      ribbon.jComboBoxResource.setSelectedItem("Bob");
      SPVFrame.getFrameMenu().viewGoToTaskSheet.doClick();
      return (Gantt) SPVFrame.getTopView();
    });
    assertEquals("Task Sheet", taskSheet.getName());
    // All four rows show on the Task Sheet, even though the Gantt Chart under it still carries the
    // status and Bob filters.
    assertEquals(4, (int) onEdt(() -> taskSheet.getGanttTable().getRowCount()));
    assertEquals(0, ribbon.jComboBoxStatus.getSelectedIndex());
    assertEquals(0, ribbon.jComboBoxResource.getSelectedIndex());
  }
}
