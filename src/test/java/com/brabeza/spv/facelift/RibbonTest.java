package com.brabeza.spv.facelift;

import static com.brabeza.spv.FrameFixture.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brabeza.spv.FrameFixture;
import com.brabeza.spv.JFrameRibbonTest;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.TestProjects;
import com.brabeza.spv.gui.Zoomable;
import com.brabeza.spv.gui.gantt.Gantt;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ribbon frame with the small project open, driven through the ribbon's own controls.
 */
public class RibbonTest
{
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  private static JPanelRibbon ribbon;

  @BeforeClass
  public static void openSmallProject() throws Exception
  {
    File file = TestProjects.writeXml(TestProjects.smallProject(), folder.newFile("small.xml"));
    // started with no file, the controls that wait for one are disabled until it is chosen
    FrameFixture.open(true, null);
    JDialog dialog = (JDialog) FrameFixture.findDialog(SPVStrings.getString("OPEN_FILE_DLG_TITLE"), 10000);
    assertFalse(onEdt(() -> JFrameRibbonTest.ribbonJPanel1.jButtonPrint.isEnabled()));
    onEdt(() -> {
      JFileChooser chooser = (JFileChooser) dialog.getContentPane().getComponent(0);
      chooser.setSelectedFile(file);
      chooser.approveSelection();
      return null;
    });
    FrameFixture.waitFor(SPVFrame::hasOpenedFile, 30000);
    assertTrue(onEdt(() -> JFrameRibbonTest.ribbonJPanel1.jButtonPrint.isEnabled()));
    ribbon = JFrameRibbonTest.ribbonJPanel1.getJPanelRibbon();
  }

  private static void choose(JPopupMenu menu, String text)
  {
    for (int i = 0; i < menu.getComponentCount(); i++)
    {
      if (menu.getComponent(i) instanceof JMenuItem && ((JMenuItem) menu.getComponent(i)).getText().equals(text))
      {
        ((JMenuItem) menu.getComponent(i)).doClick();
        menu.setVisible(false);
        return;
      }
    }
    throw new AssertionError(text + " is not in the menu");
  }

  /** A view button shows its view and names it in the title bar; Back returns to the view before. */
  @Test
  public void viewButtonShowsTheViewAndBackReturns() throws Exception
  {
    onEdt(() -> {
      ribbon.jButtonGanttChart.doClick();
      ribbon.jButtonResourceSheet.doClick();
      return null;
    });
    assertEquals(SPVFrame.VIEW_RESOURCE_SHEET, SPVFrame.getTopView().getViewNum());
    assertEquals("small.xml - Resource Sheet", JFrameRibbonTest.ribbonJPanel1.jLabelTitle.getText());
    onEdt(() -> {
      JFrameRibbonTest.ribbonJPanel1.jButtonBack.doClick();
      return null;
    });
    assertEquals(SPVFrame.VIEW_GANTT, SPVFrame.getTopView().getViewNum());
  }

  /** More Views lists the Task Sheet, and choosing it shows that Gantt. */
  @Test
  public void moreViewsShowsTheChosenGantt() throws Exception
  {
    onEdt(() -> {
      ribbon.jButtonMoreViews.doClick();
      choose(ribbon.moreViewsMenu, "Task Sheet");
      return null;
    });
    assertEquals("Task Sheet", ((Gantt) SPVFrame.getTopView()).getName());
  }

  /** A zoom level from the Zoom popup sets the Gantt's scale; Zoom In and Zoom Out step it. */
  @Test
  public void zoomControlsChangeTheGanttScale() throws Exception
  {
    Zoomable gantt = onEdt(() -> {
      ribbon.jButtonGanttChart.doClick();
      ribbon.jButtonZoom.doClick();
      choose(ribbon.zoomLevels, "Monthly");
      return (Zoomable) SPVFrame.getTopView();
    });
    assertEquals(1, gantt.getScale());
    onEdt(() -> {
      ribbon.jButtonZoomIn.doClick();
      return null;
    });
    assertEquals(0, gantt.getScale());
    onEdt(() -> {
      ribbon.jButtonZoomOut.doClick();
      ribbon.jButtonZoomOut.doClick();
      return null;
    });
    assertEquals(2, gantt.getScale());

    // the popup marks the top view's own level: the network diagram opens at 100%
    String selected = onEdt(() -> {
      ribbon.jButtonNetworkDiagram.doClick();
      ribbon.jButtonZoom.doClick();
      ribbon.zoomLevels.setVisible(false);
      for (int i = 0; i < ribbon.zoomLevels.getComponentCount(); i++)
      {
        JMenuItem item = (JMenuItem) ribbon.zoomLevels.getComponent(i);
        if (item.isSelected())
        {
          return item.getText();
        }
      }
      return null;
    });
    assertEquals("100%", selected);
  }

  /** Select Cells and Browse Detail switch the frame's mode, the radio buttons following. */
  @Test
  public void modeButtonsSwitchTheMode() throws Exception
  {
    onEdt(() -> {
      ribbon.jButtonSelectCells.doClick();
      return null;
    });
    assertFalse(SPVFrame.isNavModeEnabled());
    assertTrue(ribbon.jRadioButtonSelectCells.isSelected());
    onEdt(() -> {
      ribbon.jRadioButtonBrowseDetail.doClick();
      return null;
    });
    assertTrue(SPVFrame.isNavModeEnabled());
    assertTrue(ribbon.jRadioButtonBrowseDetail.isSelected());
  }
}
