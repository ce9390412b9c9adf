/*
 * Turns an Enter key press in the field it listens to into a call of the given search action.
 */
package com.brabeza.spv.gui.search;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Action;

/**
 * Runs the search when Enter is pressed in the search box.
 */
public class SearchTextFieldKeyAdapter extends KeyAdapter
{
  private final Action searchAction;

  public SearchTextFieldKeyAdapter(Action searchAction)
  {
    this.searchAction = searchAction;
  }

  @Override
  public void keyPressed(KeyEvent e)
  {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      // The action gets a new event with the key event's source and an empty action command.
      searchAction.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, ""));
    }
  }
}
