/*
 * Callback that reports a failure with a code and cause, or completion.
 */
package com.bralazo.wonderland.app.epg.search;

public abstract interface SearchCallback
{
  public abstract void onError(int code, Throwable throwable);
  
  public abstract void onFinish();
}
