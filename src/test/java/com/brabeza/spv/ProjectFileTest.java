/*
 * Writes the small test plan as MSPDI XML into a folder kept for the whole class and opens it once
 * through the classic frame, so every test starts from that plan held in the frame's static state.
 * The tests check the tasks, resources, assignments and start date read from it, read an MPX copy
 * directly, open an empty and an unreadable file to read the message shown, and run the -x
 * conversion for its exit codes. Failed opens must leave the first plan and its file name in
 * place, which the later assertions rely on.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJResource;
import com.brabeza.steelj.SteelJTask;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.planner.PlannerWriter;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Opening project files through the frame, and the -x conversion.
 */
public class ProjectFileTest
{
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  /**
   * Path of the plan opened before the tests; later compared with the frame's file name and used
   * as the conversion input.
   */
  private static File xml;

  @BeforeClass
  public static void openXml() throws Exception
  {
    xml = TestProjects.writeXml(TestProjects.smallProject(), new File(folder.getRoot(), "small.xml"));
    FrameFixture.open(false, xml.getPath());
  }

  /**
   * Turns each task into name/outline level, e.g. Design/2, so one list comparison checks both
   * order and nesting.
   */
  private static List<String> names(SteelJFile file)
  {
    List<String> names = new ArrayList<String>();
    for (SteelJTask task : file.getAllTasks())
    {
      names.add(task.getName() + "/" + task.getOutlineLevel());
    }
    return names;
  }

  @Test
  public void openedXmlHasItsTasksResourcesAssignmentsAndDates() throws Exception
  {
    SteelJFile file = SPVFrame.getSteeljFile();
    assertEquals(List.of("Phase 1/1", "Design/2", "Build/2", "Launch/1"), names(file));
    // Index 2 is Build: tasks come in outline order, Phase 1, then its children, then Launch.
    SteelJTask build = file.getAllTasks().get(2);
    assertEquals("Phase 1", build.getParentTask().getName());
    assertEquals(2, build.getResourceAssignments().size());
    SteelJResource alice = file.getAllResources().get(0);
    assertEquals("Alice", alice.getName());
    // Alice works on both Design and Build.
    assertEquals(2, alice.getAssignments().size());
    // The start is a Date, turned through the system zone into a LocalDateTime to compare with
    // day(6), 8:00 on 6 January 2025.
    assertEquals(TestProjects.day(6), ProjectData.getStartDate().toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDateTime());
    // An MSPDI file names no views: the frame shows its default Gantt Chart as the file's view.
    assertEquals(SPVStrings.getString("VIEW_MENU_GANTT_CHART"), file.getViews().getFirst().getName());
    assertTrue(file.canWriteXML());
  }

  @Test
  public void mpxFileIsReadToo() throws Exception
  {
    File mpx = TestProjects.writeMpx(TestProjects.smallProject(), new File(folder.getRoot(), "small.mpx"));
    SteelJFile file = new SteelJFile();
    file.load(mpx.getPath(), false);
    assertEquals(List.of("Phase 1/1", "Design/2", "Build/2", "Launch/1"), names(file));
    // Column 6's value for Build joins its two resources' names with a comma and no space.
    assertEquals("Alice,Bob", com.brabeza.steelj.SteelJColumn.getColumn(6).getValue(file.getAllTasks().get(2)));
  }

  /**
   * Opens the file as the frame does and returns the message the user is shown.
   */
  private static String openAndReadMessage(File file) throws Exception
  {
    SPVFrame.steeljFileName = file.getPath();
    // openMppFile runs off the test thread so that thread stays free to find and dispose the
    // message dialog it raises.
    Thread opener = new Thread(() -> SPVFrame.spvFrame.openMppFile());
    opener.start();
    Dialog dialog = FrameFixture.findDialog(null, 10000);
    assertNotNull(dialog);
    JOptionPane pane = (JOptionPane) ((javax.swing.JDialog) dialog).getContentPane().getComponent(0);
    String message = pane.getMessage().toString();
    FrameFixture.onEdt(() -> {
      dialog.dispose();
      return null;
    });
    // Bounded wait, so an opener that never returns does not hang the run.
    opener.join(10000);
    return message;
  }

  @Test
  public void fileWithoutTasksAndBrokenFileAreReported() throws Exception
  {
    ProjectFile empty = new ProjectFile();
    File noTasks = TestProjects.writeXml(empty, new File(folder.getRoot(), "empty.xml"));
    assertEquals(SPVStrings.getString("MSG_FILE_NO_TASKS"), openAndReadMessage(noTasks));

    File broken = new File(folder.getRoot(), "broken.mpp");
    Files.write(broken.toPath(), "not a project".getBytes());
    assertEquals(SPVStrings.getString("MSG_MPX_INVALID_FILE_FORMAT"), openAndReadMessage(broken));

    // The plan that was open stays the open plan, under its own file name.
    assertEquals(List.of("Phase 1/1", "Design/2", "Build/2", "Launch/1"), names(SPVFrame.getSteeljFile()));
    // steeljFileName was set to each failed file above, so this checks that the frame puts the
    // open plan's name back.
    assertEquals(xml.getPath(), SPVFrame.getSteeljFileName());
  }

  @Test
  public void conversionToXmlReturnsItsThreeCodes() throws Exception
  {
    File dest = new File(folder.getRoot(), "out.xml");
    assertEquals(0, SPVFrame.convertFileToXML(new String[] { xml.getPath(), "-x", dest.getPath() }));
    SteelJFile written = new SteelJFile();
    written.load(dest.getPath(), false);
    assertEquals(names(SPVFrame.getSteeljFile()), names(written));

    File missing = new File(folder.getRoot(), "missing.mpp");
    // Exit code 1 when the input file does not exist, and 2 below for a format that cannot be
    // saved as XML.
    assertEquals(1, SPVFrame.convertFileToXML(new String[] { missing.getPath(), "-x", dest.getPath() }));

    // A format MPXJ reads but that is not Microsoft Project's own cannot be saved as MSPDI.
    File planner = new File(folder.getRoot(), "plan.planner");
    new PlannerWriter().write(TestProjects.smallProject(), planner.getPath());
    assertEquals(2, SPVFrame.convertFileToXML(new String[] { planner.getPath(), "-x", dest.getPath() }));
  }
}
