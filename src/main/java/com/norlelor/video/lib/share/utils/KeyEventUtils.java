/*
 * Logs releases of the D-pad, OK, menu and back keys together with the caller's class name, as a
 * trace of remote-control navigation.
 */
package com.norlelor.video.lib.share.utils;

import android.view.KeyEvent;

public class KeyEventUtils
{
  private static final String TAG = "KeyEventUtils";
  
  public static void printKeyEvent(KeyEvent event, String className)
  {
    // Only ACTION_UP events are logged, so each press is recorded once. The event must be
    // non-null, because getKeyCode is called before any check.
    int keyCode = event.getKeyCode();
    if (event.getAction() == KeyEvent.ACTION_UP)
    {
      switch (keyCode)
      {
      // A default label placed first does not change matching; Java still tries every case label,
      // and other key codes return without logging.
      default: 
        return;
      case KeyEvent.KEYCODE_DPAD_CENTER: 
        LogUtils.d(TAG, new Object[] { "KeyCode--->ok", " className:", className });
        return;
      case KeyEvent.KEYCODE_DPAD_UP: 
        LogUtils.d(TAG, new Object[] { "KeyCode--->up", "  className:", className });
        return;
      case KeyEvent.KEYCODE_DPAD_DOWN: 
        LogUtils.d(TAG, new Object[] { "KeyCode--->down", "  className:", className });
        return;
      case KeyEvent.KEYCODE_DPAD_RIGHT: 
        LogUtils.d(TAG, new Object[] { "KeyCode--->right", "  className:", className });
        return;
      case KeyEvent.KEYCODE_DPAD_LEFT: 
        LogUtils.d(TAG, new Object[] { "KeyCode--->left", "  className:", className });
        return;
      case KeyEvent.KEYCODE_MENU: 
        LogUtils.d(TAG, new Object[] { "KeyCode--->menu", " className:", className });
        return;
      case KeyEvent.KEYCODE_BACK: 
        LogUtils.d(TAG, new Object[] { "KeyCode--->back", "  className:", className });
        return;
      }
    }
  }
}
