package com.brabeza.spv.gui.resourcesheet;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.io.FileLoadListener;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJView;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The Resource Sheet view: one row per resource.
 */
public class ResourceSheet implements SPVView, FileLoadListener
{
  private JTable table;
  private JScrollPane scrollPane;

  public void initialize()
  {
    table = new JTable();
    scrollPane = new JScrollPane(table);
  }

  public JTable getResourceSheetTable()
  {
    return table;
  }

  public void fileLoaded(SteelJFile steeljFile)
  {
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
