package com.norlelor.video.player.ui.ad.frontad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.playercore.R;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.utils.FontCache;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.player.ui.IAdProfile;
import com.norlelor.video.player.ui.OnAdStateChangeListener;

public class EnjoyContent implements IPasterAdClickSkipContent
{
  private final String TAG;
  private AdItem mAdItem;
  private Context mContext;
  private OnAdStateChangeListener mAdStateChangeListener;
  private ViewGroup mRootView;
  private LinearLayout mEnjoyView;
  private TextView mEnjoyTime;
  private TextView mEnjoyTxt;
  private int mSpanTime = -1;
  private int mTime = -1;
  private IAdProfile mAdProfile;
  private boolean mIsFullScreen;
  private boolean mEnableSkip;
  private Typeface mTf;

  public EnjoyContent(ViewGroup rootView, Context context, IAdProfile adProfile)
  {
    this.mContext = context;
    this.mRootView = rootView;
    this.mAdProfile = adProfile;
    this.TAG = ("Player/UI/EnjoyContent@" + Integer.toHexString(hashCode()));
  }

  /**
   * Records the remaining time at which skipping opens: the starting time minus the skippable
   * delay in seconds. For example, 30 with a skippable time of 5000 ms gives 25. If the starting
   * time is below the delay, the value stays at -1.
   */
  private void figureEnjoyTimeSpan()
  {
    if ((this.mAdItem == null) || (this.mAdItem.getAdDeliverType() != 2))
      return;
    // time (in seconds) after which the ad may be skipped
    int i = this.mAdItem.getSkippableTime() / 1000;
    if (this.mTime >= i)
      this.mSpanTime = (this.mTime - i);
  }

