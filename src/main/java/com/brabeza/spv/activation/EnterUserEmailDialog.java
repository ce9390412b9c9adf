package com.brabeza.spv.activation;

import java.awt.Component;

/**
 * Asks for the email an activation code was issued to.
 */
public class EnterUserEmailDialog
{
  public static int DIALOG_STATUS = ActivationManager.STATUS_CANCEL;
  private static String email = "";

  public static void ShowDialog(Component frameComp, Boolean canReturn, String errorMessage)
  {
    DIALOG_STATUS = ActivationManager.STATUS_CANCEL;
  }

  public static String GetEmail()
  {
    return email;
  }
}
