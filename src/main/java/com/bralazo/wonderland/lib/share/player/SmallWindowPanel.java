/*
 * Drives the overlay drawn over the player's video surface: one inflated layout whose child views
 * switch between loading, purchase, education-purchase, lock, error, login and plain cover states.
 * setMode is the central step. It hides every child, then shows the subset that fits the current
 * mode and the stored windowState, so onScreenModeChanged and reset both re-run it to lay the
 * overlay out again after a size change. The frozen flag, set through setVisible, stops setEpgData
 * from loading a cover and stops setMode from showing it. The retry button forwards clicks to the
 * callback given by setCallback.
 */
package com.bralazo.wonderland.lib.share.player;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.utils.RoundCornerViewConfig;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.vip.VipPlayerImages;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.player.panel.NetSpeedPanel;
import com.bralazo.wonderland.lib.share.player.panel.PlayerHintPanel;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalButtonView;
import com.bralazo.wonderland.lib.share.uicomponent.widget.RoundCornerView;
import com.bralazo.wonderland.lib.share.widget.SizedBoldSpan;
import com.bralazo.wonderland.lib.share.widget.SizedTextSpan;

import java.util.Map;



public class SmallWindowPanel implements ISmallWindowPanel {
    private static final String TAG = "SmallWindowPanel";
    private NetSpeedPanel netSpeedPanel;
    private ViewGroup buyPanel, errorPanel, errorButtonPanel, bgImagePanel, lockPanel, loginPanel;
    private GalaImageView buyImage, videoImage;
    /**
     * Given by setCallback and called from the retry button's click listener. It is used without a
     * null check, so setCallback has to run before that button can be clicked.
     */
    private ISmallWindowPanel.Panel2Callback retryListener;
    private TextView eduPkgPrice;
    private Context context;
    private TextView errorText, buyText;
    private RoundCornerView roundCornerView;
    private PlayerHintPanel playerHintPanel;
    private View panelView;
    /**
     * Current overlay state. setMode stores it, and reset, onScreenModeChanged and showMessage
     * reuse it.
     */
    private ISmallWindowPanel.Mode mode = ISmallWindowPanel.Mode.NORMAL_MODE;
    private boolean frozen = false; // when set, videoImage is neither updated nor re-shown
    private int windowState = 0; // 0 = small window, 1 = min window, 2 = fullscreen

