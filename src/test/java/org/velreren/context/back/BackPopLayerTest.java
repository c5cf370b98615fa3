package org.velreren.context.back;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.velreren.context.QyContext;
import org.velreren.context.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opened by another app's deep link, the app shows the back-to-app layer (joined at the start by
 * QyContext.bindContext); its button opens the other app's link and closes the layer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackPopLayerTest {

    @Test
    public void layerLeadsBackToTheOpeningApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QyContext.bindContext(app);
        Intent open = new Intent(Intent.ACTION_VIEW,
                Uri.parse("wonderland://open?deeplink=other%3A%2F%2Fhome&content=Back&package=com.android.browser"));
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class, open).create();
        // the app configs are read on the library's worker; the browser's shows on every page
        BackPopupInfo info = BackPopLayerManager.getInstance().getBackPopupInfo();
        for (int i = 0; i < 250 && !info.mDisplayAll; i++) {
            Thread.sleep(20);
        }
        activity.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow layer = shadowOf(app).getLatestPopupWindow();
        assertTrue(layer.isShowing());

        layer.getContentView().findViewById(R.id.popup_back).performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals("other://home", back.getDataString());
        assertEquals("com.android.browser", back.getPackage());
        assertFalse(layer.isShowing());
    }
}
