/*
 * Shows every resource of the open file as a read-only table row, with rates, cost per use, max
 * units and accrual formatted for display, and the calendar column filled from the base calendar,
 * the resource calendar's parent or name, or the project default. fileLoaded builds a fresh model
 * on the calling thread, then swaps the resource list and the model together on the event thread
 * so row indexes line up with resources. Merging a subproject reruns fileLoaded on the frame's
 * current file. Each time the table comes into sight, it selects the row of the resource the
 * current navigation step centres on.
 */
package com.brabeza.spv.gui.resourcesheet;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.gui.CopyCapable;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.gui.resourceusage.UsageView;
import com.brabeza.spv.io.FileLoadListener;
import com.brabeza.spv.subprojects.SubprojectEventManager;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJResource;
import com.brabeza.steelj.SteelJView;

import java.awt.event.HierarchyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.Rate;
import net.sf.mpxj.Resource;

/**
 * The Resource Sheet view: one row per resource. When shown as the top view of a navigation step
 * centred on a resource, that resource's row is selected.
 */
public class ResourceSheet implements SPVView, FileLoadListener, CopyCapable
{
  /**
   * Column title keys, in the same order fileLoaded fills each row's cells; the two must stay in
   * step.
   */
  private static final String[] COLUMN_KEYS = { "COL_ID", "COL_RESOURCE_NAME", "COL_TYPE", "COL_INITIALS", "COL_GROUP",
      "COL_MAX_UNITS", "COL_STD_RATE", "COL_OVT_RATE", "COL_COST_USE", "COL_ACCRUE_AT", "COL_BASE_CALENDAR" };

  private JTable table;
  private JScrollPane scrollPane;
  /**
   * Resources in row order: row i of the table shows resources.get(i), which
   * selectNavigatedResource relies on.
   */
  private List<SteelJResource> resources = new ArrayList<SteelJResource>();
  /** Rebuilds when a subproject is merged, its resources included. */
  private final SubprojectEventManager.Listener subprojectListener = SubprojectEventManager.instance().addListener(
      () -> fileLoaded(SPVFrame.getSteeljFile()));

  public void initialize()
  {
    table = new JTable();
    table.setCellSelectionEnabled(true);
    table.getTableHeader().setReorderingAllowed(false);
    table.addHierarchyListener(e -> {
      // The flag test skips other hierarchy changes, so the selection is redone only when the
      // table has just come into sight.
      if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && table.isShowing())
      {
        selectNavigatedResource();
      }
    });
    scrollPane = new JScrollPane(table);
  }

  public JTable getResourceSheetTable()
  {
    return table;
  }

  public void fileLoaded(SteelJFile steeljFile)
  {
    String currency = steeljFile.getMpxjProject().getProjectProperties().getCurrencySymbol();
    ProjectCalendar defaultCalendar = steeljFile.getMpxjProject().getDefaultCalendar();
    String[] titles = new String[COLUMN_KEYS.length];
    for (int i = 0; i < titles.length; i++)
    {
      titles[i] = SPVStrings.getString(COLUMN_KEYS[i]);
    }
    DefaultTableModel model = new DefaultTableModel(titles, 0)
    {
      @Override
      public boolean isCellEditable(int row, int column)
      {
        return false;
      }
    };
    // A new list so the one swapped in later matches this model's rows, whatever the file's list
    // does afterwards.
    final List<SteelJResource> newResources = new ArrayList<SteelJResource>(steeljFile.getAllResources());
    for (SteelJResource sjResource : newResources)
    {
      Resource r = sjResource.getMpxjResource();
      String calendar = r.getBaseCalendar();
      if (calendar == null && r.getCalendar() != null)
      {
        // For a resource calendar derived from a base, the base's name is shown; otherwise the
        // calendar's own name is.
        calendar = (r.getCalendar().getParent() != null) ? r.getCalendar().getParent().getName() : r.getCalendar().getName();
      }
      if (calendar == null && defaultCalendar != null)
      {
        calendar = defaultCalendar.getName();
      }
      // Max units shows up to two decimals with a percent sign, e.g. 50.5 gives "50.5%"; accrual
      // shows the enum name capitalised, e.g. END gives "End".
      model.addRow(new Object[] { r.getID(), r.getName(), text(r.getType()), r.getInitials(), r.getGroup(),
          (r.getMaxUnits() == null) ? null : new DecimalFormat("0.##").format(r.getMaxUnits().doubleValue()) + "%",
          rate(currency, r.getStandardRate()), rate(currency, r.getOvertimeRate()), money(currency, r.getCostPerUse()),
          (r.getAccrueAt() == null) ? null : r.getAccrueAt().name().charAt(0) + r.getAccrueAt().name().substring(1).toLowerCase(),
          calendar });
    }
    // Both fields change together on the event thread, so a selection pass never pairs a list and
    // a model from different loads.
    SwingUtilities.invokeLater(() -> {
      resources = newResources;
      table.setModel(model);
    });
  }

  private static String text(Object value)
  {
    return (value == null) ? null : value.toString();
  }

  private static String money(String currency, Number amount)
  {
    // A null currency adds no symbol; 1234.5 with "$" gives "$1,234.50".
    return (amount == null) ? null : ((currency == null) ? "" : currency) + new DecimalFormat("#,##0.00").format(amount.doubleValue());
  }

  private static String rate(String currency, Rate rate)
  {
    // The money text, a slash, then the rate's time unit as text.
    return (rate == null) ? null : money(currency, rate.getAmount()) + "/" + rate.getUnits();
  }

  /**
   * Selects the row of the resource the current navigation step centres on, if this is its view.
   */
  private void selectNavigatedResource()
  {
    // Acts only when this sheet is the step's top view and its centre is a resource.
    if (SPVFrame.currentNavInfo != null && SPVFrame.currentNavInfo.getTopView() == this
        && SPVFrame.currentNavInfo.getTopCenter() instanceof SteelJResource)
    {
      Integer id = ((SteelJResource) SPVFrame.currentNavInfo.getTopCenter()).getUniqueId();
      for (int row = 0; row < resources.size(); row++)
      {
        // Unique ids are Integer objects, so they are compared with equals; each match replaces
        // the selection, so the last matching row stays selected.
        if (resources.get(row).getUniqueId().equals(id))
        {
          table.changeSelection(row, 0, false, false);
          // Cell selection is enabled, so the selection is widened from the first cell to the
          // whole row.
          table.setColumnSelectionInterval(0, table.getColumnCount() - 1);
        }
      }
    }
  }

  public void copyActionPerformed()
  {
    UsageView.copyCells(table);
  }

  public void selectAll()
  {
    table.selectAll();
  }

  public int getViewNum()
  {
    return SPVFrame.VIEW_RESOURCE_SHEET;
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
