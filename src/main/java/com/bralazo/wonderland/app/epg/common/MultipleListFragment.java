/*
 * Shows a UIKit page of cards in a BlocksView, backed by a MultipleListPresenter that is built
 * from a resource id and an optional category carried in the fragment arguments. The factory
 * methods store these values under argument keys that createPresenter reads back. Without a
 * non-empty resource id no presenter is created, so the resume and setResId paths first check for
 * a null presenter. When the UIKit engine is created, the fragment maps numeric card and item
 * types to custom card classes and to item/view class pairs, so pages can use these custom blocks.
 * On resume it reports statistics through the presenter, and createStatics sends a pingback before
 * handing back the current statistics.
 */
package com.bralazo.wonderland.app.epg.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.UIKitEngine;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.page.Page;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelStatics;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.firstscreencard.RectangleCard;
import com.bralazo.wonderland.lib.share.firstscreencard.FirstScreenCard;
import com.bralazo.wonderland.lib.share.firstscreencard.FirstScreenPosterCard;
import com.bralazo.wonderland.lib.share.firstscreencard.RecordNewCard;
import com.bralazo.wonderland.lib.share.firstscreencard.FirstScreenSimpleCard;
import com.bralazo.wonderland.lib.share.firstscreencard.FirstScreenGridCard;
import com.bralazo.wonderland.lib.share.firstscreencard.FirstScreenTwoItemCard;
import com.bralazo.wonderland.lib.share.page.PageFragment;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.BabyInfoItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.BannerItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.ChildInfoView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.EduMergeRowCardView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.EduMergeRowItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.EpgListItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.FavoriteItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.FavoriteView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.MinePageLoginItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.MinePageLoginView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.MinePageVipItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.MinePageVipView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.RecordAlbumView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.RecordView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.SingleEpgItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.SmallTvItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.SmallTvView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.SmallWindowResourceItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.SmallWindowResourceView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.StandardResourceItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.StandardResourceView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.StandardVerResourceItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.StandardVerResourceView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.TitledEpgItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.UserInfoView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.VipStatusGridItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.VipStatusItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.VipView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.VipViewInCard129;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.VipViewInVipPage;

public class MultipleListFragment extends PageFragment<MultipleListPresenter> {
    private static final Object TAG = "MultipleListFragment";

