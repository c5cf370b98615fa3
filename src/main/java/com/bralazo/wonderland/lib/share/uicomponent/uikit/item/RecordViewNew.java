/*
 * Shows the newer history tile with a background picture, a corner badge and a scrolling title.
 * setView binds this view to the presenter, and updateUI takes the album from the first list
 * entry. Unlike RecordView, it reads no play progress from the second entry, and the title is the
 * album's resource title. Focus on the tile toggles the title's selected state, which together
 * with the single-line and repeat settings lets the title scroll.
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

import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.fragment.ImageOptionsProvider;

import java.util.List;

/**
 * 历史记录
 */
public class RecordViewNew extends BaseUikitView<EpgListPresenter> implements EpgListView {
    private View contentView;
    private TextView titleText;
    private ImageView bgImage;
    private ImageView cornerIcon;

    public RecordViewNew(@NonNull Context context) {
        this(context, null);
    }

    public RecordViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout();
    }

    private void initLayout() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // inflate with attachToRoot true returns this view, so the focus listener below reacts to
        // this tile's own focus changes.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_record_view_new, this, true);
        initView();

        contentView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A TextView marquee runs only while the view is selected or focused, so selecting
                // the title on focus starts its scrolling and clearing it stops it.
                if (hasFocus) {
                    titleText.setSelected(true);
                } else {
                    titleText.setSelected(false);
                }
            }
        });
    }

    private void initView() {
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        cornerIcon = (ImageView) contentView.findViewById(R.id.top_right_icon);
        bgImage = (ImageView) contentView.findViewById(R.id.iv_bg_view);
        contentView.findViewById(R.id.title_bg);
        contentView.findViewById(R.id.iv_title_icon);
        titleText.setSingleLine(true);
        // A repeat limit of -1 makes the marquee repeat indefinitely while the title stays
        // selected.
        titleText.setMarqueeRepeatLimit(-1);
        // Stores -6 under the CardFocusHelper.ItemDeltaHigh tag key, where that helper can look it
        // up on this view.
        setTag(CardFocusHelper.ItemDeltaHigh, -6);
    }

    @Override
    protected void setView(EpgListPresenter presenter) {
        presenter.bindData(this);
    }

    @Override
    public void updateUI(List<EPGData> epgDatas) {
        // A list shorter than two entries leaves the tile as it was, although only the first entry
        // is read below.
        if (CollectionUtils.isListEmpty(epgDatas) || epgDatas.size() < 2) {
            return;
        }
        EPGData data = epgDatas.get(0);
        EPGData subBlockData = epgDatas.get(1);
        String bgUrl = BuildUtil.getResImage(data, BuildUtil.getMediaType(data), BuildConstants.CardDataType.CARD_TYPE_LOCAL_RECORD.getValue(),
                BuildConstants.PageType.HOME, BuildConstants.DataInterfaceType.LOCALRECORD);
        ImageLoader.getInstance().loadImage(bgImage, bgUrl, ImageOptionsProvider.getTitleInOptions());
        // Badge order: an education album shows the knowledge corner even if it is also VIP, then
        // VIP media show the VIP corner. Anything else hides the icon, so a reused tile drops its
        // old badge.
        if (BuildUtil.isEduAlbum(data)) {
            cornerIcon.setVisibility(View.VISIBLE);
            cornerIcon.setBackgroundResource(R.drawable.share_corner_knowledge);
        } else if (BuildUtil.isVipMedia(data.vipInfo)) {
            cornerIcon.setVisibility(View.VISIBLE);
            cornerIcon.setBackgroundResource(R.drawable.share_corner_vip);
        } else {
            cornerIcon.setVisibility(GONE);
        }
        // The title is resolved with the resource interface type, while the picture above uses the
        // local-record type.
        String titleStr = BuildUtil.getResTitle(data, BuildUtil.getMediaType(data), BuildConstants.DataInterfaceType.RESOURCE);
        titleText.setText(titleStr);
    }
}
