package com.brabeza.spv.facelift;

import com.brabeza.spv.JFrameRibbonTest;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVFrameMenu;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.gui.CopyCapable;
import com.brabeza.spv.gui.Zoomable;
import com.brabeza.spv.gui.resourcegraph.ResourceGraphView;
import com.brabeza.spv.gui.toolbar.HasFilterBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingConstants;

/**
 * The ribbon of the ribbon UI: the view buttons and More Views, zoom, expand/collapse, copy and
 * close detail, Browse Detail / Select Cells mode, and the filter controls. Each control runs what
 * the classic UI runs for the same job; SPVFrame and JFrameRibbonTest enable and disable them.
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class JPanelRibbon extends JPanel
{
  /**
   * The seam to the filters: a top view's filter bar that implements this follows the ribbon's
   * filter controls. Each change of a combo hands its selected index on, and the Highlight box
   * hands on 1 when checked and 0 when not.
   */
  public interface FilterTarget
  {
    int STATUS = 0, TYPE = 1, LEVEL = 2, DATE = 3, RESOURCE = 4, HIGHLIGHT = 5;

    void ribbonFilterSelected(int filter, int index);
  }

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
  public JComboBox jComboBoxStatus = new JComboBox(SPVStrings.getString("RIBBON_STATUS_ITEMS").split("\\|"));
  public JComboBox jComboBoxType = new JComboBox(SPVStrings.getString("RIBBON_TYPE_ITEMS").split("\\|"));
  public JComboBox jComboBoxLevel = new JComboBox();
  public JComboBox jComboBoxDate = new JComboBox();
  public JComboBox jComboBoxResource = new JComboBox();
  public JCheckBox jCheckBoxHighlight = new JCheckBox();
  public JLabel jLabelStatus = new JLabel();
  public JLabel jLabelType = new JLabel();
  public JLabel jLabelLevel = new JLabel();
  public JLabel jLabelDate = new JLabel();
  public JLabel jLabelResource = new JLabel();

  // the line between groups and above the filters
  private static final Color LINE = new Color(177, 181, 186);
  // the groups of controls side by side
  private final JPanel groups = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
  final JPopupMenu moreViewsMenu = new JPopupMenu();
  final JPopupMenu zoomLevels = new JPopupMenu();
  private final JComboBox[] filterCombos = { jComboBoxStatus, jComboBoxType, jComboBoxLevel, jComboBoxDate, jComboBoxResource };
  // true while the ribbon sets its own filter controls, so nothing is handed on
  private boolean quiet;

  public JPanelRibbon()
  {
    super(new BorderLayout());
    setOpaque(false);
    groups.setOpaque(false);
    add(groups, BorderLayout.CENTER);

    JPanel views = new JPanel(new GridLayout(3, 3));
    views.add(button(jButtonGanttChart, "VIEW_MENU_GANTT_CHART", e -> view(SPVFrame.VIEW_GANTT)));
    views.add(button(jButtonResourceSheet, "VIEW_MENU_RESOURCE_SHEET", e -> view(SPVFrame.VIEW_RESOURCE_SHEET)));
    views.add(button(jButtonTaskUsage, "VIEW_MENU_TASK_USAGE", e -> view(SPVFrame.VIEW_TASK_USAGE)));
    views.add(button(jButtonTimeline, "VIEW_MENU_TIMELINE", e -> view(SPVFrame.VIEW_TIMELINE)));
    views.add(button(jButtonResourceUsage, "VIEW_MENU_RESOURCE_USAGE", e -> view(SPVFrame.VIEW_RESOURCE_USAGE)));
    views.add(button(jButtonResourceGraph, "VIEW_MENU_RESOURCE_GRAPH", e -> {
      view(SPVFrame.VIEW_RESOURCE_GRAPH);
      // as the classic button does, once the graph is shown
      if (SPVFrame.getTopView() instanceof ResourceGraphView)
      {
        ((ResourceGraphView) SPVFrame.getTopView()).getLeftScrollBar().requestFocus();
      }
    }));
    views.add(button(jButtonNetworkDiagram, "VIEW_MENU_NETWORK_DIAGRAM",
        e -> ((JFrameRibbonTest) SPVFrame.spvFrame).networkDiagramView(e)));
    views.add(button(jButtonCalendar, "VIEW_MENU_CALENDAR", e -> SPVFrame.navigate(SPVFrame.VIEW_CALENDAR, null)));
    views.add(button(jButtonMoreViews, "RIBBON_MORE_VIEWS", e -> {
      JFrameRibbonTest.setFonts(moreViewsMenu);
      moreViewsMenu.show(jButtonMoreViews, 0, jButtonMoreViews.getHeight());
    }));
    groups.add(group("MENU_VIEW", views));

    JPanel zoom = new JPanel(new GridLayout(3, 1));
    zoom.add(button(jButtonZoom, "MENU_ZOOM", e -> showZoomLevels()));
    zoom.add(button(jButtonZoomIn, "MENU_ZOOM_IN", e -> ((JFrameRibbonTest) SPVFrame.spvFrame).actionZoomPressed(true)));
    zoom.add(button(jButtonZoomOut, "MENU_ZOOM_OUT", e -> ((JFrameRibbonTest) SPVFrame.spvFrame).actionZoomPressed(false)));
    groups.add(group("MENU_ZOOM", zoom));

    JPanel edit = new JPanel(new GridLayout(3, 2));
    edit.add(button(jButtonExpand, "MENU_EXPAND_ALL", e -> SPVFrame.getFrameMenu().expandAllActionPerformed(e)));
    edit.add(button(jButtonCopy, "MENU_COPY", e -> {
      if (SPVFrame.getTopView() instanceof CopyCapable)
      {
        ((CopyCapable) SPVFrame.getTopView()).copyActionPerformed();
      }
    }));
    edit.add(button(jButtonCollapse, "MENU_COLLAPSE_ALL", e -> SPVFrame.getFrameMenu().collapseAllActionPerformed(e)));
    edit.add(button(jButtonSelectAll, "MENU_SELECTALL", e -> {
      if (SPVFrame.getTopView() instanceof CopyCapable)
      {
        ((CopyCapable) SPVFrame.getTopView()).selectAll();
      }
    }));
    edit.add(button(jButtonCloseDetail, "MENU_CLOSE_DETAIL_VIEW", e -> SPVFrame.getFrameMenu().closeDetailActionPerformed(e)));
    groups.add(group("MENU_EDIT", edit));

    // each mode is a radio button with its name as a button beside it
    JPanel mode = new JPanel(new GridLayout(3, 1));
    mode.add(modeRow(jRadioButtonBrowseDetail, jButtonBrowseDetail, "MENU_NAV_MODE", "TOOLTIP_NAV_MODE", true));
    mode.add(modeRow(jRadioButtonSelectCells, jButtonSelectCells, "MENU_SELECT_MODE", "TOOLTIP_SELECT_MODE", false));
    ButtonGroup modeGroup = new ButtonGroup();
    modeGroup.add(jRadioButtonBrowseDetail);
    modeGroup.add(jRadioButtonSelectCells);
    jRadioButtonBrowseDetail.setSelected(true);
    groups.add(group("RIBBON_MODE", mode));

    jComboBoxLevel.addItem(SPVStrings.getString("RIBBON_LEVEL_ALL"));
    for (int level = 1; level <= 9; level++)
    {
      jComboBoxLevel.addItem(String.valueOf(level));
    }
    jComboBoxDate.addItem(SPVStrings.getString("RIBBON_DATE_ALL"));
    for (String item : SPVStrings.getString("FILTER_DATE_ITEMS").split("\\|"))
    {
      jComboBoxDate.addItem(item); // as the filter bar's date combo lists them
    }
    jComboBoxResource.addItem(SPVStrings.getString("RIBBON_RESOURCE_ALL"));
    // the filters in a row under the groups, as the classic filter bar sits under the toolbar
    JPanel filters = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
    filters.setOpaque(false);
    filters.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, LINE));
    JLabel[] labels = { jLabelStatus, jLabelType, jLabelLevel, jLabelDate, jLabelResource };
    String[] keys = { "RIBBON_STATUS", "RIBBON_TYPE", "RIBBON_LEVEL", "RIBBON_DATE", "RIBBON_RESOURCE" };
    for (int i = 0; i < filterCombos.length; i++)
    {
      final int which = i;
      labels[i].setText(SPVStrings.getString(keys[i]));
      filterCombos[i].setPrototypeDisplayValue("XXXXXXXXXX");
      filterCombos[i].addActionListener(e -> filterSelected(which, filterCombos[which].getSelectedIndex()));
      filters.add(labels[i]);
      filters.add(filterCombos[i]);
    }
    jCheckBoxHighlight.setText(SPVStrings.getString("RIBBON_HIGHLIGHT"));
    jCheckBoxHighlight.setOpaque(false);
    jCheckBoxHighlight.addActionListener(e -> filterSelected(FilterTarget.HIGHLIGHT, jCheckBoxHighlight.isSelected() ? 1 : 0));
    filters.add(jCheckBoxHighlight);
    add(filters, BorderLayout.SOUTH);
  }

  /**
   * Empties the More Views menu.
   */
  public void moreViewsReset()
  {
    moreViewsMenu.removeAll();
  }

  /**
   * Adds a view to the More Views menu; choosing it runs the action.
   */
  public void moreViewsAddItem(String name, Action action)
  {
    moreViewsMenu.add(action).setText(name);
  }

  /**
   * Sets the ribbon as it is for a newly opened file: nav mode, every filter at its first entry,
   * Highlight off. The file's resources are already listed: its filter bars hand them on with
   * setJComboBoxResource as the file loads.
   */
  public void reset()
  {
    quiet = true;
    for (JComboBox combo : filterCombos)
    {
      combo.setSelectedIndex(0);
    }
    jCheckBoxHighlight.setSelected(false);
    quiet = false;
    setMode(true);
  }

  /**
   * Shows a filter bar's filters, handing nothing on: its indexes in the order of
   * FilterBar.getFilterIndexes(), whose first, the named filter, has no control here.
   */
  public void showFilters(int[] indexes, boolean highlight)
  {
    quiet = true;
    for (int i = 0; i < filterCombos.length; i++)
    {
      filterCombos[i].setSelectedIndex(indexes[i + 1]);
    }
    jCheckBoxHighlight.setSelected(highlight);
    quiet = false;
  }

  /**
   * Fills the Resource combo with the items of the given combo and its selection.
   */
  public void setJComboBoxResource(JComboBox comboBox)
  {
    quiet = true;
    jComboBoxResource.removeAllItems();
    for (int i = 0; i < comboBox.getItemCount(); i++)
    {
      jComboBoxResource.addItem(comboBox.getItemAt(i));
    }
    jComboBoxResource.setSelectedIndex(comboBox.getSelectedIndex());
    quiet = false;
  }

  /**
   * Puts a group (the file panel) before the ribbon's own groups.
   */
  void addGroupFirst(JPanel group)
  {
    groups.add(group, 0);
  }

  /**
   * Shows the Timeline button in bold while the timeline is the view.
   */
  void setTimelineShown(boolean shown)
  {
    String text = SPVStrings.getString("VIEW_MENU_TIMELINE");
    jButtonTimeline.setText(shown ? "<html><b>" + text + "</b>" : text);
  }

  /**
   * Sets up a ribbon button with the text of the given key and the action.
   */
  static JButton button(JButton button, String key, ActionListener listener)
  {
    button.setText(SPVStrings.getString(key));
    button.setFocusPainted(false);
    button.setMargin(new Insets(1, 4, 1, 4));
    button.addActionListener(listener);
    return button;
  }

  /**
   * A ribbon group: the controls with the caption of the given key under them.
   */
  static JPanel group(String captionKey, JComponent content)
  {
    JPanel group = new JPanel(new BorderLayout());
    content.setOpaque(false);
    group.setOpaque(false);
    group.add(content, BorderLayout.CENTER);
    JLabel caption = new JLabel(SPVStrings.getString(captionKey), SwingConstants.CENTER);
    caption.setForeground(Color.gray);
    group.add(caption, BorderLayout.SOUTH);
    group.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, LINE),
        BorderFactory.createEmptyBorder(2, 5, 1, 5)));
    return group;
  }

  private JPanel modeRow(JRadioButton radio, JButton button, String key, String tooltipKey, boolean navMode)
  {
    JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    row.setOpaque(false);
    radio.setOpaque(false);
    radio.addActionListener(e -> setMode(navMode));
    button(button, key, e -> setMode(navMode)).setToolTipText(SPVStrings.getString(tooltipKey));
    row.add(radio);
    row.add(button);
    return row;
  }

  /**
   * Switches the mode as the classic mode buttons do, by clicking them, and shows the mode the
   * frame is in.
   */
  private void setMode(boolean navMode)
  {
    SPVFrameMenu menu = SPVFrame.getFrameMenu();
    (navMode ? menu.btnNavMode : menu.btnClassicMode).doClick(0);
    (SPVFrame.isNavModeEnabled() ? jRadioButtonBrowseDetail : jRadioButtonSelectCells).setSelected(true);
  }

  /**
   * Goes to a view as the classic view buttons do.
   */
  private static void view(int viewNum)
  {
    SPVFrame.getFrameMenu().setMenuText();
    SPVFrame.navigate(viewNum, null);
  }

  /**
   * Pops up the five zoom levels of the classic Zoom menu, with its labels (time scales, or
   * percentages for the network diagram), the top view's scale selected.
   */
  private void showZoomLevels()
  {
    zoomLevels.removeAll();
    JMenu zoomMenu = SPVFrame.getFrameMenu().zoomMenu;
    int scale = (SPVFrame.getTopView() instanceof Zoomable) ? ((Zoomable) SPVFrame.getTopView()).getScale() : -1;
    for (int i = 0; i < zoomMenu.getItemCount(); i++)
    {
      JMenuItem level = zoomMenu.getItem(i);
      JMenuItem item = zoomLevels.add(new JRadioButtonMenuItem(level.getText(), i == scale));
      item.addActionListener(e -> {
        level.setSelected(true);
        SPVFrameMenu.zoomLevelPressed(level.getText());
      });
    }
    JFrameRibbonTest.setFonts(zoomLevels);
    zoomLevels.show(jButtonZoom, 0, jButtonZoom.getHeight());
  }

  private void filterSelected(int filter, int index)
  {
    if (!quiet && SPVFrame.getTopView() instanceof HasFilterBar
        && ((HasFilterBar) SPVFrame.getTopView()).filterBar() instanceof FilterTarget)
    {
      ((FilterTarget) ((HasFilterBar) SPVFrame.getTopView()).filterBar()).ribbonFilterSelected(filter, index);
    }
  }
}
