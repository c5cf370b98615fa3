/*
 * Renders a vertical resource card that shows one EPG item as an image, an optional title and a
 * VIP badge. setView lets the StandardVerResourcePresenter bind to this view, and the presenter
 * then feeds items to updateUI. Unlike its sibling cards, it inflates its layout unattached and
 * adds it as a full-size child, so the image is drawn on that child rather than on the card. Bind
 * and unbind only add debug logging on top of the base behaviour.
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
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.fragment.ImageOptionsProvider;

public class StandardVerResourceView extends BaseUikitView<StandardVerResourcePresenter> implements StandardVerResourceContract {
    public static final String TAG = "StandardVerResourceView";
    private View rootView;

    // UI来源是layout
    // 标题、视频描述
    private TextView titleView;

    private ImageView vipPic;

    private void initLayout() {
        setFocusableInTouchMode(true);
        // Unlike the sibling cards, the layout is inflated without attaching, so rootView is the
        // layout's own root view rather than this card.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_standard_ver_resource_view, this, false);
        // The child is added filling this card in both directions, which overrides any width and
        // height on the layout's root element.
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        vipPic = (ImageView) rootView.findViewById(R.id.tv_vip_pic);
    }

    public StandardVerResourceView(@NonNull Context context) {
        this(context, null);
    }

    public StandardVerResourceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardVerResourceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    @Override
    protected void setView(StandardVerResourcePresenter presenter) {
        presenter.bindData(this);
    }

    @Override
    public void updateUI(EPGData data) {
        // Same "small_window_left_pic" image key as SmallWindowResourceView, loaded onto the child
        // layout held in rootView.
        String picPath = BuildUtil.getResImage(data, BuildUtil.getMediaType(data), "small_window_left_pic", BuildConstants.PageType.HOME, BuildConstants.DataInterfaceType.RESOURCE);
        ImageLoader.getInstance().loadImage(rootView, picPath, ImageOptionsProvider.getTitleInOptions());
        // vip类型
        vipPic.setVisibility(BuildUtil.isVipMedia(data.vipInfo) ? View.VISIBLE : View.GONE);
        // 标题，普通标题
        if (data.isShowTitle) {
            String title = BuildUtil.getResTitle(data, BuildUtil.getMediaType(data), BuildConstants.DataInterfaceType.RESOURCE);
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
    }

    @Override
    public void onBind(StandardVerResourcePresenter item) {
        // Adds a debug log after the base bind; no other work is done here.
        super.onBind(item);
        LogUtils2.debug(TAG, "onBind");
    }

    @Override
    public void onUnbind(StandardVerResourcePresenter item) {
        super.onUnbind(item);
        LogUtils2.debug(TAG, "onUnbind");
    }
}
