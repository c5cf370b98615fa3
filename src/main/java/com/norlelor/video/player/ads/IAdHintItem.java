/*
 * Contract for an ad hint item that reports its ad type and, given a time, may notify a registered
 * AdHintListener.
 */
package com.norlelor.video.player.ads;

public interface IAdHintItem
{
  public abstract int getAdType();

  public abstract void setOnAdHintListener(AdHintListener adHintListener);

  public abstract void checkIfNotifyShowData(long time);

  public static abstract interface AdHintListener
  {
    public abstract void onShowData(long time);
  }
}
