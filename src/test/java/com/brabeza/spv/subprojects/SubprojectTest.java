package com.brabeza.spv.subprojects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brabeza.spv.FrameFixture;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.TestProjects;
import com.brabeza.spv.gui.gantt.Gantt;
import com.brabeza.spv.gui.gantt.GanttEventHandlerUtils;
import com.brabeza.spv.gui.gantt.GanttTableModel;
import com.brabeza.spv.gui.resourcesheet.ResourceSheet;
import com.brabeza.spv.uncefact.D09B.MSPDIReader;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJResource;
import com.brabeza.steelj.SteelJTask;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import net.sf.mpxj.MPXJException;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SubprojectTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** The small project, plus a last task "Sub plan" that stands for sub.xml beside it. */
  private String writeParent() throws Exception
  {
    ProjectFile parent = TestProjects.smallProject();
    Task task = parent.addTask();
    task.setName("Sub plan");
    task.setSubprojectFile("sub.xml");
    return TestProjects.writeXml(parent, new File(folder.getRoot(), "parent.xml")).getPath();
  }

  /** Opens the small project from the event queue, as File > Open does once a file is chosen. */
  private void openSmallPlan(SPVFrame frame) throws Exception
  {
    String plan = TestProjects.writeXml(TestProjects.smallProject(), folder.newFile("plan.xml")).getPath();
    SwingUtilities.invokeLater(() -> {
      SPVFrame.setSteeljFileName(plan);
      frame.openMppFileThread();
    });
  }

  /** Hits the subproject task's name in nav mode, as a click on the Gantt does. */
  private static void hitSubprojectTask(GanttTableModel model)
  {
    int row = model.getModelRowFromUniqueId(SPVFrame.getSteeljFile().getAllTasks().getLast().getUniqueId());
    GanttEventHandlerUtils.navigationHit(model, row, GanttEventHandlerUtils.COLUMN_TASK_NAME, SPVFrame.getGantt(), null);
  }

  /**
   * The subproject beside the parent is merged on the hit: its tasks are Gantt rows one level
   * under the subproject task, which collapses like a summary, and its new resource is listed on
   * the Resource Sheet.
   */
  @Test
  public void hitMergesSubprojectUnderItsTask() throws Exception
  {
    ProjectFile sub = new ProjectFile();
    Task work = sub.addTask();
    work.setName("Sub work");
    work.addResourceAssignment(sub.addResource()).getResource().setName("Carol");
    sub.addTask().setName("Sub test");
    TestProjects.writeXml(sub, folder.newFile("sub.xml"));
    FrameFixture.open(false, writeParent());
    GanttTableModel model = SPVFrame.getGantt().getTaskTableModel();
    int rowsBefore = model.getRowCount();

    FrameFixture.onEdt(() -> {
      hitSubprojectTask(model);
      return null;
    });
    assertEquals(rowsBefore + 2, model.getRowCount());
    SteelJTask subTask = model.getTaskFromModelRow(rowsBefore - 1);
    assertEquals("Sub plan", subTask.getName());
    for (int i = 0; i < 2; i++)
    {
      SteelJTask task = model.getTaskFromModelRow(model.getModelRowFromVisibleRow(rowsBefore + i));
      assertEquals(i == 0 ? "Sub work" : "Sub test", task.getName());
      assertEquals(2, task.getOutlineLevel());
      assertEquals(subTask, task.getParentTask());
    }
    model.expandCollapseTask(subTask.getUniqueId(), false);
    assertEquals(rowsBefore, model.getRowCount());

    ResourceSheet sheet = FrameFixture.onEdt(() -> {
      SPVFrame.navigate(SPVFrame.VIEW_RESOURCE_SHEET, null);
      return (ResourceSheet) SPVFrame.getTopView();
    });
    JTable table = sheet.getResourceSheetTable();
    assertEquals(3, table.getRowCount());
    assertEquals("Carol", table.getValueAt(2, 1));
  }

  /**
   * A subproject file that cannot be read gives the "subproject not found" message and adds no row.
   */
  @Test
  public void unreadableSubprojectGivesMessage() throws Exception
  {
    try (FileWriter w = new FileWriter(folder.newFile("sub.xml")))
    {
      w.write("not a project");
    }
    FrameFixture.open(false, writeParent());
    GanttTableModel model = SPVFrame.getGantt().getTaskTableModel();
    int rowsBefore = model.getRowCount();
    SwingUtilities.invokeLater(() -> hitSubprojectTask(model));
    Dialog dialog = FrameFixture.findDialog(null, 10000);
    String message = FrameFixture.onEdt(() -> {
      String text = optionPane(dialog).getMessage().toString();
      dialog.dispose();
      return text;
    });
    assertEquals(SPVStrings.getString("SUBPROJECT_FILE_NOT_FOUND"), message);
    assertEquals(rowsBefore, model.getRowCount());
  }

  /**
   * A plan opened by its bare file name, as from its own folder, has no folder in its name: a
   * subproject found nowhere shows the file chooser, and once that is closed the next open
   * replaces the plan instead of merging into it.
   */
  @Test
  public void missingSubprojectOfPlanOpenedByBareNameShowsChooser() throws Exception
  {
    File bare = new File("SubprojectTest-parent.xml");
    Files.copy(Path.of(writeParent()), bare.toPath(), StandardCopyOption.REPLACE_EXISTING);
    try
    {
      SPVFrame frame = FrameFixture.open(false, bare.getName());
      GanttTableModel model = SPVFrame.getGantt().getTaskTableModel();
      SwingUtilities.invokeLater(() -> hitSubprojectTask(model));
      Dialog chooser = FrameFixture.findDialog(SPVStrings.getString("OPEN_FILE_DLG_TITLE"), 10000);
      assertNotNull(chooser);
      FrameFixture.close(chooser);

      SteelJFile parent = SPVFrame.getSteeljFile();
      openSmallPlan(frame);
      FrameFixture.waitFor(() -> SPVFrame.getSteeljFile() != parent && SPVFrame.hasOpenedFile(), 10000);
      assertEquals(4, SPVFrame.getGantt().getTaskTableModel().getRowCount());
    }
    finally
    {
      bare.delete();
    }
  }

  private static JOptionPane optionPane(Container container)
  {
    for (Component child : container.getComponents())
    {
      JOptionPane pane = (child instanceof JOptionPane) ? (JOptionPane) child
          : (child instanceof Container) ? optionPane((Container) child) : null;
      if (pane != null)
      {
        return pane;
      }
    }
    return null;
  }

  /**
   * Merging the resource pool, as the Yes to the pool question does, adds the pool's resources the
   * plan lacks, once, and the Resource Sheet lists them.
   */
  @Test
  public void resourcePoolAddsMissingResourcesOnce() throws Exception
  {
    ProjectFile pool = new ProjectFile();
    for (String name : new String[] { "Alice", "Dave" })
    {
      pool.addResource().setName(name);
    }
    String poolFile = TestProjects.writeXml(pool, folder.newFile("pool.xml")).getPath();
    SPVFrame frame = FrameFixture.open(false, writeParent());
    Method addResourcePool = SPVFrame.class.getDeclaredMethod("addResourcePool", String.class);
    addResourcePool.setAccessible(true);
    addResourcePool.invoke(frame, poolFile);
    addResourcePool.invoke(frame, poolFile);

    List<String> names = new ArrayList<String>();
    for (SteelJResource resource : SPVFrame.getSteeljFile().getAllResources())
    {
      names.add(resource.getName());
    }
    assertEquals(List.of("Alice", "Bob", "Dave"), names);
    JTable table = FrameFixture.onEdt(() -> {
      SPVFrame.navigate(SPVFrame.VIEW_RESOURCE_SHEET, null);
      return ((ResourceSheet) SPVFrame.getTopView()).getResourceSheetTable();
    });
    FrameFixture.waitFor(() -> table.getRowCount() == 3, 5000);
    assertTrue(table.getValueAt(2, 1).equals("Dave"));
  }

  /**
   * Yes to the pool question of a plan whose pool is not where it says shows the chooser. Closing
   * the chooser's window opens the plan without the pool.
   */
  @Test
  public void closingPoolChooserOpensPlanWithoutPool() throws Exception
  {
    SPVFrame frame = FrameFixture.open(false, null);
    FrameFixture.close(FrameFixture.findDialog(SPVStrings.getString("OPEN_FILE_DLG_TITLE"), 10000));
    // MPXJ reads a pool's name from .mpp files alone: this plan names one as such a file would.
    SteelJFile.addJAXBProjectReader(new MSPDIReader()
    {
      @Override
      public ProjectFile read(InputStream stream) throws MPXJException
      {
        ProjectFile project = super.read(stream);
        project.getProjectProperties().setResourcePoolFile(new File(folder.getRoot(), "pool.mpp").getPath());
        return project;
      }
    });
    openSmallPlan(frame);
    Dialog question = FrameFixture.findDialog(SPVStrings.getString("OPEN_REOURCE_POOL_SHORT"), 10000);
    SwingUtilities.invokeAndWait(() -> optionPane(question).setValue(JOptionPane.YES_OPTION));
    FrameFixture.close(FrameFixture.findDialog(SPVStrings.getString("OPEN_FILE_DLG_TITLE"), 10000));

    FrameFixture.waitFor(SPVFrame::hasOpenedFile, 10000);
    assertEquals(4, SPVFrame.getGantt().getTaskTableModel().getRowCount());
    assertEquals(2, SPVFrame.getSteeljFile().getAllResources().size());
  }
}
