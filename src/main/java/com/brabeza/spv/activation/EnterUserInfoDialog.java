package com.brabeza.spv.activation;

import java.awt.Component;

/**
 * Asks for the name and email to activate a key with.
 */
public class EnterUserInfoDialog
{
  public static int DIALOG_STATUS = ActivationManager.STATUS_CANCEL;
  private static String name = "";
  private static String email = "";

  public static void ShowDialog(Component frameComp, boolean canReturn)
  {
    DIALOG_STATUS = ActivationManager.STATUS_CANCEL;
  }

  /**
   * {name, email}; both empty before the dialog was ever shown.
   */
  public static String[] GetUserInfo()
  {
    return new String[] { name, email };
  }
}
