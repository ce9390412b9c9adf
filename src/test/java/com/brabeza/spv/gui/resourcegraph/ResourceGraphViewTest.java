/*
 * Builds a two-resource project with MPXJ, writes it to XML and opens it in the application frame.
 * It then checks the Resource Graph's per-period allocation for the first resource, and again
 * after stepping to the next resource. assign adds each task together with a 100-unit assignment
 * spanning the task's own dates. Navigation and the scroll-bar action run on the event thread
 * through FrameFixture.onEdt, and the view's getters are read afterwards.
 */
package com.brabeza.spv.gui.resourcegraph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabeza.spv.FrameFixture;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.TestProjects;

import java.awt.event.ActionEvent;
import java.time.ZoneId;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceGraphViewTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Adds a task running from day(from) to 17:00 on day(to), with a duration that counts both end
   * days. For example, from 6 to 17 gives 12 days. The assignment copies the task's start and
   * finish, so it covers exactly the same span.
   */
  private static void assign(ProjectFile file, Resource resource, String name, int from, int to)
  {
    Task task = file.addTask();
    task.setName(name);
    task.setStart(TestProjects.day(from));
    task.setFinish(TestProjects.day(to).withHour(17));
    task.setDuration(Duration.getInstance(to - from + 1, TimeUnit.DAYS));
    ResourceAssignment a = task.addResourceAssignment(resource);
    a.setUnits(Double.valueOf(100));
    a.setStart(task.getStart());
    a.setFinish(task.getFinish());
  }

  /**
   * Ann's two assignments overlap on 8-9 Jan: that week she is allocated 200%, over her 100%
   * max, the next week 100%. The arrow key on the focused left scroll bar steps to Ben.
   */
  @Test
  public void overlappingAssignmentsAddUpAndTheScrollBarStepsToTheNextResource() throws Exception
  {
    ProjectFile file = new ProjectFile();
    file.getProjectProperties().setStartDate(TestProjects.day(6));
    Resource ann = file.addResource();
    ann.setName("Ann");
    Resource ben = file.addResource();
    ben.setName("Ben");
    // Write covers 6 to 17 Jan and Review covers 8 to 9 Jan, so Ann carries both assignments on
    // the overlapping days. Ben's only task falls on 13 to 14 Jan.
    assign(file, ann, "Write", 6, 17);
    assign(file, ann, "Review", 8, 9);
    assign(file, ben, "Test", 13, 14);
    FrameFixture.open(false, TestProjects.writeXml(file, folder.newFile("graph.xml")).getPath());

    ResourceGraphView graph = FrameFixture.onEdt(() -> {
      SPVFrame.navigate(SPVFrame.VIEW_RESOURCE_GRAPH, null);
      return (ResourceGraphView) SPVFrame.currentNavInfo.getTopView();
    });
    assertEquals("Ann", graph.getResource().getName());
    // Three period boundaries bracket the two allocation values. The first boundary is on or
    // before 6 Jan and the second is after it, so the first bucket holds the project's opening
    // week.
    assertEquals(3, graph.getPeriods().size());
    Date jan6 = Date.from(TestProjects.day(6).atZone(ZoneId.systemDefault()).toInstant());
    assertTrue(!graph.getPeriods().get(0).after(jan6) && graph.getPeriods().get(1).after(jan6));
    // Allocated units are given per period, with two values for three boundaries, and the 0.001
    // delta absorbs floating-point sums.
    assertArrayEquals(new double[] { 200, 100 }, graph.getAllocatedUnits(), 0.001);
    assertTrue(graph.getAllocatedUnits()[0] > graph.getMaxUnits());

    JScrollBar bar = graph.getLeftScrollBar();
    FrameFixture.onEdt(() -> {
      // DOWN is looked up in the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT input map and its bound action
      // is invoked directly, so no real focus or key event is needed.
      Object key = bar.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke("DOWN"));
      bar.getActionMap().get(key).actionPerformed(new ActionEvent(bar, ActionEvent.ACTION_PERFORMED, ""));
      return null;
    });
    assertEquals("Ben", graph.getResource().getName());
    // Ben has nothing in the first period and 100 in the second, which is where his 13 to 14 Jan
    // task lies.
    assertArrayEquals(new double[] { 0, 100 }, graph.getAllocatedUnits(), 0.001);
  }
}
