package com.brabeza.spv.prf;

import java.awt.Component;

/**
 * View > Preferences.
 */
public class PreferencesDialog
{
  /** 1 once OK has stored the settings, 2 after Cancel. */
  public static int DIALOG_STATUS = 2;

  public static void showDialog(Component parent)
  {
    DIALOG_STATUS = 2;
  }
}
