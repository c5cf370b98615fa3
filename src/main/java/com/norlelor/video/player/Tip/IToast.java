/*
 * Queues on-screen player toasts and shows them one at a time through QToast, with a singleton
 * that owns the queue and a pending circle toast. A normal toast is shown at once only when the
 * queue is empty, and is always appended, so the queue head is the toast on screen. When a normal
 * toast hides, QToast calls back toastHide, which drops that entry and shows the next one, or else
 * the stored circle toast. Messages are shortened before display, and cancelAll or onDestory stop
 * further display until the next show call.
 */
package com.norlelor.video.player.Tip;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.utils.ListUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;

import java.util.ArrayList;

public class IToast implements QToastListener
{
  private static final String TAG = "Player/ui/IToast";
  /**
   * Static, so the show/hide permission is shared by every caller; toastHide reads it as well when
   * deciding whether to clear the queue.
   */
  private static boolean mCanShow = true;
  public static volatile IToast mIToast;
  private ToastModel mCircleToast;
  private Context mContext;
  private ArrayList<ToastModel> mNormalToasts = new ArrayList<>();
  private int CIRCLE_TYPE = 1000;
  private boolean mShouldShowToast = true;
  
  /**
   * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
   * built instance, and the second check stops two threads from both creating one.
   */
  public static IToast getInstance()
  {
    if (mIToast == null) {
      synchronized (IToast.class)
      {
        if (mIToast == null) {
          mIToast = new IToast();
        }
      }
    }
    return mIToast;
  }
  
