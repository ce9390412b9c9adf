/*
 * Builds the shared test plan in memory with MPXJ and writes it out as MSPDI XML or MPX, so each
 * test reads the same plan back through the program's own loaders. Every date comes from day(), so
 * starts fall at 8:00 and finishes are moved to 17:00.
 */
package com.brabeza.spv;

import java.io.File;
import java.time.LocalDateTime;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Relation;
import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mpx.MPXWriter;
import net.sf.mpxj.mspdi.MSPDIWriter;

/**
 * Writes the small project the tests read, with MPXJ: a summary "Phase 1" (ID 1) over "Design"
 * (ID 2, 6-10 Jan 2025, 50% done, Alice) and "Build" (ID 3, 13-17 Jan, after Design, critical,
 * Alice and Bob), then the milestone "Launch" (ID 4, 17 Jan, after Build).
 */
public class TestProjects
{
  /**
   * A new ProjectFile on each call; the project start of 6 January is what the frame reports as
   * the start date and where the calendar opens.
   */
  public static ProjectFile smallProject()
  {
    ProjectFile file = new ProjectFile();
    file.getProjectProperties().setStartDate(day(6));

    // Alice is added first, so she is resource 0 when read back.
    Resource alice = file.addResource();
    alice.setName("Alice");
    Resource bob = file.addResource();
    bob.setName("Bob");

    Task phase = file.addTask();
    phase.setName("Phase 1");
    phase.setSummary(true);
    phase.setStart(day(6));
    // Ten days span two working weeks, 6-10 and 13-17 January, matching the two children below.
    phase.setFinish(day(17).withHour(17));
    phase.setDuration(Duration.getInstance(10, TimeUnit.DAYS));

    // Adding through the phase nests the task at outline level 2; Launch, added to the file, stays
    // at level 1.
    Task design = phase.addTask();
    design.setName("Design");
    setDates(design, 6, 10, 5);
    design.setPercentageComplete(Double.valueOf(50));
    ResourceAssignment assignment = design.addResourceAssignment(alice);
    assignment.setUnits(Double.valueOf(100));
    // 40 hours is five 8-hour days at 100% units.
    assignment.setWork(Duration.getInstance(40, TimeUnit.HOURS));
    assignment.setStart(day(6));
    assignment.setFinish(day(10).withHour(17));

    Task build = phase.addTask();
    build.setName("Build");
    setDates(build, 13, 17, 5);
    build.setCritical(true);
    build.addPredecessor(new Relation.Builder().predecessorTask(design));
    for (Resource r : new Resource[] { alice, bob })
    {
      ResourceAssignment a = build.addResourceAssignment(r);
      a.setUnits(Double.valueOf(100));
      a.setWork(Duration.getInstance(40, TimeUnit.HOURS));
      a.setStart(day(13));
      a.setFinish(day(17).withHour(17));
    }

    Task launch = file.addTask();
    launch.setName("Launch");
    launch.setMilestone(true);
    // Start and finish are the same instant with zero duration, so the milestone sits at the end
    // of Build's last day.
    launch.setStart(day(17).withHour(17));
    launch.setFinish(day(17).withHour(17));
    launch.setDuration(Duration.getInstance(0, TimeUnit.DAYS));
    launch.addPredecessor(new Relation.Builder().predecessorTask(build));
    return file;
  }

  /**
   * The duration is set as given and not derived from the two dates.
   */
  private static void setDates(Task task, int startDay, int finishDay, int days)
  {
    task.setStart(day(startDay));
    task.setFinish(day(finishDay).withHour(17));
    task.setDuration(Duration.getInstance(days, TimeUnit.DAYS));
  }

  /** 8:00 on the given day of January 2025. */
  public static LocalDateTime day(int dayOfJanuary)
  {
    return LocalDateTime.of(2025, 1, dayOfJanuary, 8, 0);
  }

  public static File writeXml(ProjectFile project, File file) throws Exception
  {
    new MSPDIWriter().write(project, file.getPath());
    return file;
  }

  public static File writeMpx(ProjectFile project, File file) throws Exception
  {
    new MPXWriter().write(project, file.getPath());
    return file;
  }
}
