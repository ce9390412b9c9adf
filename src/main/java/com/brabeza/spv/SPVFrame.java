/*
 * Main window of a project-file viewer, reached statically through spvFrame. main parses
 * arguments, checks the license and may convert a file to XML; the constructor builds every view
 * and menu, then polls a pipe, opens the named file or shows a chooser. A load from
 * openMppFileThread or the pipe poller runs on a worker thread holding openFileSemaphore's one
 * permit: openMppFile loads or merges, continueOpenFile rebuilds the Gantt views and notifies
 * listeners, and fileHasOpened updates title, menus and recent files. navigate(int, Object) builds
 * a NavigationInfo that navigate(NavigationInfo) shows in the split pane, syncing controls and the
 * navigation log.
 */
package com.brabeza.spv;

import com.brabeza.mfa.MacFileAssociation;
import com.brabeza.mfa.MacFileOpenListener;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;
import com.brabeza.spv.export.ExportCapable;
import com.brabeza.spv.facelift.ComponentResizer;
import com.brabeza.spv.gui.ActiveTaskChangeListener;
import com.brabeza.spv.gui.CopyCapable;
import com.brabeza.spv.gui.HasActiveTask;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.gui.Zoomable;
import com.brabeza.spv.gui.calendar.CalendarView;
import com.brabeza.spv.gui.datedetail.DateDetailView;
import com.brabeza.spv.gui.gantt.Gantt;
import com.brabeza.spv.gui.gantt.GanttTableModel;
import com.brabeza.spv.gui.gantt.GanttViewInfo;
import com.brabeza.spv.gui.networkdiagram.NetworkDiagramView;
import com.brabeza.spv.gui.resourcegraph.ResourceGraphView;
import com.brabeza.spv.gui.resourcesheet.ResourceSheet;
import com.brabeza.spv.gui.resourceusage.ResourceUsageGrid;
import com.brabeza.spv.gui.resourceusage.ResourceUsageView;
import com.brabeza.spv.gui.search.SearchResultsInfo;
import com.brabeza.spv.gui.search.SearchResultsView;
import com.brabeza.spv.gui.taskdetail.TaskDetailView;
import com.brabeza.spv.gui.taskdetail.TaskDetailViewInfo;
import com.brabeza.spv.gui.taskusage.TaskUsageView;
import com.brabeza.spv.gui.timeline.TimelineView;
import com.brabeza.spv.gui.toolbar.FilterBar;
import com.brabeza.spv.gui.toolbar.HasCustomToolbars;
import com.brabeza.spv.gui.toolbar.HasFilterBar;
import com.brabeza.spv.io.FileChangeListener;
import com.brabeza.spv.io.FileLoadListener;
import com.brabeza.spv.io.LnkParse;
import com.brabeza.spv.io.OutMan;
import com.brabeza.spv.io.PathValidator;
import com.brabeza.spv.license.InstallFolderModel;
import com.brabeza.spv.license.ReleaseManager;
import com.brabeza.spv.navigation.NavigationInfo;
import com.brabeza.spv.navigation.NavigationLog;
import com.brabeza.spv.prf.DateTimeFormats;
import com.brabeza.spv.prf.Preferences;
import com.brabeza.spv.print.PageSetup;
import com.brabeza.spv.print.PreviewFrame;
import com.brabeza.spv.print.Report;
import com.brabeza.spv.subprojects.SubprojectEventManager;
import com.brabeza.spv.uncefact.D09B.MSPDIReader;
import com.brabeza.steelj.SearchManager;
import com.brabeza.steelj.SearchResult;
import com.brabeza.steelj.SteelJException;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJResource;
import com.brabeza.steelj.SteelJResourceAssignment;
import com.brabeza.steelj.SteelJTask;
import com.brabeza.steelj.SteelJView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;
import java.util.concurrent.Semaphore;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("serial")
public class SPVFrame extends JFrame
{
  /**
   * Created lazily by displayFileChooser on the first non-Aqua open and reused afterwards, so its
   * approve listener is attached only once and the folder it last showed carries over to the next
   * call; the resource-pool chooser builds a fresh JFileChooser instead.
   */
  protected static JFileChooser mainJFileChooser = null;
  // Mac File Association Support
  protected static MacFileAssociation macFileAssociation = null;
  /**
   * Header row height in pixels, used by createDefaultRenderer() when no height is passed.
   */
  public final static int HEADER_HEIGHT = 30;
  public final static int ROW_HEIGHT = 19;
  /**
   * Size limit in bytes, 2,048,000; a file longer than this gets a progress dialog scheduled 10 ms
   * after the load starts, both from openMppFileThread and from the pipe poller.
   */
  protected static final long MAX_MPP_FILE_SIZE = 2048000;
  /**
   * Command-line flags read by main: -f and -k take the next token as application folder and
   * license key, -d turns on writeDebugInfo, and -x requests the XML conversion, where
   * convertFileToXML reads the token after -x as its destination.
   */
  protected static final String ARG_APPLICATION_FOLDER = "-f";
  protected static final String ARG_WRITE_DEBUG_INFO = "-d";
  protected static final String ARG_CONVERT_TO_XML = "-x";
  protected static final String ARG_LICENSE_KEY = "-k";
  /**
   * Chooses SPPFileFilter over MPPFileFilter for the choosers and is passed to every
   * SteelJFile.load; main sets it from a license check before converting and setSppEnabled can
   * change it later, but spvFileFilter keeps the choice made when the frame was built.
   */
  protected static boolean isSppEnabled = false;
  protected ProjectData projectData = null;

  /**
   * True only when the single frame is a JFrameRibbonTest; before the constructor assigns
   * spvFrame, instanceof on null gives false. Many paths below also update the ribbon when this
   * holds, wrapping those calls in try blocks that ignore any exception.
   */
  public static boolean isFacelift()
  {
    return(spvFrame instanceof JFrameRibbonTest);
  }

  /**
   * These static accessors dereference spvFrame, so they need the frame constructed; the flags
   * they expose are written by the pipe poller and, for bInitHighlight, around the ribbon reset in
   * fileHasOpened.
   */
  public static boolean isSPAHighlight()
  {
    return spvFrame.bAnalyzerHighlight;
  }

  public static boolean isInitHighlight()
  {
    return spvFrame.bInitHighlight;
  }

  public static void setSPAHighlight(boolean b)
  {
    spvFrame.bAnalyzerHighlight = b;
  }

  /**
   * True only while the last pipe message carried more than one comma-separated part;
   * openMppFileThread clears the strings before each load it starts, and getSPAData returns that
   * same array, file name included at index 0.
   */
  public static boolean isSPAData()
  {
    return(spvFrame.analyzerStrings != null);
  }

  public static String[] getSPAData()
  {
    return(spvFrame.analyzerStrings);
  }

  // The view that is currently displayed
  public static NavigationInfo currentNavInfo = null;

  /**
   * View numbers are compared with getViewNum() and saved as the last-view preference.
   */
  public static final int VIEW_GANTT = 0;
  public static final int VIEW_RESOURCE_SHEET = 1;
  public static final int VIEW_RESOURCE_USAGE = 2;
  public static final int VIEW_TASK_USAGE = 3;
  public static final int VIEW_CALENDAR = 4;
  public static final int VIEW_TASK_DETAIL = 5;
  public static final int VIEW_DATE_DETAIL = 6;
  public static final int VIEW_SEARCH_RESULTS = 7;
  /**
   * No constant uses 8. navigate(int, Object) has no case for VIEW_TRACKING_GANT or
   * VIEW_TASK_SHEET, so those fall to its default branch and return; the Tracking Gantt and Task
   * Sheet are reached as VIEW_GANTT with a GanttViewInfo naming them.
   */
  public static final int VIEW_RESOURCE_GRAPH = 9;
  public static final int VIEW_NETWORK_DIAGRAM = 10;
  public static final int VIEW_TIMELINE = 11;
  public static final int VIEW_TRACKING_GANT = 12;
  public static final int VIEW_TASK_SHEET = 13;

  JCheckBoxMenuItem printGanttTableOnly;

  static JPanel contentPane = null;
  static JSplitPane splitPane = null;
  static JLabel output = null;
  static JPanel toolbarPanel;
  protected static SPVFrameMenu frameMenu;
  /**
   * Rebuilt by continueOpenFile on each full load; the constructor seeds it with the Gantt chart,
   * Task Sheet and Tracking Gantt defaults. Index 0 is the fallback used by navigate, getGantt and
   * getCurrentGantt, so the list must hold at least one Gantt once the frame exists.
   */
  static LinkedList<Gantt> ganttViews = null;
  /**
   * Point at the newest Task Sheet and Tracking Gantt built by addDefaultGanttSheetView and
   * addDefaultTrackingGanttView; they are not updated when those views come from the file instead.
   */
  static Gantt ganttSheet = null;
  static Gantt trackingGantt = null;
  static TimelineView timelineView = null;
  static ResourceSheet resourceSheet = null;
  static ResourceUsageView resourceUsageView = null;
  static TaskUsageView taskUsageView = null;
  static CalendarView calendarView = null;
  static DateDetailView dateDetailView = null;
  static TaskDetailView taskDetailView = null;
  static ResourceGraphView resourceGraphView = null;
  static NetworkDiagramView networkDiagramView = null;
  static SearchResultsView searchResultsView = null;
  /**
   * Vertical box inside paneIconBox, emptied and refilled by populateIconBox whenever the button
   * set changes.
   */
  protected static Box iconBox = Box.createVerticalBox();
  protected static JScrollPane paneIconBox = null;
  /**
   * After a load this is the button of the first view the file shows in its menu; navigate
   * highlights it whenever it falls back to ganttViews.get(0).
   */
  protected JButton btnGanttView = null;
  // buttons of the Gantt views listed in the file, keyed by view name
  protected HashMap<String, JButton> ganttButtons = null;

  protected JButton btnTrackingGantt = null;
  protected JButton btnTimelineView = null;
  protected JButton btnNetworkDiagramView = null;
  protected JButton btnResourceSheet = null;
  protected JButton btnResourceUsage = null;
  protected JButton btnTaskUsage = null;
  protected JButton btnResourceGraph = null;
  protected JButton btnCalendar = null;
  /**
   * The button shown in bold by setActiveViewButton; its markup is stripped again when another
   * button becomes active. After populateIconBox rebuilds the box it can still refer to a button
   * no longer in it.
   */
  protected JButton btnActiveView = null;

  // icon actions
  protected AbstractAction actionGanttView = null;
  protected AbstractAction actionTimelineView = null;
  protected AbstractAction actionNetworkDiagramView = null;
  protected AbstractAction actionTrackingGanttView = null;
  protected AbstractAction actionResourceSheetView = null;
  protected AbstractAction actionResourceUsageView = null;
  protected AbstractAction actionTaskUsageView = null;
  protected AbstractAction actionResourceGraphView = null;
  protected AbstractAction actionCalendarView = null;

  Point pointClicked = null;
  /**
   * Assigned first thing in the constructor; every static method that reaches instance state goes
   * through it, so those methods need the constructor to have started.
   */
  public static SPVFrame spvFrame = null;

  /**
   * Current project, replaced only after a new SteelJFile has loaded; subproject and resource-pool
   * files are added into it through addFile.
   */
  protected static SteelJFile steeljFile = null;
  /**
   * Path of the file to open next, or of the one last opened; set by the command line, the Mac
   * listener, the choosers, the pipe poller and addLinkedFile, and reset to parentSteeljFileName
   * when a load fails.
   */
  protected static String steeljFileName = null;
  /**
   * Trimmed path of the last top-level project loaded; subproject searches resolve against it and
   * returnFromFileException restores steeljFileName from it.
   */
  protected static String parentSteeljFileName = null;
  /**
   * Handshake between the loader thread and the event thread: null while the pool chooser is
   * pending, "" after a cancel, otherwise the chosen path; openMppFile polls until it stops being
   * null.
   */
  protected static String m_resourcePoolFilename = null;
  public static PageSetup pageSetup = null;
  public static PreviewFrame previewFrame = null;
  protected String fileNameOnly = null;
  protected boolean canSavePrefs = false;
  /**
   * Shared timer whose thread runs DisplayFileChooserTask 100 ms after it is scheduled; the task
   * itself posts the dialog to the event thread.
   */
  protected static java.util.Timer mppFileManagerTimer = new java.util.Timer();
  /**
   * Nesting depth of setWaitCursor calls; the wait cursor appears on the step from 0 to 1 and the
   * default cursor returns when it drops back to 0 or a forced reset happens.
   */
  protected static int waitCursorCount = 0;
  /**
   * Cleared at the start of every openMppFile; set true by fileHasOpened or by a subproject merge,
   * and checked by refreshGantt and by the filter refresh in navigate(NavigationInfo).
   */
  protected static boolean hasOpenedFile = false;
  protected static SearchManager searchManager = null;

  /** Common Cursors */
  public static Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
  public static Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
  /**
   * Components this frame has disabled. syncControlsWithView re-enables and clears the whole list
   * before disabling the new view's set, and fileHasOpened does the same after each full load, so
   * an entry stays disabled only until the next of those.
   */
  protected static ArrayList<Component> listDisabledItems = new ArrayList<Component>();
  /**
   * Cleared at every navigate(NavigationInfo); displayTaskDetail registers the task detail view
   * again each time it is shown.
   */
  protected static Vector<ActiveTaskChangeListener> activeTaskChangeListeners = new Vector<ActiveTaskChangeListener>();
  protected static boolean ctorFinished = true;
  protected static boolean displayingViewFromFile = false;
  protected String fileName_;
  protected static String applicationFolder = "";
  public static String substitutedFont = null;
  protected static LookAndFeel windowsLookAndFeel;
  protected static Font localizedFont = null;
  protected SPVFileFilter spvFileFilter;
  /**
   * Set by -d in main; writeDebugInfo(String) writes only while it is true.
   */
  protected static boolean writeDebugInfo = false;
  protected static Logger debugLogger = null;
  /**
   * Each listener gets fileChanged with the new SteelJFile before the Gantt views are rebuilt; the
   * constructor registers an SPVUtils instance here.
   */
  protected LinkedList<FileChangeListener> listFileChangeListeners = new LinkedList<FileChangeListener>();
  protected LinkedList<FileLoadListener> listFileLoadListeners;
  /**
   * Subproject tasks whose files are merged into steeljFile; cleared when a top-level project
   * loads or setSteeljFileName runs, and fileHasOpened updates the recent-file list only while it
   * is empty.
   */
  protected static ArrayList<SteelJTask> arrayLinkedFilesLoaded = new ArrayList<SteelJTask>();
  protected LinkedFileInfo linkedFileInfo = new LinkedFileInfo();

  JMenuBar menuBar;

  static
  {
    try
    {
      // On a Mac, registers a listener for files opened through the system; the listener stores
      // the name and, while ctorFinished is true, calls openMppFile directly on the listener's
      // thread rather than through openMppFileThread and its semaphore.
      if (SPVUtils.isMac())
      {
        macFileAssociation = new MacFileAssociation();
        macFileAssociation.addFileOpenListener(new MacFileOpenListener()
        {

          @Override
          public void macFileHasOpened(String fileName)
          {
            steeljFileName = fileName;

            if (ctorFinished)
            {
              spvFrame.openMppFile();
            }
          }
        });
      }

    }
    catch (Exception e)
    {
      // This should only be outside of a Mac application
    }
  }

  /**
   * One permit, taken with tryAcquire by the worker thread for the whole load and released after
   * it. The chooser, openMppFileThread and the pipe poller check availablePermits first and do
   * nothing while a load holds it.
   */
  protected Semaphore openFileSemaphore = null;
  /**
   * Every comma-separated part of the last multi-part pipe message, the file name at index 0; null
   * after a single-part message.
   */
  String[] analyzerStrings = null;
  boolean bAnalyzerHighlight = false;
  boolean bInitHighlight = false;
  public static JDialog printLoadingDialog;

  /**
   * Marks the next load as a subproject merge: setLinkedFileInfo arms it with the task,
   * openMppFile sees isAddingLinkedFile and adds the file instead of replacing the project, and
   * setFileOpened disarms it after a merge or a cancelled chooser. isAddingLinkedFile needs both
   * the flag and a non-null task, so arming with null leaves it false.
   */
  protected class LinkedFileInfo
  {
    protected boolean addingLinkedFile = false;
    protected SteelJTask linkedFileTask = null;

