package com.bralazo.wonderland.app.home.dialog;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.bralazo.wonderland.CurrentApplication;
import com.bralazo.wonderland.lib.share.basic.datamanager.newgift.NewGiftManager;
import com.bralazo.wonderland.lib.share.basic.model.http.NewGiftData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.data.GiftDataHolder;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.DialogNode;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.DialogQueuedSynchronizer;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.NewGiftDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new-user gift dialog: day one's gift is offered once; a guest is offered a later day's gift
 * once a day; nothing is queued while the home screen is paused.
 */
@RunWith(RobolectricTestRunner.class)
public class NewGiftPresenterTest {

    private static NewGiftData gift(long signDay) {
        NewGiftData data = new NewGiftData();
        data.canJoin = true;
        data.mCurrSignDays = signDay;
        data.currGift = new NewGiftData.GiftItem();
        data.currGift.signDays = signDay;
        return data;
    }

    private static boolean shows(NewGiftData data) {
        DialogQueuedSynchronizer.getInstance().destroy();
        DialogQueuedSynchronizer.getInstance().init(null);
        DialogQueuedSynchronizer.getInstance().registerNode(new DialogNode("new_user_gift", null, 3, 5000L, true, 0L));
        Dialog before = ShadowDialog.getLatestDialog();
        // As the gift request leaves it: stored, then posted.
        NewGiftManager.getInstance().setNewGiftData(data);
        EventBusImpl.getDefault().post(new GiftDataHolder(data));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != before && latest instanceof NewGiftDialog && latest.isShowing();
    }

    @Test
    public void dayOneIsOfferedOnceAndAGuestSeesLaterDaysOncePerDay() {
        CurrentApplication.attach();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewGiftPresenter presenter = new NewGiftPresenter();
        presenter.setContext(activity);
        presenter.start();
        assertFalse("nothing before the home screen resumes", shows(gift(1)));

        presenter.resume();
        assertTrue(shows(gift(1)));
        assertFalse("the first day's gift is offered once", shows(gift(1)));
        assertTrue("a guest is offered a later day's gift", shows(gift(2)));
        assertFalse("once a day", shows(gift(2)));
    }
}
