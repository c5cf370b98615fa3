package com.norlelor.video.lib.share.uikit2.buildtools;

import static org.junit.Assert.assertEquals;

import com.bralazo.wonderland.lib.share.basic.model.http.CardTab;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResGroupData;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A home page built from its resource groups keeps every card it can build, whatever the cards
 * beside it hold.
 */
@RunWith(RobolectricTestRunner.class)
public class PageInfoBuildToolTest {

    private static ResData card(String templateId) {
        ResData card = new ResData();
        card.kvPairs = new ResData.KvPairs();
        card.kvPairs.templateId = templateId;
        return card;
    }

    private static PageInfoModel build(ResData... cards) {
        ResGroupData group = new ResGroupData();
        group.data = new ArrayList<ResData>();
        Collections.addAll(group.data, cards);
        return PageInfoBuildTool.buildHomePageInfo(group, BuildConstants.SourceType.HOME);
    }

    @Test
    public void aLimitedFreeTabCardWithNoEntriesIsBuilt() {
        ResData tabs = card("tagCard");
        tabs.kvPairs.isLimit = true;
        tabs.tabs = Collections.singletonList(new CardTab());
        assertEquals(1, build(tabs).getCards().size());
    }

    @Test
    public void aBigAndFourSmallCardOfFiveEntriesWithAVipOneIsBuilt() {
        ResData big = card("129");
        List<EPGData> entries = new ArrayList<EPGData>();
        for (int i = 0; i < 5; i++) {
            EPGData album = new EPGData();
            album.qipuId = 123456701L + i * 100;
            album.name = "Album " + i;
            album.kvPairs = new EPGData.KvPairs();
            album.kvPairs.vip = i == 2;
            entries.add(album);
        }
        big.epg = entries;
        assertEquals(5, build(big).getCards().get(0).getItemModelListSize());
    }
}
