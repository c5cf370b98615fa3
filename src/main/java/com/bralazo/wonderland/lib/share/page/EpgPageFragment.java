/*
 * Configures a page fragment for the EPG page. It names the layout, picks the BlocksView out of
 * the container view, and tells the UIKit engine which card and item classes to build for each
 * numeric type code. All of these registrations happen in onEngineCreated, so a type code not
 * registered there gets no special class from this fragment. The class stays abstract and leaves
 * the callback type P to subclasses; beyond setup, it only adds focus behaviour when a card is
 * selected.
 */
package com.bralazo.wonderland.lib.share.page;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.UIKitEngine;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.page.Page;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.firstscreencard.FirstScreenCard;
import com.bralazo.wonderland.lib.share.firstscreencard.FirstScreenGridCard;
import com.bralazo.wonderland.lib.share.firstscreencard.FirstScreenPosterCard;
import com.bralazo.wonderland.lib.share.firstscreencard.FirstScreenSimpleCard;
import com.bralazo.wonderland.lib.share.firstscreencard.FirstScreenTwoItemCard;
import com.bralazo.wonderland.lib.share.firstscreencard.RectangleCard;
import com.bralazo.wonderland.lib.share.firstscreencard.RecordNewCard;
import com.bralazo.wonderland.lib.share.firstscreencard.SmallTvCard;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.AlbumTabView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.BabyInfoItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.BannerItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.ChildInfoView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.EduHomeCardView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.EduMergeRowCardView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.EduMergeRowItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.EpgAllDataItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.EpgAllDataListItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.EpgGridItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.EpgListItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.FavoriteItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.FavoriteView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.IPRoleScrollView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.IpRoleScrollItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.LoginAwareEpgItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.MinePageLoginItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.MinePageLoginView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.MinePageVipItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.MinePageVipView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.NewSmallPlayerItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.NewSmallPlayerView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.RankTabView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.RecordAlbumView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.RecordView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.RecordViewNew;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.SelfMadeView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.SingleEpgItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.SmallPlayerItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.SmallPlayerView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.SmallTvItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.SmallTvView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.SmallWindowResourceItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.SmallWindowResourceView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.StandardResourceItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.StandardResourceView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.StandardVerResourceItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.StandardVerResourceView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.TagTabItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.TagTabView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.TitledEpgItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.UserInfoView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.VipAlbumItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.VipAlbumView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.VipItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.VipStatusGridItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.VipStatusItem;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.VipView;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.VipViewInCard129;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.VipViewInVipPage;

/**
 * @desc epg页
 */
public abstract class EpgPageFragment<P extends HomePageCallback> extends PageFragment<P> {

    /**
     * Layout resource for the fragment; createBlocksView expects the container it receives to hold
     * a view with id epg_page.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.view_pager;
    }

    /**
     * The cast assumes the epg_page view is a BlocksView. A view of another class throws
     * ClassCastException, while a missing view yields null, because casting null succeeds.
     */
    @Override
    protected BlocksView createBlocksView(View container) {
        return (BlocksView) container.findViewById(R.id.epg_page);
    }

