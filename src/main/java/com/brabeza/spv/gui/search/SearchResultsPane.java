package com.brabeza.spv.gui.search;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.gui.gantt.Gantt;
import com.brabeza.spv.prf.Preferences;
import com.brabeza.steelj.SearchResult;
import com.brabeza.steelj.SteelJTask;

import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * The list of search results: a row per match with its kind, its name as a link and what
 * matched. Following a task's link shows the task in the Gantt, a resource's link shows it in the
 * Resource Sheet.
 */
public class SearchResultsPane extends JEditorPane implements HyperlinkListener
{
  /** The longest part of a note shown. */
  private static final int NOTES_SHOWN = 80;

  /**
   * Set while a link is followed or while Back and Forward step through the history; links are
   * ignored then.
   */
  private static boolean handlingHyperlink = false;

  private Vector<SearchResult> results = new Vector<SearchResult>();

  public SearchResultsPane()
  {
    setContentType("text/html");
    setEditable(false);
    putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    setFont(UIManager.getFont("Label.font"));
    addHyperlinkListener(this);
  }

  public static void setHandlingHyperlink(boolean handling)
  {
    handlingHyperlink = handling;
  }

  /**
   * Lists the results; each link's address is the index of its result.
   */
  public void setResults(Vector<SearchResult> results)
  {
    this.results = results;
    SimpleDateFormat format = new SimpleDateFormat(Preferences.dateFormat().getValue());
    StringBuilder html = new StringBuilder("<html><body><h3>").append(escape(SPVStrings.getString("SEARCH_RESULTS")))
        .append("</h3><table cellspacing=0 cellpadding=3><tr>");
    for (String key : new String[] { "SEARCH_COL_KIND", "SEARCH_COL_NAME", "SEARCH_COL_MATCH" })
    {
      html.append("<th align=left>").append(escape(SPVStrings.getString(key))).append("</th>");
    }
    html.append("</tr>");
    for (int i = 0; i < results.size(); i++)
    {
      SearchResult result = results.get(i);
      html.append("<tr><td>").append(escape(SPVStrings.getString(result.isTask() ? "SEARCH_KIND_TASK" : "SEARCH_KIND_RESOURCE")))
          .append("</td><td><a href=\"").append(i).append("\">").append(escape(result.getName())).append("</a></td><td>")
          .append(escape(describe(result, format))).append("</td></tr>");
    }
    setText(html.append("</table></body></html>").toString());
    setCaretPosition(0);
  }

  /**
   * What matched, e.g. "Name; Start: 1/13/2025".
   */
  private static String describe(SearchResult result, SimpleDateFormat format)
  {
    StringBuilder text = new StringBuilder();
    SteelJTask task = result.getTask();
    for (SearchResult.Match match : result.getMatches())
    {
      if (text.length() > 0)
      {
        text.append("; ");
      }
      text.append(SPVStrings.getString("SEARCH_MATCH_" + match.name()));
      switch (match)
      {
      case NOTES:
        String notes = result.isTask() ? task.getMpxjTask().getNotes() : result.getResource().getMpxjResource().getNotes();
        notes = notes.trim().replaceAll("\\s+", " ");
        text.append(": ").append(notes.length() > NOTES_SHOWN ? notes.substring(0, NOTES_SHOWN) + "..." : notes);
        break;
      case START:
        text.append(": ").append(format.format(task.getStart()));
        break;
      case FINISH:
        text.append(": ").append(format.format(task.getFinish()));
        break;
      case RUNS:
        text.append(": ").append(format.format(task.getStart())).append(" - ").append(format.format(task.getFinish()));
        break;
      default:
        break;
      }
    }
    return text.toString();
  }

  private static String escape(String text)
  {
    return (text == null) ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  /**
   * Goes to the task in the Gantt or the resource in the Resource Sheet.
   */
  public void hyperlinkUpdate(HyperlinkEvent e)
  {
    if (handlingHyperlink || (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED))
    {
      return;
    }
    SearchResult result = results.get(Integer.parseInt(e.getDescription()));
    setHandlingHyperlink(true);
    try
    {
      if (result.isTask())
      {
        // The Gantt finds the task's row before it clears its filters, so the task is made a
        // visible row first: no filters, and the summaries above it expanded.
        Gantt gantt = SPVFrame.getGantt();
        gantt.filterBar().reset();
        for (SteelJTask parent = result.getTask().getParentTask(); parent != null; parent = parent.getParentTask())
        {
          gantt.getTaskTableModel().expandCollapseTask(parent.getUniqueId(), true);
        }
        gantt.filterRefresh(false, gantt.filterBar());
        SPVFrame.navigate(SPVFrame.VIEW_GANTT, result.getTask());
      }
      else
      {
        SPVFrame.navigate(SPVFrame.VIEW_RESOURCE_SHEET, result.getResource());
      }
    }
    finally
    {
      setHandlingHyperlink(false);
    }
  }
}
