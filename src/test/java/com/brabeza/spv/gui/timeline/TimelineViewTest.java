package com.brabeza.spv.gui.timeline;

import static org.junit.Assert.assertEquals;

import com.brabeza.spv.FrameFixture;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.TestProjects;
import com.brabeza.steelj.SteelJTask;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TimelineViewTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * The small project, with a level-2 milestone added at 10 Jan 17:00 (last in the file), puts its top-level
   * tasks and its milestones on the timeline. Phase 1 starts the band and Launch ends it, so the
   * added milestone sits at 105/273 of the way between them.
   */
  @Test
  public void topLevelTasksAndMilestonesArePlacedByDate() throws Exception
  {
    ProjectFile file = TestProjects.smallProject();
    Task phase = file.getTaskByID(Integer.valueOf(1));
    Task done = phase.addTask();
    done.setName("Design done");
    done.setMilestone(true);
    done.setStart(TestProjects.day(10).withHour(17));
    done.setFinish(done.getStart());
    done.setDuration(Duration.getInstance(0, TimeUnit.DAYS));
    FrameFixture.open(false, TestProjects.writeXml(file, folder.newFile("small.xml")).getPath());

    TimelineView timeline = FrameFixture.onEdt(() -> {
      SPVFrame.navigate(SPVFrame.VIEW_TIMELINE, null);
      return (TimelineView) SPVFrame.currentNavInfo.getTopView();
    });
    List<String> names = new ArrayList<String>();
    for (SteelJTask task : timeline.getTimelineTasks())
    {
      names.add(task.getName());
    }
    assertEquals(List.of("Phase 1", "Launch", "Design done"), names);

    List<SteelJTask> tasks = timeline.getTimelineTasks();
    Rectangle phaseBar = timeline.getTaskBounds(tasks.get(0));
    double left = phaseBar.x;
    double right = timeline.getTaskBounds(tasks.get(1)).getCenterX();
    assertEquals(left + (right - left) * 105 / 273, timeline.getTaskBounds(tasks.get(2)).getCenterX(), 1.0);
  }
}
