/*
 * Stand-in for the maker's schedule library (com.brabeza.steelj), written as a small layer over
 * MPXJ: one open project file with its tasks, resources, views and filters, and the subprojects
 * and resource pool merged into it.
 */
package com.brabeza.steelj;

import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sf.mpxj.Column;
import net.sf.mpxj.Filter;
import net.sf.mpxj.MPXJException;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.Table;
import net.sf.mpxj.Task;
import net.sf.mpxj.View;
import net.sf.mpxj.ViewState;
import net.sf.mpxj.ViewType;
import net.sf.mpxj.mpp.GanttChartView;
import net.sf.mpxj.mspdi.MSPDIWriter;
import net.sf.mpxj.reader.ProjectReader;
import net.sf.mpxj.reader.UniversalProjectReader;

public class SteelJFile
{
  /** The reader registered for .xml files; UniversalProjectReader reads the rest. */
  private static ProjectReader xmlReader = null;

  private ProjectFile project = null;
  private String localFilePath = null;
  private final LinkedList<SteelJTask> tasks = new LinkedList<SteelJTask>();
  private final LinkedList<SteelJResource> resources = new LinkedList<SteelJResource>();
  private final LinkedList<SteelJView> views = new LinkedList<SteelJView>();
  /** Task filters by name, in the order the filter bar lists them; All Tasks maps to null. */
  private final Map<String, Object> taskFilters = new LinkedHashMap<String, Object>();
  private SearchManager searchManager = null;

  /**
   * Registers the reader used for MSPDI .xml files.
   */
  public static void addJAXBProjectReader(ProjectReader reader)
  {
    xmlReader = reader;
  }

  /**
   * The font the program shows text in; this layer draws nothing, so it needs none.
   */
  public static void setDefaultFontName(String fontName)
  {
  }

  /**
   * Reads the file. A file without tasks, one that cannot be read and a password-protected one
   * throw with the texts SPVFrame matches.
   */
  public void load(String fileName, boolean sppEnabled) throws SteelJException
  {
    read(fileName, false);
  }

  private void read(String fileName, boolean allowNoTasks) throws SteelJException
  {
    File file = new File(fileName.trim());
    if (!file.isFile())
    {
      throw new SteelJException(SteelJException.READ_ERROR + ": " + fileName);
    }
    try
    {
      if (xmlReader != null && file.getName().toLowerCase().endsWith(".xml"))
      {
        project = xmlReader.read(file);
      }
      else
      {
        project = new UniversalProjectReader().read(file);
      }
    }
    catch (MPXJException e)
    {
      throw new SteelJException(e.getMessage(), e);
    }
    catch (RuntimeException e)
    {
      throw new SteelJException(SteelJException.READ_ERROR + ": " + e, e);
    }
    if (project == null)
    {
      throw new SteelJException(SteelJException.INVALID_FORMAT);
    }
    localFilePath = file.getAbsolutePath();

    buildTasks();
    if (tasks.isEmpty() && !allowNoTasks)
    {
      throw new SteelJException(SteelJException.NO_TASKS);
    }
    buildResources();
    buildViews();
    buildFilters();
  }

  private void buildTasks()
  {
    for (Task task : project.getTasks())
    {
      Integer level = task.getOutlineLevel();
      // The project summary (outline level 0) is not a row of the plan.
      if (level != null && level.intValue() == 0)
      {
        continue;
      }
      tasks.add(new SteelJTask(task, task.getUniqueID(), level == null ? 1 : level.intValue()));
    }
    linkOutline(tasks);
  }

  /**
   * Sets each task's parent and children from the order and outline levels of the rows.
   */
  private static void linkOutline(List<SteelJTask> list)
  {
    LinkedList<SteelJTask> stack = new LinkedList<SteelJTask>();
    for (SteelJTask task : list)
    {
      task.children.clear();
      while (!stack.isEmpty() && stack.getLast().outlineLevel >= task.outlineLevel)
      {
        stack.removeLast();
      }
      task.parent = stack.isEmpty() ? null : stack.getLast();
      if (task.parent != null)
      {
        task.parent.children.add(task);
      }
      stack.add(task);
    }
  }

