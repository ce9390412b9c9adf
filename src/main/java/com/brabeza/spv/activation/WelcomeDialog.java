package com.brabeza.spv.activation;

import com.brabeza.spv.SPVStrings;

import java.awt.Component;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Welcomes the user once a key is accepted; for a trial it also says how many days are left.
 */
@SuppressWarnings("serial")
public class WelcomeDialog extends ActivationDialogBase
{
  private WelcomeDialog(Component frameComp, Date expiration, boolean isTrial)
  {
    super(frameComp, "ACTIVATION_FIRST_RUN");
    addRow(centerPanel, label("ACTIVATION_FIRST_RUN", 24f), 0);
    addRow(centerPanel, label(isTrial ? "ACTIVATION_TRIAL_WELCOME" : "ACTIVATION_WELCOME", 12f), 5);
    if (isTrial && expiration != null)
    {
      // Whole days, counted as ActivationManager.SetUsername counts them.
      int days = (int) ((expiration.getTime() - new Date().getTime()) / 86400000L);
      String unit = SPVStrings.getString(days <= 1 ? "ACTIVATION_DAY_LEFT" : "ACTIVATION_DAYS_LEFT");
      addRow(centerPanel, new JLabel(days + " " + unit, SwingConstants.CENTER), 5);
    }
    JButton btnContinue = button("ACTIVATION_CONTINUE", e -> dispose());
    addRow(centerPanel, btnContinue, 10);
    getRootPane().setDefaultButton(btnContinue);
  }

  /**
   * Shows the modal welcome; returns once it is closed.
   */
  public static void ShowDialog(Component frameComp, Date expiration, boolean isTrial)
  {
    new WelcomeDialog(frameComp, expiration, isTrial).showModal();
  }
}
