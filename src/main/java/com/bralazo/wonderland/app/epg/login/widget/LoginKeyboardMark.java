/*
 * Lays out a 4 by 8 grid of key text views plus two extra keys, an image key and a delete key, and
 * turns D-pad confirm presses on them into LoginListener callbacks. initView inflates the layout
 * and sizes every grid key. It registers this view as both key and focus listener on all 34 keys,
 * and rewires a few left and right focus targets so the two extra keys join the grid's edges.
 * Focused keys scale up, and a confirm press plays a click animation before calling the listener,
 * which is set separately through setLoginKeyboardListenter.
 */
package com.bralazo.wonderland.app.epg.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist4.utils.AnimationUtils;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.login.LoginListener;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

public class LoginKeyboardMark
  extends RelativeLayout
  implements View.OnFocusChangeListener, View.OnKeyListener
{
  /**
   * Grid keys are named by row and column as in their txt_row_col ids; rows 1 to 3 and row 4
   * differ only in the height they are given.
   */
  private TextView keyRow1Col1;
  private TextView keyRow1Col2;
  private TextView keyRow1Col3;
  private TextView keyRow1Col4;
  private TextView keyRow1Col5;
  private TextView keyRow1Col6;
  private TextView keyRow1Col7;
  private TextView keyRow1Col8;
  private TextView keyRow2Col1;
  private TextView keyRow2Col2;
  private TextView keyRow2Col3;
  private TextView keyRow2Col4;
  private TextView keyRow2Col5;
  private TextView keyRow2Col6;
  private TextView keyRow2Col7;
  private TextView keyRow2Col8;
  private TextView keyRow3Col1;
  private TextView keyRow3Col2;
  private TextView keyRow3Col3;
  private TextView keyRow3Col4;
  private TextView keyRow3Col5;
  private TextView keyRow3Col6;
  private TextView keyRow3Col7;
  private TextView keyRow3Col8;
  private TextView keyRow4Col1;
  private TextView keyRow4Col2;
  private TextView keyRow4Col3;
  private TextView keyRow4Col4;
  private TextView keyRow4Col5;
  private TextView keyRow4Col6;
  private TextView keyRow4Col7;
  private TextView keyRow4Col8;
  /**
   * Extra key outside the grid; a confirm on it calls listener.onSuccess, and setDefaultFocus
   * gives it the initial focus.
   */
  private ImageView abcImage;
  /**
   * Extra key outside the grid; a confirm on it calls listener.onDismiss, matched in onKey by its
   * txt_delete id.
   */
  private TextView deleteKey;
  private Context context;
  /**
   * Null until setLoginKeyboardListenter is called, and passing null later clears it again.
   */
  private LoginListener listener;
  
  public LoginKeyboardMark(Context context)
  {
    super(context);
    initView(context);
  }
  
  public LoginKeyboardMark(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView(context);
  }
  
  public LoginKeyboardMark(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initView(context);
  }
  
  /**
   * Every field is read from the inflated layout, so the setup steps below depend on the layout
   * supplying each id; a missing one leaves a null field and the listener calls on it throw.
   */
  private void initView(Context context)
  {
    this.context = context;
    // Inflating with this as root attaches the layout's children directly under this
    // RelativeLayout, so findViewById below searches them.
    inflate(context, R.layout.epg_view_login_keyboard_mark, this);
    this.keyRow1Col1 = ((TextView)findViewById(R.id.txt_1_1));
    this.keyRow1Col2 = ((TextView)findViewById(R.id.txt_1_2));
    this.keyRow1Col3 = ((TextView)findViewById(R.id.txt_1_3));
    this.keyRow1Col4 = ((TextView)findViewById(R.id.txt_1_4));
    this.keyRow1Col5 = ((TextView)findViewById(R.id.txt_1_5));
    this.keyRow1Col6 = ((TextView)findViewById(R.id.txt_1_6));
    this.keyRow1Col7 = ((TextView)findViewById(R.id.txt_1_7));
    this.keyRow1Col8 = ((TextView)findViewById(R.id.txt_1_8));
    
    this.keyRow2Col1 = ((TextView)findViewById(R.id.txt_2_1));
    this.keyRow2Col2 = ((TextView)findViewById(R.id.txt_2_2));
    this.keyRow2Col3 = ((TextView)findViewById(R.id.txt_2_3));
    this.keyRow2Col4 = ((TextView)findViewById(R.id.txt_2_4));
    this.keyRow2Col5 = ((TextView)findViewById(R.id.txt_2_5));
    this.keyRow2Col6 = ((TextView)findViewById(R.id.txt_2_6));
    this.keyRow2Col7 = ((TextView)findViewById(R.id.txt_2_7));
    this.keyRow2Col8 = ((TextView)findViewById(R.id.txt_2_8));
    
    this.keyRow3Col1 = ((TextView)findViewById(R.id.txt_3_1));
    this.keyRow3Col2 = ((TextView)findViewById(R.id.txt_3_2));
    this.keyRow3Col3 = ((TextView)findViewById(R.id.txt_3_3));
    this.keyRow3Col4 = ((TextView)findViewById(R.id.txt_3_4));
    this.keyRow3Col5 = ((TextView)findViewById(R.id.txt_3_5));
    this.keyRow3Col6 = ((TextView)findViewById(R.id.txt_3_6));
    this.keyRow3Col7 = ((TextView)findViewById(R.id.txt_3_7));
    this.keyRow3Col8 = ((TextView)findViewById(R.id.txt_3_8));
    
    this.keyRow4Col1 = ((TextView)findViewById(R.id.txt_4_1));
    this.keyRow4Col2 = ((TextView)findViewById(R.id.txt_4_2));
    this.keyRow4Col3 = ((TextView)findViewById(R.id.txt_4_3));
    this.keyRow4Col4 = ((TextView)findViewById(R.id.txt_4_4));
    this.keyRow4Col5 = ((TextView)findViewById(R.id.txt_4_5));
    this.keyRow4Col6 = ((TextView)findViewById(R.id.txt_4_6));
    this.keyRow4Col7 = ((TextView)findViewById(R.id.txt_4_7));
    this.keyRow4Col8 = ((TextView)findViewById(R.id.txt_4_8));
    
    this.abcImage = ((ImageView)findViewById(R.id.image_abc));
    this.deleteKey = ((TextView)findViewById(R.id.txt_delete));
    
    // Rows 1 to 3 get 85 by 89 and row 4 gets 85 by 87, each passed through
    // ResourceHelper.scaleSize before being written into the key's layout params.
    setTxtLayoutParam(this.keyRow1Col1, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow1Col2, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow1Col3, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow1Col4, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow1Col5, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow1Col6, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow1Col7, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow1Col8, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow2Col1, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow2Col2, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow2Col3, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow2Col4, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow2Col5, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow2Col6, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow2Col7, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow2Col8, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow3Col1, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow3Col2, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow3Col3, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow3Col4, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow3Col5, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow3Col6, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow3Col7, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow3Col8, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(89));
    setTxtLayoutParam(this.keyRow4Col1, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(87));
    setTxtLayoutParam(this.keyRow4Col2, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(87));
    setTxtLayoutParam(this.keyRow4Col3, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(87));
    setTxtLayoutParam(this.keyRow4Col4, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(87));
    setTxtLayoutParam(this.keyRow4Col5, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(87));
    setTxtLayoutParam(this.keyRow4Col6, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(87));
    setTxtLayoutParam(this.keyRow4Col7, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(87));
    setTxtLayoutParam(this.keyRow4Col8, ResourceHelper.scaleSize(85), ResourceHelper.scaleSize(87));
    
    // This view is the single key listener and onKey tells keys apart by view id, so a TextView
    // key added here without its own id branch falls into the onError case.
    this.keyRow1Col1.setOnKeyListener(this);
    this.keyRow1Col2.setOnKeyListener(this);
    this.keyRow1Col3.setOnKeyListener(this);
    this.keyRow1Col4.setOnKeyListener(this);
    this.keyRow1Col5.setOnKeyListener(this);
    this.keyRow1Col6.setOnKeyListener(this);
    this.keyRow1Col7.setOnKeyListener(this);
    this.keyRow1Col8.setOnKeyListener(this);
    this.keyRow2Col1.setOnKeyListener(this);
    this.keyRow2Col2.setOnKeyListener(this);
    this.keyRow2Col3.setOnKeyListener(this);
    this.keyRow2Col4.setOnKeyListener(this);
    this.keyRow2Col5.setOnKeyListener(this);
    this.keyRow2Col6.setOnKeyListener(this);
    this.keyRow2Col7.setOnKeyListener(this);
    this.keyRow2Col8.setOnKeyListener(this);
    this.keyRow3Col1.setOnKeyListener(this);
    this.keyRow3Col2.setOnKeyListener(this);
    this.keyRow3Col3.setOnKeyListener(this);
    this.keyRow3Col4.setOnKeyListener(this);
    this.keyRow3Col5.setOnKeyListener(this);
    this.keyRow3Col6.setOnKeyListener(this);
    this.keyRow3Col7.setOnKeyListener(this);
    this.keyRow3Col8.setOnKeyListener(this);
    this.keyRow4Col1.setOnKeyListener(this);
    this.keyRow4Col2.setOnKeyListener(this);
    this.keyRow4Col3.setOnKeyListener(this);
    this.keyRow4Col4.setOnKeyListener(this);
    this.keyRow4Col5.setOnKeyListener(this);
    this.keyRow4Col6.setOnKeyListener(this);
    this.keyRow4Col7.setOnKeyListener(this);
    this.keyRow4Col8.setOnKeyListener(this);
    
    this.abcImage.setOnKeyListener(this);
    this.deleteKey.setOnKeyListener(this);
    
    // Registering focus on every key, the two extra keys included, keeps the scale feedback the
    // same across the whole keyboard.
    this.keyRow1Col1.setOnFocusChangeListener(this);
    this.keyRow1Col2.setOnFocusChangeListener(this);
    this.keyRow1Col3.setOnFocusChangeListener(this);
    this.keyRow1Col4.setOnFocusChangeListener(this);
    this.keyRow1Col5.setOnFocusChangeListener(this);
    this.keyRow1Col6.setOnFocusChangeListener(this);
    this.keyRow1Col7.setOnFocusChangeListener(this);
    this.keyRow1Col8.setOnFocusChangeListener(this);
    this.keyRow2Col1.setOnFocusChangeListener(this);
    this.keyRow2Col2.setOnFocusChangeListener(this);
    this.keyRow2Col3.setOnFocusChangeListener(this);
    this.keyRow2Col4.setOnFocusChangeListener(this);
    this.keyRow2Col5.setOnFocusChangeListener(this);
    this.keyRow2Col6.setOnFocusChangeListener(this);
    this.keyRow2Col7.setOnFocusChangeListener(this);
    this.keyRow2Col8.setOnFocusChangeListener(this);
    this.keyRow3Col1.setOnFocusChangeListener(this);
    this.keyRow3Col2.setOnFocusChangeListener(this);
    this.keyRow3Col3.setOnFocusChangeListener(this);
    this.keyRow3Col4.setOnFocusChangeListener(this);
    this.keyRow3Col5.setOnFocusChangeListener(this);
    this.keyRow3Col6.setOnFocusChangeListener(this);
    this.keyRow3Col7.setOnFocusChangeListener(this);
    this.keyRow3Col8.setOnFocusChangeListener(this);
    this.keyRow4Col1.setOnFocusChangeListener(this);
    this.keyRow4Col2.setOnFocusChangeListener(this);
    this.keyRow4Col3.setOnFocusChangeListener(this);
    this.keyRow4Col4.setOnFocusChangeListener(this);
    this.keyRow4Col5.setOnFocusChangeListener(this);
    this.keyRow4Col6.setOnFocusChangeListener(this);
    this.keyRow4Col7.setOnFocusChangeListener(this);
    this.keyRow4Col8.setOnFocusChangeListener(this);
    
    this.abcImage.setOnFocusChangeListener(this);
    this.deleteKey.setOnFocusChangeListener(this);
    // Pointing a key's left target at its own id keeps focus in place when left is pressed; onKey
    // pairs this with the shake for the same key.
    this.keyRow1Col1.setNextFocusLeftId(this.keyRow1Col1.getId());
    // The left column sends focus out to the extra keys: row 2 goes to the image key, rows 3 and 4
    // go to the delete key, while row 1 stays put as set above.
    this.keyRow2Col1.setNextFocusLeftId(this.abcImage.getId());
    this.keyRow3Col1.setNextFocusLeftId(this.deleteKey.getId());
    this.keyRow4Col1.setNextFocusLeftId(this.deleteKey.getId());
    // The right edges close the loop: the image key returns right into row 2, the last key of row
    // 2 jumps right to the delete key, and the delete key returns right into row 3. Other moves
    // use the default focus search.
    this.abcImage.setNextFocusRightId(this.keyRow2Col1.getId());
    this.keyRow2Col8.setNextFocusRightId(this.deleteKey.getId());
    this.deleteKey.setNextFocusRightId(this.keyRow3Col1.getId());
    
    // Clipping is disabled so a focused key scaled past its size can draw beyond its own bounds
    // and this view's padding without being cut off.
    setClipToPadding(false);
    setClipChildren(false);
  }
  
  /**
   * Serves all 34 keys; passing the focus flag lets the same call grow a key on gain and restore
   * it on loss, with 1.1F and 200 as its other arguments.
   */
  public void onFocusChange(View view, boolean hasFocus)
  {
    ViewAnimations.scaleAnimate(view, hasFocus, 1.1F, 200);
  }
  
  /**
   * Only key-down events are handled. With no listener set, confirm presses do nothing.
   */
  public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
  {
    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
    {
      int id = view.getId();
      // Both DPAD_CENTER and ENTER count as confirm, so either key code reaches the same branches
      // below.
      if ((this.listener != null) && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)))
      {
        ViewAnimations.playClickScale(view);
        // The delete key is a TextView too, so testing its id first keeps it from reaching the
        // onError branch with its label.
        if (id == R.id.txt_delete) {
          this.listener.onDismiss();
        } else if (id == R.id.image_abc) {
          this.listener.onSuccess();
        } else if ((view instanceof TextView)) {
          this.listener.onError(((TextView)view).getText().toString());
        }
      }
      else if ((id == R.id.txt_1_1) && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT))
      {
        // left edge of the keyboard: shake instead of moving focus
        AnimationUtils.shakeAnimation(this.context, view, 17);
      }
    }
    // Returning false leaves the event unconsumed, so the framework still runs its default
    // handling, including focus movement; for the left press on row 1 column 1, that movement
    // resolves to the same key.
    return false;
  }
  
  /**
   * Puts initial focus on the image key rather than on the grid; the null check only guards a
   * layout without image_abc.
   */
  public void setDefaultFocus()
  {
    if (this.abcImage != null) {
      this.abcImage.requestFocus();
    }
  }
  
  /**
   * Replaces any earlier listener; passing null turns confirm handling off again.
   */
  public void setLoginKeyboardListenter(LoginListener listener)
  {
    this.listener = listener;
  }
  
  /**
   * Changes the key's existing LayoutParams object in place rather than installing a new one;
   * initView calls it before the keyboard is first laid out, so the parent measures with these
   * sizes. The view must already have layout params, which holds for keys inflated into this
   * layout.
   */
  public void setTxtLayoutParam(TextView view, int width, int height)
  {
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    layoutParams.width = width;
    layoutParams.height = height;
  }
}
