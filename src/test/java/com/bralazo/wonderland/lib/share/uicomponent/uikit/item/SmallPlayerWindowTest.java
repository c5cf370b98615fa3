package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.app.Activity;
import android.app.Application;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The home page's small window (type 5002): SmallPlayerView bound to SmallPlayerItem as the page
 * registers them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmallPlayerWindowTest {

    private static EPGData program(String name, int isVip) {
        EPGData data = new EPGData();
        data.name = name;
        data.shortName = name;
        data.kvPairs = new EPGData.KvPairs();
        data.vipInfo = new EPGData.VipInfo();
        data.vipInfo.isVip = isVip;
        return data;
    }

    private static SmallPlayerView bind(Activity activity, EPGData... programs) {
        ItemInfoModel model = new ItemInfoModel();
        model.setSourceItemData(Arrays.asList(programs));
        SmallPlayerItem item = new SmallPlayerItem();
        item.setModel(model);
        SmallPlayerView view = new SmallPlayerView(activity);
        view.onBind(item);
        return view;
    }

    @Test
    public void windowShowsTheFirstFreeProgramAndAnEmptyWindowAsksToScrollOnClick() {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SmallPlayerView view = bind(activity, program("Paid Show", 1), program("Free Songs", 0));
        assertEquals("Free Songs", ((TextView) view.findViewById(R.id.tv_video_title)).getText().toString());

        SmallPlayerView empty = bind(activity, program("Paid Show", 1));
        empty.performClick();
        assertEquals("下翻可发现更多内容~", ShadowToast.getTextOfLatestToast());
    }
}