    public void setLinkedFileInfo(SteelJTask task)
    {
      addingLinkedFile = true;
      this.linkedFileTask = task;
    }

    public boolean isAddingLinkedFile()
    {
      return(linkedFileTask != null && addingLinkedFile);
    }

    public SteelJTask getLinkedFileTask()
    {
      return(linkedFileTask);
    }

    public void setFileOpened()
    {
      linkedFileTask = null;
      addingLinkedFile = false;
    }

  }

  /**
   * Order matters here: spvFrame is set before anything calls isFacelift or a static helper,
   * createContentPane builds splitPane before the first Gantt is put into it, and the views exist
   * before the menu is built and the initial open begins.
   */
  public SPVFrame()
  {
    super("Acme Plan Reader");

    try
    {
      // Registers the XML project reader with SteelJFile; any exception is swallowed so the frame
      // is still built.
      SteelJFile.addJAXBProjectReader(new MSPDIReader());
    }
    catch (Exception e)
    {
    }

    // Created before anything below can start a load.
    openFileSemaphore = new Semaphore(1);

    spvFrame = this;

    // undecorated
    if (isFacelift() && !SPVUtils.isMac())
    {
      // Ribbon frames off the Mac have no window decorations; ComponentResizer is registered on
      // the frame with a 10 x 10 snap size.
      setUndecorated(true);
      ComponentResizer cr = new ComponentResizer();
      cr.registerComponent(spvFrame);
      cr.setSnapSize(new Dimension(10, 10));
    }

    SPVUtils.localizedSetup(this);

    // Fixed for the life of the frame and used by the Aqua FileDialog filters; the Swing choosers
    // build a fresh filter on every call.
    spvFileFilter = isSppEnabled ? new SPPFileFilter() : new MPPFileFilter();
    listFileChangeListeners.add(new SPVUtils());

    // Create the page setup for printing/print preview
    pageSetup = new PageSetup();
    // add in the content pane
    setContentPane(createContentPane());

    // restore the saved size and location
    loadSizeLocation();

    // hide the focus border of table cells
    UIManager.put("Table.focusCellHighlightBorder", new LineBorder(Color.black, 0));

    // Created once and handed to continueOpenFile's load listeners on every load.
    projectData = new ProjectData();

    toolbarPanel = new JPanel();
    toolbarPanel.setLayout(new BorderLayout());

    ganttViews = new LinkedList<Gantt>();
    addDefaultGanttView();
    addDefaultGanttSheetView();
    addDefaultTrackingGanttView();
    // Before any file is loaded the first default, the Gantt chart, is shown. currentNavInfo is
    // set directly, so the navigation log gets no entry here; while NavigationLog.getCurrent()
    // returns null, navigate(int, Object) accepts only VIEW_GANTT.
    Gantt gantt = ganttViews.get(0);
    String viewName = ganttViews.get(0).getName();

    splitPane.setTopComponent(gantt.getView());
    currentNavInfo = new NavigationInfo(gantt, null, viewName);
    gantt.getView().requestFocusInWindow();

    // Each view is built and initialized once here and reused for every file; continueOpenFile
    // reaches them as load listeners.
    networkDiagramView = new NetworkDiagramView();
    networkDiagramView.initialize();

    resourceSheet = new ResourceSheet();
    resourceSheet.initialize();

    resourceUsageView = new ResourceUsageView();
    resourceUsageView.initialize();

    taskUsageView = new TaskUsageView();
    taskUsageView.initialize();

    resourceGraphView = new ResourceGraphView();
    resourceGraphView.initialize();

    calendarView = new CalendarView();
    calendarView.initialize();

    searchResultsView = new SearchResultsView();
    searchResultsView.initialize();

    // The date and task detail views come from instance() and get no initialize call here.
    dateDetailView = DateDetailView.instance();

    taskDetailView = TaskDetailView.instance();

    timelineView = new TimelineView();
    timelineView.initialize();

    // Menu
    frameMenu = new SPVFrameMenu();
    menuBar = frameMenu.createMenuBar(this);

    // In ribbon mode the menu bar is still installed, but with a 0 x 0 preferred size, so
    // frameMenu's items exist in both modes for the code that enables and disables them.
    if (!isFacelift())
    {
      setJMenuBar(menuBar);
    }
    if (isFacelift())
    {
      menuBar.setPreferredSize(new Dimension(0, 0));
      setJMenuBar(menuBar);
    }

    KeyboardFocusManager kbdManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    // Dispatchers registered with the KeyboardFocusManager see key events before the focused
    // component, so Alt+F9 and F10 work wherever focus is.
    kbdManager.addKeyEventDispatcher(new AltKbdDispatcher(kbdManager));

    // F10 turns debug mode on and off, whatever has focus; the key is consumed
    kbdManager.addKeyEventDispatcher(new KeyEventDispatcher()
    {
      @Override
      public boolean dispatchKeyEvent(KeyEvent e)
      {
        if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_F10)
        {
          SPVUtils.setDebugModeEnabled(!SPVUtils.isDebugModeEnabled());
          return true;
        }
        return false;
      }
    });

    // handlers
    addComponentListener(new ComponentAdapter()
    {
      @Override
      public void componentResized(ComponentEvent e)
      {
        if (canSavePrefs)
        {
          saveSize();
        }
      }

      @Override
      public void componentMoved(ComponentEvent e)
      {
        if (canSavePrefs)
        {
          saveLocation();
        }
      }
    });

    // CloseHandler saves the Gantt column layout and exits from windowClosing.
    addWindowListener(new CloseHandler());

    // icon
    spvFrame.setIconImage(SPVUtils.get16ApplicationIcon());

