/*
 * Renders one tab as an icon with a title beside it, holding three icon bitmaps keyed 1 for
 * selected, 2 for default and 4 for focused. init sizes the view from its title and starts async
 * loads of all three icons; the shared bitmaps array is filled by the load callbacks. Once all
 * three are present with a default, iconSuccess turns true, and later select and focus changes
 * swap among the cached bitmaps. Until then a placeholder drawable is shown. Focus scales icon and
 * title up, and detaching from the window releases the bitmaps.
 */
package com.bralazo.wonderland.app.home.ui.widget.tab;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * 自带Icon+txt 都有
 */
public class RichTabItemView extends BaseTabItemView implements TabFocusable {

    private static final String TAG = "RichTabView";
    /**
     * Scale factor applied to both icon and title while the tab has focus; 1.08 enlarges them by
     * 8%.
     */
    private static final float BIG_SCALE = 1.08f;
    private ImageView iconView;
    private TextView titleView;
    private ImageView newIconView;
    /**
     * 3种图标的sparse array
     * 1 选中
     * 2 默认
     * 4 获得焦点
     */
    private SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>(3);
    /**
     * Becomes true only after all three bitmaps are cached with a default one. It decides whether
     * state changes use cached bitmaps or the placeholder.
     */
    private boolean iconSuccess = false;
    private AnimatorSet animatorSet;

    public RichTabItemView(Context context) {
        this(context, null);
    }

