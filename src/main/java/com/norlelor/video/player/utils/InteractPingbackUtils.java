/*
 * A lazily created singleton holding one description string: set stores it, get returns it, and
 * clear resets it to an empty string. Before any call to set or clear, get returns null.
 */
package com.norlelor.video.player.utils;

public class InteractPingbackUtils
{
  private static InteractPingbackUtils mInstance;
  private String mDesc;

  private InteractPingbackUtils()
  {
  }

  public static InteractPingbackUtils getInstance()
  {
    if (mInstance == null) {
      mInstance = new InteractPingbackUtils();
    }
    return mInstance;
  }

  public void clear()
  {
    this.mDesc = "";
  }

  public String getCurInteractBlockDesc()
  {
    return this.mDesc;
  }

  public void setCurInteractBlockDesc(String desc)
  {
    this.mDesc = desc;
  }
}
