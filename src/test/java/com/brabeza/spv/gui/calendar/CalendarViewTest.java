/*
 * Opens the small plan as MPX in the classic frame once, moves to the calendar view and keeps it
 * for all tests. The tests read the month shown and the tasks placed on given days, click the
 * month toolbar's buttons, and dispatch clicks on a day cell to open the Date Detail pane. Most
 * tests navigate to the calendar first, since the run order of tests is not fixed.
 */
package com.brabeza.spv.gui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brabeza.spv.FrameFixture;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.TestProjects;
import com.brabeza.spv.gui.datedetail.DateDetailView;
import com.brabeza.spv.prf.Preferences;
import com.brabeza.steelj.SteelJTask;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CalendarViewTest
{
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();
  private static CalendarView calendar;

  @BeforeClass
  public static void openCalendar() throws Exception
  {
    String file = TestProjects.writeMpx(TestProjects.smallProject(), folder.newFile("small.mpx")).getPath();
    FrameFixture.open(false, file);
    // Navigation and the top view are read on the event thread; the top view after navigating is
    // the calendar.
    calendar = FrameFixture.onEdt(() -> {
      SPVFrame.navigate(SPVFrame.VIEW_CALENDAR, null);
      return (CalendarView) SPVFrame.currentNavInfo.getTopView();
    });
  }

  private static List<String> names(List<SteelJTask> tasks)
  {
    return tasks.stream().map(SteelJTask::getName).collect(Collectors.toList());
  }

  /** The calendar opens at the project's start and draws each task on the days it runs. */
  @Test
  public void placesTasksOnTheDaysTheyRun() throws Exception
  {
    assertEquals(YearMonth.of(2025, 1), calendar.month);
    assertEquals(List.of("Phase 1", "Design"), names(calendar.tasksOn(LocalDate.of(2025, 1, 8))));
    assertEquals(List.of("Phase 1", "Build"), names(calendar.tasksOn(LocalDate.of(2025, 1, 14))));
    // 17 January holds Build's last day and the Launch milestone at 17:00.
    assertEquals(List.of("Phase 1", "Build", "Launch"), names(calendar.tasksOn(LocalDate.of(2025, 1, 17))));
  }

  /** The toolbar, shown in the frame while the calendar is on top, steps the months. */
  @Test
  public void toolbarStepsMonths() throws Exception
  {
    JToolBar bar = calendar.getToolbars()[0];
    List<YearMonth> months = FrameFixture.onEdt(() -> {
      SPVFrame.navigate(SPVFrame.VIEW_CALENDAR, null);
      assertTrue(bar.isShowing());
      List<YearMonth> seen = new ArrayList<YearMonth>();
      // Clicks buttons 2, 0, 0, 1 in turn: January 2025 goes to February, back to January, back to
      // December 2024, then to January 2025 again.
      for (int button : new int[] { 2, 0, 0, 1 })
      {
        ((AbstractButton) bar.getComponent(button)).doClick();
        seen.add(calendar.month);
      }
      // Leaving the calendar removes its toolbar from the frame.
      SPVFrame.navigate(SPVFrame.VIEW_GANTT, null);
      assertFalse(bar.isShowing());
      return seen;
    });
    assertEquals(List.of(YearMonth.of(2025, 2), YearMonth.of(2025, 1), YearMonth.of(2024, 12), YearMonth.of(2025, 1)),
        months);
  }

  /**
   * A click on a day in nav mode (a double-click out of it) opens the Date Detail pane with the
   * tasks of that day, their start, finish and resources.
   */
  @Test
  public void clickOnDayOpensDateDetail() throws Exception
  {
    JTable table = FrameFixture.onEdt(() -> {
      SPVFrame.navigate(SPVFrame.VIEW_CALENDAR, null);
      // The month grid is the viewport view of the scroll pane that is the view's second
      // component.
      Component grid = ((JScrollPane) calendar.getView().getComponent(1)).getViewport().getView();
      Rectangle b = ((CalendarView.MonthGrid) grid).dayBounds(LocalDate.of(2025, 1, 14));
      // With Alt held, a single click opens nothing; without it, the same click opens Date Detail.
      click(grid, b, InputEvent.ALT_DOWN_MASK, 1);
      assertNull(SPVFrame.currentNavInfo.getBottomView());
      click(grid, b, 0, 1);
      assertSame(DateDetailView.instance(), SPVFrame.currentNavInfo.getBottomView());
      return find(DateDetailView.instance());
    });
    // Dates are formatted with the user's date format preference, so the expected strings follow
    // the same setting as the table.
    SimpleDateFormat format = new SimpleDateFormat(Preferences.dateFormat().getValue());
    assertEquals(2, table.getRowCount());
    assertEquals("Phase 1", table.getValueAt(0, 0));
    assertEquals("Build", table.getValueAt(1, 0));
    assertEquals(format.format(date(13)), table.getValueAt(1, 1));
    assertEquals(format.format(date(17)), table.getValueAt(1, 2));
    // Resource names here are joined by a comma and a space.
    assertEquals("Alice, Bob", table.getValueAt(1, 3));

    // Showing 8-14 January refills the same table, with Phase 1, Design and Build in its first
    // three rows.
    DateDetailView.show(new DateDetailView.DateAndTimeFrame(date(8), date(14)));
    assertEquals(List.of("Phase 1", "Design", "Build"), List.of(table.getValueAt(0, 0), table.getValueAt(1, 0),
        table.getValueAt(2, 0)));
  }

  private static Date date(int day)
  {
    // Timestamp.valueOf reads the LocalDateTime in the default zone, giving a Date at 8:00 on that
    // day.
    return java.sql.Timestamp.valueOf(TestProjects.day(day));
  }

  private static void click(Component c, Rectangle b, int modifiers, int count)
  {
    // Dispatched directly, the click is handled before dispatchEvent returns, at the centre of the
    // day's bounds.
    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), modifiers,
        (int) b.getCenterX(), (int) b.getCenterY(), count, false, MouseEvent.BUTTON1));
  }

  /**
   * Depth-first search returning the first JTable found, or null.
   */
  private static JTable find(Container c)
  {
    for (Component child : c.getComponents())
    {
      JTable t = child instanceof JTable ? (JTable) child : child instanceof Container ? find((Container) child) : null;
      if (t != null)
      {
        return t;
      }
    }
    return null;
  }
}
