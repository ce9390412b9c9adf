/*
 * Opens one frame on the small project, with Java preferences stored under the test's temporary
 * folder, and drives it as a user would. One test picks the yyyy-MM-dd date format in the
 * Preferences dialog reached through the View menu, then reads the Gantt's first Start cell as
 * rendered. The other sends F10 to the frame and checks that the debug flag flips. Menus, dialogs
 * and buttons are found by a depth-first search of the component tree. Dialogs are opened with
 * invokeLater so the test thread can find them while they show.
 */
package com.brabeza.spv.prf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brabeza.spv.FrameFixture;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.SPVUtils;
import com.brabeza.spv.TestProjects;
import com.brabeza.spv.gui.gantt.Gantt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * View > Preferences reaching the Gantt, and the F10 debug toggle, on one frame with the small project.
 */
public class PreferencesDialogTest
{
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  private static SPVFrame frame;

  @BeforeClass
  public static void open() throws Exception
  {
    // The settings are kept in the test's folder, not the user's.
    System.setProperty("java.util.prefs.userRoot", folder.newFolder("prefs").getPath());
    File xml = TestProjects.writeXml(TestProjects.smallProject(), new File(folder.getRoot(), "small.xml"));
    frame = FrameFixture.open(false, xml.getPath());
  }

  /**
   * Searches depth-first and returns the first component of the type in tree order, or null. When
   * text is given it casts the match to AbstractButton and also requires the button text to be
   * equal.
   */
  private static <T> T find(Container c, Class<T> type, String text)
  {
    for (Component child : c.getComponents())
    {
      if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
      {
        return type.cast(child);
      }
      T found = (child instanceof Container) ? find((Container) child, type, text) : null;
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }

  @Test
  public void chosenDateFormatShowsInTheGanttStartColumn() throws Exception
  {
    JMenu view = FrameFixture.onEdt(() -> frame.getJMenuBar().getMenu(2));
    AbstractButton prefs = find(view.getPopupMenu(), AbstractButton.class, SPVStrings.getString("MENU_PREFERENCES"));
    // Posted with invokeLater so this thread stays free to find the dialog; if the dialog is
    // modal, the click does not return until it closes.
    SwingUtilities.invokeLater(prefs::doClick);
    Dialog dialog = FrameFixture.findDialog(SPVStrings.getString("PREFS_TITLE"), 10000);
    FrameFixture.onEdt(() -> {
      find(dialog, JComboBox.class, null).setSelectedItem("yyyy-MM-dd");
      // The OK button is matched by the look-and-feel's own OK text, taken from UIManager.
      find(dialog, AbstractButton.class, UIManager.getString("OptionPane.okButtonText")).doClick();
      return null;
    });
    FrameFixture.waitFor(() -> !dialog.isShowing(), 10000);
    assertEquals(1, PreferencesDialog.DIALOG_STATUS);
    assertEquals(DateTimeFormats.YEAR, Preferences.dateFormatFirstElement().getValue());

    String start = FrameFixture.onEdt(() -> {
      JTable table = ((Gantt) SPVFrame.currentNavInfo.getTopView()).getTable();
      int col = table.getColumnModel().getColumnIndex("Start");
      // prepareRenderer gives the cell's text as it is shown on screen, not the model value.
      return ((JLabel) table.prepareRenderer(table.getCellRenderer(0, col), 0, col)).getText();
    });
    assertEquals("2025-01-06", start.trim());
  }

  @Test
  public void f10TogglesDebugMode() throws Exception
  {
    // Debug mode is global, so the test checks only that F10 inverts whatever state it found.
    boolean before = SPVUtils.isDebugModeEnabled();
    SwingUtilities.invokeLater(() -> frame.dispatchEvent(
        new KeyEvent(frame, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F10, KeyEvent.CHAR_UNDEFINED)));
    // A null title accepts the first dialog that appears.
    Dialog report = FrameFixture.findDialog(null, 10000);
    assertNotNull(report);
    FrameFixture.onEdt(() -> {
      report.dispose();
      return null;
    });
    assertEquals(!before, SPVUtils.isDebugModeEnabled());
  }
}
