package com.bralazo.wonderland.app.home.videolist;

import com.norlelor.video.lib.share.uikit2.buildtools.CardInfoBuildTool;
import com.norlelor.video.lib.share.uikit2.buildtools.HistoryCardInfoBuildTool;
import com.norlelor.video.lib.share.uikit2.buildtools.MinePageCardBuildTool;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.vip.VipCommonUtil;
import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData;
import com.bralazo.wonderland.lib.share.ui.uikit.page.CardUpdater;
import com.bralazo.wonderland.lib.share.ui.uikit.page.PagePresenter;
import com.bralazo.wonderland.lib.share.ui.uikit.page.PageView;

/**
 * Presenter for one tab. It loads through a HomeDataLoader built from that tab's TCont.
 */
public class HomePagePresenter extends PagePresenter<HomeDataLoader> {
    private TabInfoData.TabData.TCont tCont;

    public HomePagePresenter(PageView view, TabInfoData.TabData.TCont tCont) {
        super(view);
        this.tCont = tCont;
    }

    @Override
    protected HomeDataLoader createDataLoader() {
        return new HomeDataLoader(this.tCont);
    }

    /**
     * Updates the three history-type cards by id. Does nothing once the presenter is destroyed.
     */
    public void updateHistoryCards() {
        if (isDestroyed()) {
            return;
        }
        updateCard(7777, new CardUpdater() {
            @Override
            public CardInfoModel update(Card card) {
                return CardInfoBuildTool.updateHistoryCardInfo(card);
            }
        });
        updateCard(7778, new CardUpdater() {
            @Override
            public CardInfoModel update(Card card) {
                return MinePageCardBuildTool.updateMinePageRecordCardInfo(card);
            }
        });
        updateCard(7779, new CardUpdater() {
            @Override
            public CardInfoModel update(Card card) {
                return HistoryCardInfoBuildTool.updateNewRecordCard(card);
            }
        });
    }

    /**
     * Card 501501501 is always updated. Card 501501 is kept only while isNewUser2, isLastDay2 or
     * isInvalidVip2 holds, and is removed otherwise.
     */
    public void updateVipCards() {
        updateCard(501501501, new CardUpdater() {
            @Override
            public CardInfoModel update(Card card) {
                return CardInfoBuildTool.update501CardInfo(card);
            }
        });
        if (VipCommonUtil.isNewUser2() || VipCommonUtil.isLastDay2() || VipCommonUtil.isInvalidVip2()) {
            updateCard(501501, new CardUpdater() {
                @Override
                public CardInfoModel update(Card card) {
                    return CardInfoBuildTool.update501CardInfo(card);
                }
            });
        } else {
            removeCard(501501);
        }
    }

}
