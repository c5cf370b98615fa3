package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.privacy.PrivacyStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The privacy dialog opened on an activity: disagree once keeps it open with the retain text, agree stores consent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void privacyDialogRetainsOnFirstDisagreeAndStoresAgreement() {
        PrivacyDialog dialog = new PrivacyDialog(activity);
        dialog.show();

        dialog.findViewById(R.id.share_privacy_disagree).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.protocol_ll).getVisibility());
        assertEquals(activity.getString(R.string.share_privacy_retain_text_title),
                ((TextView) dialog.findViewById(R.id.protocol_title)).getText().toString());

        dialog.findViewById(R.id.share_privacy_agree).performClick();
        assertTrue(PrivacyStorage.isPrivacyAgreed());
        assertFalse(dialog.isShowing());
    }
}