    public RichTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The two-argument constructor passes -1 as defStyle. The item layout is inflated straight
     * into this view.
     */
    public RichTabItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.share_tab_item_rich, this, true);
        iconView = (ImageView) findViewById(R.id.share_tab_item_rich_img);
        titleView = (TextView) findViewById(R.id.share_tab_item_rich_txt);
        newIconView = (ImageView) findViewById(R.id.new_icon);
        // Clipping is turned off so the icon and title, scaled to 1.08 on focus, can draw past
        // their own bounds.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * 根据状态, 设置不同的图片, focus图片, 以及选中图片
     * 当前选中，就是选中图片, 否则就是默认未选中
     */
    @Override
    public void setSelected(boolean isSelect) {
        super.setSelected(isSelect);
        updateIconBySelected(isSelect);
    }

    /**
     * Picks key 1 when selected and key 2 otherwise. Before all icons have loaded it shows the
     * placeholder whatever the selection.
     */
    private void updateIconBySelected(boolean isSelect) {
        LogUtils.d(TAG, "#setSelected, IconTab isSelect: ", isSelect);
        if (iconSuccess) {
            if (isSelect) {
                iconView.setImageBitmap(bitmaps.get(1));
            } else {
                iconView.setImageBitmap(bitmaps.get(2));
            }
        } else {
            iconView.setImageResource(R.drawable.share_tab_item_rich_img_place);
        }
    }

    /**
     * Returns an empty string when there is no tab data; only log messages use it.
     */
    private String getName() {
        return mTabData != null ? mTabData.getTitle() : "";
    }

    /**
     * Each release sits in its own try so one failing bitmap does not stop the rest. Clearing
     * afterwards resets the size to 0, which the load callback's size check relies on.
     */
    private void releaseBitmaps() {
        if (bitmaps != null) {
            int size = bitmaps.size();
            for (int i = 0; i < size; ++i) {
                try {
                    Bitmap bitmap = bitmaps.valueAt(i);
                    if (bitmap != null) {
                        ImageUtils.releaseBitmapReference(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            bitmaps.clear();
        }
    }

    @Override
    public void changeFocusState(final boolean hasFocus) {
        // Focus takes priority over selection. A focused tab shows key 4; on losing focus it falls
        // back to key 1 or 2 depending on isSelected.
        LogUtils.d(TAG, mTabData.getTitle(), " tab vip_button_market_focus change ", hasFocus, ", mIconSuccess -> ", iconSuccess);
        scaleView(iconView, hasFocus, BIG_SCALE);
        scaleView(titleView, hasFocus, BIG_SCALE);

        if (iconSuccess) {
            if (hasFocus) {
                iconView.setImageBitmap(bitmaps.get(4));
            } else {
                if (isSelected()) {
                    iconView.setImageBitmap(bitmaps.get(1));
                } else {
                    iconView.setImageBitmap(bitmaps.get(2));
                }
            }
        } else {
            iconView.setImageResource(R.drawable.share_tab_item_rich_img_place);
        }
    }

    @Override
    public void init(TabInfoData.TabData.TCont tabData) {
        super.init(tabData);
        registerFirstPageFinished();
        setupTabView();
    }

    private void setupTabView() {
        float textWidth = 0f;
        // Width is a fixed scaled 162 for the icon plus the title's measured pixel width. For
        // example, a title measuring 90 px gives an item width of scaleSize(162) + 90.
        final int iconWidth = ResourceHelper.scaleSize(162);
        // An empty title adds no width, so the item is just as wide as the icon allowance.
        String tabName = getClipedTitle();
        if (!TextUtils.isEmpty(tabName)) {
            textWidth = titleView.getPaint().measureText(tabName);
        }
        float itemWidth = iconWidth + textWidth;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        final int tabId = mTabData.getId();
        LogUtils.d(TAG, "createIconTabView, tabId: ", tabId);
        titleView.setText(tabName);
        // show the "new" badge when the tab is flagged as new
        TabInfoData.TabData.TCont.PersonalConf personalConf = mTabData.personalConf;
        // The badge is only made visible here; nothing in this method hides it.
        if (personalConf != null && "1".equals(personalConf.new_tab)) {
            newIconView.setVisibility(View.VISIBLE);
        }
    }

    private void loadIcon() {
        LogUtils.d(TAG, "loadIcon");
        // Without all three URLs nothing is loaded, so the placeholder stays.
        if (!hasAllIconUrls()) {
            LogUtils.d(TAG, "#loadIcon, no need to load net icon.");
            return;
        }

        // Runs after each successful load. It acts only when the array holds all three keys and
        // the default is non-null, so if the focus image fails the size stays at 2 and the
        // placeholder remains.
        BitmapLoadCallback callback = new BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded() {
                if (bitmaps.size() == 3 && bitmaps.get(2) != null) {
                    if (iconView != null) {
                        iconView.setImageBitmap(bitmaps.get(2));
                        iconSuccess = true;
                    }
                }
            }
        };

        String imgUrlNormal = mTabData.getDefaultImage();
        String imgUrlSelect = mTabData.getSelectImage();
        String imgUrlFocus = mTabData.getFocusImage();
        if (!StringUtils2.isEmpty(imgUrlNormal) && !StringUtils2.isEmpty(imgUrlSelect) && !StringUtils2
                .isEmpty(imgUrlFocus)) {
            // Old bitmaps are released first so stale entries cannot count toward the three needed
            // by the callback.
            releaseBitmaps();
            loadImage(2, imgUrlNormal, callback);
            loadImage(1, imgUrlSelect, callback);
            loadImage(4, imgUrlFocus, callback);
        }
    }

    private void loadImage(final int type, final String url, final BitmapLoadCallback callback) {
        // An empty URL skips the request, so that key never gets filled.
        if (StringUtils2.isEmpty(url)) {
            LogUtils.i(TAG, "loadImage fail, tab -> ", getName(), ", type -> ", type, ", url is null.");
            return;
        }
        try {
            ImageRequest request = new ImageRequest(url);
            request.setShouldBeKilled(false);
            ImageProviderApi.getImageProvider()
                    .loadImage(request, GalaContextCompatHelper.toActivity(getContext()), new IImageCallbackV2() {
                        @Override
                        public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                            if (bitmap != null) {
                                // The bitmap is stored under its state key before the callback
                                // checks whether the set is complete.
                                bitmaps.put(type, bitmap);
                                if (callback != null) {
                                    callback.onBitmapLoaded();
                                }
                            }
                        }

                        @Override
                        public void onFailure(ImageRequest imageRequest, Exception e) {
                            // A failure only logs, leaving that state's slot empty.
                            LogUtils.e(TAG, "loadImage fail, tab -> " + getName() + ", type -> " + type + ", url -> " + url, e);
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while starting the request, so a bad request is logged
            // instead of breaking init.
            LogUtils.e(TAG, "loadImage fail, tab -> " + getName() + ", type -> " + type + ", url -> " + url, e);
        }
    }

    private boolean hasAllIconUrls() {
        if (mTabData == null) {
            return false;
        }

        String defaultUrl = mTabData.getDefaultImage();
        String selectUrl = mTabData.getSelectImage();
        String focusUrl = mTabData.getFocusImage();
        // All three URLs must be non-empty, the same test loadIcon repeats before loading.
        return !StringUtils2.isEmpty(defaultUrl) && !StringUtils2.isEmpty(selectUrl) && !StringUtils2.isEmpty(focusUrl);
    }

    private void registerFirstPageFinished() {
        LogUtils.d(TAG, "registerFirstPageFinishedEvent");
        // Starts the icon load at once instead of waiting for an event.
        loadIcon();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing the bitmaps on detach frees them while the view is off screen.
        super.onDetachedFromWindow();
        cancelAnimator();
        releaseBitmaps();
    }

    private void cancelAnimator() {
        if (animatorSet != null) {
            // Ends the set first so animated properties reach their final values, then cancels it,
            // drops its listeners and clears the reference.
            animatorSet.end();
            animatorSet.cancel();
            animatorSet.removeAllListeners();
            animatorSet = null;
        }
    }

    private void scaleView(View view, boolean hasFocus, float small) {
        // The parameter is the target scale; an unfocused view is reset to 1 whatever value was
        // passed.
        if (!hasFocus) {
            small = 1f;
        }
        view.setScaleX(small);
        view.setScaleY(small);
    }
}