    // In ribbon mode this block is skipped: no pipe poller, no initial open and no change to
    // canSavePrefs happen here.
    if (!isFacelift())
    {
      // startIPCThread always starts the poller; a true result means a message was already
      // waiting, which the poller opens, so neither the command-line name nor the chooser is used.
      if (startIPCThread())
      {
        canSavePrefs = true;
        ctorFinished = true;
      }

      else
      {

        // On a Mac main skips argument parsing, so the name comes from the file association
        // instead.
        if (SPVUtils.isMac() && null != macFileAssociation)
        {
          steeljFileName = macFileAssociation.getFileName();
        }

        // The name from main is the non-flag arguments joined; an empty one, like no name at all,
        // leads to the chooser, posted 100 ms later from the timer thread.
        if (steeljFileName != null && steeljFileName.length() > 0)
        {
          // Get the actual filename
          steeljFileName = retrieveFileInfo(steeljFileName);
          if (steeljFileName != null)
          {
            openMppFileThread();
          }

          canSavePrefs = true;
        }
        else
        {
          steeljFileName = null;
          mppFileManagerTimer.schedule(new DisplayFileChooserTask(), 100);
        }

        ctorFinished = true;

      }
    }
  }

  public static PageSetup getPageSetup()
  {
    return pageSetup;
  }

  public static PreviewFrame getPreviewFrame()
  {
    return previewFrame;
  }

  /**
   * Does nothing until a file has opened; a top view that is not a Gantt is left alone.
   */
  public static void refreshGantt()
  {
    if (hasOpenedFile)
    {
      if (currentNavInfo.getTopView() instanceof Gantt)
      {
        ((Gantt) currentNavInfo.getTopView()).update(true);
      }
    }
  }

  /**
   * <code>syncControlsWithView</code>
   * 
   * @param view
   */
  protected static void syncControlsWithView(SPVView view)
  {
    // The previous view's restrictions are undone first, so each view starts from all controls
    // enabled and only its own set is disabled at the end.
    for (Component comp : listDisabledItems)
    {
      comp.setEnabled(true);
    }
    
    listDisabledItems.clear();

    // no printing for search results and resource graph
    if (VIEW_SEARCH_RESULTS == view.getViewNum() || VIEW_RESOURCE_GRAPH == view.getViewNum())
    {
      listDisabledItems.add(frameMenu.btnPrint);
      listDisabledItems.add(frameMenu.btnPrintPreview);
    }
    
    // Copy
    if (!(view instanceof CopyCapable))
    {
      listDisabledItems.add(frameMenu.editCopyItem);
      listDisabledItems.add(frameMenu.btnCopy);
    }
    
    // Export
    if (!(view instanceof ExportCapable))
    {
      listDisabledItems.add(frameMenu.fileExportMenu);
    }

    // zoom is disabled for views that can't zoom and for the task sheet
    try
    {
      // A Zoomable view still loses zoom when its SteelJView name equals the localized Task Sheet
      // name; if getSteelJView() returns null the exception is caught and the zoom controls stay
      // enabled.
      if (!(view instanceof Zoomable))
      {
        listDisabledItems.add(frameMenu.zoomMenu);
        listDisabledItems.add(frameMenu.btnZoomIn);
        listDisabledItems.add(frameMenu.btnZoomOut);
      }
      else if (view.getSteelJView().getName().equals(SPVStrings.getString("VIEW_MENU_TASK_SHEET")))
      {
        listDisabledItems.add(frameMenu.zoomMenu);
        listDisabledItems.add(frameMenu.btnZoomIn);
        listDisabledItems.add(frameMenu.btnZoomOut);
      }
    }
    catch (Exception e)
    {
      // ignored
    }
    
    // The view's custom toolbars and filter bar are added to toolbarPanel here; removeActiveView
    // takes them out again before the next view is synced.
    if (view instanceof HasCustomToolbars) 
    { HasCustomToolbars toolbarProvider = (HasCustomToolbars)view;
      JToolBar[] toolbars = toolbarProvider.getToolbars();
      if (toolbars != null && toolbars.length > 0) 
      { 
        for (JToolBar toolbar : toolbars) 
        { 
          toolbarPanel.add(toolbar); 
        }
      }
    }
    
    // for those views having no filter options expand collapse disabled
    if (view instanceof HasFilterBar)
    {
      toolbarPanel.add(((HasFilterBar)view).filterBar());
    }
    else
    {
      
      listDisabledItems.add(frameMenu.viewExpandAll);
      listDisabledItems.add(frameMenu.viewCollapseAll);
      listDisabledItems.add(frameMenu.btnExpandAll);
      listDisabledItems.add(frameMenu.btnCollapseAll);
    }

    // The ribbon is synced before the list is applied, so the disabling below comes last.
    if(isFacelift())
    {
      JFrameRibbonTest.syncControlsWithView(view);
    }

    for (Component comp : listDisabledItems)
    {
      comp.setEnabled(false);
    }
  }

  /**
   * Create the content pane and return it
   * 
   * @return
   */
  public Container createContentPane()
  {
    // content pane
    contentPane = new JPanel(new BorderLayout());
    contentPane.setOpaque(true);
    contentPane.setBackground(Color.GRAY);

    // status bar
    output = new JLabel("");
    contentPane.add(output, BorderLayout.PAGE_END);

    // split pane
    splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    // Resize weight 1.0 gives all extra height to the top component; displayResourceDetail lowers
    // it to 0.66, and displayTaskDetail and displayDateDetail set it back.
    splitPane.setResizeWeight(1.0);
    splitPane.setOneTouchExpandable(false);
    contentPane.add(splitPane, BorderLayout.CENTER);
    if (!isFacelift())
    {
      splitPane.setBorder(BorderFactory.createEtchedBorder());
    }
    else
    {
      splitPane.setBorder(BorderFactory.createEmptyBorder());
    }
    // createIconBox also builds the view actions and the placeholder buttons, so it must run
    // before any populateIconBox(true) call.
    contentPane.add(createIconBox(), BorderLayout.LINE_START);

    return contentPane;
  }

  protected Component createIconBox()
  {
    // The Gantt and Tracking Gantt actions below back only the buttons shown before a file is
    // loaded; the other actions back buttons present in both states.
    final String iconsDir = SPVUtils.getIconsDir();

    this.actionGanttView = new AbstractAction(SPVStrings.getString("VIEW_GANTT_CHART"), new ImageIcon(iconsDir + "gantt.gif"))
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        SPVFrame.frameMenu.setMenuText();
        navigate(VIEW_GANTT, null);
      }
    };

    this.actionTimelineView = new AbstractAction(SPVStrings.getString("VIEW_TIMELINE_VIEW"), new ImageIcon(iconsDir + "timeline.gif"))
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {

        btnTimelineView.setSelected(true);
        SPVFrame.frameMenu.setMenuText();
        navigate(VIEW_TIMELINE, null);
      }
    };

    this.actionNetworkDiagramView = new AbstractAction(SPVStrings.getString("VIEW_NETWORK_DIAGRAM"), new ImageIcon(iconsDir + "networkDiagramView.gif"))
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // Before every visit the network diagram calls taskRowColumnFind(0), reinitializes and
        // resizes its pane, scrolls back to the top-left corner and marks the pane dirty.
        SPVFrame.frameMenu.setNetworkDiagramMenuText();
        networkDiagramView.taskRowColumnFind(0);
        networkDiagramView.getNetworkDiagramPane().initialize();
        networkDiagramView.getNetworkDiagramPane().setPanelSize();
        networkDiagramView.getNetworkScrollPane().getHorizontalScrollBar().setValue(0);
        networkDiagramView.getNetworkScrollPane().getVerticalScrollBar().setValue(0);
        networkDiagramView.getNetworkDiagramPane().setDirty(true);
        navigate(VIEW_NETWORK_DIAGRAM, null);
      }
    };

    this.actionTrackingGanttView = new AbstractAction(SPVStrings.getString("VIEW_TRACKINGGANTT_CHART"), new ImageIcon(iconsDir + "gantt.gif"))
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        SPVFrame.frameMenu.setMenuText();
        // Reaches the Tracking Gantt through VIEW_GANTT: navigate matches the localized Tracking
        // Gantt menu name against ganttViews, and the All Tasks filter name goes with it.
        navigate(VIEW_GANTT, new GanttViewInfo(SPVStrings.getString("VIEW_MENU_TRACKINGGANTT_CHART"), SPVStrings.getString("ALL_TASKS_FILTER_NAME")));
      }
    };

    this.actionResourceSheetView = new AbstractAction(SPVStrings.getString("VIEW_RESOURCE_SHEET"), new ImageIcon(iconsDir + "resource.gif"))
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        SPVFrame.frameMenu.setMenuText();
        navigate(VIEW_RESOURCE_SHEET, null);
      }
    };

    this.actionResourceUsageView = new AbstractAction(SPVStrings.getString("VIEW_RESOURCE_USAGE"), new ImageIcon(iconsDir + "resourceUsage.gif"))
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        SPVFrame.frameMenu.setMenuText();
        navigate(VIEW_RESOURCE_USAGE, null);
      }
    };

    this.actionTaskUsageView = new AbstractAction(SPVStrings.getString("VIEW_TASK_USAGE"), new ImageIcon(iconsDir + "taskUsage.gif"))
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        SPVFrame.frameMenu.setMenuText();
        navigate(VIEW_TASK_USAGE, null);
      }
    };

    this.actionResourceGraphView = new AbstractAction(SPVStrings.getString("VIEW_RESOURCE_GRAPH"), new ImageIcon(iconsDir + "resourceGraphView.gif"))
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        SPVFrame.frameMenu.setMenuText();
        navigate(VIEW_RESOURCE_GRAPH, null);
        // After navigation, focus goes to the graph's left scroll bar.
        resourceGraphView.getLeftScrollBar().requestFocus();
      }
    };

    this.actionCalendarView = new AbstractAction(SPVStrings.getString("VIEW_CALENDAR"), new ImageIcon(iconsDir + "calendar.gif"))
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        navigate(VIEW_CALENDAR, null);
      }
    };

    iconBox.setAlignmentX(Component.LEFT_ALIGNMENT);

    paneIconBox = new JScrollPane(iconBox)
    {
      // BorderLayout uses only the preferred width for the LINE_START slot, so this fixes the
      // column at 120 scaled units; the 2000 height is replaced by the container's height.
      Dimension dim = new Dimension((int) SPVUtils.scaleDimension(120), 2000);

      @Override
      public Dimension getPreferredSize()
      {
        return dim;
      }
    };

    paneIconBox.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    // Starts with the placeholder buttons; continueOpenFile calls populateIconBox(true) after each
    // load.
    populateIconBox(false);
    return paneIconBox;
  }

  /**
   * Fills the icon box created by createIconBox with the view buttons
   */
  protected void populateIconBox(boolean isFileLoaded)
  {
    // Every call rebuilds the box from scratch, so buttons from a previous file do not linger; the
    // ribbon's More Views button is disabled until the end shows something was added.
    iconBox.removeAll();

    paneIconBox.revalidate();
    paneIconBox.repaint();

    // reset
    try
    {
      if (isFacelift())
      {
        JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.jButtonMoreViews.setEnabled(false);
      }
    }
    catch (Exception e)
    {
      // no code
    }

    // The ribbon's More Views list is reset once, just before the first item is added, whether
    // that item comes from the file's views or the fixed entries below.
    boolean bFirst = true;

    // Number of More Views entries added; the button is enabled at the end only when it is above
    // 0.
    int count = 0;

    if (isFileLoaded)
    {
      if (ganttButtons == null)
      {
        ganttButtons = new HashMap<String, JButton>();
      }
      else
      {
        ganttButtons.clear();
      }

      // btnTrackingGantt stays null after a file loads, since the icon box then shows the Tracking
      // Gantt only if the file lists it.
      btnGanttView = null;
      btnTrackingGantt = null;
      LinkedList<SteelJView> listViews = steeljFile.getViews();

      // Add a button for each view listed in the mpp file.
      for (SteelJView view : listViews)
      {
        // Only views whose getShowInMenu() is true get a button; each action captures its view, so
        // the name and filter name are read when it is clicked.
        if (view.getShowInMenu())
        {
          final SteelJView finalView = view;
          AbstractAction actionView = new AbstractAction(view.getName(), new ImageIcon(SPVUtils.getIconsDir() + "gantt.gif"))
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              frameMenu.setMenuText();
              GanttViewInfo viewInfo = new GanttViewInfo(finalView.getName(), finalView.getFilterName());
              navigate(VIEW_GANTT, viewInfo);
            }

          };

          JButton button = addViewButton(actionView, view.getName());

          // Now that the button is rendered with the full name, shorten the actual text
          // for display if necessary.  Leave the toolbar-tip with the full text.
          String buttonFullText = button.getText();
          // Worked example: a view named "My Very Long View" has 17 characters, over the limit of
          // 15, so the button shows the first 12, "My Very Long", followed by "...", while the
          // tooltip keeps the full text.
          String buttonDisplayText = (buttonFullText.startsWith("<html><center>")) ? buttonFullText.substring("<html><center>".length()) : buttonFullText;
          int MAXIMUM_GANTT_VIEW_NAME_LENGTH = 15;
          if (buttonDisplayText.length() > MAXIMUM_GANTT_VIEW_NAME_LENGTH)
          {
            buttonDisplayText = buttonDisplayText.substring(0, MAXIMUM_GANTT_VIEW_NAME_LENGTH - 3) + "...";
          }
          
          button.setText("<html><center>" + buttonDisplayText);

          // At the minimum, set the toolbar tip so if the name is truncated, the user will see the real one.
          button.setToolTipText(buttonFullText);

          if (null == btnGanttView)
          {
            // The first listed view is used as the Gantt Chart button.
            btnGanttView = button;
          }

          // keep the buttons by view name for later use
          ganttButtons.put(view.getName(), button);

          iconBox.add(button);

          try
          {
            // Views named like the localized Gantt chart are left out of the ribbon's More Views
            // list; every other listed view is added there with the same action as its button.
            if (isFacelift() && !view.getName().equals(SPVStrings.getString("VIEW_MENU_GANTT_CHART")))
            {
              if (bFirst)
              {
                JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.moreViewsReset();
                bFirst = false;
              }

              JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.moreViewsAddItem(view.getName(), actionView);
              count++;

            }
          }
          catch (Exception e)
          {
            // no code
          }
        }
      }
    }
    else
    {
      // Before a file loads, the box holds fixed Gantt and Tracking Gantt buttons built from the
      // constructor's actions.
      btnGanttView = addViewButton(this.actionGanttView, SPVStrings.getString("VIEW_GANTT_CHART"));
      iconBox.add(btnGanttView);

      btnTrackingGantt = addViewButton(this.actionTrackingGanttView, SPVStrings.getString("VIEW_TRACKINGGANTT_CHART"));
      iconBox.add(btnTrackingGantt);
    }

    // add Tracking Gantt and Task Sheet at the end of the ribbon's more views list
    if (isFacelift())
    {
      try
      {
        if (bFirst)
        {
          JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.moreViewsReset();
          bFirst = false;
        }

        // These two entries pass the view name as both arguments of GanttViewInfo.
        String name = SPVStrings.getString("VIEW_MENU_TRACKINGGANTT_CHART");

        AbstractAction actionView = new AbstractAction(name, new ImageIcon(SPVUtils.getIconsDir() + "gantt.gif"))
        {

          @Override
          public void actionPerformed(ActionEvent e)
          {
            SPVFrame.frameMenu.setMenuText();
            GanttViewInfo viewInfo = new GanttViewInfo(name, name);
            navigate(VIEW_GANTT, viewInfo);
          }

        };

        JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.moreViewsAddItem(name, actionView);

        String name2 = SPVStrings.getString("VIEW_MENU_TASK_SHEET");

        AbstractAction actionView2 = new AbstractAction(name2, new ImageIcon(SPVUtils.getIconsDir() + "gantt.gif"))
        {

          @Override
          public void actionPerformed(ActionEvent e)
          {
            SPVFrame.frameMenu.setMenuText();
            GanttViewInfo viewInfo = new GanttViewInfo(name2, name2);
            navigate(VIEW_GANTT, viewInfo);
          }

        };
        JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.moreViewsAddItem(name2, actionView2);
        count = count + 2;

      }
      catch (Exception e)
      {
        // no code
      }
    }

    try
    {
      if (count > 0 && isFacelift())
      {
        JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.jButtonMoreViews.setEnabled(true);
      }
    }
    catch (Exception e)
    {
      // no code
    }

    // the remaining view buttons are always present
    this.btnTimelineView = this.addViewButton(this.actionTimelineView, SPVStrings.getString("VIEW_MENU_TIMELINE"));
    iconBox.add(this.btnTimelineView);

    this.btnNetworkDiagramView = this.addViewButton(this.actionNetworkDiagramView, SPVStrings.getString("VIEW_NETWORK_DIAGRAM"));
    iconBox.add(this.btnNetworkDiagramView);

    this.btnResourceSheet = this.addViewButton(this.actionResourceSheetView, SPVStrings.getString("VIEW_RESOURCE_SHEET"));
    iconBox.add(this.btnResourceSheet);

    this.btnResourceUsage = this.addViewButton(this.actionResourceUsageView, SPVStrings.getString("VIEW_RESOURCE_USAGE"));
    iconBox.add(this.btnResourceUsage);

    this.btnTaskUsage = this.addViewButton(this.actionTaskUsageView, SPVStrings.getString("VIEW_TASK_USAGE"));
    iconBox.add(this.btnTaskUsage);

    this.btnResourceGraph = this.addViewButton(this.actionResourceGraphView, SPVStrings.getString("VIEW_RESOURCE_GRAPH"));
    iconBox.add(this.btnResourceGraph);

    this.btnCalendar = this.addViewButton(this.actionCalendarView, SPVStrings.getString("VIEW_CALENDAR"));
    iconBox.add(this.btnCalendar);

    // disable all buttons until a file is loaded
    if (!isFileLoaded)
    {
      // They are only added to listDisabledItems here; fileHasOpened re-enables and clears that
      // list after a full load, and each syncControlsWithView call does so before disabling its
      // own set.
      listDisabledItems.add(btnGanttView);
      listDisabledItems.add(btnTimelineView);
      listDisabledItems.add(btnNetworkDiagramView);
      listDisabledItems.add(btnResourceSheet);
      listDisabledItems.add(btnResourceUsage);
      listDisabledItems.add(btnTaskUsage);
      listDisabledItems.add(btnTrackingGantt);
      listDisabledItems.add(btnResourceGraph);
      listDisabledItems.add(btnCalendar);

      try
      {
        if (isFacelift())
        {
          listDisabledItems.add(JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.jButtonGanttChart);
          listDisabledItems.add(JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.jButtonTimeline);
          listDisabledItems.add(JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.jButtonNetworkDiagram);
          listDisabledItems.add(JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.jButtonResourceSheet);
          listDisabledItems.add(JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.jButtonResourceUsage);
          listDisabledItems.add(JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.jButtonTaskUsage);
          listDisabledItems.add(JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.jButtonResourceGraph);
          listDisabledItems.add(JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.jButtonGanttChart);
          listDisabledItems.add(JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.jButtonCalendar);
        }
      }
      catch (Exception e)
      {
        // no code
      }

    }

    this.iconBox.setBorder(BorderFactory.createEtchedBorder());
  }// end -- populateIconBox(boolean isFileLoaded)

  /**
   * Navigates to the given view, using center as its starting point.
   * 
   * @param view
   * @param center
   */
  public static void navigate(int view, Object center)
  {
    // Every exit pairs this with setDefaultCursor(true), which forces the counter back to 0
    // however many calls are nested.
    setWaitCursor();

    // This local hides the static currentNavInfo: the branches below use the navigation log's
    // current entry, while saveColumnView and navigate(NavigationInfo) use the static one.
    NavigationInfo currentNavInfo = NavigationLog.getCurrent();

    // Print actions are re-enabled for every destination; only the search results case turns them
    // off again.
    frameMenu.setPrintActionsEnabled(true);

    String viewName = "";
    if (null == currentNavInfo)
    {
      if (VIEW_GANTT != view)
      {
        // Without navigation history only the Gantt can be shown
        OutMan.severe("currentNavInfo is null and we're not switching to gantt! in SPVFrame.navigate(int, Object)");
        setDefaultCursor(true);
        return;
      }
      else
      {
        // With an empty log a GanttViewInfo center supplies the view name; any other center leaves
        // it empty.
        if (null != center && center instanceof GanttViewInfo)
        {
          GanttViewInfo viewInfo = (GanttViewInfo) center;
          viewName = viewInfo.getViewName();
        }
        
        currentNavInfo = new NavigationInfo(VIEW_GANTT, center, viewName);
      }
    }
    else
    {
      viewName = currentNavInfo.getViewName();
    }
    
    // save prefs
    saveColumnView();

    NavigationInfo navInfo = null;  // any new info or information to use for 
                                    // navigation to the proper view is set below

    // make it visible or not visible in the ribbon view
    if (isFacelift())
    {
      // In ribbon mode the timeline strip is shown only for VIEW_TIMELINE and removed for every
      // other view.
      if (view == VIEW_TIMELINE)
      {
        try
        {
          JFrameRibbonTest.ribbonJPanel1.setTimeline();
        }
        catch (Exception e)
        {
          // no code
        }
      }
      else
      {
        try
        {
          JFrameRibbonTest.ribbonJPanel1.removeTimeline();
        }
        catch (Exception e)
        {
          // no code
        }
      }
    }

    switch (view)
    {
    case VIEW_GANTT:

      // Worked example: a GanttViewInfo named "Tracking Gantt" selects the ganttViews entry whose
      // getName() equals it exactly and highlights the button stored under that name. Any other
      // center, or no match, falls back to index 0 below with the center kept, so a SteelJTask
      // center is later scrolled to in that chart.
      if ((null != center) && (center instanceof GanttViewInfo))
      {
        GanttViewInfo viewInfo = (GanttViewInfo) center;
        viewName = viewInfo.getViewName();

        // view names are unique, so look for an exact match
        for (Iterator<Gantt> iterator = ganttViews.iterator(); iterator.hasNext();)
        {
          Gantt ganttView = iterator.next();

          if (ganttView.getName().equals(viewName))
          {
            navInfo = new NavigationInfo(ganttView, center, viewName);
            setActiveViewButton(spvFrame.ganttButtons.get(viewName));

            break;
          }
        }
        
      }

      if (null == navInfo)
      {
        viewName = ganttViews.get(0).getName();

        navInfo = new NavigationInfo(ganttViews.get(0), center, viewName);
        setActiveViewButton(spvFrame.btnGanttView);
      }

      break;

    case VIEW_RESOURCE_SHEET:

      viewName = SPVStrings.getString("VIEW_MENU_RESOURCE_SHEET");

      setActiveViewButton(spvFrame.btnResourceSheet);
      navInfo = new NavigationInfo(resourceSheet, center, viewName);
      break;

    case VIEW_RESOURCE_USAGE:

      ResourceUsageGrid resourceGrid = (ResourceUsageGrid) resourceUsageView.getGridTable();
      // Resource usage opens as a detail pane when another view is on top and a center is given:
      // the top view and its center stay, resource usage becomes the bottom view, and the view
      // name stays the previous one.
      if ((currentNavInfo.getTopView() != resourceUsageView) && (null != center))
      {
        navInfo = new NavigationInfo(currentNavInfo.getTopView(), currentNavInfo.getTopCenter(), resourceUsageView, center,
            viewName);

        resourceGrid.setActiveTaskViewVisible(false);

      }
      else
      {
        viewName = SPVStrings.getString("VIEW_MENU_RESOURCE_USAGE");

        navInfo = new NavigationInfo(resourceUsageView, center, viewName);

        // Otherwise resource usage becomes the top view: a SteelJResource center is narrowed to a
        // one-element list of its unique ID, a Vector is used as the filter as it is, no center
        // calls update() without a filter, and any other type is logged and the navigation
        // abandoned.
        if (null != center)
        {
          if (center instanceof SteelJResource)
          {
            Vector<Integer> v = new Vector<Integer>();
            SteelJResource r = (SteelJResource) center;
            v.add(r.getUniqueId());

            resourceUsageView.update(v);
          }
          else if (center instanceof Vector)
          {
            resourceUsageView.update((Vector) center);
          }
          else
          {
            OutMan.severe("Invalid center passed into navigate() for ResourceUsageView.");
            setDefaultCursor(true);
            return;
          }
        }
        else
        {
          resourceUsageView.update();
        }

        resourceGrid.setActiveTaskViewVisible(true);
      }

      setActiveViewButton(spvFrame.btnResourceUsage);
      break;

    case VIEW_TASK_USAGE:

      viewName = SPVStrings.getString("VIEW_MENU_TASK_USAGE");

      setActiveViewButton(spvFrame.btnTaskUsage);
      taskUsageView.update();
      navInfo = new NavigationInfo(taskUsageView, center, viewName);
      break;

    case VIEW_CALENDAR:

      viewName = SPVStrings.getString("VIEW_MENU_CALENDAR");

      setActiveViewButton(spvFrame.btnCalendar);
      calendarView.update();
      navInfo = new NavigationInfo(calendarView, center, viewName);
      break;

    case VIEW_TASK_DETAIL:

      // Task detail is always a bottom pane under the log's current top view; no center is
      // accepted, but any given center must be a TaskDetailViewInfo.
      if ((null != center) && !(center instanceof TaskDetailViewInfo))
      {
        OutMan.severe("Invalid center when displaying Task Detail View.  Must be a TaskDetailViewInfo instsance!");
        setDefaultCursor(true);
        return;
      }

      navInfo = new NavigationInfo(currentNavInfo.getTopView(), currentNavInfo.getTopCenter(), taskDetailView, center, viewName);
      break;

    case VIEW_DATE_DETAIL:

      // No type check here; navigate(NavigationInfo) casts the bottom center to
      // DateDetailView.DateAndTimeFrame.
      navInfo = new NavigationInfo(currentNavInfo.getTopView(), currentNavInfo.getTopCenter(), dateDetailView, center, viewName);
      break;

    case VIEW_SEARCH_RESULTS:

      // Needs a search manager, which only the search action sets, and a center; printing is
      // turned off for this view.
      if ((null != searchManager) && (null != center))
      {
        navInfo = new NavigationInfo(searchResultsView, center, SPVStrings.getString("SEARCH_RESULTS"));
        frameMenu.setPrintActionsEnabled(false);
      }

      break;

    case VIEW_RESOURCE_GRAPH:

      viewName = SPVStrings.getString("VIEW_MENU_RESOURCE_GRAPH");

      setActiveViewButton(spvFrame.btnResourceGraph);
      resourceGraphView.update();
      navInfo = new NavigationInfo(resourceGraphView, center, viewName);
      break;

    case VIEW_NETWORK_DIAGRAM:

      viewName = SPVStrings.getString("VIEW_MENU_NETWORK_DIAGRAM");

      setActiveViewButton(spvFrame.btnNetworkDiagramView);
      navInfo = new NavigationInfo(networkDiagramView, center, viewName);
      break;

    case VIEW_TIMELINE:
      viewName = SPVStrings.getString("VIEW_MENU_TIMELINE");

      setActiveViewButton(spvFrame.btnTimelineView);
      navInfo = new NavigationInfo(timelineView, center, viewName);
      break;

    default:

      setDefaultCursor(true);
      OutMan.severe("Invalid view passed to SPVFrame.navigate()");
      return;
    }

    navigate(navInfo);
    // enable and disable view options
    // obviously we do this after we know view is accessible
    // in other words we do this after navigate()
    frameMenu.setActiveNavigationItem(view);

    setDefaultCursor(true);
  }

  static void navigate(NavigationInfo navInfo)
  {
    // The log stays locked through this method, unlocked only around addToNavLog and before each
    // early return.
    NavigationLog.lock(true);

    // The old view is taken down before currentNavInfo changes, because removeActiveView reads the
    // outgoing view's filter bar and toolbars from it.
    splitPane.setBottomComponent(null);
    removeAllActiveTaskChangeListeners();
    removeActiveView();
    currentNavInfo = navInfo;

    // include expand collapse logic for current component view
    currentNavInfo.addExpandCollapseListeners();

    // set title
    if (isFacelift())
    {
      try
      {
        JFrameRibbonTest.ribbonJPanel1.setName(navInfo.getViewName());
      }
      catch (Exception e)
      {
        // no code
      }
    }

    // For a Gantt, display the saved columns and jump to the centered task
    if (currentNavInfo.getTopView() instanceof Gantt)
    {
      Gantt gantt = (Gantt) currentNavInfo.getTopView();

      // When this preference is on, the Gantt displays its saved columns, and saveColumnView does
      // not save in that mode.
      if (Preferences.displayMSProjectView().getValue())
      {
        gantt.displaySavedColumns();
      }

      Object topCenter = navInfo.getTopCenter();

      // A non-blank SteelJTask center is scrolled to by unique ID; blank tasks are not.
      if (topCenter instanceof SteelJTask)
      {
        SteelJTask task = (SteelJTask) topCenter;

        if (!task.isBlank())
        {
          gantt.goToTaskInChart(task.getUniqueId(), true);
        }
      }

      gantt.getTable().requestFocus();
    }

    // control sync
    syncControlsWithView(currentNavInfo.getTopView());

    splitPane.setTopComponent(currentNavInfo.getTopView().getView());

    SPVView bottomView = navInfo.getBottomView();
    if (null != bottomView)
    {
      Object bottomCenter = navInfo.getBottomCenter();

      // The bottom center's type must match the bottom view: a DateAndTimeFrame for date detail, a
      // TaskDetailViewInfo for task detail, and a SteelJTask, SteelJResource or Vector for
      // resource usage; any other resource-usage center or bottom view is logged and the
      // navigation stops with the top view already shown.
      if (bottomView instanceof DateDetailView)
      {
        displayDateDetail((DateDetailView.DateAndTimeFrame) bottomCenter);
      }
      else if (bottomView instanceof TaskDetailView)
      {
        displayTaskDetail((TaskDetailViewInfo) bottomCenter);
      }
      else if (bottomView instanceof ResourceUsageView)
      {
        if (bottomCenter instanceof SteelJTask)
        {
          displayResourceDetail((SteelJTask) bottomCenter);
        }
        else if (bottomCenter instanceof SteelJResource)
        {
          displayResourceDetail((SteelJResource) bottomCenter);
        }
        else if (bottomCenter instanceof Vector)
        {
          displayResourceDetail((Vector) bottomCenter);
        }
        else
        {
          OutMan.severe("Invalid Bottom Center passed into navigate() - displayResourceDetail()");
          setDefaultCursor(true);
          NavigationLog.lock(false);
          return;
        }
      }
      else
      {
        OutMan.severe("Invalid Bottom View passed into navigate()");
        setDefaultCursor(true);
        NavigationLog.lock(false);
        return;
      }
    }
    else
    {
      splitPane.setBottomComponent(null);
    }

    // The step is logged only after both panes are set, so an early return above leaves the log
    // unchanged.
    NavigationLog.lock(false);
    addToNavLog(navInfo);
    NavigationLog.lock(true);

    // Search results display their search from the top center, cast to SearchResultsInfo.
    if (searchResultsView == currentNavInfo.getTopView())
    {
      searchResultsView.searchPerformed((SearchResultsInfo) navInfo.getTopCenter());
    }

    splitPane.validate();
    contentPane.validate();

    if (currentNavInfo.getTopView() instanceof HasFilterBar)
    {
      
      HasFilterBar hasFilterBar = (HasFilterBar)currentNavInfo.getTopView();
      FilterBar filterBar = hasFilterBar.filterBar();

      // A SteelJTask center resets the filter bar, a GanttViewInfo applies that view's filter,
      // other centers leave it as is, and no center resets it.
      if (null != navInfo.getTopCenter())
      {
        try
        {
          Object topCenter = navInfo.getTopCenter();
          if (topCenter instanceof SteelJTask)
          {
            filterBar.reset();
          }
          else if (topCenter instanceof GanttViewInfo)
          {
            filterBar.setGanttViewInfo((GanttViewInfo) topCenter);
          }
        }
        catch (ClassCastException e)
        {
          OutMan.severe(
              "Invalid object <center> for Gantt in SPVFrame.navigate().  " + "Must be <GanttViewInfo> or <SteelJTask> instance.");
          setDefaultCursor(true);
          NavigationLog.lock(false);
          return;
        }
      }
      else
      {
        filterBar.reset();
      }
      
      // continueOpenFile navigates before fileHasOpened sets hasOpenedFile, so the first view
      // after each new project passes true here and later navigations pass false.
      if (hasOpenedFile)
      {
        hasFilterBar.filterRefresh(false, filterBar);
      }
      else
      {
        hasFilterBar.filterRefresh(true, filterBar);
      }

      // the ribbon's filter controls show the filters of the view on top
      filterBar.showInRibbon();
    }

    NavigationLog.lock(false);
  }// end -- public void navigate (NavigationInfo navInfo)

  public static void addToNavLog(NavigationInfo navInfo)
  {
    // Reads the static currentNavInfo, so callers set it first; back and forward are enabled from
    // the log's state after the add.
    NavigationLog.add(navInfo);
    frameMenu.btnNavBack.setEnabled(NavigationLog.hasBack());
    frameMenu.btnNavForward.setEnabled(NavigationLog.hasNext());
    // remember the last view
    Preferences.lastView().setValue(currentNavInfo.getTopView().getViewNum());
    
    if(isFacelift())
    { JFrameRibbonTest.addToNavLog(); }
  }

  /**
   * sets the view button
   */
  protected static void setActiveViewButton(JButton btn)
  {
    // Worked example: "<html><center>Calendar" becomes "<html><center><strong><span style='color:
    // black'>Calendar" when made active, and the previous active button's text is turned back; the
    // replaceAll patterns contain no regex metacharacters, so they match literally. A null button
    // only un-highlights the old one.
    SPVFrame frameInstance = spvFrame;
    if (frameInstance.btnActiveView != null)
    {
      String txt = frameInstance.btnActiveView.getText();
      txt = txt.replaceAll("<html><center><strong><span style='color: black'>", "<html><center>");
      frameInstance.btnActiveView.setText(txt);
    }
    if (btn != null)
    {
      String txt = btn.getText();
      txt = txt.replaceAll("<html><center>", "<html><center><strong><span style='color: black'>");
      btn.setText(txt);
    }
    frameInstance.btnActiveView = btn;
  }// end -- protected static void setActiveViewButton(JButton btn)

  /**
   * Remove the active view including the filterbar
   */
  protected static void removeActiveView()
  {
    if (currentNavInfo != null)
    {
      currentNavInfo.removeExpandCollapseListeners();
  
      if (currentNavInfo.getTopView() instanceof HasFilterBar)
      {
        toolbarPanel.remove(((HasFilterBar)currentNavInfo.getTopView()).filterBar());
      }
            
      // remove the custom toolbars of the view
      if (currentNavInfo.getTopView() instanceof HasCustomToolbars)
      { HasCustomToolbars toolbarProvider = (HasCustomToolbars)currentNavInfo.getTopView();
        JToolBar[] toolbars = toolbarProvider.getToolbars();
        if (toolbars != null && toolbars.length > 0)
        {
          for (JToolBar toolbar : toolbars)
          {
            toolbarPanel.remove(toolbar);
          }
        }
      }      
    }
    
    splitPane.setTopComponent(null);
    frameMenu.viewCloseDetailItem.setEnabled(false);

    if(isFacelift())
    { JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.jButtonCloseDetail.setEnabled(false);
    }
  }

  /**
   * Creates a view button for the icon box
   * 
   * @param action
   * @param title
   * @return
   */
  protected JButton addViewButton(AbstractAction action, String title)
  {
    JButton button = new JButton(action);
    button.setFocusPainted(false);
    button.setBorderPainted(false);
    // The "<html><center>" prefix is what setActiveViewButton and the name truncation in
    // populateIconBox look for, so every view button's text must start with it.
    button.setText("<html><center>" + title);
    button.setVerticalTextPosition(SwingConstants.BOTTOM);
    button.setHorizontalTextPosition(SwingConstants.CENTER);
    button.setAlignmentX(Component.CENTER_ALIGNMENT);
    button.setMargin(new Insets(0, 0, 0, 0));
    // tool tip - custom buttons
    String tooltipTitle = title.replace("<br>", " ");
    button.setToolTipText(tooltipTitle);
    button.setContentAreaFilled(false);

    return button;
  }// end -- protected JButton addViewButton(AbstractAction action, String title)

  protected void loadSizeLocation()
  {
    Double w = Preferences.frameSizeWidth().getValue();
    Double h = Preferences.frameSizeHeight().getValue();
    Double x = Preferences.frameLocationX().getValue();
    Double y = Preferences.frameLocationY().getValue();
    // The stored values are Doubles and are truncated by intValue().
    setSize(w.intValue(), h.intValue());
    setLocation(x.intValue(), y.intValue());
  }// end -- protected void loadSizeLocation()

  public void saveLocation()
  {
    Rectangle r = getBounds();
    Preferences.frameLocationX().setValue(r.getX());
    Preferences.frameLocationY().setValue(r.getY());
  }// end -- public void saveLocation()

  public void saveSize()
  {
    Rectangle r = getBounds();
    Preferences.frameSizeHeight().setValue(r.getHeight());
    Preferences.frameSizeWidth().setValue(r.getWidth());

    // Only the first Gantt named like the localized Gantt chart supplies the splitter position,
    // and only when its view is a JSplitPane with a divider above 0.
    for (Gantt ganttView : ganttViews)
    {
      if (ganttView.getName().equals(SPVStrings.getString("VIEW_MENU_GANTT_CHART")))
      {
        JComponent comp = ganttView.getView();
        if (comp instanceof JSplitPane)
        {
          int divLoc = ((JSplitPane) comp).getDividerLocation();
          if (divLoc > 0)
          {
            Preferences.splitterLocation().setValue(divLoc);
          }
        }

        break;
      }
    }
  }// end -- public void saveSize()

  /**
   * Create a default table header cell renderer that takes the look of the table's header
   * but doesn't support sorting and thus doesn't display arrows.
   * 
   * @return TableCellRenderer for the table views.
   */
  public TableCellRenderer createDefaultRenderer()
  {
    return (createDefaultRenderer(HEADER_HEIGHT));
  }// end -- public TableCellRenderer createDefaultRenderer ()

  /**
   * Create a default table header cell renderer of the given height that takes the look of the
   * table's header but doesn't support sorting and thus doesn't display arrows.
   * 
   * @return TableCellRenderer for the table views.
   */
  public TableCellRenderer createDefaultRenderer(int headerHeight)
  {
    DefaultTableCellRenderer label = new DefaultTableCellRenderer()
    {
      @Override
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
          int column)
      {
        // The header's colours and font are copied on every call, so the cell follows the table it
        // is drawn for; a null value shows as an empty string.
        if (table != null)
        {
          JTableHeader header = table.getTableHeader();
          if (header != null)
          {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
          }
        }

        setText((value == null) ? "" : value.toString());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
      }

      @Override
      public Dimension getPreferredSize()
      {
        // Keeps the width Swing computes but fixes the height, 30 pixels when built by
        // createDefaultRenderer().
        Dimension size = super.getPreferredSize();
        return new Dimension(size.width, headerHeight);
      }
    };
    label.setHorizontalAlignment(SwingConstants.CENTER);
    return (label);
  }// end -- public TableCellRenderer createDefaultRenderer (int headerHeight)

  protected void displayNonBlockingMessage(JFrame frame, String message, String title)
  {
    int borderPadding = 100;
    JLabel loadLabel = new JLabel(message);
    loadLabel.setBorder(BorderFactory.createEmptyBorder(borderPadding, borderPadding, borderPadding, borderPadding));

    // Modeless, so the caller keeps running; it is placed 200 pixels right of and below the
    // frame's top-left corner and padded 100 pixels on each side.
    printLoadingDialog = new JDialog(frame, title, false);
    printLoadingDialog.setContentPane(loadLabel);
    Point mainLocation = getLocation();

    double x = mainLocation.getX();
    double y = mainLocation.getY();
    printLoadingDialog.setLocation((int) (x + 200), (int) (y + 200));

    printLoadingDialog.pack();

    printLoadingDialog.setVisible(true);
  }

  /**
   * Display the Print Preview Dialog
   */
  public void printPreview()
  {
    String msg = "Loading Print Preview . . .";
    String title = "Acme Plan Reader";
    displayNonBlockingMessage(this, msg, title);

    // The loading message is shown first; eight view numbers get a Report built from the top view,
    // and any other, such as search results, is reported as unavailable.
    switch (currentNavInfo.getTopView().getViewNum())
    {
    case SPVFrame.VIEW_GANTT:
    case SPVFrame.VIEW_RESOURCE_SHEET:
    case SPVFrame.VIEW_RESOURCE_USAGE:
    case SPVFrame.VIEW_TASK_USAGE:
    case SPVFrame.VIEW_CALENDAR:
    case SPVFrame.VIEW_RESOURCE_GRAPH:
    case SPVFrame.VIEW_NETWORK_DIAGRAM:
    case SPVFrame.VIEW_TIMELINE:
      new Report(currentNavInfo.getTopView());
      break;
    default:
      OutMan.reportToUser("PRINTING_VIEW_UNAVAILABLE");
    }
  }// end -- public void printPreview ()

  AbstractAction getActionSearch()
  {
    ImageIcon iconSearch = new ImageIcon(SPVUtils.getIconsDir() + "search16x16.gif");
    AbstractAction action = new AbstractAction(SPVStrings.getString("TOOLBAR_BTN_SEARCH"), iconSearch)
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // Without a project only the no-results message appears, and no wait cursor is set.
        if (null == SPVFrame.steeljFile)
        {
          OutMan.reportToUser("NO_SEARCH_RESULTS_FOUND");
        }
        else
        {
          setWaitCursor();
          String searchText = frameMenu.fieldSearch.getText();
          if (searchText.length() > 0)
          {
            // If the user has any comma's or double quotes, remove them and replace with
            // a space.
            searchText = searchText.replace(',', ' ');
            searchText = searchText.replace('"', ' ');

            searchText = searchText.trim();
            // Worked example: plan,"phase 2" becomes plan "phase 2" after the comma swap, then
            // plan  phase 2 with a trailing space, which trim removes. The combo index picks the
            // search type and the first element of the date format preference gives the date
            // order.
            int searchType = frameMenu.comboSearchTypes.getSelectedIndex();
            searchManager = steeljFile.getSearchManager();
            String formatFirst = Preferences.dateFormatFirstElement().getValue();

            Vector<SearchResult> vResults = searchManager.search(searchText, searchType, DateTimeFormats.getDateOrder(formatFirst),
                SPVFrame.steeljFile);

            if (vResults.size() != 0)
            {
              navigate(VIEW_SEARCH_RESULTS, new SearchResultsInfo(vResults, 0, -1));
            }
            else
            {
              OutMan.reportToUser("NO_SEARCH_RESULTS_FOUND");
            }
          }

          setDefaultCursor();
        }
      }
    };

    return action;
  }// end -- AbstractAction getActionSearch ()

  /**
   * Shows a file chooser for selecting the resource pool file.
   */
  protected void displayFileChooserForResourcePool()
  {
    // Runs on the event thread while openMppFile's worker thread polls m_resourcePoolFilename, so
    // every way out of the dialog must leave it non-null: the chosen path, or "" after a cancel.
    Runnable updater = new Runnable()
    {
      @Override
      @SuppressWarnings("serial")
      public void run()
      {
        if (SPVUtils.isMacAqua())
        {
          FileDialog dlg = new FileDialog(SPVFrame.spvFrame);
          dlg.setFilenameFilter(new FilenameFilter()
          {
            // Folders are always accepted so the user can browse; a file whose canonical path
            // cannot be built is rejected, and any other file must have an extension spvFileFilter
            // accepts.
            public boolean accept(File dir, String name)
            {
              File f = new File(dir, name);

              if (f.isDirectory())
                return (true);
              String canonicalPath;
              try
              {
                canonicalPath = f.getCanonicalPath();
              }
              catch (Exception e)
              {
                return (false);
              }
              return (spvFileFilter.hasValidExtension(canonicalPath));
            }
          });
          dlg.setTitle(SPVStrings.getString("OPEN_FILE_DLG_TITLE"));

          String path = Preferences.lastPath().getValue();
          if (path != null && path.length() > 0)
          {
            dlg.setDirectory(path);
          }
          dlg.setVisible(true);

          String file = dlg.getFile();

          if (null != file)
          {
            m_resourcePoolFilename = dlg.getDirectory() + dlg.getFile();
            m_resourcePoolFilename = retrieveFileInfo(m_resourcePoolFilename);
            if (m_resourcePoolFilename == null)
            {
              // Show the file chooser again
              mppFileManagerTimer.schedule(new DisplayFileChooserTask(), 100);
            }
          }
          else
          {
            m_resourcePoolFilename = "";
          }
        }
        else
        {
          JFileChooser fc = new JFileChooser();
          // Add a custom file filter
          SPVFileFilter filter = isSppEnabled ? new SPPFileFilter() : new MPPFileFilter();

          fc.setFileFilter(filter);
          fc.setDialogTitle(SPVStrings.getString("OPEN_FILE_DLG_TITLE"));

          String path = Preferences.lastPath().getValue();

          // check file path
          if (path != null && path.length() > 0)
          {
            try
            {
              // A saved folder that fails the path check, or whose canonical path cannot be built,
              // makes the chooser start in the user's default folder.
              PathValidator.CheckPath((new File(path)).getCanonicalPath());
              fc.setCurrentDirectory(new File(path));
            }
            catch (Exception e)
            {
              fc.setCurrentDirectory(null);
            }
          }

          // On approve the listener fires before showOpenDialog returns and sets the path; the
          // return-value check below then covers the remaining ways out.
          fc.addActionListener(new AbstractAction()
          {
            public void actionPerformed(ActionEvent e)
            {
              if (e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION))
              {
                JFileChooser fc = (JFileChooser) e.getSource();
                m_resourcePoolFilename = fc.getSelectedFile().getAbsolutePath();

                m_resourcePoolFilename = retrieveFileInfo(m_resourcePoolFilename);
                if (m_resourcePoolFilename == null)
                {
                  // Show the file chooser again
                  mppFileManagerTimer.schedule(new DisplayFileChooserTask(), 100);
                }
              }
              else
              {
                m_resourcePoolFilename = "";
              }
            }
          });
          // Closing the window fires no action event, so that counts as a cancel here.
          if (fc.showOpenDialog(SPVFrame.spvFrame) != JFileChooser.APPROVE_OPTION)
          {
            m_resourcePoolFilename = "";
          }
        }
      }
    };

    SwingUtilities.invokeLater(updater);
  }// end -- protected void displayFileChooserForResourcePool()

  /**
   * Shows a file chooser for opening a project file
   */
  public void displayFileChooser()
  {
    Runnable updater = new Runnable()
    {
      @Override
      @SuppressWarnings("serial")
      public void run()
      {
        // Skipped while a load holds the semaphore permit, so no second file can be chosen
        // mid-load.
        if (openFileSemaphore.availablePermits() <= 0)
        {
          return;
        }
        if (SPVUtils.isMacAqua())
        {
          FileDialog dlg = new FileDialog(SPVFrame.spvFrame);
          dlg.setFilenameFilter(new FilenameFilter()
          {
            public boolean accept(File dir, String name)
            {
              File f = new File(dir, name);

              if (f.isDirectory())
                return (true);
              String canonicalPath;
              try
              {
                canonicalPath = f.getCanonicalPath();
              }
              catch (Exception e)
              {
                return (false);
              }
              return (spvFileFilter.hasValidExtension(canonicalPath));
            }
          });
          dlg.setTitle(SPVStrings.getString("OPEN_FILE_DLG_TITLE"));

          String path = Preferences.lastPath().getValue();
          if (path != null && path.length() > 0)
          {
            dlg.setDirectory(path);
          }
          dlg.setVisible(true);

          String file = dlg.getFile();

          if (null != file)
          {
            // The chosen name is resolved by retrieveFileInfo and loaded by openMppFileThread on a
            // worker thread.
            steeljFileName = dlg.getDirectory() + dlg.getFile();
            steeljFileName = retrieveFileInfo(steeljFileName);
            if (steeljFileName == null)
            {
              // Show the file chooser again
              mppFileManagerTimer.schedule(new DisplayFileChooserTask(), 100);
            }
            else
            {
              openMppFileThread();
            }
          }
          else
          {
            // A cancelled dialog for a subproject leaves no subproject pending for the next open.
            linkedFileInfo.setFileOpened();
          }
        }
        else
        {
          boolean bNewChooser = false;

          // The Swing chooser is kept in mainJFileChooser; the approve listener is added only when
          // it is first created, so one approval starts one load.
          if (mainJFileChooser == null)
          {
            mainJFileChooser = new JFileChooser();
            bNewChooser = true;
          }

          JFileChooser fc = mainJFileChooser;

          // Add a custom file filter
          SPVFileFilter filter = isSppEnabled ? new SPPFileFilter() : new MPPFileFilter();

          fc.setFileFilter(filter);
          fc.setDialogTitle(SPVStrings.getString("OPEN_FILE_DLG_TITLE"));
          // Refreshes the reused chooser's listing so files created since it was last shown
          // appear.
          fc.rescanCurrentDirectory();

          String path = Preferences.lastPath().getValue();

          if (path != null && path.length() > 0)
          {
            try
            {
              PathValidator.CheckPath((new File(path)).getCanonicalPath());
              fc.setCurrentDirectory(new File(path));
            }
            catch (Exception e)
            {
              fc.setCurrentDirectory(null);
            }
          }

          if (bNewChooser)
          {
            fc.addActionListener(new AbstractAction()
            {
              public void actionPerformed(ActionEvent e)
              {
                if (e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION))
                {
                  JFileChooser fc = (JFileChooser) e.getSource();
                  steeljFileName = fc.getSelectedFile().getAbsolutePath();
                  steeljFileName = retrieveFileInfo(steeljFileName);
                  if (steeljFileName == null)
                  {
                    // Show the file chooser again
                    mppFileManagerTimer.schedule(new DisplayFileChooserTask(), 100);
                  }
                  else
                  {
                    openMppFileThread();
                  }
                }
              }
            });
          }

          // A cancelled chooser for a subproject leaves no subproject pending for the next open.
          if (fc.showOpenDialog(SPVFrame.spvFrame) != JFileChooser.APPROVE_OPTION)
          {
            linkedFileInfo.setFileOpened();
          }
        }
      }
    };

    SwingUtilities.invokeLater(updater);
  }// end -- public void displayFileChooser()

  public void updateUser()
  {
  }

  /**
   * Loads from an mpp file in a separate thread
   */
  public void openMppFileThread()
  {
    // This check and the worker's tryAcquire are separate steps: if another load takes the permit
    // in between, the worker skips its load but still hides the progress dialog.
    if (openFileSemaphore.availablePermits() <= 0)
    {
      // If we're already waiting for a file to load and the user tries to load another
      // one in, ignore it.
      return;
    }

    // Highlight data from an earlier pipe message is cleared before any file opened this way.
    analyzerStrings = null;
    bAnalyzerHighlight = false;
    File file = null;

    try
    {
      // An invalid or unresolvable path is reported to the user and nothing is loaded.
      PathValidator.CheckPath((new File(steeljFileName)).getCanonicalPath());
      file = new File(steeljFileName);
    }
    catch (Exception e)
    {
      OutMan.severe(SPVStrings.getString("MSG_FILE_ERROR") + "  " + e.toString());
      OutMan.errorMessage("Invalid File Name");

      return;
    }

    if (file.length() > MAX_MPP_FILE_SIZE)
    {
      // If we're trying to open a larger mpp file, display a dialog to relieve some
      // confusion while we're working.
      java.util.Timer mppFileProgressDlgTimer = new java.util.Timer();

      // Defering the actual display of the dialog until we determine that we're not done with
      // the actual loading of the file.
      mppFileProgressDlgTimer.schedule(new DisplayFileProgressTask(), 10);
    }

    // From here on resize and move events are saved to preferences.
    canSavePrefs = true;

    Thread worker = new Thread()
    {
      @Override
      public void run()
      {
        if (openFileSemaphore.tryAcquire())
        {
          // A pending subproject merge goes through openSubprojectFile, which fires the subproject
          // events around openMppFile; anything else is a full open.
          if (linkedFileInfo.isAddingLinkedFile())
          {
            openSubprojectFile();
          }
          else
          {
            openMppFile();
          }

          openFileSemaphore.release();
        }

        // Posted to the event thread whether or not a load ran, so the progress dialog is hidden
        // and the cursor forced to default in either case.
        SwingUtilities.invokeLater(new Runnable()
        {
          @Override
          public void run()
          {
            hideFileProgressDlg();
          }
        });
      }
    };

    worker.setPriority(Thread.NORM_PRIORITY);
    worker.start();
  }// end -- public void openMppFileThread()

  public String readStream(BufferedReader in)
  {
    // Reads to end of stream and keeps only the last line, trimmed; an IOException ends the
    // reading like end of stream, and a blank last line gives null. Example: the lines plan.mpp
    // and other.mpp return other.mpp.
    String line = null;
    String lastRead = null;

    do
    {
      try
      {
        line = in.readLine();
      }
      catch (IOException e)
      {
        line = null;
      }

      if (line != null)
      {
        lastRead = line;
      }
    }
    while (line != null);

    if (lastRead != null)
    {
      lastRead = lastRead.trim();

      if (lastRead.isEmpty())
      {
        lastRead = null;
      }
    }

    return (lastRead);
  }

  // Inter Process Connection
  public boolean startIPCThread()
  {
    boolean bReturn = false;
    // A Windows named-pipe path. It is read once synchronously here so the constructor knows
    // whether a message was waiting; if opening fails the reader is null and false is returned.
    final String filePath = "\\\\.\\pipe\\spaspv";

    BufferedReader pipeReader = null;

    try
    {
      pipeReader = new BufferedReader(new FileReader(filePath));
    }
    catch (Exception e)
    {
      // do nothing
    }

    String initialLine = null;

    if (pipeReader != null)
    {
      try
      {
        initialLine = readStream(pipeReader);
      }
      catch (Exception e)
      {
        // do nothing
      }

      if (initialLine != null)
      {
        bReturn = true;
      }
    }

    final String initialContent = initialLine;
    final BufferedReader initialReader = pipeReader;

    // The poller loops for the life of the process with a 2-second sleep per round: when nothing
    // is pending it reopens the pipe, reads everything, closes it, and handles the message if no
    // load holds the permit.
    Thread thread = new Thread()
    {
      @Override
      public void run()
      {
        BufferedReader in = initialReader;
        String message = initialContent;

        while (true)
        {
          // The reader from the first synchronous read is used once; after that a new reader is
          // opened each round, and only when no message is pending.
          if ((in == null) && (message == null))
          {
            try
            {
              in = new BufferedReader(new FileReader(filePath));
            }
            catch (Exception e)
            {
              in = null;
            }

            message = null;
          }

          if (in != null)
          {
            if (message == null)
            {
              try
              {
                message = readStream(in);
              }
              catch (Exception e)
              {
                message = null;
              }
            }

            try
            {
              in.close();
            }
            catch (Exception e)
            {
            }

            in = null;
          }

          if (message != null)
          {
            // Only handled while no load holds the permit. Otherwise message stays set, so the pipe
            // is not reopened, and the same message is retried after the next 2-second sleep until
            // the running load releases its permit.
            if (openFileSemaphore.availablePermits() > 0)
            {
              String[] parts = null;

              try
              {
                // Worked example: plan.mpp,Task A,Task B sets steeljFileName to plan.mpp and
                // analyzerStrings to all three parts; a plain plan.mpp leaves analyzerStrings
                // null. The highlight flag is cleared either way.
                parts = message.split(",");
              }
              catch (Exception e)
              {
                parts = null;
              }

              bAnalyzerHighlight = false;

              if (parts == null)
              {
                steeljFileName = message;
                analyzerStrings = null;
              }
              else
              {
                steeljFileName = parts[0];

                if (parts.length == 1)
                {
                  analyzerStrings = null;
                }
                else
                {
                  analyzerStrings = parts;
                }
              }

              canSavePrefs = true;
              message = null;

              // An invalid path becomes File(""), whose length is 0, so no progress dialog is
              // scheduled; the load below still runs with that name.
              File file = null;

              try
              {
                PathValidator.CheckPath((new File(steeljFileName)).getCanonicalPath());
                file = new File(steeljFileName);
              }
              catch (Exception e)
              {
                file = new File("");
              }

              if (file.length() > MAX_MPP_FILE_SIZE)
              {
                // If we're trying to open a larger mpp file, display a dialog to relieve some
                // confusion while we're working.
                java.util.Timer mppFileProgressDlgTimer = new java.util.Timer();

                // Defering the actual display of the dialog until we determine that we're not done with
                // the actual loading of the file.
                mppFileProgressDlgTimer.schedule(new DisplayFileProgressTask(), 10);
              }

              Thread worker = new Thread()
              {
                @Override
                public void run()
                {
                  // Names from the pipe are not passed through retrieveFileInfo and go straight to
                  // openMppFile, not openSubprojectFile.
                  if (openFileSemaphore.tryAcquire())
                  {
                    openMppFile();
                    openFileSemaphore.release();
                  }

                  SwingUtilities.invokeLater(new Runnable()
                  {
                    @Override
                    public void run()
                    {
                      hideFileProgressDlg();
                    }
                  });
                }
              };

              worker.setPriority(Thread.NORM_PRIORITY);
              worker.start();

            }
          }

          try
          {
            Thread.sleep(2000);
          }
          catch (Exception e)
          {
            // do nothing
          }
        }
      }
    };

    thread.setPriority(Thread.NORM_PRIORITY);
    thread.start();

    return (bReturn);
  }

  /**
   * Resolves a name ending in .lnk, in any case, to its target, but only when osDetector() returns
   * OS_WINDOWS and the target is not a folder. Any other name, and null, is returned unchanged.
   * The parser is given the lower-cased copy.
   */
  String retrieveFileInfo(String filename)
  {
    if (filename != null)
    {
      String mppFileNameCopy = filename.toLowerCase();
      if ((SPVUtils.osDetector() == SPVUtils.OS_WINDOWS) && (mppFileNameCopy.endsWith(".lnk")))
      {
        // This appears to be a file shortcut.
        LnkParse parser = new LnkParse();
        parser.parse(mppFileNameCopy);
        if (parser.isLink() && !parser.isDirectory())
        {
          filename = parser.getFullPath();
        }
      }
    }

    return filename;
  }

  /**
   * @param task
   */
  public static boolean isSubprojectTaskOpen(SteelJTask task)
  {
    // Uses the list's contains, so it matches by the task's equals.
    return (arrayLinkedFilesLoaded.contains(task));
  }

  /**
   * @param task
   * @return boolean
   */
  public boolean addLinkedFile(SteelJTask task)
  {
    // A task whose file is already merged, or that has no subproject path, returns false without
    // touching linkedFileInfo.
    if (arrayLinkedFilesLoaded.contains(task))
    {
      // This is already loaded so ignore the request
      return (false);
    }

    // Retrieve the linked file name from the Task. A UNC path is used as it is.
    String fileNameToOpen = task.getSubprojectFilePath();
    if (fileNameToOpen == null || fileNameToOpen.trim().isEmpty())
    {
      // This is not a Subproject task.
      return (false);
    }

    // linkedFileInfo is set before the file is looked for. openSubprojectFile and openMppFile read
    // it to take the merge path instead of opening a new project, also for a file the chooser finds.
    linkedFileInfo.setLinkedFileInfo(task);

    // If the file isn't at the given location, look for it relative to the open file,
    // relative to the parent file, in subfolders and in the parent's sibling folder.
    // If it still can't be found, show the file chooser.
    File file = new File(fileNameToOpen);
    
    // Worked example with the open file /p/plan.mpp, parent project /r/q/top.mpp and the missing
    // path /old/sub/part.mpp: the candidates are /p/part.mpp, then /r/q/part.mpp, then
    // /r/q/sub/part.mpp and /r/q/old/sub/part.mpp from getFileInSubFolders, then /r/part.mpp; the
    // first that exists is opened, and when none does the chooser is scheduled and false returned.
    if (!file.exists())
    {
      String oldFilePath = file.getPath();
      String fileNameOnly = file.getName();
    
      // Try to locate the subproject file relative to the current open file first.
      fileNameToOpen = getPathRelativeToCurrentlyOpenFile(fileNameOnly);

      // If a path could be built...
      if (fileNameToOpen != null)
      {
        file = new File(fileNameToOpen);
        if (!file.exists())
        {
          fileNameToOpen = getPathRelativeToParentFile(fileNameOnly);
          if (fileNameToOpen != null)
          {
            file = new File(fileNameToOpen);
          }
        }
        
        if (!file.exists())
        {
         file = getFileInSubFolders(file.getParent(), oldFilePath);
         if (file != null)
         {
           fileNameToOpen = file.getPath();
         }
        }
       
        if (file == null || !file.exists())
        {
          //path detected might not really exist so check for the base path of 
          //the project
          fileNameToOpen = getPathRelativeToParentSiblingFolder(fileNameOnly);
          if (fileNameToOpen != null)
          {
            file = new File(fileNameToOpen);
          }
        }
        
        if (file == null || !file.exists())
        {
          mppFileManagerTimer.schedule(new DisplayFileChooserTask(), 100);
          return (false);
        }
      }
    }

    // The merge then runs on the caller's thread, not through openMppFileThread or
    // openFileSemaphore.
    steeljFileName = fileNameToOpen;
    openSubprojectFile();
    return (true);
  }
  
  
  /**
   * Strips the old path's folders one at a time from the end and tries them under currentPath; a
   * currentPath naming a file is replaced by its folder, an old path that exists is returned as it
   * is, and an old path with no folder, or any exception, gives null.
   */
  private File getFileInSubFolders(String currentPath,  String subprojectFilePath)
  {   
    try
    {
      File file = new File(currentPath);
      
      if (file.isFile())
      {
        currentPath = file.getParent();
      }
      
      file = new File(subprojectFilePath);
      
      if (file.exists())
      {
        return(file);
      }
      
      StringBuffer remainingPath = new StringBuffer(file.getParent());
      StringBuffer filePath = new StringBuffer(file.getName());
      
      return (getFileInSubFolders(currentPath, remainingPath, filePath));
    } catch (Exception e)
    {
      return null;
    }
  }
  
  /**
   * Worked example with currentPath /x and old path /old/sub/part.mpp: the first call checks
   * /x/sub/part.mpp, the next /x/old/sub/part.mpp; the one after reaches the root, whose parent is
   * null, so the exception is caught and null returned. Both buffers are updated in place between
   * calls.
   */
  private File getFileInSubFolders(String currentPath,  StringBuffer remainingPath, StringBuffer filePath)
  {
    try
    {
      File fileRemainingPath = new File(remainingPath.toString());
      
      String newFilePath = fileRemainingPath.getName() + File.separator + filePath.toString();
      
      filePath.replace(0, filePath.length(), newFilePath);

      fileRemainingPath  = fileRemainingPath.getParentFile();
      
      remainingPath.replace(0, remainingPath.length(), fileRemainingPath.getPath());
      
      File fileLocation = new File(currentPath + File.separator + filePath.toString());
      
      File file = fileLocation.getCanonicalFile();
      
      if (file.exists())
      {
        return (file);
      }
      
      return (getFileInSubFolders(currentPath, remainingPath, filePath));
    } catch (Exception e)
    {
      return null;
    }
    
  }

  protected void openSubprojectFile()
  {
    // Only acts when a linked file is being added.
    if (linkedFileInfo.isAddingLinkedFile())
    {
      // The task is recorded before the merge starts, so a second addLinkedFile for it during the
      // merge returns false.
      arrayLinkedFilesLoaded.add(linkedFileInfo.getLinkedFileTask());
      // We're now initiating the file opened for the given linked file.
      // Inform all listening components of the fact so they can process the actions required.
      SubprojectEventManager.instance().fireSubprojectOpening();
      openMppFile();
      // A failed merge must not leave the next file to open marked as a subproject.
      linkedFileInfo.setFileOpened();
      SubprojectEventManager.instance().fireSubprojectOpened();
    }
  }

  protected String getPathRelativeToCurrentlyOpenFile(String fileNameToOpen)
  {
    // Worked example: with steeljFileName /p/plan.mpp, part.mpp becomes /part.mpp and then
    // /p/part.mpp. During a subproject merge steeljFileName can be an earlier subproject's path,
    // so this resolves against that file's folder; null comes back when there is no name or the
    // path check fails.
    if (steeljFileName == null)
    {
      return (null);
    }

    if (!fileNameToOpen.startsWith(File.separator))
    {
      fileNameToOpen = File.separator + fileNameToOpen;
    }

    try
    {
      // validate the path before using it
      PathValidator.CheckPath((new File(steeljFileName)).getCanonicalPath());
      File f = new File(steeljFileName);
      fileNameToOpen = f.getParent() + fileNameToOpen;
    }
    catch (Exception e)
    {
      return (null);
    }

    return (fileNameToOpen);
  }

  /* *************************************************************
   * This method is only called when attempting to load a file that was a subproject
   * of the file that was opened directly
   **************************************************************/
  protected String getPathRelativeToParentFile(String fileNameToOpen)
  {
    // Same as getPathRelativeToCurrentlyOpenFile but against the top-level project: /r/q/top.mpp
    // turns part.mpp into /r/q/part.mpp.
    if (parentSteeljFileName == null)
    {
      return (null);
    }

    if (!fileNameToOpen.startsWith(File.separator))
    {
      fileNameToOpen = File.separator + fileNameToOpen;
    }

    try
    {
      // validate the path before using it
      PathValidator.CheckPath((new File(parentSteeljFileName)).getCanonicalPath());
      File f = new File(parentSteeljFileName);
      fileNameToOpen = f.getParent() + fileNameToOpen;
    }
    catch (Exception e)
    {
      return (null);
    }

    return (fileNameToOpen);
  }
  
  /* *************************************************************
   * This method is only called when attempting to load a file that was a subproject
   * of the file that was opened directly and subproject file cannot found anywhere 
   * else
   **************************************************************/
  protected String getPathRelativeToParentSiblingFolder(String fileNameToOpen)
  {
    
    // Uses the folder above the top-level project's folder: /r/q/top.mpp turns part.mpp into
    // /r/part.mpp; null when there is no parent project or the path check fails.
    if (parentSteeljFileName == null)
    {
      return (null);
    }

    if (!fileNameToOpen.startsWith(File.separator))
    {
      fileNameToOpen = File.separator + fileNameToOpen;
    }

    try
    {
      // this method checks for the base directory of the project 
      // and tries to construct the path for subproject file
      PathValidator.CheckPath((new File(parentSteeljFileName)).getCanonicalPath());
      File f = new File(parentSteeljFileName);
      
      f = new File(f.getParent());
      
      fileNameToOpen = f.getParent() + fileNameToOpen;
    }
    catch (Exception e)
    {
      return (null);
    }

    return (fileNameToOpen);
  }

  protected void addResourcePool(String filename) throws SteelJException
  {
    // Adds the pool to steeljFile with no parent task, then builds the views; a SteelJException
    // propagates to openMppFile's handlers.
    steeljFile.addFile(null, filename);
    continueOpenFile();
  }

  /**
   * Opens the project in steelJFileName
   */
  public void openMppFile()
  {
    // Runs the whole load and reports errors itself; nothing is thrown to the caller.
    // hasOpenedFile stays false until fileHasOpened or a linked-file merge sets it. The navigation
    // buttons are set again by addToNavLog, or after a merge.
    setWaitCursor();

    enableNavigation(false);
    hasOpenedFile = false;
    String msgToUser = null;

    try
    {
      if (steeljFileName != null)
      {
        if (linkedFileInfo.isAddingLinkedFile())
        {
          // In merge mode a null result leaves the project and views as they were; only the cursor
          // and navigation buttons are restored.
          SteelJFile newFile = steeljFile.addFile(linkedFileInfo.getLinkedFileTask(), steeljFileName);

          if (newFile != null)
          {
            continueOpenLinkedFile(newFile);
          }

          // A merge does not navigate, so the cursor and back and forward are restored here.
          setDefaultCursor(true);
          frameMenu.btnNavBack.setEnabled(NavigationLog.hasBack());
          frameMenu.btnNavForward.setEnabled(NavigationLog.hasNext());
          return;
        }

        // The open project is replaced only once the new one has loaded.
        SteelJFile loadedFile = new SteelJFile();
        loadedFile.load(steeljFileName, isSppEnabled);

        // We're opening a parent project.  Clear out the list of Subprojects that
        // were opened previously.
        arrayLinkedFilesLoaded.clear();

        steeljFile = loadedFile;
        parentSteeljFileName = steeljFileName.trim();
        // When the project refers to a resource pool, a modal yes/no dialog asks whether to add
        // it: a stored pool path that exists is added at once, a missing one sends the user to the
        // pool chooser, and no stored path or a No answer continues without the pool.
        if (steeljFile.hasResourcePool())
        {
          int optionChosen = JOptionPane.showOptionDialog(spvFrame, SPVStrings.getString("OPEN_REOURCE_POOL_LONG"),
              SPVStrings.getString("OPEN_REOURCE_POOL_SHORT"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null,
              null);

          if (optionChosen == JOptionPane.YES_OPTION)
          {
            String resourcePoolFilename = steeljFile.getResourcePoolFilename();
            if (resourcePoolFilename != null)
            {
              File resourcePoolFile = new File(resourcePoolFilename);
              if (resourcePoolFile.exists())
              {
                addResourcePool(resourcePoolFilename);
              }
              else
              {
                m_resourcePoolFilename = null;
                displayFileChooserForResourcePool();

                // Force the calling thread to wait until the asynch thread
                // displaying the File Chooser has been completed.
                while (m_resourcePoolFilename == null)
                {
                  Thread.sleep(100);
                }

                // "" means the user cancelled: the project opens without the pool and the marker
                // goes back to null.
                if (m_resourcePoolFilename.length() > 0)
                {
                  addResourcePool(m_resourcePoolFilename);
                }
                else
                {
                  m_resourcePoolFilename = null;
                  continueOpenFile();
                }
              }
            }
            else
            {
              continueOpenFile();
            }
          }
          else
          {
            continueOpenFile();
          }
        }
        else
        {
          continueOpenFile();
        }
      }
    }
    catch (SteelJException e)
    {
      // Derive how serious the error is and determine whether the user needs to get
      // notified or just log it.
      e.printStackTrace();
      String msg = e.getMessage();

      if (null != msg)
      {
        // Errors are classified by substrings of the exception text, so these literals must match
        // the texts SteelJFile puts in its exceptions. Only the no-tasks case reports as a warning
        // and returns early. Every other case reports as an error below.
        if (msg.indexOf("This project file contains no tasks.") > -1)
        {
          msgToUser = SPVStrings.getString("MSG_FILE_NO_TASKS");
          OutMan.forceReportToUser(OutMan.SEVERITY_WARNING, msgToUser);
          returnFromFileException();
          return;
        }
        else if (msg.indexOf("File is password protected") > -1)
        {
          msgToUser = SPVStrings.getString("FILE_PASSWORD_PROTECTED");
        }
        else if ((msg.indexOf("Invalid file format") > -1) || (msg.indexOf("Error reading file") > -1))
        {
          msgToUser = SPVStrings.getString("MSG_MPX_INVALID_FILE_FORMAT");
        }
        else if (msg.indexOf("Subproject file not found or invalid.") > -1)
        {
          msgToUser = SPVStrings.getString("SUBPROJECT_FILE_NOT_FOUND");
        }
        else if (msg.indexOf("Cannot open protected file") > -1)
        {
          msgToUser = SPVStrings.getString("MSG_CANNOT_OPEN_PROTECTED_FILE");
        }
        else
        {
          msgToUser = SPVStrings.getString("MSG_MPX_ERROR");
        }
      }
      else
      {
        msgToUser = SPVStrings.getString("MSG_MPX_ERROR");
      }

      OutMan.forceReportToUser(OutMan.SEVERITY_ERROR, msgToUser);
      returnFromFileException();

      return;
    }
    catch (OutOfMemoryError err)
    {
      // Here and in the generic handler below the key itself is passed to reportToUser, and the
      // resolved text goes only to the log.
      err.printStackTrace();
      msgToUser = "EXCEPTION_OUT_OF_MEMORY";
      OutMan.reportToUser(msgToUser);
      OutMan.severe(SPVStrings.getString(msgToUser) + " in new mppFile(): " + err.getMessage());
      returnFromFileException();

      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      msgToUser = "MSG_FILE_ERROR";
      OutMan.reportToUser(msgToUser);
      OutMan.severe(SPVStrings.getString(msgToUser) + "  " + e.toString());
      returnFromFileException();

      return;
    }
  }// end -- openMppFile

  /**
   * We've completed loading the project file and are ready to now build the views as well as notify
   * listeners about the project load. This method is called from openMppFile() and
   * addResourcePool().
   */
  protected void continueOpenFile()
  {
    long startLogTime = System.currentTimeMillis();

    // notify FileChange listeners that file changed.
    for (FileChangeListener listener : listFileChangeListeners)
    {
      listener.fileChanged(steeljFile);
    }
    OutMan.logTimeElapsed(startLogTime, "FileChangeListeners processed");

    try
    {
      OutMan.logTimeElapsed(startLogTime, "Start of View section");
      ganttViews.clear();

      LinkedList<SteelJView> listViews = steeljFile.getViews();
      // When the file lists no views, the default Gantt chart's SteelJView is appended to the
      // file's view list, so the loop below builds a Gantt from it too.
      if ((null == listViews) || (0 == listViews.size()))
      {
        addDefaultGanttView();
        listViews.add(ganttViews.get(0).getSteelJView());
      }

      // Add a Gantt for each view listed in the mpp file.
      for (SteelJView sjView : listViews)
      {
        Gantt ganttView = new Gantt(sjView);
        GanttTableModel model = ganttView.getTaskTableModel();
        model.loadAllColumns();
        ganttViews.add(ganttView);

        ganttView.setFileName(steeljFile.getLocalFilePath());
      }
      OutMan.logTimeElapsed(startLogTime, "Processed Gantt Views");

      // Outside ribbon mode a default Task Sheet or Tracking Gantt is added only when no view of
      // that name came from the file; in ribbon mode one is appended anyway, so two entries can
      // share a name and navigate's exact-name search stops at the file's one.
      if (!containsView(SPVStrings.getString("VIEW_MENU_TASK_SHEET")))
      {
        addDefaultGanttSheetView();
      }
      else
      {
        if (isFacelift())
        {
          addDefaultGanttSheetView();
        }
      }

      if (!containsView(SPVStrings.getString("VIEW_MENU_TRACKINGGANTT_CHART")))
      {
        addDefaultTrackingGanttView();
      }
      else
      {
        // always load last so it is the last item in the more menu
        if (isFacelift())
        {
          addDefaultTrackingGanttView();
        }
      }
      OutMan.logTimeElapsed(startLogTime, "Processed Tracking and Gantt Sheet");

      // notify the components loading the file
      setFileLoadListeners();
      // Listeners run in the order setFileLoadListeners gives: every Gantt, then the project data,
      // the other views, the shadow data manager and the timeline, each timed in the log.
      for (FileLoadListener listener : listFileLoadListeners)
      {
        long fileLoadStart = System.currentTimeMillis();
        listener.fileLoaded(steeljFile);
        OutMan.logTimeElapsed(fileLoadStart, "Processed " + listener.getClass().getName() + " fileLoaded()");
      }
      OutMan.logTimeElapsed(startLogTime, "Processed File Loaded");
    }
    catch (OutOfMemoryError err)
    {
      err.printStackTrace();
      OutMan.reportToUser("EXCEPTION_OUT_OF_MEMORY");
      OutMan.info(SPVStrings.getString("EXCEPTION_OUT_OF_MEMORY") + " in openMppFile(): " + err.getMessage());
      returnFromFileException();

      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      String msg = e.getMessage();

      // A message containing MSG_FILE is passed to reportToUser as it is; one equal to the
      // localized no-tasks text maps to MSG_FILE_NO_TASKS.
      if ((null != msg) && (msg.indexOf("MSG_FILE") > -1))
      {
        OutMan.reportToUser(msg);
      }
      else if ((null != msg) && msg.equals(SPVStrings.getString("EXCEPTION_NO_TASKS")))
      {
        OutMan.reportToUser("MSG_FILE_NO_TASKS");
      }
      else
      {
        OutMan.reportToUser("EXCEPTION_UNKNOWN");
      }

      OutMan.severe(SPVStrings.getString("EXCEPTION_UNKNOWN") + " in openMppFile(): " + e.getMessage());
      returnFromFileException();

      return;
    }

    int index = 0;
    Gantt theGanttView = null;
    String selectedView = SPVStrings.getString("VIEW_MENU_GANTT_CHART");

    // Picks the first Gantt named like the localized Gantt chart; without one, the first entry in
    // ganttViews is used.
    while ((index < ganttViews.size()) && (null == theGanttView))
    {
      Gantt ganttView = ganttViews.get(index);
      if (ganttView.getSteelJView().getName().equals(selectedView))
      {
        theGanttView = ganttView;
      }
      else
      {
        index++;
      }
    }
    
    // The icon box is rebuilt from steeljFile's views only after ganttViews is complete, so its
    // buttons and ganttButtons match the new views.
    populateIconBox(true);
    
    // The previous project's history is dropped, so the navigate call below starts a fresh log.
    NavigationLog.clear();
    GanttViewInfo viewInfo;

    if (null != theGanttView)
    {
      SteelJView steeljView = theGanttView.getSteelJView();
      String viewName = steeljView.getName();
      // The literal "All Tasks" is matched in the filter name; with a non-empty list of visible
      // task IDs the view is opened by that list, and the Gantt is refreshed with
      // filterRefresh(true) after navigating.
      if (steeljView.getFilterName().contains("All Tasks"))
      {
        LinkedList<Integer> listVisibleTaskUniqueIDs = steeljView.getListVisibleTaskUniqueIDs();
        if (listVisibleTaskUniqueIDs.size() > 0)
        {
          viewInfo = new GanttViewInfo(viewName, listVisibleTaskUniqueIDs);
        }
        else
        {
          viewInfo = new GanttViewInfo(viewName, steeljView.getFilterName());
        }
      }
      else
      {
        viewInfo = new GanttViewInfo(viewName, steeljView.getFilterName());
      }
    }
    else
    {
      String viewName = ganttViews.get(0).getSteelJView().getName();
      viewInfo = new GanttViewInfo(viewName, ganttViews.get(0).getSteelJView().getFilterName());
    }
    
    ArrayList<SteelJTask> arrayLoadedFilesCollapsed = new ArrayList<SteelJTask>();
    
    if (currentNavInfo.getTopView() instanceof Gantt)
    {
      Gantt gantt = (Gantt)currentNavInfo.getTopView();
      arrayLoadedFilesCollapsed.clear();
      for (SteelJTask sjTask : arrayLinkedFilesLoaded)
      {
        if (gantt.getTaskTableModel().isTaskCollapsed(sjTask))
        {
          arrayLoadedFilesCollapsed.add(sjTask);
        }
      }
    }
    
    navigate(VIEW_GANTT, viewInfo);

    Gantt gantt = (Gantt) currentNavInfo.getTopView();
    if (viewInfo != null && viewInfo.isUsingListUniqueIDs())
    {
      gantt.filterRefresh(true, gantt.filterBar());
    }
    
    for (SteelJTask taskToCollapse : arrayLoadedFilesCollapsed)
    {
      gantt.getTaskTableModel().expandCollapseTask(taskToCollapse.getUniqueId(), false);
    }

    // fileHasOpened needs steeljFileName, which returnFromFileException sets back on failure.
    fileHasOpened();
    setDefaultCursor(true);
    OutMan.logTimeElapsed(startLogTime, "openMppFile()");
  }// end -- protected void continueOpenFile()

  /**
   * @param newFile
   */
  protected void continueOpenLinkedFile(SteelJFile newFile)
  {
    // A linked file was just opened; notify listeners about its tasks and resources.
    SteelJTask linkedFileTask = linkedFileInfo.getLinkedFileTask();
    // Listeners get the subproject task with the new file's tasks, then its resources; the task is
    // added to arrayLinkedFilesLoaded only if openSubprojectFile has not already done so.
    SubprojectEventManager.instance().fireSubprojectTasksAdded(linkedFileTask, newFile.getAllTasks());
    SubprojectEventManager.instance().fireSubprojectResourcesAdded(newFile.getAllResources());
    if (linkedFileTask != null && !arrayLinkedFilesLoaded.contains(linkedFileTask))
    {
      arrayLinkedFilesLoaded.add(linkedFileTask);
    }

    // hasOpenedFile is set without fileHasOpened, so the title and recent files stay as they were;
    // only a Gantt on top is refreshed.
    hasOpenedFile = true;
    linkedFileInfo.setFileOpened();

    if (currentNavInfo.getTopView() instanceof Gantt)
    {
      Gantt gantt = (Gantt) currentNavInfo.getTopView();
      gantt.update(true);
    }
  }

  protected void returnFromFileException()
  {
    OutMan.log("returnFromFileException", Level.FINE);

    // Forced, so the cursor is restored however many wait calls the failed load left open.
    setDefaultCursor(true);
    // The file name goes back to the open project's, or to null when none is open.
    steeljFileName = parentSteeljFileName;
    System.gc();
  }

  protected void fileHasOpened()
  {
    OutMan.log("fileHasOpened() begin", Level.FINE);

    try
    {
      // Worked example: /p/plan.mpp gives plan.mpp for the title, followed by the localized
      // protected suffix for protected files; with no separator lastIndexOf gives -1, so the whole
      // name is used.
      int separator = steeljFileName.lastIndexOf(System.getProperty("file.separator")) + 1;
      fileNameOnly = steeljFileName.substring(separator);
      String protectedSuffix = steeljFile.isProtectedFile() ? " " + SPVStrings.getString("PROTECTED") : "";
      setTitle("Acme Plan Reader - " + fileNameOnly + protectedSuffix);

      // change facelift title
      if (isFacelift())
      {
        ((JFrameRibbonTest) this).setFaceliftTitle(fileNameOnly + protectedSuffix);
      }

      // openMppFile clears hasOpenedFile at the start of every load, so this branch runs after
      // each full load; a subproject merge does not come through here.
      if (!hasOpenedFile)
      {
        // Since we just opened the project file, we only want to enable the menu items
        // once. This approach takes both JMenu and JMenuItems into account.
        for (Component comp : listDisabledItems)
        {
          comp.setEnabled(true);
        }

        hasOpenedFile = true;
        listDisabledItems.clear();

        try
        {
          if (isFacelift())
          {
            // bInitHighlight is true only while the ribbon resets, readable through
            // isInitHighlight. The log is then cut down to the single entry
            // NavigationLog.getCurrent() gives after one back step.
            bInitHighlight = true;
            JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.reset();
            bInitHighlight = false;
            // fix nav bar
            NavigationLog.back();
            NavigationInfo ni = NavigationLog.getCurrent();
            NavigationLog.clear();
            if (ni != null)
            {
              NavigationLog.add(ni);
            }
            JFrameRibbonTest.addToNavLog();
            frameMenu.btnNavBack.setEnabled(NavigationLog.hasBack());
            frameMenu.btnNavForward.setEnabled(NavigationLog.hasNext());
          }
        }
        catch (Exception e)
        {
          // do nothing
        }
      }

      // Save as XML follows the new file's canWriteXML.
      frameMenu.fileSaveAsXMLItem.setEnabled(steeljFile.canWriteXML());

      if (isFacelift())
      {
        JFrameRibbonTest.ribbonJPanel1.jPanelFile.jButtonSaveAsXML.setEnabled(steeljFile.canWriteXML());
      }

      // update MRU list and last path, but not when opening a linked file.
      if (arrayLinkedFilesLoaded.isEmpty())
      {
        MRUCache.putFile(steeljFileName);
        Preferences.lastPath().setValue(steeljFileName);
      }

      // The menu's recent-file list is saved and then reloaded, so it shows the entry just added.
      frameMenu.saveMruList();
      frameMenu.loadMruList();
      System.gc();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      OutMan.severe(SPVStrings.getString("EXCEPTION_UNKNOWN") + " in fileHasOpened(); " + e.getMessage());
      System.gc();
    }

    OutMan.log("fileHasOpened() end", Level.FINE);
  }

  public boolean canSavePrefs()
  {
    return canSavePrefs;
  }

  public static boolean isDisplayingViewFromFile()
  {
    return (displayingViewFromFile);
  }

  public void displayFileProgressDlg(final int dialogType)
  {
    // The Thread is only used as a Runnable: invokeLater runs it on the event thread and it is
    // never started.
    Thread updater = new Thread()
    {
      @Override
      public void run()
      {
        FileProgressDialog.showDialog(spvFrame, dialogType);
      }
    };

    SwingUtilities.invokeLater(updater);
  }

  protected void hideFileProgressDlg()
  {
    // Also forces the cursor back to default whatever the wait nesting.
    setDefaultCursor(true);
    FileProgressDialog.hideDialog();
  }

  /**
   * Runs on its own timer thread, 10 ms after a large load starts; displayFileProgressDlg moves
   * the dialog to the event thread.
   */
  public class DisplayFileProgressTask extends java.util.TimerTask
  {
    public void run()
    {
      displayFileProgressDlg(0);
    }
  }

  public static void setWaitCursor()
  {
    // Worked example: two calls take the count from 0 to 2 and set the wait cursor once; one
    // setDefaultCursor() then leaves 1 and the wait cursor, and the second reaches 0 and restores
    // the default. A negative count is logged, reset to 0 and the wait cursor set without counting
    // this call.
    if (waitCursorCount < 0)
    {
      OutMan.log(SPVStrings.getString("EXCEPTION_SET_WAIT_CURSOR_BAD_CALL"), Level.WARNING);
      waitCursorCount = 0;
      spvFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
    else
    {
      if (waitCursorCount++ == 0)
      {
        spvFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      }
    }
  }// end -- public static void setWaitCursor ()

  public static void setDefaultCursor()
  {
    setDefaultCursor(false);
  }

  /**
   * setHandCursor
   */
  public static void setHandCursor()
  {
    spvFrame.setCursor(handCursor);
  }

  public static void setDefaultCursor(boolean forceToDefault)
  {
    // A forced call restores the default and zeroes the count however deep the nesting; an
    // unforced call at 0 or below is logged as one too many and also restores the default.
    if (waitCursorCount <= 0 && !forceToDefault)
    {
      OutMan.log(SPVStrings.getString("EXCEPTION_SET_WAIT_CURSOR_CALLS_EXCEEDED"), Level.WARNING);
      spvFrame.setCursor(defaultCursor);
      waitCursorCount = 0;
    }
    else
    {
      if (forceToDefault || --waitCursorCount == 0)
      {
        spvFrame.setCursor(defaultCursor);
        waitCursorCount = 0;
      }
    }
  }// end -- public static void setDefaultCursor (boolean forceToDefault)

  /**
   * Scheduled on mppFileManagerTimer; run calls displayFileChooser, which posts the dialog to the
   * event thread.
   */
  public class DisplayFileChooserTask extends java.util.TimerTask
  {
    protected SteelJTask subprojectTask = null;

    public DisplayFileChooserTask()
    {
    }

    public DisplayFileChooserTask(SteelJTask task)
    {
      subprojectTask = task;
    }

    public void run()
    {
      if (subprojectTask != null)
      {
      }

      displayFileChooser();

      subprojectTask = null;
    }
  }

  /**
   * Saves the current Gantt's columns before exiting with status 0; System.exit here runs before
   * the frame's own EXIT_ON_CLOSE handling.
   */
  protected static class CloseHandler extends WindowAdapter
  {
    @Override
    public void windowClosing(WindowEvent event)
    {
      saveColumnView();
      System.exit(0);
    }
  }

  public ProjectData getProjectData()
  {
    return projectData;
  }

  protected void addDefaultGanttView()
  {
    // The default views differ only in their localized names and the two SteelJView flags; the
    // sheet and tracking builders also update ganttSheet and trackingGantt.
    SteelJView sjGanttView = new SteelJView(SPVStrings.getString("VIEW_MENU_GANTT_CHART"), true, true);
    ganttViews.add(new Gantt(sjGanttView));
  }

  protected void addDefaultGanttSheetView()
  {
    SteelJView sjGanttSheetView = new SteelJView(SPVStrings.getString("VIEW_MENU_TASK_SHEET"), false, false);
    ganttSheet = new Gantt(sjGanttSheetView);
    ganttViews.add(ganttSheet);
  }

  protected void addDefaultTrackingGanttView()
  {
    SteelJView sjTrackingGanttView = new SteelJView(SPVStrings.getString("VIEW_MENU_TRACKINGGANTT_CHART"), true, true);
    trackingGantt = new Gantt(sjTrackingGanttView);
    ganttViews.add(trackingGantt);
  }

  protected boolean containsView(String viewName)
  {
    // Exact, case-sensitive match against each Gantt's getName().
    for (Gantt gantt : ganttViews)
    {
      if (gantt.getName().equals(viewName))
      {
        return (true);
      }
    }
    return (false);
  }

  protected static void displayTaskDetail(TaskDetailViewInfo info)
  {
    // Worked example: with a split pane 800 pixels high and a scaler of 1.0 the divider goes to
    // 600, leaving about 200 pixels for the detail; the task detail view then receives active-task
    // changes until the next navigation clears the listeners.
    frameMenu.viewCloseDetailItem.setEnabled(true);

    // ribbon
    if(isFacelift())
    { JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.jButtonCloseDetail.setEnabled(true);
    }

    try
    {
      TaskDetailView.show(info);
    }
    catch (Exception e)
    {
      OutMan.severe(e.getMessage());
    }

    addActiveTaskChangeListener(taskDetailView);

    splitPane.setDividerLocation(splitPane.getSize().height - (int) (200 * SPVUtils.getOsScaler()));
    splitPane.setBottomComponent(taskDetailView);
    splitPane.setAlignmentX(Component.LEFT_ALIGNMENT);
    splitPane.setResizeWeight(1.0);
    splitPane.validate();
  }// end -- protected static void displayTaskDetail (TaskDetailViewInfo info)

  protected static void displayResourceDetail(SteelJTask task)
  {
    // Worked example: assignments to resources 4, 7 and 4 give the filter [4, 7]; a task with no
    // assignments shows nothing, and the bottom pane stays as navigate left it.
    Vector<Integer> filter = new Vector<Integer>();

    LinkedList<SteelJResourceAssignment> listResAssignments = task.getResourceAssignments();
    if ((null != listResAssignments) && (0 != listResAssignments.size()))
    {
      Iterator<SteelJResourceAssignment> iterAssignments = listResAssignments.iterator();
      while (iterAssignments.hasNext())
      {
        SteelJResourceAssignment resAssignment = iterAssignments.next();
        SteelJResource resource = resAssignment.getResource();
        Integer uniqueId = resource.getUniqueId();

        if (!filter.contains(uniqueId))
        {
          filter.add(uniqueId);
        }
      }

      displayResourceDetail(filter);
    }
  }// end -- protected static void displayResourceDetail (SteelJTask task)

  protected static void displayResourceDetail(SteelJResource resource)
  {
    if (null != resource)
    {
      Vector<Integer> filter = new Vector<Integer>();
      filter.add(resource.getUniqueId());

      displayResourceDetail(filter);
    }
  }// end -- protected static void displayResourceDetail (SteelJResource resource)

  protected static void displayResourceDetail(Vector filter)
  {
    if (isFacelift())
    {
      JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.jButtonCloseDetail.setEnabled(true);
    }

    frameMenu.viewCloseDetailItem.setEnabled(true);
    resourceUsageView.update(filter);

    splitPane.setBottomComponent(resourceUsageView.getSplitPane());
    // Resize weight 0.66 gives two thirds of any extra height to the top view and the rest to the
    // resource usage pane.
    splitPane.setResizeWeight(0.66);
    splitPane.validate();
  }// end -- protected static void displayResourceDetail (Vector filter)

  /**
   * Shows the Date Detail view using the argument as a guide. Null is not allowed
   * 
   * @param dateAndTimeFrame
   */
  protected static void displayDateDetail(DateDetailView.DateAndTimeFrame dateAndTimeFrame)
  {
    if (isFacelift())
    {
      JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.jButtonCloseDetail.setEnabled(true);
    }

    frameMenu.viewCloseDetailItem.setEnabled(true);

    try
    {
      DateDetailView.show(dateAndTimeFrame);
    }
    catch (Exception e)
    {
      OutMan.severe(e.getMessage());
    }
    splitPane.setBottomComponent(dateDetailView);
    splitPane.setResizeWeight(1.0);

    // Worked example: an 800-pixel split pane and a 250-pixel preferred detail height put the
    // divider at 500. An exception from show is logged and the pane is still installed.
    splitPane.setDividerLocation(splitPane.getSize().height - dateDetailView.getPreferredSize().height - 50);
    splitPane.validate();
  }// end -- protected static void displayDateDetail( DateAndTimeFrame dateAndTimeFrame)

  public static boolean isNavModeEnabled(MouseEvent e)
  {
    // Alt inverts the menu's navigation-mode setting for this one mouse event: with the mode on,
    // an Alt-click reports false.
    return ((e.isAltDown()) ? !frameMenu.isNavModeEnabled : frameMenu.isNavModeEnabled);
  }

  public static boolean isNavModeEnabled()
  {
    return (frameMenu.isNavModeEnabled);
  }

  public static void closeDetailView()
  {
    // Does nothing when no bottom component is shown.
    if (isDetailViewOpen())
    {
      splitPane.setBottomComponent(null);
      frameMenu.viewCloseDetailItem.setEnabled(false);

      if (isFacelift())
      {
        JFrameRibbonTest.ribbonJPanel1.jPanelRibbon.jButtonCloseDetail.setEnabled(false);
      }
    }
  }// end -- public static void closeDetailView ()

  public static boolean isDetailViewOpen()
  {
    return (null != splitPane.getBottomComponent());
  }

  public static SPVView getTopView()
  {
    return (currentNavInfo.getTopView());
  }

  public static Gantt getGantt()
  {
    // Returns the first of ganttViews whatever view is on top; getCurrentGantt falls back to it
    // only when the top view is not a Gantt.
    return ganttViews.get(0);
  }

  public static Gantt getCurrentGantt()
  {
    return (((currentNavInfo.getTopView() instanceof Gantt)) ? ((Gantt) currentNavInfo.getTopView()) : ganttViews.get(0));
  }

  public static int getNumRowsOfTextInCurrentGantt()
  {
    // Stays 1 unless the preference read here is on and the current Gantt has a SteelJView, in
    // which case the view decides.
    int numRows = 1;
    boolean displayProjectSettings = Preferences.displayMSProjectView().getValue();

    if (displayProjectSettings)
    {
      Gantt gantt = getCurrentGantt();
      if (gantt != null)
      {
        SteelJView view = gantt.getSteelJView();

        if (view != null)
        {
          numRows = view.getNumRowsOfTextInCurrentGantt();
        }
      }
    }

    return (numRows);
  }// end -- public static int getNumRowsOfTextInCurrentGantt ()

  public static SearchManager getSearchManager()
  {
    return searchManager;
  }

  public static String getSteeljFileName()
  {
    return steeljFileName;
  }

  public static void setSteeljFileName(String steeljFileName)
  {
    // Clearing the subproject list means the next fileHasOpened updates the recent-file list and
    // last path.
    arrayLinkedFilesLoaded.clear();
    SPVFrame.steeljFileName = steeljFileName;
  }

  
  /**
   * Save the column view of the current Gantt, unless the MS Project view settings are displayed
   */
  public static void saveColumnView()
  {
    if ((currentNavInfo.getTopView() != null) && (currentNavInfo.getTopView() instanceof Gantt)
        && !Preferences.displayMSProjectView().getValue())
    {
      ((Gantt) currentNavInfo.getTopView()).saveColumnView(false);
    }
  }// end -- public static void saveColumnView ()

  public static Font getLocalizedFont()
  {
    return localizedFont;
  }

  public static void writeDebugInfo(String msg)
  {
    if (writeDebugInfo)
    {
      // The logger and its file handler are made on first use; if the handler cannot be created
      // the error is logged and, since debugLogger is already set, later calls log without a file
      // handler.
      if (debugLogger == null)
      {
        debugLogger = Logger.getLogger("com.brabeza.spv.debug");

        try
        {
          FileHandler fileHandler = new FileHandler(SPVUtils.getDataDir() + "debug.log");
          fileHandler.setLevel(Level.INFO);
          debugLogger.addHandler(fileHandler);
        }
        catch (java.io.IOException e)
        {
          debugLogger.severe("Unable to create log file.");
          return;
        }
      }
      debugLogger.log(Level.INFO, msg);
    }
  }// end -- public static void writeDebugInfo (String msg)

  public static String getApplicationFolder()
  {
    return applicationFolder;
  }

  /**
   * The token after -x is the destination. Every other token, flags included, becomes the source,
   * so the last one wins: in "-d plan.mpp -x out.xml" the source is plan.mpp. Returns 0 on
   * success, 1 on a load or write error or a missing source or destination, and 2 for a format
   * that cannot be written as XML.
   */
  protected static int convertFileToXML(String[] argv)
  {
    final int CODE_SUCCESS = 0;
    final int CODE_ERROR_CONVERTING = 1;
    final int CODE_INVALID_SOURCE_FILE_FORMAT = 2;

    String sourceFilePath = null;
    String destFilePath = null;

    boolean nextArgIsDestPath = false;

    for (String arg : argv)
    {
      if (null != arg)
      {
        if (nextArgIsDestPath)
        {
          destFilePath = arg;
          nextArgIsDestPath = false;
        }
        else if (arg.equals(ARG_CONVERT_TO_XML))
        {
          nextArgIsDestPath = true;
        }
        else
        {
          sourceFilePath = arg;
        }
      }
    }

    SteelJFile file = new SteelJFile();

    try
    {
      if ((null != sourceFilePath) && (null != destFilePath))
      {
        file.load(sourceFilePath, isSppEnabled);

        if (!file.canWriteXML())
        {
          System.err.println("Invalid source file format for conversion.");
          return (CODE_INVALID_SOURCE_FILE_FORMAT);
        }

        file.writeXML(destFilePath);
      }
      else
      {
        System.err.println("Error converting file: a source and a destination after -x are needed.");
        return (CODE_ERROR_CONVERTING);
      }
    }
    catch (SteelJException e)
    {
      System.err.println("Error converting file: " + e.getMessage());
      return (CODE_ERROR_CONVERTING);
    }

    System.out.println("Success: " + destFilePath + " written.");
    return (CODE_SUCCESS);
  }// end -- protected static int convertFileToXML (String[] argv)

  /**
   * Use the system look and feel. Errors are logged.
   */
  protected static void setWindowsLookAndFeel()
  {
    try
    {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      windowsLookAndFeel = UIManager.getLookAndFeel();
    }
    catch (Exception e)
    {
      OutMan.severe("Error instantiating WindowsLookAndFeel.");
    }
  }// end -- protected static void setWindowsLookAndFeel ()

  /**
   * Use the Nimbus look and feel if it is installed
   */
  protected static void setNimbusLookAndFeel()
  {
    try
    {
      // If no installed look and feel is named Nimbus nothing changes; the listed exceptions are
      // ignored and the current look and feel stays.
      for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
      {
        if ("Nimbus".equals(info.getName()))
        {
          UIManager.setLookAndFeel(info.getClassName());
          break;
        }
      }
    }
    catch (javax.swing.UnsupportedLookAndFeelException e)
    {
    }
    catch (ClassNotFoundException e)
    {
    }
    catch (InstantiationException e)
    {
    }
    catch (IllegalAccessException e)
    {
    }
  }// end -- protected static void setNimbusLookAndFeel()

  /**
   * Opens the DataScope window on Alt + F9
   */
  class AltKbdDispatcher implements KeyEventDispatcher
  {
    KeyboardFocusManager manager;

    AltKbdDispatcher(KeyboardFocusManager manager)
    {
      this.manager = manager;
    }

    public boolean dispatchKeyEvent(KeyEvent e)
    {
      // Returning true consumes Alt+F9, so no component receives it; each press constructs a new
      // DataScope.
      int id = e.getID();
      int mod = e.getModifiersEx();

      // check for Alt+F9 KEY_PRESSED
      if ((id == KeyEvent.KEY_PRESSED) && (e.getKeyCode() == KeyEvent.VK_F9) && ((mod & KeyEvent.ALT_DOWN_MASK) != 0))
      {
        new DataScope();
        return (true);
      }

      return (false);
    }
  }// end -- class AltKbdDispatcher implements KeyEventDispatcher

  public static void addActiveTaskChangeListener(ActiveTaskChangeListener l)
  {
    // Duplicates are ignored, so a view registered on every display is notified once per change.
    if (!activeTaskChangeListeners.contains(l))
    {
      activeTaskChangeListeners.add(l);
    }
  }

  public void removeActiveTaskChangeListener(ActiveTaskChangeListener l)
  {
    if (activeTaskChangeListeners.contains(l))
    {
      activeTaskChangeListeners.remove(l);
    }
  }

  protected static void removeAllActiveTaskChangeListeners()
  {
    activeTaskChangeListeners.clear();
  }

  public static void notifyActiveTaskChangeListeners(HasActiveTask view)
  {
    // Listeners are called in registration order on the caller's thread.
    if (null != activeTaskChangeListeners)
    {
      ActiveTaskChangeListener l;
      for (int index = 0; index < activeTaskChangeListeners.size(); index++)
      {
        l = activeTaskChangeListeners.elementAt(index);
        l.activeTaskChanged(view);
      }
    }
  }

  public String getFileNameOnly()
  {
    return (fileNameOnly);
  }

  protected void setFileLoadListeners()
  {
    // Rebuilt on each load because ganttViews is replaced; every Gantt is notified before the
    // shared views listed after them.
    if (listFileLoadListeners != null)
    {
      listFileLoadListeners.clear();
    }
    else
    {
      listFileLoadListeners = new LinkedList<FileLoadListener>();
    }

    listFileLoadListeners.addAll(ganttViews);
    listFileLoadListeners.add(projectData);
    listFileLoadListeners.add(networkDiagramView);
    listFileLoadListeners.add(resourceSheet);
    listFileLoadListeners.add(resourceUsageView);
    listFileLoadListeners.add(taskUsageView);
    listFileLoadListeners.add(resourceGraphView);
    listFileLoadListeners.add(calendarView);
    listFileLoadListeners.add(ShadowDataFileManager.getInstance());
    listFileLoadListeners.add(timelineView);
  }

  /**
   * @param c
   */
  void addDisabledItem(Component c)
  {
    // An item added here is re-enabled and dropped by the next syncControlsWithView or
    // fileHasOpened pass.
    if (!listDisabledItems.contains(c))
    {
      listDisabledItems.add(c);
    }
  }// end -- void addDisabledItem(Component c)

  /**
   * @return listDisabledItems
   */
  public static ArrayList<Component> getListDisabledItems()
  {
    return (listDisabledItems);
  }

  public static boolean hasOpenedFile()
  {
    return (hasOpenedFile);
  }

  /**
   * @return the frameMenu
   */
  public static SPVFrameMenu getFrameMenu()
  {
    return frameMenu;
  }

  public static LookAndFeel getWindowsLookAndFeel()
  {
    return windowsLookAndFeel;
  }

  /**
   * @return the steeljFile
   */
  public static SteelJFile getSteeljFile()
  {
    return steeljFile;
  }

  /**
   * @return the isSppEnabled
   */
  public static boolean isSppEnabled()
  {
    return isSppEnabled;
  }

  /**
   * @param sppEnabled
   *          the isSppEnabled to set
   */
  public static void setSppEnabled(boolean sppEnabled)
  {
    isSppEnabled = sppEnabled;
  }

  public void enableNavigation(boolean enable)
  {
    // openMppFile turns both off at the start of a load.
    frameMenu.btnNavBack.setEnabled(enable);
    frameMenu.btnNavForward.setEnabled(enable);
  }

  public static void main(String[] argv)
  {

    // OS specific setup
    SPVUtils.osSetup();
    // initialize; load saved preferences
    Preferences.initialize();

    new ReleaseManager();

    // osDetector() returning 0 takes the folder from the install model; a later -f token is used
    // only when this left the folder empty.
    if (SPVUtils.osDetector() == 0)
    {
      InstallFolderModel installFolderModel = new InstallFolderModel();
      applicationFolder = installFolderModel.getApplicationFolder();
    }

    String sKey = null;
    boolean bConvertToXML = false;

    // On a Mac the arguments are ignored: no file name, flags or license key are read, and no
    // license check or conversion happens here.
    if (!SPVUtils.isMac())
    {
      StringBuffer sb = new StringBuffer();
      boolean nextArgIsApplicationFolder = false;
      boolean nextArgIsLicenseKey = false;

      // Parse the command line params
      for (String arg : argv)
      {
        if (null != arg)
        {
          OutMan.info("Arg: " + arg + "; ");
          if (nextArgIsApplicationFolder)
          {
            if (applicationFolder.length() == 0)
            {
              OutMan.info("Setting applicationFolder to Arg");
              applicationFolder = arg;
            }
            nextArgIsApplicationFolder = false;
          }
          else if (nextArgIsLicenseKey)
          {
            if (null == sKey || sKey.isEmpty())
            {
              OutMan.info("Setting license key to Arg");
              sKey = arg;
            }
            nextArgIsLicenseKey = false;
          }
          else if (!arg.startsWith("-"))
          {
            // Worked example: the tokens my and plan.mpp become "my plan.mpp " and, after trim,
            // the name "my plan.mpp"; other tokens starting with "-" are skipped, and the token
            // after -f or -k is consumed as its value.
            sb.append(arg).append(" ");
          }
          else if (arg.equals(ARG_APPLICATION_FOLDER))
          {
            nextArgIsApplicationFolder = true;
          }
          else if (arg.equals(ARG_LICENSE_KEY))
          {
            nextArgIsLicenseKey = true;
          }
          else if (arg.equals(ARG_WRITE_DEBUG_INFO))
          {
            // set only if the first instance is not already set
            if (!writeDebugInfo)
              writeDebugInfo = true;
          }
          else if (arg.equals(ARG_CONVERT_TO_XML))
          {
            bConvertToXML = true;
          }
        }
      }

      // Check to see if our license key is current. If it is, invoke the UI.
      if (!SPVUtils.licenseCheck(false, 0, true, sKey))
      {
        System.exit(0);
      }

      // Do this after the above general license check, but before the protected license check
      if (bConvertToXML)
      {
        // Are we using a protected version of the product, if so, allow the conversion.
        isSppEnabled = SPVUtils.licenseCheck(false, 2, false, sKey);
        // When either check passes the process exits with convertFileToXML's code, which receives
        // the raw arguments; otherwise the UI starts as usual.
        if (isSppEnabled || SPVUtils.licenseCheck(false, 0, true, sKey))
        {
          System.exit(convertFileToXML(argv));
        }
      }

      // execute
      steeljFileName = sb.toString().trim();
    }

    if (SPVUtils.osDetector() == SPVUtils.OS_WINDOWS)
    {
      setWindowsLookAndFeel(); // in utilities for clarity
    }

    // Mac menu bar and look settings
    System.setProperty("apple.laf.useScreenMenuBar", "true");
    System.setProperty("apple.awt.brushMetalLook", "true");

    SPVFrame frame = new SPVFrame();
    frame.setDefaultCloseOperation(EXIT_ON_CLOSE);
    frame.setVisible(true);
  }// end -- public static void main (String[] argv)

  /**
   * set username for protected project
   * 
   * @param name
   */
  public static void SetUser(String name)
  {
    // Only the ribbon frame shows the user name; otherwise the call does nothing.
    if (isFacelift())
    {
      JFrameRibbonTest.setUsername(name);
    }
  }

}// end -- SPVFrame
