/*
 * Stand-in for the maker's schedule library (com.brabeza.steelj), written as a small layer over
 * MPXJ: searches the tasks and resources of a file.
 */
package com.brabeza.steelj;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.brabeza.spv.prf.DateTimeFormats;
import com.brabeza.steelj.SearchResult.Match;

public class SearchManager
{
  /** Search types: the index of the search kind chosen on the toolbar. */
  public static final int SEARCH_ALL = 0;
  public static final int SEARCH_RESOURCES = 1;
  public static final int SEARCH_TASKS = 2;
  public static final int SEARCH_NOTES = 3;
  public static final int SEARCH_DATES = 4;

  private static final Pattern DATE = Pattern.compile("(\\d{1,4})\\W+(\\d{1,4})\\W+(\\d{1,4})");

  /**
   * Finds the tasks, then the resources, that match text: Tasks and Resources look in their
   * names, Notes in the notes of both, Dates reads text as a date in dateOrder (0 month-day-year,
   * 1 day-month-year, 2 year-month-day) and finds the tasks that run on that day; All does all of
   * these. Names and notes match a case-insensitive substring. Blank tasks are skipped.
   */
  public Vector<SearchResult> search(String text, int searchType, int dateOrder, SteelJFile file)
  {
    Vector<SearchResult> results = new Vector<SearchResult>();
    String lower = text.toLowerCase(Locale.ROOT);
    boolean all = searchType == SEARCH_ALL;
    boolean notes = all || searchType == SEARCH_NOTES;
    LocalDate day = (all || searchType == SEARCH_DATES) ? parseDate(text, dateOrder) : null;

    for (SteelJTask task : file.getAllTasks())
    {
      if (task.isBlank())
      {
        continue;
      }
      EnumSet<Match> matches = EnumSet.noneOf(Match.class);
      if ((all || searchType == SEARCH_TASKS) && contains(task.getName(), lower))
      {
        matches.add(Match.NAME);
      }
      if (notes && contains(task.getMpxjTask().getNotes(), lower))
      {
        matches.add(Match.NOTES);
      }
      if (day != null)
      {
        addDateMatches(matches, day, task.getMpxjTask().getStart(), task.getMpxjTask().getFinish());
      }
      if (!matches.isEmpty())
      {
        results.add(new SearchResult(task, null, matches));
      }
    }

    for (SteelJResource resource : file.getAllResources())
    {
      EnumSet<Match> matches = EnumSet.noneOf(Match.class);
      if ((all || searchType == SEARCH_RESOURCES) && contains(resource.getName(), lower))
      {
        matches.add(Match.NAME);
      }
      if (notes && contains(resource.getMpxjResource().getNotes(), lower))
      {
        matches.add(Match.NOTES);
      }
      if (!matches.isEmpty())
      {
        results.add(new SearchResult(null, resource, matches));
      }
    }
    return results;
  }

  private static boolean contains(String value, String lowerText)
  {
    return value != null && value.toLowerCase(Locale.ROOT).contains(lowerText);
  }

  /**
   * Start and finish when day is one of them, otherwise RUNS when the task runs over day.
   */
  private static void addDateMatches(EnumSet<Match> matches, LocalDate day, LocalDateTime start, LocalDateTime finish)
  {
    if (start == null || finish == null)
    {
      return;
    }
    if (day.equals(start.toLocalDate()))
    {
      matches.add(Match.START);
    }
    if (day.equals(finish.toLocalDate()))
    {
      matches.add(Match.FINISH);
    }
    if (!matches.contains(Match.START) && !matches.contains(Match.FINISH) && day.isAfter(start.toLocalDate())
        && day.isBefore(finish.toLocalDate()))
    {
      matches.add(Match.RUNS);
    }
  }

  /**
   * Three numbers of up to four digits split by other signs, e.g. 1/14/2025, in dateOrder; a
   * two-digit year is in 2000-2099. Null when text is not such a date.
   */
  static LocalDate parseDate(String text, int dateOrder)
  {
    Matcher m = DATE.matcher(text.trim());
    if (!m.matches())
    {
      return null;
    }
    int first = Integer.parseInt(m.group(1));
    int second = Integer.parseInt(m.group(2));
    int third = Integer.parseInt(m.group(3));
    int year = (dateOrder == DateTimeFormats.ORDER_YMD) ? first : third;
    int month = (dateOrder == DateTimeFormats.ORDER_MDY) ? first : second;
    int dayOfMonth = (dateOrder == DateTimeFormats.ORDER_MDY) ? second : (dateOrder == DateTimeFormats.ORDER_DMY) ? first : third;
    try
    {
      return LocalDate.of(year < 100 ? year + 2000 : year, month, dayOfMonth);
    }
    catch (DateTimeException e)
    {
      return null;
    }
  }
}
