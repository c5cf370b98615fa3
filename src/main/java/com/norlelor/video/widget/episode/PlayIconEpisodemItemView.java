/*
 * An episode item view that holds a text label and a playing icon placed to its right, both
 * centred vertically. The style code passed to changeItemStyle picks the icon state: 1 shows the
 * normal drawable, 3 shows the focus drawable, and any other code hides the icon. Showing one
 * drawable stops the other if it animates, and starts the shown one if it animates. Hiding stops
 * the current animation and clears the image. The icon size given to the constructor is applied
 * only when it is positive.
 */
package com.norlelor.video.widget.episode;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class PlayIconEpisodemItemView extends BaseEpisodeItemView
{
  private Drawable mPlayingIconDrawable;
  private ImageView mPlayingIconImageview;
  private Drawable mPlayingIconFocusDrawable;
  private TextView mTextView;
  /**
   * Starts at -2, the value of ViewGroup.LayoutParams.WRAP_CONTENT, and is replaced only by a
   * positive size.
   */
  private int mIconSize = -2;

  private void hidePlayingIcon()
  {
    // Stops the shown animation before the image is cleared and the view stops taking layout
    // space.
    Drawable drawable = this.mPlayingIconImageview.getDrawable();
    LogUtils.d(TAG, "hidePlayingIcon:, this=" + Integer.toHexString(hashCode()) + ", drawable=" + drawable);
    if ((drawable instanceof AnimationDrawable))
      ((AnimationDrawable)drawable).stop();
    this.mPlayingIconImageview.setImageDrawable(null);
    this.mPlayingIconImageview.setVisibility(View.GONE);
  }

  private void showPlayingIcon(boolean hasFocus)
  {
    if (this.mPlayingIconImageview == null)
      return;
    LogUtils.d(TAG, "showPlayingIcon hasFocus:" + hasFocus + ", this=" + Integer.toHexString(hashCode()) + ", drawable=" + (hasFocus ? this.mPlayingIconFocusDrawable : this.mPlayingIconDrawable));
    // Example: hasFocus true shows mPlayingIconFocusDrawable and stops mPlayingIconDrawable if it
    // animates.
    Object shownDrawable = hasFocus ? this.mPlayingIconFocusDrawable : this.mPlayingIconDrawable;
    Drawable otherDrawable = hasFocus ? this.mPlayingIconDrawable : this.mPlayingIconFocusDrawable;
    if ((otherDrawable instanceof AnimationDrawable))
      ((AnimationDrawable)otherDrawable).stop();
    // With no drawable for this state, the view keeps whatever image and visibility it already
    // had.
    if (shownDrawable != null)
    {
      LogUtils.d(TAG, "setBackgroundDrawable() drawable:" + shownDrawable);
      this.mPlayingIconImageview.setVisibility(View.VISIBLE);
      this.mPlayingIconImageview.setImageDrawable((Drawable)shownDrawable);
      if ((shownDrawable instanceof AnimationDrawable))
      {
        AnimationDrawable drawable = (AnimationDrawable) shownDrawable;
        LogUtils.d(TAG, "isRunning:" + drawable.isRunning());
        drawable.start();
      }
    }
  }

  @Override
  protected void changeItemStyle(int style)
  {
    // Codes 1 and 3 show the icon unfocused or focused; 2 and every other code end in hiding it.
    switch (style)
    {
    case 2:
      hidePlayingIcon();
      return;
    case 3:
      showPlayingIcon(true);
      return;
    case 1:
      showPlayingIcon(false);
      return;
    default:
    }
    hidePlayingIcon();
  }

  @Override
  protected TextView getEpisodeTextView()
  {
    return this.mTextView;
  }

  @Override
  protected void initView(Context context)
  {
    // Takes two ids from the shared CHILD_ID counter; the text view's id then serves as the anchor
    // for the icon's layout rule.
    int textViewId = CHILD_ID.getAndIncrement();
    int iconViewId = CHILD_ID.getAndIncrement();
    this.mTextView = new TextView(context);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // 15 is RelativeLayout.CENTER_VERTICAL.
    layoutParams.addRule(15);
    this.mTextView.setId(textViewId);
    this.mTextView.setLayoutParams(layoutParams);
    addView(this.mTextView);
    RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // 1 is RelativeLayout.RIGHT_OF, which places the icon right after the text view.
    iconLayoutParams.addRule(1, this.mTextView.getId());
    iconLayoutParams.addRule(15);
    this.mPlayingIconImageview = new ImageView(context);
    this.mPlayingIconImageview.setId(iconViewId);
    this.mPlayingIconImageview.setLayoutParams(iconLayoutParams);
    this.mPlayingIconImageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
    // Hidden until a style code shows it.
    this.mPlayingIconImageview.setVisibility(View.GONE);
    addView(this.mPlayingIconImageview);
  }

  public PlayIconEpisodemItemView(Context context, Drawable playingIconDrawable, Drawable playingIconFocusDrawable, int iconSize)
  {
    super(context);
    this.mPlayingIconDrawable = playingIconDrawable;
    this.mPlayingIconFocusDrawable = playingIconFocusDrawable;
    setGravity(Gravity.CENTER);
    // Zero or negative sizes keep the wrap-content default; for example, 40 sets both the icon's
    // width and height to 40 pixels.
    this.mIconSize = (iconSize > 0 ? iconSize : this.mIconSize);
    LogUtils.d(TAG, "initView() iconSize:" + this.mIconSize);
    // Resizes only if the icon view already exists when this constructor body runs.
    if (this.mPlayingIconImageview == null)
      return;
    if (this.mIconSize > 0)
    {
      LogUtils.d(TAG, "initView() iconSize:" + this.mIconSize);
      ViewGroup.LayoutParams lp = this.mPlayingIconImageview.getLayoutParams();
      lp.width = lp.height = this.mIconSize;
    }
  }

  public PlayIconEpisodemItemView(Context context)
  {
    super(context);
  }
}
