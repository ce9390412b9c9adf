/*
 * Stand-in for the maker's licence library (com.brabeza.keylibrary). It refuses: no key and no
 * activation code is ever accepted. The products a key may list.
 */
package com.brabeza.keylibrary;

public enum Products
{
  SPV, SPA, SPP
}
