/*
 * Fans player, ad and key events out to the ad presenters that GalaAdView registers, and keeps the
 * corner, common, inner common and pause ads from drawing over one another. Each add method stores
 * a typed reference, appends the presenter to mAdPresenters and wires listeners, so every
 * broadcast method walks that list in registration order. Visibility callbacks from the common and
 * pause overlays recompute rectangle overlaps and call notifyHide or notifyShow on the other ads.
 * Those callbacks dereference all four typed presenters, so all four must be registered before any
 * overlay changes visibility. Naming ads are requested through a NamingAdController whose fetcher
 * calls back into AdManager.
 */
package com.norlelor.video.player.ads;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.ext.player.AdManager;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.INamingAdDataProvider;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.player.ui.INamingAdFetcher;
import com.norlelor.video.player.ui.ad.IAdContainer;
import com.norlelor.video.player.ui.ad.OnOverlayVisibilityChangedListener;
import com.norlelor.video.player.ui.ad.wholeconner.IOverlappedListener;
import com.norlelor.video.player.ui.ad.wholeconner.IWholeConnerAdPresenter;
import com.norlelor.video.player.ui.trunkad.NamingAdController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GalaAdPresenter
  implements IAdPresenter
{
  /**
   * Static but assigned in the constructor from hashCode, so every new presenter overwrites it and
   * logs carry the tag of the most recently built instance.
   */
  private static String TAG;
  /**
   * Every registered presenter, in registration order. The broadcast methods iterate it, and
   * clearObserver empties it while leaving the typed fields below untouched.
   */
  private List<IAdPresenter> mAdPresenters;
  private CommonAdPresenter mCommonAdPresenter;
  private GalaAdView mGalaAdView;
  private CommonAdPresenter mInnerCommonAdPresenter;
  /**
   * Given to both common presenters. It answers whether the pause ad's area overlaps the rectangle
   * the caller passes in.
   */
  IOverlappedListener mCommonOverlappedListener = new IOverlappedListener()
  {
    public boolean isOverlapped(Rect rect)
    {
      return GalaAdPresenter.this.mPauseAdPresenter.isOverLapped(rect);
    }
  };
  /**
   * Shared by the common and inner common presenters. When either one goes away, the corner ad is
   * told to show without any overlap check. When either one appears, needHideWholeCornerAd decides
   * from all current overlaps.
   */
  OnOverlayVisibilityChangedListener mOnComonOverlayAdVisibilityChangedListener = new OnOverlayVisibilityChangedListener()
  {
    public void onGone()
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d(GalaAdPresenter.TAG, "mOnComonOverlayAdVisibilityChangedListener.onGone()");
      }
      GalaAdPresenter.this.mWholeConnerAdPresenter.notifyShow();
    }

    public void onVisible()
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d(GalaAdPresenter.TAG, "mOnComonOverlayAdVisibilityChangedListener.onVisible()");
      }
      GalaAdPresenter.this.needHideWholeCornerAd();
    }
  };
  /**
   * When the pause ad disappears, both common ads are told to show and the corner ad is then
   * re-evaluated. When it appears, each common ad is hidden only if its rectangle overlaps the
   * pause area, so a common ad that does not overlap stays visible. The corner ad is checked last,
   * after the common ads have changed state.
   */
  OnOverlayVisibilityChangedListener mOnPauseAdOverlayVisibilityChangedListener = new OnOverlayVisibilityChangedListener()
  {
    public void onGone()
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d(GalaAdPresenter.TAG, "mOnPauseAdOverlayVisibilityChangedListener.onGone()");
      }
      GalaAdPresenter.this.mInnerCommonAdPresenter.notifyShow();
      GalaAdPresenter.this.mCommonAdPresenter.notifyShow();
      GalaAdPresenter.this.needHideWholeCornerAd();
    }

    public void onVisible()
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d(GalaAdPresenter.TAG, "mOnPauseAdOverlayVisibilityChangedListener.onVisible()");
      }
      if (GalaAdPresenter.this.isCommonAndPausedOverlapped(GalaAdPresenter.this.mInnerCommonAdPresenter, GalaAdPresenter.this.mPauseAdPresenter)) {
        GalaAdPresenter.this.mInnerCommonAdPresenter.notifyHide();
      }
      if (GalaAdPresenter.this.isCommonAndPausedOverlapped(GalaAdPresenter.this.mCommonAdPresenter, GalaAdPresenter.this.mPauseAdPresenter)) {
        GalaAdPresenter.this.mCommonAdPresenter.notifyHide();
      }
      GalaAdPresenter.this.needHideWholeCornerAd();
    }
  };
  private PauseAdPresenter mPauseAdPresenter;
  private IWholeConnerAdPresenter mWholeConnerAdPresenter;
  private NamingAdController mPageController;
  /**
   * Given to the corner presenter. It does not use the rect argument; it tests the corner
   * presenter's own rectangle against the common, inner common and pause areas, and the || chain
   * stops at the first overlap it finds.
   */
  IOverlappedListener mWholeConnerOverlappedListener = new IOverlappedListener()
  {
    public boolean isOverlapped(Rect rect)
    {
      return (GalaAdPresenter.this.isAdArearOverlapped(GalaAdPresenter.this.mCommonAdPresenter, GalaAdPresenter.this.mWholeConnerAdPresenter)) || (GalaAdPresenter.this.isAdArearOverlapped(GalaAdPresenter.this.mInnerCommonAdPresenter, GalaAdPresenter.this.mWholeConnerAdPresenter)) || (GalaAdPresenter.this.isAdArearOverlapped(GalaAdPresenter.this.mPauseAdPresenter, GalaAdPresenter.this.mWholeConnerAdPresenter));
    }
  };

  /**
   * Package-private constructor, called by GalaAdView, which then registers the child presenters.
   * The fetcher handed to the naming controller routes its requests to doRequestNamingAd and from
   * there to AdManager.
   */
  GalaAdPresenter(GalaAdView galaAdView)
  {
    TAG = "GalaAdPresenter@" + hashCode();
    this.mGalaAdView = galaAdView;
    this.mAdPresenters = new ArrayList();
    this.mPageController = new NamingAdController(galaAdView.getContext());
    this.mPageController.setAdFetcher(new INamingAdFetcher()
    {
      public void requestNamingAd(int type)
      {
        GalaAdPresenter.this.doRequestNamingAd(type);
      }
    });
  }

  private void clearBaseAd()
  {
    this.mPageController.clearAd();
  }

  private void doRequestNamingAd(int type) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "doRequestNamingAd  type = " + type);
    }

    AdManager.getInstance().requestNamingAd(type);
  }

  /**
   * Asks the container whether the corner presenter's current rectangle falls inside or across its
   * area.
   */
  private boolean isAdArearOverlapped(IAdContainer container, IWholeConnerAdPresenter cornerPresenter) {
    boolean overlapped = container.isOverLapped(cornerPresenter.getRect());
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "isAdArearOverlapped():uplayerContainer" + container + " , cornerContainer:" + cornerPresenter + " isOverLapped:" + overlapped);
    }
    return overlapped;
  }

  /**
   * Note the direction: the pause container tests the common container's rectangle, not the other
   * way round.
   */
  private boolean isCommonAndPausedOverlapped(IAdContainer commonContainer, IAdContainer pauseContainer)
  {
    boolean overlapped = pauseContainer.isOverLapped(commonContainer.getRect());
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "isCommonAndPausedOverlapped():common" + commonContainer + " , pause:" + pauseContainer + " isOverLapped:" + overlapped);
    }
    return overlapped;
  }

  /**
   * All three overlaps are computed before any decision so that each can be logged. Any single
   * overlap hides the corner ad; for example, a pause overlap alone hides it even when neither
   * common ad overlaps. With no overlap the corner ad is told to show.
   */
  private void needHideWholeCornerAd() {
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "needHideWholeCornerAd>>>>>");
    }
    boolean commonOverlapped = isAdArearOverlapped(this.mCommonAdPresenter, this.mWholeConnerAdPresenter);
    boolean innerCommonOverlapped = isAdArearOverlapped(this.mInnerCommonAdPresenter, this.mWholeConnerAdPresenter);
    boolean pauseOverlapped = isAdArearOverlapped(this.mPauseAdPresenter, this.mWholeConnerAdPresenter);
    boolean needHide = (commonOverlapped) || (pauseOverlapped) || (innerCommonOverlapped);
    if (needHide) {
      this.mWholeConnerAdPresenter.notifyHide();
    } else {
      this.mWholeConnerAdPresenter.notifyShow();
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "needHideWholeCornerAd:" + needHide + " , isCommonOverlapped:" + commonOverlapped + " isPauseOverlapped:" + pauseOverlapped + " isInnerCommonOverlapped:" + innerCommonOverlapped);
    }
    if (LogUtils.mIsDebug)
      LogUtils.d(TAG, "needHideWholeCornerAd<<<<<");
  }

  /**
   * Each add method replaces its typed reference but appends to mAdPresenters. Calling it twice
   * without clearObserver therefore leaves both presenters in the broadcast list.
   */
  void addCommonAdPresenter(CommonAdPresenter commonAdPresenter) {
    this.mCommonAdPresenter = commonAdPresenter;
    addPresenterObserver(commonAdPresenter);
    this.mCommonAdPresenter.setOnOverlayVisibilityChangedListener(this.mOnComonOverlayAdVisibilityChangedListener);
    this.mCommonAdPresenter.setOverlappedListener(this.mCommonOverlappedListener);
  }

  void addInnerCommonAdPresenter(CommonAdPresenter innerCommonAdPresenter) {
    this.mInnerCommonAdPresenter = innerCommonAdPresenter;
    addPresenterObserver(innerCommonAdPresenter);
    this.mInnerCommonAdPresenter.setOnOverlayVisibilityChangedListener(this.mOnComonOverlayAdVisibilityChangedListener);
    this.mInnerCommonAdPresenter.setOverlappedListener(this.mCommonOverlappedListener);
  }

  /**
   * Unlike the common presenters, the pause presenter gets a visibility listener but no overlap
   * listener.
   */
  void addPauseAdPresenter(PauseAdPresenter pauseAdPresenter) {
    this.mPauseAdPresenter = pauseAdPresenter;
    addPresenterObserver(pauseAdPresenter);
    this.mPauseAdPresenter.setOnOverlayVisibilityChangedListener(this.mOnPauseAdOverlayVisibilityChangedListener);
  }

  void addPresenterObserver(IAdPresenter presenter) {
    this.mAdPresenters.add(presenter);
  }

  void addWholeConnerAdPresenter(IWholeConnerAdPresenter wholeConnerAdPresenter) {
    this.mWholeConnerAdPresenter = wholeConnerAdPresenter;
    addPresenterObserver(wholeConnerAdPresenter);
    this.mWholeConnerAdPresenter.setOverlappedListener(this.mWholeConnerOverlappedListener);
  }

  void clearObserver()
  {
    this.mAdPresenters.clear();
  }

  /**
   * Uses |= rather than ||, so every presenter receives the event even after one has reported it
   * handled. The result is true if any presenter returned true.
   */
  public boolean dispatchAdEvent(int event) {
    if (LogUtils.mIsDebug) {
      LogUtils.d(TAG, "dispatchAdEvent(" + event + ")");
    }
    boolean handled = false;
    Iterator iterator = this.mAdPresenters.iterator();
    while (iterator.hasNext()) {
      handled |= ((IAdPresenter)iterator.next()).dispatchAdEvent(event);
    }

    return handled;
  }

  /**
   * Fans out the same way as dispatchAdEvent, so no presenter can consume the key event before the
   * others see it.
   */
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    boolean handled = false;
    Iterator iterator = this.mAdPresenters.iterator();
    while (iterator.hasNext()) {
      handled |= ((IAdPresenter)iterator.next()).dispatchKeyEvent(event);
    }

    return handled;
  }

  public View getAdView()
  {
    return this.mGalaAdView;
  }

  /**
   * Always returns null; the child presenters are not consulted.
   */
  public String getAdInfo(IMediaPlayer player, int type, Object info)
  {
    return null;
  }

  /**
   * Reads the paster view's jump-image value through GalaAdView.getShowThroughType. The result is
   * a one-element list, or null when that view is absent.
   */
  public List<Integer> getClickThroughAdType() {
    return this.mGalaAdView.getShowThroughType();
  }

  public List<Integer> getShownAdType()
  {
    return this.mGalaAdView.getShownAdType();
  }

  /**
   * Event 4 also clears the naming ad here and counts as handled, but it is still forwarded to
   * every presenter. The result is true if this step or any presenter handled the event.
   */
  public boolean handleTrunkAdEvent(int event, Object data) {
    boolean handled = false;

    switch (event) {
    case 4:
      clearBaseAd();
      handled = true;
      break;
    default:
      break;
    }

    boolean result = handled;
    Iterator iterator = this.mAdPresenters.iterator();
    while (iterator.hasNext()) {
      result |= ((IAdPresenter)iterator.next()).handleTrunkAdEvent(event, data);
    }

    return result;
  }

  public void onAdEnd(IMediaPlayer player, IMedia media, int type)
  {
    Iterator iterator = this.mAdPresenters.iterator();
    while (iterator.hasNext())
      ((IAdPresenter)iterator.next()).onAdEnd(player, media, type);
  }

  /**
   * An info of type 100 that carries an AdItem whose own type is 8 is also handed to the naming
   * controller. Every info, including that one, is then forwarded to all presenters.
   */
  public void onAdInfo(IMediaPlayer player, int type, Object info)
  {
    if ((type == 100) && ((info instanceof AdItem))) {
      AdItem adItem = (AdItem)info;
      if ((adItem != null) && (adItem.getType() == 8)) {
        this.mPageController.setAdData(adItem);
      }
    }
    Iterator iterator = this.mAdPresenters.iterator();
    while (iterator.hasNext())
      ((IAdPresenter)iterator.next()).onAdInfo(player, type, info);
  }

  /**
   * Ad pause and resume are not forwarded to the child presenters.
   */
  public void onAdPaused(IMediaPlayer player, IMedia media)
  {
  }

  public void onAdResumed(IMediaPlayer player, IMedia media)
  {
  }

  public void onAdStarted(IMediaPlayer player, IMedia media, int type, boolean flag)
  {
    Iterator iterator = this.mAdPresenters.iterator();
    while (iterator.hasNext())
      ((IAdPresenter)iterator.next()).onAdStarted(player, media, type, flag);
  }

  public void onCompleted(IMediaPlayer player, IMedia media)
  {
    Iterator iterator = this.mAdPresenters.iterator();
    while (iterator.hasNext())
      ((IAdPresenter)iterator.next()).onCompleted(player, media);
  }

  /**
   * Forwards the error to every presenter, ignores their results and always returns false.
   */
  public boolean onError(IMediaPlayer player, IMedia media, ISdkError error)
  {
    Iterator iterator = this.mAdPresenters.iterator();
    while (iterator.hasNext())
      ((IAdPresenter)iterator.next()).onError(player, media, error);
    return false;
  }

  public void onPaused(IMediaPlayer player, IMedia media)
  {
    Iterator iterator = this.mAdPresenters.iterator();
    while (iterator.hasNext())
      ((IAdPresenter)iterator.next()).onPaused(player, media);
  }

  public void onPrepared(IMediaPlayer player, IMedia media)
  {
    Iterator iterator = this.mAdPresenters.iterator();
    while (iterator.hasNext())
      ((IAdPresenter)iterator.next()).onPrepared(player, media);
  }

  public void onPreparing(IMediaPlayer player, IMedia media)
  {
    Iterator iterator = this.mAdPresenters.iterator();
    while (iterator.hasNext())
      ((IAdPresenter)iterator.next()).onPreparing(player, media);
  }

  public void onSleeped(IMediaPlayer player, IMedia media)
  {
    Iterator iterator = this.mAdPresenters.iterator();
    while (iterator.hasNext())
      ((IAdPresenter)iterator.next()).onSleeped(player, media);
  }

  public void onStarted(IMediaPlayer player, IMedia media, boolean flag)
  {
    Iterator iterator = this.mAdPresenters.iterator();
    while (iterator.hasNext())
      ((IAdPresenter)iterator.next()).onStarted(player, media, flag);
  }

  public void onStopped(IMediaPlayer player, IMedia media)
  {
    Iterator iterator = this.mAdPresenters.iterator();
    while (iterator.hasNext())
      ((IAdPresenter)iterator.next()).onStopped(player, media);
  }

  public void onStopping(IMediaPlayer player, IMedia media)
  {
    Iterator iterator = this.mAdPresenters.iterator();
    while (iterator.hasNext())
      ((IAdPresenter)iterator.next()).onStopping(player, media);
  }

  public void onWakeuped(IMediaPlayer player, IMedia media)
  {
    Iterator iterator = this.mAdPresenters.iterator();
    while (iterator.hasNext())
      ((IAdPresenter)iterator.next()).onWakeuped(player, media);
  }

  /**
   * Hides the overlay views with ids 21, 22, 23 and 13 and drops their callbacks before releasing
   * each child presenter. mAdPresenters keeps its entries; emptying it is left to clearObserver.
   */
  public void release() {
    PlayerViewController.getInstance().hide(21);
    PlayerViewController.getInstance().hide(22);
    PlayerViewController.getInstance().hide(23);
    PlayerViewController.getInstance().hide(13);
    PlayerViewController.getInstance().cleanViewCallBack(21);
    PlayerViewController.getInstance().cleanViewCallBack(22);
    PlayerViewController.getInstance().cleanViewCallBack(23);
    PlayerViewController.getInstance().cleanViewCallBack(13);
    Iterator iterator = this.mAdPresenters.iterator();
    while (iterator.hasNext())
      ((IAdPresenter)iterator.next()).release();
  }

  public void requestNamingAd(int type, INamingAdDataProvider provider)
  {
    this.mPageController.requestAd(type, provider);
  }

  /**
   * The listener reaches only the presenters registered at the time of the call; a presenter added
   * later does not receive it.
   */
  public void setAdEventListener(IAdController.AdEventListener listener)
  {
    Iterator iterator = this.mAdPresenters.iterator();
    while (iterator.hasNext())
      ((IAdPresenter)iterator.next()).setAdEventListener(listener);
  }

  /**
   * When GalaAdView.switchScreen is the caller, zoomRatio has already been forced to 1.0 or
   * resolved from -1.
   */
  public void switchScreen(boolean isFullScreen, float zoomRatio)
  {
    Iterator iterator = this.mAdPresenters.iterator();
    while (iterator.hasNext())
      ((IAdPresenter)iterator.next()).switchScreen(isFullScreen, zoomRatio);
  }
}
