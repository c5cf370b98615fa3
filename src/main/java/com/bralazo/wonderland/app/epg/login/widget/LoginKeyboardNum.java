/*
 * Lays out a numeric keypad of ten digit keys plus clear and delete keys, and turns D-pad confirm
 * presses on them into LoginListener callbacks. Focus on every key scales it up, and right from
 * the clear and delete keys wraps into digit 0. Two flags set by isFocusCanDown and isFocusCanUp
 * decide whether focus may leave the keypad from its bottom and top keys. When a flag is false,
 * those keys hold focus on themselves and onKey shakes them instead. Callers supply the listener
 * and pick initial focus through the setters.
 */
package com.bralazo.wonderland.app.epg.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist4.utils.AnimationUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.login.LoginListener;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

public class LoginKeyboardNum
  extends RelativeLayout
  implements View.OnFocusChangeListener, View.OnKeyListener
{
  /**
   * Both flags start false, but no up or down focus ids are set until isFocusCanDown or
   * isFocusCanUp runs, so calling each once after construction makes the focus lock match what
   * onKey checks.
   */
  boolean canFocusDown = false;
  boolean canFocusUp = false;
  private TextView digit0;
  private TextView digit1;
  private TextView digit2;
  private TextView digit3;
  private TextView digit4;
  private TextView digit5;
  private TextView digit6;
  private TextView digit7;
  private TextView digit8;
  private TextView digit9;
  private TextView deleteKey;
  private TextView clearKey;
  private Context context;
  private LoginListener listener;
  
  public LoginKeyboardNum(Context context)
  {
    super(context);
    initView(context);
  }
  
  public LoginKeyboardNum(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView(context);
  }
  
  public LoginKeyboardNum(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initView(context);
  }
  
  private void initView(Context context)
  {
    this.context = context;
    inflate(context, R.layout.epg_view_login_keyboard_num, this);
    this.digit0 = ((TextView)findViewById(R.id.txt_0));
    this.digit1 = ((TextView)findViewById(R.id.txt_1));
    this.digit2 = ((TextView)findViewById(R.id.txt_2));
    this.digit3 = ((TextView)findViewById(R.id.txt_3));
    this.digit4 = ((TextView)findViewById(R.id.txt_4));
    this.digit5 = ((TextView)findViewById(R.id.txt_5));
    this.digit6 = ((TextView)findViewById(R.id.txt_6));
    this.digit7 = ((TextView)findViewById(R.id.txt_7));
    this.digit8 = ((TextView)findViewById(R.id.txt_8));
    this.digit9 = ((TextView)findViewById(R.id.txt_9));
    this.deleteKey = ((TextView)findViewById(R.id.txt_delete));
    this.clearKey = ((TextView)findViewById(R.id.txt_clear));
    // All twelve keys share this view as focus and key listener, and onKey tells them apart by id.
    this.digit0.setOnFocusChangeListener(this);
    this.digit1.setOnFocusChangeListener(this);
    this.digit2.setOnFocusChangeListener(this);
    this.digit3.setOnFocusChangeListener(this);
    this.digit4.setOnFocusChangeListener(this);
    this.digit5.setOnFocusChangeListener(this);
    this.digit6.setOnFocusChangeListener(this);
    this.digit7.setOnFocusChangeListener(this);
    this.digit8.setOnFocusChangeListener(this);
    this.digit9.setOnFocusChangeListener(this);
    this.deleteKey.setOnFocusChangeListener(this);
    this.clearKey.setOnFocusChangeListener(this);
    // Right from clear or delete lands on digit 0, and left from digit 0 lands on clear, so these
    // edges wrap inside the keypad instead of using default focus search.
    this.clearKey.setNextFocusRightId(this.digit0.getId());
    this.deleteKey.setNextFocusRightId(this.digit0.getId());
    this.digit0.setNextFocusLeftId(this.clearKey.getId());
    this.digit0.setOnKeyListener(this);
    this.digit1.setOnKeyListener(this);
    this.digit2.setOnKeyListener(this);
    this.digit3.setOnKeyListener(this);
    this.digit4.setOnKeyListener(this);
    this.digit5.setOnKeyListener(this);
    this.digit6.setOnKeyListener(this);
    this.clearKey.setOnKeyListener(this);
    this.digit7.setOnKeyListener(this);
    this.digit8.setOnKeyListener(this);
    this.digit9.setOnKeyListener(this);
    this.deleteKey.setOnKeyListener(this);
    
    setClipToPadding(false);
    setClipChildren(false);
  }
  
  /**
   * The bottom-edge keys are digits 0, 7, 8, 9 and delete, the same set onKey shakes on DPAD_DOWN.
   * True sets View.NO_ID (-1) so default search may move focus out; false points each key's down
   * target at itself so focus stays.
   */
  public void isFocusCanDown(boolean focusCanDown)
  {
    this.canFocusDown = focusCanDown;
    if (this.canFocusDown)
    {
      this.digit0.setNextFocusDownId(-1);
      this.digit7.setNextFocusDownId(-1);
      this.digit8.setNextFocusDownId(-1);
      this.digit9.setNextFocusDownId(-1);
      this.deleteKey.setNextFocusDownId(-1);
    }
    else
    {
      this.digit0.setNextFocusDownId(this.digit0.getId());
      this.digit7.setNextFocusDownId(this.digit7.getId());
      this.digit8.setNextFocusDownId(this.digit8.getId());
      this.digit9.setNextFocusDownId(this.digit9.getId());
      this.deleteKey.setNextFocusDownId(this.deleteKey.getId());
    }
  }
  
  /**
   * Same scheme for the top edge, with digits 0 to 3 and clear; these match the ids onKey shakes
   * on DPAD_UP.
   */
  public void isFocusCanUp(boolean focusCanUp)
  {
    this.canFocusUp = focusCanUp;
    if (this.canFocusUp)
    {
      this.digit0.setNextFocusUpId(-1);
      this.digit1.setNextFocusUpId(-1);
      this.digit2.setNextFocusUpId(-1);
      this.digit3.setNextFocusUpId(-1);
      this.clearKey.setNextFocusUpId(-1);
    }
    else
    {
      this.digit0.setNextFocusUpId(this.digit0.getId());
      this.digit1.setNextFocusUpId(this.digit1.getId());
      this.digit2.setNextFocusUpId(this.digit2.getId());
      this.digit3.setNextFocusUpId(this.digit3.getId());
      this.clearKey.setNextFocusUpId(this.clearKey.getId());
    }
  }
  
  public void onFocusChange(View view, boolean hasFocus)
  {
    ViewAnimations.scaleAnimate(view, hasFocus, 1.1F, 200);
  }
  
  /**
   * Handles key-down only. A shake and a confirm can never come from the same event, because their
   * key codes are disjoint. Every key-down is logged.
   */
  public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
  {
    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
    {
      int id = view.getId();
      // Shakes only when the flag forbids leaving and the key is on that edge; once
      // isFocusCanUp(false) has run, the key also keeps focus through its self-pointing up target.
      if ((!this.canFocusUp) && ((id == R.id.txt_0) || (id == R.id.txt_1) || (id == R.id.txt_2) || (id == R.id.txt_3) || (id == R.id.txt_clear)) && (keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
        AnimationUtils.shakeAnimation(this.context, view, 33);
      }
      if ((!this.canFocusDown) && ((id == R.id.txt_0) || (id == R.id.txt_7) || (id == R.id.txt_8) || (id == R.id.txt_9) || (id == R.id.txt_delete)) && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
        AnimationUtils.shakeAnimation(this.context, view, 130);
      }
      LogUtils.d("test", new Object[] { ">>>>> keyCode = ", Integer.valueOf(keyCode) });
      if ((this.listener != null) && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)))
      {
        ViewAnimations.playClickScale(view);
        // Delete and clear are TextViews too, so testing their ids before the TextView fallback
        // leaves only the digits reaching onError with their displayed text.
        if (id == R.id.txt_delete) {
          this.listener.onDismiss();
        } else if (id == R.id.txt_clear) {
          this.listener.clear();
        } else if ((view instanceof TextView)) {
          this.listener.onError(((TextView)view).getText().toString());
        }
      }
    }
    // Returning false lets the framework carry on with default handling, including the focus move
    // that the next-focus ids steer.
    return false;
  }
  
  /**
   * Initial focus goes to digit 5, while setNum1Focus offers digit 1 instead; both skip when the
   * layout lacks the key.
   */
  public void setDefaultFocus()
  {
    if (this.digit5 != null) {
      this.digit5.requestFocus();
    }
  }
  
  /**
   * Replaces any earlier listener; with null, confirm presses neither animate nor call back.
   */
  public void setLoginKeyboardListenter(LoginListener listener)
  {
    this.listener = listener;
  }
  
  public void setNum1Focus()
  {
    if (this.digit1 != null) {
      this.digit1.requestFocus();
    }
  }
}
