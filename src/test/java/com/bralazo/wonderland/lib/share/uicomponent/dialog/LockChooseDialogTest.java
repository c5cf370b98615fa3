package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.app.Activity;
import android.app.Application;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.uicomponent.widget.LockChoosePanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The lock choice dialog: each button reports its time limit or episode count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockChooseDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void lockChooseDialogReportsTheChosenLimit() {
        final List<Object> chosen = new ArrayList<>();
        LockChooseDialog dialog = new LockChooseDialog(activity).setPanelListener(new LockChoosePanel.ChooseListener() {
            @Override
            public void onChoose(long lockTime, long chooseType, String lockDesc) {
                chosen.add(lockTime);
                chosen.add(chooseType);
                chosen.add(lockDesc);
            }
        });
        dialog.show();

        dialog.findViewById(R.id.btn4).performClick();
        dialog.findViewById(R.id.btn3).performClick();

        assertEquals(1200L, chosen.get(0));
        assertEquals(0L, chosen.get(1));
        assertEquals("20分钟", chosen.get(2));
        assertEquals(0L, chosen.get(3));
        assertEquals(1L, chosen.get(4));
    }
}