  private void buildResources()
  {
    Map<Resource, SteelJResource> byResource = new IdentityHashMap<Resource, SteelJResource>();
    for (Resource resource : project.getResources())
    {
      if (resource.getName() == null || resource.getNull())
      {
        continue;
      }
      SteelJResource sjResource = new SteelJResource(resource, resource.getUniqueID());
      byResource.put(resource, sjResource);
      resources.add(sjResource);
    }
    Map<Task, SteelJTask> byTask = new IdentityHashMap<Task, SteelJTask>();
    for (SteelJTask task : tasks)
    {
      byTask.put(task.getMpxjTask(), task);
    }
    for (ResourceAssignment assignment : project.getResourceAssignments())
    {
      SteelJTask task = byTask.get(assignment.getTask());
      SteelJResource resource = byResource.get(assignment.getResource());
      if (task != null && resource != null)
      {
        SteelJResourceAssignment sjAssignment = new SteelJResourceAssignment(assignment, task, resource);
        task.assignments.add(sjAssignment);
        resource.assignments.add(sjAssignment);
      }
    }
  }

  /**
   * The file's task views, Gantt charts and task sheets, with their tables and filters.
   */
  private void buildViews()
  {
    ViewState viewState = project.getViews().getViewState();
    for (View view : project.getViews())
    {
      ViewType type = view.getType();
      Table table = view.getTable();
      if ((type != ViewType.GANTT_CHART && type != ViewType.TASK_SHEET) || table == null || table.getResourceFlag()
          || view.getName() == null)
      {
        continue;
      }
      boolean showInMenu = !(view instanceof GanttChartView) || ((GanttChartView) view).getShowInMenu();
      SteelJView sjView = new SteelJView(view.getName().replace("&", ""), type == ViewType.GANTT_CHART, showInMenu, false);
      for (Column column : table.getColumns())
      {
        SteelJColumn sjColumn = SteelJColumn.getColumn(column.getFieldType());
        if (sjColumn != null)
        {
          sjView.columnList.getList().add(new SteelJViewColumn(sjColumn, column.getTitle(), column.getWidth() * 7, column.getAlignData()));
        }
      }
      if (view instanceof GanttChartView && ((GanttChartView) view).getDefaultFilterName() != null)
      {
        sjView.filterName = ((GanttChartView) view).getDefaultFilterName().replace("&", "");
      }
      if (viewState != null && view.getName().equals(viewState.getViewName()) && viewState.getUniqueIdList() != null)
      {
        sjView.visibleTaskUniqueIDs.addAll(viewState.getUniqueIdList());
      }
      views.add(sjView);
    }
  }

  private void buildFilters()
  {
    taskFilters.put(SteelJView.ALL_TASKS, null);
    for (Filter filter : project.getFilters().getTaskFilters())
    {
      if (filter.getName() != null && !taskFilters.containsKey(filter.getName().replace("&", "")))
      {
        taskFilters.put(filter.getName().replace("&", ""), filter);
      }
    }
  }

  /**
   * An MPXJ date as a Date in the default time zone; null for none.
   */
  public static Date toDate(LocalDateTime date)
  {
    return date == null ? null : Date.from(date.atZone(ZoneId.systemDefault()).toInstant());
  }

  public ProjectFile getMpxjProject()
  {
    return project;
  }

  /**
   * The file's own views; the list is kept, so a view added to it stays with the file.
   */
  public LinkedList<SteelJView> getViews()
  {
    return views;
  }

  /**
   * The earliest start of the plan's tasks, or the project's start when they have none.
   */
  public Date getStartDate()
  {
    Date start = null;
    for (SteelJTask task : tasks)
    {
      Date d = task.getStart();
      if (d != null && (start == null || d.before(start)))
      {
        start = d;
      }
    }
    return start != null ? start : toDate(project.getProjectProperties().getStartDate());
  }

