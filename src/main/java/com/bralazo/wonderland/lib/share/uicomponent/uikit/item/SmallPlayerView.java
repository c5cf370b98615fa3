/*
 * Renders a focusable, round-cornered card that hosts a small video player for a PlayerPresenter
 * and shows the video title with either a tips line or a recommended-resource line. setView stores
 * the presenter and lets it bind itself to this view. After that the presenter pushes titles, EPG
 * data and window images in, and this view forwards clicks, page in/out, activity pause/resume and
 * item bind/unbind/show/hide back to it. The visibleToUser flag is set by onPageIn and cleared by
 * onPageOut, and it decides whether activity pause and resume reach the presenter. The presenter
 * field is set only in setView, so every callback that uses it needs setView to have run first.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.utils.RoundCornerViewConfig;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.fragment.ImageOptionsProvider;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.page.PageLifecycle;

import java.util.List;

public class SmallPlayerView extends BaseUikitView<PlayerPresenter> implements PlayerView, PageLifecycle {
    private static final String TAG = "SmallPlayerView";

    /**
     * Package-private and assigned only in setView; stays null until then.
     */
    PlayerPresenter presenter;
    /**
     * Gate for onActivityPause/onActivityResume; true only between onPageIn and onPageOut.
     */
    private boolean visibleToUser = false;

    private View rootView;

    private RelativeLayout smallPlayRoot;

    private ViewGroup playerContainer;
    /**
     * Holds the cover picture from setWindowImage, or the default background drawable when no URL
     * is given.
     */
    private ViewGroup fakePlayerContainer;

    // 标题、视频描述
    private TextView titleView;
    private TextView recommendedView;
    private TextView tipsView;
    /**
     * Hidden at init and again by emptyEpgDataView; nothing in this class makes it visible.
     */
    private ImageView vipPic;
    // 视频接口返回，所有内容都没有了，占位展示
    private View noContentView;

    private void initLayout() {
        LogUtils.i(TAG, "init: ", this);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // With attachToRoot true the layout is added under this view and inflate returns this
        // view, so every lookup below searches this card's own subtree.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_small_player_view, this, true);
        fakePlayerContainer = (ViewGroup) rootView.findViewById(R.id.fake_fl_player_container);
        playerContainer = (ViewGroup) rootView.findViewById(R.id.fl_player_container);
        titleView = (TextView) rootView.findViewById(R.id.tv_video_title);
        vipPic = (ImageView) rootView.findViewById(R.id.tv_vip_pic);
        vipPic.setVisibility(View.GONE);
        recommendedView = (TextView) rootView.findViewById(R.id.tv_recommended_resource);
        tipsView = (TextView) rootView.findViewById(R.id.tv_tips);
        noContentView = rootView.findViewById(R.id.ll_no_content);
        smallPlayRoot = (RelativeLayout) rootView.findViewById(R.id.gr_small_play);
    }

    public SmallPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public SmallPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The corner radius is applied only on API 18 and above; older devices keep the base
        // view's default corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setRoundCornerRadius(RoundCornerViewConfig.CORNER_RADIUS);
        }
        // Runs after super so getContext() is ready for the inflater.
        initLayout();
    }

    @Override
    protected void setView(PlayerPresenter presenter) {
        this.presenter = presenter;
        presenter.bindData(this);
        // A click hands this card to the presenter through attachPlayerView, which is how the
        // player gets attached to it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SmallPlayerView.this.presenter.attachPlayerView(v);
            }
        });
        // Resizing runs after bindData so it uses the card type of the presenter just bound.
        changeSizeByCardType(presenter.getCardType());
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        Log.i(TAG, "onFocusChanged: ");
        // The helper may be null for this context; in that case no scale tags are set and no focus
        // effect is triggered.
        CardFocusHelper helper = CardFocusHelper.get(rootView.getContext());
        if (helper != null) {
            // Both scale tags get the same 1.0f value on every focus change, before the helper
            // runs.
            setTag(R.id.focus_start_scale, 1.0f);
            setTag(R.id.focus_end_scale, 1.0f);
            // The helper gets version 5 on focus gain and 2 on focus loss, and then the focus
            // effect is triggered with the same gainFocus flag.
            if (gainFocus) {
                int version = 5;
                helper.setVersion(version);
            } else {
                helper.setVersion(2);
            }
            CardFocusHelper.triggerFoucs(this, gainFocus);
        }
    }

    @Override
    public void setVideoTitle(String title) {
        titleView.setText(title);
    }

    public void changeSizeByCardType(int cardType) {
        // Only card type 6001 changes size. For example, cardType 6001 sets smallPlayRoot to the
        // dimen_568dp width and dimen_320dp height in pixels, while any other type leaves the
        // inflated size unchanged.
        if (cardType == 6001 && smallPlayRoot != null) {
            int height = ResourceHelper.getDimenPixelSize(R.dimen.dimen_320dp);
            int width = ResourceHelper.getDimenPixelSize(R.dimen.dimen_568dp);
            // The existing params object is edited and then set again, which makes the view
            // request a new layout with the new size.
            ViewGroup.LayoutParams layoutParams = smallPlayRoot.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            smallPlayRoot.setLayoutParams(layoutParams);
        }
    }

    private void updateHistoryFlag(boolean isHistory) {
        LogUtils.i(TAG, "updateSmallWindowFlag isHistory: ", isHistory);
        // The tips and recommended lines are mutually exclusive: history data shows tips, and
        // anything else shows the recommendation.
        if (isHistory) {
            tipsView.setVisibility(View.VISIBLE);
            recommendedView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.GONE);
            recommendedView.setVisibility(View.VISIBLE);
        }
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
        // The flag is cleared before pausing, so later activity resumes are not forwarded while
        // the page is out.
        visibleToUser = false;
        presenter.onActivityPause();
        presenter.onHide();
    }

    @Override
    public void onActivityPause() {
        LogUtils.i(TAG, "onActivityPause mIsVisibleToUser: ", visibleToUser, this);
        // A pause is forwarded only while the page is in, so a page already taken out by onPageOut
        // is not paused twice.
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
    public void onBind(PlayerPresenter item) {
        super.onBind(item);
        LogUtils.i(TAG, "onBind: ", this);
        // Binding pauses the player, and onUnbind below releases it.
        presenter.pausePlayer();
    }

    @Override
    public void onUnbind(PlayerPresenter item) {
        super.onUnbind(item);
        LogUtils.i(TAG, "onUnbind: ", this);
        presenter.releasePlayer();
    }

    @Override
    public void onShow(PlayerPresenter item) {
        super.onShow(item);
        LogUtils.i(TAG, "onShow: ", this);
        presenter.onShow();
    }

    @Override
    public void onHide(PlayerPresenter item) {
        super.onHide(item);
        LogUtils.i(TAG, "onHide: ", this);
        presenter.onHide();
    }


    @Override
    public void emptyEpgDataView() {
        // Clears the text lines and VIP badge but leaves the player containers alone.
        LogUtils.i(TAG, "emptyEpgDataView");
        tipsView.setVisibility(View.GONE);
        recommendedView.setVisibility(View.GONE);
        vipPic.setVisibility(GONE);
        titleView.setText("");
    }

    @Override
    public void setBannerData(List<EPGData> list) {

    }

    @Override
    public void updateUI(EPGData data) {

    }

    @Override
    public void setEpgData(EPGData data) {
        LogUtils.i(TAG, "setEpgData: ", data);
        // Null data shows the no-content panel and blanks the text. Non-null data hides the panel
        // and picks the tips or recommended line from isHistory; the title itself only comes
        // through setVideoTitle.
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
        // A null or empty URL removes the container's children and falls back to the default
        // drawable; any other URL is loaded into the container.
        if (url != null && !url.isEmpty()) {
            ImageLoader.getInstance().loadImage(fakePlayerContainer, url, ImageOptionsProvider.getTitleInOptions());
        } else {
            fakePlayerContainer.removeAllViews();
            fakePlayerContainer.setBackgroundResource(R.drawable.uk_titlein_img_dft_val);
        }
    }
}
