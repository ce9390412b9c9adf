package com.brabeza.spv;

import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJResource;
import com.brabeza.steelj.SteelJTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import net.sf.mpxj.FieldContainer;
import net.sf.mpxj.FieldType;
import net.sf.mpxj.ProjectField;
import net.sf.mpxj.ResourceField;
import net.sf.mpxj.TaskField;

/**
 * Alt+F9: a window listing what was read from the open file, in tabs: its project properties, its
 * tasks and its resources, each with the fields that hold a value. With no open file it says so.
 */
public class DataScope
{
  public DataScope()
  {
    SteelJFile file = SPVFrame.getSteeljFile();
    JFrame frame = new JFrame(SPVStrings.getString("DATASCOPE_TITLE"));
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    if (file == null)
    {
      frame.add(new JLabel(SPVStrings.getString("DATASCOPE_NO_FILE"), SwingConstants.CENTER));
      frame.setSize(320, 120);
    }
    else
    {
      List<FieldContainer> tasks = new ArrayList<FieldContainer>();
      for (SteelJTask task : file.getAllTasks())
      {
        tasks.add(task.getMpxjTask());
      }
      List<FieldContainer> resources = new ArrayList<FieldContainer>();
      for (SteelJResource resource : file.getAllResources())
      {
        resources.add(resource.getMpxjResource());
      }
      // The properties are one record, so they are listed a field to a row.
      FieldContainer properties = file.getMpxjProject().getProjectProperties();
      List<Object[]> propertyRows = new ArrayList<Object[]>();
      for (ProjectField field : ProjectField.values())
      {
        Object value = properties.getCachedValue(field);
        if (isSet(value))
        {
          propertyRows.add(new Object[] { field.getName(), value });
        }
      }
      JTabbedPane tabs = new JTabbedPane();
      tabs.addTab(SPVStrings.getString("DATASCOPE_PROPERTIES"), table(propertyRows.toArray(new Object[0][]),
          new Object[] { SPVStrings.getString("DATASCOPE_FIELD"), SPVStrings.getString("DATASCOPE_VALUE") }));
      tabs.addTab(SPVStrings.getString("DATASCOPE_TASKS"), fieldTable(tasks, TaskField.values()));
      tabs.addTab(SPVStrings.getString("COL_NAME_RESOURCES"), fieldTable(resources, ResourceField.values()));
      frame.add(tabs);
      frame.setSize(900, 500);
    }
    frame.setLocationRelativeTo(SPVFrame.spvFrame);
    frame.setVisible(true);
  }

  /**
   * A table with a row for each record and a column for each field set in any of them.
   */
  private static JScrollPane fieldTable(List<FieldContainer> records, FieldType[] fields)
  {
    List<FieldType> setFields = new ArrayList<FieldType>();
    for (FieldType field : fields)
    {
      for (FieldContainer record : records)
      {
        if (isSet(record.getCachedValue(field)))
        {
          setFields.add(field);
          break;
        }
      }
    }
    Object[][] data = new Object[records.size()][setFields.size()];
    Object[] names = new Object[setFields.size()];
    for (int col = 0; col < names.length; col++)
    {
      names[col] = setFields.get(col).getName();
      for (int row = 0; row < data.length; row++)
      {
        data[row][col] = records.get(row).getCachedValue(setFields.get(col));
      }
    }
    JScrollPane pane = table(data, names);
    ((JTable) pane.getViewport().getView()).setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    return pane;
  }

  private static JScrollPane table(Object[][] data, Object[] names)
  {
    JTable table = new JTable(data, names);
    table.setDefaultEditor(Object.class, null);
    return new JScrollPane(table);
  }

  /** A value was read: not null, not empty text and not an empty list. */
  private static boolean isSet(Object value)
  {
    return value != null && !value.toString().isEmpty() && !(value instanceof Collection && ((Collection<?>) value).isEmpty());
  }
}
