package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.item.StandardItem;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;

/**
 * The poster cell of a card: the item's picture (ID_IMAGE, loaded through the image provider)
 * with its title below and its corner mark, taken from the item model's shows (ID_TITLE,
 * ID_CORNER_R_T ...).
 */
public class StandardItemView extends FrameLayout implements IViewLifecycle<StandardItem> {
    private static final int COLOR_NORMAL = Color.rgb(0x2e, 0x4a, 0x8c);
    private static final int COLOR_FOCUSED = Color.rgb(0x3d, 0x9b, 0xe9);
    private final ImageView mImageView;
    private final TextView mTitleView;
    private final ImageView mCornerView;
    private ItemInfoModel mItemInfoModel;
    private int mItemIndex;
    private String mImageUrl;

    public StandardItemView(Context context) {
        this(context, null);
    }

    public StandardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setClickable(true);
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_focused}, roundRect(COLOR_FOCUSED));
        bg.addState(new int[0], roundRect(COLOR_NORMAL));
        setBackground(bg);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setDuplicateParentStateEnabled(true);
        addView(mImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setBackgroundColor(0x99000000);
        addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mCornerView = new ImageView(context);
        mCornerView.setVisibility(GONE);
        addView(mCornerView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    private static GradientDrawable roundRect(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(12f);
        return drawable;
    }

    /**
     * Hides the content of every StandardItemView in the group.
     */
    public static void hideAllItems(ViewGroup group) {
        if (group == null) {
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof StandardItemView) {
                ((StandardItemView) child).setContentVisible(false);
            }
        }
    }

    private void setContentVisible(boolean visible) {
        mTitleView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public ItemInfoModel getItemInfoModel() {
        return mItemInfoModel;
    }

    public void setItemIndex(int index) {
        this.mItemIndex = index;
    }

    public int getItemIndex() {
        return mItemIndex;
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void unBindImage() {
        mImageUrl = null;
        mImageView.setImageDrawable(null);
    }

    private void bindImage(String url) {
        if (url != null && url.equals(mImageUrl)) {
            return;
        }
        unBindImage();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mImageUrl = url;
        ImageRequest request = new ImageRequest(url);
        request.setCallbackInMainThread(true);
        ImageProviderApi.getImageProvider().loadImage(request, this, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                // A picture that arrives after the view was bound to another item is dropped.
                if (bitmap != null && imageRequest.getUrl().equals(mImageUrl)) {
                    mImageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(ImageRequest imageRequest, Exception e) {
            }
        });
    }

    @Override
    public void onBind(StandardItem item) {
        mItemInfoModel = item == null ? null : item.getModel();
        String title = mItemInfoModel == null ? null : mItemInfoModel.getCuteShowValue(BuildConstants.ID_TITLE, "text");
        mTitleView.setText(title == null ? "" : title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        String corner = mItemInfoModel == null ? null : mItemInfoModel.getCuteShowValue(BuildConstants.ID_CORNER_R_T, "value");
        // The corner value names a drawable (or a theme's picture of that name).
        Drawable cornerDrawable = ThemeManager.getInstance().getDrawable(corner, "");
        mCornerView.setImageDrawable(cornerDrawable);
        mCornerView.setVisibility(cornerDrawable == null ? GONE : VISIBLE);
        bindImage(mItemInfoModel == null ? null : mItemInfoModel.getCuteShowValue(BuildConstants.ID_IMAGE, "value"));
    }

    @Override
    public void onUnbind(StandardItem item) {
        mItemInfoModel = null;
        unBindImage();
    }

    @Override
    public void onShow(StandardItem item) {
        setContentVisible(true);
    }

    @Override
    public void onHide(StandardItem item) {
    }
}
