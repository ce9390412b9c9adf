/*
 * Builds the main window's menu bar and toolbar, and adds the toolbar to the frame. createMenuBar
 * wraps each command in a Swing Action that a menu item and often a toolbar button share. Every
 * component that needs an open project is registered with the frame through addDisabledItem, and
 * the method disables them all at its end. Most handlers act on the view that
 * SPVFrame.currentNavInfo reports on top, and only when that view implements ExportCapable,
 * CopyCapable or Zoomable. Recent files are read from Preferences into MRUCache and inserted into
 * the File menu at an index recorded while it is built. createMenuBar must therefore run before
 * loadMruList, setActiveNavigationItem or the zoom helpers use the fields it fills.
 */
package com.brabeza.spv;

import com.brabeza.keylibrary.LicenseKey;
import com.brabeza.spv.activation.ActivationManager;
import com.brabeza.spv.export.ExportCapable;
import com.brabeza.spv.export.FileExport;
import com.brabeza.spv.gui.CopyCapable;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.gui.TransparentIcon;
import com.brabeza.spv.gui.Zoomable;
import com.brabeza.spv.gui.gantt.Gantt;
import com.brabeza.spv.gui.gantt.GanttViewInfo;
import com.brabeza.spv.gui.networkdiagram.NetworkDiagramView;
import com.brabeza.spv.gui.search.SearchResultsPane;
import com.brabeza.spv.gui.search.SearchTextFieldKeyAdapter;
import com.brabeza.spv.gui.taskdetail.TaskDetailView;
import com.brabeza.spv.io.OutMan;
import com.brabeza.spv.navigation.NavigationLog;
import com.brabeza.spv.prf.Preferences;
import com.brabeza.spv.prf.PreferencesDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;

/**
 * Holds the menu items, toolbar buttons and search controls so that the frame and other code can
 * enable, relabel or trigger them after createMenuBar has built them.
 */
public class SPVFrameMenu {
	/**
	 * Created in the constructor with a localized title and filled by createMenuBar. At the end of
	 * that method it goes into the north slot of SPVFrame.toolbarPanel.
	 */
	private JToolBar toolBarMenu;
	/**
	 * A 16-pixel blank icon. It is given to the actions that have no picture of their own (export,
	 * save as XML, exit, select all, recent files), so those items still carry an icon.
	 */
	TransparentIcon iconTransparent;
	/**
	 * Slot n holds the File-menu item for the nth recent file. Slots stay null until loadMruList
	 * fills them, and that method removes the non-null ones from the menu before it rebuilds.
	 */
	public JMenuItem[] fileMRUs = null;
	public JMenu fileMenu, fileExportMenu, zoomMenu, viewDetailMenu;
	public JMenuItem editSelectAllItem, fileOpenItem, viewPrefsItem, editCopyItem, viewExpandAll, viewCollapseAll, fileSaveAsXMLItem, filePrintItem, filePrintPreviewItem, viewCloseDetailItem, viewGoToGantt, viewGoToNWDiag, 
			viewGoToTrackingGantt, viewGoToResourceSheet, viewGoToResourceUsage, viewGoToTaskUsage, viewGoToResourceGraph, viewGoToCalendar,
			viewGoToTaskSheet, viewGoToTimeline,  activeMenuItem, detailResourcePredMenuItem, detailCriticalPredMenuItem, detailPredSuccessorMenuItem, fileExportHtmlItem, fileExportCsvItem,
			helpSPVItem, helpKeyItem, helpBrabezaUrlItem, helpBrabezaOrderItem, helpNewsAndUpdates, helpAboutItem;
	/**
	 * Loaded on the first call to setActiveNavigationItem with a known view, then reused for every
	 * later mark.
	 */
	ImageIcon activeViewIcon;
	public JButton btnPrint, btnPrintPreview, btnCopy, btnZoomIn, btnZoomOut, btnExpandAll, btnCollapseAll, btnNavBack, btnNavForward;
	/**
	 * The five zoom radio items, which stand for scales 0 to 4 in this order. setMenuText and
	 * setNetworkDiagramMenuText swap their labels, but each item's position and scale number stay
	 * the same.
	 */
	JRadioButtonMenuItem weekly, monthly, month_by_week, quarterly, yearly;
	public JTextField fieldSearch;
	public JButton btnSearch;
	JComboBox comboSearchTypes;
	public JToggleButton btnNavMode, btnClassicMode;
	/**
	 * Position in fileMenu where the first recent file is inserted. It is recorded once in
	 * createMenuBar, between the two separators that surround the recent-file block.
	 */
	int indexOfFirstMruItem;
	/**
	 * Starts true to match the pressed look given to btnNavMode. Only the two mode actions change
	 * it.
	 */
	boolean isNavModeEnabled = true;
	public JLabel userName;
	
	/**
	 * Creates only the toolbar, the blank icon and the empty recent-file array. Menus, buttons and
	 * the search controls stay null until createMenuBar runs.
	 */
	public SPVFrameMenu() {
		toolBarMenu = new JToolBar(SPVStrings.getString("TOOLBAR_MENU"));
		iconTransparent  = new TransparentIcon(16);
		// loadMruList writes fileMRUs[nFile] for each file that MRUCache.getFiles returns, so this
		// length bounds how many recent-file items can be held.
		fileMRUs = new JMenuItem[MRUCache.MAX_SIZE];
	}
	
