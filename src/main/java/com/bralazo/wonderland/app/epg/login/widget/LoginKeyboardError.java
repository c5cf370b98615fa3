/*
 * Shows a line of tip text beside an icon, both inflated from a layout, and exposes the tip text
 * for reading and writing. Child clipping is turned off so children may draw into the padding and
 * outside their own bounds.
 */
package com.bralazo.wonderland.app.epg.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.wonderland.app.epg.R;

public class LoginKeyboardError
  extends RelativeLayout
{
  private Context context;
  private TextView tips;
  
  public LoginKeyboardError(Context context)
  {
    super(context);
    initView(context);
  }
  
  public LoginKeyboardError(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView(context);
  }
  
  public LoginKeyboardError(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initView(context);
  }
  
  private void initView(Context context)
  {
    this.context = context;
    inflate(context, R.layout.epg_login_keyboard_error, this);
    this.tips = ((TextView)findViewById(R.id.epg_passlogin_error_tips));
    ImageView icon = (ImageView)findViewById(R.id.epg_passlogin_error_icon);
    setClipToPadding(false);
    setClipChildren(false);
  }
  
  /**
   * Returns the current tip text as a String, or null when the layout has no tip view; setText
   * likewise does nothing in that case.
   */
  public String getText()
  {
    if (this.tips != null) {
      return this.tips.getText().toString();
    }
    return null;
  }
  
  public void setText(String text)
  {
    if (this.tips != null) {
      this.tips.setText(text);
    }
  }
}
