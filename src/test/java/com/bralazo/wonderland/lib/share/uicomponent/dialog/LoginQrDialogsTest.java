package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;

import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.privacy.PrivacyStorage;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginHelper;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.norlelor.tvapi.AppServers;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login QR dialogs as a card's click opens them through JumpAction: a paid-course card shows
 * the purchase QR and signs in once the phone confirms; a limited-free card shows the child login
 * QR, which its close button closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginQrDialogsTest {
    @Rule
    public final AppServers server = new AppServers();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        PrivacyStorage.setPrivacyAgreed(true);
        // the login token an earlier test's server gave stays in this singleton
        UserLoginHelper.getInstance().setJumpPath(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertTrue(done.getAsBoolean());
    }

    private static EPGData card() {
        EPGData card = new EPGData();
        card.qipuId = 3L;
        card.kvPairs = new EPGData.KvPairs();
        return card;
    }

    @Test
    public void paidCourseCardShowsPurchaseQrAndSignsInOnScan() throws Exception {
        EPGData course = card();
        course.kvPairs.functionType = "ZHISHI_PAY_POP";
        JumpAction.jumpItem(course, activity);

        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QrLoginDialog);
        final ImageView qr = dialog.findViewById(R.id.edu_qr_code);
        await(() -> qr.getDrawable() != null);

        server.confirmQrLogin("13800000001");
        await(() -> !dialog.isShowing());
        await(() -> UserManager.getInstance().isLoggedIn());
        UserManager.getInstance().logOut(1);
    }

    @Test
    public void limitedFreeCardShowsChildLoginQrAndCloses() throws Exception {
        EPGData free = card();
        free.kvPairs.isLimit = true;
        JumpAction.jumpItem(free, activity);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChildLoginDialog);
        final ImageView qr = dialog.findViewById(R.id.login_qr_code);
        await(() -> qr.getDrawable() != null);

        dialog.findViewById(R.id.tv_dismiss_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
