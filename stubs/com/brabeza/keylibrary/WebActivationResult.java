/*
 * Stand-in for the maker's licence library (com.brabeza.keylibrary). It refuses: the licence
 * server is never contacted and every activation request is refused.
 */
package com.brabeza.keylibrary;

public class WebActivationResult
{
  public String ActivatedKey;
  public String ActivationId;
}