    /**
     * Stores only the resource id under the key createPresenter reads; a null or empty id later
     * yields no presenter.
     */
    public static MultipleListFragment newInstance(String resId) {
        MultipleListFragment fragment = new MultipleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args_key_res_id", resId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also stores the category under the second key, and createPresenter passes it on to the
     * presenter. When it is null or empty, the data loader builds its own filter instead.
     */
    public static MultipleListFragment newInstanceWithCategory(String resId, String threeCategory) {
        MultipleListFragment fragment = new MultipleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args_key_res_id", resId);
        bundle.putString("args_key_three_category", threeCategory);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The click time is used only for the pingback sent here; the returned statistics object comes
     * from the base fragment's state.
     */
    @Override
    public BabelStatics createStatics(String clickTime) {
        sendPingback(clickTime);
        return getStatics();
    }

    @Override
    protected BlocksView createBlocksView(View fragmentRootView) {
        // The layout from getLayoutId must hold a BlocksView with id epg_page, because the cast
        // and the padding call act on the result right away.
        BlocksView blocks = (BlocksView) fragmentRootView.findViewById(R.id.epg_page);
        // Only the top and bottom are padded, with base sizes of 60 and 57 scaled by
        // ResourceHelper; left and right stay at zero.
        blocks.setPadding(0, ResourceHelper.scaleSize(60), 0, ResourceHelper.scaleSize(57));
        return blocks;
    }

    @Override
    protected int getLayoutId() {
        // This layout is the one createBlocksView searches for the epg_page view.
        return R.layout.view_pager;
    }

    @Override
    protected void onEngineCreated(UIKitEngine engine) {
        blocksView.setClipCanvas(false);
        engine.setFromPage("home");
        // Each registerSpecialCard call binds a numeric card type to a card class, and each
        // registerSpecialItem call binds a numeric item type to an item model and the view that
        // draws it. This lets the builder create these custom blocks by type. The card types here
        // are in the 6001 to 6006 range plus 129, and the item types fall between 5003 and 5028.
        engine.getUIKitBuilder().registerSpecialCard(6001, FirstScreenCard.class);
        engine.getUIKitBuilder().registerSpecialItem(5013, SmallTvItem.class, SmallTvView.class);
        engine.getUIKitBuilder().registerSpecialItem(5004, BannerItem.class, VipView.class);
        engine.getUIKitBuilder().registerSpecialItem(5009, StandardVerResourceItem.class, StandardVerResourceView.class);
        engine.getUIKitBuilder().registerSpecialItem(5003, SmallWindowResourceItem.class, SmallWindowResourceView.class);
        engine.getUIKitBuilder().registerSpecialCard(6002, FirstScreenPosterCard.class);
        engine.getUIKitBuilder().registerSpecialItem(5005, EpgListItem.class, RecordView.class);
        engine.getUIKitBuilder().registerSpecialItem(5007, TitledEpgItem.class, RecordAlbumView.class);
        engine.getUIKitBuilder().registerSpecialItem(5008, FavoriteItem.class, FavoriteView.class);
        engine.getUIKitBuilder().registerSpecialItem(5006, StandardResourceItem.class, StandardResourceView.class);
        engine.getUIKitBuilder().registerSpecialItem(5010, VipStatusGridItem.class, VipViewInVipPage.class);
        engine.getUIKitBuilder().registerSpecialItem(5012, VipStatusItem.class, VipViewInCard129.class);
        engine.getUIKitBuilder().registerSpecialCard(6003, RecordNewCard.class);
        engine.getUIKitBuilder().registerSpecialItem(5011, BabyInfoItem.class, UserInfoView.class);
        // Card type 129 sits outside the 6000 range; item type 5012 pairs the VIP status item with
        // a view made for this card.
        engine.getUIKitBuilder().registerSpecialCard(129, RectangleCard.class);
        engine.getUIKitBuilder().registerSpecialCard(6006, FirstScreenTwoItemCard.class);
        engine.getUIKitBuilder().registerSpecialCard(6004, FirstScreenSimpleCard.class);
        engine.getUIKitBuilder().registerSpecialItem(5021, SingleEpgItem.class, ChildInfoView.class);
        engine.getUIKitBuilder().registerSpecialItem(5028, EduMergeRowItem.class, EduMergeRowCardView.class);
        engine.getUIKitBuilder().registerSpecialItem(5022, MinePageVipItem.class, MinePageVipView.class);
        engine.getUIKitBuilder().registerSpecialCard(6005, FirstScreenGridCard.class);
        engine.getUIKitBuilder().registerSpecialItem(5023, MinePageLoginItem.class, MinePageLoginView.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is null when the arguments lacked a resource id, and the statistics can
        // also be absent. The pingback is sent only when both exist.
        if (getPresenter() != null && getStatics() != null) {
            getPresenter().sendPingbackStatics(getStatics());
        }
    }

    /**
     * Selecting a card triggers no extra work on this page.
     */
    @Override
    protected void onCardSelected(ViewGroup group, Card card, Page page) {

    }

    /**
     * This is not an override and does nothing, so an empty result leaves the page unchanged here.
     */
    public void onDataEmpty() {

    }

    @Override
    protected MultipleListPresenter createPresenter(Bundle bundle) {
        LogUtils2.d(TAG, "create presenter");
        // A presenter is built only for a bundle with a non-empty resource id, and the category
        // may be null. Every other case falls through and returns null.
        if (bundle != null) {
            String resId = bundle.getString("args_key_res_id");
            if (!TextUtils.isEmpty(resId)) {
                String threeCategory = bundle.getString("args_key_three_category");
                return new MultipleListPresenter(this, resId, threeCategory);
            }
        }
        // This runs both for a null bundle and for a bundle whose resource id is missing or empty.
        LogUtils2.i(TAG, "arguments is null, not create presenter");
        return null;
    }

    /**
     * The presenter pushes the new id into its loader and reloads. On a fragment that has no
     * presenter, the call has no effect.
     */
    public void setResId(String resId) {
        if (getPresenter() != null) {
            getPresenter().updateResId(resId);
        }
    }
}