    /**
     * mode true selects the min-window sizes, false the small-window sizes, which are roughly
     * double.
     */
    private void updatePriceText(boolean mode, String price) {
            // The price view is shown whatever the mode. This method is only reached from
            // setMode's EDU_BUY_MODE branch when windowState is 0 or 1, so the price stays hidden
            // in fullscreen.
            eduPkgPrice.setVisibility(View.VISIBLE);
            // The span offsets below assume this prefix is seven characters long. Indices 0 to 6
            // cover the label up to and including the colon, 6 to 7 the yen sign, and 7 to the end
            // the price itself. Changing the prefix means moving those offsets.
            String allPriceText = "超值惊爆价：¥" + price;
            SpannableString allPrice = new SpannableString(allPriceText);
            MarginLayoutParams layoutParams =
                    (MarginLayoutParams) eduPkgPrice.getLayoutParams();
        if (mode) {
                allPrice.setSpan(
                        new SizedTextSpan(context.getResources().getDimensionPixelSize(R.dimen.dimen_9dp)),
                        0,
                        6,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                allPrice.setSpan(
                        new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.dimen_10dp)),
                        6,
                        7,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                allPrice.setSpan(
                        new SizedBoldSpan(context.getResources().getDimensionPixelSize(R.dimen.dimen_13dp)),
                        7,
                        allPriceText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                eduPkgPrice.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_9dp));
                // Only the top margin is set, which places the price below the top of the purchase
                // image. Width and height are fixed to resource sizes instead of wrapping the
                // text.
                layoutParams.setMargins(
                        0,
                        context.getResources().getDimensionPixelSize(R.dimen.dimen_64dp),
                        0,
                        0);

                layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dimen_107dp);
                layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dimen_20dp);
            } else {
                allPrice.setSpan(
                        new SizedTextSpan(context.getResources().getDimensionPixelSize(R.dimen.dimen_19dp)),
                        0,
                        6,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                allPrice.setSpan(
                        new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.dimen_20dp)),
                        6,
                        7,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                allPrice.setSpan(
                        new SizedBoldSpan(context.getResources().getDimensionPixelSize(R.dimen.dimen_27dp)),
                        7,
                        allPriceText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                eduPkgPrice.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_19dp));
                layoutParams.setMargins(
                        0,
                        context.getResources().getDimensionPixelSize(R.dimen.dimen_128dp),
                        0,
                        0);

                layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dimen_213dp);
                layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dimen_40dp);
            }
            // Text and layout params are applied last, after either branch has filled the same
            // span string and params object.
            eduPkgPrice.setText(allPrice);
            eduPkgPrice.setLayoutParams(layoutParams);
            LogUtils2.log(TAG, "initPriceText");

    }
    SmallWindowPanel(Context context, ViewGroup parent) {
        this.context = context;
        // The view is inflated with the application context and without attaching, then added by
        // hand once the parent is emptied. Any views the parent already held are removed.
        panelView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.player_small_window_panel, parent, false);
        parent.removeAllViews();
        parent.addView(panelView);
        bindViews();
        // With windowState still 0 and frozen false, NORMAL_MODE falls to setMode's final branch,
        // which leaves only the video cover image visible.
        setMode(ISmallWindowPanel.Mode.NORMAL_MODE);
    }

    /**
     * Looks every child up once so that later calls work on cached references. It must run before
     * setMode, which touches all of them.
     */
    private void bindViews() {
        roundCornerView = panelView.findViewById(R.id.round_corner_view);
        netSpeedPanel = panelView.findViewById(R.id.small_window_loading_panel);
        buyPanel = panelView.findViewById(R.id.small_window_buy_panel);
        buyImage = panelView.findViewById(R.id.small_window_buy_image_new);
        errorPanel = panelView.findViewById(R.id.small_window_error_panel);
        bgImagePanel = panelView.findViewById(R.id.small_window_bg_image);
        videoImage = panelView.findViewById(R.id.small_window_video_image);
        lockPanel = panelView.findViewById(R.id.small_window_lock_panel);
        loginPanel = panelView.findViewById(R.id.small_window_login_panel);
        eduPkgPrice = panelView.findViewById(R.id.small_window_edu_pkg_price);
        // Lets the cover image adjust its bounds to keep the loaded picture's aspect ratio.
        videoImage.setAdjustViewBounds(true);
        errorText = panelView.findViewById(R.id.error_text);
        buyText = panelView.findViewById(R.id.text_buy);

        playerHintPanel = panelView.findViewById(R.id.player_hint_panel);

        // The retry buttons live inside the error panel. setMode's ERROR_MODE branch toggles their
        // container depending on windowState.
        errorButtonPanel = errorPanel.findViewById(R.id.error_button_panel);
        GlobalButtonView replayButton = errorPanel.findViewById(R.id.retry_play_label);
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryListener.onAction();
            }
        });
    }

    /**
     * The margins are raw pixel values rather than dimension resources. In MIN_WINDOW the error
     * text has no offset and the buy text is lifted 65 pixels. Every other screen mode, fullscreen
     * included, pushes the error text 60 pixels down and clears the buy text offset.
     */
    private void adjustTextMargins(VideoScreenMode videoScreenMode) {
        MarginLayoutParams param = (MarginLayoutParams) errorText.getLayoutParams();
        MarginLayoutParams buyParam = (MarginLayoutParams) buyText.getLayoutParams();
        if(videoScreenMode == VideoScreenMode.MIN_WINDOW) {
            param.setMargins(0,0,0,0);
            buyParam.setMargins(0,-65,0,0);
        } else {
            param.setMargins(0,60,0,0);
            buyParam.setMargins(0,0,0,0);
        }
        errorText.setLayoutParams(param);
        buyText.setLayoutParams(buyParam);
    }
    @Override
    public void show() {
        playerHintPanel.setMode(PlayerHintPanel.Mode.OTHER);
        playerHintPanel.hide();
    }

    @Override
    public void onScreenModeChanged(VideoScreenMode videoScreenMode) {
        // windowState is recorded before setMode runs, because setMode reads it to choose the
        // layout. FULLSCREEN hides the cover and does not call setMode, so panels laid out for the
        // previous size stay as they were. For example, the error retry buttons appear only when
        // setMode(ERROR_MODE) runs after windowState has become 2.
        switch (videoScreenMode) {
            case FULLSCREEN:
                windowState = 2;
                videoImage.setVisibility(View.INVISIBLE);
                break;
            case MIN_WINDOW:
                windowState = 1;
                if(!frozen && isMode(ISmallWindowPanel.Mode.NORMAL_MODE)) videoImage.setVisibility(View.VISIBLE);
                setMode(mode);
                break;
            // WINDOWED and any other value land here and count as the small window.
            default:
                windowState = 0;
                if(!frozen && isMode(ISmallWindowPanel.Mode.NORMAL_MODE)) videoImage.setVisibility(View.VISIBLE);
                setMode(mode);
                break;
        }
        // FULLSCREEN matches no case, so the corner radius from the previous window state is kept.
        switch (videoScreenMode) {
            case WINDOWED:
                roundCornerView.setRoundCornerRadius(RoundCornerViewConfig.CORNER_RADIUS);
                break;
            case MIN_WINDOW:
                roundCornerView.setRoundCornerRadius(0);
                break;
        }
        playerHintPanel.checkByWindowState(videoScreenMode);
        adjustTextMargins(videoScreenMode);
    }

    @Override
    public void setEpgData(EPGData epgData) {
        // While frozen, the cover loaded earlier stays in place.
        if (frozen) return;

        LogUtils2.logArgs(TAG, "updateSmallWindowImage epgData=", epgData);
        // Fallback order is the resource image that BuildUtil resolves for the small-window slot,
        // then coverPic, resPic and posterPic. Each is used only if the earlier one is null or
        // empty. A null epgData leaves the url empty, so nothing is loaded and the current image
        // stays.
        String picUrl = "";
        if(epgData != null) {
            picUrl = BuildUtil.getResImage(epgData, BuildUtil.getMediaType(epgData), "detail_small_window_pic", BuildConstants.PageType.DETAIL, BuildConstants.DataInterfaceType.DETAIL_SMALL_WINDOW);
            if (picUrl == null || picUrl.isEmpty()) picUrl = epgData.coverPic;
            if (picUrl == null || picUrl.isEmpty()) picUrl = epgData.resPic;
            if (picUrl == null || picUrl.isEmpty()) picUrl = epgData.posterPic;
        }
        LogUtils2.log(TAG, "updateSmallWindowImage: url: " + picUrl);
        // This only loads the image. setMode and onScreenModeChanged decide whether videoImage is
        // visible.
        if(picUrl != null && !picUrl.isEmpty()) ImageLoader.getInstance().loadWithResources(videoImage, picUrl, R.drawable.bg_blur, 0);
    }


    @Override
    public void clear() {
        if(playerHintPanel != null)playerHintPanel.clearSeekMessage();
        // Detaches the panel from whatever parent holds it. mode and frozen are left untouched.
        if (panelView != null && panelView.getParent() != null) ((ViewGroup) panelView.getParent()).removeView(panelView);
    }

    @Override
    public boolean isShowing() {
        // True only for the two loading modes. showMessage relies on this to decide whether the
        // net speed panel may show text.
        return (isMode(ISmallWindowPanel.Mode.LOADING_MODE))||(isMode(ISmallWindowPanel.Mode.INIT_LOADING_MODE));
    }


    @Override
    public void setCallback(ISmallWindowPanel.Panel2Callback action) {
        this.retryListener = action;
    }

    @Override
    public void setVisible(boolean visible) {
        // The argument is stored directly as frozen. Passing true stops setEpgData from loading
        // and setMode from re-showing the cover, and passing false lifts that. Nothing is redrawn
        // until the next setMode.
        frozen = visible;
    }

    @Override
    public void setPosition(int position, int duration) {
        playerHintPanel.onPreviewInfoReady(position,duration);
    }

    @Override
    public void hide() {
        // Hides only the net speed panel. The purchase, error and other panels keep their
        // visibility.
        netSpeedPanel.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showEpg(EPGData epgData) {
        playerHintPanel.setEPGData(epgData);
        netSpeedPanel.setIsVipEpg(epgData);
    }

    @Override
    public void showMessage(String msg, boolean isVipEpg) {
        if (isShowing()) {
            // The current mode is forwarded with the message, and isVipEpg selects the education
            // play page value over the regular play page value.
            netSpeedPanel.setNetSpeed(mode, msg, (isVipEpg ? PingbackUtil.PAGE_TYPE.PLAY_PAGE_EDU : PingbackUtil.PAGE_TYPE.PLAY_PAGE).getValue());
        } else {
            netSpeedPanel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isMode(ISmallWindowPanel.Mode mode) {
        // Logs on every call, including the repeated checks from isShowing and
        // onScreenModeChanged.
        LogUtils2.logArgs(TAG, "checkMode: mMode=", this.mode, ", mode=", mode, ", this: ", this);
        return this.mode == mode;
    }


    @Override
    public void setMode(ISmallWindowPanel.Mode mode) {
        LogUtils2.logArgs(TAG, "changeMode: ", mode, "this: ", this);
        // Raises the overlay above its sibling views in the parent on each mode change.
        panelView.bringToFront();
        this.mode = mode;

        // Everything is hidden first, so each branch only has to switch on what it needs. A mode
        // without its own branch keeps all of these views hidden apart from the cover.
        netSpeedPanel.setVisibility(View.INVISIBLE);
        buyPanel.setVisibility(View.INVISIBLE);
        buyImage.setVisibility(View.INVISIBLE);
        errorPanel.setVisibility(View.INVISIBLE);
        lockPanel.setVisibility(View.INVISIBLE);
        loginPanel.setVisibility(View.INVISIBLE);
        bgImagePanel.setVisibility(View.INVISIBLE);
        eduPkgPrice.setVisibility(View.INVISIBLE);
        videoImage.setVisibility(View.INVISIBLE);

        // The panel's state is cleared on every mode change. The loading branch then shows the
        // panel and restarts it.
        netSpeedPanel.clearState();
        if (mode == ISmallWindowPanel.Mode.LOADING_MODE || mode == ISmallWindowPanel.Mode.INIT_LOADING_MODE) {
            netSpeedPanel.setVisibility(View.VISIBLE);
            netSpeedPanel.restart();
        } else if (mode == ISmallWindowPanel.Mode.BUY_MODE) {
            // Fullscreen (windowState 2) shows neither buy view, yet the pingbacks below are still
            // sent.
            if (windowState == 1) {
                buyPanel.setVisibility(View.VISIBLE);
                bgImagePanel.setVisibility(View.VISIBLE);
            } else if (windowState == 0) {
                buyImage.setVisibility(View.VISIBLE);
            }
            playerHintPanel.setMode(PlayerHintPanel.Mode.OTHER);

            // These are sent on every setMode call with BUY_MODE, so reset and each window-size
            // change send them again.
            PingbackUtil.sendBlockMsg(PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue(), "qygkids_player_buyvip");
            BabelPingback.sendBlock(PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue(), "qygkids_player_buyvip");
        } else if (mode == ISmallWindowPanel.Mode.EDU_BUY_MODE) {

            // The player image url comes from the img_player entry of the VIP image parameters.
            // When it is empty the local mask drawable is set directly; otherwise the mask is
            // passed to the loader as both fallback resources.
            Map<String, String> vipPlayerImages = VipPlayerImages.getVipPlayerImgParams();
            String imgUrl = vipPlayerImages.get("img_player");
            String priceText = VipPlayerImages.getZhishiPrice();
            if (TextUtils.isEmpty(imgUrl)) {
                buyImage.setImageResource(R.drawable.edu_vip_player_mask);
            } else {
                ImageLoader.getInstance().loadWithResources(buyImage, imgUrl, R.drawable.edu_vip_player_mask, R.drawable.edu_vip_player_mask);
            }

            // Both window sizes show the same image and differ only in the price layout. In
            // fullscreen the image is loaded but left hidden and updatePriceText is skipped, so
            // the price stays hidden too.
            if (windowState == 1) { // min window
                buyImage.setVisibility(View.VISIBLE);
                updatePriceText(true, priceText);
            } else if (windowState == 0) { // small window
                buyImage.setVisibility(View.VISIBLE);
                updatePriceText(false, priceText);
            }
            playerHintPanel.setMode(PlayerHintPanel.Mode.OTHER);

            PingbackUtil.sendBlockMsg(PingbackUtil.PAGE_TYPE.PLAY_PAGE_EDU.getValue(), "knowledgeplayer_buypackage");
            BabelPingback.sendBlock(PingbackUtil.PAGE_TYPE.PLAY_PAGE_EDU.getValue(), "knowledgeplayer_buypackage");
        } else if (mode == ISmallWindowPanel.Mode.LOCK_MODE) {
            lockPanel.setVisibility(View.VISIBLE);
            bgImagePanel.setVisibility(View.VISIBLE);
            playerHintPanel.setMode(PlayerHintPanel.Mode.OTHER);
        } else if (mode == ISmallWindowPanel.Mode.ERROR_MODE) {
            errorPanel.setVisibility(View.VISIBLE);
            bgImagePanel.setVisibility(View.VISIBLE);
            // Example: windowState 1 removes the retry buttons with GONE, so they take no layout
            // space. Only windowState 2 shows them.
            if (windowState < 2) {
                errorButtonPanel.setVisibility(View.GONE);
            } else {
                errorButtonPanel.setVisibility(View.VISIBLE);
            }
            playerHintPanel.setMode(PlayerHintPanel.Mode.OTHER);

        } else if (mode == ISmallWindowPanel.Mode.LOGIN_MODE) {
            // Unlike the other overlay modes, login leaves the hint panel's mode unchanged.
            loginPanel.setVisibility(View.VISIBLE);
            bgImagePanel.setVisibility(View.VISIBLE);
        } else { // any other mode: show the video cover unless fullscreen or frozen
            if (windowState < 2 && !frozen) {
                videoImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void reset() {
        setMode(mode);
    }
}
