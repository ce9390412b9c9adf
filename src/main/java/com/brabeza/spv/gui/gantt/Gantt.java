package com.brabeza.spv.gui.gantt;

import com.brabeza.spv.ProjectData;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.SPVUtils;
import com.brabeza.spv.TaskTree;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;
import com.brabeza.spv.export.ExportCapable;
import com.brabeza.spv.export.FileExport;
import com.brabeza.spv.export.HtmlFormatter;
import com.brabeza.spv.gui.AnnotationDialog;
import com.brabeza.spv.gui.CopyCapable;
import com.brabeza.spv.gui.CustomFilterDialog;
import com.brabeza.spv.gui.ExpandCollapseListener;
import com.brabeza.spv.gui.HasActiveTask;
import com.brabeza.spv.gui.InsertColumnDialog;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.gui.Zoomable;
import com.brabeza.spv.gui.taskdetail.TaskDetailViewInfo;
import com.brabeza.spv.gui.toolbar.DateRange;
import com.brabeza.spv.gui.toolbar.FilterBar;
import com.brabeza.spv.gui.toolbar.HasFilterBar;
import com.brabeza.spv.io.FileLoadListener;
import com.brabeza.spv.io.OutMan;
import com.brabeza.spv.prf.Preferences;
import com.brabeza.steelj.SteelJColumn;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJFilterCriteria;
import com.brabeza.steelj.SteelJOperator;
import com.brabeza.steelj.SteelJTask;
import com.brabeza.steelj.SteelJView;
import com.brabeza.steelj.SteelJViewColumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/** 
 *  The Gantt component. 
 *  <br/>
 *  This class represents a Gantt chart in SPV.  Each instance of this class is 
 *  comprised of a JSplitPane, which contains a GanttChartHeader (the top bar 
 *  that displays the calendar dates) and a GanttChartScale (which represents 
 *  the date to pixel relation).  This class is also comprised of a Jtable, which
 *  contains all of the mapping of activities to calendars.
 */

