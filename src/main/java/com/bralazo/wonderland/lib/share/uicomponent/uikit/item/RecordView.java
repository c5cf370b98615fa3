/*
 * Shows a history record tile with a background picture, a VIP badge and a progress caption.
 * setView binds this view to the presenter, which passes a list to updateUI. The first entry is
 * the album, used for the picture and the badge. The second is the played item, and its play time,
 * episode order or publish time fills the caption, chosen by content type.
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
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.fragment.ImageOptionsProvider;

import java.util.List;

/**
 * 历史记录
 */
public class RecordView extends BaseUikitView<EpgListPresenter> implements EpgListView {
    private View contentView;
    private TextView titleText;
    private ImageView vipIcon;
    private ImageView bgImage;


    public RecordView(@NonNull Context context) {
        this(context, null);
    }

    public RecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout();
    }

    private void initLayout() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // With attachToRoot true, inflate returns this view, so contentView is the tile itself and
        // initView finds its children in the inflated layout.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_record_view, this, true);
        initView();
    }

    private void initView() {
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        vipIcon = (ImageView) contentView.findViewById(R.id.tv_vip_pic);
        bgImage = (ImageView) contentView.findViewById(R.id.iv_bg_view);
    }

    @Override
    protected void setView(EpgListPresenter presenter) {
        presenter.bindData(this);
    }

    @Override
    public void updateUI(List<EPGData> epgDatas) {
        // Both the album and the played item are needed, so a null list or one with fewer than two
        // entries leaves the tile as it was.
        if (CollectionUtils.isListEmpty(epgDatas) || epgDatas.size() < 2) {
            return;
        }
        EPGData data = epgDatas.get(0);
        EPGData subBlockData = epgDatas.get(1);
        // The picture is resolved with the local-record interface type from the album entry, not
        // from the played item.
        String bgUrl = BuildUtil.getResImage(data, BuildUtil.getMediaType(data), BuildConstants.CardDataType.CARD_TYPE_LOCAL_RECORD.getValue(),
                BuildConstants.PageType.HOME, BuildConstants.DataInterfaceType.LOCALRECORD);
        ImageLoader.getInstance().loadImage(bgImage, bgUrl, ImageOptionsProvider.getTitleInOptions());
        vipIcon.setVisibility(BuildUtil.isVipMedia(data.vipInfo) ? View.VISIBLE : View.GONE);
        String titleStr;
        // For a movie, mPlaytime is divided by 60 with integer division: 150 gives 2 and 59 gives
        // 0. A result of 0 picks the separate zero-progress string instead of showing "0".
        if (BuildUtil.isMovie(subBlockData)) {
            long minutes = subBlockData.mPlaytime;
            minutes /= 60;
            if (minutes == 0) {
                titleStr = AppContextHolder.getInstance().getContext().getResources().getString(R.string.record_play_progress_episode_text_zero);
            } else {
                titleStr = AppContextHolder.getInstance().getContext().getResources().getString(R.string.record_play_progress_episode_text, String.valueOf(minutes));
            }
        } else {
            // For other content, isNotSource on the album chooses between the text filled with the
            // played item's episode order and the text filled with its publish time, which is
            // inserted as is.
            if (BuildUtil.isNotSource(data)) {
                //连续剧
                titleStr = AppContextHolder.getInstance().getContext().getResources().getString(R.string.record_play_progress_album_text, String.valueOf(subBlockData.order));
            } else {
                //综艺
                titleStr = AppContextHolder.getInstance().getContext().getResources().getString(R.string.record_play_progress_collection_text, subBlockData.publishTime);
            }
        }
        titleText.setText(titleStr);
    }
}
