/*
 * Home-page card that pairs a small player area on the left with three text items on the right,
 * whose highlight rotates automatically and whose highlighted entry's picture fills albumImage.
 * setupViews inflates the layout and installs the focus listeners; setView then stores the
 * ItemLifecycleListener presenter, hands this view to it through bindData, installs click handlers
 * and sends the block pingback. The PlayerView methods (setEpgData, setVideoTitle, setWindowImage,
 * setBannerData) receive the content. rotateHandler is shared state: onBind starts rotation at
 * index 0, focusing a right item stops it, focus leaving the right column restarts it, and
 * onUnbind clears it.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.uikit2.utils.RoundCornerViewConfig;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.BitmapUtils;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.image.ImageConfig;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.fragment.ImageOptionsProvider;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;
import com.bralazo.wonderland.lib.share.page.PageLifecycle;

import java.util.List;

/**
 * 小窗View
 *
 */
public class NewSmallPlayerView extends BaseUikitView<ItemLifecycleListener> implements PlayerView, PageLifecycle {
    private final static String TAG = "NewSmallPlayerView";
    private ViewGroup fakePlayerContainer;
    private ViewGroup rightItemsContainer;
    private ViewGroup leftItem;
    /**
     * Assigned only in setView; the lifecycle, page and activity methods dereference it without a
     * check, so they rely on setView having run first.
     */
    ItemLifecycleListener presenter;
    private View rootView;
    private ViewGroup playerContainer;
    private TextView titleView;
    private ImageView vipPicView;//still show nothing
    private ImageView recommendedView;
    private ImageView tipsView;
    private View noContentView;
    private RelativeLayout smallPlayLayout;
    private ImageView albumImage;
    // Rotates the highlighted right-side item every 3 seconds
    private final Handler rotateHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // msg.what is the index of the right item to highlight; it is drawn as focused even
            // though it holds no real focus.
            updateItemState(rightItemsContainer.getChildAt(msg.what), true);
            // Queues the next index three seconds later, wrapping after 2: 0, 1, 2, 0. An index
            // with no child, such as 3, makes getChildAt return null, so updateItemState does
            // nothing and the following message is 0.
            rotateHandler.sendEmptyMessageDelayed(msg.what + 1 > 2 ? 0 : msg.what + 1, 3000);
        }
    };
    /**
     * Null until setBannerData runs; fillBannerItems uses it only when it holds at least three
     * entries.
     */
    private List<EPGData> bannerData = null;
    /**
     * Set by onPageIn and cleared by onPageOut; gates whether activity pause and resume reach the
     * presenter.
     */
    private boolean visibleToUser = false;
    public NewSmallPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public NewSmallPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewSmallPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Rounded corners are applied only from API 18 upward; older devices keep square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.setRoundCornerRadius(RoundCornerViewConfig.CORNER_RADIUS);
        }

        setupViews();
    }

    @Override
    protected void setView(ItemLifecycleListener presenter) {
        this.presenter = presenter;
        presenter.bindData(this);

        leftItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NewSmallPlayerView.this.presenter.onItemClick(v);
            }
        });
        // position is copied into a local per iteration so each listener keeps its own index. The
        // clicked item's EPGData comes from the tag set by fillBannerItems.
        for(int i=0; i<rightItemsContainer.getChildCount();i++){
            int position = i;
            rightItemsContainer.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EPGData epgData = (EPGData) v.getTag();
                    if(epgData!=null&&epgData.pingback!=null){
                        epgData.pingback.rpage = "qygkids_home";
                        epgData.pingback.block = "qygkids_focus_v5.11.0";
                        // rseat is one-based, so the second item reports "2". The pingback fields
                        // are only written when both data and pingback exist, but navigation
                        // happens either way.
                        epgData.pingback.rseat = (position+1) + "";
                    }
                    navigateToDetail(epgData);
                }
            });
        }
        // Sizing and the block pingback run once per setView, after the presenter is known,
        // because the card type comes from the presenter.
        changeSizeByCardType(presenter.getCardType());
        BabelPingback.sendBlock("qygkids_home", "qygkids_focus_v5.11.0");
    }

    @Override
    public void onBind(ItemLifecycleListener presenter) {
        super.onBind(presenter);
        LogUtils.i(TAG, "onBind: ", this);
        this.presenter.onBind();
        // An immediate message 0 highlights the first item and starts the three-second rotation
        // chain.
        rotateHandler.sendEmptyMessage(0);
    }

    @Override
    public void onUnbind(ItemLifecycleListener presenter) {
        super.onUnbind(presenter);
        LogUtils.i(TAG, "onUnbind: ", this);
        this.presenter.onUnbind();
        ImageProviderApi.getImageProvider().recycleResource(albumImage);
        // Dropping every pending message stops the rotation chain, so the handler no longer
        // restyles views or loads images after unbind.
        rotateHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHide(ItemLifecycleListener presenter) {
        super.onHide(presenter);
        LogUtils.i(TAG, "onHide: ", this);
        this.presenter.onHide();
    }

    @Override
    public void onShow(ItemLifecycleListener presenter) {
        super.onShow(presenter);
        LogUtils.i(TAG, "onShow: ", this);
        this.presenter.onShow();
    }

    private void updateItemState(View childAt, boolean hasFocus) {
        // Nothing happens when the child is null or no CardFocusHelper is registered for this
        // context; the rotation chain still keeps scheduling.
        if(childAt== null||CardFocusHelper.get(rootView.getContext())==null){
            return;
        }
        EPGData epgData = (EPGData) childAt.getTag();
        if(epgData!=null){
            ((TextView)childAt).setText(getTitle(epgData));
            // The image loads asynchronously; on success the bitmap is scaled to fit 890dp by
            // 320dp and replaces albumImage's picture, and on failure the previous picture stays.
            ImageRequest imageRequest = new ImageRequest(getImageUrl(epgData));
            ImageProviderApi.getImageProvider().loadImage(imageRequest, new IImageCallback() {
                @Override
                public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                    Bitmap newBitmap = BitmapUtils.createScaledBitmap(bitmap, com.bralazo.wonderland.lib.share.fragment.ResourceHelper.getDimenPixelSize(R.dimen.dimen_890dp), com.bralazo.wonderland.lib.share.fragment.ResourceHelper.getDimenPixelSize(R.dimen.dimen_320dp), BitmapUtils.ScalingLogic.FIT);
                    albumImage.setImageBitmap(newBitmap);
                }

                @Override
                public void onFailure(ImageRequest imageRequest, Exception e) {

                }
            });
        }
        // Only childAt gets the selected background and search_hint text color, and only when
        // hasFocus is true; every other item, and childAt when hasFocus is false, is reset to the
        // default background and white text.
        for(int i=0; i<rightItemsContainer.getChildCount();i++){
            View item = rightItemsContainer.getChildAt(i);
            if (childAt.equals(item)){
                childAt.setBackgroundResource(hasFocus?R.drawable.choose_item_selected_layer_list:R.drawable.choose_item_default_layer_list);
                ((TextView)childAt).setTextColor(getResources().getColor(hasFocus?R.color.search_hint:R.color.white));
            }else{
                item.setBackgroundResource(R.drawable.choose_item_default_layer_list);
                ((TextView)item).setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    private String getImageUrl(EPGData item) {
        if(item==null)
            return "";
        // Fallback order: the resource image chosen by BuildUtil, then coverPic, resPic and
        // posterPic, taking the first that is non-empty.
        String resImage = BuildUtil.getResImage(item, BuildUtil.getMediaType(item), BuildConstants.CardDataType.CARD_TYPE_FIRST_ROW_NEW.getValue(), BuildConstants.PageType.HOME, BuildConstants.DataInterfaceType.RESOURCE);
        if(resImage ==null|| resImage.isEmpty()){
            resImage = item.coverPic;
        }
        if(resImage ==null|| resImage.isEmpty()){
            resImage = item.resPic;
        }
        if(resImage ==null|| resImage.isEmpty()){
            resImage = item.posterPic;
        }
        // Can still be null or empty when posterPic is the last fallback and is itself null or
        // empty.
        return resImage;
    }

    private String getTitle(EPGData epgData) {
        return BuildUtil.getResTitle(epgData, BuildUtil.getMediaType(epgData), BuildConstants.DataInterfaceType.RESOURCE);
    }

    private void setupViews() {
        LogUtils.i(TAG, "init: ", this);
        setClickable(true);
        setFocusable(true);
        // FOCUS_AFTER_DESCENDANTS lets the left and right items take focus before the card itself
        // does.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusableInTouchMode(true);

        // With attachToRoot true, inflate returns this view, so rootView and this are the same
        // object.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_small_player_view_new, this, true);
        fakePlayerContainer = rootView.findViewById(R.id.fake_fl_player_container);
        playerContainer = rootView.findViewById(R.id.fl_player_container);
        titleView = rootView.findViewById(R.id.tv_video_title);
        vipPicView = rootView.findViewById(R.id.tv_vip_pic);
        vipPicView.setVisibility(View.GONE);
        recommendedView = rootView.findViewById(R.id.tv_recommended_resource);
        tipsView = rootView.findViewById(R.id.tv_tips);
        noContentView = rootView.findViewById(R.id.ll_no_content);
        smallPlayLayout = rootView.findViewById(R.id.gr_small_play);
        rightItemsContainer = rootView.findViewById(R.id.small_player_item_right);
        leftItem = rootView.findViewById(R.id.small_player_item_left);
        leftItem.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (CardFocusHelper.get(rootView.getContext()) != null) {
                    if(hasFocus){
                        // Both branches set start and end scale to 1.0, so the focus effect and
                        // the scale animation leave the left item at its normal size; only the
                        // duration differs, 300 ms on gain and 200 ms on loss.
                        view.setTag(R.id.focus_start_scale, 1.0f);
                        view.setTag(R.id.focus_end_scale, 1.0f);
                    }else{
                        view.setTag(R.id.focus_start_scale, 1.0f);
                        view.setTag(R.id.focus_end_scale, 1.0f);
                    }
                    CardFocusHelper.triggerFoucs(view, hasFocus);
                }
                ViewAnimations.scaleAnimateWithCallback(view, hasFocus, 1.0f, hasFocus ? 300 : 200, false,
                        null);

            }
        });
        for(int i=0; i<rightItemsContainer.getChildCount();i++){
            int position = i;
            rightItemsContainer.getChildAt(i).setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    // On focus loss, if no right item holds focus (for example, item 1 loses focus
                    // to the left item), rotation resumes with index 2 after three seconds. If
                    // focus moves to a sibling, this item is only reset to default.
                    if (!focused) {
                        if(rightItemsContainer.findFocus()==null){
                            rotateHandler.sendEmptyMessageDelayed( position + 1, 3000);
                        }else{
                            updateItemState(view, focused);
                        }
                    }else {
                        // Gaining focus cancels the pending rotation before highlighting, so the
                        // automatic highlight cannot move away from the focused item.
                        rotateHandler.removeCallbacksAndMessages(null);
                        updateItemState(view, focused);
                    }

                    // Scales to 1.06 while the item holds focus and back otherwise, reading
                    // view.hasFocus() rather than the callback argument.
                    ViewAnimations.scaleAnimateWithCallback(view, view.hasFocus(), 1.06f, view.hasFocus() ? 300 : 200, false,
                            null);
                }
            });
        }
        albumImage = rootView.findViewById(R.id.album_img);
    }

    private void navigateToDetail(EPGData epgData) {
        JumpAction.jumpItem(epgData, getContext());
    }

    private void fillBannerItems() {
        // With fewer than three entries the items keep their previous tags and titles; entries
        // beyond the third are ignored. The loop requires the container to have at least three
        // children.
        if(bannerData==null||bannerData.size()<3){
            return;
        }
        for(int i=0;i<3;i++){
            rightItemsContainer.getChildAt(i).setTag(bannerData.get(i));
            ((TextView)rightItemsContainer.getChildAt(i)).setText(getTitle(bannerData.get(i)));
        }
    }

    private void updateWindowFlag(boolean isNewResWindow) {
        LogUtils.i(TAG, "updateSmallWindowFlag isHistory: ", isNewResWindow);
        // History entries show tipsView and hide the recommended badge; all other entries do the
        // reverse.
        if (isNewResWindow) {
            tipsView.setVisibility(View.VISIBLE);
            recommendedView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.GONE);
            recommendedView.setVisibility(View.VISIBLE);
        }
    }

    private void setNoContentPanelVisible(boolean visible) {
        noContentView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void changeSizeByCardType(int cardType) {
        // Applies only to card type 6001 and only after setupViews has found the layout: height
        // takes the 320dp dimension and width the 568dp dimension. Other card types keep the
        // layout's own size.
        if(cardType==6001&&smallPlayLayout!=null){
            int width = com.bralazo.wonderland.lib.share.fragment.ResourceHelper.getDimenPixelSize(R.dimen.dimen_320dp);
            int height = com.bralazo.wonderland.lib.share.fragment.ResourceHelper.getDimenPixelSize(R.dimen.dimen_568dp);
            ViewGroup.LayoutParams surfaceViewLayoutParams = smallPlayLayout.getLayoutParams();
            surfaceViewLayoutParams.height = width;
            surfaceViewLayoutParams.width = height;
            smallPlayLayout.setLayoutParams(surfaceViewLayoutParams);
        }
    }

    @Override
    public ViewGroup getPlayerContainer() {
        return playerContainer;
    }

    @Override
    public void updateUI(EPGData epgData) {
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityPause() {
        LogUtils.i(TAG, "onActivityPause mIsVisibleToUser: ", visibleToUser, this);
        // Pause and resume are forwarded only between onPageIn and onPageOut, so activity events
        // on another page do not drive this player.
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
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onPageIn() {
        LogUtils.i(TAG, "onPageIn: ", this);
        visibleToUser = true;
        // Entering the page marks the card visible, then resumes and shows through the presenter;
        // onPageOut performs the mirror steps.
        presenter.onActivityResume();
        presenter.onShow(false);
    }

    @Override
    public void onPageOut() {
        LogUtils.i(TAG, "onPageOut: ", this);
        visibleToUser = false;
        presenter.onActivityPause();
        presenter.onHide();
    }

    @Override
    public void emptyEpgDataView() {
        LogUtils.i(TAG, "emptyEpgDataView");
        tipsView.setVisibility(View.GONE);
        recommendedView.setVisibility(View.GONE);
        vipPicView.setVisibility(View.GONE);
        titleView.setText("");
    }

    @Override
    public void setEpgData(EPGData epgData) {
        LogUtils.i(TAG, "setEpgData: ", epgData);
        // A null entry shows the no-content panel and blanks the title, tips, recommended badge
        // and VIP picture; otherwise the panel hides and the flag badges follow isHistory.
        if (epgData == null) {
            setNoContentPanelVisible(true);
            emptyEpgDataView();
        } else {
            setNoContentPanelVisible(false);
            updateWindowFlag(epgData.isHistory);
        }
    }

    @Override
    public void setVideoTitle(String videoTitle) {
        titleView.setText(videoTitle);
    }

    @Override
    public void setWindowImage(String windowImage) {
        // A null or empty URL clears the container and shows the default background image;
        // otherwise the image loads with only the top two corners rounded.
        if(windowImage==null||windowImage.isEmpty()){
            fakePlayerContainer.removeAllViews();
            fakePlayerContainer.setBackgroundResource(R.drawable.uk_titlein_img_dft_val);
            return;
        }
        ImageConfig options = ImageOptionsProvider.getTitleInOptions();
        options.roundTopLeft = true;
        options.roundTopRight = true;
        options.roundBottomRight = false;
        options.roundBottomLeft = false;
        ImageLoader.getInstance().loadImage(fakePlayerContainer,windowImage,options);
    }

    @Override
    public void setBannerData(List<EPGData> epgDataList) {
        // Stores the caller's list reference as is, then refills the right items from its first
        // three entries.
        this.bannerData = epgDataList;
        fillBannerItems();
    }
}