    @Override
    protected void onEngineCreated(UIKitEngine engine) {
        // Every fragment built on this class tags the engine with the fixed page name "home",
        // whatever subclass it is.
        engine.setFromPage("home");
        // registerSpecialCard maps a card type code to a card class, and registerSpecialItem maps
        // an item type code to a model class plus its view class. Each code is used only once in
        // this method.
        engine.getUIKitBuilder().registerSpecialCard(6001, FirstScreenCard.class);
        // 5002 and 5014 are separate codes for the two small player models, and each has its own
        // view class.
        engine.getUIKitBuilder().registerSpecialItem(5002, SmallPlayerItem.class, SmallPlayerView.class);
        engine.getUIKitBuilder().registerSpecialItem(5014, NewSmallPlayerItem.class, NewSmallPlayerView.class);
        engine.getUIKitBuilder().registerSpecialItem(5013, SmallTvItem.class, SmallTvView.class);
        // Item 5004 pairs the BannerItem model with VipView, so model and view names do not have
        // to match; check both classes when changing this entry.
        engine.getUIKitBuilder().registerSpecialItem(5004, BannerItem.class, VipView.class);
        engine.getUIKitBuilder().registerSpecialItem(5009, StandardVerResourceItem.class, StandardVerResourceView.class);
        engine.getUIKitBuilder().registerSpecialItem(5003, SmallWindowResourceItem.class, SmallWindowResourceView.class);
        engine.getUIKitBuilder().registerSpecialCard(6002, FirstScreenPosterCard.class);
        // The three EPG item models here each get a different record view: the list model uses
        // RecordView, the grid model RecordViewNew and the titled model RecordAlbumView.
        engine.getUIKitBuilder().registerSpecialItem(5005, EpgListItem.class, RecordView.class);
        engine.getUIKitBuilder().registerSpecialItem(5016, EpgGridItem.class, RecordViewNew.class);
        engine.getUIKitBuilder().registerSpecialItem(5007, TitledEpgItem.class, RecordAlbumView.class);
        engine.getUIKitBuilder().registerSpecialItem(5008, FavoriteItem.class, FavoriteView.class);
        engine.getUIKitBuilder().registerSpecialItem(5006, StandardResourceItem.class, StandardResourceView.class);
        engine.getUIKitBuilder().registerSpecialCard(6003, RecordNewCard.class);
        engine.getUIKitBuilder().registerSpecialItem(5011, BabyInfoItem.class, UserInfoView.class);
        // Card type 129 is the only code here outside the 5000 and 6000 ranges.
        engine.getUIKitBuilder().registerSpecialCard(129, RectangleCard.class);
        // The two vip status models get different views: the grid model 5010 uses
        // VipViewInVipPage, and the plain model 5012 uses VipViewInCard129.
        engine.getUIKitBuilder().registerSpecialItem(5010, VipStatusGridItem.class,
                VipViewInVipPage.class);
        engine.getUIKitBuilder().registerSpecialItem(5012, VipStatusItem.class,
                VipViewInCard129.class);
        engine.getUIKitBuilder().registerSpecialCard(6006, FirstScreenTwoItemCard.class);
        engine.getUIKitBuilder().registerSpecialCard(6007, SmallTvCard.class);
        // 6008 is registered as an item, not a card, although every other 6000-range code in this
        // method is a card.
        engine.getUIKitBuilder().registerSpecialItem(6008, LoginAwareEpgItem.class, VipAlbumView.class);

        engine.getUIKitBuilder().registerSpecialCard(6004, FirstScreenSimpleCard.class);
        engine.getUIKitBuilder().registerSpecialItem(5021, SingleEpgItem.class, ChildInfoView.class);
        engine.getUIKitBuilder().registerSpecialItem(5024, VipItem.class, RankTabView.class);
        engine.getUIKitBuilder().registerSpecialItem(5025, TagTabItem.class, TagTabView.class);
        engine.getUIKitBuilder().registerSpecialItem(5026, VipAlbumItem.class, AlbumTabView.class);
        // 5027 and 5029 both use all-data item models. 5027 is the single form, shown with
        // SelfMadeView, and 5029 is the list form, shown with EduHomeCardView.
        engine.getUIKitBuilder().registerSpecialItem(5027, EpgAllDataItem.class, SelfMadeView.class);
        engine.getUIKitBuilder().registerSpecialItem(5028, EduMergeRowItem.class,
                EduMergeRowCardView.class);
        engine.getUIKitBuilder().registerSpecialItem(5029, EpgAllDataListItem.class,
                EduHomeCardView.class);
        engine.getUIKitBuilder().registerSpecialItem(5022, MinePageVipItem.class,
                MinePageVipView.class);

        // 6001, 6002, 6004, 6005 and 6006 each map to a FirstScreen card class; this entry
        // completes that set.
        engine.getUIKitBuilder().registerSpecialCard(6005, FirstScreenGridCard.class);
        engine.getUIKitBuilder().registerSpecialItem(5023, MinePageLoginItem.class,
                MinePageLoginView.class);
        engine.getUIKitBuilder().registerSpecialItem(5015, IpRoleScrollItem.class, IPRoleScrollView.class);
    }

    /**
     * Every card selection asks the page to keep the focused item centred; the choice does not
     * depend on the parent or the card.
     */
    @Override
    protected void onCardSelected(ViewGroup parent, Card card, Page page) {
        page.keepFocusCenter(true);
    }

}
