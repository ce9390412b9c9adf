package com.brabeza.steelj;

import static org.junit.Assert.assertEquals;

import com.brabeza.spv.TestProjects;
import com.brabeza.spv.prf.DateTimeFormats;

import java.util.Vector;

import net.sf.mpxj.ProjectFile;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SearchManagerTest
{
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  private static SteelJFile file;

  /** The small project, with notes on Design that name Bob. */
  @BeforeClass
  public static void load() throws Exception
  {
    ProjectFile project = TestProjects.smallProject();
    project.getTaskByID(Integer.valueOf(2)).setNotes("Ask Bob about the drawings");
    file = new SteelJFile();
    file.load(TestProjects.writeXml(project, folder.newFile("small.xml")).getPath(), false);
  }

  /** The results as "Name MATCHES" strings. */
  private static String search(String text, int type, int order)
  {
    Vector<String> found = new Vector<String>();
    for (SearchResult r : file.getSearchManager().search(text, type, order, file))
    {
      found.add(r.getName() + " " + r.getMatches());
    }
    return found.toString();
  }

  /**
   * Names match by case-insensitive substring in their own kind, notes in Notes, and All looks
   * in both, tasks first.
   */
  @Test
  public void namesAndNotesByKind()
  {
    assertEquals("[Bob [NAME]]", search("BOB", SearchManager.SEARCH_RESOURCES, DateTimeFormats.ORDER_MDY));
    assertEquals("[]", search("bob", SearchManager.SEARCH_TASKS, DateTimeFormats.ORDER_MDY));
    assertEquals("[Build [NAME]]", search("uil", SearchManager.SEARCH_TASKS, DateTimeFormats.ORDER_MDY));
    assertEquals("[Design [NOTES]]", search("drawings", SearchManager.SEARCH_NOTES, DateTimeFormats.ORDER_MDY));
    assertEquals("[Design [NOTES], Bob [NAME]]", search("bob", SearchManager.SEARCH_ALL, DateTimeFormats.ORDER_MDY));
  }

  /**
   * A date is read in the preferred order and finds the tasks that run on that day, telling a
   * start or finish on it; All searches dates too.
   */
  @Test
  public void datesInEachOrder()
  {
    assertEquals("[Phase 1 [RUNS], Build [RUNS]]", search("1/14/2025", SearchManager.SEARCH_DATES, DateTimeFormats.ORDER_MDY));
    assertEquals("[Phase 1 [FINISH], Build [FINISH], Launch [START, FINISH]]", search("17.1.25", SearchManager.SEARCH_ALL, DateTimeFormats.ORDER_DMY));
    assertEquals("[Phase 1 [RUNS], Build [START]]", search("2025-01-13", SearchManager.SEARCH_DATES, DateTimeFormats.ORDER_YMD));
  }

  /** Text that matches nothing, and a date that is no date, find nothing. */
  @Test
  public void missesFindNothing()
  {
    assertEquals("[]", search("zzz", SearchManager.SEARCH_ALL, DateTimeFormats.ORDER_MDY));
    assertEquals("[]", search("14/1/2025", SearchManager.SEARCH_DATES, DateTimeFormats.ORDER_MDY));
    assertEquals("[]", search("1/14/2025", SearchManager.SEARCH_NOTES, DateTimeFormats.ORDER_MDY));
  }
}
