/*
 * Counts the dialogs open on each Context, so code can ask whether a given screen currently shows
 * any. Holders are created lazily by get and kept in a weak map keyed by the Context, so an entry
 * can drop out once its Context is garbage collected. Callers pair increase and decrease on the
 * same holder. hasNoDialog then reads the count.
 */
package com.norlelor.video.lib.share.utils;

import android.content.Context;

import java.util.WeakHashMap;

public class ContextBasedDialogStateHolder
{
  private static final String TAG = "DialogStateHolder";
  /**
   * WeakHashMap is not synchronized itself, so every lookup and insert goes through the class lock
   * taken in get.
   */
  private static final WeakHashMap<Context, ContextBasedDialogStateHolder> sInstanceMap = new WeakHashMap();
  private int mDialogCount = 0;
  
  private ContextBasedDialogStateHolder()
  {
    LogUtils.d("DialogStateHolder", "ContextBasedDialogStateHolder: new holder");
  }
  
  /**
   * Returns null only for a null context; otherwise the same holder comes back for the same
   * Context until that key is collected.
   */
  public static ContextBasedDialogStateHolder get(Context context)
  {
    if (context == null) {
      LogUtils.d("DialogStateHolder", "get: context is null, return");
      return null;
    }
    LogUtils.d("DialogStateHolder", new Object[] { "get: ", context.getClass() });
    synchronized (ContextBasedDialogStateHolder.class)
    {
      ContextBasedDialogStateHolder holder = sInstanceMap.get(context);
      LogUtils.d("DialogStateHolder", new Object[] { "get: holder: ", holder });
      if (holder == null) {
        holder = new ContextBasedDialogStateHolder();
        sInstanceMap.put(context, holder);
      }
      return holder;
    }
  }
  
  /**
   * Looking up a context with no holder creates one with count zero, so the query itself adds a
   * map entry. A null context counts as having no dialog.
   */
  public static boolean hasNoDialog(Context context)
  {
    ContextBasedDialogStateHolder holder = get(context);
    LogUtils.d("DialogStateHolder", new Object[] { "hasNoDialog: holder: ", holder, ", dialog count: ", Integer.valueOf(holder != null ? holder.mDialogCount : 0) });
    return (holder == null) || (holder.getDialogCount() == 0);
  }
  
  public void decrease()
  {
    int count;
    synchronized (this)
    {
      // The count is not clamped. If decrease runs more often than increase, it goes negative, and
      // hasNoDialog then returns false.
      count = --this.mDialogCount;
    }
    LogUtils.d("DialogStateHolder", new Object[] { "decrease: ", Integer.valueOf(count) });
  }
  
  public int getDialogCount()
  {
    return this.mDialogCount;
  }
  
  public void increase()
  {
    int count;
    synchronized (this)
    {
      count = ++this.mDialogCount;
    }
    LogUtils.d("DialogStateHolder", new Object[] { "increase: ", Integer.valueOf(count) });
  }
}
