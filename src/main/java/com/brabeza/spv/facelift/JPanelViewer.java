package com.brabeza.spv.facelift;

import com.brabeza.spv.JFrameRibbonTest;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVFrameMenu;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.SPVUtils;
import com.brabeza.spv.export.ExportCapable;
import com.brabeza.spv.export.FileExport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The whole window of the ribbon UI: the title bar (Back, Forward and Print, the file and view
 * names, the user name, the window controls), the file panel and the ribbon, and under them the
 * frame's views.
 */
@SuppressWarnings("serial")
public class JPanelViewer extends JPanel
{
  /**
   * The file panel: Open, Print, Export CSV, Export HTML and Save As XML.
   */
  public static class JPanelFile extends JPanel
  {
    public JButton jButtonOpen = new JButton();
    public JButton jButtonPrint = new JButton();
    public JButton jButtonExportCSV = new JButton();
    public JButton jButtonExportHTML = new JButton();
    public JButton jButtonSaveAsXML = new JButton();

    JPanelFile()
    {
      super(new GridLayout(3, 2));
      add(JPanelRibbon.button(jButtonOpen, "MENU_OPEN", e -> SPVFrame.spvFrame.displayFileChooser()));
      add(JPanelRibbon.button(jButtonPrint, "MENU_PRINT", e -> SPVFrameMenu.doPrint()));
      add(JPanelRibbon.button(jButtonExportCSV, "MENU_EXPORT_CSV", e -> export(FileExport.TYPE_CSV)));
      add(JPanelRibbon.button(jButtonExportHTML, "MENU_EXPORT_HTML", e -> export(FileExport.TYPE_HTML)));
      add(JPanelRibbon.button(jButtonSaveAsXML, "MENU_SAVE_AS_XML", e -> SPVUtils.saveAsXML()));
      String export = SPVStrings.getString("MENU_EXPORT") + " ";
      jButtonExportCSV.setText(export + jButtonExportCSV.getText());
      jButtonExportHTML.setText(export + jButtonExportHTML.getText());
    }

    /**
     * Exports the top view as File > Export does: format 1 is CSV, 0 is HTML.
     */
    private static void export(int format)
    {
      if (SPVFrame.getTopView() instanceof ExportCapable)
      {
        ((ExportCapable) SPVFrame.getTopView()).export(format);
      }
    }
  }

  public JButton jButtonBack = new JButton();
  public JButton jButtonForward = new JButton();
  public JButton jButtonPrint = new JButton();
  public JPanelRibbon jPanelRibbon = new JPanelRibbon();
  public JPanelFile jPanelFile = new JPanelFile();
  public JPanel jWindowControls = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
  private final JPanel titleBar = new JPanel(new BorderLayout());
  final JLabel jLabelTitle = new JLabel(" ", SwingConstants.CENTER);
  private final JLabel jLabelUser = new JLabel();
  private String fileName = "";
  private String viewName = "";

  public JPanelViewer()
  {
    super(new BorderLayout());
    setOpaque(false);
    // a margin inside the window's outline where ComponentResizer catches the mouse
    setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

    JPanel quick = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 1));
    quick.setOpaque(false);
    quick.add(JPanelRibbon.button(jButtonBack, "MENU_VIEW_BACK", e -> history(SPVFrame.getFrameMenu().btnNavBack, e)));
    quick.add(JPanelRibbon.button(jButtonForward, "MENU_VIEW_FORWARD", e -> history(SPVFrame.getFrameMenu().btnNavForward, e)));
    quick.add(JPanelRibbon.button(jButtonPrint, "MENU_PRINT", e -> SPVFrameMenu.doPrint()));

    jWindowControls.setOpaque(false);
    jWindowControls.add(windowButton(0, e -> frame().setState(Frame.ICONIFIED)));
    jWindowControls.add(windowButton(1, e -> {
      Frame frame = frame();
      boolean maximized = (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
      frame.setExtendedState(maximized ? Frame.NORMAL : Frame.MAXIMIZED_BOTH);
    }));
    jWindowControls.add(windowButton(2, e -> frame().dispatchEvent(new WindowEvent(frame(), WindowEvent.WINDOW_CLOSING))));
    JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 1));
    right.setOpaque(false);
    right.add(jLabelUser);
    right.add(jWindowControls);

    titleBar.setBackground(new Color(223, 227, 232));
    titleBar.add(quick, BorderLayout.WEST);
    titleBar.add(jLabelTitle, BorderLayout.CENTER);
    titleBar.add(right, BorderLayout.EAST);

    jPanelRibbon.addGroupFirst(JPanelRibbon.group("TOOLBAR_FILE", jPanelFile));
    JPanel top = new JPanel(new BorderLayout());
    top.add(titleBar, BorderLayout.NORTH);
    top.add(jPanelRibbon, BorderLayout.CENTER);
    add(top, BorderLayout.NORTH);

    JFrameRibbonTest.setFonts(this);
  }

  public JPanelRibbon getJPanelRibbon()
  {
    return jPanelRibbon;
  }

  /**
   * The title bar, which drags the window.
   */
  public Component getTitleBar()
  {
    return titleBar;
  }

  /**
   * Puts the frame's views under the ribbon.
   */
  public void setContent(JSplitPane content)
  {
    add(content, BorderLayout.CENTER);
  }

  /**
   * Shows the open file's name in the title bar.
   */
  public void setFilename(String fileName)
  {
    this.fileName = (fileName == null) ? "" : fileName;
    showTitle();
  }

  /**
   * Shows the user's name in the title bar.
   */
  public void setUsername(String userName)
  {
    jLabelUser.setText(userName);
  }

  /**
   * Takes the name of the view being shown (SPVFrame.navigate) and shows it in the title bar.
   */
  @Override
  public void setName(String name)
  {
    super.setName(name);
    viewName = (name == null) ? "" : name;
    showTitle();
  }

  public void setTimeline()
  {
    jPanelRibbon.setTimelineShown(true);
  }

  public void removeTimeline()
  {
    jPanelRibbon.setTimelineShown(false);
  }

  private void showTitle()
  {
    String separator = (fileName.isEmpty() || viewName.isEmpty()) ? "" : " - ";
    jLabelTitle.setText(fileName + separator + viewName);
  }

  private Frame frame()
  {
    return (Frame) SwingUtilities.getWindowAncestor(this);
  }

  /**
   * Goes back or forward with the classic Back or Forward action.
   */
  private static void history(JButton classicButton, ActionEvent e)
  {
    classicButton.getAction().actionPerformed(e);
  }

  /**
   * A flat window button with a drawn sign: 0 minimize, 1 maximize/restore, 2 close.
   */
  private static JButton windowButton(int kind, ActionListener listener)
  {
    JButton button = new JButton(new Icon()
    {
      public void paintIcon(Component c, Graphics g, int x, int y)
      {
        g.setColor(Color.darkGray);
        if (kind == 0)
        {
          g.fillRect(x, y + 8, 10, 2);
        }
        else if (kind == 1)
        {
          g.drawRect(x, y, 9, 9);
          g.drawLine(x, y + 1, x + 9, y + 1);
        }
        else
        {
          g.drawLine(x, y, x + 9, y + 9);
          g.drawLine(x + 1, y, x + 9, y + 8);
          g.drawLine(x + 9, y, x, y + 9);
          g.drawLine(x + 8, y, x, y + 8);
        }
      }

      public int getIconWidth()
      {
        return 10;
      }

      public int getIconHeight()
      {
        return 10;
      }
    });
    button.setFocusPainted(false);
    button.setContentAreaFilled(false);
    button.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
    button.addActionListener(listener);
    return button;
  }
}
