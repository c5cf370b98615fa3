/*
 * Shows a hint banner over the player. The banner is either a VIP or education-rights message that
 * hides itself after ten seconds, or a preview message when the preview state is 2. setEPGData
 * decides which check to run from the album type, the user's education authorization and the
 * user's VIP status. It also resets the once-per-media rights flag when a different media object
 * arrives. onPreviewInfoReady and setMode update the state that showPreviewHint reads, and
 * checkByWindowState re-runs setEPGData and resizes the hint for the screen mode. Every public
 * method except hide, checkVipEquity and clearSeekMessage returns early when recording is
 * disabled.
 */
package com.bralazo.wonderland.lib.share.player.panel;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.EduAuthManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.player.VideoScreenMode;
import com.bralazo.wonderland.lib.share.player.PlayerControllerHelper;

public class PlayerHintPanel extends LinearLayout {
    private Context context;

    private EPGData epgData;
    /**
     * The last value passed to onPreviewInfoReady. Only 2 lets the preview hint show.
     */
    private int previewState;
    /**
     * OTHER makes checkByWindowState skip resizing. showVipEquityHint sets VIP_EQUITY, and
     * onPreviewInfoReady or setMode set PREVIEW.
     */
    private Mode mode = Mode.OTHER;

    private Handler handler = new Handler();
    /**
     * Stays non-null after it runs, so checkVipEquity(true) shows the rights hint only once until
     * clearSeekMessage resets it.
     */
    private Runnable hideRunnable;

    public enum Mode {
        VIP_EQUITY, PREVIEW, OTHER
    }

    /**
     * Set when the rights hint is shown so showVipEquityHint does not check again. setEPGData
     * resets it when it receives a different media object.
     */
    private boolean vipEquityShown = false;

    private View hintView;
    private ImageView hintImage;
    private TextView hintText;

    public PlayerHintPanel(Context context) {
        this(context, null);
    }

    public PlayerHintPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerHintPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void showPreviewHint() {
        // 试看状态不为2时不提示
        if (previewState != 2)
            return;
        // The preview hint shows text only with the icon hidden. Any other mode hides the whole
        // banner, but a previewState other than 2 returns before reaching this point.
        if (this.mode == Mode.PREVIEW) {
            hintView.setVisibility(VISIBLE);
            hintImage.setVisibility(GONE);
            // Education albums use their own text and page type, but both branches send the same
            // block name.
            if (BuildUtil.isEduAlbum(epgData)) {
                hintText.setText(R.string.player_edu_preview_right_tips);
                BabelPingback.sendBlock(PingbackUtil.PAGE_TYPE.PLAY_PAGE_EDU.getValue(), "qygkids_viptry");
            } else {
                hintText.setText(R.string.player_vip_preview_right_tips);
                BabelPingback.sendBlock(PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue(), "qygkids_viptry");
            }
        } else {
            hide();
        }
    }

    private void showVipMediaHint(EPGData epgData) {
        // Media that needs VIP may show the preview hint, while free media hides the banner.
        if (BuildUtil.isVipMedia(epgData.vipInfo)) {
            showPreviewHint();
        } else {
            hide();
        }
    }

    private void showVipEquityHint(EPGData epgData) {
        // 尚未显示权益时才需要检查
        if (!vipEquityShown)
            if (PlayerControllerHelper.isVipMedia(epgData)) {
                // Showing goes through checkVipEquity(true), which also sets vipEquityShown.
                this.mode = Mode.VIP_EQUITY;
                checkVipEquity(true);
            } else {
                hide();
            }
    }

    private void initViews() {
        // Inflating with a root attaches the layout and returns that root, so hintView is this
        // panel and hiding it hides the whole panel.
        hintView = LayoutInflater.from(context).inflate(R.layout.player_panel_vip_hint, this);
        hintView.setVisibility(GONE);

        hintImage = (ImageView) findViewById(R.id.hint_img);
        hintText = (TextView) findViewById(R.id.hint_txt);
    }

