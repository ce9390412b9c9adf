/*
 * Opens the small project in the frame and navigates to the Resource Sheet, with the second
 * resource as the navigation target. It checks the table's rows, its selection, and the text that
 * Copy places on the system clipboard. Navigation and Copy run on the event thread, and the
 * clipboard is read afterwards.
 */
package com.brabeza.spv.gui.resourcesheet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.brabeza.spv.FrameFixture;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.TestProjects;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceSheetTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Navigating to the sheet with a resource shows one row per resource, selects that resource's
   * row, and Copy puts the selected cells on the clipboard, tab separated.
   */
  @Test
  public void sheetListsResourcesSelectsTheNavigatedOneAndCopiesIt() throws Exception
  {
    FrameFixture.open(false, TestProjects.writeXml(TestProjects.smallProject(), folder.newFile("small.xml")).getPath());
    ResourceSheet sheet = FrameFixture.onEdt(() -> {
      // Index 1 of getAllResources is Bob, the second of the two rows, which is why row 1 must end
      // up selected.
      SPVFrame.navigate(SPVFrame.VIEW_RESOURCE_SHEET, SPVFrame.getSteeljFile().getAllResources().get(1));
      return (ResourceSheet) SPVFrame.currentNavInfo.getTopView();
    });
    JTable table = sheet.getResourceSheetTable();
    assertEquals(2, table.getRowCount());
    Object[] alice = new Object[11];
    for (int c = 0; c < 11; c++)
    {
      // Eleven columns are read from row 0, and null entries are cells that have no value.
      alice[c] = table.getValueAt(0, c);
    }
    assertArrayEquals(new Object[] { 1, "Alice", "Work", null, null, "100%", null, null, null, null, "Standard" }, alice);
    assertArrayEquals(new int[] { 1 }, table.getSelectedRows());

    FrameFixture.onEdt(() -> {
      sheet.copyActionPerformed();
      return null;
    });
    // Null cells copy as empty strings, so each blank column adds only a tab. Bob's row gives 11
    // fields joined by 10 tabs.
    assertEquals("2\tBob\tWork\t\t\t100%\t\t\t\t\tStandard",
        Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
  }
}
