package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The activity window: with its item's kvPairs its button takes focus, and OK on it closes the
 * window after the jump.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActiveWindowDialogTest {

    @Test
    public void buttonOfAnItemWithKvPairsTakesFocusAndClosesTheWindow() {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EPGData epgData = new EPGData();
        epgData.kvPairs = new EPGData.KvPairs();
        ActiveWindowDialog dialog = new ActiveWindowDialog(activity);
        dialog.setEpgData(epgData);
        dialog.show();

        View button = dialog.findViewById(R.id.active_window_button);
        assertTrue(button.isFocusable());
        button.performClick();
        assertFalse(dialog.isShowing());
    }
}
