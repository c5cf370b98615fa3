/*
 * A focusable key view that pairs an icon with a caption, inflated from its own layout. The
 * getters hand out the inner views so that callers set the image and text themselves.
 */
package com.bralazo.wonderland.app.epg.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.wonderland.app.epg.R;

public class T9CapitalView extends RelativeLayout
{
  private ImageView icon;
  private TextView title;

  public T9CapitalView(Context context)
  {
    super(context);
    initView(context);
  }

  public T9CapitalView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView(context);
  }

  public T9CapitalView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Called from every constructor, so icon and title are found before the getters can return them.
   * Making the view focusable lets key navigation land on it.
   */
  private void initView(Context context)
  {
    inflate(context, R.layout.epg_login_keyboard_t9_capital, this);
    this.icon = ((ImageView)findViewById(R.id.epg_loginkeyboard_capital_img));
    this.title = ((TextView)findViewById(R.id.epg_loginkeyboard_capital_txt));
    setBackgroundResource(R.drawable.epg_btn_rect_selector);
    setFocusable(true);
  }

  public ImageView getIcon()
  {
    return this.icon;
  }

  public TextView getTitle()
  {
    return this.title;
  }
}
