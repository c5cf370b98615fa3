/*
 * Renders a standard resource card that shows one EPG item as a background image, an optional
 * title and a VIP badge. setView lets the StandardResourcePresenter bind to this view, and the
 * presenter then feeds items to updateUI, which resolves the image with the local-record card type
 * key and the title from the item's media type.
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

public class StandardResourceView extends BaseUikitView<StandardResourcePresenter> implements StandardResourceContract {
    private View rootView;

    // UI来源是layout
    // 标题、视频描述
    private TextView titleView;
    private ImageView vipPic;

    private void initLayout() {
        setFocusableInTouchMode(true);
        // Attached inflate: the layout is added under this view, and rootView is this view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_standard_resource_view, this, true);
        initView();
    }

    private void initView() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        vipPic = (ImageView) rootView.findViewById(R.id.tv_vip_pic);
    }

    public StandardResourceView(@NonNull Context context) {
        this(context, null);
    }

    public StandardResourceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardResourceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    @Override
    protected void setView(StandardResourcePresenter presenter) {
        presenter.bindData(this);
    }

    @Override
    public void updateUI(EPGData data) {
        // The image key here is the CARD_TYPE_LOCAL_RECORD value, unlike the small-window key the
        // other resource cards use.
        String picPath = BuildUtil.getResImage(data, BuildUtil.getMediaType(data), BuildConstants.CardDataType.CARD_TYPE_LOCAL_RECORD.getValue(), BuildConstants.PageType.HOME, BuildConstants.DataInterfaceType.RESOURCE);
        ImageLoader.getInstance().loadImage(rootView, picPath, ImageOptionsProvider.getTitleInOptions());
        // 标题，普通标题
        if (data.isShowTitle) {
            String title = BuildUtil.getResTitle(data, BuildUtil.getMediaType(data), BuildConstants.DataInterfaceType.RESOURCE);
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
        // vip类型
        vipPic.setVisibility(BuildUtil.isVipMedia(data.vipInfo) ? View.VISIBLE : View.GONE);
    }
}