  public Date getFinishDate()
  {
    Date finish = null;
    for (SteelJTask task : tasks)
    {
      Date d = task.getFinish();
      if (d != null && (finish == null || d.after(finish)))
      {
        finish = d;
      }
    }
    return finish != null ? finish : toDate(project.getProjectProperties().getFinishDate());
  }

  public String getLocalFilePath()
  {
    return localFilePath;
  }

  /**
   * Microsoft Project's own formats can be saved as MSPDI XML; the others MPXJ reads cannot.
   */
  public boolean canWriteXML()
  {
    String type = (project == null) ? null : project.getProjectProperties().getFileType();
    return "MPP".equals(type) || "MPX".equals(type) || "MSPDI".equals(type);
  }

  public void writeXML(String fileName) throws SteelJException
  {
    try
    {
      new MSPDIWriter().write(project, fileName);
    }
    catch (Exception e)
    {
      throw new SteelJException("Error writing file: " + e.getMessage(), e);
    }
  }

  /**
   * The maker's protected file format is not read by this layer, so no open file is protected.
   */
  public boolean isProtectedFile()
  {
    return false;
  }

  /**
   * A custom document property read as a flag: true for Yes, True, 1 or a true boolean.
   */
  public boolean getBooleanFromDocSummaryInfo(String propertyName)
  {
    Object value = (project == null) ? null : project.getProjectProperties().getCustomProperties().get(propertyName);
    if (value instanceof Boolean)
    {
      return ((Boolean) value).booleanValue();
    }
    if (value == null)
    {
      return false;
    }
    String s = value.toString().trim();
    return s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("true") || s.equals("1");
  }

  /**
   * The cost columns, when the file asks for costs to be hidden.
   */
  public boolean doHideCosts()
  {
    return getBooleanFromDocSummaryInfo("Brabeza Hide Costs");
  }

  public ArrayList<Integer> getColumnsToHide()
  {
    ArrayList<Integer> list = new ArrayList<Integer>();
    if (doHideCosts())
    {
      for (int id = 0; id < SteelJColumn.getColumnCount(); id++)
      {
        if (SteelJColumn.getColumn(id).isCost())
        {
          list.add(Integer.valueOf(id));
        }
      }
    }
    return list;
  }

  public boolean hasResourcePool()
  {
    String pool = getResourcePoolFilename();
    return pool != null && !pool.trim().isEmpty();
  }

  public String getResourcePoolFilename()
  {
    return (project == null) ? null : project.getProjectProperties().getResourcePoolFile();
  }

  public LinkedList<SteelJTask> getAllTasks()
  {
    return tasks;
  }

  public LinkedList<SteelJResource> getAllResources()
  {
    return resources;
  }

