package com.brabeza.spv.activation;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Asks for the email an activation code was issued to, with the red error row when there is a
 * message. DIALOG_STATUS is ActivationManager.STATUS_ACTIVATE after Continue and STATUS_CANCEL
 * after Return or closing the window.
 */
@SuppressWarnings("serial")
public class EnterUserEmailDialog extends ActivationDialogBase implements ActionListener
{
  public static int DIALOG_STATUS = ActivationManager.STATUS_CANCEL;
  private static String email = "";

  private final JTextField textEmail = new JTextField(email, 30);
  private final JButton btnContinue = button("ACTIVATION_CONTINUE", this);

  private EnterUserEmailDialog(Component frameComp, boolean canReturn, String errorMessage)
  {
    super(frameComp, "ACTIVATION_USER_INFO_DIALOG");
    addReturnButton(canReturn, this);
    addRow(centerPanel, label("ACTIVATION_USER_INFO_DIALOG", 24f), 0);
    addRow(centerPanel, label("ACTIVATION_EMAIL_INFO", 12f), 5);
    addErrorRow(centerPanel, errorMessage);
    addRow(centerPanel, label("ACTIVATION_EMAIL", 12f), 10);
    addRow(centerPanel, textEmail, 0);
    addRow(centerPanel, btnContinue, 10);
    getRootPane().setDefaultButton(btnContinue);
  }

  /**
   * Shows the modal dialog, with a Return button when canReturn; errorMessage is an SPVStrings key
   * (null or empty: no error row). Returns once the dialog is closed.
   */
  public static void ShowDialog(Component frameComp, Boolean canReturn, String errorMessage)
  {
    DIALOG_STATUS = ActivationManager.STATUS_CANCEL;
    new EnterUserEmailDialog(frameComp, Boolean.TRUE.equals(canReturn), errorMessage).showModal();
  }

  /**
   * The email last confirmed with Continue, empty before that.
   */
  public static String GetEmail()
  {
    return email;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == btnContinue)
    {
      email = textEmail.getText().trim();
      DIALOG_STATUS = ActivationManager.STATUS_ACTIVATE;
    }
    dispose();
  }
}
