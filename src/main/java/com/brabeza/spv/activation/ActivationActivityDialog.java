package com.brabeza.spv.activation;

import com.brabeza.keylibrary.WebActivationResult;

import java.awt.Component;

/**
 * Shows that the licence server is being contacted while a key is activated.
 */
public class ActivationActivityDialog
{
  public static boolean ActivationSuccess = false;
  public static WebActivationResult ActivationResult = null;

  public static void ShowDialog(Component frameComp, String rawKey, String[] userInfo)
  {
    ActivationSuccess = false;
    ActivationResult = null;
  }
}
