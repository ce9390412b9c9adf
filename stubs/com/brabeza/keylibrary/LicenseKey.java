/*
 * Stand-in for the maker's licence library (com.brabeza.keylibrary). It refuses: the real key
 * format is the maker's, so every key given to this stand-in is rejected and no key is made.
 */
package com.brabeza.keylibrary;

import java.util.Date;

public class LicenseKey
{
  public String RawKey;
  public String Name;
  public Date Expiration;
  public int NumUsers;
  public Products[] Products = new Products[0];

  /**
   * Always throws: this stand-in accepts no key.
   */
  public LicenseKey(String key) throws Exception
  {
    throw new Exception("Invalid license key");
  }

  public boolean IsTrial()
  {
    return false;
  }

  public boolean IsActivated()
  {
    return false;
  }

  public boolean CanOverwriteKey()
  {
    return false;
  }
}