	/**
	 * Builds the File, Edit, View and Help menus in that order, and fills the toolbar alongside
	 * them. SPVFrame's static views must already exist before this runs: it binds the copy key on
	 * their tables and reads ganttViews.get(0) for the first zoom state and the filter bar. The
	 * returned menu bar is not attached here; the toolbar panel, however, is added to the frame's
	 * content pane.
	 */
	JMenuBar createMenuBar(final SPVFrame spvFrame) {
		boolean isMac = SPVUtils.isMac();
		// Toolkit returns the platform's menu modifier, Command on macOS and Control elsewhere. So
		// the open shortcut, for example, is Command+O or Ctrl+O.
		int menuShortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		JMenuBar menuBar = new JMenuBar();
		
		toolBarMenu.setFloatable(false);
		toolBarMenu.setMargin(new Insets(0, 0, 0, 0));
		Insets inset = new Insets(3, 3, 3, 3);
		// One EmptyBorder instance is shared by every toolbar button. The mode toggles also switch
		// back to it when they are not pressed.
		EmptyBorder border = new EmptyBorder(inset);
		
		// Nav Back button
		ImageIcon iconBack = new ImageIcon(SPVUtils.getIconsDir() + "view_back.gif");
		Action actionNavBack = new AbstractAction(SPVStrings.getString("MENU_VIEW_BACK"), iconBack) {
			public void actionPerformed(ActionEvent e) {
				// The flag is raised only for the duration of the navigate call and lowered right
				// after it. The forward action below uses the same pattern.
				SearchResultsPane.setHandlingHyperlink(true);
				SPVFrame.navigate(NavigationLog.back());
				SearchResultsPane.setHandlingHyperlink(false);
			}
		};
    	// On macOS, back and forward use Command with [ and ]. Elsewhere they use Alt with the
    	// arrow keys, so back is Alt+Left.
    	int osSpecificNavMaskKey = isMac ? menuShortcutKeyMask : KeyEvent.ALT_MASK;
    	int osSpecificBackKey = isMac ? KeyEvent.VK_OPEN_BRACKET : KeyEvent.VK_LEFT;
		JMenuItem viewBackItem = new JMenuItem(actionNavBack);
		viewBackItem.setMnemonic(KeyEvent.VK_COMMA);
		KeyStroke keyStrokeBack = KeyStroke.getKeyStroke(osSpecificBackKey, osSpecificNavMaskKey);
		viewBackItem.setAccelerator(keyStrokeBack);
		// Every component passed to addDisabledItem is collected by the frame, and the loop at the
		// end of this method switches each one off until a project is loaded.
		spvFrame.addDisabledItem(viewBackItem);
		// JToolBar.add(Action) returns a new button bound to the same action, so it fires the same
		// code as the menu item.
		this.btnNavBack = toolBarMenu.add(actionNavBack);
		this.btnNavBack.setBorder(border);
		this.btnNavBack.setToolTipText(SPVStrings.getString( "MENU_VIEW_BACK"));
		// The text is cleared so that only the icon shows. The tooltip carries the label instead.
		this.btnNavBack.setText( "");
		this.btnNavBack.setMnemonic(KeyEvent.VK_LEFT);
		this.btnNavBack.setOpaque(false);
		spvFrame.addDisabledItem(this.btnNavBack);
		
		// Nav Forward button
		ImageIcon iconForward = new ImageIcon(SPVUtils.getIconsDir() + "view_forward.gif");
		Action actionNavForward = new AbstractAction(SPVStrings.getString("MENU_VIEW_FORWARD"), iconForward) {
			public void actionPerformed(ActionEvent e) {
				SearchResultsPane.setHandlingHyperlink(true);
				SPVFrame.navigate(NavigationLog.forward());
				SearchResultsPane.setHandlingHyperlink(false);
			}
		};
    	int osSpecificForwardKey = isMac ? KeyEvent.VK_CLOSE_BRACKET : KeyEvent.VK_RIGHT;
		JMenuItem viewForwardItem = new JMenuItem(actionNavForward);
		viewForwardItem.setMnemonic(KeyEvent.VK_PERIOD);
		KeyStroke keyStrokeForward = KeyStroke.getKeyStroke(osSpecificForwardKey, osSpecificNavMaskKey);
		viewForwardItem.setAccelerator(keyStrokeForward);
		spvFrame.addDisabledItem(viewForwardItem);
		this.btnNavForward = toolBarMenu.add(actionNavForward);
		this.btnNavForward.setBorder(border);
		this.btnNavForward.setToolTipText(SPVStrings.getString("MENU_VIEW_FORWARD"));
		this.btnNavForward.setText("");
		this.btnNavForward.setMnemonic(KeyEvent.VK_RIGHT);
		this.btnNavForward.setOpaque(false);
		spvFrame.addDisabledItem(this.btnNavForward);
		
		toolBarMenu.addSeparator(new Dimension(15, 0));
		
		// User name label, shown in the toolbar
		userName = new JLabel("Pat");
		toolBarMenu.add(userName);
		
		// File Menu
		fileMenu = new JMenu(SPVStrings.getString("TOOLBAR_FILE"));
		fileMenu.setMnemonic('F');
		menuBar.add(fileMenu);
		ImageIcon iconOpen = new ImageIcon(SPVUtils.getIconsDir() + "file_open.gif");
		// Open is not registered as a disabled item, so it works before any project is loaded.
		Action actionOpen = new AbstractAction(SPVStrings.getString("MENU_OPEN"), iconOpen) {
			public void actionPerformed(ActionEvent e) {
				spvFrame.displayFileChooser();
			}
		};
		fileOpenItem = new JMenuItem(actionOpen);
		fileOpenItem.setMnemonic('O');
		KeyStroke keyStrokeOpen = KeyStroke.getKeyStroke(KeyEvent.VK_O, menuShortcutKeyMask);
		fileOpenItem.setAccelerator(keyStrokeOpen);
		fileMenu.add(fileOpenItem);
		JButton btnOpen = toolBarMenu.add(actionOpen);
		btnOpen.setBorder(border);
		btnOpen.setToolTipText(SPVStrings.getString("TOOLTIP_OPEN_MPP_FILE"));
		btnOpen.setOpaque(false);

		// Print Menu
		final ImageIcon iconPrint = new ImageIcon(SPVUtils.getIconsDir() + "file_print.gif");
		// Both the menu item and the toolbar button go through doPrint. That method can ask a
		// question about Gantt printing before it opens the preview.
		Action actionPrint = new AbstractAction(SPVStrings.getString("MENU_PRINT"), iconPrint) {
			public void actionPerformed(ActionEvent e) {
				doPrint();
			}
		};
		filePrintItem = new JMenuItem(actionPrint);
		filePrintItem.setMnemonic('P');
		KeyStroke keyStrokePrint = KeyStroke.getKeyStroke(KeyEvent.VK_P, menuShortcutKeyMask);
		filePrintItem.setAccelerator(keyStrokePrint);
		spvFrame.addDisabledItem(filePrintItem);
		fileMenu.add(filePrintItem);
		this.btnPrint = toolBarMenu.add(actionPrint);
		this.btnPrint.setBorder(border);
		this.btnPrint.setToolTipText(SPVStrings.getString("TOOLTIP_PRINT"));
		this.btnPrint.setOpaque(false);
		spvFrame.addDisabledItem(this.btnPrint);

		// PrintPreview Menu
		final ImageIcon iconPrintPreview = new ImageIcon(SPVUtils.getIconsDir() + "PrintPreview16.gif");
		Action aPrintPreview = new AbstractAction(SPVStrings.getString("MENU_PRINT_PREVIEW"), iconPrintPreview) {
			public void actionPerformed(ActionEvent e) {
				spvFrame.printPreview();
			}
		};
		filePrintPreviewItem = new JMenuItem(aPrintPreview);
		filePrintPreviewItem.setMnemonic('V');
		// Adding Shift keeps this shortcut apart from Print: Ctrl+Shift+P, or Command+Shift+P on
		// macOS.
		KeyStroke keyStrokePrintPreview = KeyStroke.getKeyStroke(KeyEvent.VK_P, menuShortcutKeyMask | InputEvent.SHIFT_MASK);
		filePrintPreviewItem.setAccelerator(keyStrokePrintPreview);
		spvFrame.addDisabledItem(filePrintPreviewItem);
		fileMenu.add(filePrintPreviewItem);
		this.btnPrintPreview = toolBarMenu.add(aPrintPreview);
		this.btnPrintPreview.setBorder(border);
		this.btnPrintPreview.setToolTipText(SPVStrings.getString("TOOLTIP_PRINT_PREVIEW"));
		this.btnPrintPreview.setOpaque(false);
		spvFrame.addDisabledItem(this.btnPrintPreview);

		// Export Menu
		toolBarMenu.addSeparator();
		// This action's body is empty. A JMenu built from an Action only takes the action's text
		// and icon, and the export commands live in the submenu items.
		Action actionExport = new AbstractAction(SPVStrings.getString("MENU_EXPORT"), iconTransparent) {
			public void actionPerformed(ActionEvent e) {
			}
		};
		fileExportMenu = new JMenu(actionExport);

		fileExportMenu.setMnemonic('E');

		fileMenu.add(fileExportMenu);
		fileExportCsvItem = new JMenuItem(SPVStrings.getString("MENU_EXPORT_CSV"), 'E');
		fileExportCsvItem.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Nothing happens when the top view cannot export.
				if(SPVFrame.currentNavInfo.getTopView() instanceof ExportCapable) {
					((ExportCapable) SPVFrame.currentNavInfo.getTopView()).export(FileExport.TYPE_CSV);
				}
				
			}
		});
		fileExportMenu.add(fileExportCsvItem);
		spvFrame.addDisabledItem(fileExportCsvItem);

		// Same pattern as the CSV item, but passes FileExport.TYPE_HTML. When the top view is not
		// ExportCapable, nothing happens.
		fileExportHtmlItem = new JMenuItem(SPVStrings.getString("MENU_EXPORT_HTML"), 'E');
		fileExportHtmlItem.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if(SPVFrame.currentNavInfo.getTopView() instanceof ExportCapable) {
					((ExportCapable) SPVFrame.currentNavInfo.getTopView()).export(FileExport.TYPE_HTML);
				}
			}
		});
		fileExportMenu.add(fileExportHtmlItem);
		spvFrame.addDisabledItem(fileExportHtmlItem);

		// Save As XML Menu
		Action actionSaveAsXML = new AbstractAction(SPVStrings.getString("MENU_SAVE_AS_XML"), iconTransparent) {
			public void actionPerformed(ActionEvent e) {
				SPVUtils.saveAsXML();
			}
		};
		fileSaveAsXMLItem = new JMenuItem(actionSaveAsXML);
		fileSaveAsXMLItem.setMnemonic('S');
		fileMenu.add(fileSaveAsXMLItem);

		// Exit menu
		Action actionExit = new AbstractAction(SPVStrings.getString("MENU_EXIT"), iconTransparent) {
			public void actionPerformed(ActionEvent e) {
				// The column view is saved first, because nothing after System.exit runs.
				SPVFrame.saveColumnView();
				System.exit(0);
			}
		};
		JMenuItem fileExitItem = new JMenuItem(actionExit);
		fileExitItem.setMnemonic('X');

		// Two separators are added back to back. The recent files are inserted between them, and
		// Exit follows after the second one.
		fileMenu.addSeparator();
		fileMenu.addSeparator();
		// The count minus one is the index of the second separator, and inserting there pushes it
		// down. Worked case: with Open, Print, Print Preview, Export and Save as XML at indices 0
		// to 4, the separators sit at 5 and 6, so the value is 6. Three files then land at 6, 7
		// and 8, and the separator moves to 9.
		this.indexOfFirstMruItem = fileMenu.getItemCount() - 1;
		fileMenu.add(fileExitItem);
		// This must come after indexOfFirstMruItem and fileMenu are set, because loadMruList
		// inserts items at that index.
		loadMruList();
		
		// Edit Menu
		JMenu editMenu = new JMenu(SPVStrings.getString("MENU_EDIT"));
		editMenu.setMnemonic('E');
		menuBar.add(editMenu);

		// Edit Copy Menu
		String strMenuCopy = SPVStrings.getString("MENU_COPY");
		final ImageIcon iconCopy = new ImageIcon(SPVUtils.getIconsDir() + "Copy16.gif");
		// Copy acts only when the top view is CopyCapable; otherwise pressing it does nothing.
		Action actionCopy = new AbstractAction(strMenuCopy, iconCopy) {
			public void actionPerformed(ActionEvent e) {
				if(SPVFrame.currentNavInfo.getTopView() instanceof CopyCapable) {
					((CopyCapable) SPVFrame.currentNavInfo.getTopView()).copyActionPerformed();
				}
			}
		};
		// The false argument makes the stroke fire on key press rather than key release.
		KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, menuShortcutKeyMask, false);
 
		// Registering the stroke with WHEN_FOCUSED on each table means that pressing the copy
		// shortcut in a focused table runs this action. The binding in the component's own input
		// map is consulted before the look-and-feel's map for that stroke.
		for(final Gantt ganttView : SPVFrame.ganttViews) {
			ganttView.getTable().registerKeyboardAction(actionCopy, strMenuCopy, copy, JComponent.WHEN_FOCUSED);
		}
        // These views are read from SPVFrame's static fields, so they must already be built when
        // createMenuBar runs.
        SPVFrame.ganttSheet.getTable().registerKeyboardAction(actionCopy, strMenuCopy, copy, JComponent.WHEN_FOCUSED);
        SPVFrame.resourceSheet.getResourceSheetTable().registerKeyboardAction(actionCopy, strMenuCopy, copy, JComponent.WHEN_FOCUSED);
        SPVFrame.resourceUsageView.getGridTable().registerKeyboardAction(actionCopy, strMenuCopy, copy, JComponent.WHEN_FOCUSED);
        SPVFrame.resourceUsageView.getChartTable().registerKeyboardAction(actionCopy, strMenuCopy, copy, JComponent.WHEN_FOCUSED);
        SPVFrame.taskUsageView.getGridTable().registerKeyboardAction(actionCopy, strMenuCopy, copy, JComponent.WHEN_FOCUSED);
        SPVFrame.taskUsageView.getChartTable().registerKeyboardAction(actionCopy, strMenuCopy, copy, JComponent.WHEN_FOCUSED);

		editCopyItem = new JMenuItem(actionCopy);
		editCopyItem.setMnemonic('C');
		editCopyItem.setAccelerator(copy);
		editMenu.add(editCopyItem);
		spvFrame.addDisabledItem(editCopyItem);
		btnCopy = toolBarMenu.add(actionCopy);
		btnCopy.setBorder(border);
		btnCopy.setToolTipText(strMenuCopy);
		btnCopy.setOpaque(false);
		spvFrame.addDisabledItem(btnCopy);

		toolBarMenu.addSeparator();

		// Like copy, select all only reaches views that implement CopyCapable.
		Action actionSelectAll = new AbstractAction(SPVStrings.getString("MENU_SELECTALL"), iconTransparent) {
			public void actionPerformed(ActionEvent e) {
				if(SPVFrame.currentNavInfo.getTopView() instanceof CopyCapable) {
					((CopyCapable) SPVFrame.currentNavInfo.getTopView()).selectAll();
				}
			}
		};
		editSelectAllItem = new JMenuItem(actionSelectAll);
		editSelectAllItem.setMnemonic('A');
		KeyStroke keyStrokeSelectAll = KeyStroke.getKeyStroke(KeyEvent.VK_A, menuShortcutKeyMask);
		editSelectAllItem.setAccelerator(keyStrokeSelectAll);
		editSelectAllItem.addActionListener(actionSelectAll);
		editMenu.add(editSelectAllItem);
		spvFrame.addDisabledItem(editSelectAllItem);

		// View Menu
		JMenu viewMenu = new JMenu(SPVStrings.getString("MENU_VIEW"));
		viewMenu.setMnemonic('V');
		menuBar.add(viewMenu);

		// Zoom Menu
		zoomMenu = new JMenu(SPVStrings.getString("MENU_ZOOM"));
		// The whole zoom submenu is disabled until a project is loaded.
		spvFrame.addDisabledItem(zoomMenu);
		viewMenu.add(zoomMenu);
		ButtonGroup zoomBG = new ButtonGroup();

		// The starting radio selection comes from the first Gantt view. Its scale number from 0 to
		// 4 picks which item starts checked.
		Gantt currentGanttView = SPVFrame.ganttViews.get(0);
		// The handler passes the item's current label, not its position. So the same listener
		// serves both the Gantt and the network-diagram label sets, and zoomLevelPressed decides
		// by text.
		final AbstractAction actionZoom = new AbstractAction() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				zoomLevelPressed(((JMenuItem) e.getSource()).getText());
			}
		};

		// When the first Gantt view's scale is 0, this item starts checked. The ButtonGroup lets
		// only one of the five be selected at a time.
		weekly = new JRadioButtonMenuItem(SPVStrings.getString("MENU_ZOOM_WEEKLY"),
				currentGanttView.getScale() == 0);
		weekly.addActionListener(actionZoom);
		zoomMenu.add(weekly);
		zoomBG.add(weekly);
		monthly = new JRadioButtonMenuItem(SPVStrings.getString("MENU_ZOOM_MONTHLY"),
				currentGanttView.getScale() == 1);
		monthly.addActionListener(actionZoom);
		zoomMenu.add(monthly);
		zoomBG.add(monthly);
		month_by_week = new JRadioButtonMenuItem(SPVStrings.getString("MENU_ZOOM_MONTH_BY_WEEK"),
				currentGanttView.getScale() == 2);
		month_by_week.addActionListener(actionZoom);
		zoomMenu.add(month_by_week);
		zoomBG.add(month_by_week);
		quarterly = new JRadioButtonMenuItem(SPVStrings.getString("MENU_ZOOM_QUARTERLY"),
				currentGanttView.getScale() == 3);
		quarterly.addActionListener(actionZoom);
		zoomMenu.add(quarterly);
		zoomBG.add(quarterly);
		yearly = new JRadioButtonMenuItem(SPVStrings.getString("MENU_ZOOM_YEARLY"),
				currentGanttView.getScale() == 4);
		yearly.addActionListener(actionZoom);
		zoomMenu.add(yearly);
		zoomBG.add(yearly);

		ImageIcon iconZoomIn = new ImageIcon(SPVUtils.getIconsDir() + "view_zoomin.gif");
		Action actionZoomIn = new AbstractAction(SPVStrings.getString("MENU_ZOOM_IN"), iconZoomIn) {
			public void actionPerformed(ActionEvent anEvt) {
				// actionZoomPressed also moves the radio selection to match the new scale, so the
				// menu follows the toolbar buttons.
				actionZoomPressed(true);
			}
		};
		btnZoomIn = toolBarMenu.add(actionZoomIn);
		btnZoomIn.setBorder(border);
		btnZoomIn.setToolTipText(SPVStrings.getString("TOOLTIP_ZOOM_IN"));
		btnZoomIn.setMnemonic('Z');
		btnZoomIn.setOpaque(false);
		spvFrame.addDisabledItem(btnZoomIn);

		ImageIcon iconZoomOut = new ImageIcon(SPVUtils.getIconsDir() + "view_zoomout.gif");
		Action actionZoomOut = new AbstractAction(SPVStrings.getString("MENU_ZOOM_OUT"), iconZoomOut) {
			public void actionPerformed(ActionEvent anEvt) {
				actionZoomPressed(false);
			}
		};
		btnZoomOut = toolBarMenu.add(actionZoomOut);
		btnZoomOut.setBorder(border);
		btnZoomOut.setToolTipText(SPVStrings.getString("TOOLTIP_ZOOM_OUT"));
		// The text is cleared so the zoom-out button shows only its icon. The zoom-in button keeps
		// its text.
		btnZoomOut.setText( "");
		btnZoomOut.setMnemonic('O');
		btnZoomOut.setOpaque(false);
		spvFrame.addDisabledItem(btnZoomOut);

		// Expand All button
		Dimension dimFiftenWideSeparator = new Dimension(15, 0);
		toolBarMenu.addSeparator(dimFiftenWideSeparator);
		ImageIcon iconExpandAll = new ImageIcon(SPVUtils.getIconsDir() + "expand_all.gif");
		Action actionExpandAll = new AbstractAction(SPVStrings.getString("MENU_EXPAND_ALL"), iconExpandAll) {
			public void actionPerformed(ActionEvent e) {
				// A Gantt top view is tested with instanceof. The sheet and the tracking Gantt are
				// tested by identity against SPVFrame's static fields. With any other top view,
				// the action does nothing.
				if (SPVFrame.currentNavInfo.getTopView() instanceof Gantt) {
					Gantt ganttView = (Gantt) SPVFrame.currentNavInfo.getTopView();
					ganttView.expandAllTasks();
				}else if(SPVFrame.currentNavInfo.getTopView() == SPVFrame.ganttSheet) {
					SPVFrame.ganttSheet.expandAllTasks();
				} else if(SPVFrame.currentNavInfo.getTopView() == SPVFrame.trackingGantt) {
					SPVFrame.trackingGantt.expandAllTasks();
				}
				
			}
		};
		btnExpandAll = toolBarMenu.add(actionExpandAll);
		btnExpandAll.setBorder(border);
		btnExpandAll.setToolTipText(SPVStrings.getString("MENU_EXPAND_ALL"));
		btnExpandAll.setOpaque(false);
		viewExpandAll = new JMenuItem(actionExpandAll);
		spvFrame.addDisabledItem(viewExpandAll);
		spvFrame.addDisabledItem(btnExpandAll);

		// Collapse All button
		ImageIcon iconCollapseAll = new ImageIcon(SPVUtils.getIconsDir() + "collapse_all.gif");
		// Mirrors expand all: it collapses the tasks of a Gantt top view, or of the sheet or
		// tracking Gantt when one of those is on top.
		Action actionCollapseAll = new AbstractAction(SPVStrings.getString("MENU_COLLAPSE_ALL"), iconCollapseAll) {
			public void actionPerformed(ActionEvent e) {
				if (SPVFrame.currentNavInfo.getTopView() instanceof Gantt) {
					Gantt ganttView = (Gantt) SPVFrame.currentNavInfo.getTopView();
					ganttView.collapseAllTasks();
				}
				if(SPVFrame.currentNavInfo.getTopView() == SPVFrame.ganttSheet) {
					SPVFrame.ganttSheet.collapseAllTasks();
				} else if(SPVFrame.currentNavInfo.getTopView() == SPVFrame.trackingGantt) {
					SPVFrame.trackingGantt.collapseAllTasks();
				}
				
			}
		};
		btnCollapseAll = toolBarMenu.add(actionCollapseAll);
		btnCollapseAll.setBorder(border);
		btnCollapseAll.setToolTipText(SPVStrings.getString("MENU_COLLAPSE_ALL"));
		btnCollapseAll.setOpaque(false);
		viewCollapseAll = new JMenuItem(actionCollapseAll);
		spvFrame.addDisabledItem(viewCollapseAll);
		spvFrame.addDisabledItem(btnCollapseAll);
		
		// Navigation tools
		toolBarMenu.addSeparator(dimFiftenWideSeparator);
		final ButtonGroup navBG = new ButtonGroup();
		// Copying the normal background into "ToggleButton.select" makes a selected toggle paint
		// with the ordinary fill. The lowered bevel border is then what marks the active mode. The
		// change goes into the UIManager defaults, so it reaches toggle buttons created after this
		// point.
		Object obColorResource = javax.swing.UIManager.get("ToggleButton.background");
		if (obColorResource instanceof javax.swing.plaf.ColorUIResource) {
			javax.swing.UIManager.put("ToggleButton.select", obColorResource);
		}
		// This lowered border marks whichever of the two mode buttons is active. The actions below
		// hand it back and forth between them.
		final BevelBorder depressedBorder = new BevelBorder(BevelBorder.LOWERED);

		// Nav mode enabled by default
		ImageIcon iconNavMode = new ImageIcon(SPVUtils.getIconsDir() + "hand16x16.gif");
		Action actionNavMode = new AbstractAction(SPVStrings.getString("MENU_NAV_MODE"), iconNavMode) {
			public void actionPerformed(ActionEvent e) {
				// Clicking while already in nav mode does nothing. Otherwise the flag becomes true
				// and the nav button takes the lowered border.
				if (!isNavModeEnabled) {
					isNavModeEnabled = !isNavModeEnabled;
					if (isNavModeEnabled) {
						btnNavMode.setBorder(depressedBorder);
						btnClassicMode.setBorder(border);
					} else {
						btnNavMode.setBorder(border);
						btnClassicMode.setBorder(depressedBorder);
					}
				}
			}
		};
		btnNavMode = new JToggleButton(actionNavMode);
		btnNavMode.setBorder(depressedBorder);
		btnNavMode.setToolTipText(SPVStrings.getString("TOOLTIP_NAV_MODE"));
		btnNavMode.setSelected(isNavModeEnabled);
		btnNavMode.setMnemonic('N');
		btnNavMode.setOpaque(false);
		toolBarMenu.add(btnNavMode);
		navBG.add(btnNavMode);

		// Classic mode
		ImageIcon iconClassicMode = new ImageIcon(SPVUtils.getIconsDir() + "arrow16x16.gif");
		Action actionClassicMode = new AbstractAction(SPVStrings.getString("MENU_SELECT_MODE"), iconClassicMode) {
			public void actionPerformed(ActionEvent e) {
				// Clicking while already in classic mode does nothing. Otherwise the flag becomes
				// false, the classic button takes the lowered border, and the frame's default
				// cursor is set.
				if (isNavModeEnabled) {
					isNavModeEnabled = !isNavModeEnabled;
					if (isNavModeEnabled) {
						btnClassicMode.setBorder(border);
						btnNavMode.setBorder(depressedBorder);
					} else {
						btnNavMode.setBorder(border);
						btnClassicMode.setBorder(depressedBorder);
					}
					SPVFrame.setDefaultCursor(true);
				}
			}
		};
		btnClassicMode = new JToggleButton(actionClassicMode);
		btnClassicMode.setBorder(border);
		btnClassicMode.setToolTipText(SPVStrings.getString("TOOLTIP_SELECT_MODE"));
		btnClassicMode.setSelected(isNavModeEnabled);
		btnClassicMode.setMnemonic('M');
		btnClassicMode.setOpaque(false);
		toolBarMenu.add(btnClassicMode);
		navBG.add(btnClassicMode);

		// Preferences menu item
		Action actionPrefs = new AbstractAction(SPVStrings.getString("MENU_PREFERENCES")) {
			public void actionPerformed(ActionEvent e) {
				// DIALOG_STATUS is read after showDialog returns, and only the value 1 leads to a
				// refresh. The refresh is also skipped when no file is open.
				PreferencesDialog.showDialog(SPVFrame.spvFrame);
				if (PreferencesDialog.DIALOG_STATUS == 1) {
					if (SPVFrame.hasOpenedFile()) {
						Gantt currentGantt;
						// When the top view is not a Gantt, the first Gantt view is refreshed
						// instead. The Gantt sheet below is refreshed in every case.
						if (SPVFrame.currentNavInfo.getTopView() instanceof Gantt) {
							currentGantt = (Gantt) SPVFrame.currentNavInfo.getTopView();
						} else {
							currentGantt = SPVFrame.ganttViews.get(0);
						}
						// The row count is recomputed before update, header update and repaint, so
						// those steps work from the new count.
						currentGantt.getTaskTableModel().updateRowCount();
						currentGantt.update(true);
						currentGantt.header().update();
						currentGantt.getTable().repaint();

						SPVFrame.ganttSheet.getTaskTableModel().updateRowCount();
						SPVFrame.ganttSheet.update(true);
						SPVFrame.ganttSheet.getTable().repaint();
					}
				}
			}
		};
		viewPrefsItem = new JMenuItem(actionPrefs);
		viewPrefsItem.setMnemonic('P');
		viewMenu.add(viewPrefsItem);
		
		//View Nav menu items
		toolBarMenu.addSeparator(dimFiftenWideSeparator);
		viewMenu.addSeparator();
		viewMenu.add(viewBackItem);
		viewMenu.add(viewForwardItem);

		//Expand / Collapse items
		toolBarMenu.addSeparator(dimFiftenWideSeparator);
		viewMenu.addSeparator();
		viewMenu.add(viewExpandAll);
		viewMenu.add(viewCollapseAll);
		viewMenu.addSeparator();

		// Detail view menu items
		viewDetailMenu = createDetailMenu();
		spvFrame.addDisabledItem(viewDetailMenu);
		viewMenu.add(viewDetailMenu);
		viewMenu.addSeparator();
  
		// Compares the action command, which for these items is their text, with the localized
		// view names. Each item's text must therefore stay equal to its SPVStrings value. Tracking
		// Gantt and task sheet open through VIEW_GANTT with their own GanttViewInfo name.
		Action actionGoToView = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				String cmd = e.getActionCommand();
				// compareTo returning 0 means the two strings are equal. Every branch is tested,
				// so two localized names that are the same would run both branches.
				if (cmd.compareTo(SPVStrings.getString("VIEW_MENU_GANTT_CHART")) == 0) {
					// setMenuText puts back the Gantt zoom labels that the network diagram branch
					// may have replaced.
					setMenuText();
					SPVFrame.navigate(SPVFrame.VIEW_GANTT, new GanttViewInfo(SPVStrings.getString("VIEW_MENU_GANTT_CHART"), SPVStrings.getString("ALL_TASKS_FILTER_NAME")));
					setActiveNavigationItem(SPVFrame.VIEW_GANTT);
				}
				if (cmd.compareTo(SPVStrings.getString("VIEW_MENU_NETWORK_DIAGRAM")) == 0) {
					// The network diagram branch relabels the zoom items for that view and
					// reinitializes and resizes the pane. It then scrolls to the top-left corner
					// and marks the pane dirty before navigating, so the view is laid out afresh
					// each time it is opened from the menu.
					setNetworkDiagramMenuText();
					NetworkDiagramView networkDiagramView = SPVFrame.networkDiagramView;
					networkDiagramView.taskRowColumnFind(0); // reset the database indices
					networkDiagramView.getNetworkDiagramPane().initialize();
					networkDiagramView.getNetworkDiagramPane().setPanelSize();
					networkDiagramView.getNetworkScrollPane().getHorizontalScrollBar().setValue(0);
					networkDiagramView.getNetworkScrollPane().getVerticalScrollBar().setValue(0);
					networkDiagramView.getNetworkDiagramPane().setDirty(true);
					SPVFrame.navigate(SPVFrame.VIEW_NETWORK_DIAGRAM, null);
					setActiveNavigationItem(SPVFrame.VIEW_NETWORK_DIAGRAM);
				}
				if (cmd.compareTo(SPVStrings.getString("VIEW_MENU_TRACKINGGANTT_CHART")) == 0) {
					setMenuText();
					SPVFrame.navigate(SPVFrame.VIEW_GANTT, new GanttViewInfo(SPVStrings.getString("VIEW_MENU_TRACKINGGANTT_CHART"), SPVStrings.getString("ALL_TASKS_FILTER_NAME")));
					// Navigation uses VIEW_GANTT, but the active mark uses VIEW_TRACKING_GANT so
					// that the tracking Gantt item is the one marked.
					setActiveNavigationItem(SPVFrame.VIEW_TRACKING_GANT);
				}
				if (cmd.compareTo(SPVStrings.getString("VIEW_MENU_RESOURCE_SHEET")) == 0) {
					setMenuText();
					SPVFrame.navigate(SPVFrame.VIEW_RESOURCE_SHEET, null);
					setActiveNavigationItem(SPVFrame.VIEW_RESOURCE_SHEET);
				}
				if (cmd.compareTo(SPVStrings.getString("VIEW_MENU_RESOURCE_USAGE")) == 0) {
					setMenuText();
					SPVFrame.navigate(SPVFrame.VIEW_RESOURCE_USAGE, null);
					setActiveNavigationItem(SPVFrame.VIEW_RESOURCE_USAGE);
				}
				if (cmd.compareTo(SPVStrings.getString("VIEW_MENU_TASK_USAGE")) == 0) {
					setMenuText();
					SPVFrame.navigate(SPVFrame.VIEW_TASK_USAGE, null);
					setActiveNavigationItem(SPVFrame.VIEW_TASK_USAGE);
				}
				if (cmd.compareTo(SPVStrings.getString("VIEW_MENU_RESOURCE_GRAPH")) == 0) {
					setMenuText();
					SPVFrame.navigate(SPVFrame.VIEW_RESOURCE_GRAPH, null);
					SPVFrame.resourceGraphView.getLeftScrollBar().requestFocus();
					setActiveNavigationItem(SPVFrame.VIEW_RESOURCE_GRAPH);
				}
				// The calendar and timeline branches do not call setMenuText, so the zoom labels
				// stay as the previous view left them.
				if (cmd.compareTo(SPVStrings.getString("VIEW_MENU_CALENDAR")) == 0) {
					SPVFrame.navigate(SPVFrame.VIEW_CALENDAR, null);
					setActiveNavigationItem(SPVFrame.VIEW_CALENDAR);
				}
				if (cmd.compareTo(SPVStrings.getString("VIEW_TIMELINE")) == 0) {
					SPVFrame.navigate(SPVFrame.VIEW_TIMELINE, null);
					setActiveNavigationItem(SPVFrame.VIEW_TIMELINE);
				}
				if (cmd.compareTo(SPVStrings.getString("VIEW_MENU_TASK_SHEET")) == 0) {
					setMenuText();
					SPVFrame.navigate(SPVFrame.VIEW_GANTT, new GanttViewInfo(SPVStrings.getString("VIEW_MENU_TASK_SHEET"), SPVStrings.getString("ALL_TASKS_FILTER_NAME")));
					setActiveNavigationItem(SPVFrame.VIEW_TASK_SHEET);
				}
			}
		};
        // The item's text is the same localized string the handler compares against. With no
        // action command set, JMenuItem reports its text as the command.
        viewGoToGantt = new JMenuItem(SPVStrings.getString("VIEW_MENU_GANTT_CHART"));
        viewGoToGantt.setMnemonic('G');
        viewGoToGantt.addActionListener(actionGoToView );
        viewMenu.add(viewGoToGantt);
        viewGoToNWDiag = new JMenuItem(SPVStrings.getString("VIEW_MENU_NETWORK_DIAGRAM"));
        viewGoToNWDiag.setMnemonic('N');
        viewGoToNWDiag.addActionListener(actionGoToView);
        viewMenu.add(viewGoToNWDiag);
        viewGoToTrackingGantt = new JMenuItem(SPVStrings.getString("VIEW_MENU_TRACKINGGANTT_CHART"));
        viewGoToTrackingGantt.setMnemonic('T');
        viewGoToTrackingGantt.addActionListener(actionGoToView);
        viewMenu.add(viewGoToTrackingGantt);
        viewGoToResourceSheet = new JMenuItem(SPVStrings.getString("VIEW_MENU_RESOURCE_SHEET"));
        viewGoToResourceSheet.setMnemonic('R');
        viewGoToResourceSheet.addActionListener(actionGoToView);
        viewMenu.add(viewGoToResourceSheet);
        viewGoToResourceUsage = new JMenuItem(SPVStrings.getString("VIEW_MENU_RESOURCE_USAGE"));
        viewGoToResourceUsage.setMnemonic('U');
        viewGoToResourceUsage.addActionListener(actionGoToView);
        viewMenu.add(viewGoToResourceUsage);
        viewGoToTaskUsage = new JMenuItem(SPVStrings.getString("VIEW_MENU_TASK_USAGE"));
        viewGoToTaskUsage.setMnemonic('K');
        viewGoToTaskUsage.addActionListener(actionGoToView );
        viewMenu.add(viewGoToTaskUsage);
        viewGoToResourceGraph = new JMenuItem(SPVStrings.getString("VIEW_MENU_RESOURCE_GRAPH"));
        viewGoToResourceGraph.setMnemonic('E');
        viewGoToResourceGraph.addActionListener(actionGoToView );
        viewMenu.add(viewGoToResourceGraph);
        viewGoToCalendar = new JMenuItem(SPVStrings.getString("VIEW_MENU_CALENDAR"));
        viewGoToCalendar.setMnemonic('C');
        viewGoToCalendar.addActionListener(actionGoToView );
        viewMenu.add(viewGoToCalendar);
        viewGoToTaskSheet = new JMenuItem(SPVStrings.getString("VIEW_MENU_TASK_SHEET"));
        viewGoToTaskSheet.setMnemonic('S');
        viewGoToTaskSheet.addActionListener(actionGoToView );
        viewMenu.add(viewGoToTaskSheet);
        viewGoToTimeline = new JMenuItem(SPVStrings.getString("VIEW_TIMELINE"));
        viewGoToTimeline.setMnemonic('T');
        viewGoToTimeline.addActionListener(actionGoToView);
        viewMenu.add(viewGoToTimeline);
 
		// Help Menu
		JMenu helpMenu = new JMenu(SPVStrings.getString("MENU_HELP"));
		helpMenu.setMnemonic('H');
		menuBar.add(helpMenu);

		// Help Brabeza Project Viewer menu item
        helpSPVItem= new JMenuItem(SPVStrings.getString("MENU_BRABEZA_HELP"), 'S');
        // setAction copies the action's properties onto the item. This action has no name, so the
        // label is set again afterwards with setText.
        helpSPVItem.setAction(new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                String url = SPVUtils.getHelpDir() + "HelpMain.html";
                // When osDetector returns anything other than OS_WINDOWS, spaces in the help path
                // are converted before it is opened.
                if(SPVUtils.osDetector() != SPVUtils.OS_WINDOWS) {
                	url = SPVUtils.convertSpacesToHTML(url);
                }
                SPVUtils.openUrl(url);
            }

        });
        // F1 with no modifier opens the help page.
        helpSPVItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        helpSPVItem.setText(SPVStrings.getString("MENU_BRABEZA_HELP"));
        helpMenu.add(helpSPVItem);
		
		// Help Enter License Key menu item
		if (!SPVUtils.doSuppressEnterLicenseKey()) {
	        helpKeyItem= new JMenuItem(SPVStrings.getString("MENU_ENTER_LICENSE_KEY"), 'K');
	        helpKeyItem.setAction(new AbstractAction() {

	            public void actionPerformed(ActionEvent e) {
	    			// If this first check returns false, the program ends. Otherwise a second
	    			// check with other arguments decides whether setSppEnabled gets true or false.
	    			if(!SPVUtils.licenseCheck(true, 0, true, null)) {
	    				System.exit(0);
	    			}
	    			
	    			SPVFrame.setSppEnabled(SPVUtils.licenseCheck(false, 2, false, null));
	            }

	        });
	        helpKeyItem.setText(SPVStrings.getString("MENU_ENTER_LICENSE_KEY"));
	        helpMenu.add(helpKeyItem);
		} else {
			helpKeyItem = null;
		}

		// The website and order items, and the separator before them, are added only when the
		// website is not suppressed. Otherwise both fields are null.
		if (!SPVUtils.doSuppressWebsite()) {
			helpMenu.addSeparator();

			// Help Go to Brabeza URL menu item
	        helpBrabezaUrlItem= new JMenuItem(SPVStrings.getString("MENU_GO_TO_BRABEZA_URL"), 'W');
	        helpBrabezaUrlItem.setAction(new AbstractAction() {

	            public void actionPerformed(ActionEvent e) {
	            	SPVUtils.openUrl(SPVStrings.getString("MENU_BRABEZA_URL"));
	            }

	        });
	        helpBrabezaUrlItem.setText(SPVStrings.getString("MENU_GO_TO_BRABEZA_URL"));
	        helpMenu.add(helpBrabezaUrlItem);

			// Help Place Order menu item
	        helpBrabezaOrderItem= new JMenuItem(SPVStrings.getString("MENU_GO_TO_ORDER"), 'O');
	        helpBrabezaOrderItem.setAction(new AbstractAction() {

	            public void actionPerformed(ActionEvent e) {
	    			SPVUtils.openUrl(SPVStrings.getString("MENU_ORDER_URL"));
	            }

	        });
	        helpBrabezaOrderItem.setText(SPVStrings.getString("MENU_GO_TO_ORDER"));
	        helpMenu.add(helpBrabezaOrderItem);
	        
		} else {
			helpBrabezaUrlItem = null;
			helpBrabezaOrderItem = null;
		}
		
		if (!SPVUtils.doSuppressUpdates()) {
			// Help News and Updates menu item
	        helpNewsAndUpdates = new JMenuItem(SPVStrings.getString("MENU_GO_TO_NEWS_AND_UPDATES"));
	        helpNewsAndUpdates.setAction(new AbstractAction() {
	
	            public void actionPerformed(ActionEvent e) {
	            	StringBuffer url = new StringBuffer();
	            	// The query is built from the localized base address and a fixed string. Then
	            	// come the license key read from the license file, and a short OS name from
	            	// getOSName. On Linux, for example, that gives "&os=lin".
	            	url.append(SPVStrings.getString("MENU_NEWS_AND_UPDATES_URL")).append("5.2.43.55");
		    		String key = SPVUtils.readKey(SPVUtils.getLicenseFile());
		    		LicenseKey licenseKey = ActivationManager.GetValidLicense(key);
		    		url.append("&k=").append(key);
		    		String os = getOSName();
		    		url.append("&os=").append(os);
		            // The activation id is added only when the license is not a trial.
		            if(!licenseKey.IsTrial()) {
			    		String id = Preferences.activationID().getValue();
			    		url.append("&id=").append(id);
		            } 
	    			SPVUtils.openUrl(url.toString());
	            }
	
	        });
	        helpNewsAndUpdates.setMnemonic('U');
	        helpNewsAndUpdates.setText(SPVStrings.getString("MENU_GO_TO_NEWS_AND_UPDATES"));
	        helpMenu.add(helpNewsAndUpdates);
		} else {
			helpNewsAndUpdates = null;
		}
		
		helpMenu.addSeparator();
		
		// Help About menu item
        helpAboutItem= new JMenuItem(SPVStrings.getString("MENU_ABOUT_BRABEZA"), 'A');
        helpAboutItem.setAction(new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                // The about text is two localized parts around a fixed string, followed by two
                // newlines, shown in a plain message box with no parent window.
                StringBuffer helpDlgText = new StringBuffer();
                helpDlgText.append(SPVStrings.getString("ABOUT_TEXT_1"));
                helpDlgText.append("5.2.43.55");
                helpDlgText.append(SPVStrings.getString("ABOUT_TEXT_2"));
                helpDlgText.append("\n\n");

                JOptionPane.showMessageDialog(null, helpDlgText
                        .toString(), SPVStrings.getString("ABOUT_TITLE"), JOptionPane.PLAIN_MESSAGE);
            }

        });
        helpAboutItem.setText(SPVStrings.getString("MENU_ABOUT_BRABEZA"));
        helpMenu. add(helpAboutItem);

		// Search box and search button on the toolbar
		Action actionSearch = spvFrame.getActionSearch();
	    btnSearch = new JButton(actionSearch);
		btnSearch.setMnemonic('S');
		btnSearch.setOpaque(false);
		// Clearing the root pane's default button stops Enter from firing a default button. The
		// search field gets its own key listener built around the same search action.
		spvFrame.getRootPane().setDefaultButton(null);
		
		// Preferred and maximum size are both set to 150 by 18, so the toolbar's box layout does
		// not stretch the field.
		Dimension dimFieldSearch = new Dimension(150, 18);
		fieldSearch = new JTextField();
		fieldSearch.setPreferredSize(dimFieldSearch);
		fieldSearch.setMaximumSize(dimFieldSearch);
		fieldSearch.addKeyListener(new SearchTextFieldKeyAdapter(actionSearch));
		// The search choices are fixed English words, not looked up through SPVStrings.
		String[] arrSearchTypes = {"All", "Resources", "Tasks", "Notes", "Dates"};
		comboSearchTypes = new JComboBox(arrSearchTypes);
		
		toolBarMenu.add(fieldSearch);
		// Capping the combo at its preferred size keeps the toolbar layout from widening it.
		comboSearchTypes.setMaximumSize(comboSearchTypes.getPreferredSize());
		toolBarMenu.add(comboSearchTypes);
		toolBarMenu.addSeparator();
		toolBarMenu.add(btnSearch);      

		JPanel toolbarPanel = SPVFrame.toolbarPanel;
		toolbarPanel.add(toolBarMenu, BorderLayout.NORTH);
		// The filter bar of the first Gantt view sits below the toolbar, inside the same panel.
		toolbarPanel.add(currentGanttView.filterBar(), BorderLayout.SOUTH);
		spvFrame.getContentPane().add(toolbarPanel, BorderLayout.NORTH);
		// Every component registered through addDisabledItem during this method is switched off
		// here, before the menu bar is returned.
		for(Component comp : SPVFrame.getListDisabledItems()) {
			comp.setEnabled(false);
		}

		return menuBar;
	}
	
    /**
     * Maps the os.name system property by case-insensitive prefix. "Windows 10" gives "win",
     * "Linux" gives "lin", "Mac OS X" gives "mac", and any other name, such as "SunOS", gives
     * "other".
     */
    private String getOSName() {
        String os = System.getProperty( "os.name" ); //$NON-NLS-1$
        String osName = "other"; //$NON-NLS-1$
        if ( os.toLowerCase().startsWith( "windows" ) ) //$NON-NLS-1$
        {
            osName = "win"; //$NON-NLS-1$
        }
        else if ( os.toLowerCase().startsWith( "linux" ) ) //$NON-NLS-1$
        {
            osName = "lin"; //$NON-NLS-1$
        }
        else if ( os.toLowerCase().startsWith( "mac" ) ) //$NON-NLS-1$
        {
            osName = "mac"; //$NON-NLS-1$
        }
		return osName;
	}

	/**
	 * Marks the menu item of the given view number with the active-view icon and clears the
	 * previous mark. The numbers are those sent from the View menu handler. There, tracking Gantt
	 * is VIEW_TRACKING_GANT and task sheet is VIEW_TASK_SHEET even though both navigate with
	 * VIEW_GANTT. An unknown number clears the mark and sets none.
	 */
	public void setActiveNavigationItem(int viewNum) {
		JMenuItem menuItem = null;
		switch(viewNum) {
			case SPVFrame.VIEW_GANTT : menuItem = viewGoToGantt; break;
			case SPVFrame.VIEW_RESOURCE_SHEET : menuItem = viewGoToResourceSheet; break;
			case SPVFrame.VIEW_RESOURCE_GRAPH : menuItem = viewGoToResourceGraph; break;
			case SPVFrame.VIEW_CALENDAR : menuItem = viewGoToCalendar; break;
			case SPVFrame.VIEW_TASK_SHEET : menuItem = viewGoToTaskSheet; break;
			case SPVFrame.VIEW_NETWORK_DIAGRAM : menuItem = viewGoToNWDiag; break;
			case SPVFrame.VIEW_TRACKING_GANT : menuItem = viewGoToTrackingGantt; break;
			case SPVFrame.VIEW_RESOURCE_USAGE : menuItem = viewGoToResourceUsage; break;
			case SPVFrame.VIEW_TASK_USAGE : menuItem = viewGoToTaskUsage; break;
			case SPVFrame.VIEW_TIMELINE : menuItem = viewGoToTimeline; break;
		}
		// The old mark is cleared first, so marking the same view twice leaves it marked once.
		if(activeMenuItem != null) {
			activeMenuItem.setIcon(null);
			activeMenuItem = null;
		}
		if(menuItem != null) {
			if(activeViewIcon == null) {
				activeViewIcon = new ImageIcon(SPVUtils.getIconsDir() + "menu_active_view.gif");
			}
			menuItem.setIcon(activeViewIcon);
			activeMenuItem = menuItem;
		}
	}

	/**
	 * The Print action and its toolbar button both end in print preview. For VIEW_GANTT, when both
	 * preferences are on, the user is asked first. The display flag is cleared whatever the
	 * answer, so later prints skip the question.
	 */
	public static void doPrint() {
		// The top view's number decides whether the Gantt print question can apply; every other
		// view goes straight to print preview.
		int viewNum = SPVFrame.currentNavInfo.getTopView().getViewNum();
		if (viewNum == SPVFrame.VIEW_GANTT) {
			// The question is asked only when both preferences are true.
			if (Preferences.displayPrintTableOnly().getValue() && Preferences.printTableOnly().getValue()) {
				int option = JOptionPane.showConfirmDialog(null, SPVStrings.getString("PRINT_GANTT_CHART_QUERY"), SPVStrings.getString("MSG_PRINT_PROJECT_FILE"), JOptionPane.YES_NO_OPTION);
				Preferences.displayPrintTableOnly().setValue(false);
				// Only an explicit No cancels the print. Closing the dialog returns CLOSED_OPTION,
				// so the preview still opens.
				if (option == JOptionPane.NO_OPTION) {
					return;
				}
			}
		}
		SPVFrame.spvFrame.printPreview();
	}

	/**
	 * Sets the menu items and the toolbar buttons for print and print preview together. In
	 * facelift mode, the frame is cast to JFrameRibbonTest and told as well, so in that mode
	 * spvFrame must be of that type.
	 */
	public void setPrintActionsEnabled(boolean enabled) {
		this.filePrintItem.setEnabled(enabled);
		this.filePrintPreviewItem.setEnabled(enabled);
		this.btnPrint.setEnabled(enabled);
		this.btnPrintPreview.setEnabled(enabled);
		if(SPVFrame.isFacelift()) {
			((JFrameRibbonTest)SPVFrame.spvFrame).setPrintActionsEnabled(enabled);
		}
		
	}
	
	/**
	 * Relabels the same five radio items for the network diagram. zoomLevelPressed maps these
	 * labels to the same scale numbers their slots stand for: the "TEN" label in the weekly slot
	 * is 0, and the "NORMAL" label in the yearly slot is 4.
	 */
	public void setNetworkDiagramMenuText() {
		weekly.setText(SPVStrings.getString("MENU_NETZOOM_TEN"));
		monthly.setText(SPVStrings.getString("MENU_NETZOOM_QTR"));
		month_by_week.setText(SPVStrings.getString("MENU_NETZOOM_HALF"));
		quarterly.setText(SPVStrings.getString("MENU_NETZOOM_THREEFOURTH"));
		yearly.setText(SPVStrings.getString("MENU_NETZOOM_NORMAL"));
	}

	/**
	 * Restores the Gantt zoom labels. zoomLevelPressed matches these exact strings to scales 0 to
	 * 4.
	 */
	public void setMenuText() {
		weekly.setText(SPVStrings.getString("MENU_ZOOM_WEEKLY"));
		monthly.setText(SPVStrings.getString("MENU_ZOOM_MONTHLY"));
		month_by_week.setText(SPVStrings.getString("MENU_ZOOM_MONTH_BY_WEEK"));
		quarterly.setText(SPVStrings.getString("MENU_ZOOM_QUARTERLY"));
		yearly.setText(SPVStrings.getString("MENU_ZOOM_YEARLY"));
	}
	

	/**
	 * Store the MRU list to application preferences.
	 */
	void saveMruList() {
		// Writes entry n to preference slot n. Slots beyond the number of cached files are left as
		// they were.
		Object[] mrus = MRUCache.getFiles();
		for (int n = 0; n < mrus.length; n++) {
			Preferences.mrus(n).setValue((String) mrus[n]);
		}
	}
	
	public void loadMruList() {
		// remove the old mru list if there is one.
		for (int n = 0; n < MRUCache.MAX_SIZE; n++) {
			// Removing every item left from an earlier load keeps indexOfFirstMruItem valid. Empty
			// slots are null and are skipped.
			if (null != fileMRUs[n]) {
				fileMenu.remove(fileMRUs[n]);
			}
		}
		// add the mrus in reversed order
		for (int n = MRUCache.MAX_SIZE - 1; n >= 0; n--) {
			String file = Preferences.mrus(n).getValue();
			// Null and empty preference values are skipped, so gaps in the stored list do not
			// become blank entries.
			if (file != null && file.length() > 0) {
				MRUCache.putFile(file);
			}
		}
		Object[] mrus = MRUCache.getFiles();
		if (null != mrus) {
			for (int nFile = 0; nFile < mrus.length; nFile++) {
				final String fileName = (String) mrus[nFile];

				final StringBuffer buffer = new StringBuffer();
				// The label is the 1-based position, two spaces, then the shortened path, as in "1
				// " followed by the display name.
				buffer.append(nFile + 1);
				buffer.append("  ");
				buffer.append(getMruDisplayName(fileName));

				final String modFileName = buffer.toString();
				Action action = new AbstractAction(modFileName, iconTransparent) {
					public void actionPerformed(ActionEvent e) {
						// Opening a recent file saves the current column view first, then sets the
						// file name, loads its info and starts the opening thread, in that order.
						SPVFrame.saveColumnView();
						SPVFrame.setSteeljFileName(fileName);
						SPVFrame.spvFrame.retrieveFileInfo(fileName);
						SPVFrame.spvFrame.openMppFileThread();
					}
				};
				// Each file is written back to the preference slot matching its position in the
				// cache, so the stored order follows MRUCache.
				Preferences.mrus(nFile).setValue(fileName);
				this.fileMRUs[nFile] = new JMenuItem(action);
				// '1' + nFile is the digit key, because the key codes for 1 to 9 equal those
				// characters. The first file gets 1, the second 2.
				this.fileMRUs[nFile].setMnemonic('1' + nFile);
				// Inserting at indexOfFirstMruItem + nFile keeps the files in list order ahead of
				// the lower separator. The old recent-file items were removed first, so on a
				// reload the stored index still points at the right slot.
				this.fileMenu.insert(this.fileMRUs[nFile], this.indexOfFirstMruItem + nFile);
			}
		}
	}

	/**
	 * Shortens a path for display once it is over 50 characters. A path of 50 characters or fewer
	 * is returned unchanged. An empty or null argument is logged and yields an empty string.
	 */
	private String getMruDisplayName(String fileName) {
		final int MAX_LENGTH = 50;
		if (null == fileName || fileName.length() == 0) {
			OutMan.severe("getMruDisplayName() String arg is empty!");
			return "";
		} else if (fileName.length() <= MAX_LENGTH) {
			return fileName;
		}
		// The split uses the platform's separator. A long path with no such separator falls
		// through to the last line and is returned whole.
		String fileSeparator = System.getProperty("file.separator");
		int index = fileName.lastIndexOf(fileSeparator);
		if (index > -1) {
			// nameLength counts the separator too. For a 60-character path whose last separator is
			// at 51, nameLength is 9, so the parent directory is kept.
			int nameLength = fileName.length() - index;
			if (nameLength > MAX_LENGTH) {
				// When the file name with its separator is longer than 50, only the name is kept,
				// without the leading separator.
				return fileName.substring(index + 1); // return just the file name.
			} else {
				// parentIndex is the separator before the parent directory. When there is none, the
				// full path is returned even though it is over the limit.
				int parentIndex = fileName.lastIndexOf(fileSeparator, index - 1);
				if (parentIndex < 0) {
					return fileName;
				}

				// The result starts with the separator at parentIndex, as in ".../Projects/plan.mpp",
				// and is not cut back to 50 characters.
				return "..." + fileName.substring(parentIndex); // return partial path
			}
		}
		return fileName; // return full path
	}
	
	/**
	 * Applies a zoom label to the top view only when that view is Zoomable and a project file is
	 * loaded. Gantt and network labels are both tested on every call, so a label from either set
	 * finds its scale.
	 */
	public static void zoomLevelPressed(String itemText) {
		SPVView currentView = SPVFrame.currentNavInfo.getTopView();

		if ((currentView != null) && (currentView instanceof Zoomable) && (null != SPVFrame.getSteeljFile())) {
			Zoomable zoomable = (Zoomable) currentView;

			if (itemText.equals(SPVStrings.getString("MENU_ZOOM_WEEKLY"))) {
				zoomable.setScale(0);
			}
			if (itemText.equals(SPVStrings.getString("MENU_ZOOM_MONTHLY"))) {
				zoomable.setScale(1);
			}
			if (itemText.equals(SPVStrings.getString("MENU_ZOOM_MONTH_BY_WEEK"))) {
				zoomable.setScale(2);
			}
			if (itemText.equals(SPVStrings.getString("MENU_ZOOM_QUARTERLY"))) {
				zoomable.setScale(3);
			}
			if (itemText.equals(SPVStrings.getString("MENU_ZOOM_YEARLY"))) {
				zoomable.setScale(4);
			}
			// A Gantt view is updated right after a Gantt label is applied, before the network
			// labels are tested.
			if(currentView instanceof Gantt) {
			    Gantt ganttView = ((Gantt) currentView);
				ganttView.update(true);
			}
			// Network diagram zoom levels
			if (itemText.equals(SPVStrings.getString("MENU_NETZOOM_NORMAL"))) {
				zoomable.setScale(4);
			}
			if (itemText.equals(SPVStrings.getString("MENU_NETZOOM_THREEFOURTH"))) {
				zoomable.setScale(3);
			}
			if (itemText.equals(SPVStrings.getString("MENU_NETZOOM_HALF"))) {
				zoomable.setScale(2);
			}
			if (itemText.equals(SPVStrings.getString("MENU_NETZOOM_QTR"))) {
				zoomable.setScale(1);
			}
			if (itemText.equals(SPVStrings.getString("MENU_NETZOOM_TEN"))) {
				zoomable.setScale(0);
			}
			// The network diagram is marked dirty and updated so that the new scale is drawn.
			if (currentView == SPVFrame.networkDiagramView) {
				SPVFrame.networkDiagramView.getNetworkDiagramPane().setDirty(true);
				SPVFrame.networkDiagramView.update();
			}
		}
	}
	
	/**
	 * Asks the view to zoom one step and then reads its scale back to select the matching radio
	 * item. A scale outside 0 to 4 leaves the selection as it was.
	 */
	public void actionZoomPressed(boolean zoomIn) {
		if(SPVFrame.currentNavInfo.getTopView() instanceof Zoomable) {
			Zoomable zoomable = ((Zoomable) SPVFrame.currentNavInfo.getTopView());
			zoomable.zoomPressed(zoomIn);
			switch(zoomable.getScale()) {
				case 0 : weekly.setSelected(true);break;
				case 1 : monthly.setSelected(true);break;
				case 2 : month_by_week.setSelected(true);break;
				case 3 : quarterly.setSelected(true);break;
				case 4 : yearly.setSelected(true);break;
			}
		}
	}

	/**
	 * Builds the detail submenu. The local variable has the same name as the field, and the caller
	 * stores the returned menu into that field. Each option's label joins three localized words
	 * with spaces, in the pattern of first name, "AND", second name.
	 */
	private JMenu createDetailMenu() {
		JMenu viewDetailMenu = new JMenu(SPVStrings.getString("DETAIL"));
		viewDetailMenu.setMnemonic('D');

		// Close Detail View menu item
		Action actionCloseDetailView = new AbstractAction(SPVStrings.getString("MENU_CLOSE_DETAIL_VIEW")) {
			public void actionPerformed(ActionEvent e) {
				SPVFrame.closeDetailView();
			}
		};
		viewCloseDetailItem = new JMenuItem(actionCloseDetailView);
		viewCloseDetailItem.setMnemonic('D');
		viewDetailMenu.add(viewCloseDetailItem);

		String strResourcePred = SPVStrings.getString("COL_NAME_RESOURCES") + " "
				+ SPVStrings.getString("AND") + " " + SPVStrings.getString("COL_NAME_PREDECESSORS");
		String strCriticalPred = SPVStrings.getString("COL_NAME_RESOURCES") + " "
				+ SPVStrings.getString("AND") + " " + SPVStrings.getString("CRITICAL_PREDECESSORS");
		String strPredSuccessors = SPVStrings.getString("COL_NAME_PREDECESSORS")
				+ " " + SPVStrings.getString("AND") + " " + SPVStrings.getString("SUCCESSORS");

		// Resources and Predecessors menu item
		Action actionResourcesAndPredecessors = new AbstractAction(strResourcePred) {
			public void actionPerformed(ActionEvent e) {
				// Each detail action passes TaskDetailView a different CURRENT_VIEW constant; this
				// one is RESOURCE_PREDECESSOR.
				TaskDetailView.switchActiveTables(TaskDetailView.CURRENT_VIEW.RESOURCE_PREDECESSOR);
			}
		};

		// Resources and critical predecessors menu item
		Action actionResourcesAndCriticalPredecessors = new AbstractAction(strCriticalPred) {
			public void actionPerformed(ActionEvent e) {
				TaskDetailView.switchActiveTables(TaskDetailView.CURRENT_VIEW.CRITICAL_PREDECESSOR);
			}
		};

		// Predecessors and successors menu item
		Action actionPredecessorsAndSuccessors = new AbstractAction(strPredSuccessors) {
			public void actionPerformed(ActionEvent e) {
				TaskDetailView.switchActiveTables(TaskDetailView.CURRENT_VIEW.SUCCESSOR_PREDECESSOR);
			}
		};
		detailResourcePredMenuItem = new JMenuItem(actionResourcesAndPredecessors);
		detailCriticalPredMenuItem = new JMenuItem(actionResourcesAndCriticalPredecessors);
		detailPredSuccessorMenuItem = new JMenuItem(actionPredecessorsAndSuccessors);
		detailResourcePredMenuItem.setMnemonic('R');
		detailCriticalPredMenuItem.setMnemonic('C');
		detailPredSuccessorMenuItem.setMnemonic('P');
		viewDetailMenu.add(detailResourcePredMenuItem);
		viewDetailMenu.add(detailCriticalPredMenuItem);
		viewDetailMenu.add(detailPredSuccessorMenuItem);
		return viewDetailMenu;
	}

	/**
	 * Calls the item's action directly. This skips the item's enabled state, so it runs even while
	 * the menu item is disabled.
	 */
	public void closeDetailActionPerformed(ActionEvent e) {
		this.viewCloseDetailItem.getAction().actionPerformed(e);
	}


	/**
	 * Runs the expand-all action, with the same dispatch on the top view as the toolbar button.
	 */
	public void expandAllActionPerformed(ActionEvent e) {
		this.viewExpandAll.getAction().actionPerformed(e);
	}


	/**
	 * Runs the collapse-all action directly, in the same way as expandAllActionPerformed.
	 */
	public void collapseAllActionPerformed(ActionEvent e) {
		this.viewCollapseAll.getAction().actionPerformed(e);
	}

	/**
	 * Throws with an explanatory message when the detail menu has not been built yet, that is,
	 * before createMenuBar has run.
	 */
	public JMenu getViewDetailMenu() throws NullPointerException {
		if( viewDetailMenu == null ) {
			throw new NullPointerException( "viewDetailMenu is null!  Likely need to construct SPVFrameMenu first.");
		}
		return viewDetailMenu;
	}
}
