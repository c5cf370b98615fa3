/*
 * Callback through which T9ExpandView passes the text of a clicked item.
 */
package com.bralazo.wonderland.app.epg.login.widget;

public abstract interface T9KeyListener
{
  public abstract void appendText(String text);
}
