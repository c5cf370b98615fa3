package com.bralazo.wonderland.app.home.dialog;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.bralazo.wonderland.CurrentApplication;
import com.bralazo.wonderland.lib.share.basic.datamanager.aggreres.AggreResDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataParser;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResGroupData;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.ActiveWindowDialog;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.DialogNode;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.DialogQueuedSynchronizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The active window from the aggregate group: shown through the queue only inside its period, and
 * only once for one activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveWindowPresenterTest {

    private static void offer(long qipuId, String start, String end) {
        AggreResDataManager.getInstance().setResGroupData(JSON.parseObject(
                "{data:[{qipuId:1,kvPairs:{resType:'ActiveWindow'}}]}", ResGroupData.class));
        AggreResDataManager.getInstance().setResDataList(JSON.parseArray("[{qipuId:1,epg:[{qipuId:" + qipuId
                + ",kvPairs:{startTime:'" + start + "',endTime:'" + end + "'}}]}]", ResData.class));
    }

    private static boolean shows(FragmentActivity activity) {
        DialogQueuedSynchronizer.getInstance().destroy();
        DialogQueuedSynchronizer.getInstance().init(null);
        DialogQueuedSynchronizer.getInstance().registerNode(new DialogNode("activity_dialog", null, 5, 5000L, true, 0L));
        Dialog before = ShadowDialog.getLatestDialog();
        new ActiveWindowPresenter().showActiveWindow(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != before && latest instanceof ActiveWindowDialog && latest.isShowing();
    }

    @Test
    public void theWindowShowsInsideItsPeriodAndOnlyOnceForOneActivity() {
        CurrentApplication.attach();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicDataParser.parseFuncs("{funcs:{enableActiveWindow:'true'}}");
        offer(77, "2099-01-01 00:00:00", "2099-12-31 23:59:59");
        assertFalse("not before its start", shows(activity));
        offer(77, "2000-01-01 00:00:00", "2099-12-31 23:59:59");
        assertTrue(shows(activity));
        assertFalse("the same activity is not shown again", shows(activity));

        DynamicDataParser.parseFuncs("{funcs:{enableActiveWindow:'false'}}");
        offer(78, "2000-01-01 00:00:00", "2099-12-31 23:59:59");
        assertFalse("the functions can switch it off", shows(activity));
    }
}
