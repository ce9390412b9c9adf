package com.brabeza.spv.facelift;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The whole window of the ribbon UI: title bar, window controls, file panel, ribbon and content.
 */
@SuppressWarnings("serial")
public class JPanelViewer extends JPanel
{
  /**
   * The file panel: open, print, export and save as XML.
   */
  public class JPanelFile extends JPanel
  {
    public JButton jButtonPrint = new JButton();
    public JButton jButtonExportCSV = new JButton();
    public JButton jButtonExportHTML = new JButton();
    public JButton jButtonSaveAsXML = new JButton();
  }

  public JButton jButtonBack = new JButton();
  public JButton jButtonForward = new JButton();
  public JButton jButtonPrint = new JButton();
  public JPanelRibbon jPanelRibbon = new JPanelRibbon();
  public JPanelFile jPanelFile = new JPanelFile();
  public JPanel jWindowControls = new JPanel();
  private final JPanel titleBar = new JPanel();

  public JPanelViewer()
  {
    super(new BorderLayout());
    add(titleBar, BorderLayout.NORTH);
  }

  public JPanelRibbon getJPanelRibbon()
  {
    return jPanelRibbon;
  }

  public Component getTitleBar()
  {
    return titleBar;
  }

  public void setContent(JSplitPane content)
  {
    add(content, BorderLayout.CENTER);
  }

  public void setFilename(String fileName)
  {
  }

  public void setUsername(String userName)
  {
  }

  public void setTimeline()
  {
  }

  public void removeTimeline()
  {
  }
}