  private void init()
  {
    if (!isEnjoy())
      return;
    int i;
    // The views are built only once and reused for later ads.
    if (this.mEnjoyView == null)
    {
      this.mEnjoyView = new LinearLayout(this.mContext);
      RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_45dp));
      viewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      // Offset [1] moves the view down and offset [0] moves it left from the right edge.
      viewParams.topMargin = (AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_45dp) + this.mAdProfile.getEnjoyViewOffsets()[1]);
      viewParams.rightMargin = (AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_113dp) - this.mAdProfile.getEnjoyViewOffsets()[0]);
      this.mEnjoyView.setOrientation(LinearLayout.HORIZONTAL);
      this.mEnjoyView.setGravity(Gravity.CENTER_VERTICAL);
      this.mEnjoyView.setVisibility(View.GONE);
      this.mEnjoyView.setId(ViewIDParams.ENJOY_ID.get());
      AdViewPositionManager.getInstance();
      i = AdViewPositionManager.getPosition(this.mRootView, ViewIDParams.ENJOY_ID.get());
      LogUtils.d(this.TAG, "position:" + i);
      // A negative position is clamped to 0 so addView gets a valid index.
      if (i < 0)
        i = 0;
      this.mRootView.addView(this.mEnjoyView, i, viewParams);
      this.mEnjoyTime = new TextView(this.mContext);
      RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      if (this.mTf == null)
      {
        this.mTf = FontCache.get(this.mContext, "fonts/HelveticaWorld-Regular.ttf");
        this.mEnjoyTime.setTypeface(mTf, Typeface.BOLD);
      }
      this.mEnjoyTime.setIncludeFontPadding(false);
      this.mEnjoyTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdResourceUtils.getDemins(this.mContext, R.dimen.enjoy_countdown_size));
      this.mEnjoyTime.setTextColor(AdResourceUtils.getColor(this.mContext, R.color.jumptip_txt_color_light));
      this.mEnjoyTime.setShadowLayer(5.0F, -3.0F, 3.0F, Color.parseColor("#66000000"));
      this.mEnjoyView.addView(this.mEnjoyTime, timeParams);
      RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      textParams.leftMargin = AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_10dp);
      this.mEnjoyTxt = new TextView(this.mContext);
      this.mEnjoyTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdResourceUtils.getDemins(this.mContext, R.dimen.enjoy_text_size));
      this.mEnjoyTxt.setTextColor(AdResourceUtils.getColor(this.mContext, R.color.jumptip_txt_color));
      this.mEnjoyTxt.setShadowLayer(5.0F, -3.0F, 3.0F, Color.parseColor("#66000000"));
      this.mEnjoyTxt.setSingleLine(true);
      this.mEnjoyTxt.setIncludeFontPadding(false);
      this.mEnjoyView.addView(this.mEnjoyTxt, textParams);
    }
  }

  private boolean isEnjoy()
  {
    return (this.mAdItem != null) && (this.mAdItem.getAdDeliverType() == 2);
  }

  @Override
  public void hide()
  {
    LogUtils.d(this.TAG, "hide(), mEnjoyView=" + this.mEnjoyView);
    if (this.mEnjoyView != null)
    {
      this.mAdItem = null;
      this.mEnjoyView.setVisibility(View.GONE);
      this.mEnjoyTxt.setText(null);
      this.mEnjoyTime.setText(null);
      this.mSpanTime = -1;
      mEnableSkip = false;
      this.mTf = null;
    }
  }

  @Override
  public boolean isEnableSkip(int code)
  {
    LogUtils.d(this.TAG, "isEnableSkip() mEnableSkip=" + mEnableSkip);
    return mEnableSkip;
  }

  @Override
  public void onVideoSizeChanged(int width, int height)
  {
  }

  @Override
  public void setAdItem(AdItem adItem)
  {
    // hide() runs first so the span, skip flag and texts from the previous ad are cleared.
    hide();
    this.mAdItem = adItem;
    // mTime must hold the duration before figureEnjoyTimeSpan reads it. A null item leaves the
    // previous mTime in place.
    if (this.mAdItem != null)
      this.mTime = this.mAdItem.getDuration();
    figureEnjoyTimeSpan();
    init();
  }

  public void setAdStateChangeListener(OnAdStateChangeListener listener)
  {
    this.mAdStateChangeListener = listener;
  }

  @Override
  public void setInvisible()
  {
    if (this.mEnjoyView != null)
      this.mEnjoyView.setVisibility(View.INVISIBLE);
  }

  @Override
  public void setVideoRatio(int ratio)
  {
  }

  @Override
  public void show()
  {
    LogUtils.d(this.TAG, "hide(), mEnjoyView=" + this.mEnjoyView + ",mAdItem=" + this.mAdItem);
    // The view only becomes visible in full screen and only for delivery type 2.
    if ((this.mAdItem == null) || (this.mAdItem.getType() == 10) || 
      (!isEnjoy()) || 
      (this.mEnjoyView == null) || (!this.mIsFullScreen))
      return;
    this.mEnjoyView.setVisibility(View.VISIBLE);
  }

  @Override
  public void switchScreen(boolean isFullScreen, float scale)
  {
    // Leaving full screen uses INVISIBLE rather than GONE.
    this.mIsFullScreen = isFullScreen;
    if (this.mIsFullScreen)
      show();
    else
      setInvisible();
  }

  @Override
  public void updateEnjoyTime(int enjoyTime)
  {
    LogUtils.d(this.TAG, "updateEnjoyTime() enjoytime=" + enjoyTime);
    this.mTime = enjoyTime;
    if (this.mAdItem == null)
      return;
    if (!isEnjoy())
      return;
    // The countdown shows the remaining time minus mSpanTime. With mSpanTime 25, a time of 28
    // shows "3". When mSpanTime is -1, the result is -1, so the skip hint appears at once.
    if ((this.mAdItem.getAdDeliverType() == 2) && (enjoyTime >= 0))
    {
      int countdown = -1;
      if (this.mSpanTime >= 0)
        countdown = enjoyTime - this.mSpanTime;
      LogUtils.d(this.TAG, "updateEnjoyTime() enjoytime=" + countdown + ", mSpanTime=" + this.mSpanTime);
      String skipKey = null;
      // A positive count shows the number and the jump text, and skipping stays disabled.
      if (countdown > 0)
      {
        this.mEnjoyTime.setVisibility(View.VISIBLE);
        this.mEnjoyTime.setText(String.valueOf(countdown));
        this.mEnjoyTxt.setText(AdResourceUtils.getString(this.mContext, R.string.jump_ad));
        return;
      }
      // From 0 down to -3 the skip hint is shown and skipping is enabled. Values below -3 leave
      // the view as it was.
      if ((countdown <= 0) && (countdown >= -3))
      {
        this.mEnjoyTime.setVisibility(View.GONE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        skipKey = this.mAdProfile.getSkipAdText();
        // With no key text from the profile, no hint is built and skipping stays disabled.
        if (StringUtils2.isEmpty(skipKey))
          return;
        skipKey = skipKey.trim();
        // A key text of three or more characters is cut to its first two, so "ABCD" becomes "AB".
        if (skipKey.length() >= 3)
          skipKey = skipKey.substring(0, 2).trim();
        String keyLabel = mContext.getResources().getString(R.string.left_bracket) + skipKey + mContext.getResources().getString(R.string.jian) + mContext.getResources().getString(R.string.right_bracket);
        SpannableString keyText = new SpannableString(keyLabel);
        keyText.setSpan(new ForegroundColorSpan(-5066062), 0, keyLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(mContext.getResources().getString(R.string.an)).append(keyText).append(mContext.getResources().getString(R.string.jump_ad_up));
        this.mEnjoyTxt.setText(builder);
        mEnableSkip = true;
      }
    }
  }
}
