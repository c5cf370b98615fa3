/*
 * Starts view animations: a vertical slide with an optional fade, plain fades, a two-axis scale
 * and a cyclic shake. The bottomViewAnimation overloads all lead to the six-argument version; the
 * shorter ones pass a null listener and keep the fade on. A running shake is stored as the view's
 * tag, so a second call made while it runs returns at once, and the shake's end listener clears
 * the tag again. Hiding only animates and never changes the view's visibility.
 */
package com.norlelor.video.player.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationUtil
{
  /**
   * Passes no listener on, so the view still fades as it slides.
   */
  public static void bottomViewAnimation(View view, boolean isShow, int duration, float fromY)
  {
    bottomViewAnimation(view, isShow, duration, fromY, null);
  }

  public static void bottomViewAnimation(View view, boolean isShow, int duration, float fromY, Animation.AnimationListener listener)
  {
    if (view == null) {
      return;
    }

    bottomViewAnimation(view, isShow, true, duration, fromY, listener);
  }

  /**
   * Builds one AnimationSet whose children share its interpolator (the true argument) and
   * duration. With isShow false and fromY 1.0, the view moves from its place down one full height
   * while fading from 1 to 0, and stays VISIBLE afterwards; a caller wanting it gone must do that
   * in the listener.
   */
  public static void bottomViewAnimation(View view, boolean isShow, boolean isNeedAlpha, int duration, float fromY, Animation.AnimationListener listener)
  {
    if (view == null) {
      return;
    }

    AnimationSet animationSet = new AnimationSet(true);
    Object translateAnimation = null;
    AlphaAnimation alphaAnimation = null;

    if (isShow)
    {
      // Set before the animation starts so that a view that was GONE or INVISIBLE is drawn while
      // it slides in.
      view.setVisibility(View.VISIBLE);
      // With fromY 1.0 the view starts one full height below its place and ends at 0.
      translateAnimation = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0.0F, 
        Animation.RELATIVE_TO_SELF, 0.0F, 
        Animation.RELATIVE_TO_SELF, fromY, 
        Animation.RELATIVE_TO_SELF, 0.0F);
      if (isNeedAlpha) {
        alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
      }
    }
    else
    {
      // The reverse of the show path: the view starts at its place and ends fromY of its own
      // height away.
      translateAnimation = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0.0F, 
        Animation.RELATIVE_TO_SELF, 0.0F, 
        Animation.RELATIVE_TO_SELF, 0.0F, 
        Animation.RELATIVE_TO_SELF, fromY);
      if (isNeedAlpha) {
        alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
      }
    }
    // A duration set on the set applies to every child added to it, so both the slide and the fade
    // last the same time.
    animationSet.setDuration(duration);
    animationSet.addAnimation((Animation)translateAnimation);
    // alphaAnimation is only built when isNeedAlpha is true, so this guard keeps a null out of the
    // set.
    if (isNeedAlpha) {
      animationSet.addAnimation(alphaAnimation);
    }
    if (listener != null) {
      animationSet.setAnimationListener(listener);
    }
    view.startAnimation(animationSet);
  }

  /**
   * Fades from fromAlpha up to fully opaque. The view must not be null, because it is used with no
   * check.
   */
  public static void fadeInAnimation(View view, float fromAlpha, int duration, Animation.AnimationListener listener)
  {
    AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, 1.0F);
    alphaAnimation.setDuration(duration);
    if (listener != null) {
      alphaAnimation.setAnimationListener(listener);
    }
    view.startAnimation(alphaAnimation);
  }

  /**
   * Fades from fromAlpha down to fully transparent. The view is left VISIBLE at its layout alpha
   * once the animation ends.
   */
  public static void fadeOutAnimation(View view, float fromAlpha, int duration, Animation.AnimationListener listener)
  {
    AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, 0.0F);
    alphaAnimation.setDuration(duration);
    if (listener != null) {
      alphaAnimation.setAnimationListener(listener);
    }
    view.startAnimation(alphaAnimation);
  }

  public static void scaleAnimation(final View view, float fromScale, float toScale, long duration)
  {
    scaleAnimation(view, fromScale, toScale, duration, null);
  }

  /**
   * Animates scaleX and scaleY together from fromScale to toScale over duration milliseconds. For
   * example, 1.0 to 1.2 grows the view by 20% about its pivot. Only the end event is forwarded to
   * the callback.
   */
  public static void scaleAnimation(final View view, float fromScale, float toScale, long duration, final AnimationUtil.AnimationCallback callback)
  {
    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "scaleX", new float[] { fromScale, toScale });
    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", new float[] { fromScale, toScale });
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(duration);
    animatorSet.playTogether(new Animator[] { objectAnimator1, objectAnimator2 });
    animatorSet.addListener(new AnimatorListenerAdapter()
    {
      public void onAnimationEnd(Animator animation)
      {
        // The callback is optional; a null one simply gets no notice.
        if (callback != null)
          callback.onAnimationEnd();
      }
    });
    animatorSet.start();
  }

  /**
   * distance is an absolute pixel offset. CycleInterpolator(cycles) swings the offset as a sine,
   * so with cycles 3 the view moves to +distance and −distance three times and ends back at 0.
   */
  public static void shakeAnimation(Context context, final View view, int direction, long duration, float cycles, float distance)
  {
    // the running shake is kept as the view's tag
    if (view.getTag() instanceof TranslateAnimation) {
      return;
    }

    Object translateAnimation = null;
    // Up and down give a vertical shake. Any other direction shakes horizontally.
    if ((direction == View.FOCUS_UP) || (direction == View.FOCUS_DOWN)) {
      translateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, distance);
    } else {
      translateAnimation = new TranslateAnimation(0.0F, distance, 0.0F, 0.0F);
    }
    // Stored before the animation starts so that the guard above already sees it. Any tag the view
    // held before is overwritten.
    view.setTag(translateAnimation);
    ((TranslateAnimation)translateAnimation).setDuration(duration);
    ((TranslateAnimation)translateAnimation).setInterpolator(new CycleInterpolator(cycles));
    ((TranslateAnimation)translateAnimation).setAnimationListener(new Animation.AnimationListener()
    {
      public void onAnimationEnd(Animation animation)
      {
        // Clearing the tag lets the next shake call run.
        if (view != null)
        {
          view.setTag(null);
          view.setTag(null);
        }
      }

      public void onAnimationRepeat(Animation animation)
      {
      }

      public void onAnimationStart(Animation animation)
      {
      }
    });
    view.startAnimation((Animation)translateAnimation);
  }

  /**
   * Lets scaleAnimation callers learn when the animation ends.
   */
  public static abstract interface AnimationCallback
  {
    public abstract void onAnimationCancel();

    public abstract void onAnimationEnd();
  }
}
