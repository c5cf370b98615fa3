/*
 * Renders a focusable TV card that hosts a small video player driven by an ItemLifecycle
 * presenter. It shows the video title, an OK hint while focused and a looping arrow animation
 * while shown. As in the player card, setView stores the presenter and lets it bind to this view
 * as a PlayerWindowView, and page, activity and item lifecycle calls are then forwarded to it,
 * with visibleToUser deciding whether activity pause and resume get through. Key handling adds
 * more: DPAD_DOWN can flip content through the presenter, every DPAD_UP press is consumed and may
 * post FlagHolder(false), and repeated left/right presses are swallowed. Gaining focus sends a
 * pingback and posts FlagHolder(true) on the event bus.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.norlelor.video.lib.share.uikit2.utils.RoundCornerViewConfig;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.data.FlagHolder;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.fragment.ImageOptionsProvider;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.page.PageLifecycle;

public class SmallTvView extends BaseUikitView<ItemLifecycle> implements PlayerWindowView, PageLifecycle {
    private static final String TAG = "SmallTvView";

    /**
     * Assigned only in setView; every lifecycle and key callback below uses it.
     */
    ItemLifecycle presenter;
    /**
     * True only between onPageIn and onPageOut; decides whether activity pause/resume are
     * forwarded.
     */
    private boolean visibleToUser = false;

    private View rootView;

    private RelativeLayout smallPlayRoot;

    private ViewGroup playerContainer;
    private ViewGroup fakePlayerContainer;

    // 标题、视频描述
    private TextView titleView;
    private TextView clickOkView;
    private ImageView vipPic;
    // 视频接口返回，所有内容都没有了，占位展示
    private View noContentView;

    /**
     * Loaded from an asset and started in onShow.
     */
    private LottieAnimationView arrowAnimation;

    private void initLayout() {
        LogUtils.i(TAG, "init: ", this);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Attached inflate: the layout becomes this view's child and rootView is this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_small_tv_layout, this, true);
        fakePlayerContainer = (ViewGroup) rootView.findViewById(R.id.fake_fl_player_container);
        arrowAnimation = (LottieAnimationView) rootView.findViewById(R.id.small_tv_arrow_anim);

        playerContainer = (ViewGroup) rootView.findViewById(R.id.fl_player_container);
        titleView = (TextView) rootView.findViewById(R.id.tv_video_title);
        vipPic = (ImageView) rootView.findViewById(R.id.tv_vip_pic);
        vipPic.setVisibility(View.GONE);
        noContentView = rootView.findViewById(R.id.ll_no_content);
        smallPlayRoot = (RelativeLayout) rootView.findViewById(R.id.gr_small_play);
        clickOkView = (TextView) rootView.findViewById(R.id.click_ok);
    }

    public SmallTvView(@NonNull Context context) {
        this(context, null);
    }

    public SmallTvView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallTvView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setRoundCornerRadius(RoundCornerViewConfig.CORNER_RADIUS);
        }
        initLayout();
    }

    @Override
    protected void setView(ItemLifecycle presenter) {
        this.presenter = presenter;
        presenter.bindData(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SmallTvView.this.presenter.attachPlayerView(v);
            }
        });
        changeSizeByCardType(presenter.getCardType());
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // On focus gain the OK hint shows, a block pingback is sent and FlagHolder(true) is
        // posted. On focus loss the hint becomes INVISIBLE rather than GONE, so it keeps its space
        // and the layout does not shift.
        if (gainFocus) {
            clickOkView.setVisibility(View.VISIBLE);

            BabelPingback.sendBlock("qygkids_qbbtv","qbbtv_oktips");
            EventBusImpl.getDefault().post(new FlagHolder(true));
        } else {
            clickOkView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of DPAD left/right is intercepted. startTracking lets the framework
        // follow the press for a long press. Holding RIGHT gives repeat counts 0, 1, 2 and so on:
        // only count 0 reaches super, and every later repeat is consumed here.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT) &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            event.startTracking();
            if (event.getRepeatCount() == 0) {
                return super.onKeyDown(keyCode, event);
            }
            // consume repeats
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down actions are checked, so key-up events of these keys always go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // tryFlipDown runs only for DPAD_DOWN. When it returns true, a flip click pingback is
            // sent and the key is consumed; when it returns false, the event falls through to
            // super for normal focus movement.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && presenter.tryFlipDown()) {
                BabelPingback.sendClick("qygkids_qbbtv", "qbbtv_tvcard", "flip");
                return true;
            }
            // DPAD_UP is consumed whatever handleUpKey returns; only when it returns false is
            // FlagHolder(false) posted.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (!presenter.handleUpKey()) {
                    EventBusImpl.getDefault().post(new FlagHolder(false));
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setVideoTitle(String title) {
        titleView.setText(title);
    }

    public void changeSizeByCardType(int cardType) {
        // Same rule as the player card: only card type 6001 with a present root is resized, to the
        // dimen_568dp width and dimen_320dp height in pixels.
        if (cardType == 6001 && smallPlayRoot != null) {
            int height = ResourceHelper.getDimenPixelSize(R.dimen.dimen_320dp);
            int width = ResourceHelper.getDimenPixelSize(R.dimen.dimen_568dp);
            ViewGroup.LayoutParams layoutParams = smallPlayRoot.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            smallPlayRoot.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only logs the flag; this card has no tips or recommendation lines to switch.
     */
    private void updateHistoryFlag(boolean isHistory) {
        LogUtils.i(TAG, "updateSmallWindowFlag isHistory: ", isHistory);
    }

    private void setNoContentPanelVisible(boolean isVisible) {
        noContentView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewGroup getPlayerContainer() {
        return playerContainer;
    }

    @Override
    public void onPageIn() {
        LogUtils.i(TAG, "onPageIn: ", this);
        visibleToUser = true;
        // Playback resumes first and is then unmuted when the page comes in.
        presenter.onActivityResume();
        presenter.setMuted(false);
    }

    @Override
    public void onPageOut() {
        LogUtils.i(TAG, "onPageOut: ", this);
        // The flag is cleared before pausing and hiding, so activity callbacks are ignored until
        // the next onPageIn.
        visibleToUser = false;
        presenter.onActivityPause();
        presenter.onHide();
    }

    @Override
    public void onActivityPause() {
        LogUtils.i(TAG, "onActivityPause mIsVisibleToUser: ", visibleToUser, this);
        // A pause is forwarded only while the page is in.
        if (visibleToUser) {
            presenter.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        LogUtils.i(TAG, "onActivityResume mIsVisibleToUser: ", visibleToUser, this);
        if (visibleToUser) {
            presenter.onActivityResume();
        }
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onBind(ItemLifecycle item) {
        super.onBind(item);
        LogUtils.i(TAG, "onBind: ", this);
        // Binding pauses the player, and unbinding releases it.
        presenter.pausePlayer();
    }

    @Override
    public void onUnbind(ItemLifecycle item) {
        super.onUnbind(item);
        LogUtils.i(TAG, "onUnbind: ", this);
        presenter.releasePlayer();
    }

    @Override
    public void onShow(ItemLifecycle item) {
        super.onShow(item);
        LogUtils.i(TAG, "onShow: ", this);
        presenter.onShow();
        // Each show reloads the arrow asset and starts it again, looping.
        arrowAnimation.useHardwareAcceleration();
        arrowAnimation.setAnimation("small_tv_arrow.json");
        arrowAnimation.playAnimation();
        arrowAnimation.loop(true);

        // The OK hint string resource is parsed as HTML, so any markup in it renders as styled
        // text instead of raw tags.
        String htmlString = getResources().getString(R.string.small_tv_ok);
        clickOkView.setText(Html.fromHtml(htmlString));
    }

    @Override
    public void onHide(ItemLifecycle item) {
        super.onHide(item);
        LogUtils.i(TAG, "onHide: ", this);
        presenter.onHide();
    }


    @Override
    public void emptyEpgDataView() {
        LogUtils.i(TAG, "emptyEpgDataView");
        // Blanks only the title and VIP badge; the OK hint and animation are left alone.
        vipPic.setVisibility(GONE);
        titleView.setText("");
    }

    @Override
    public void updateUI(EPGData data) {

    }

    @Override
    public void setEpgData(EPGData data) {
        LogUtils.i(TAG, "setEpgData: ", data);
        // Null data shows the no-content panel and clears text; otherwise the panel is hidden.
        if (data == null) {
            setNoContentPanelVisible(true);
            // 清空显示框内容
            emptyEpgDataView();
        } else {
            setNoContentPanelVisible(false);
            updateHistoryFlag(data.isHistory);
        }
    }

    @Override
    public void setWindowImage(String url) {
        // A null or empty URL clears the container and sets the default drawable; any other URL is
        // loaded as the cover.
        if (url != null && !url.isEmpty()) {
            ImageLoader.getInstance().loadImage(fakePlayerContainer, url, ImageOptionsProvider.getTitleInOptions());
        } else {
            fakePlayerContainer.removeAllViews();
            fakePlayerContainer.setBackgroundResource(R.drawable.uk_titlein_img_dft_val);
        }
    }
}
