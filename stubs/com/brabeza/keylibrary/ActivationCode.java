/*
 * Stand-in for the maker's licence library (com.brabeza.keylibrary). It refuses: every activation
 * code given to this stand-in is rejected.
 */
package com.brabeza.keylibrary;

import java.util.Date;

public class ActivationCode
{
  public String Id;
  public String Email;
  public Date Expiration;
  public LicenseKey LicenseKey;

  /**
   * Always throws: this stand-in accepts no activation code.
   */
  public ActivationCode(String code) throws Exception
  {
    throw new Exception("Invalid activation code");
  }
}
