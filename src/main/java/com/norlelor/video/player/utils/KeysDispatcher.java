/*
 * A lazily created singleton whose getInstance is synchronized, so concurrent first calls share
 * one instance. It keeps no other state.
 */
package com.norlelor.video.player.utils;

public class KeysDispatcher
{
  private static final String TAG = "KeysDispatcher@";
  private static KeysDispatcher sKeysDispatcher;

  public static synchronized KeysDispatcher getInstance()
  {
    if (sKeysDispatcher == null) {
      sKeysDispatcher = new KeysDispatcher();
    }
    return sKeysDispatcher;
  }

  private void KeysDispatcher()
  {
  }
}
