/*
 * Loads the small test project from a temporary XML file into a NetworkDiagramView that is not
 * placed in any frame. It then checks the grid placement and links the view derives, and how the
 * pane's size and the scale respond to zoom. loadSmall prepares every view in a fixed order: it
 * loads the file, initializes the view, and only then hands the view the loaded file.
 */
package com.brabeza.spv.gui.networkdiagram;

import static org.junit.Assert.assertEquals;

import com.brabeza.spv.TestProjects;
import com.brabeza.steelj.SteelJFile;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NetworkDiagramViewTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Writes the small project to small.xml in this test's temporary folder and loads it with false
   * as the second argument. It returns a view that was initialized before it received the loaded
   * file.
   */
  private NetworkDiagramView loadSmall() throws Exception
  {
    SteelJFile file = new SteelJFile();
    file.load(TestProjects.writeXml(TestProjects.smallProject(), folder.newFile("small.xml")).getPath(), false);
    NetworkDiagramView view = new NetworkDiagramView();
    view.initialize();
    view.fileLoaded(file);
    return view;
  }

  /** Columns follow the links; rows follow the task order within a column. */
  @Test
  public void tasksLandInColumnsByDependencyOrderAndLinksJoinThem() throws Exception
  {
    NetworkDiagramView view = loadSmall();
    // Placement is computed starting from index 0, and the column and row getters below are read
    // only after this call.
    view.taskRowColumnFind(0);
    List<String> places = new ArrayList<String>();
    for (int i = 0; i < view.getTasks().size(); i++)
    {
      // Each entry reads name, then column,row, and task index i also indexes the column and row
      // getters.
      places.add(view.getTasks().get(i).getName() + " " + view.getColumn(i) + "," + view.getRow(i));
    }
    assertEquals("[Phase 1 0,0, Design 0,1, Build 1,0, Launch 2,0]", places.toString());

    List<String> links = new ArrayList<String>();
    for (int[] link : view.getLinks())
    {
      // Each link is a pair of task indices, source first, so Design->Build means link[0] is
      // Design's index and link[1] is Build's.
      links.add(view.getTasks().get(link[0]).getName() + "->" + view.getTasks().get(link[1]).getName());
    }
    assertEquals("[Design->Build, Build->Launch]", links.toString());
  }

  /** The pane at 100% is twice its size at 50%; Zoom In and Out step within 0 to 4. */
  @Test
  public void paneSizeFollowsTheZoom() throws Exception
  {
    NetworkDiagramView view = loadSmall();
    NetworkDiagramView.NetworkDiagramPane pane = view.getNetworkDiagramPane();
    // The test treats scale 4 as 100% and scale 2 as 50%, and calls setPanelSize after each
    // setScale so the preferred size reflects the new scale.
    view.setScale(4);
    pane.setPanelSize();
    Dimension full = pane.getPreferredSize();
    view.setScale(2);
    pane.setPanelSize();
    Dimension half = pane.getPreferredSize();
    // A delta of one pixel allows for rounding when the full size is odd.
    assertEquals(full.width, 2 * half.width, 1);
    assertEquals(full.height, 2 * half.height, 1);

    // Zooming in from scale 2 steps up to 3, while zooming out at the floor of 0 stays at 0.
    view.zoomPressed(true);
    assertEquals(3, view.getScale());
    view.setScale(0);
    view.zoomPressed(false);
    assertEquals(0, view.getScale());
  }
}
