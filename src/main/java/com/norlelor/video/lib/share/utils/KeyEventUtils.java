package com.norlelor.video.lib.share.utils;

import android.view.KeyEvent;

public class KeyEventUtils
{
  private static final String TAG = "KeyEventUtils";
  
  /**
   * Logs only ACTION_UP events for the D-pad center, arrows, menu and back keys. Other codes and
   * actions are ignored. event must not be null.
   */
  public static void printKeyEvent(KeyEvent event, String className)
  {
    int keyCode = event.getKeyCode();
    if (event.getAction() == KeyEvent.ACTION_UP)
    {
      switch (keyCode)
      {
      default: 
        return;
      // Codes match KeyEvent constants: 23 DPAD_CENTER, 19 to 22 DPAD_UP, DOWN, LEFT, RIGHT, 82
      // MENU, 4 BACK.
      case 23: 
        LogUtils.d(TAG, new Object[] { "KeyCode--->ok", " className:", className });
        return;
      case 19: 
        LogUtils.d(TAG, new Object[] { "KeyCode--->up", "  className:", className });
        return;
      case 20: 
        LogUtils.d(TAG, new Object[] { "KeyCode--->down", "  className:", className });
        return;
      case 22: 
        LogUtils.d(TAG, new Object[] { "KeyCode--->right", "  className:", className });
        return;
      case 21: 
        LogUtils.d(TAG, new Object[] { "KeyCode--->left", "  className:", className });
        return;
      case 82: 
        LogUtils.d(TAG, new Object[] { "KeyCode--->menu", " className:", className });
        return;
      case 4: 
        LogUtils.d(TAG, new Object[] { "KeyCode--->back", "  className:", className });
        return;
      }
    }
  }
}
