/*
 * A focusable key view with two number labels split by a line view, inflated from its own layout.
 * T9ExpandView.setData copies the first label to its center item and the second to its right item.
 */
package com.bralazo.wonderland.app.epg.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.wonderland.app.epg.R;

public class T9NumView extends RelativeLayout
{
  private View line;
  private TextView num0;
  private TextView num1;

  public T9NumView(Context context)
  {
    super(context);
    initView(context);
  }

  public T9NumView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView(context);
  }

  public T9NumView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Shared by all constructors, so num0, num1 and line are bound before any getter is called.
   */
  private void initView(Context context)
  {
    inflate(context, R.layout.epg_login_keyboard_t9_num, this);
    this.num0 = ((TextView)findViewById(R.id.epg_loginkeyboard_t9_num0));
    this.num1 = ((TextView)findViewById(R.id.epg_loginkeyboard_t9_num1));
    this.line = findViewById(R.id.epg_loginkeyboard_t9_line);
    setBackgroundResource(R.drawable.epg_btn_rect_selector);
    setFocusable(true);
  }

  public View getLine()
  {
    return this.line;
  }

  public TextView getTxt_0()
  {
    return this.num0;
  }

  public TextView getTxt_1()
  {
    return this.num1;
  }
}
