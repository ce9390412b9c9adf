package com.brabeza.spv.activation;

import com.brabeza.spv.SPVStrings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The look of the activation dialogs: an application-modal dialog in the activation blue, with a
 * top row (the Return button, where there is one), a grey centre panel of rows and the help row at
 * the bottom. Also the helpers that build those rows.
 */
@SuppressWarnings("serial")
class ActivationDialogBase extends JDialog
{
  static final Color BLUE = new Color(128, 151, 167);
  static final Color GRAY = new Color(194, 205, 213);

  /**
   * The row above the centre panel, empty unless a Return button is added to it.
   */
  final JPanel topPanel = new JPanel();
  /**
   * The grey panel that each dialog fills with rows (addRow).
   */
  final JPanel centerPanel = new JPanel();

  ActivationDialogBase(Component frameComp, String titleKey)
  {
    super(JOptionPane.getFrameForComponent(frameComp), SPVStrings.getString(titleKey),
        Dialog.ModalityType.APPLICATION_MODAL);
    setResizable(false);
    // Closing the window counts as cancelling: each dialog's status stays at its cancel value.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    topPanel.setBackground(BLUE);
    makeGray(centerPanel);

    JPanel componentPane = new JPanel();
    componentPane.setBackground(BLUE);
    componentPane.setLayout(new BoxLayout(componentPane, BoxLayout.Y_AXIS));
    componentPane.add(Box.createRigidArea(new Dimension(0, 100)));
    componentPane.add(topPanel);
    componentPane.add(Box.createRigidArea(new Dimension(0, 50)));
    componentPane.add(centerPanel);
    componentPane.add(Box.createRigidArea(new Dimension(0, 50)));

    JPanel bottomPane = new JPanel();
    bottomPane.setBackground(BLUE);
    bottomPane.setLayout(new BoxLayout(bottomPane, BoxLayout.PAGE_AXIS));
    bottomPane.setBorder(BorderFactory.createEmptyBorder(0, 500, 10, 500));
    bottomPane.add(new ActivationHelpPanel());

    getContentPane().add(componentPane, BorderLayout.CENTER);
    getContentPane().add(bottomPane, BorderLayout.PAGE_END);
  }

  /**
   * Adds the Return button to the top row when the user may go back.
   */
  void addReturnButton(boolean canReturn, ActionListener listener)
  {
    if (canReturn)
    {
      topPanel.add(button("ACTIVATION_RETURN", listener));
    }
  }

  /**
   * Packs the dialog, centres it on its owner and shows it; returns once it is closed.
   */
  void showModal()
  {
    pack();
    setLocationRelativeTo(getOwner());
    setVisible(true);
  }

  /**
   * Makes the panel grey with its components one per row (addRow), like the centre panels of the
   * activation dialogs.
   */
  static void makeGray(JPanel panel)
  {
    panel.setLayout(new GridBagLayout());
    panel.setBackground(GRAY);
    panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
  }

  /**
   * Adds the component as a new full-width row of a grey panel, with the given gap above it.
   */
  static void addRow(JPanel panel, Component component, int gap)
  {
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridx = 0;
    c.gridy = panel.getComponentCount();
    c.insets = new Insets(gap, 0, 0, 0);
    panel.add(component, c);
  }

  /**
   * A centred label with the text of the SPVStrings key.
   */
  static JLabel label(String key, float fontSize)
  {
    JLabel label = new JLabel(SPVStrings.getString(key), SwingConstants.CENTER);
    label.setFont(label.getFont().deriveFont(fontSize));
    return label;
  }

  /**
   * Adds the red error row for the message key, unless the key is null or empty.
   */
  static void addErrorRow(JPanel panel, String errorMessageKey)
  {
    if (errorMessageKey != null && !errorMessageKey.isEmpty())
    {
      JLabel error = label(errorMessageKey, 10f);
      error.setForeground(Color.RED);
      addRow(panel, error, 5);
    }
  }

  /**
   * A button with the text of the key; its action command is that text, as in the other
   * activation dialogs.
   */
  static JButton button(String key, ActionListener listener)
  {
    JButton button = new JButton(SPVStrings.getString(key));
    button.setActionCommand(button.getText());
    if (listener != null)
    {
      button.addActionListener(listener);
    }
    return button;
  }
}
