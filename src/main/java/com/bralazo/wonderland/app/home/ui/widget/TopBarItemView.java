/*
 * Provides a focusable top-bar item inflated from a layout holding a title, an icon and a tips
 * badge, whose children cannot take focus. It installs its own focus handler, delivered one
 * message-loop pass late through PostingFocusListener, which restyles the title and icon, starts a
 * marquee on an ellipsized focused title, hides the title on blur when setText asked for that,
 * pulses the view and then forwards to the listener given through setOnFocusChangeListener. That
 * override only stores the outer listener, so the internal handler stays installed. setVIP changes
 * which backgrounds, colors and icon updateTextStyle picks, taking effect on the next restyle.
 */
package com.bralazo.wonderland.app.home.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.wonderland.app.home.R;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

public class TopBarItemView extends FrameLayout
{
    /**
     * Set only by setText; false until then.
     */
    private boolean hideTextOnBlur;
    /**
     * The caller's listener, run after the internal focus handling; null means nothing is
     * forwarded.
     */
    private View.OnFocusChangeListener focusChangeListener;
    private TextView titleView;
    private ImageView iconView;
    private ImageView tipsView;
    private boolean isVip;

    public TopBarItemView(final Context context) {
        this(context, null);
    }

    public TopBarItemView(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }

    public TopBarItemView(final Context context, final AttributeSet set, final int defStyleAttr) {
        super(context, set, defStyleAttr);
        this.initView(context);
    }

