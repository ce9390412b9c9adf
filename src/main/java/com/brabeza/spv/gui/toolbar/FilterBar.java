package com.brabeza.spv.gui.toolbar;

import com.brabeza.spv.JFrameRibbonTest;
import com.brabeza.spv.ProjectData;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.facelift.JPanelRibbon;
import com.brabeza.spv.gui.CustomFilterDialog;
import com.brabeza.spv.gui.gantt.Gantt;
import com.brabeza.spv.gui.gantt.GanttTableModel;
import com.brabeza.spv.gui.gantt.GanttViewInfo;
import com.brabeza.spv.prf.Preferences;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJFilterCriteria;
import com.brabeza.steelj.SteelJResource;
import com.brabeza.steelj.SteelJResourceAssignment;
import com.brabeza.steelj.SteelJTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.WeekFields;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The filters of a Gantt view, under the toolbar: the file's named task filters, task status,
 * type, outline level, a date range and a resource. Highlight marks the matching rows instead of
 * hiding the others. The custom column filters of the view's header stay in force until removed.
 * In the ribbon UI the ribbon's filter controls act on the bar through JPanelRibbon.FilterTarget;
 * both list the same items, in the same order.
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class FilterBar extends JToolBar implements JPanelRibbon.FilterTarget
{
  /** The entry of the date combo that asks for a span of dates. */
  private static final int DATE_SPAN = 4;

  private final Gantt gantt;
  private final JComboBox namedCombo = new JComboBox();
  private final JComboBox statusCombo = new JComboBox(SPVStrings.getString("RIBBON_STATUS_ITEMS").split("\\|"));
  private final JComboBox typeCombo = new JComboBox(SPVStrings.getString("RIBBON_TYPE_ITEMS").split("\\|"));
  private final JComboBox levelCombo = new JComboBox();
  private final JComboBox dateCombo = new JComboBox();
  private final JComboBox resourceCombo = new JComboBox();
  /** The filters in the order getFilterNames() and getFilterIndexes() report them. */
  private final JComboBox[] combos = { namedCombo, statusCombo, typeCombo, levelCombo, dateCombo, resourceCombo };
  private final JCheckBox highlightBox = new JCheckBox(SPVStrings.getString("RIBBON_HIGHLIGHT"));
  private boolean showParents = true;
  /** The span chosen with the date combo's last entry: first and last day. */
  private Date spanFrom = null;
  private Date spanTo = null;
  /** The custom column filters in force: model column -> name of its filter in the file. */
  private final HashMap<Integer, String> customFilters = new HashMap<Integer, String>();
  /** True while the bar sets its own controls, so they do not refresh the Gantt. */
  private boolean quiet = false;

  /**
   * The bar of the Gantt; the model is taken from the Gantt when needed, as the Gantt makes its
   * model after its bar.
   */
  public FilterBar(String title, Gantt gantt, GanttTableModel model)
  {
    super(title);
    this.gantt = gantt;
    levelCombo.addItem(SPVStrings.getString("RIBBON_LEVEL_ALL"));
    for (int level = 1; level <= 9; level++)
    {
      levelCombo.addItem(String.valueOf(level));
    }
    dateCombo.addItem(SPVStrings.getString("RIBBON_DATE_ALL"));
    for (String item : SPVStrings.getString("FILTER_DATE_ITEMS").split("\\|"))
    {
      dateCombo.addItem(item);
    }
    resourceCombo.addItem(SPVStrings.getString("RIBBON_RESOURCE_ALL"));
    String[] labels = { "FILTER_NAMED", "RIBBON_STATUS", "RIBBON_TYPE", "RIBBON_LEVEL", "RIBBON_DATE", "RIBBON_RESOURCE" };
    for (int i = 0; i < combos.length; i++)
    {
      final JComboBox combo = combos[i];
      combo.setMaximumSize(combo.getPreferredSize());
      combo.addActionListener(e -> {
        if (!quiet)
        {
          if (combo == dateCombo && combo.getSelectedIndex() == DATE_SPAN)
          {
            // asked once the combo's list has closed
            SwingUtilities.invokeLater(() -> {
              askDateSpan();
              refresh();
            });
          }
          else
          {
            refresh();
          }
        }
      });
      add(new JLabel(" " + SPVStrings.getString(labels[i]) + " "));
      add(combo);
    }
    namedCombo.setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXX");
    namedCombo.setMaximumSize(namedCombo.getPreferredSize());
    highlightBox.addActionListener(e -> refresh());
    add(highlightBox);
  }

  private void refresh()
  {
    if (!quiet)
    {
      gantt.filterRefresh(false, this);
    }
  }

  /**
   * Lists the open file's named filters and resources, then sets every filter back to All. In the
   * ribbon UI the ribbon's Resource combo takes the same list.
   */
  public void createFilters()
  {
    SteelJFile file = SPVFrame.getSteeljFile();
    quiet = true;
    namedCombo.removeAllItems();
    fillNamedFilters();
    while (resourceCombo.getItemCount() > 1)
    {
      resourceCombo.removeItemAt(1);
    }
    for (SteelJResource resource : (file == null) ? new LinkedList<SteelJResource>() : file.getAllResources())
    {
      if (resource.getName() != null)
      {
        resourceCombo.addItem(resource.getName());
      }
    }
    quiet = false;
    reset();
    if (SPVFrame.isFacelift())
    {
      ((JFrameRibbonTest) SPVFrame.spvFrame).setJComboBoxResource(resourceCombo);
    }
  }

  /**
   * Adds the file's named filters the combo does not list yet (those added since), keeping the
   * selection.
   */
  private void fillNamedFilters()
  {
    SteelJFile file = SPVFrame.getSteeljFile();
    if (file != null)
    {
      for (String name : file.getTaskFilterNames())
      {
        if (((DefaultComboBoxModel) namedCombo.getModel()).getIndexOf(name) < 0)
        {
          namedCombo.addItem(name);
        }
      }
    }
  }

  /**
   * Sets every filter back to All, Highlight off, and drops the custom column filters and any list
   * of visible tasks.
   */
  public void reset()
  {
    quiet = true;
    for (JComboBox combo : combos)
    {
      if (combo.getItemCount() > 0)
      {
        combo.setSelectedIndex(0);
      }
    }
    highlightBox.setSelected(false);
    quiet = false;
    showParents = true;
    customFilters.clear();
    CustomFilterDialog.getCustomFiltersMap().removeAllFilters();
    if (gantt.getTaskTableModel() != null)
    {
      gantt.getTaskTableModel().setVisibleTaskIds(null);
    }
  }

  /**
   * Applies a view's filter: its list of visible tasks, or the bar's own state from
   * getFilterNames()/getFilterIndexes(), or its named filter when the file has it. A custom column
   * filter named so stays in force until its column's filter is removed; once removed, it leaves
   * the bar and the Gantt is refreshed.
   */
  public void setGanttViewInfo(GanttViewInfo viewInfo)
  {
    GanttTableModel model = gantt.getTaskTableModel();
    if (model != null)
    {
      model.setVisibleTaskIds(viewInfo.isUsingListUniqueIDs() ? viewInfo.getVisibleTaskUniqueIds() : null);
    }
    SteelJFile file = SPVFrame.getSteeljFile();
    boolean changed = false;
    quiet = true;
    fillNamedFilters();
    if (viewInfo.getFilterNames() != null)
    {
      String[] names = viewInfo.getFilterNames();
      int[] indexes = viewInfo.getFilterIndexes();
      for (int i = 0; i < combos.length; i++)
      {
        int index = (combos[i] == namedCombo || combos[i] == resourceCombo)
            ? ((DefaultComboBoxModel) combos[i].getModel()).getIndexOf(names[i]) : indexes[i];
        combos[i].setSelectedIndex((index >= 0 && index < combos[i].getItemCount()) ? index : 0);
      }
      highlightBox.setSelected(viewInfo.isHighlight());
      showParents = viewInfo.showParents();
    }
    else if (viewInfo.getFilterName() != null && file != null && file.getTaskFilterNames().contains(viewInfo.getFilterName()))
    {
      namedCombo.setSelectedItem(viewInfo.getFilterName());
      SteelJFilterCriteria criteria = file.getAddedTaskFilter(viewInfo.getFilterName());
      if (criteria != null)
      {
        customFilters.put(criteria.getColumn(), viewInfo.getFilterName());
        changed = true;
      }
    }
    boolean shownRemoved = false;
    for (Iterator<Map.Entry<Integer, String>> it = customFilters.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry<Integer, String> entry = it.next();
      if (!isInForce(entry))
      {
        it.remove();
        changed = true;
        shownRemoved |= entry.getValue().equals(namedCombo.getSelectedItem());
      }
    }
    if (shownRemoved)
    {
      // the bar names a custom filter still in force, else All Tasks
      namedCombo.setSelectedItem(customFilters.isEmpty() ? namedCombo.getItemAt(0) : customFilters.values().iterator().next());
    }
    quiet = false;
    if (changed && model != null)
    {
      refresh();
    }
  }

  /**
   * Whether the custom filter's column still has that filter in the custom filters map.
   */
  private static boolean isInForce(Map.Entry<Integer, String> customFilter)
  {
    SteelJFilterCriteria criteria = SPVFrame.getSteeljFile().getAddedTaskFilter(customFilter.getValue());
    return criteria != null
        && criteria.getValue().equals(CustomFilterDialog.getCustomFiltersMap().getColumnFilter(customFilter.getKey()));
  }

  /**
   * The item chosen in each filter: named filter, status, type, level, date, resource.
   */
  public String[] getFilterNames()
  {
    String[] names = new String[combos.length];
    for (int i = 0; i < combos.length; i++)
    {
      names[i] = (String) combos[i].getSelectedItem();
    }
    return names;
  }

  /**
   * The index chosen in each filter, in the order of getFilterNames().
   */
  public int[] getFilterIndexes()
  {
    int[] indexes = new int[combos.length];
    for (int i = 0; i < combos.length; i++)
    {
      indexes[i] = combos[i].getSelectedIndex();
    }
    return indexes;
  }

  /**
   * Whether the task passes every filter chosen in the bar and the custom column filters.
   */
  public boolean acceptsTask(SteelJTask task)
  {
    SteelJFile file = SPVFrame.getSteeljFile();
    if (file == null)
    {
      return true;
    }
    if (namedCombo.getSelectedIndex() > 0 && !file.evaluateTaskFilter((String) namedCombo.getSelectedItem(), task))
    {
      return false;
    }
    for (Map.Entry<Integer, String> entry : customFilters.entrySet())
    {
      if (isInForce(entry) && !file.evaluateTaskFilter(entry.getValue(), task))
      {
        return false;
      }
    }
    double done = task.getPercentComplete();
    switch (statusCombo.getSelectedIndex())
    {
    case 1:
      if (done < 100)
        return false;
      break;
    case 2:
      if (done <= 0 || done >= 100)
        return false;
      break;
    case 3:
      if (done > 0)
        return false;
      break;
    case 4:
      if (done >= 100 || task.getFinish() == null || !task.getFinish().before(toDate(LocalDate.now())))
        return false;
      break;
    default:
      break;
    }
    switch (typeCombo.getSelectedIndex())
    {
    case 1:
      if (task.isSummary() || task.isMilestone())
        return false;
      break;
    case 2:
      if (!task.isSummary())
        return false;
      break;
    case 3:
      if (!task.isMilestone())
        return false;
      break;
    case 4:
      if (!task.isCritical())
        return false;
      break;
    default:
      break;
    }
    if (levelCombo.getSelectedIndex() > 0 && task.getOutlineLevel() > levelCombo.getSelectedIndex())
    {
      return false;
    }
    Date[] range = dateRange();
    if (range != null && (task.getStart() == null || task.getFinish() == null || !task.getStart().before(range[1])
        || task.getFinish().before(range[0])))
    {
      return false;
    }
    return resourceCombo.getSelectedIndex() <= 0 || isAssigned(task, (String) resourceCombo.getSelectedItem());
  }

  private static boolean isAssigned(SteelJTask task, String resourceName)
  {
    for (SteelJResourceAssignment assignment : task.getResourceAssignments())
    {
      if (assignment.getResource() != null && resourceName.equals(assignment.getResource().getName()))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * The chosen dates, from the first day's start to the start of the day after the last; null
   * for All Dates.
   */
  private Date[] dateRange()
  {
    LocalDate today = LocalDate.now();
    LocalDate first;
    LocalDate next;
    switch (dateCombo.getSelectedIndex())
    {
    case 1:
      first = today.with(WeekFields.of(Locale.getDefault()).dayOfWeek(), 1);
      next = first.plusWeeks(1);
      break;
    case 2:
      first = today.withDayOfMonth(1);
      next = first.plusMonths(1);
      break;
    case 3:
      first = today.withDayOfMonth(1).plusMonths(1);
      next = first.plusMonths(1);
      break;
    case DATE_SPAN:
      if (spanFrom == null)
      {
        return null;
      }
      return new Date[] { spanFrom, new Date(spanTo.getTime() + 24L * 3600 * 1000) };
    default:
      return null;
    }
    return new Date[] { toDate(first), toDate(next) };
  }

  private static Date toDate(LocalDate day)
  {
    return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
  }

  /**
   * Asks for the first and last day of the span, in the preferred date format; Cancel or a date
   * that cannot be read goes back to All Dates.
   */
  private void askDateSpan()
  {
    SimpleDateFormat format = new SimpleDateFormat(Preferences.dateFormat().getValue());
    format.setLenient(false);
    JTextField from = new JTextField(format.format((spanFrom != null) ? spanFrom : ProjectData.getStartDate()), 10);
    JTextField to = new JTextField(format.format((spanTo != null) ? spanTo : ProjectData.getFinishDate()), 10);
    Object[] message = { SPVStrings.getString("FILTER_DATE_FROM"), from, SPVStrings.getString("FILTER_DATE_TO"), to };
    if (JOptionPane.showConfirmDialog(SPVFrame.spvFrame, message, SPVStrings.getString("FILTER_DATE_RANGE_TITLE"),
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
    {
      try
      {
        spanFrom = format.parse(from.getText());
        spanTo = format.parse(to.getText());
        return;
      }
      catch (ParseException e)
      {
        // read as Cancel
      }
    }
    spanFrom = null;
    spanTo = null;
    quiet = true;
    dateCombo.setSelectedIndex(0);
    quiet = false;
    showInRibbon();
  }

  /**
   * In the ribbon UI, the ribbon's filter controls show this bar's filters, handing nothing on.
   */
  public void showInRibbon()
  {
    if (SPVFrame.isFacelift())
    {
      JFrameRibbonTest.ribbonJPanel1.getJPanelRibbon().showFilters(getFilterIndexes(), isHighlight());
    }
  }

  /**
   * A ribbon filter control changed: the bar's combo at the same index follows, or Highlight.
   */
  public void ribbonFilterSelected(int filter, int index)
  {
    if (filter == HIGHLIGHT)
    {
      highlightBox.setSelected(index == 1);
      refresh();
    }
    else if (filter >= STATUS && filter <= RESOURCE && index >= 0 && index < combos[filter + 1].getItemCount())
    {
      combos[filter + 1].setSelectedIndex(index);
    }
  }

  public boolean isHighlight()
  {
    return highlightBox.isSelected();
  }

  public boolean showParents()
  {
    return showParents;
  }
}
