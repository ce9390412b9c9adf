package com.brabeza.spv.activation;

import static com.brabeza.spv.activation.ActivationDialogBase.*;

import com.brabeza.spv.SPVStrings;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The part of the licence dialog that says which licence is installed (a key or a trial), with
 * the button for entering a new key. The dialog that holds it listens to EnterKeyButton.
 */
@SuppressWarnings("serial")
public class ActivationInfoPanel extends JPanel
{
  public static final String ACTION_NEW = SPVStrings.getString("ACTIVATION_ENTER_NEW_KEY");

  public JButton EnterKeyButton;

  public ActivationInfoPanel(boolean hasKey, boolean fromTrial)
  {
    makeGray(this);
    String info = !hasKey ? "ACTIVATION_NO_KEY" : fromTrial ? "ACTIVATION_TRIAL_INSTALLED" : "ACTIVATION_KEY_INSTALLED";
    addRow(this, label("ACTIVATION_LICENSE_KEY_DIALOG", 24f), 0);
    addRow(this, label(info, 12f), 5);
    EnterKeyButton = button("ACTIVATION_ENTER_NEW_KEY", null);
    addRow(this, EnterKeyButton, 10);
  }
}
