/*
 * Builds and runs the main viewer window: a frame whose content pane holds a ribbon panel, which
 * hosts the split pane, with a chosen default font and a custom window outline. main reads the
 * command-line arguments (file name words, -f folder, -k key, -d debug, -x XML conversion) and
 * runs the license checks. It then puts colors and borders into UIManager and constructs the
 * frame. The constructor builds the components, disables the ribbon controls that need a loaded
 * view, shapes the window on resize and restores its size and location. It then shows the frame
 * directly, opens the named file, or schedules the file chooser. The static myFrame and
 * ribbonJPanel1 hold the most recently built frame and ribbon, so every static helper that touches
 * the ribbon needs a frame to have been constructed first.
 */
package com.brabeza.spv;

import com.brabeza.spv.activation.ActivationManager;
import com.brabeza.spv.export.ExportCapable;
import com.brabeza.spv.facelift.ComponentMover;
import com.brabeza.spv.facelift.JPanelViewer;
import com.brabeza.spv.facelift.NewLineBorder;
import com.brabeza.spv.gui.CopyCapable;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.gui.Zoomable;
import com.brabeza.spv.gui.toolbar.HasFilterBar;
import com.brabeza.spv.io.OutMan;
import com.brabeza.spv.license.InstallFolderModel;
import com.brabeza.spv.license.ReleaseManager;
import com.brabeza.spv.navigation.NavigationLog;
import com.brabeza.spv.prf.Preferences;
import com.brabeza.steelj.SteelJView;
import com.sun.awt.AWTUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.SoftBevelBorder;

public class JFrameRibbonTest extends SPVFrame
{
    /**
     * Set by the constructor before anything else, so the resize listener and other static code
     * can reach the current frame; it is null until the first frame is built.
     */
    public static JFrameRibbonTest myFrame = null;
    /**
     * Chosen once per construction from the OS, the locale and the font lookup; while it is null,
     * both setFonts overloads that rely on it leave the tree unchanged.
     */
    public static Font defaultFont = null;

    /**
     * Adds the controls that don't apply to the given view to the list of disabled items.
     */

