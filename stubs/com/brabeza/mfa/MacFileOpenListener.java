/*
 * Stand-in for the Mac file association library (com.brabeza.mfa): told the file that the Finder
 * asked the program to open.
 */
package com.brabeza.mfa;

public interface MacFileOpenListener
{
  public void macFileHasOpened(String fileName);
}