    private void updateSizes(int textId, int imageId) {
        // Sizes are read as pixels from dimension resources. The icon gets the same value for
        // width and height, so it stays square.
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimen(textId));

        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) hintImage.getLayoutParams();
        imgParams.width = ResourceHelper.getDimen(imageId);
        imgParams.height = ResourceHelper.getDimen(imageId);
        hintImage.setLayoutParams(imgParams);
    }

    public void checkByWindowState(VideoScreenMode screenMode) {
        if (PlayerControllerHelper.isRecordDisabled()) {
            return;
        }

        // A minimized window always hides the banner. Other modes re-run setEPGData with the
        // stored data, which returns at once when that data is null.
        if (screenMode == VideoScreenMode.MIN_WINDOW) {
            hide();
        } else {
            setEPGData(epgData);
        }
        // Only a visible preview or rights hint is resized. For example, FULLSCREEN uses the 25dp
        // text and 30dp icon dimensions.
        if (this.mode == Mode.OTHER || hintView.getVisibility() != VISIBLE) {
            return;
        }

        if (screenMode == VideoScreenMode.FULLSCREEN) {
            updateSizes(R.dimen.dimen_25dp, R.dimen.dimen_30dp);
        } else if (screenMode == VideoScreenMode.WINDOWED) {
            updateSizes(R.dimen.dimen_20dp, R.dimen.dimen_25dp);
        }
    }

    /**
     * true shows the rights hint and schedules it to hide after 10000 ms, while false just hides
     * the banner.
     */
    public void checkVipEquity(boolean arg) {
        if (arg) {
            vipEquityShown = true;
            // A second call while hideRunnable is set marks the rights hint as shown but displays
            // nothing.
            if (hideRunnable == null) {
                hintImage.setVisibility(VISIBLE);
                if (BuildUtil.isEduAlbum(epgData)) {
                    hintText.setText(R.string.player_edu_right_tips);
                } else {
                    hintText.setText(R.string.player_vip_right_tips);
                }
                hintView.setVisibility(VISIBLE);

                hideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        hintView.setVisibility(GONE);
                    }
                };
                // The Handler was created on the constructing thread's looper, so the hide runs on
                // that thread.
                handler.postDelayed(hideRunnable, 10000L);
            }
        } else {
            hide();
        }
    }

    public void clearSeekMessage() {
        // Cancels a pending auto-hide and clears the runnable so a later checkVipEquity(true) can
        // show the hint again.
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
        hide();
    }

    public void hide() {
        if (hintView != null) {
            hintView.setVisibility(GONE);
        }
    }

    public void onPreviewInfoReady(int previewState, int price) {
        if (PlayerControllerHelper.isRecordDisabled()) {
            return;
        }

        this.previewState = previewState;
        LogUtils.i("PlayerHintPanel", "onPreviewInfoReady: " + previewState);
        // Only state 2 switches to PREVIEW; other states are stored but change neither the mode
        // nor the visibility.
        if (previewState == 2) {
            this.mode = Mode.PREVIEW;
            showPreviewHint();
        }
    }

    public void setEPGData(EPGData epgData) {
        if (PlayerControllerHelper.isRecordDisabled() || epgData == null) {
            return;
        }
        // Comparison is by reference, so passing the same object again keeps the rights flag and
        // any pending hide. The first media set resets nothing.
        if (this.epgData != null && epgData != this.epgData) {
            vipEquityShown = false; // 新视频则再次启用提示检查
            clearSeekMessage();
        }
        this.epgData = epgData;
        LogUtils.i("PlayerHintPanel", "setEPGData isVip: " + UserManager.getInstance().isVip() + " isVipMedia: " + BuildUtil.isVipMedia(epgData.vipInfo));
        // An entitled user gets the rights check and anyone else gets the VIP-media check.
        // Entitlement means education authorization for education albums and VIP status for all
        // other media.
        if (BuildUtil.isEduAlbum(this.epgData)) {
            if (EduAuthManager.getInstance().hasEduAuth()) {
                showVipEquityHint(epgData);
            } else {
                showVipMediaHint(epgData);
            }
        } else if (UserManager.getInstance().isVip()) {
            showVipEquityHint(epgData);
        } else {
            showVipMediaHint(epgData);
        }
    }

    public void setMode(Mode mode) {
        if (PlayerControllerHelper.isRecordDisabled()) {
            return;
        }
        this.mode = mode;
        // Re-evaluates the preview hint, which hides the banner for any mode other than PREVIEW
        // once previewState is 2.
        showPreviewHint();
    }
}