    protected static void syncControlsWithView(SPVView view)
    {
        // disable print actions for the search results and resource graph views
        if ( (VIEW_SEARCH_RESULTS == view.getViewNum()) || (VIEW_RESOURCE_GRAPH == view.getViewNum()) )
        {
            // The print action appears twice, on the ribbon itself and in its File panel, so both
            // copies are listed for these two views.
            listDisabledItems.add(ribbonJPanel1.jButtonPrint);
            listDisabledItems.add(ribbonJPanel1.jPanelFile.jButtonPrint);
        }

        // Views that don't implement the capability interfaces lose the matching controls; a view
        // that implements all four interfaces and isn't one of the two special views adds nothing
        // to the list.
        if ( !(view instanceof CopyCapable) )
        {
            listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonCopy);
            listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonSelectAll);
        }

        if ( !(view instanceof ExportCapable) )
        {
            listDisabledItems.add(ribbonJPanel1.jPanelFile.jButtonExportCSV);
            listDisabledItems.add(ribbonJPanel1.jPanelFile.jButtonExportHTML);
            listDisabledItems.add(ribbonJPanel1.jPanelFile.jButtonSaveAsXML);        }
        // Any exception here is swallowed, so if a Zoomable view's getSteelJView() or its name
        // fails, the zoom controls are simply not added for that view.
        try
        {
            if ( !(view instanceof Zoomable) )
            {
                listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonZoomIn);
                listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonZoomOut);
                listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonZoom);
            }
            // ( else...) disable Task Sheet zooming.
            else if ( view.getSteelJView().getName().equals(SPVStrings.getString("VIEW_MENU_TASK_SHEET")) )
            {
                listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonZoomIn);
                listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonZoomOut);
                listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonZoom);
            }
        }
        catch(Exception ex) {}

        // Views without a filter bar lose expand, collapse and every filter control together,
        // through the same helper the constructor uses at startup.
        if ( !(view instanceof HasFilterBar) )
        {
            listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonExpand);
            listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonCollapse);
            addFilterControlsToDisabledItems();
        }
    }

    /**
     * Adds the ribbon's filter controls and their labels to the list of disabled items.
     */
    private static void addFilterControlsToDisabledItems()
    {
        // The combo boxes, the highlight check box and the labels are listed together, so the
        // labels are greyed out with their controls rather than left looking active.
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jComboBoxStatus);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jComboBoxType);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jComboBoxLevel);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jComboBoxDate);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jComboBoxResource);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jCheckBoxHighlight);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jLabelStatus);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jLabelType);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jLabelLevel);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jLabelDate);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jLabelResource);
    }

    /**
     * Records nothing itself; it only reads NavigationLog and enables Back or Forward when the log
     * has an entry in that direction, so the buttons reflect the log as of this call.
     */
    public static void addToNavLog()
    {
        ribbonJPanel1.jButtonBack.setEnabled(NavigationLog.hasBack());
        ribbonJPanel1.jButtonForward.setEnabled(NavigationLog.hasNext());
    }

    /**
     * Set print actions enabled or not.
     */
    public void setPrintActionsEnabled(boolean enabled)
    {
        // Sets both print buttons to the same state, unlike syncControlsWithView, which only adds
        // them to the disabled list.
        ribbonJPanel1.jButtonPrint.setEnabled(enabled);
        ribbonJPanel1.jPanelFile.jButtonPrint.setEnabled(enabled);
    }

    public void paint(Graphics g)
    {
        super.paint(g);
    }

    /**
     * BorderLayout wrapper that holds jSplitPane1 in its center; it is built in initComponents.
     */
    private JPanel jPanel1;

    /**
     * Order matters: myFrame and the font first, then a new root pane, then the components, then
     * the disabled controls, the window shape and the saved bounds, and only then the file or
     * chooser decision and setVisible.
     */
    public JFrameRibbonTest() 
    {
    	myFrame = this;
    	
        // apply Facelift to SteelJView classes
        SteelJView.setFacelift();

        // Point size by platform and locale; for example, Windows with a localized "Yes" of
        // exactly "Yes" gives 12, and any other "Yes" string gives 11 on every OS.
        int size;

        // Mac and osDetector() == OS_UNIX use 10 points; everything else uses 12.
        if ( SPVUtils.isMac() )
        {
            size = 10;
        }
        else if ( SPVUtils.osDetector() == SPVUtils.OS_UNIX )
        {
            size = 10;
        }
        else
        {
            size = 12;
        }

        // smaller font when the localized "Yes" differs
        if ( !SPVStrings.getString("YES_LIKE_PROJECT").equals("Yes") )
        {
            // This override comes after the OS choice, so on Mac or Unix it raises 10 to 11 as
            // well.
            size = 11;
        }

        try
        {
            // Looks up the Windows font substitute registered for Calibri; any failure is ignored,
            // and the next block falls back to Calibri itself when substitutedFont is null.
            substitutedFont = WinRegistry.readString(WinRegistry.HKEY_LOCAL_MACHINE,
                    "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\FontSubstitutes", "Calibri");
        } catch (Exception ex)
        {
        }

        try
        {
            // Arial Unicode MS, and then SansSerif, are tried only if constructing the first font
            // throws.
            if (substitutedFont != null)
            {
                defaultFont = new Font(substitutedFont, Font.PLAIN, size);
            } else
            {
                defaultFont = new Font("Calibri", Font.PLAIN, size);
            }
        } catch (Exception e)
        {
            try
            {
                defaultFont = new Font("Arial Unicode MS", Font.PLAIN, size);
            } catch (Exception ex)
            {
                defaultFont = new Font("SansSerif", Font.PLAIN, size);
            }
        }

        // The root pane is replaced before initComponents so that the content pane set there lands
        // in this root pane; its paint override only calls the superclass.
        setRootPane(new JRootPane()
        {
            public void paint( Graphics g )
            {
                super.paint(g);

            }
        });
        // Creates ribbonJPanel1, so it must run before setUsername and every ribbon access below,
        // which would otherwise find the static field null.
        initComponents();

        setUsername(ActivationManager.UserName);

        // set frame components
        ribbonJPanel1.setContent(splitPane);

        // disable non-applicable menu options at startup
        addDisabledItem(ribbonJPanel1.jButtonPrint);
        addDisabledItem(ribbonJPanel1.jPanelFile.jButtonPrint);
        // Back and Forward start disabled; addToNavLog later enables them from NavigationLog.
        addDisabledItem(ribbonJPanel1.jButtonBack);
        addDisabledItem(ribbonJPanel1.jButtonForward);

        // Startup list: export, copy, zoom, expand and collapse, the browse and select modes, the
        // filters and the view buttons, all disabled by the loop below until a view is shown.
        listDisabledItems.add(ribbonJPanel1.jPanelFile.jButtonExportCSV);
        listDisabledItems.add(ribbonJPanel1.jPanelFile.jButtonExportHTML);
        listDisabledItems.add(ribbonJPanel1.jPanelFile.jButtonSaveAsXML);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonCopy);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonSelectAll);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonZoomIn);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonZoomOut);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonZoom);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonExpand);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonCollapse);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonCopy);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonSelectAll);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jRadioButtonBrowseDetail);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jRadioButtonSelectCells);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonBrowseDetail);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonSelectCells);
        addFilterControlsToDisabledItems();

        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonGanttChart);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonTimeline);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonNetworkDiagram);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonResourceSheet);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonResourceUsage);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonTaskUsage);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonResourceGraph);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonGanttChart);
        listDisabledItems.add(ribbonJPanel1.jPanelRibbon.jButtonCalendar);
        // Every component in listDisabledItems at this point is disabled, including entries placed
        // there through addDisabledItem; a component listed twice is simply disabled twice.
        for (Component comp : listDisabledItems)
        {
            comp.setEnabled(false);
        }
        setMinimumSize( new Dimension( 525, 50 ) );

        // allow the frame to be moved by clicking and dragging around.
        ComponentMover cm = new ComponentMover(this);
        // Dragging the ribbon's title bar moves the whole frame.
        cm.registerComponent(ribbonJPanel1.getTitleBar());

        // The window outline is set only off the Mac.
        if ( !SPVUtils.isMac() )
        {
            getSize();

            ComponentAdapter ca = new ComponentAdapter()
            {
                public void componentResized(ComponentEvent evt)
                {
                    // The size is read from spvFrame while the state is read from myFrame; both
                    // must refer to the frame being shaped.
                    Dimension d = spvFrame.getSize();

                    Shape s = null;

                    int state = myFrame.getExtendedState();

                    // The corners are square only when both maximize bits are set
                    // (MAXIMIZED_BOTH); for example, an 800x600 window that is normal or maximized
                    // one way only gets an 800.5 by 600.5 rounded rectangle with 12-pixel corner
                    // arcs.
                    if ( ( ( state & Frame.MAXIMIZED_VERT ) != 0 ) &&
                         ( ( state & Frame.MAXIMIZED_HORIZ ) != 0 ) )
                    {
                        s = new Rectangle2D.Float(0, 0, d.width + 0.5f, d.height + 0.5f);     
                    }
                    else
                    {
                    	s = new RoundRectangle2D.Float(0, 0, d.width + 0.5f, d.height + 0.5f,
                                	   12, 12 );
                    }

                    try
                    {
                        // If the shape can't be applied, the exception is ignored and the window
                        // keeps its default outline; the border is still reset on every resize.
                        AWTUtilities.setWindowShape( myFrame, s );
                    }
                    catch(Exception ex) {}

                    ((JPanel)getContentPane()).setBorder( new NewLineBorder( Color.black, 2, true ) );
                }
            };             
            addComponentListener(ca);
            // Called directly with a null event, which the listener never reads, so the shape and
            // border apply at once and not only after the first resize.
            ca.componentResized(null);
        }
        
        if ( SPVUtils.isMac() )
        {
        	// On the Mac the ribbon's own window-control buttons are removed.
        	ribbonJPanel1.jWindowControls.removeAll();
        }

        // pack the frame and load saved user preference data
        pack();
        // Runs after pack so the saved size and location override the packed size.
        loadSizeLocation();

        // when startIPCThread() reports true, no file is loaded here
        if (startIPCThread())
        {
            // When startIPCThread reports true, the frame is shown without loading a file, with
            // preference saving enabled.
            canSavePrefs = true;
            ctorFinished = true;
            setVisible(true);
            return;
        }

        // for OS X, override steeljFileName with the file name passed to us
        // by Finder. For other platforms, steeljFileName will already be set.
        if (SPVUtils.isMac() && null != macFileAssociation)
        {
            // On the Mac, main parses no arguments, so the file name comes from the Finder
            // association when one exists.
            steeljFileName = macFileAssociation.getFileName();
        }

        // If there's a file to load...
        if (steeljFileName != null && steeljFileName.length() > 0)
        {
            // retrieveFileInfo may return null; then nothing is opened, but canSavePrefs is still
            // set.
            steeljFileName = retrieveFileInfo(steeljFileName);

            if (steeljFileName != null)
            {
                // Open the specified file.
                openMppFileThread();
            }

            canSavePrefs = true;
        }
        else
        {
            // Get rid of the file name.
            steeljFileName = null;

            // Show file manager.
            mppFileManagerTimer.
                    schedule(new DisplayFileChooserTask(), 100L);
        }

        // ctorFinished is set before setVisible on both exit paths.
        ctorFinished = true;
        setVisible(true);
    }

    /**
     * On maximize, limits the maximized bounds to the screen minus its insets, but only for a
     * screen whose bounds start at 0,0.
     */
    public void setExtendedState(int state)
    {
      if ((state & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH)
      {
        Rectangle bounds =
                getGraphicsConfiguration().getBounds();

            Rectangle maxBounds = null;

            if ( ( bounds.x == 0 ) && ( bounds.y == 0 ) )
            {
                Insets screenInsets = getToolkit().getScreenInsets(
                        getGraphicsConfiguration());

                // Example: bounds 0,0,1920,1080 with a 40-pixel bottom taskbar give 0,0,1920,1040.
                maxBounds = new Rectangle(screenInsets.left,
                        screenInsets.top,
                        bounds.width - screenInsets.right - screenInsets.left,
                        bounds.height - screenInsets.bottom - screenInsets.top);
            }

        // For a screen not at the origin, maxBounds stays null, which Frame treats as the system
        // default bounds.
        super.setMaximizedBounds(maxBounds);
      }
      super.setExtendedState(state);
    } 

    /**
     * Creates the content panel, the ribbon and the split-pane wrapper, and installs the content
     * panel as the content pane with the ribbon filling its center.
     */
    private void initComponents()
    {
        jPanelContent = new JPanel();
        ribbonJPanel1 = new JPanelViewer();
        jPanel1 = new JPanel();
        jSplitPane1 = new JSplitPane();

        jPanelContent.setOpaque( false );
        setContentPane(jPanelContent);
        jPanelContent.setLayout(new BorderLayout());

        ribbonJPanel1.setBackground(new Color(102, 255, 102));
        jPanelContent.add(ribbonJPanel1, BorderLayout.CENTER);

        jPanel1.setLayout(new BorderLayout());

        jSplitPane1.setBorder(null);
        jPanel1.add(jSplitPane1, BorderLayout.CENTER);

        // Closing the window ends the application.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Brabeza Project Viewer");

        // The frame's own font is fixed at Calibri 12, independent of defaultFont.
        setFont( new Font( "Calibri", Font.PLAIN, 12 ) );

        pack();
    }

    /**
     * Alternate entry point: it sets the system look and feel and builds the frame on the event
     * thread, without preferences, argument parsing or license checks.
     */
    public static void main2(final String args[]) 
    {
        SPVUtils.osSetup();

        // Set the system L&F.
        try
        {
            UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e)
        {
        }

        EventQueue.invokeLater(new Runnable() 
        {
            public void run() 
            {
            	JFrame f = new JFrameRibbonTest();
                f.setVisible(true);
            }
        });
    }

    /**
     * Startup order: OS setup and preferences, install folder, argument parsing and license
     * checks, UI defaults, and then the frame, so every UIManager value is in place before any
     * component is created.
     */
    public static void main(String args[]) 
    {
        SPVUtils.osSetup();
        Preferences.initialize();     
        new ReleaseManager();
    
        // on Windows, get install folder from InstallFolderModel
        if ( SPVUtils.osDetector() == SPVUtils.OS_WINDOWS )
        {
            InstallFolderModel installFolderModel = new InstallFolderModel();
            // On Windows the install folder comes from InstallFolderModel first; a -f argument is
            // then used only when that folder is empty.
            applicationFolder = installFolderModel.getApplicationFolder();
        }

        // Check for command line arguments
        String sKey = null;
        boolean bConvertToXML = false;

        if (!SPVUtils.isMac())
        {
            // Collects every argument that doesn't start with "-", each followed by a space, to
            // form the file name.
            StringBuffer sb = new StringBuffer();
            boolean nextArgIsApplicationFolder = false;
            boolean nextArgIsLicenseKey = false;

            // Example: "-k ABC My Plan.mpp -x" sets sKey to ABC, sets the XML flag and yields the
            // file name "My Plan.mpp"; unknown options such as "-z" are ignored, and a trailing
            // "-k" leaves sKey null.
            for (String arg : args)
            {
                if (null != arg)
                {
                    OutMan.info("Arg: " + arg + "; ");

                    if (nextArgIsApplicationFolder)
                    {
                        // Skip arg if applicationFolder has been set previously.
                        if (applicationFolder.length() == 0)
                        {
                            OutMan.info("Setting applicationFolder to Arg");
                            applicationFolder = arg;
                        }
                        nextArgIsApplicationFolder = false;
                    }
                    else if (nextArgIsLicenseKey)
                    {
                        // Only the first key given is kept.
                        if ((sKey == null) || (sKey.isEmpty()))
                        {
                            OutMan.info("Setting license key to Arg");
                            sKey = arg;
                        }
                        nextArgIsLicenseKey = false;
                    } 
                    else if (!arg.startsWith("-"))
                    {
                        sb.append(arg);
                        sb.append(" ");
                    }
                    else if (arg.equals("-f"))
                    {
                        nextArgIsApplicationFolder = true;
                    }
                    else if (arg.equals("-k"))
                    {
                        nextArgIsLicenseKey = true;
                    }
                    else if (arg.equals("-d"))
                    {
                        writeDebugInfo = true;
                    }
                    else if (arg.equals("-x"))
                    {
                        bConvertToXML = true;
                    }
                }
            }

            // A failed license check exits with status 0 before any window exists.
            if ( !SPVUtils.licenseCheck(false, 0, true, sKey) )
            {
                System.exit(0);
            }
            // if XML conversion argument exists, check if there is appropriate license and convert file to XML 
            if ( bConvertToXML )
            {
                // When either check passes, the process exits with convertFileToXML's return value
                // as its status; otherwise startup continues into the GUI.
                isSppEnabled = SPVUtils.licenseCheck( false, 2, false, sKey);
                if ( isSppEnabled || SPVUtils.licenseCheck(false, 0, true, sKey) )
                {
                    System.exit(convertFileToXML(args));
                }
            }

            // The file name is all of the strings NOT starting with "-"
            // joined in one string, trimmed.
            steeljFileName = sb.toString().trim();
            if (applicationFolder == null
                    || applicationFolder.trim().isEmpty())
            {
                // With no folder from the installer or -f, the working directory is used.
                applicationFolder = System.getProperty("user.dir");
            }

            applicationFolder = applicationFolder.trim();
            // Append slash to applicationFolder if it does not ends with
            // either slash or backslash
            if (!applicationFolder.endsWith("/") && !applicationFolder.endsWith("\\"))
            {
                // Example: "C:\App" becomes "C:\App/", while "C:\App\" and "/opt/app/" are left as
                // they are.
                applicationFolder += "/";
            }
        }
        else
        {
            // On the Mac the license is checked with an empty key.
            if ( !SPVUtils.licenseCheck( false, 0, true, "" ) )
            {
                System.exit( 0 );
            }
        }

        // Set the L&F and UI colors.
        if ( SPVUtils.osDetector() == SPVUtils.OS_WINDOWS )
        {
            // Light gray-blue backgrounds for most containers; the file chooser list stays white.
            setWindowsLookAndFeel();
            UIManager.put( "Panel.background", new Color( 235, 237, 240 ) );
            UIManager.put( "ScrollPane.background", Color.white );
            UIManager.put( "SplitPane.background", new Color( 235, 237, 240 ) );
            UIManager.put( "TableHeader.background", new Color( 223, 227, 232 ) );
            UIManager.put( "Viewport.background", new Color( 235, 237, 240 ) );
            UIManager.put( "RadioButton.background", new Color( 235, 237, 240 ) );
            UIManager.put( "ToolBar.background", new Color( 235, 237, 240 ) );
            UIManager.put( "FileChooser.listViewBackground", Color.white );
            // This later put replaces the white ScrollPane value above, so scroll panes end up
            // gray.
            UIManager.put( "ScrollPane.background", new Color( 235, 237, 240 ) );
            UIManager.put( "CheckBox.background", new Color( 235, 237, 240 ) );
            UIManager.put( "OptionPane.background", new Color( 235, 237, 240 ) );
            UIManager.put( "Slider.background", new Color( 235, 237, 240 ) );

            Border border =
                    new SoftBevelBorder(
                       javax.swing.border.BevelBorder.RAISED,
                       new Color( 223, 227, 232 ),
                       new Color( 223, 227, 232 ),
                       new Color( 177, 181, 186 ),
                       new Color( 223, 227, 232 ) )
            {
                // Draws only the bottom and right edges in the shadow-outer color (177, 181, 186),
                // then undoes the translation and restores the color so later painting is
                // unaffected.
                public void paintBorder( Component c, Graphics g, int x, int y,
                      int width, int height )
                {
                    Color oldColor = g.getColor();
                    g.translate( x, y );
                    g.setColor( getShadowOuterColor( c ) );

                    g.drawLine( 0, height - 1, width - 1, height - 1 );
                    g.drawLine( width - 1, 0, width - 1, height - 1 );

                    g.translate( -x, -y );
                    g.setColor( oldColor );
                }
            };

            UIManager.put( "TableHeader.cellBorder", border );
            border = new SoftBevelBorder(
                       javax.swing.border.BevelBorder.RAISED,
                       new Color( 223, 227, 232 ),
                       new Color( 223, 227, 232 ),
                       new Color( 177, 181, 186 ),
                       new Color( 223, 227, 232 ) )
            {
                // Paints nothing, so split panes and dividers show no line, while their insets
                // still come from SoftBevelBorder.
                public void paintBorder( Component c, Graphics g, int x, int y,
                      int width, int height ){};
            };

            UIManager.put( "SplitPane.border", border );
            UIManager.put( "SplitPaneDivider.border", border );

            UIManager.getDimension( "ScrollBar.minimumThumbSize" );
            // Caps the scroll bar thumb at 17x17.
            UIManager.put( "ScrollBar.maximumThumbSize", new Dimension( 17, 17 ) );


        }
        else
        {
            // Other platforms get the same look and feel, colors and borders as Windows.
            setWindowsLookAndFeel();
            UIManager.put( "Panel.background", new Color( 235, 237, 240 ) );
            UIManager.put( "ScrollPane.background", Color.white );
            UIManager.put( "SplitPane.background", new Color( 235, 237, 240 ) );
            UIManager.put( "TableHeader.background", new Color( 223, 227, 232 ) );
            UIManager.put( "Viewport.background", new Color( 235, 237, 240 ) );
            UIManager.put( "RadioButton.background", new Color( 235, 237, 240 ) );
            UIManager.put( "ToolBar.background", new Color( 235, 237, 240 ) );
            UIManager.put( "FileChooser.listViewBackground", Color.white );
            UIManager.put( "ScrollPane.background", new Color( 235, 237, 240 ) );
            UIManager.put( "CheckBox.background", new Color( 235, 237, 240 ) );
            UIManager.put( "OptionPane.background", new Color( 235, 237, 240 ) );
            UIManager.put( "Slider.background", new Color( 235, 237, 240 ) );

            Border border =
                    new SoftBevelBorder(
                       javax.swing.border.BevelBorder.RAISED,
                       new Color( 223, 227, 232 ),
                       new Color( 223, 227, 232 ),
                       new Color( 177, 181, 186 ),
                       new Color( 223, 227, 232 ) )
            {
                public void paintBorder( Component c, Graphics g, int x, int y,
                      int width, int height )
                {
                    Color oldColor = g.getColor();
                    g.translate( x, y );
                    g.setColor( getShadowOuterColor( c ) );

                    g.drawLine( 0, height - 1, width - 1, height - 1 );
                    g.drawLine( width - 1, 0, width - 1, height - 1 );

                    g.translate( -x, -y );
                    g.setColor( oldColor );
                }
            };

            UIManager.put( "TableHeader.cellBorder", border );
            border = new SoftBevelBorder(
                       javax.swing.border.BevelBorder.RAISED,
                       new Color( 223, 227, 232 ),
                       new Color( 223, 227, 232 ),
                       new Color( 177, 181, 186 ),
                       new Color( 223, 227, 232 ) )
            {
                public void paintBorder( Component c, Graphics g, int x, int y,
                      int width, int height ){};
            };

            UIManager.put( "SplitPane.border", border );
            UIManager.put( "SplitPaneDivider.border", border );

            UIManager.getDimension( "ScrollBar.minimumThumbSize" );
            UIManager.put( "ScrollBar.maximumThumbSize", new Dimension( 17, 17 ) );
        }

        // Set before the frame is constructed so it is in place when the window is created.
        System.setProperty("apple.awt.brushMetalLook", "true");

        JFrameRibbonTest frame = new JFrameRibbonTest();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    /**
     * Applies defaultFont to the tree; it does nothing while defaultFont is null.
     */
    public static void setFonts(Container parent)
    { 
    	setFonts(parent, defaultFont);     
    }
    static boolean bPrinted = false;

    /**
     * Example: with defaultFont Calibri 12, a size of 10 builds a plain 10-point font from the
     * face name, while a size of 12 reuses defaultFont as it is.
     */
    public static void setFonts(Container parent, int size)
    {
        Font font = defaultFont;

        if ( defaultFont == null ) return;

        if ( defaultFont.getSize() != size )
        {
            font = new Font(defaultFont.getFontName(), Font.PLAIN, size);
        }

        setFonts( parent, font );
    }
    
    /**
     * Every JComponent is a Container, so Swing children, including root panes, buttons, labels
     * and combo boxes, take the first branch and are recursed into; AWT leaves such as
     * java.awt.Button match no branch and keep their font.
     */
    public static void setFonts( Container parent, Font font )
    {
        if ( font == null ) return;
        
        parent.setFont(font);
        Component[] components = parent.getComponents();
        int i=0;

        for(i=0; i<components.length; i++)
        {
            if(components[i] instanceof Container)
            {
                Container container = (Container)components[i];
                container.setFont(font);
                setFonts(container, font);
            }
            else if ( components[i] instanceof JRootPane )
            {
                Container container = (Container)components[i];
                container.setFont(font);
                setFonts(container, font);
            }
            else if ( components[i] instanceof JButton ||
                      components[i] instanceof JLabel ||
                      components[i] instanceof JComboBox )
            {
                JComponent component = (JComponent)components[i];
                component.setFont(font);
            }
        }                
    }

    protected static void setBrabezaLookAndFeel()
    {
        try
        {
            String lookAndFeelClassName = UIManager.getSystemLookAndFeelClassName();

            // Only the Windows system look and feel is swapped for BrabezaLookAndFeel; any other
            // system look and feel is installed as is. On failure the error is logged and the
            // current look and feel stays.
            if ( lookAndFeelClassName.equals( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" ) )
            {
                lookAndFeelClassName = "com.brabeza.spv.facelift.BrabezaLookAndFeel";
            }

                UIManager.setLookAndFeel(lookAndFeelClassName);
                // windowsLookAndFeel stores whatever look and feel was installed, including a
                // non-Windows system one.
                windowsLookAndFeel = UIManager.getLookAndFeel();
        }
        catch (Exception ex)
        {
            OutMan.severe("Error instantiating WindowsLookAndFeel.");
        }
    }

    public static void setUsername( String name )
    {
        // Needs a constructed frame, since it goes through the static ribbon.
        ribbonJPanel1.setUsername( name );
    }    

    public void setFaceliftTitle( String title )
    {
        // The title is shown as the ribbon's file name, not as the frame title set in
        // initComponents.
        ribbonJPanel1.setFilename( title );
    }    

    public void setJComboBoxResource( JComboBox cb )
    {
        ribbonJPanel1.getJPanelRibbon().setJComboBoxResource( cb );
    }

    public void networkDiagramView(ActionEvent e)
    {
        // Forwards the event unchanged to the shared network-diagram action.
        actionNetworkDiagramView.actionPerformed(e);
    }

    public void actionZoomPressed(boolean zoomIn)
    {
        // Zooming is handled by frameMenu; this only passes the direction on.
        frameMenu.actionZoomPressed(zoomIn);
    }

    public void actionPerformed(ActionEvent e) {}
    
    private JPanel jPanelContent;
    /**
     * Static so the static helpers can reach the ribbon; each new frame replaces it with its own
     * ribbon.
     */
    public static JPanelViewer ribbonJPanel1;
    private JSplitPane jSplitPane1;
}
