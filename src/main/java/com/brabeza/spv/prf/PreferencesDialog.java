package com.brabeza.spv.prf;

import com.brabeza.spv.SPVStrings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * View > Preferences: a modal dialog for the date format, whether the file's own view settings
 * are shown and how the Gantt is printed. OK stores the settings, Cancel leaves them.
 */
public class PreferencesDialog
{
  /** 1 once OK has stored the settings, 2 after Cancel. */
  public static int DIALOG_STATUS = 2;

  /** The date patterns offered; the first letter of each gives its first element. */
  static final String[] DATE_FORMATS = { "MM/dd/yyyy", "dd/MM/yyyy", "yyyy-MM-dd", "MMM d, yyyy", "d MMM yyyy" };

  /**
   * Shows the dialog over the parent's window and waits until it is closed.
   */
  @SuppressWarnings("serial")
  public static void showDialog(Component parent)
  {
    DIALOG_STATUS = 2;
    Window owner = (parent instanceof Window) ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
    JDialog dialog = new JDialog(owner, SPVStrings.getString("PREFS_TITLE"), JDialog.ModalityType.APPLICATION_MODAL);

    JComboBox<String> dateFormat = new JComboBox<String>(DATE_FORMATS);
    String current = Preferences.dateFormat().getValue();
    if (((DefaultComboBoxModel<String>) dateFormat.getModel()).getIndexOf(current) < 0)
    {
      dateFormat.addItem(current);
    }
    dateFormat.setSelectedItem(current);
    // Each pattern is shown with today's date in it.
    dateFormat.setRenderer(new DefaultListCellRenderer()
    {
      @Override
      public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean sel, boolean focus)
      {
        String text = value + "   (" + new SimpleDateFormat((String) value).format(new Date()) + ")";
        return super.getListCellRendererComponent(list, text, index, sel, focus);
      }
    });
    JCheckBox projectView = new JCheckBox(SPVStrings.getString("PREFS_DISPLAY_PROJECT_VIEW"),
        Preferences.displayMSProjectView().getValue());
    JCheckBox tableOnly = new JCheckBox(SPVStrings.getString("PREFS_PRINT_TABLE_ONLY"), Preferences.printTableOnly().getValue());
    JCheckBox askTableOnly = new JCheckBox(SPVStrings.getString("PREFS_DISPLAY_PRINT_TABLE_ONLY"),
        Preferences.displayPrintTableOnly().getValue());

    JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    datePanel.add(new JLabel(SPVStrings.getString("PREFS_DATE_FORMAT") + " "));
    datePanel.add(dateFormat);
    JPanel fields = new JPanel(new GridLayout(0, 1, 0, 6));
    fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
    fields.add(datePanel);
    fields.add(projectView);
    fields.add(tableOnly);
    fields.add(askTableOnly);

    JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
    ok.addActionListener(e -> {
      String pattern = (String) dateFormat.getSelectedItem();
      Preferences.dateFormat().setValue(pattern);
      Preferences.dateFormatFirstElement().setValue(firstElement(pattern));
      Preferences.displayMSProjectView().setValue(projectView.isSelected());
      Preferences.printTableOnly().setValue(tableOnly.isSelected());
      Preferences.displayPrintTableOnly().setValue(askTableOnly.isSelected());
      DIALOG_STATUS = 1;
      dialog.dispose();
    });
    JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
    cancel.addActionListener(e -> dialog.dispose());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);

    dialog.getContentPane().add(fields, BorderLayout.CENTER);
    dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    dialog.getRootPane().setDefaultButton(ok);
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.pack();
    dialog.setLocationRelativeTo(owner);
    dialog.setVisible(true);
  }

  /**
   * The first element of a date pattern: DAY for a pattern starting with d, YEAR for y, else MONTH.
   */
  static String firstElement(String pattern)
  {
    switch (pattern.charAt(0))
    {
      case 'd':
        return DateTimeFormats.DAY;
      case 'y':
        return DateTimeFormats.YEAR;
      default:
        return DateTimeFormats.MONTH;
    }
  }
}