    private void initView(final Context context) {
        // Attaches the inflated children directly to this FrameLayout, so bindViews can find them
        // right after.
        LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.home_topbar_item, this, true);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // The item itself is the focus target; the title, icon and badge never take focus.
        this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        this.setClipChildren(false);
        this.bindViews();
        // Calls super because this class's setOnFocusChangeListener only stores the outer
        // listener; the internal handler must be registered on the view itself.
        super.setOnFocusChangeListener(new PostingFocusListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean hasFocus) {
                LogUtils2.d("TopBarItemView", "onFocusChange: focus=" + hasFocus + ", text=" + TopBarItemView.this.titleView.getText());
                if (hasFocus) {
                    TopBarItemView.this.titleView.setVisibility(View.VISIBLE);
                    TopBarItemView.this.updateTextStyle(TopBarItemView.this.titleView, true);
                    // Posted so the check runs after the title has been laid out with its new
                    // visibility and height; before that the layout and its ellipsis counts may
                    // not reflect them.
                    TopBarItemView.this.titleView.post(new Runnable() {
                        @Override
                        public void run() {
                            final Layout layout = TopBarItemView.this.titleView.getLayout();
                            boolean selected;
                            // Only the last line is checked; a null layout counts as not
                            // ellipsized, so no marquee starts.
                            if (layout != null && layout.getEllipsisCount(TopBarItemView.this.titleView.getLineCount() - 1) > 0) {
                                selected = true;
                            }
                            else {
                                selected = false;
                            }
                            // Selecting an ellipsized title starts its marquee
                            if (selected) {
                                TopBarItemView.this.titleView.setSelected(true);
                            }
                        }
                    });
                }
                else {
                    // Deselecting stops any marquee started on focus.
                    TopBarItemView.this.titleView.setSelected(false);
                    // hideTextOnBlur is assigned in setText; an item that has none keeps its title.
                    if (TopBarItemView.this.hideTextOnBlur) {
                        TopBarItemView.this.titleView.setVisibility(View.GONE);
                        TopBarItemView.this.requestLayout();
                    }
                    else {
                        TopBarItemView.this.titleView.setVisibility(View.VISIBLE);
                        TopBarItemView.this.updateTextStyle(TopBarItemView.this.titleView, false);
                    }
                }
                // Pulse and the outer listener run after the title has been restyled, on both
                // focus and blur.
                ViewAnimations.pulse(view, hasFocus);
                if (TopBarItemView.this.focusChangeListener != null) {
                    TopBarItemView.this.focusChangeListener.onFocusChange(view, hasFocus);
                }
            }
        }));
    }

    private void bindViews() {
        (this.titleView = (TextView)this.findViewById(R.id.home_topbar_item_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.scaleSize(29));
        this.iconView = (ImageView)this.findViewById(R.id.home_topbar_item_image);
        this.tipsView = (ImageView)this.findViewById(R.id.home_topbar_item_tips);
    }

    private void updateTextStyle(final TextView textView, final boolean focused) {
        // Also true while the view still holds focus, so setText on a focused item keeps the
        // focused style.
        final boolean highlighted = focused | this.hasFocus();
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)textView.getLayoutParams();
        if (highlighted) {
            layoutParams.height = ResourceHelper.getDimenPixelSize(R.dimen.dimen_33dp);
            textView.setLayoutParams(layoutParams);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(this.isVip ? R.drawable.home_topbar_focus_new_vip : R.drawable.home_topbar_focus_new);
        }
        else {
            layoutParams.height = ResourceHelper.getDimenPixelSize(R.dimen.dimen_30dp);
            textView.setLayoutParams(layoutParams);
            // VIP items get their own unfocused text color; other items stay white.
            textView.setTextColor(this.isVip ? Color.parseColor("#EDB74F") : Color.WHITE);
            textView.setBackgroundResource(R.drawable.home_topbar_normal_new);
        }
        // Only VIP items have their icon swapped here; others keep whatever setImage set.
        if (this.isVip) {
            this.iconView.setImageResource(highlighted ? R.drawable.home_topbar_vip_focus : R.drawable.home_topbar_vip);
        }
    }

    @Override
    public View.OnFocusChangeListener getOnFocusChangeListener() {
        return this.focusChangeListener;
    }

    public void hideText() {
        this.titleView.setVisibility(View.GONE);
    }

    public void setImage(final int imageResource) {
        this.iconView.setImageResource(imageResource);
    }

    @Override
    public void setOnFocusChangeListener(final View.OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setText(final String text, final boolean hideTextOnBlur) {
        // Must be called before the first blur for hiding to apply; with true, the title style is
        // left alone until focus changes.
        this.hideTextOnBlur = hideTextOnBlur;
        this.titleView.setText(text);
        if (!hideTextOnBlur) {
            this.updateTextStyle(this.titleView, false);
        }
    }

    public void setTextColor(final int colorResId) {
        // Any later updateTextStyle call replaces this color with the focus or normal color.
        this.titleView.setTextColor(this.getContext().getResources().getColor(colorResId));
    }

    public void setTips(final boolean hasTips, final int drawableResId) {
        LogUtils2.d("TopBarItemView", "hasTips = " + hasTips);
        // The badge needs a fixed height in its layout params, since its width is derived from
        // that height.
        if (hasTips) {
            this.tipsView.setVisibility(View.VISIBLE);
            final Drawable drawable = ResourceHelper.getDrawable(drawableResId);
            final int intrinsicWidth = drawable.getIntrinsicWidth();
            final int intrinsicHeight = drawable.getIntrinsicHeight();
            this.tipsView.setImageDrawable(drawable);
            final ViewGroup.LayoutParams layoutParams = this.tipsView.getLayoutParams();
            // Keep the drawable's aspect ratio at the fixed height
            layoutParams.width = (int)((float)layoutParams.height * intrinsicWidth / intrinsicHeight);
            this.tipsView.setLayoutParams(layoutParams);
        }
        else {
            this.tipsView.setVisibility(View.GONE);
        }
    }

    public void setVIP(final boolean isVip) {
        this.isVip = isVip;
    }

    // Forwards focus changes to the wrapped listener on the next message loop pass.
    private static class PostingFocusListener implements View.OnFocusChangeListener
    {
        View.OnFocusChangeListener listener;

        public PostingFocusListener(final View.OnFocusChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFocusChange(final View view, final boolean hasFocus) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    final View.OnFocusChangeListener listener = PostingFocusListener.this.listener;
                    if (listener != null) {
                        listener.onFocusChange(view, hasFocus);
                    }
                }
            });
        }
    }
}
