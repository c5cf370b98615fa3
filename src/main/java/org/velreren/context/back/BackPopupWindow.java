/*
 * Shows a non-focusable back bubble anchored to a parent view's window. The bubble has optional
 * text, a logo from a URL or a drawable, close and back buttons, and a slide-in guide. Content is
 * inflated with the baseline context from ContextProviderMgr, and a logo URL reaches the
 * provider's image loader only through the view tag. show places the bubble from the bottom-left
 * corner, update moves it, and dismiss hides it, with window-token errors caught. showSlideGuide
 * animates the guide in and darkens the container, then hides the guide after two seconds and
 * restores a translucent black.
 */
package org.velreren.context.back;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.context.R;
import org.velreren.context.adapter.ContextProviderMgr;
import org.velreren.context.error.ErrorHandler;

/**
 * 显示返回气泡框
 */
public class BackPopupWindow {

    private Context mContext;
    private View    mContentView;
    private PopupWindow     mPopupWindow;
    private LinearLayout    mPopupGuide;
    private LinearLayout    mPopContainer;
    private TextView        mContentTextView;
    private ImageView       mContentLogo;

    /**
     * Anchor view; it supplies the context and the window token used by showAtLocation.
     */
    private View parent;

    public BackPopupWindow(View parent) {
        mContext = parent.getContext();
        this.parent = parent;
        initContentView();
        // Width wraps the content; height is fixed at 28dp, converted to pixels by UIUtils.dip2px.
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(28.0f));
        // Not focusable, so key events such as back stay with the underlying activity window.
        // Touches outside are not consumed by the bubble.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
    }


    private void initContentView() {
        Context baseLineContext = ContextProviderMgr
        .getBaseLineContext(mContext);
        // Inflated without a parent, so the root's size comes from the PopupWindow dimensions set
        // in the constructor.
        mContentView = LayoutInflater.from(baseLineContext)
                .inflate(R.layout.back_popupwindow_content, null);
        mPopContainer = (LinearLayout) mContentView.findViewById(R.id.popup_container);
        mContentTextView = (TextView) mContentView.findViewById(R.id.popup_content);
        mContentLogo = (ImageView) mContentView.findViewById(R.id.popup_logo);

        mPopupGuide = (LinearLayout) mContentView.findViewById(R.id.popup_guide);
        // The guide starts hidden; only showSlideGuide reveals it.
        mPopupGuide.setVisibility(View.GONE);
    }

    /**
     * <p>设置PopupWindow的内容文本</p>
     */
    public void setContentText(String text) {
        // Null or empty text hides the text view instead of leaving a blank line.
        if (TextUtils.isEmpty(text)) {
            mContentTextView.setVisibility(View.GONE);
        } else {
            mContentTextView.setVisibility(View.VISIBLE);
            mContentTextView.setText(text);
        }
    }

    /**
     * <p>设置PopupWindow的内容Logo</p>
     */
    public void setContentLogo(String url) {
        if (TextUtils.isEmpty(url)) {
            mContentLogo.setVisibility(View.GONE);
        } else {
            mContentLogo.setVisibility(View.VISIBLE);
            // The URL reaches the adapter only as the view's tag. With the default provider
            // nothing is loaded, and the logo stays visible with whatever drawable it already had.
            mContentLogo.setTag(url);
            ContextProviderMgr.loadImage(mContentLogo);
        }
    }

    /**
     * <p>调用者需要自己处理网络，加载图片</p>{@link #setContentLogo(String)}
     */
    public void setContentLogo(Drawable drawable) {
        if (drawable == null) {
            mContentLogo.setVisibility(View.GONE);
        } else {
            mContentLogo.setVisibility(View.VISIBLE);
            mContentLogo.setImageDrawable(drawable);
        }
    }

    /**
     * <p>设置PopupWindow背景</p>
     */
    public void setBackground(Drawable backgroundDrawable) {
        if (backgroundDrawable != null) {
            // A null drawable keeps the current background rather than clearing it.
            mContentView.setBackgroundDrawable(backgroundDrawable);
        }
    }

    /**
     * <p>设置PopupWindow的关闭按钮的显示或者隐藏</p>
     */
    public void setCloseBtnVisibility(boolean visibility) {
        // Looked up by id on each call; the same applies to the listener setters below.
        mContentView.findViewById(R.id.popup_close)
                .setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置气泡关闭按钮的点击事件
     */
    public void setCloseClickListener(View.OnClickListener onClickListener) {
        mContentView.findViewById(R.id.popup_close).setOnClickListener(onClickListener);
    }

    /**
     * 设置限制返回按钮的点击事件
     */
    public void setBackClickListener(View.OnClickListener onClickListener) {
        mContentView.findViewById(R.id.popup_back).setOnClickListener(onClickListener);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void show(int x, int y) {
        // A second show while already showing is ignored. BadTokenException, thrown when the
        // parent's window is gone or not yet attached, goes to ErrorHandler instead of crashing.
        // BOTTOM|LEFT makes x and y offsets from the window's bottom-left corner.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            try {
                mPopupWindow.showAtLocation(parent, Gravity.BOTTOM
                        | Gravity.LEFT, x, y);
            } catch (WindowManager.BadTokenException e) {
                ErrorHandler.handleError(e);
            }
        }
    }

    public void showSlideGuide() {
        // Slides the guide in from 500 px to the left over 400 ms. When it ends, the guide waits
        // 2000 ms and then slides back out.
        ObjectAnimator enter = ObjectAnimator.ofFloat(mPopupGuide, "translationX", -500.0f, 0.0f);
        enter.setDuration(400L);
        enter.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mPopupGuide.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissSlideGuide();
                    }
                },      2000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        enter.start();
        // Made visible right after start, so it first appears at the off-screen start offset.
        mPopupGuide.setVisibility(View.VISIBLE);
        // Opaque dark grey while the guide shows. dismissSlideGuide restores 0xCC000000, which is
        // black at alpha 0xCC (204 of 255, about 80%).
        changePopLayerBackground(0XFF333333);
    }

    private void changePopLayerBackground(int color) {
        Drawable background = mPopContainer.getBackground();
        // Only gradient and plain-color backgrounds are recoloured; any other drawable is left
        // unchanged.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(color);
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(color);
        }
    }

    private void dismissSlideGuide() {
        ObjectAnimator exit = ObjectAnimator.ofFloat(mPopupGuide, "translationX", 0.0f, -500.0f);
        exit.setDuration(400L);
        exit.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only after the exit animation ends, so the slide-out stays visible; the
                // container colour is restored at the same moment.
                mPopupGuide.setVisibility(View.GONE);
                changePopLayerBackground(0XCC000000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        exit.start();
    }

    public void update(int x, int y) {
        if (isShowing()) {
            // A width and height of -1 keep the current size. force=true repositions even when the
            // position seems unchanged.
            mPopupWindow.update(x, y, -1, -1, true);
            View contentView = mPopupWindow.getContentView();
            // The content view's translationX is also set to x, so the content is offset inside
            // the window by x on top of the window's own move.
            contentView.setTranslationX(x);
        }
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        if (mPopupWindow != null) {
            // The interceptor sees touch events sent to the popup window before its content does.
            mPopupWindow.setTouchInterceptor(onTouchListener);
        }
    }

    public View getParent() {
        return parent;
    }

    public Context getContext() {
        return mContext;
    }

    public void dismiss() {
        // Only a showing window is dismissed. A BadTokenException here is swallowed without being
        // reported, unlike in show.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            try {
                mPopupWindow.dismiss();
            } catch (WindowManager.BadTokenException ignore) {
            }
        }
    }
}
