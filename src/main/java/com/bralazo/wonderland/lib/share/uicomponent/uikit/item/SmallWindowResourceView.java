/*
 * Renders a clickable, focusable resource card that shows one EPG item as a background image, a
 * title and a VIP badge. setView only lets the SmallWindowResourcePresenter bind to this view. The
 * presenter then calls updateUI with an item, and the image and title are resolved through
 * BuildUtil from the item's media type, the home page type and the resource interface type.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.fragment.ImageOptionsProvider;

public class SmallWindowResourceView extends BaseUikitView<SmallWindowResourcePresenter> implements SmallWindowResourceContract {
    private View rootView;

    // UI来源是layout
    // 标题、视频描述
    private TextView titleView;

    private ImageView vipPic;

    private void initLayout() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // Attached inflate, so rootView is this card and the lookups in initView search its own
        // children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_small_window_resource_view, this, true);
        initView();
    }

    private void initView() {
        vipPic = (ImageView) findViewById(R.id.tv_vip_pic);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    public SmallWindowResourceView(@NonNull Context context) {
        this(context, null);
    }

    public SmallWindowResourceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallWindowResourceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        initView();
    }

    @Override
    protected void setView(SmallWindowResourcePresenter presenter) {
        presenter.bindData(this);
    }

    @Override
    public void updateUI(EPGData data) {
        // The image is picked with the "small_window_left_pic" key, the same key
        // StandardVerResourceView uses.
        String image = BuildUtil.getResImage(data, BuildUtil.getMediaType(data),
                "small_window_left_pic",
                BuildConstants.PageType.HOME,
                BuildConstants.DataInterfaceType.RESOURCE);
        // The image goes onto the card itself, since rootView is this view.
        ImageLoader.getInstance().loadImage(rootView, image, ImageOptionsProvider.getTitleInOptions());

        String title = BuildUtil.getResTitle(data, BuildUtil.getMediaType(data), BuildConstants.DataInterfaceType.RESOURCE);
        titleView.setText(title);

        // data is read directly here, so updateUI needs a non-null item; the badge shows only when
        // vipInfo counts as VIP media.
        vipPic.setVisibility(BuildUtil.isVipMedia(data.vipInfo) ? View.VISIBLE : View.GONE);
    }
}
