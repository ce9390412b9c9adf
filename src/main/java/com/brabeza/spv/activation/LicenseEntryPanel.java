package com.brabeza.spv.activation;

import com.brabeza.spv.SPVStrings;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The key entry part of the licence dialog.
 */
@SuppressWarnings("serial")
public class LicenseEntryPanel extends JPanel
{
  public static final String ACTION_CONTINUE = SPVStrings.getString("ACTIVATION_CONTINUE");

  public JButton ContinueButton;
  private final JTextField textKey = new JTextField(30);

  public LicenseEntryPanel(boolean fromExpiredKey, boolean fromTrial, String errorMessage)
  {
    ContinueButton = new JButton(ACTION_CONTINUE);
    ContinueButton.setActionCommand(ACTION_CONTINUE);
    add(textKey);
    add(ContinueButton);
  }

  public String GetKeyEntered()
  {
    return textKey.getText().trim();
  }
}