public class Gantt
	implements SPVView, ComponentListener,
		Zoomable, ExportCapable, CopyCapable, HasFilterBar, HasActiveTask,
		GanttGridMouseListener, KeyListener, FileLoadListener, ExpandCollapseListener
{
	/**
	 * Passed when the task tree is not to be fully expanded.
	 */
	public static final boolean NO_EXPAND_ALL = false;
	
	/**
	 * Passed when all the tasks in the tree are to be expanded.
	 */
	public static final boolean EXPAND_ALL = true;

	/**
	 * These codes are the format values passed to export().
	 */
	private static final int TYPE_HTML = 0;
	private static final int TYPE_CSV = 1;
	
	public int getViewNum() { return SPVFrame.VIEW_GANTT; }

	/**
	 *  The master containter in which both panes of the Gantt view reside.
	 */
	protected JSplitPane splitter = null;

	/**
	 * The containing scroll pane for the table.
	 */
	protected JScrollPane tScroller;

 	/**
 	 * The model containing the table data.
 	 */
	protected GanttTableModel ganttTableModel = null;

	/** 
	 *  The left-hand side of the Gantt view comprising all of the table columns.
	 */
	protected GanttGrid ganttTable;

	/** 
	 * This is the cellRenderer that is used with the Gantt table.
	 */
	protected GanttCellRenderer cellRenderer = null;

	/**
	 * This is the top of the right half of the Gantt view pane.  It contains the 
	 * calendar date scale.
	 */
	protected GanttChartHeader ganttChartHeader = null;

 	/**
 	 * This is the bottom of the right half of the Gantt view pane.  It contains
	 * the actual calendar area with activities.
 	 */
	private GanttChartArea ganttChartArea = null;

 	/**
 	 * The Gantt chart's scale.  This maps dates to pixels horizontally in the 
	 * Gantt chart.
	 */
	protected GanttChartScale ganttChartScale = null;

	// --------- Menu and menu popup elements ----------

	/**
	 *  This part of the Edit menu launches the insert column dialog.
	 */
	protected Action actionInsertColumn = null;

	/**
	 * This part of the Edit menu removes the present column.
	 */
	protected Action actionRemoveColumn = null;

	protected JMenuItem menuItemUpdateTask = null;
 	protected JMenuItem menuItemUpdateTaskPlanned = null;
 	protected JMenuItem menuItemUpdateTaskInProgress = null;
 	protected JMenuItem menuItemUpdateTaskFinished = null;
	protected JMenuItem menuItemFilterColumn = null;
	protected JMenuItem menuItemRemoveFilter = null;
	protected JMenuItem menuItemRemoveAllFilter = null;

	protected JMenuItem menuItemCloseDetailView = null;
	protected JPopupMenu menuPopup = null;
	protected JMenu popupDetailMenu = null;

	/**
	 *  The location on the Gantt table where the last mouse click was made.
	 */
	protected Point pointClicked = new Point(0, 0);

	protected GregorianCalendar calToUse = null;

	protected FilterBar filterBar = null;
	
	protected DateRange dateRangeToDisplay = null;

	/**
	 *  This will always be set to true once the data has been loaded into
	 *  the simple table.  This way we know we have data to display.
	 */
	protected boolean dataLoaded = false;
	
	private SteelJView sjView = null;
	
	private boolean hasChart = false;
	
	private String steeljFileName;

	private GanttGridMouseAdapter ganttGridMouseAdapter;

	private boolean bSavedColumnsShown = false;

	/**
	 * Display the Gantt view starting with the present date.
	 */
	public Gantt(SteelJView sjView)
	{
		this(new GregorianCalendar(), sjView);
	}

	/**
	 * Display the Gantt view starting with the date provided.
	 * @param calToUse  The date to display starting with.
	 */
	public Gantt(GregorianCalendar calToUse, SteelJView sjView)
	{
		filterBar = new FilterBar(SPVStrings.getString("TOOLBAR_VIEWS"), this, ganttTableModel);
		this.calToUse = calToUse;
		this.sjView = sjView;
		initialize();
	}
	
	public void setFileName(String aFileName){
		steeljFileName = aFileName;
		// This needs initialize() to have created the mouse adapter. The constructors always call
		// it first.
		ganttGridMouseAdapter.setFileName(aFileName);
	}

	/**
	 * Initialize the tree and non-menu related objects used in this view.
	 */
	public void initialize()
	{
		initializeGanttTable();

		tScroller = new JScrollPane(ganttTable);
		tScroller.addComponentListener(this);
		// The chart side shows the shared vertical bar. The no-chart branch switches this to
		// ALWAYS instead.
		tScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		if (SPVFrame.isFacelift())
		{
			tScroller.getViewport().setBackground(Color.WHITE);
			tScroller.setBorder(BorderFactory.createLineBorder(new Color(139, 144, 151), 1));
		}
		
		JViewport tableHeaderVP = new JViewport()
		{
			//Throws occasional (harmless) NullPtrs, so they are swallowed
			public void paint(Graphics g)
			{
				try
				{
					super.paint(g);
				}
				catch (Exception e)
				{
				}
			}
		};
		tableHeaderVP.setView(ganttTable.getTableHeader());
		tScroller.setColumnHeader(tableHeaderVP);
		
		// With no view the chart is always shown. Otherwise the view decides whether there is a
		// chart.
		hasChart = (sjView == null || sjView.hasChart());
		
		if (hasChart)
		{
			ganttChartScale = new GanttChartScale(0);

			ganttChartHeader = new GanttChartHeader(this);

			ganttChartArea = new GanttChartArea(this);
			ganttChartArea.initialize();
			ganttChartArea.table = ganttTable;
			if (SPVFrame.isFacelift())
			{
				ganttChartArea.setBackground(Color.WHITE);
			}

			JViewport ganttHeaderVP = new JViewport();
			ganttHeaderVP.setView(ganttChartHeader);

			JScrollPane gScroller = new JScrollPane(getGanttChart());
			// The table and chart share one vertical scroll bar (see below). Every scroll redraws
			// the chart without forcing it dirty, so rows and bars stay aligned.
			tScroller.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener(){
				public void adjustmentValueChanged(AdjustmentEvent e){
					update(false);	
				}			
			});
			// Both sides always show a horizontal bar, so both viewports lose the same height to
			// it.
			tScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			gScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			gScroller.setColumnHeader(ganttHeaderVP);
			// The chart pane takes the table's vertical bar, so one bar scrolls both sides. The
			// table pane hides its own bar for this reason.
			gScroller.setVerticalScrollBar(tScroller.getVerticalScrollBar());
			gScroller.getHorizontalScrollBar().setUnitIncrement(20);
			ganttHeaderVP.addComponentListener(this);

			// Holds the gantt panes and table pane
			splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tScroller, gScroller);
			if (!SPVFrame.isFacelift())
			{
				splitter.setBorder(BorderFactory.createEtchedBorder());
			}
			else{
				splitter.setBorder(BorderFactory.createEmptyBorder());
				gScroller.setBorder(BorderFactory.createLineBorder(new Color(139, 144, 151), 1));
			}
			splitter.setResizeWeight(.5);  // Distribute extra real estate evenly
			// The divider starts at the position saved in preferences.
			splitter.setDividerLocation(Preferences.splitterLocation().getValue());
		}
		else
		{
			tScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			tScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			splitter = null;
		}
	}


	/**
	 * Initialize the JTable that holds the names and dates and everything.
	 */
	private void initializeGanttTable()
	{
		ganttTable = new GanttGrid();

		ganttTableModel = (GanttTableModel) ganttTable.getModel();

		// The model listens to the column model, so it sees columns being added, removed and
		// moved.
		ganttTable.getColumnModel().addColumnModelListener(ganttTableModel);
		ganttTable.setCellSelectionEnabled(true);
		ganttTable.setColumnSelectionAllowed(true);
		ganttTable.setRowSelectionAllowed(true);

		JTableHeader header = ganttTable.getTableHeader();
		// Users can drag columns, so view and model indexes can differ. Column positions here are
		// therefore converted with convertColumnIndexToModel or convertColumnIndexToView.
		header.setReorderingAllowed(true);

		ganttGridMouseAdapter = new GanttGridMouseAdapter(this);
		ganttTable.addMouseMotionListener(ganttGridMouseAdapter);
		ganttTable.addMouseListener(ganttGridMouseAdapter);
		// Header clicks go to the same adapter as cell clicks.
		header.addMouseListener(ganttGridMouseAdapter);

		ganttTable.addComponentListener(this);
		ganttTable.addKeyListener(this);
	}	// End initializeGanttTable()


	/**
	 * This method retrieves and formats the data needed by the Gantt components.
	 * @param mpp  The MS Project file that contains the data needed by this
	 * 						 Gantt view.
	 * @throws java.lang.OutOfMemoryError  If there is not enough contiguous memory 
	 * 		available to load the file.
	 * @throws Exception  If there is an exception thrown when loading the MS Project
	 * 		file.
	 */
	public void retrieveData(SteelJFile mpp)
		throws OutOfMemoryError, Exception
	{
		Date start, finish;

		ganttTableModel.retrieveData(mpp, false, filterBar);
		
		if (hasChart)
		{
			start = mpp.getStartDate();
			finish = mpp.getFinishDate();
			ganttChartScale.update(start, finish);
			dateRangeToDisplay = new DateRange(mpp.getStartDate(), mpp.getFinishDate());
		}
		
		filterBar.createFilters();

		dataLoaded = true;
	}	// End retrieveData()


	
	/**
	 * This runs once per instance, and later calls do nothing. It replaces all columns with the
	 * view's saved list. Entries with id -1 or a column that cannot be displayed are logged and
	 * skipped.
	 */
	public void displaySavedColumns()
	{
		if(null==sjView || bSavedColumnsShown)
			return;
		bSavedColumnsShown = true;
		ganttTable.removeAllColumns();
		
		for(SteelJViewColumn viewColumn : sjView.getColumnList().getList())
		{
			int id = viewColumn.getSteelJId();
			if(id!=-1 && SPVUtils.canDisplayColumn(id))
				ganttTable.addColumn(viewColumn);
			else
				OutMan.info("Invalid column in displaySavedColumns(): "+viewColumn.getTitle());
		}
	}

	public int getScale()
	{
                return ganttChartScale.getScale();
	}



	/**
	 * The model index and width of each visible column are stored in view order, as two parallel
	 * lists. An empty table stores nothing, so earlier preferences stay.
	 */
	public void saveColumnView(boolean turnProjectViewPrefOff)
	{
		// The MS Project view preference is switched off only when asked to, and only while no
		// view from a file is shown.
		if(!SPVFrame.isDisplayingViewFromFile() && turnProjectViewPrefOff)
		{
			Preferences.displayMSProjectView().setValue(false);
		}
		int count = ganttTable.getColumnCount();
		if( count >0)
		{
			ArrayList<Integer> columnsDisplayed = new ArrayList<Integer>();
			ArrayList<Integer> columnWidths = new ArrayList<Integer>();
			
			TableColumnModel ganttTableColumnModel = ganttTable.getColumnModel();
			int columnDisplayed;
			int columnWidth;
			for(int index=0; index < count; index++)
			{

				columnDisplayed = ganttTable.convertColumnIndexToModel(index);
				columnWidth = ganttTableColumnModel.getColumn(index).getWidth();

				columnsDisplayed.add(columnDisplayed);
				columnWidths.add(columnWidth);
			}
			Preferences.ganttColumnsDisplayed().setValue(columnsDisplayed);
			Preferences.ganttColumnWidths().setValue(columnWidths);
		}
	}	// End saveColumnView())



	public JTable getTable()
	{
		return ganttTable;
	}	// End getTable()



	public JComponent getView()
	{
		return (splitter!=null) ? splitter : tScroller;
	}	// End getView()



	/**
	 * This method returns the cell renderer for this table.
	 * @return cellRenderer  The cell renderer associated with this JTable view.
	 */
	public DefaultTableCellRenderer getCellRenderer()
	{
		return cellRenderer;
	}	// End getCellRenderer()



	/**
	 * Return the header of this component.
	 * @return ganttChartHeader  The Gantt chart header.
	 */
	public GanttChartHeader header()
	{
		return ganttChartHeader;
	}	// End header()


	/**
	 * Returns the Gantt chart area so that we can call methods on that object.
	 * @return ganttCHartArea  The actual Gantt chart.
	 */
	public GanttChartArea getGanttChart()
	{
		return ganttChartArea;
	}	// End getGanttChart()



	/**
	 *  Returns the Gantt chart scale so the chart area can figure out what to draw.
	 *  @return ganttChartScale  The Gantt chart scale being used.
	 */
	public GanttChartScale getGanttChartScale()
	{
		return ganttChartScale;
	}	// End getGanttChartScale()



	/**
	 *  Update the header, scale and area of the chart.  Since the chart area
	 *  takes up the most processor time, we send a parameter to tell it to
 	 *  force redraws or not.
	 *  @param forceDirty  If set to true, any updates that come into this method
	 *  	will cause the lines to be redrawn.  This is set to true whenever 
	 *  	task is added or removed.
	 */
	public void update(boolean forceDirty)
	{
		// Nothing is drawn until retrieveData has run.
		if( !dataLoaded)	return;

		SPVFrame.setWaitCursor();
		// Without a filtered range, the whole project span from start to finish is shown.
		if (null == dateRangeToDisplay)
			dateRangeToDisplay = new DateRange(ProjectData.getStartDate(), ProjectData.getFinishDate());
		ganttTable.revalidate();
		
		if (hasChart)
		{
			ganttChartHeader.update();
			ganttChartScale.update(dateRangeToDisplay.dateFrom() , dateRangeToDisplay.dateTo() );
			if (ganttChartArea != null)
			{
				if (forceDirty)
				{
					ganttChartArea.setDirty(true);
				}
				ganttChartArea.update();
			}
		}	
		SPVFrame.setDefaultCursor(true);		
	}	// End update()



	protected void incrementScale()
	{
		ganttChartScale.incrementScale();
	}	// End incrementScale()



	protected void decrementScale()
	{
		ganttChartScale.decrementScale();
	}	// End decrementScale()

	public void setScale(int scale)
	{
		ganttChartScale.setScale(scale);
	}



	//#################  Start Zoomable Interface Methods ####################
	public void zoomPressed(boolean zoomIn)
	{
        	// The scale is kept within 0 to 4. Zooming in lowers it and zooming out raises it. At
        	// either limit the call returns without a redraw.
        	int scale = getScale();

	        if(zoomIn)
		{
	        	if(scale==0)
	                	return;
		        decrementScale();
	     	}
        	else
		{
			if(scale==4)
				return;
			incrementScale();
		}
		update(true);
	}	// End zoomPressed()


	//#################  End Zoomable Interface Methods ####################


	//#################  Start HasFilterBar Interface Methods ####################
	// This method should be called whenever the user filters his data.
	public void filterRefresh(boolean doExpandAll, FilterBar filterBar)
	{
		// The tree's visible date range is cleared before refiltering and read back afterwards.
		// That way the chart range covers only rows that are still visible.
		TaskTree taskTree = ganttTable.getTaskTableModel().getTaskTree();
		if (taskTree != null)
		{
			taskTree.clearVisibleDateRange();			
		}		
		
		ganttTable.filterRefresh(doExpandAll, filterBar);
		// A whole-model event makes the table reread every row.
		ganttTable.tableChanged(new TableModelEvent(ganttTableModel));
		updateDateRangeToDisplay();
		update(true);
	}	// End filterRefresh()

	private void updateDateRangeToDisplay()
	{
		if (ganttTable !=  null &&
			ganttTable.getTaskTableModel() != null &&
			ganttTable.getTaskTableModel().getTaskTree() != null &&
			ganttTable.getTaskTableModel().getTaskTree().getMinimumVisibleStartDate() != null &&
			ganttTable.getTaskTableModel().getTaskTree().getMinimumVisibleStartDate() != null	
		)
		{
			Date startDate = ganttTable.getTaskTableModel().getTaskTree().getMinimumVisibleStartDate();
			Date finishDate = ganttTable.getTaskTableModel().getTaskTree().getMaximumVisibleFinishDate();
			
			// If either end is missing, it falls back to the current time.
			if (startDate == null)
			{
				startDate = new Date();				
			}
			if (finishDate == null)
			{
				finishDate = new Date();
			}
			
			dateRangeToDisplay = new DateRange(startDate, finishDate);
		}
	}


	public void selectAll()
	{
		ganttTable.selectAll();
	}	// End selectAll()



	//#################  End HasFilterBar Interface Methods ####################



	//#################  Start CopyCapable Interface Methods ###################

	public void copyActionPerformed()
	{
		copyActionPerformed(ganttTable);
	}	// End copyActionPerformed()


	// Utility method to use with both task and resource tables
	public static void copyActionPerformed(GanttGrid ganttTable)
	{
		GanttTableModel ganttTableModel  = ganttTable.getTaskTableModel();
		StringBuffer sbf=new StringBuffer();
		// Check to ensure we have selected only a contiguous block of cells
		int numcols=ganttTable.getSelectedColumnCount();
		int numrows=ganttTable.getSelectedRowCount();
		if(numrows!=0&&numcols!=0)
		{
			int[] rowsselected=ganttTable.getSelectedRows();
			int[] colsselected=ganttTable.getSelectedColumns();
			// A selection counts as one block only if the distance from first to last index is one
			// less than the count and the array has exactly that many entries. Rows {2,3,4} pass
			// (4-2 = 3-1), rows {2,4} fail (4-2 is not 2-1).
			if(!(numrows-1==rowsselected[rowsselected.length-1]-rowsselected[0] &&	numrows==rowsselected.length)||
				!(numcols-1==colsselected[colsselected.length-1]-colsselected[0] && numcols==colsselected.length))
			{
				OutMan.reportToUser(OutMan.SEVERITY_WARNING, "MSG_INVALID_COPY_SELECTION");
				return;
			}

			for(int i=0;i<numrows;i++)
			{
				for(int j=0;j<numcols;j++)
				{
					int columnConstant = ganttTable.convertColumnIndexToModel(colsselected[j]);
					Object ob=ganttTableModel.getValueAt(rowsselected[i], columnConstant);

					if (GanttEventHandlerUtils.COLUMN_TASK_NAME == columnConstant)
					{
						// Task column. Indent according to outline level.
						int modelRow = ganttTableModel.getModelRowFromVisibleRow(rowsselected[i]);
						// Model column 8 is read as an Integer level. A null value counts as level
						// 0, which adds no indent.
						Integer iLevel = (Integer) ganttTableModel.getModelValueAt(modelRow, 8);
						int level = 0;
						if (null != iLevel)
							level = iLevel.intValue();
						// Starting at 1 means level 1 gets no indent and each deeper level adds
						// four spaces. Level 3 gives eight spaces.
						for (int levels = 1; levels < level; ++levels)
							sbf.append("    ");
							
					}
					else if (ob instanceof Date)
					{
						String sformat = Preferences.dateFormat().getValue();
 						SimpleDateFormat sdf = new SimpleDateFormat(sformat);
 						ob = sdf.format((Date)ob);
					}
					if(ob==null)
						sbf.append("");
					else
						sbf.append(ob);

					// Cells are separated by tabs and rows end with a newline, so the clipboard
					// holds tab-separated text.
					if(j<numcols-1)
						sbf.append("\t");
				}
				sbf.append("\n");

			}
			StringSelection stsel  = new StringSelection(sbf.toString());
			// The same StringSelection is passed as both the contents and the clipboard owner.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);
		}
		else
		{
			OutMan.reportToUser(OutMan.SEVERITY_WARNING, "MSG_NO_CELLS_SELECTED");
		}
	}	// End copyActionPerformed()

	//#################  End CopyCapable Interface Methods ###################

	//##################  Start ComponentListener Interface Methods ################


	public void componentResized(ComponentEvent e)
	{
		// A resize saves the frame size and, unless the MS Project view is shown, the column
		// layout, because widths change with it.
		if (SPVFrame.spvFrame.canSavePrefs())
		{
				SPVFrame.spvFrame.saveSize();
				if (!Preferences.displayMSProjectView().getValue())
				{
					saveColumnView(false);
				}
		}
	}	// End componentResized()



	public void componentHidden(ComponentEvent e)
	{}


	public void componentMoved(ComponentEvent e)
	{
		if (SPVFrame.spvFrame.canSavePrefs())
		{
			SPVFrame.spvFrame.saveLocation();
		}
	}	// End componentMoved()



	public void componentShown(ComponentEvent e)
	{}

	//##################  End ComponentListener Interface Methods ################


	//#######################  Start ExportCapable INterface Methods ###################


	public void export(int format)
	{
		// A null stream means there is no file to write, and nothing is exported.
		FileOutputStream fOut = FileExport.export(format);

		if (null == fOut)
			return;

		switch (format)
		{
			case TYPE_HTML:
				htmlExport(fOut, ganttTable);
				break;

			case TYPE_CSV:
				csvExport(fOut, ganttTable);
				break;

			default:
				OutMan.severe(SPVStrings.getString("MSG_EXPORT_FORMAT_INVALID"));
				return;
		}

		try
		{
			fOut.close();
		}
		catch (IOException e)
		{
			OutMan.severe(SPVStrings.getString("EXCEPTION_EXPORT_IO") + e.toString());
		}
	}	// End export()


	private void htmlExport(FileOutputStream fOut, GanttGrid ganttTable)
	{
		GanttTableModel ganttTableModel = ganttTable.getTaskTableModel();
		PrintStream pOut = new PrintStream(fOut);

		String fileHeader = "<html><body><table border=1 cellpadding=2 cellspacing=0>";
		String fileFooter = "</table></body></html>";
		pOut.println(fileHeader);

		String tableHeaderOpen = "<th>";
		String tableHeaderClose = "</th>";
		String tableRowOpen = "<tr>";
		String tableRowClose = "</tr>";

		StringBuffer tableHeader = new StringBuffer();
		for (int visColumn = 0; visColumn < ganttTable.getColumnCount(); ++visColumn)
		{
			int col = ganttTable.convertColumnIndexToModel(visColumn);
			SteelJViewColumn viewColumn = getViewColumn(col);
			tableHeader.append(tableHeaderOpen).append(viewColumn.getTitle()).append(tableHeaderClose); 
		}
		pOut.println(tableHeader);
		
		int row;
		int level;
		boolean isTaskBold;
		for (row = 0; row < ganttTable.getRowCount(); ++row)
		{
			int modelRow = ganttTableModel.getModelRowFromVisibleRow(row);
			// Outline level is shifted down by one so top-level tasks get no indent. A level-3
			// task gets two indent units. A row with no level is written with no indent.
			Integer iLevel = (Integer) ganttTableModel.getModelValueAt(modelRow, 8);
			level = (null == iLevel) ? 0 : iLevel.intValue() - 1;
			isTaskBold = ganttTableModel.getBooleanValueAt(modelRow, 7);
			
			pOut.print(tableRowOpen);            
			
			for (int visColumn = 0; visColumn < ganttTable.getColumnCount(); ++visColumn)
			{
				int col = ganttTable.convertColumnIndexToModel(visColumn);
				Object val = ganttTable.getValueAt(row, visColumn);
				String sVal;
				
				if (val == null)
				{
					sVal = "&nbsp;";
				}
				else
				{
					sVal = val.toString();
					// Empty and null values become &nbsp;, so every cell has content.
					if (sVal.length() == 0)
					{
						sVal = "&nbsp;";
					}
					else
					{
						// Double quotes become single quotes, the same as in the CSV export.
						sVal = sVal.replace('"', '\'');
					}
				}
				
				sVal = processColumn(col, level, val, sVal, TYPE_HTML);
				
				final int LEFT = 1;
				final int CENTER = 2;
				final int RIGHT = 3;
				
				SteelJViewColumn viewColumn = getViewColumn(col);
				int align;
				
				// The alignment codes map as follows: 1 is left, 2 is centre, and any other value
				// is right.
				switch (viewColumn.getAlign())
				{
					case LEFT:
						align = LEFT;
						break;
					
					case CENTER:
						align = CENTER;
						break;
					
					default:
						align = RIGHT;
				}
				
				pOut.print(HtmlFormatter.htmlCell(sVal, isTaskBold, align));
			}
			pOut.print(tableRowClose);
			pOut.println("");
		}
		
		pOut.println(fileFooter);
		pOut.close();
	}
	
	private void csvExport(FileOutputStream fOut, GanttGrid ganttTable)
	{
		final String DELIMITER = ",";
		GanttTableModel ganttTableModel = ganttTable.getTaskTableModel();
		PrintStream pOut = new PrintStream(fOut);

		StringBuffer tableHeader = new StringBuffer();
		for (int visColumn = 0; visColumn < ganttTable.getColumnCount(); ++visColumn)
		{
			int col = ganttTable.convertColumnIndexToModel(visColumn);
			tableHeader.append("\"").append(getViewColumn(col).getTitle()).append("\"");
			if (visColumn < ganttTable.getColumnCount() - 1)
				tableHeader.append(DELIMITER);
		}
		pOut.println(tableHeader.toString());
		
		int row;
		int level;
		for (row = 0; row < ganttTable.getRowCount(); ++row)
		{
			int modelRow = ganttTableModel.getModelRowFromVisibleRow(row);
			try
			{
				// If the level is missing, unboxing throws. Such rows are written with no indent.
				level = ((Integer) ganttTableModel.getModelValueAt(modelRow, 8)).intValue() - 1;	
			}
			catch (NullPointerException npe)
			{
				level=0;
			}
			for (int visColumn = 0; visColumn < ganttTable.getColumnCount(); ++visColumn)
			{
				int col = ganttTable.convertColumnIndexToModel(visColumn);
				Object val = ganttTable.getValueAt(row, visColumn);
				String sVal;
				
				if (val == null)
				{
					sVal = "";
				}
				else
				{
					sVal = val.toString();
					// Each CSV value is wrapped in double quotes, so inner double quotes become
					// single quotes to avoid ending the field early.
					sVal = sVal.replace('"', '\'');
				}
				
				sVal = processColumn(col, level, val, sVal, TYPE_CSV);
				
				// Every value is quoted, and the delimiter goes only between values.
				pOut.print("\"" + sVal + "\"");
				if (visColumn < ganttTable.getColumnCount() - 1)
				{
					pOut.print(DELIMITER);
				}
			}
			pOut.println("");
		}
		
		pOut.close();
	}
	
	/**
	 * Indent and date formatting are shared by both exports. Task cells get one indent unit per
	 * level: five &nbsp; in HTML, where plain spaces collapse, and two spaces in CSV. Level 2 in
	 * CSV therefore gives four spaces.
	 */
	private static String processColumn(int col, int level, Object val, String sVal, int exportType)
	{
		String strIndent, strOneSpace;
		switch (exportType)
		{
			case TYPE_HTML:
				strIndent = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
				strOneSpace = "&nbsp;";
				break;
				
			default:
				strIndent = "  ";
				strOneSpace = " ";
				break;
		}
		
		SteelJColumn steeljColumn = SteelJColumn.getColumn(col);
		switch (steeljColumn.getType())
		{
			case TASK:
			{
				StringBuffer indent = new StringBuffer();
				for (int i = 0; i < level; ++i)
				indent.append(strIndent);
				sVal = indent.toString() + sVal;
				break;
			}
				
			case DATE:
			{
				String sformat = Preferences.dateFormat().getValue();
				SimpleDateFormat sdf = new SimpleDateFormat(sformat);
				// Dates use the user's preferred pattern. A null date becomes a single space.
				sVal = (val == null) ? strOneSpace : sdf.format(val);
			break;
			}
			
			default:
				break;
		}
		return sVal;
	}

	//#######################  End ExportCapable Interface Methods ###################

	//####################  Start HasFilterBar Interface Methods ########################
	


	/**
	 *  To retrieve the filter bar associated with this view.  THis is used to
	 *  retrieve the list of views for the filter bar to display.
	 *  @return filterBar  The present filter bar.
	 */
	public FilterBar filterBar()
	{
		return filterBar;
	}	// End filterBar()


	//####################  Start HasActiveTask interface methods ############################
	public void setActiveTask(int taskIndex)
	{
		ganttTableModel.setActiveTask(taskIndex);
		selectActiveTask();	
	}	// End setActiveTask() 



	public void setActiveTask(Object ob)
	{
		ganttTableModel.setActiveTask(ob);
		selectActiveTask();		
	}	// End setActiveTask()



	public int activeTaskIndex()
	{
		return ganttTableModel.activeTaskIndex();
	}	// End activeTaskIndex()
	

	public SteelJTask activeTask()
	{
		return ganttTableModel.activeTask();
	}	// End activeTask()
	

	public SteelJTask nextActiveTask()
	{
		SteelJTask task = ganttTableModel.nextActiveTask();
		selectActiveTask();
		
		return task;
	}	// End nextActiveTask()
	

	public SteelJTask prevActiveTask()
	{
		SteelJTask task = ganttTableModel.prevActiveTask();
		selectActiveTask();
		
		return task;
	}	// End prevActiveTask()	
	
	
	public boolean isActiveTaskViewVisible() 
	{ 
		// We're assuming gantt is always visible
		return true; 
	}	// End isActiveTaskViewVisible()	
	
	private void selectActiveTask()
	{
		// -1 means the active task has no visible row. The selection is then left unchanged.
		final int visibleRow = ganttTableModel.getVisibleRowFromActiveTask();
		
		if (visibleRow != -1)
		{		
			// The selection change is queued to run after the current event has been handled.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					ganttTable.changeSelection(visibleRow, ganttTable.convertColumnIndexToView(GanttEventHandlerUtils.COLUMN_TASK_NAME), false, false);		
				}
			});			
		}
	}

	//####################  End HasActiveTask interface methods ###############################

	
	//############################  Start ExpandCollapseListener ##############################

	/**
	 * Refreshes the view after a task was expanded or collapsed and reselects the task.
	 */
	public void expandCollapse(SteelJTask task)
	{
		// The model row is taken before the refilter. The visible row is then worked out again
		// from it, because visible rows can shift after filterRefresh.
		int modelRow = ganttTableModel.getModelRowFromUniqueId(task.getUniqueId());
		
		filterRefresh(NO_EXPAND_ALL, filterBar);
		
		// Reset selection
		ganttTable.changeSelection(ganttTableModel.getVisibleRowFromModelRow(modelRow), 
			ganttTable.convertColumnIndexToView(GanttEventHandlerUtils.COLUMN_TASK_NAME), false, false);
		
		ganttTableModel.setActiveTask(task);
					
		// Listeners are notified so other views can follow the newly active task.
		SPVFrame.notifyActiveTaskChangeListeners(this);
	}

	//############################  End ExpandCollapseListener ##############################
	
	public GanttTableModel getTaskTableModel() { return ganttTableModel; }
	public GanttGrid getGanttTable() { return ganttTable; }
	
	
	//##################  Start GanttGridMouseListener Interface Methods ################	
	
	
	/**
	 * Brings the user to the given task in the Task detail view.
	 */
	public void navigationHit(SteelJTask task)
	{
		// 
		// Set the view into the Task Detail view.
		// 
		setActiveTask(task);		
		SPVFrame.navigate(SPVFrame.VIEW_TASK_DETAIL, new TaskDetailViewInfo(this, activeTaskIndex()));
	}	
	
	
	public boolean showColumnPopupMenu(MouseEvent mouseEvent)
	{
		pointClicked = mouseEvent.getPoint();
		int columnClicked = ganttTable.columnAtPoint(pointClicked);
		
		if (columnClicked >= 0 && columnClicked <= ganttTable.getColumnCount())
		{
			final int modelColumn = ganttTable.convertColumnIndexToModel(columnClicked);
			
			if (menuPopup == null)
				menuPopup = new JPopupMenu();

			// If the popup is already open it is left as it is, and the event is still reported as
			// handled.
			if (menuPopup.isVisible())
				return true;
			
			// The menu is rebuilt on every open because its actions capture the clicked column and
			// row.
			menuPopup.removeAll();

			actionInsertColumn = new AbstractAction(SPVStrings.getString("MENU_INSERT_COLUMN"))
			{
				public void actionPerformed(ActionEvent e)
				{
					int count = ganttTable.getColumnCount();
					LinkedList<String> visibleColumns = new LinkedList<String>();
							
					for(int n=0; n<count; n++)
						visibleColumns.add(ganttTable.getColumnName(n));
							
					InsertColumnDialog.showDialog(sjView, visibleColumns);
					
					// The inserted column is applied only when the dialog returns status 1 and the
					// chosen id passes both checks.
					if (InsertColumnDialog.DIALOG_STATUS==1)
					{
						if (InsertColumnDialog.columnToInsert != 230 && SPVUtils.canDisplayColumn(InsertColumnDialog.columnToInsert))
						{
							ganttTable.addColumn(getViewColumn(InsertColumnDialog.columnToInsert));
							// The new column is appended at the old count, which is the last
							// position, and then moved to the clicked position. With 5 columns and
							// a click on column 2, it is added at 5 and moved to 2.
							ganttTable.moveColumn(count, columnClicked);
							
							saveColumnView(true);
						}
					}
					visibleColumns.clear();
				}
			};
			menuPopup.add(actionInsertColumn);

			actionRemoveColumn = new AbstractAction(SPVStrings.getString("MENU_HIDE_COLUMN"))
			{
				public void actionPerformed(ActionEvent e)
				{
					// The last remaining column is never removed.
					if (ganttTable.getColumnCount() > 1)
					{
						String identifier;
						
						// The view's own title is preferred as the lookup identifier. The column's
						// built-in identifier is used when the view has no entry for it.
						SteelJViewColumn viewColumn = sjView.getColumn(modelColumn);
						if (viewColumn != null)
						{
							identifier = viewColumn.getTitle();
						}
						else
						{
							identifier = SteelJColumn.getColumn(modelColumn).getIdentifier();
						}
						
						ganttTable.removeColumn(ganttTable.getColumn(identifier));							
						saveColumnView(true);
					}
				}
			};	// End Action definition
			menuPopup.add(actionRemoveColumn);			
			
			if (CustomFilterDialog.assertColumnIndex(modelColumn))
			{
				menuPopup.addSeparator();
				
				final CustomFilterDialog.CustomFiltersMap customFiltersMap = CustomFilterDialog.getCustomFiltersMap();
			   Action actionFilterColumn = new AbstractAction(SPVStrings.getString("CUSTOM_FILTER_COLUMN"))
				{
					public void actionPerformed(ActionEvent e)
					{					
						CustomFilterDialog.showDialog(ganttTable.getTaskTableModel(), modelColumn);
						
						if (CustomFilterDialog.DIALOG_STATUS == 1)
						{																		
							final String data = CustomFilterDialog.getDataToDisplay();
							final SteelJOperator op = CustomFilterDialog.isCustomText() ? SteelJOperator.CONTAINS : SteelJOperator.EQUALS;
							
							// A custom filter is recorded twice: in the shared map, and as a new
							// task filter in the file. The filter bar is then switched to that new
							// filter.
							customFiltersMap.addColumnFilter(modelColumn, data);
							
							String newFilterName = SPVFrame.getSteeljFile().addTaskFilter(new SteelJFilterCriteria(modelColumn, op, data, null, true));
							filterBar.setGanttViewInfo(new GanttViewInfo(sjView.getName(), newFilterName));
		
							ganttTable.filterRefresh(false, filterBar, true);
							
							fireGanttChanged();
						}
					}
				};
				menuItemFilterColumn = new JMenuItem(actionFilterColumn);
				menuPopup.add(menuItemFilterColumn);
				
				// A remove item appears only if this column already has a custom filter.
				if (customFiltersMap.getColumnFilter(modelColumn) != null)										
				{
				   Action actionRemoveFilter = new AbstractAction(SPVStrings.getString("CUSTOM_FILTER_REMOVE"))
				   {
				   	public void actionPerformed(ActionEvent e)
				   	{
							customFiltersMap.removeColumnFilter(modelColumn);
							filterBar.setGanttViewInfo(new GanttViewInfo(sjView.getName(),
										 filterBar.getFilterNames(), filterBar.getFilterIndexes(), filterBar.isHighlight(), filterBar.showParents()));							
							ganttTable.filterRefresh(false, filterBar);
				   		
							fireGanttChanged();
				   	}
				   };
				   menuItemRemoveFilter = new JMenuItem(actionRemoveFilter);
				   menuPopup.add(menuItemRemoveFilter);
				}
				
				// The remove-all item appears only while at least one custom filter exists.
				if (customFiltersMap.size() > 0)												
				{
					Action actionRemoveAllFilters = new AbstractAction(SPVStrings.getString("CUSTOM_FILTER_REMOVE_ALL"))
					{
						public void actionPerformed(ActionEvent e)
						{
							customFiltersMap.removeAllFilters();
							filterBar.setGanttViewInfo(new GanttViewInfo(sjView.getName(),
										 filterBar.getFilterNames(), filterBar.getFilterIndexes(), filterBar.isHighlight(), filterBar.showParents()));							
							ganttTable.filterRefresh(false, filterBar);
				   		
							fireGanttChanged();
						}
					};
					menuItemRemoveAllFilter = new JMenuItem(actionRemoveAllFilters);
					menuPopup.add(menuItemRemoveAllFilter);
				}
			}
			
			if (SPVFrame.isDetailViewOpen())
			{
				menuPopup.addSeparator();

				try
				{								
					popupDetailMenu = ((SPVFrame.getFrameMenu()).getViewDetailMenu());
				}
				catch (NullPointerException npe)
				{
					OutMan.severe(npe.getMessage());
					npe.printStackTrace();
				}

				menuPopup.add(popupDetailMenu);
			}
			
			int modelRow = ganttTableModel.getModelRowFromVisibleRow(getGanttTable().rowAtPoint(pointClicked));
			final SteelJTask task = ganttTableModel.getTaskFromModelRow(modelRow);						
			Vector<Annotation> annotations = null;
			Annotation annotation;									
			String menuItemText;
			Action annotationAction = null;
			
			if (task != null)
			{
				annotations = AnnotationsUtils.getAnnotationsForTask(task.getMpxjTask().getUniqueID());
				// Only the first annotation of a task is offered for editing.
				annotation = ((annotations != null && annotations.size() > 0) ?
						 annotations.get(0) : null);
				menuItemText = (annotation == null ? SPVStrings.getString("ADD_ANNOTATION") :
																					SPVStrings.getString("EDIT_ANNOTATION"));				
	
				annotationAction = new AbstractAction(menuItemText)
				{
					public void actionPerformed(ActionEvent e)
					{
						if (task.isBlank())
							return;
	 				
						AnnotationDialog.showDialog(task, annotation);
						
						// Status 1 stores the dialog's values. Status 3 deletes the annotation
						// after a yes/no confirmation. In both cases the view refreshes only if
						// saving the shadow data succeeds.
						if (AnnotationDialog.DIALOG_STATUS==1)
						{
							long annotationId = AnnotationDialog.getAnnotationId();
							String type = AnnotationDialog.getAnnotationType();
							String text = AnnotationDialog.getAnnotationText();							
							
							AnnotationsUtils.updateAnnotation(type, text, task.getMpxjTask().getUniqueID(), annotationId); 
							try
							{
								ShadowDataFileManager.getInstance().saveCurrentProjectData();			
								fireGanttChanged();
							}
							catch (ShadowDataFileException e1)
							{
								OutMan.severe("Add Annotation exception: " + e1.getMessage());
								e1.printStackTrace();
							}																				
						}
						else if (AnnotationDialog.DIALOG_STATUS == 3)
						{
							String msg = SPVStrings.getString("DELETE_ANNOTATION");
							
							if (SPVUtils.showYesNoOption(msg, msg))
							{
								long annotationId = AnnotationDialog.getAnnotationId();
								AnnotationsUtils.deleteAnnotation(task.getMpxjTask().getUniqueID(), annotationId);
								
								try
								{
									ShadowDataFileManager.getInstance().saveCurrentProjectData();						
									fireGanttChanged();
								}
								catch (ShadowDataFileException e1)
								{
									OutMan.severe("Delete Annotation exception: " + e1.getMessage());
									e1.printStackTrace();
								}							
							}
						}
					}
				};
				menuPopup.addSeparator();
				menuPopup.add(annotationAction);
			}
			menuPopup.show((Component)mouseEvent.getSource(), pointClicked.x, pointClicked.y);		
		}		
				
		return true;
	}	// End showColumnPopupMenu()
	
	
	public boolean mouseMoved(MouseEvent e)
	{	
		return false;
	}
	
	
	public boolean mouseExited(MouseEvent e)
	{		
		return false;
	}
	
	
	/**
	 * The table rereads its model, and the chart is redrawn with forced dirty lines when it
	 * exists.
	 */
	private void fireGanttChanged()
	{
		ganttTable.tableChanged(new TableModelEvent(ganttTableModel));
	
		if (hasChart && ganttChartArea != null)				
		{
			update(true);
		}
	}
	
	public DateRange getDateRangeToDisplay() { return dateRangeToDisplay; }
	
	//##################  End GanttGridMouseListener Interface Methods ################
	
	public void expandAllTasks()
	{
		ganttTableModel.expandAllTasks();
		ganttTable.revalidate();
		update(true);
	}	// End expandAllTasks()
	
	public void collapseAllTasks()
	{
		ganttTableModel.collapseAllTasks();
		ganttTable.revalidate();
		update(true);
	}	// End collapseAllTasks()





	//##################  Start KeyListener Interface methods ################

	public void keyPressed(KeyEvent e)
	{
		// Keys act only when exactly one row is selected.
		if(getTable().getSelectedRowCount() == 1)
		{
			int modelRow = ganttTableModel.getModelRowFromVisibleRow(getTable().getSelectedRow());

			if(e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				if (SPVFrame.isNavModeEnabled())
				{
					int modelColumn = ganttTable.convertColumnIndexToModel(getTable().getSelectedColumn());
					GanttEventHandlerUtils.navigationHit(ganttTableModel, modelRow, modelColumn, this, steeljFileName);
				}
				
				// Enter is consumed even when navigation mode is off, so JTable's default Enter
				// handling does not move the selection.
				e.consume();
			}
			else if(e.getKeyChar() == '+')
			{
				expandCollapseFromKeyPressed(modelRow, true, e);
			}
			else if(e.getKeyChar() == '-')
			{
				expandCollapseFromKeyPressed(modelRow, false, e);
			}                                
		}
	}  // End keyPressed()
	
	
	private void expandCollapseFromKeyPressed(int modelRow, boolean expand, KeyEvent e)
	{
		// '+' acts only on a collapsed parent and '-' only on an expanded one. Pressing a key that
		// matches the current state does nothing.
		if(ganttTableModel.taskHasChildren(modelRow) && ganttTableModel.isTaskCollapsed(modelRow) == expand)
		{
			// Now ensure you're clicking on the task that is active in the model.
			if (GanttEventHandlerUtils.handleRowSelectionEvent(ganttTableModel, ganttTable, getTable().getSelectedRow(), getTable().getSelectedColumn()))
			{						
				ganttTableModel.expandCollapseTask(ganttTableModel.getTaskFromModelRow(modelRow).getUniqueId(), expand);
				expandCollapse(ganttTableModel.getTaskFromModelRow(modelRow));
				e.consume();
			}
		}
	}   // End expandCollapseFromKeyPressed()
	
	
 	public void keyReleased(KeyEvent e) {}
 	public void keyTyped(KeyEvent e) {}
	
 	//##################  End KeyListener Interface methods ################	
		
		
	public void goToTaskInChart(Integer taskUniqueId, boolean scrollInTable)
	{
		final int FULLY_VISIBLE_DIFF = 99; // milliseconds
		
		if (hasChart)
		{
			ganttChartArea.goToTaskInChart(taskUniqueId);
			if (scrollInTable)
			{
				double height = ganttTable.getVisibleRect().getHeight();
				double rowsVisible = height / ganttTable.getRowHeight();
				int rowForTask = ganttTableModel.getModelRowFromUniqueId(taskUniqueId);
				final int visibleRowForTask = ganttTableModel.getVisibleRowFromModelRow(rowForTask);
				// This centres the task row. With a 400 px visible height and 20 px rows, 20 rows
				// fit, so a task at row 35 scrolls to row 25. The result is clamped at 0 near the
				// top.
				int rowToScrollTo = Math.max((int)(visibleRowForTask - (rowsVisible / 2.0)), 0); 
				
				Rectangle rectToScrollTo = ganttTable.getCellRect(rowToScrollTo, 0, true);			
				// Width 0 and the full visible height make scrollRectToVisible bring a whole
				// window-height strip into view from rowToScrollTo down.
				rectToScrollTo.setSize(0, (int)height);
				ganttTable.scrollRectToVisible(rectToScrollTo);
				
				if (visibleRowForTask != -1)
				{
					// The selection runs after a 99 ms delay on a timer thread, which then ends. It
					// is passed to the event dispatch thread with invokeLater, because Swing
					// components are changed only there.
					Timer selectionTimer = new Timer();			
					TimerTask timerTask = new TimerTask()
					{
				  		public void run()
				  		{
				  			selectionTimer.cancel();
				  			SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									ganttTable.changeSelection(visibleRowForTask, ganttTable.convertColumnIndexToView(GanttEventHandlerUtils.COLUMN_TASK_NAME), false, false);		
								}
							});
				  		}
					};
					selectionTimer.schedule(timerTask, FULLY_VISIBLE_DIFF);									
				}			
			}
		}		
	}	// End goToTaskInChart()
	
	public String getName() { return sjView.getName(); }
	public SteelJView getSteelJView() { return sjView; }
	
	public boolean hasChart() { return hasChart; }

	/**
	 * The two preference lists are read as parallel, in the same order saveColumnView writes them.
	 * The widths list must be at least as long as the columns list.
	 */
	private void loadColumnsFromPrefs()
	{
		ArrayList<Integer> columnsDisplayed = Preferences.ganttColumnsDisplayed().getValue();
		ArrayList<Integer> columnWidths = Preferences.ganttColumnWidths().getValue();
		int index;
		int columnDisplayed;
		int columnWidth;
		SteelJViewColumn viewColumn;

		for(index=0; index < columnsDisplayed.size(); index++)
		{
			columnDisplayed = columnsDisplayed.get(index).intValue();
			columnWidth = columnWidths.get(index).intValue();
			viewColumn = ganttTableModel.getColumnAt(columnDisplayed);

			viewColumn.setWidth(columnWidth);
			ganttTable.addColumn(viewColumn);
		}
	}
	
	
	
	//#################  Start FileLoadListener Interface Methods ####################	
	
	
	/**
	 * Calls the retrieveData() method.  This is called when a new file is loaded.
	 * @param steeljFile  The present MS Project file.  This should be guaranteed
	 * 		to exist.
	 * @throws OutOfMemoryError  If not enough contiguous memory is available.
	 * @throws Exception  If there is a problem with the ganttTableModel.
	 */
	public void fileLoaded(SteelJFile steeljFile)
		throws OutOfMemoryError, Exception
	{
		// Columns are cleared and restored from preferences before the data is loaded.
		ganttTable.removeAllColumns();
		loadColumnsFromPrefs();
		retrieveData(steeljFile);
	}	// End fileLoaded()
	
	/**
	 * The view's own column definition wins, and the model's column is used only as a fallback.
	 */
	private SteelJViewColumn getViewColumn(int id)
	{
		SteelJViewColumn viewColumn = (null == sjView) ? null : sjView.getColumn(id);
		
		if (viewColumn == null)
			viewColumn = ganttTableModel.getColumnAt(id); 
		
		return viewColumn;
	}
	
}
