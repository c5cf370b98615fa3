/*
 * Shows a tab's clipped title as text until three images, default, selected and focus, have
 * loaded, then hides the text and shows the image for the current state. init stores the tab data,
 * binds the views and, when all three URLs are present, requests them through the image provider;
 * each success stores its bitmap in a SparseArray under key 2, 1 or 4. Once the array holds three
 * entries, onImagesLoaded switches to image mode, sizes the tab to the widest bitmap and reports a
 * changed measured width. Before that, focus and selection scale or select the text; after it they
 * pick the bitmap by key.
 */
package com.bralazo.wonderland.app.home.ui.widget.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.bralazo.wonderland.app.home.R;
import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

public class ImageTabItemView extends BaseTabItemView implements TabFocusable
{
    /**
     * Static, so shared by every instance: only the first loadIcons call in the process logs its
     * timing.
     */
    private static boolean isFirstLoad;
    /**
     * Keyed by 2 for default, 1 for selected and 4 for focus; a later success for the same key
     * replaces the entry.
     */
    private SparseArray<Bitmap> bitmaps;
    private ImageView iconView;
    /**
     * Set only in onImagesLoaded; no code in this class sets it back to false.
     */
    private boolean imagesLoaded;
    private TextView titleView;

    static {
        ImageTabItemView.isFirstLoad = true;
    }

    public ImageTabItemView(@NonNull final Context context) {
        this(context, null);
    }

    public ImageTabItemView(@NonNull final Context context, @Nullable final AttributeSet set) {
        this(context, set, -1);
    }

    public ImageTabItemView(@NonNull final Context context, @Nullable final AttributeSet set, final int defStyleAttr) {
        super(context, set, defStyleAttr);
        // Sized for the three image types.
        this.bitmaps = new SparseArray<>(3);
        this.imagesLoaded = false;
        LayoutInflater.from(context).inflate(R.layout.share_tab_item_image, this, true);
    }