  // Messages longer than 22 characters are cut to 19 and end in "...", keeping the colour of a span that runs to the end.
  private CharSequence subStringMessage(CharSequence message)
  {
    // Null or empty input returns null, so callers may pass null on to QToast.
    if (StringUtils2.isEmpty(message)) {
      return null;
    }
    int length = message.length();
    CharSequence subMessage = "";
    if (length > 22)
    {
      subMessage = message.subSequence(0, 19);
      // HTML text is measured after parsing: a long markup string whose visible text is 22
      // characters or fewer is returned whole, already parsed.
      if (message.toString().contains("font"))
      {
        CharSequence htmlMessage = Html.fromHtml(message.toString());
        if (htmlMessage.length() > 22)
        {
          subMessage = new SpannableStringBuilder(htmlMessage.subSequence(0, 19)).append("...");
        }
        else
        {
          subMessage = htmlMessage;
        }
      }
      else if (message instanceof SpannableString)
      {
        // Example: a 30-character spanned message gives its first 19 characters plus "...", 22 in
        // all; the dots take the colour of the first span found in the first 22 characters only if
        // that span ends at index 22 or later.
        SpannableString spannableMessage = (SpannableString) message;
        SpannableString ellipsis = new SpannableString("...");
        ForegroundColorSpan[] spans = (ForegroundColorSpan[]) spannableMessage.getSpans(0, 22, ForegroundColorSpan.class);
        if (spans.length != 0 && spannableMessage.getSpanEnd(spans[0]) >= 22)
        {
          ellipsis = new SpannableString("...");
          ellipsis.setSpan(new ForegroundColorSpan(spans[0].getForegroundColor()), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        CharSequence headMessage = message.subSequence(0, 19);
        SpannableStringBuilder builder = new SpannableStringBuilder(headMessage).append(ellipsis);
        System.out.println("");
        subMessage = builder;
      }
    }
    // A message of 22 characters or fewer never sets subMessage, so it falls through and is
    // returned unchanged; a plain, non-spanned long string comes back as its first 19 characters.
    if (!StringUtils2.isEmpty(subMessage))
    {
      LogUtils.d("Player/ui/IToast", " subMessage = " + subMessage);
      return subMessage;
    }
    return message;
  }
  
  public void cancelAll()
  {
    LogUtils.d("Player/ui/IToast", "cancelAll-");
    // Clearing this flag makes later toastHide callbacks skip showing queued or circle toasts
    // until a show method sets it again.
    mShouldShowToast = false;
    if (!ListUtils.isEmpty(mNormalToasts))
    {
      mNormalToasts.clear();
      LogUtils.d("Player/ui/IToast", "cancelAll mNoramlToast");
    }
    mCircleToast = null;
    mContext = null;
    QToast.hidePreToast();
  }
  
  /**
   * Same reset as cancelAll, but without hiding the toast already on screen.
   */
  public void onDestory()
  {
    mShouldShowToast = false;
    if (!ListUtils.isEmpty(mNormalToasts))
    {
      mNormalToasts.clear();
      LogUtils.d("Player/ui/IToast", "cancelAll mNoramlToast");
    }
    mCircleToast = null;
    mContext = null;
  }
  
  public void setCanShow(boolean canShow)
  {
    LogUtils.d("Player/ui/IToast", "setCanShow canShow=" + canShow);
    mCanShow = canShow;
  }
  
  public synchronized void showCircleToast(Context context, CharSequence message, int duration)
  {
    // Set before the permission check, so a refused call still re-enables display for later
    // callbacks.
    mShouldShowToast = true;
    mContext = context;
    LogUtils.d("Player/ui/IToast", "showCircleToast canShow=" + mCanShow + " massage=" + message + " mNormalToasts.size=" + mNormalToasts.size());
    if (!mCanShow) {
      return;
    }
    CharSequence subMessage = subStringMessage(message);
    ToastModel toastModel = new ToastModel();
    toastModel.message = subMessage;
    toastModel.duration = duration;
    toastModel.type = CIRCLE_TYPE;
    // Stored even when not shown now, so toastHide can replay it once the normal queue drains.
    mCircleToast = toastModel;
    // The circle toast waits while normal toasts are queued
    if (mNormalToasts.size() == 0)
    {
      QToast.makeText(context, subMessage, duration, CIRCLE_TYPE).show();
    }
  }
  
  public synchronized void showNormalToast(Context context, CharSequence message, int duration, int type)
  {
    mShouldShowToast = true;
    this.mContext = context;
    LogUtils.d("Player/ui/IToast", "showToastUninterruptible canShow=" + mCanShow + " massage=" + message + " mNormalToasts.size=" + mNormalToasts.size());
    if (!mCanShow) {
      return;
    }
    CharSequence subMessage = subStringMessage(message);
    // A normal toast discards any pending circle toast, so it is not replayed after the queue
    // drains.
    mCircleToast = null;
    ToastModel toastModel = new ToastModel();
    toastModel.duration = duration;
    toastModel.message = subMessage;
    toastModel.type = type;
    if (mNormalToasts.size() == 0)
    {
      QToast toast = QToast.makeText(context, subMessage, duration, toastModel.type);
      // Only normal toasts get this listener, which drives the queue forward through toastHide.
      toast.setQToastListener(this);
      toast.show();
    }
    // Added after the size check, so the entry shown above stays at index 0 until its hide
    // callback removes it.
    mNormalToasts.add(toastModel);
  }
  
  @Override
  public void toastHide(int toastType)
  {
    LogUtils.d("Player/ui/IToast", "toastHide canShow=" + mCanShow + " mShouldShowToast=" + mShouldShowToast + " returnToastType=" + toastType + " mNormalToasts.size" + mNormalToasts.size());
    // A normal toast hidden while toasts may not show empties the queue, so the next one shows
    // once they may again.
    if (!mCanShow && toastType != CIRCLE_TYPE)
    {
      mNormalToasts.clear();
    }
    if (mShouldShowToast && mCanShow)
    {
      int circleType = CIRCLE_TYPE;
      if (toastType == circleType)
      {
        // A hidden circle toast is forgotten rather than replayed.
        ToastModel circleToast = this.mCircleToast;
        if (circleToast != null && circleToast.type == circleType)
        {
          this.mCircleToast = null;
        }
        return;
      }
      // Find the hidden toast in the queue; falls back to the first entry
      int index = 0;
      while (true)
      {
        if (index >= mNormalToasts.size())
        {
          index = 0;
          break;
        }
        if (mNormalToasts.get(index).type == toastType) {
          break;
        }
        index++;
      }
      // Example: queue types [2, 5] and hidden type 5 removes index 1; an unknown type removes the
      // head.
      if (mNormalToasts.size() > index)
      {
        mNormalToasts.remove(index);
      }
      LogUtils.d("Player/ui/IToast", "mNormalToasts.size" + mNormalToasts.size());
      if (mNormalToasts.size() > 0)
      {
        // The new head is shown with this listener, so its own hide repeats this step until the
        // queue is empty.
        CharSequence message = mNormalToasts.get(0).message;
        int duration = mNormalToasts.get(0).duration;
        int type = mNormalToasts.get(0).type;
        QToast toast = QToast.makeText(mContext, message, duration, type);
        toast.setQToastListener(this);
        toast.show();
        return;
      }
      // Reached only with an empty queue; the circle toast is shown without a listener.
      ToastModel circleToast = this.mCircleToast;
      if (circleToast != null)
      {
        CharSequence message = circleToast.message;
        int duration = circleToast.duration;
        int type = circleToast.type;
        QToast.makeText(mContext, message, duration, type).show();
      }
    }
  }
  
  /**
   * Nothing happens when a toast appears; only hiding advances the queue.
   */
  @Override
  public void toastShow(int toastType) {}
}
