package com.brabeza.spv.activation;

import com.brabeza.spv.SPVStrings;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Says that a key is installed, with the button for entering a new one.
 */
@SuppressWarnings("serial")
public class ActivationInfoPanel extends JPanel
{
  public static final String ACTION_NEW = SPVStrings.getString("ACTIVATION_ENTER_NEW_KEY");

  public JButton EnterKeyButton;

  public ActivationInfoPanel(boolean hasKey, boolean fromTrial)
  {
    EnterKeyButton = new JButton(ACTION_NEW);
    EnterKeyButton.setActionCommand(ACTION_NEW);
    add(EnterKeyButton);
  }
}
