/*
 * Callback that receives the new text after it changes.
 */
package com.bralazo.wonderland.app.epg.search;

public abstract interface OnTextListener
{
  public abstract void onTextChanged(String text);
}
