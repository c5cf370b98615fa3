/*
 * Callback that receives a query string from its source.
 */
package com.bralazo.wonderland.app.epg.search;

public abstract interface OnQueryListener
{
  public abstract void onQuery(String query);
}
