/*
 * Stand-in for the maker's licence library (com.brabeza.keylibrary). It refuses: the licence
 * server is never contacted and every activation request is refused.
 */
package com.brabeza.keylibrary;

public class WebActivationResult
{
  public String ActivatedKey;
  public String ActivationId;

  /**
   * Asks the licence server to activate the key for the user. Always throws: this stand-in makes
   * no network call and refuses every request.
   */
  public static WebActivationResult Activate(String rawKey, String name, String email) throws Exception
  {
    throw new Exception("Activation refused: no licence server is contacted");
  }
}
