package com.brabeza.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;

import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainWindowTest
{
  /**
   * Started with no file, the classic window comes up with its menus and toolbar, its views in the
   * centre, and asks for a file to open.
   */
  @Test
  public void classicWindowOpensWithMenusToolbarAndFileChooser() throws Exception
  {
    SPVFrame frame = FrameFixture.open(false, null);

    JMenuBar menuBar = FrameFixture.onEdt(frame::getJMenuBar);
    assertEquals(4, menuBar.getMenuCount());
    assertEquals(SPVStrings.getString("TOOLBAR_FILE"), menuBar.getMenu(0).getText());
    assertTrue(FrameFixture.onEdt(() -> SPVFrame.toolbarPanel.isShowing()));
    assertTrue(FrameFixture.onEdt(() -> SPVFrame.splitPane.isShowing()));

    Dialog chooser = FrameFixture.findDialog(SPVStrings.getString("OPEN_FILE_DLG_TITLE"), 10000);
    assertNotNull(chooser);
    SwingUtilities.invokeAndWait(() -> SPVFrame.mainJFileChooser.cancelSelection());
    assertTrue(frame.isShowing());
  }
}