  /**
   * Merges another file: with a task, the subproject that task stands for, its tasks as rows under
   * it; without one, a resource pool, whose resources not yet in the plan are added. Returns the
   * part added, its ids already made unique within this file.
   */
  public SteelJFile addFile(SteelJTask subprojectTask, String fileName) throws SteelJException
  {
    SteelJFile added = new SteelJFile();
    try
    {
      added.read(fileName, subprojectTask == null);
    }
    catch (SteelJException e)
    {
      if (subprojectTask != null)
      {
        throw new SteelJException(SteelJException.SUBPROJECT_NOT_FOUND, e);
      }
      throw e;
    }

    int nextTaskId = 1;
    for (SteelJTask task : tasks)
    {
      nextTaskId = Math.max(nextTaskId, task.getUniqueId().intValue() + 1);
    }
    int nextResourceId = 1;
    for (SteelJResource resource : resources)
    {
      nextResourceId = Math.max(nextResourceId, resource.getUniqueId().intValue() + 1);
    }

    if (subprojectTask != null)
    {
      LinkedList<SteelJTask> renumbered = new LinkedList<SteelJTask>();
      for (SteelJTask task : added.tasks)
      {
        SteelJTask copy = new SteelJTask(task.getMpxjTask(), Integer.valueOf(nextTaskId++),
            task.outlineLevel + subprojectTask.outlineLevel);
        copy.assignments.addAll(task.assignments);
        renumbered.add(copy);
      }
      // The subproject's rows go after the task and whatever is already under it.
      int index = tasks.indexOf(subprojectTask) + 1;
      while (index < tasks.size() && tasks.get(index).outlineLevel > subprojectTask.outlineLevel)
      {
        index++;
      }
      tasks.addAll(index, renumbered);
      linkOutline(tasks);
      added.tasks.clear();
      added.tasks.addAll(renumbered);
    }

    LinkedList<SteelJResource> newResources = new LinkedList<SteelJResource>();
    for (SteelJResource resource : added.resources)
    {
      SteelJResource existing = null;
      for (SteelJResource r : resources)
      {
        if (r.getName().equals(resource.getName()))
        {
          existing = r;
        }
      }
      SteelJResource target = (existing != null) ? existing : new SteelJResource(resource.getMpxjResource(), Integer.valueOf(nextResourceId++));
      if (existing == null)
      {
        resources.add(target);
        newResources.add(target);
      }
      if (subprojectTask != null)
      {
        for (SteelJResourceAssignment assignment : resource.assignments)
        {
          SteelJTask task = added.findByMpxjTask(assignment.getTask().getMpxjTask());
          SteelJResourceAssignment moved = new SteelJResourceAssignment(assignment.getMpxjAssignment(), task, target);
          task.assignments.remove(assignment);
          task.assignments.add(moved);
          target.assignments.add(moved);
        }
      }
    }
    added.resources.clear();
    added.resources.addAll(newResources);
    return added;
  }

  private SteelJTask findByMpxjTask(Task task)
  {
    for (SteelJTask t : tasks)
    {
      if (t.getMpxjTask() == task)
      {
        return t;
      }
    }
    return null;
  }

  /**
   * Adds a task filter made of one criterion and returns the name it is listed under.
   */
  public String addTaskFilter(SteelJFilterCriteria criteria)
  {
    SteelJColumn column = SteelJColumn.getColumn(criteria.getColumn());
    String name = (column == null ? "" : column.getTitle()) + " " + criteria.getOperator().name().toLowerCase() + " \""
        + criteria.getValue() + "\"";
    taskFilters.put(name, criteria);
    return name;
  }

  /**
   * The criterion of a task filter added with addTaskFilter, or null for any other name.
   */
  public SteelJFilterCriteria getAddedTaskFilter(String name)
  {
    Object filter = taskFilters.get(name);
    return (filter instanceof SteelJFilterCriteria) ? (SteelJFilterCriteria) filter : null;
  }

  /**
   * All Tasks, the file's task filters, then those added.
   */
  public List<String> getTaskFilterNames()
  {
    return new ArrayList<String>(taskFilters.keySet());
  }

  /**
   * Whether the task passes the named filter; an unknown name, or All Tasks, passes every task.
   */
  public boolean evaluateTaskFilter(String filterName, SteelJTask task)
  {
    Object filter = taskFilters.get(filterName);
    if (filter instanceof SteelJFilterCriteria)
    {
      return ((SteelJFilterCriteria) filter).evaluate(task);
    }
    if (filter instanceof Filter)
    {
      try
      {
        return ((Filter) filter).evaluate(task.getMpxjTask(), null);
      }
      catch (RuntimeException e)
      {
        // A filter that prompts for a value cannot be evaluated here and lets every task pass.
        return true;
      }
    }
    return true;
  }

  public SearchManager getSearchManager()
  {
    if (searchManager == null)
    {
      searchManager = new SearchManager();
    }
    return searchManager;
  }
}
