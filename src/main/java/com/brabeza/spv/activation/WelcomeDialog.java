package com.brabeza.spv.activation;

import java.awt.Component;
import java.util.Date;

/**
 * Welcomes the user once a key is accepted, with the days left of a trial.
 */
public class WelcomeDialog
{
  public static void ShowDialog(Component frameComp, Date expiration, boolean isTrial)
  {
  }
}
