package com.brabeza.spv.facelift;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The ribbon of the ribbon UI: view buttons, zoom, expand/collapse, copy, mode and filters.
 */
@SuppressWarnings("serial")
public class JPanelRibbon extends JPanel
{
  public JButton jButtonGanttChart = new JButton();
  public JButton jButtonTimeline = new JButton();
  public JButton jButtonNetworkDiagram = new JButton();
  public JButton jButtonResourceSheet = new JButton();
  public JButton jButtonResourceUsage = new JButton();
  public JButton jButtonTaskUsage = new JButton();
  public JButton jButtonResourceGraph = new JButton();
  public JButton jButtonCalendar = new JButton();
  public JButton jButtonMoreViews = new JButton();
  public JButton jButtonZoom = new JButton();
  public JButton jButtonZoomIn = new JButton();
  public JButton jButtonZoomOut = new JButton();
  public JButton jButtonExpand = new JButton();
  public JButton jButtonCollapse = new JButton();
  public JButton jButtonCopy = new JButton();
  public JButton jButtonSelectAll = new JButton();
  public JButton jButtonBrowseDetail = new JButton();
  public JButton jButtonSelectCells = new JButton();
  public JButton jButtonCloseDetail = new JButton();
  public JRadioButton jRadioButtonBrowseDetail = new JRadioButton();
  public JRadioButton jRadioButtonSelectCells = new JRadioButton();
  public JComboBox jComboBoxStatus = new JComboBox();
  public JComboBox jComboBoxType = new JComboBox();
  public JComboBox jComboBoxLevel = new JComboBox();
  public JComboBox jComboBoxDate = new JComboBox();
  public JComboBox jComboBoxResource = new JComboBox();
  public JCheckBox jCheckBoxHighlight = new JCheckBox();
  public JLabel jLabelStatus = new JLabel();
  public JLabel jLabelType = new JLabel();
  public JLabel jLabelLevel = new JLabel();
  public JLabel jLabelDate = new JLabel();
  public JLabel jLabelResource = new JLabel();

  public void moreViewsReset()
  {
  }

  public void moreViewsAddItem(String name, Action action)
  {
  }

  public void reset()
  {
  }

  public void setJComboBoxResource(JComboBox comboBox)
  {
  }
}
