/*
 * Builds a QR card inside a FrameLayout from four stacked children: a one-line title, a divider
 * image, the QR image, and a description of up to two lines, each placed only by its margins.
 * init() creates the children once and must run before the setters, which store a QRContentParams
 * per child and lay that child out at the current ratio. resetSize(float) saves a new ratio and
 * lays the children out again. setTitle, setDescription and setBitmap fill in content, and clear()
 * empties it without removing views.
 */
package com.norlelor.video.player.ui.ad.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.norlelor.playercore.R;
import com.norlelor.video.player.ui.ad.frontad.AdResourceUtils;

/**
 * 二维码面板
 *
 */
public class QRPanel extends FrameLayout {
    private Context mContext;

    /**
     * 面板布局参数
     */
    private QRContentParams mPanelParams;
    /**
     * 标题布局参数
     */
    private QRContentParams mTitleParams;
    /**
     * 二维码布局参数
     */
    private QRContentParams mQRParams;
    /**
     * 信息参数
     */
    private QRContentParams mDescriptonParams;
    /**
     * 分隔符参数
     */
    private QRContentParams mLineParams;

    private BitmapDrawable mBitmap;

    /**
     * 标题视图
     */
    private TextView mTitleView;
    /**
     * 信息内容视图
     */
    private TextView mDescriptionView;
    /**
     * 分隔符视图
     */
    private ImageView mLineView;
    /**
     * 二维码视图
     */
    private ImageView mQRView;

    /**
     * 缩放比例
     */
    private float mRatio = 1.0f;

    public QRPanel(Context context) {
        super(context);
        mContext = context;
    }

    public QRPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public QRPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    private void setBackgroundColor(int color, View view) {
        view.setBackgroundColor(color);
    }

    /**
     * Does nothing for views that are not TextViews, such as the image views.
     */
    private void setTxtColor(int color, View view) {
        if (view instanceof TextView) {
            ((TextView)view).setTextColor(color);
        }
    }

    /**
     * 清空字符串及二维码
     */
    public void clear() {
        // The texts and the QR image are cleared, but the divider keeps its drawable and every
        // view stays attached, so content can be set again without init.
        if (mTitleView != null) {
            mTitleView.setText(null);
        }
        if (mDescriptionView != null) {
            mDescriptionView.setText(null);
        }
        if (mQRView != null) {
            mQRView.setImageBitmap(null);
        }
    }

    /**
     * 添加各个布局
     */
    public void init() {
        // The title view serves as the check for all four children, since they are created
        // together; without this check a second init would add a second set.
        if (mTitleView == null) {
            // 标题
            mTitleView = new TextView(mContext);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mTitleView.setIncludeFontPadding(false);
            mTitleView.setEllipsize(TruncateAt.END);
            mTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
            mTitleView.setSingleLine(true);
            // Children are added in this order, so where their margins make them overlap, later
            // ones (QR image, description) draw over earlier ones.
            addView(mTitleView, lp);

            // 分隔符
            mLineView = new ImageView(mContext);
            LayoutParams lpLine = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mLineView.setScaleType(ScaleType.FIT_XY);
            mLineView.setImageDrawable(AdResourceUtils.getDrawable(mContext, R.drawable.ad_qr_line));
            addView(mLineView, lpLine);

            // 二维码
            mQRView = new ImageView(mContext);
            LayoutParams lpQR = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mQRView.setScaleType(ScaleType.FIT_XY);
            addView(mQRView, lpQR);

            // 描述文字
            mDescriptionView = new TextView(mContext);
            LayoutParams lpDescriptionView = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mDescriptionView.setIncludeFontPadding(false);
            // The description wraps to at most two lines and ends with an ellipsis beyond that,
            // unlike the single-line title.
            mDescriptionView.setMaxLines(2);
            mDescriptionView.setEllipsize(TruncateAt.END);
            addView(mDescriptionView, lpDescriptionView);
        }
    }

