/*
 * A focusable T9 key that shows a digit and its letters, inflated from a layout into this
 * RelativeLayout. T9ExpandView.setData reads both values back to fill its popup.
 */
package com.bralazo.wonderland.app.epg.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.wonderland.app.epg.R;

public class T9ABCView extends RelativeLayout
{
  private TextView letter;
  private TextView num;

  public T9ABCView(Context context)
  {
    super(context);
    initView(context);
  }

  public T9ABCView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView(context);
  }

  public T9ABCView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Every constructor runs this after super, so both TextView fields are set before any getter or
   * setter is used. The background drawable resource marks the focused state.
   */
  private void initView(Context context)
  {
    inflate(context, R.layout.epg_login_keyboard_t9_abc, this);
    this.num = ((TextView)findViewById(R.id.epg_loginkeyboard_t9_num));
    this.letter = ((TextView)findViewById(R.id.epg_loginkeyboard_t9_letter));
    setBackgroundResource(R.drawable.epg_btn_rect_selector);
    setFocusable(true);
  }

  public TextView getABC()
  {
    return this.letter;
  }

  /**
   * The letters are read back as plain text, and setData uses the first three or four characters.
   */
  public String getABCValue()
  {
    return this.letter.getText().toString();
  }

  public TextView getNum()
  {
    return this.num;
  }

  public String getNumValue()
  {
    return this.num.getText().toString();
  }

  public void setABCValue(String text)
  {
    this.letter.setText(text);
  }

  public void setNumValue(String text)
  {
    this.num.setText(text);
  }
}
