/*
 * Shows one QR image in a FrameLayout, sized and placed by a QRContentParams scaled by a ratio.
 * init() must run first to create and add the image view. setQRParams then applies the background
 * color and layout, and resetSize(float) re-applies the stored params at a new ratio. The ratio is
 * kept in mRatio so that params set later use the latest scale.
 */
package com.norlelor.video.player.ui.ad.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

/**
 * 最大化的二维码面板
 *
 */
public class QRMaxViewPanel extends FrameLayout {
    private Context mContext;
    /**
     * 二维码布局参数
     */
    private QRContentParams mQRParams;
    /**
     * 二维码视图
     */
    private ImageView mQRView;

    /**
     * 缩放比例
     */
    private float mRatio = 1.0f;

    public QRMaxViewPanel(Context context) {
        super(context);
        mContext = context;
    }

    public QRMaxViewPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public QRMaxViewPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    private void setBackgroundColor(int color, View view) {
        view.setBackgroundColor(color);
    }

    /**
     * 清空二维码
     */
    public void clear() {
        // Only the image is dropped; the view, its layout and its background stay, so setBitmap
        // can refill it without another init.
        if (mQRView != null) {
            mQRView.setImageBitmap(null);
        }
    }

    /**
     * 添加二维码
     */
    public void init() {
        // The null check means repeated init calls add only one image view. FIT_XY stretches the
        // bitmap to whatever size the params give.
        if (mQRView == null) {
            mQRView = new ImageView(mContext);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mQRView.setScaleType(ScaleType.FIT_XY);
            addView(mQRView, lp);
        }
    }

    public void resetSize(float ratio) {
        // The ratio is saved before the null checks, so a call made before init or setQRParams
        // still takes effect when params are applied later.
        mRatio = ratio;
        if (mQRView == null) {
            return;
        }
        if (mQRParams != null) {
            resetSize(mQRView, mQRParams, ratio);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        if (mQRView != null) {
            mQRView.setImageBitmap(bitmap);
        }
    }

    public void setQRParams(QRContentParams params) {
        mQRParams = params;
        // Needs init() to have run and params to be non-null, because both calls dereference
        // mQRView and mQRParams.
        setBackgroundColor(mQRParams.getBackgroundColor(), mQRView);
        resetSize(mQRView, mQRParams, mRatio);
    }

    /**
     * 根据参数设置布局
     * @param v 视图
     * @param params 参数
     * @param ratio 缩放比例
     */
    private void resetSize(View v, QRContentParams params, float ratio) {
        // The cast holds because mQRView was added with FrameLayout.LayoutParams. Values are
        // scaled and then truncated, e.g. width 300 at ratio 1.5 gives 450, and margin 15 at ratio
        // 0.5 gives 7.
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
        if (params.getTextSize() > 0 && v instanceof TextView) {
            ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(params.getTextSize() * ratio));
        }
        // Setting the params back on the view makes it request a new layout, so the changed fields
        // show.
        v.setLayoutParams(lp);
    }
}