    private void applyScale(final View view, final boolean focused) {
        float scale;
        if (focused) {
            // The same value as DEFAULT_SCALE_RATE.
            scale = 1.08f;
        }
        else {
            scale = 1.0f;
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    private void bindViews() {
        LogUtils.d("ImageTabView", "createNormalTabView: ");
        this.titleView = (TextView)this.findViewById(R.id.share_tab_item_img_txt);
        this.iconView = (ImageView)this.findViewById(R.id.share_tab_item_img_img);
        // Runs from init, so the title already comes from the stored tab data.
        this.titleView.setText(this.getClipedTitle());
        this.updateLayoutWidth();
    }

    private int getBitmapHeight(final Bitmap bitmap) {
        int height;
        if (bitmap != null) {
            height = bitmap.getHeight();
        }
        else {
            height = -2;
        }
        return height;
    }

    private int getBitmapWidth(final Bitmap bitmap) {
        int width;
        if (bitmap != null) {
            width = bitmap.getWidth();
        }
        else {
            width = -2;
        }
        return width;
    }

    // Returns the width of the widest loaded bitmap and that bitmap's height.
    private Pair<Integer, Integer> getMaxBitmapOpt() {
        int width = -2;
        int height = -2;
        int idx = -1;
        for (int i = 0; i < this.bitmaps.size(); ++i) {
            final Bitmap bitmap = this.bitmaps.valueAt(i);
            if (this.getBitmapWidth(bitmap) > width) {
                width = this.getBitmapWidth(bitmap);
                idx = i;
            }
        }
        if (idx >= 0) {
            height = this.getBitmapHeight(this.bitmaps.valueAt(idx));
        }
        return new Pair<>(width, height);
    }

    /**
     * Returns only the widest bitmap's width; defaultWidth and the height are not used in the
     * result.
     */
    private int getMaxWidth(final int defaultWidth) {
        final Pair<Integer, Integer> maxBitmapOpt = this.getMaxBitmapOpt();
        final int intValue = maxBitmapOpt.first.intValue();
        maxBitmapOpt.second.intValue();
        return intValue;
    }

    private boolean hasAllImageUrls() {
        if (this.mTabData == null) {
            return false;
        }
        final String defaultImage = this.mTabData.getDefaultImage();
        final String selectImage = this.mTabData.getSelectImage();
        final String focusImage = this.mTabData.getFocusImage();
        return !StringUtils2.isEmpty(defaultImage) && !StringUtils2.isEmpty(selectImage) && !StringUtils2.isEmpty(focusImage);
    }

    private void loadIcons() {
        LogUtils.d("ImageTabView", "loadIcon");
        final BitmapLoadCallback bitmapLoadCallback = new BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded() {
                // Reached after each stored bitmap; the switch happens only when all three are
                // present, so a failed load keeps the text view.
                if (ImageTabItemView.this.bitmaps.size() == 3) {
                    ImageTabItemView.this.onImagesLoaded();
                }
            }
        };
        long elapsedRealtime;
        if (ImageTabItemView.isFirstLoad) {
            elapsedRealtime = SystemClock.elapsedRealtime();
        }
        else {
            elapsedRealtime = 0L;
        }
        final String defaultImage = this.mTabData.getDefaultImage();
        final String selectImage = this.mTabData.getSelectImage();
        final String focusImage = this.mTabData.getFocusImage();
        // Loading only starts when all three URLs are set; the old bitmaps are released first so
        // stale entries cannot make up the count of three.
        if (!StringUtils2.isEmpty(defaultImage) && !StringUtils2.isEmpty(selectImage) && !StringUtils2.isEmpty(focusImage)) {
            this.releaseBitmaps();
            this.loadImage(2, defaultImage, bitmapLoadCallback);
            this.loadImage(1, selectImage, bitmapLoadCallback);
            this.loadImage(4, focusImage, bitmapLoadCallback);
        }
        if (ImageTabItemView.isFirstLoad) {
            ImageTabItemView.isFirstLoad = false;
            // The logged time spans issuing the three requests, from before the first loadImage
            // call to after the last returns.
            LogUtils.d("ImageTabView", new Object[] { "[start performance] load first icon cost = ", SystemClock.elapsedRealtime() - elapsedRealtime, " ms" });
        }
    }

    private void loadIconsOnFirstPage() {
        LogUtils.d("ImageTabView", "registerFirstPageFinishedEvent");
        this.loadIcons();
    }

    private void loadImage(final int type, final String url, final BitmapLoadCallback bitmapLoadCallback) {
        if (StringUtils2.isEmpty(url)) {
            LogUtils.i("ImageTabView", new Object[] { "loadImage fail, tab -> ", this.getName(), ", type -> ", type, ", url is null." });
            return;
        }
        try {
            final ImageRequest imageRequest = new ImageRequest(url);
            imageRequest.setShouldBeKilled(false);
            ImageProviderApi.getImageProvider().loadImage(imageRequest, GalaContextCompatHelper.toActivity(this.getContext()), new IImageCallbackV2() {
                @Override
                public void onFailure(final ImageRequest request, final Exception ex) {
                    LogUtils.e("ImageTabView", "loadImage fail, tab -> " + ImageTabItemView.this.getName() + ", type -> " + type + ", url -> " + url, ex);
                }

                @Override
                public void onSuccess(final ImageRequest request, final Bitmap bitmap) {
                    LogUtils.d("ImageTabView", new Object[] { "loadImage success, tab -> ", ImageTabItemView.this.getName(), ", type -> ", type, ", url -> ", url });
                    if (bitmap != null) {
                        // Null bitmaps are ignored and do not count toward the three.
                        ImageTabItemView.this.bitmaps.put(type, bitmap);
                        if (bitmapLoadCallback != null) {
                            bitmapLoadCallback.onBitmapLoaded();
                        }
                    }
                }
            });
        }
        catch (Exception ex) {
            LogUtils.e("ImageTabView", "loadImage fail, tab -> " + this.getName() + ", type -> " + type + ", url -> " + url, ex);
        }
    }

    private void onImagesLoaded() {
        this.titleView.setVisibility(View.GONE);
        this.iconView.setVisibility(View.VISIBLE);
        // Set before updateLayoutWidth so that method takes the image branch and sizes the tab to
        // the bitmaps.
        this.imagesLoaded = true;
        this.updateLayoutWidth();
        if (this.hasFocus()) {
            this.iconView.setImageBitmap(this.bitmaps.get(4));
        }
        else if (this.isSelected()) {
            this.iconView.setImageBitmap(this.bitmaps.get(1));
        }
        else {
            this.iconView.setImageBitmap(this.bitmaps.get(2));
        }
        final int measuredWidth = this.getMeasuredWidth();
        // Re-measures with unspecified specs and compares with the earlier measured width;
        // onWidthChange only runs when the width actually changed.
        this.measure(0, 0);
        if (measuredWidth != this.getMeasuredWidth()) {
            this.onWidthChange();
        }
    }

    private void releaseBitmaps() {
        if (this.bitmaps != null) {
            for (int size = this.bitmaps.size(), i = 0; i < size; ++i) {
                // Each release is guarded on its own, so one failure does not stop the rest from
                // being released before the array is cleared.
                try {
                    final Bitmap bitmap = this.bitmaps.valueAt(i);
                    if (bitmap != null) {
                        ImageUtils.releaseBitmapReference(bitmap);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            this.bitmaps.clear();
        }
    }

    private void updateIcon(final boolean selected) {
        LogUtils.d("ImageTabView", "#setSelected, NormalImageTab isSelect: ", selected);
        // A focused tab shows the focus image and a selected tab without focus shows the
        // selected image. Every other case shows the default image.
        if (this.hasFocus()) {
            this.iconView.setImageBitmap(this.bitmaps.get(4));
        }
        else if (selected) {
            this.iconView.setImageBitmap(this.bitmaps.get(1));
        }
        else {
            this.iconView.setImageBitmap(this.bitmaps.get(2));
        }
    }

    private void updateLayoutWidth() {
        if (this.imagesLoaded) {
            // For bitmaps 120, 150 and 150 px wide, the tab and icon both become 150 px wide and
            // the icon's height becomes the scaled 66.
            final int maxWidth = this.getMaxWidth(TabDimens.getInstance().imageWidth);
            // Replaces any existing params with LinearLayout ones.
            this.setLayoutParams(new LinearLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            final ViewGroup.LayoutParams layoutParams = this.iconView.getLayoutParams();
            layoutParams.width = maxWidth;
            layoutParams.height = ResourceHelper.scaleSize(66);
            this.iconView.setLayoutParams(layoutParams);
        }
        else {
            // Text mode: the measured width of the clipped title plus padding on both sides, full
            // height; for a 90 px title and 20 px padding that is 130 px.
            this.setLayoutParams(new LinearLayout.LayoutParams((int)this.titleView.getPaint().measureText(this.getClipedTitle()) + TabDimens.getInstance().textPadding * 2, -1));
        }
    }

    @Override
    public void changeFocusState(final boolean focused) {
        // Uses the focused argument rather than hasFocus, so the caller decides the state.
        LogUtils.d("ImageTabView", new Object[] { this.mTabData.getTitle(), " tab vip_button_market_focus change ", focused, ", mImageLoadSuccess -> ", this.imagesLoaded });
        if (this.imagesLoaded) {
            if (focused) {
                this.iconView.setImageBitmap(this.bitmaps.get(4));
            }
            else if (this.isSelected()) {
                this.iconView.setImageBitmap(this.bitmaps.get(1));
            }
            else {
                this.iconView.setImageBitmap(this.bitmaps.get(2));
            }
            // Scales whichever view is currently showing: the icon once images are loaded,
            // otherwise the title.
            this.applyScale(this.iconView, focused);
        }
        else {
            this.applyScale(this.titleView, focused);
        }
    }

    public String getName() {
        String title;
        if (this.mTabData != null) {
            title = this.mTabData.getTitle();
        }
        else {
            title = "";
        }
        return title;
    }

    @Override
    public void init(final TabInfoData.TabData.TCont tCont) {
        // bindViews runs even when super ignored a null argument, keeping the previous title.
        super.init(tCont);
        this.bindViews();
        if (this.hasAllImageUrls()) {
            this.loadIconsOnFirstPage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the bitmaps when the view leaves the window.
        this.releaseBitmaps();
    }

    @Override
    public void setBackground(final Drawable drawable) {
        // setBackground exists from API 16, but at 16 itself and below this calls
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            super.setBackground(drawable);
        }
        else {
            super.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setSelected(final boolean selected) {
        // Calls super first so isSelected reports the new state to any later reads.
        super.setSelected(selected);
        if (this.imagesLoaded) {
            this.updateIcon(selected);
        }
        else {
            LogUtils.d("ImageTabView", "#setSelected, mTextView isSelect: ", selected);
            // Before images load, only the title's selected state follows the tab's.
            this.titleView.setSelected(selected);
        }
    }
}
