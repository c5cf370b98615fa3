/*
 * Pops up a cross of five items around a pressed T9 key: item0 top, item1 left, item2 center,
 * item3 right, item4 bottom, as their corner backgrounds show. Callers pick a shape with a getType
 * method, fill it with setData and place it with setLocation, which reads the type that the shape
 * call stored. A click sends the item's text to the T9KeyListener, so setT9KeyListenter is needed
 * before items are clicked.
 */
package com.bralazo.wonderland.app.epg.login.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.drawable.DrawableFactory;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

public class T9ExpandView extends RelativeLayout
  implements View.OnFocusChangeListener, View.OnClickListener
{
  public static final int TYPE_MAX = 2;
  public static final int TYPE_MID = 1;
  public static final int TYPE_MIN = 0;
  private static final int cornerRadius = ResourceHelper.getDimenPixelSize(R.dimen.normal_corner_radius);
  private static final int itemSpacing = ResourceHelper.getDimen(R.dimen.dimen_34dp);
  private static final int offsetY = ResourceHelper.getDimen(R.dimen.dimen_262dp);

  private Drawable bgBottom;
  private Drawable bgCenter;
  private Drawable bgLeft;
  private Drawable bgRight;
  private Drawable bgTop;
  private TextView item0;
  private TextView item1;
  private TextView item2;
  private TextView item3;
  private TextView item4;
  private T9KeyListener listener;
  /**
   * Starts at 0, the TYPE_MIN value, until a getType method runs, and it changes how setLocation
   * offsets the popup.
   */
  private int type;

  public T9ExpandView(Context context)
  {
    super(context);
    initView(context);
  }

  public T9ExpandView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView(context);
  }

  public T9ExpandView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void applyBackgrounds()
  {
    this.item1.setBackgroundDrawable(this.bgLeft);
    this.item0.setBackgroundDrawable(this.bgTop);
    this.item3.setBackgroundDrawable(this.bgRight);
    this.item4.setBackgroundDrawable(this.bgBottom);
    this.item2.setBackgroundDrawable(this.bgCenter);
  }

  /**
   * The radii run clockwise from the top-left corner, and each drawable is built from a default
   * and a focus drawable resource.
   */
  private Drawable createBackground(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius)
  {
    return DrawableFactory.createCornerStateDrawable(R.drawable.local_rectangle_default_white_bg, R.drawable.local_rectangle_focus_bg, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
  }

  /**
   * Each edge item rounds only its two outer corners; for example, bgLeft rounds top-left and
   * bottom-left, and the center stays square. This runs at the end of initView, before any getType
   * call applies these drawables.
   */
  private void initBackgrounds()
  {
    this.bgLeft = createBackground(cornerRadius, 0, 0, cornerRadius);
    this.bgTop = createBackground(cornerRadius, cornerRadius, 0, 0);
    this.bgRight = createBackground(0, cornerRadius, cornerRadius, 0);
    this.bgBottom = createBackground(0, 0, cornerRadius, cornerRadius);
    this.bgCenter = createBackground(0, 0, 0, 0);
  }

  private void initView(Context context)
  {
    inflate(context, R.layout.epg_login_keyboard_t9_expand, this);
    this.item0 = ((TextView)findViewById(R.id.epg_login_t9_expand_0));
    this.item1 = ((TextView)findViewById(R.id.epg_login_t9_expand_1));
    this.item2 = ((TextView)findViewById(R.id.epg_login_t9_expand_2));
    this.item3 = ((TextView)findViewById(R.id.epg_login_t9_expand_3));
    this.item4 = ((TextView)findViewById(R.id.epg_login_t9_expand_4));
    this.item0.setOnFocusChangeListener(this);
    this.item1.setOnFocusChangeListener(this);
    this.item2.setOnFocusChangeListener(this);
    this.item3.setOnFocusChangeListener(this);
    this.item4.setOnFocusChangeListener(this);
    this.item0.setOnClickListener(this);
    this.item1.setOnClickListener(this);
    this.item2.setOnClickListener(this);
    this.item3.setOnClickListener(this);
    this.item4.setOnClickListener(this);
    initBackgrounds();
  }

  public boolean dispatchKeyEvent(KeyEvent event)
  {
    return super.dispatchKeyEvent(event);
  }

  public T9ExpandView getTypeMAX()
  {
    this.item0.setVisibility(View.VISIBLE);
    this.item1.setVisibility(View.VISIBLE);
    this.item2.setVisibility(View.VISIBLE);
    this.item3.setVisibility(View.VISIBLE);
    this.item4.setVisibility(View.VISIBLE);
    this.item1.setNextFocusUpId(this.item0.getId());
    this.item1.setNextFocusDownId(this.item4.getId());
    this.item3.setNextFocusUpId(this.item0.getId());
    this.item3.setNextFocusDownId(this.item4.getId());
    applyBackgrounds();
    this.type = 2;
    return this;
  }

  /**
   * Hides the bottom item but keeps its space. It also sets the side items' down route to -1
   * (View.NO_ID), so they no longer point at the hidden item.
   */
  public T9ExpandView getTypeMID()
  {
    this.item0.setVisibility(View.VISIBLE);
    this.item1.setVisibility(View.VISIBLE);
    this.item2.setVisibility(View.VISIBLE);
    this.item3.setVisibility(View.VISIBLE);
    this.item4.setVisibility(View.INVISIBLE);
    this.item1.setNextFocusUpId(this.item0.getId());
    this.item1.setNextFocusDownId(-1);
    this.item3.setNextFocusUpId(this.item0.getId());
    this.item3.setNextFocusDownId(-1);
    applyBackgrounds();
    this.type = 1;
    return this;
  }

  /**
   * Keeps only the center and right items and gives them the left and right backgrounds, so the
   * pair forms one rounded bar. getTypeMID and getTypeMAX call applyBackgrounds, which restores
   * item2's square background.
   */
  public T9ExpandView getTypeMIN()
  {
    this.item0.setVisibility(View.INVISIBLE);
    this.item1.setVisibility(View.INVISIBLE);
    this.item2.setVisibility(View.VISIBLE);
    this.item2.setBackgroundDrawable(this.bgLeft);
    this.item3.setVisibility(View.VISIBLE);
    this.item3.setBackgroundDrawable(this.bgRight);
    this.item4.setVisibility(View.INVISIBLE);
    this.item3.setNextFocusUpId(-1);
    this.item3.setNextFocusDownId(-1);
    this.type = 0;
    return this;
  }

  public void onClick(View view)
  {
    this.listener.appendText(((TextView)view).getText().toString());
  }

  /**
   * Bringing the item to the front lets its 1.06 scale draw over its neighbours. Losing focus runs
   * the same animation with hasFocus false.
   */
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus) {
      view.bringToFront();
    }
    ViewAnimations.scaleAnimate(view, hasFocus, 1.06F, 200);
  }

  /**
   * item2 is visible in all three shapes, so it is a valid starting focus.
   */
  public void requestDefaultFocus()
  {
    this.item2.requestFocus();
  }

  /**
   * Views that are neither a T9NumView nor a T9ABCView leave the items unchanged.
   */
  public void setData(View view)
  {
    if ((view instanceof T9NumView))
    {
      // A number key's two labels go to item2 and item3, the pair that getTypeMIN shows.
      T9NumView numView = (T9NumView)view;
      String firstText = numView.getTxt_0().getText().toString();
      String secondText = numView.getTxt_1().getText().toString();
      this.item2.setText(firstText);
      this.item3.setText(secondText);
      return;
    }
    if ((view instanceof T9ABCView))
    {
      // For num "3" and letters "DEF", the top shows 3, left D, center E and right F, and the
      // bottom is empty.
      T9ABCView abcView = (T9ABCView)view;
      String numValue = abcView.getNumValue();
      String abcValue = abcView.getABCValue();
      String letter0 = String.valueOf(abcValue.charAt(0));
      String letter1 = String.valueOf(abcValue.charAt(1));
      String letter2 = String.valueOf(abcValue.charAt(2));
      // the fourth letter only exists on keys such as 7 and 9
      String letter3 = abcValue.length() > 3 ? String.valueOf(abcValue.charAt(3)) : "";
      this.item0.setText(numValue);
      this.item1.setText(letter0);
      this.item2.setText(letter1);
      this.item3.setText(letter2);
      this.item4.setText(letter3);
    }
  }

  /**
   * Places the popup by margins so that it sits centred over the given key. The key needs
   * RelativeLayout.LayoutParams and should already be laid out, so that its size and screen
   * position are real.
   */
  public void setLocation(View view)
  {
    int viewWidth = ((RelativeLayout.LayoutParams)view.getLayoutParams()).width;
    int viewHeight = ((RelativeLayout.LayoutParams)view.getLayoutParams()).height;
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    int viewLeft = location[0];
    int viewTop = location[1];
    LogUtils.d("EPG/T9ExpandView", new Object[] { ">>>>> viewWidth, viewHeight, viewMarginLeft, viewMarginTop = ", Integer.valueOf(viewWidth), ", ", Integer.valueOf(viewHeight), ", ", Integer.valueOf(viewLeft), ", ", Integer.valueOf(viewTop) });
    // An unspecified measure gives the popup's natural width, and measuredWidth / 3 is then used
    // as one cell of the three-wide cross.
    measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    int measuredWidth = getMeasuredWidth();
    // For a key at x 400 that is 100 wide, a 300-wide popup and itemSpacing 34: 400 - 100 + 8 =
    // 308, since integer division drops 34 / 4 to 8.
    int marginLeft = viewLeft - (measuredWidth - viewWidth) / 2 + itemSpacing / 4;
    int marginTop = -offsetY + viewTop - measuredWidth / 3 + itemSpacing / 2;
    // In the MIN shape only two cells show, so the popup moves left by half a cell and up by the
    // key height minus one cell.
    if (this.type == 0)
    {
      marginLeft = marginLeft - measuredWidth / 3 / 2 + itemSpacing / 4 - ResourceHelper.getDimen(R.dimen.dimen_3dp);
      marginTop = marginTop - (viewHeight - measuredWidth / 3);
    }
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getLayoutParams());
    LogUtils.d("EPG/T9ExpandView", new Object[] { ">>>>> resultMarginLeft, resultMarginTop = ", Integer.valueOf(marginLeft), " , ", Integer.valueOf(marginTop) });
    params.setMargins(marginLeft, marginTop, 0, 0);
    setLayoutParams(params);
  }

  public void setT9KeyListenter(T9KeyListener listener)
  {
    this.listener = listener;
  }
}
