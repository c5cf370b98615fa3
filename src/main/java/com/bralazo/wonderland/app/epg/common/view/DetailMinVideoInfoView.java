/*
 * Compact video info panel that inflates a layout of title, tag and description text plus VIP and
 * education badges, then fills them from EPGData. setDetailEpgData fills the description and tag
 * summary and clears both on null. setFullPlayerEpgData sets the title and picks a badge. The two
 * setters touch separate views, so either can be called alone.
 */
package com.bralazo.wonderland.app.epg.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.detail.adapter.BaseDetailGridAdapter;
import com.bralazo.wonderland.app.epg.detail.model.DetailDataUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.widget.GradientLayout;

/**
 * 迷你播放页，影片详情页面影片信息
 */

public class DetailMinVideoInfoView extends LinearLayout {

    private TextView titleView;
    private TextView tagView;
    private TextView descView;

    private ImageView vipIconView;
    private GradientLayout eduIconView;

    public DetailMinVideoInfoView(Context context) {
        super(context);
        initViews(context, null);
    }

    public DetailMinVideoInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public DetailMinVideoInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Every constructor calls this, so all view references are set before either setter runs.
     */
    private void initViews(Context context, AttributeSet attrs) {
        // Attaching to this LinearLayout makes the inflated views its children, which is why
        // findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.epg_detail_min_video_info, this, true);
        titleView = (TextView) findViewById(R.id.min_video_title);
        tagView = (TextView) findViewById(R.id.min_video_tag);
        descView = (TextView) findViewById(R.id.min_video_desc);

        vipIconView = (ImageView) findViewById(R.id.min_video_vip_icon);
        eduIconView = (GradientLayout) findViewById(R.id.min_video_edu_icon);
    }

    /**
     * 根据 EPG 数据，设置详情页视频信息
     */
    public void setDetailEpgData(final EPGData epgData) {
        LogUtils2.info(DetailMinVideoInfoView.class.getSimpleName(), "setDetailEpgData: " + epgData);
        if (epgData != null) {
            String description = epgData.desc;
            // The description is cut to a maximum of 45 with "..." as the omission marker, and how
            // length is counted is decided by cutString.
            int maxSize = 45;
            String omission = "...";
            descView.setText(DetailDataUtils.cutString(description, maxSize, omission));
            tagView.setText(BaseDetailGridAdapter.buildTagSummary(epgData));
        } else {
            descView.setText("");
            tagView.setText("");
        }
    }

    /**
     * 根据 EPG 数据，设置视频名称及角标
     */
    public void setFullPlayerEpgData(final EPGData epgData) {
        // Unlike setDetailEpgData, this method has no null branch, so epgData must be non-null
        // because shortName is read directly.
        LogUtils2.info(DetailMinVideoInfoView.class.getSimpleName(), "setFullPlayerEpgData: " + epgData);
        // 设置视频名称
        titleView.setText(epgData.shortName);

        // 设置 VIP/教育 角标
        if (BuildUtil.isEduAlbum(epgData)) {
            // The education badge takes precedence, so an education album never shows the VIP
            // badge even if it is also VIP.
            eduIconView.setVisibility(VISIBLE);
            vipIconView.setVisibility(GONE);
        } else {
            eduIconView.setVisibility(GONE);
            // Both badges are set explicitly on every call, so a reused view does not keep a badge
            // from earlier data.
            if (BuildUtil.isVipMedia(epgData.vipInfo)) {
                vipIconView.setVisibility(VISIBLE);
            } else {
                vipIconView.setVisibility(GONE);
            }
        }

    }

}
