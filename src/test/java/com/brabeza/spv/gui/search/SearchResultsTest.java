/*
 * Drives a search from the frame's text field through to the Gantt. It finds the field by its
 * SearchTextFieldKeyAdapter listener, types a query, presses Enter, and follows the first link in
 * the results pane. Before the link is followed, the Gantt is collapsed and filtered so that the
 * target task starts out hidden. find walks the component tree depth first to locate both the
 * field and the pane.
 */
package com.brabeza.spv.gui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabeza.spv.FrameFixture;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.TestProjects;
import com.brabeza.spv.facelift.JPanelRibbon;
import com.brabeza.spv.gui.gantt.Gantt;
import com.brabeza.steelj.SteelJTask;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.function.Predicate;

import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SearchResultsTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Enter in the search box lists the matches; following the first link shows its task in the
   * Gantt, also when a collapsed summary or a filter hid it.
   */
  @Test
  public void enterSearchesAndLinkGoesToTaskInGantt() throws Exception
  {
    String fileName = TestProjects.writeXml(TestProjects.smallProject(), folder.newFile("small.xml")).getPath();
    SPVFrame frame = FrameFixture.open(false, fileName);

    SearchResultsPane pane = FrameFixture.onEdt(() -> {
      // The search field is identified by the key listener it carries, not by name or position in
      // the layout.
      JTextField field = (JTextField) find(frame, c -> c instanceof JTextField
          && Arrays.stream(c.getKeyListeners()).anyMatch(l -> l instanceof SearchTextFieldKeyAdapter));
      field.setText("build");
      // A KEY_PRESSED event with VK_ENTER is dispatched on the event thread, reaching the field's
      // key listeners as a real key press would.
      field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
      return (SearchResultsPane) find(frame, c -> c instanceof SearchResultsPane);
    });
    assertEquals(SPVFrame.VIEW_SEARCH_RESULTS, SPVFrame.currentNavInfo.getTopView().getViewNum());

    // Build is under a collapsed summary and filtered out (not complete) when its link is followed.
    Gantt gantt = SPVFrame.getGantt();
    FrameFixture.onEdt(() -> {
      gantt.collapseAllTasks();
      gantt.filterBar().ribbonFilterSelected(JPanelRibbon.FilterTarget.STATUS, 1);
      // The first A tag in the results HTML gives the first match. Its href is passed as the
      // event's description, since the URL argument is null.
      HTMLDocument.Iterator link = ((HTMLDocument) pane.getDocument()).getIterator(HTML.Tag.A);
      String href = (String) link.getAttributes().getAttribute(HTML.Attribute.HREF);
      pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, href));
      return null;
    });
    assertTrue(SPVFrame.currentNavInfo.getTopView() instanceof Gantt);
    assertEquals("Build", ((SteelJTask) SPVFrame.currentNavInfo.getTopCenter()).getName());
    // Model row 2 maps to visible row 2 again, so following the link undid both the collapse and
    // the filter that had hidden Build.
    assertEquals(2, gantt.getTaskTableModel().getVisibleRowFromModelRow(2));
    // The selection is polled for up to 10000 ms instead of being read once.
    FrameFixture.waitFor(() -> gantt.getTable().getSelectedRow() == 2, 10000);
  }

  /**
   * Searches depth first, testing each child before its descendants, so the first match in
   * component order wins, and it returns null when nothing matches.
   */
  private static Component find(Container parent, Predicate<Component> test)
  {
    for (Component c : parent.getComponents())
    {
      Component found = test.test(c) ? c : (c instanceof Container) ? find((Container) c, test) : null;
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }
}
