package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.bralazo.wonderland.app.home.dialog.NewGiftPresenter;
import com.bralazo.wonderland.app.home.dialog.UpgradePresenter;
import com.bralazo.wonderland.app.home.startup.datarequest.task.AppUpgradeCheckTask;
import com.bralazo.wonderland.app.home.startup.datarequest.task.NewDeviceRequestTask;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.newgift.NewGiftManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.privacy.PrivacyStorage;
import com.bralazo.wonderland.lib.share.basic.model.http.NewGiftData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.data.GiftDataHolder;
import com.norlelor.tvapi.AppServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.bralazo.wonderland.lib.share.uicomponent.dialog.LoginQrDialogsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's start-up dialogs, opened by their presenters from server data: the new-user
 * gift through the dialog queue, and the forced upgrade's progress screen until the installer opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeStartupDialogsTest {
    @Rule
    public final AppServers server = new AppServers();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        PrivacyStorage.setPrivacyAgreed(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        DialogQueuedSynchronizer.getInstance().destroy();
    }

    @Test
    public void newDeviceGetsTheWelcomeGiftThroughTheQueue() throws Exception {
        DialogQueuedSynchronizer.getInstance().init(null);
        DialogQueuedSynchronizer.getInstance().registerNode(new DialogNode("new_user_gift", null, 3, 5000L, true, 0L));
        NewGiftPresenter presenter = new NewGiftPresenter();
        presenter.setContext(activity);
        presenter.start();
        presenter.resume();
        NewGiftManager.getInstance().setNewUserGiftSwitch("1");
        new NewDeviceRequestTask(0).run();
        await(() -> "1".equals(NewGiftManager.getInstance().getInitNewDevice()));

        NewGiftManager.getInstance().refreshNewGiftState(true);
        await(() -> NewGiftManager.getInstance().getNewGiftData() != null
                && NewGiftManager.getInstance().getNewGiftData().hasFutureGift());
        // nothing in the app counts sign days yet: the server's gifts are handed on as on day one
        NewGiftData data = NewGiftManager.getInstance().getNewGiftData();
        data.handleData(1);
        EventBusImpl.getDefault().post(new GiftDataHolder(data));
        await(() -> ShadowDialog.getLatestDialog() instanceof NewGiftDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog gift = ShadowDialog.getLatestDialog();
        assertEquals("获得一张a sticker", ((TextView) gift.findViewById(R.id.gift_text_view)).getText().toString());
        gift.findViewById(R.id.share_confirm_button).performClick();
        assertFalse(gift.isShowing());
        presenter.unsubscribe();
    }

    @Test
    public void forcedUpgradeShowsItsProgressScreenThenInstalls() throws Exception {
        UpgradePresenter presenter = new UpgradePresenter();
        presenter.setContext(activity);
        presenter.init();
        server.publishBuild("99.1.0", "New songs###More cartoons", 1);
        new AppUpgradeCheckTask().run();

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ForceUpdateDialog);
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
    }
}
