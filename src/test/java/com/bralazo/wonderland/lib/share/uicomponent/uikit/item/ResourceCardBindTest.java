package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * A poster card (type 5006) bound to its item: the album's title and the paid-content badge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceCardBindTest {

    @Test
    public void posterCardShowsTheAlbumTitleAndVipBadge() {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EPGData album = new EPGData();
        album.qipuId = 123456701L;
        album.resDesc = "小猪佩奇";
        album.vipInfo = new EPGData.VipInfo();
        album.vipInfo.isVip = 1;
        ItemInfoModel model = new ItemInfoModel();
        model.setSourceItemData(Collections.singletonList(album));
        StandardResourceItem item = new StandardResourceItem();
        item.setModel(model);

        StandardResourceView view = new StandardResourceView(activity);
        view.onBind(item);

        assertEquals(5006, item.getType());
        assertEquals("小猪佩奇", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_vip_pic).getVisibility());
    }
}
