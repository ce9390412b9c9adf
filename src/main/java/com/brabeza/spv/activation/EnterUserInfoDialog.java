package com.brabeza.spv.activation;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Asks for the name and email to activate a key with. Both are required: Continue stays disabled
 * until both are filled. DIALOG_STATUS is ActivationManager.STATUS_ACTIVATE after Continue and
 * STATUS_CANCEL after Return or closing the window.
 */
@SuppressWarnings("serial")
public class EnterUserInfoDialog extends ActivationDialogBase implements ActionListener, DocumentListener
{
  public static int DIALOG_STATUS = ActivationManager.STATUS_CANCEL;
  private static String name = "";
  private static String email = "";

  private final JTextField textName = new JTextField(name, 30);
  private final JTextField textEmail = new JTextField(email, 30);
  private final JButton btnContinue = button("ACTIVATION_CONTINUE", this);

  private EnterUserInfoDialog(Component frameComp, boolean canReturn)
  {
    super(frameComp, "ACTIVATION_USER_INFO_DIALOG");
    addReturnButton(canReturn, this);
    addRow(centerPanel, label("ACTIVATION_USER_INFO_DIALOG", 24f), 0);
    addRow(centerPanel, label("ACTIVATION_USER_INFO", 12f), 5);
    addRow(centerPanel, label("ACTIVATION_NAME", 12f), 10);
    addRow(centerPanel, textName, 0);
    addRow(centerPanel, label("ACTIVATION_EMAIL", 12f), 5);
    addRow(centerPanel, textEmail, 0);
    addRow(centerPanel, btnContinue, 10);
    textName.getDocument().addDocumentListener(this);
    textEmail.getDocument().addDocumentListener(this);
    changedUpdate(null);
    getRootPane().setDefaultButton(btnContinue);
  }

  /**
   * Shows the modal dialog, with a Return button when canReturn; returns once it is closed.
   */
  public static void ShowDialog(Component frameComp, boolean canReturn)
  {
    DIALOG_STATUS = ActivationManager.STATUS_CANCEL;
    new EnterUserInfoDialog(frameComp, canReturn).showModal();
  }

  /**
   * {name, email} as last confirmed with Continue; both empty before the dialog was ever shown.
   */
  public static String[] GetUserInfo()
  {
    return new String[] { name, email };
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == btnContinue)
    {
      name = textName.getText().trim();
      email = textEmail.getText().trim();
      DIALOG_STATUS = ActivationManager.STATUS_ACTIVATE;
    }
    dispose();
  }

  @Override
  public void changedUpdate(DocumentEvent e)
  {
    btnContinue.setEnabled(!textName.getText().trim().isEmpty() && !textEmail.getText().trim().isEmpty());
  }

  @Override
  public void insertUpdate(DocumentEvent e)
  {
    changedUpdate(e);
  }

  @Override
  public void removeUpdate(DocumentEvent e)
  {
    changedUpdate(e);
  }
}