    public void resetSize(float ratio) {
        // The ratio is stored first so params set later use it, and the method returns early if
        // init has not run.
        mRatio = ratio;
        if (mTitleView == null) {
            return;
        }
        // Children are laid out again only once the title, QR and description params are all set;
        // the divider is optional. The panel's own params from setPanelParams are not re-applied
        // here.
        if (mTitleParams != null && mQRParams != null && mDescriptonParams != null) {
            resetSize(mTitleView, mTitleParams, ratio);
            resetSize(mQRView, mQRParams, mRatio);
            resetSize(mDescriptionView, mDescriptonParams, mRatio);
            if (mLineParams != null) {
                resetSize(mLineView, mLineParams, mRatio);
            }
        }
    }

    public void setBitmap(Bitmap bitmap) {
        if (mQRView != null) {
            mQRView.setImageBitmap(bitmap);
        }
    }

    public void setDescription(String description) {
        if (mDescriptionView != null) {
            mDescriptionView.setText(description);
        }
    }

    public void setDescriptionParams(QRContentParams params) {
        mDescriptonParams = params;
        // Requires init() and non-null params. The text color is applied every time, so an unset
        // color of -1 shows white text.
        setTxtColor(mDescriptonParams.getTxtColor(), mDescriptionView);
        resetSize(mDescriptionView, mDescriptonParams, mRatio);
    }

    public void setLineParams(QRContentParams params) {
        mLineParams = params;
        // The divider gets layout only; its drawable comes from init().
        resetSize(mLineView, mLineParams, mRatio);
    }

    public void setPanelParams(QRContentParams params) {
        mPanelParams = params;
        // Lays out the panel itself, so the panel must already carry FrameLayout.LayoutParams, for
        // example from a FrameLayout parent, or the cast in resetSize fails.
        resetSize(this, mPanelParams, mRatio);
    }

    public void setQRParams(QRContentParams params) {
        mQRParams = params;
        // Only the QR view takes a background color, which shows in its padding around the bitmap.
        setBackgroundColor(mQRParams.getBackgroundColor(), mQRView);
        resetSize(mQRView, mQRParams, mRatio);
    }

    public void setTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setTitleParams(QRContentParams params) {
        mTitleParams = params;
        setTxtColor(mTitleParams.getTxtColor(), mTitleView);
        resetSize(mTitleView, mTitleParams, mRatio);
    }

    /**
     * 根据参数设置布局
     * @param v 视图
     * @param params 参数
     * @param ratio 缩放比例
     */
    private void resetSize(View v, QRContentParams params, float ratio) {
        // Each child was added with FrameLayout.LayoutParams, so the cast holds. Numbers are
        // scaled and then truncated, e.g. top margin 25 at ratio 0.5 gives 12, and text size 27 at
        // 0.5 gives 13.
        LayoutParams lp = (LayoutParams) v.getLayoutParams();
        if (params.getWidth() >= 0) {
            lp.width = (int) (params.getWidth() * ratio);
        }
        if (params.getHeight() >= 0) {
            lp.height = (int)(params.getHeight() * ratio);
        }
        if (params.getLeftMargin() >= 0) {
            lp.leftMargin = (int)(params.getLeftMargin() * ratio);
        }
        if (params.getTopMargin() >= 0) {
            lp.topMargin = (int)(params.getTopMargin() * ratio);
        }
        if (params.getRightMargin() >= 0) {
            lp.rightMargin = (int)(params.getRightMargin() * ratio);
        }
        if (params.getBottomMargin() >= 0) {
            lp.bottomMargin = (int)(params.getBottomMargin() * ratio);
        }
        if (params.getPaddingBottom() >= 0 ||
                params.getPaddingLeft() >= 0 ||
                params.getPaddingRight() >= 0 ||
                params.getPaddingTop() >= 0) {
            v.setPadding((int)(params.getPaddingLeft() * ratio),
                    (int)(params.getPaddingTop() * ratio),
                    (int)(params.getPaddingRight() * ratio),
                    (int)(params.getPaddingBottom() * ratio));
        }
        // Text size is set in pixels rather than sp, so it follows the ratio directly and is not
        // affected by the user's font scale.
        if (params.getTextSize() > 0 && v instanceof TextView) {
            ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(params.getTextSize() * ratio));
        }
        v.setLayoutParams(lp);
    }
}
