/*
 * Presents one tab's card page, loading it through a HomeDataLoader built for its TCont and
 * refreshing single cards in place. Each card refresh passes a card id and a CardInfoProvider to
 * loadCardModel, and the provider's builder recomputes that card's model. The fragment calls both
 * update methods on each resume and calls updateHistoryCards again on every history event.
 */
package com.bralazo.wonderland.app.home.videolist;

import com.norlelor.video.lib.share.uikit2.buildtools.CardInfoBuildTool;
import com.norlelor.video.lib.share.uikit2.buildtools.HistoryCardInfoBuildTool;
import com.norlelor.video.lib.share.uikit2.buildtools.MinePageCardBuildTool;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.vip.VipCommonUtil;
import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData;
import com.bralazo.wonderland.lib.share.page.BasePagePresenter;
import com.bralazo.wonderland.lib.share.page.CardInfoProvider;
import com.bralazo.wonderland.lib.share.page.PageView;

public class HomePagePresenter extends BasePagePresenter<HomeDataLoader> {
    private TabInfoData.TabData.TCont tCont;

    public HomePagePresenter(PageView view, TabInfoData.TabData.TCont tCont) {
        super(view);
        this.tCont = tCont;
    }

    @Override
    protected HomeDataLoader createModel() {
        return new HomeDataLoader(this.tCont);
    }

    /**
     * Updates the three history-type cards by id. Does nothing while the page has no cards.
     */
    public void updateHistoryCards() {
        // Skipping an empty page avoids rebuilding cards before the first load has produced any.
        if (isPageEmpty()) {
            return;
        }
        loadCardModel(7777, new CardInfoProvider() {
            @Override
            public CardInfoModel getCardInfo(Card card) {
                return CardInfoBuildTool.updateHistoryCardInfo(card);
            }
        });
        loadCardModel(7778, new CardInfoProvider() {
            @Override
            public CardInfoModel getCardInfo(Card card) {
                return MinePageCardBuildTool.updateMinePageRecordCardInfo(card);
            }
        });
        loadCardModel(7779, new CardInfoProvider() {
            @Override
            public CardInfoModel getCardInfo(Card card) {
                return HistoryCardInfoBuildTool.updateNewRecordCard(card);
            }
        });
    }

    public void updateVipCards() {
        // The card with id 501501501 is rebuilt on every call, whatever the vip state.
        loadCardModel(501501501, new CardInfoProvider() {
            @Override
            public CardInfoModel getCardInfo(Card card) {
                return CardInfoBuildTool.update501CardInfo(card);
            }
        });
        // For a new user, on the last day, or for an invalid vip, card 501501 is rebuilt in place
        // with the same builder; otherwise loadPage(501501) is called instead.
        if (VipCommonUtil.isNewUser2() || VipCommonUtil.isLastDay2() || VipCommonUtil.isInvalidVip2()) {
            loadCardModel(501501, new CardInfoProvider() {
                @Override
                public CardInfoModel getCardInfo(Card card) {
                    return CardInfoBuildTool.update501CardInfo(card);
                }
            });
        } else {
            loadPage(501501);
        }
    }

}
