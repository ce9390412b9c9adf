package com.brabeza.spv.gui.networkdiagram;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.io.FileLoadListener;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJView;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The Network Diagram view: a box per task, in columns by dependency order.
 */
public class NetworkDiagramView implements SPVView, FileLoadListener
{
  /**
   * The pane the boxes and links are drawn on.
   */
  @SuppressWarnings("serial")
  public class NetworkDiagramPane extends JPanel
  {
    public void initialize()
    {
    }

    public void setPanelSize()
    {
    }

    public void setDirty(boolean dirty)
    {
    }
  }

  private NetworkDiagramPane pane;
  private JScrollPane scrollPane;

  public void initialize()
  {
    pane = new NetworkDiagramPane();
    scrollPane = new JScrollPane(pane);
  }

  public void taskRowColumnFind(int index)
  {
  }

  public void update()
  {
  }

  public NetworkDiagramPane getNetworkDiagramPane()
  {
    return pane;
  }

  public JScrollPane getNetworkScrollPane()
  {
    return scrollPane;
  }

  public void fileLoaded(SteelJFile steeljFile)
  {
  }

  public int getViewNum()
  {
    return SPVFrame.VIEW_NETWORK_DIAGRAM;
  }

  public JComponent getView()
  {
    return scrollPane;
  }

  public SteelJView getSteelJView()
  {
    return null;
  }
}
