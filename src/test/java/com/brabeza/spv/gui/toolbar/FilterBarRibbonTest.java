package com.brabeza.spv.gui.toolbar;

import static com.brabeza.spv.FrameFixture.onEdt;
import static org.junit.Assert.assertEquals;

import com.brabeza.spv.FrameFixture;
import com.brabeza.spv.JFrameRibbonTest;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.TestProjects;
import com.brabeza.spv.gui.gantt.Gantt;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ribbon's filter combos act on the top Gantt's filter bar.
 */
public class FilterBarRibbonTest
{
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  /** Resource Bob in the ribbon leaves Bob's task and its summary. */
  @Test
  public void ribbonResourceComboFiltersTheGantt() throws Exception
  {
    FrameFixture.open(true, TestProjects.writeXml(TestProjects.smallProject(), tmp.newFile("small.xml")).getPath());
    Gantt gantt = (Gantt) SPVFrame.getTopView();
    int rows = onEdt(() -> {
      JFrameRibbonTest.ribbonJPanel1.getJPanelRibbon().jComboBoxResource.setSelectedItem("Bob");
      return gantt.getGanttTable().getRowCount();
    });
    assertEquals(2, rows);
    assertEquals("Build", gantt.getTaskTableModel().getValueAt(1, 1));
  }
}
