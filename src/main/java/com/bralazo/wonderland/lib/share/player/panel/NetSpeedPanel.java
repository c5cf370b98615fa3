/*
 * A loading indicator view that inflates a layout with one animated icon. It picks either a VIP or
 * a common loading animation and starts or stops it. setIsVipEpg should run before setNetSpeed or
 * restart, because both read the flag it computes. setNetSpeed swaps the image, starts the
 * animation and, for VIP media, sends one pingback per panel instance. clearState stops the
 * animation.
 */
package com.bralazo.wonderland.lib.share.player.panel;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.player.ISmallWindowPanel;
import com.bralazo.wonderland.lib.share.player.PlayerControllerHelper;

public class NetSpeedPanel extends LinearLayout {
    private Context context;

    private ImageView loadIconView;
    private boolean vipPingbackSent; // 此次播放是否吐VIP大块点
    /**
     * True only when the user is a VIP and the media is VIP media, as computed by setIsVipEpg.
     */
    private boolean isVipEpg;

    public NetSpeedPanel(Context context) {
        this(context, null);
    }

    public NetSpeedPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetSpeedPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void clearState() {
        stop();
    }

    public void init() {
        LayoutInflater.from(context).inflate(R.layout.player_net_speed, this);

        loadIconView = findViewById(R.id.small_window_load_icon);
    }

    public void restart() {
        // For VIP media the icon's visibility is left unchanged instead of being forced visible.
        if (isVipEpg) {
            return;
        }
        loadIconView.setVisibility(VISIBLE);
    }

    public void setIsVipEpg(EPGData data) {
        isVipEpg = UserManager.getInstance().isVip() && PlayerControllerHelper.isVipMedia(data);
    }

    public void setNetSpeed(ISmallWindowPanel.Mode currentMode, String netSpeed, String rPage) {
        // The drawable is replaced before start() so that start() animates the new image.
        loadIconView.setImageResource(isVipEpg ? R.drawable.vip_loading_view : R.drawable.common_loading_view);
        start();

        if (isVipEpg && !vipPingbackSent) {
            BabelPingback.sendBlock(rPage, "qygkids_viploding");
            vipPingbackSent = true;
        }
    }

    public void start() {
        // The cast means both loading resources must be AnimationDrawables, or a
        // ClassCastException is thrown. A null drawable is simply skipped.
        AnimationDrawable drawable = (AnimationDrawable) loadIconView.getDrawable();
        if (drawable != null) {
            drawable.start();
        }
    }

    public void stop() {
        AnimationDrawable drawable = (AnimationDrawable) loadIconView.getDrawable();
        if (drawable != null) {
            drawable.stop();
        }
    }
}
