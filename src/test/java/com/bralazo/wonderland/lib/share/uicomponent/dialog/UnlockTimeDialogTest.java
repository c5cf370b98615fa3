package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parents' unlock quiz answered on its keypad: the right product unlocks, three wrong answers
 * close it with a toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnlockTimeDialogTest {
    private static final int[] DIGITS = {R.id.btn_zero, R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four,
            R.id.btn_five, R.id.btn_six, R.id.btn_seven, R.id.btn_eight, R.id.btn_night};
    private final List<String> results = new ArrayList<>();
    private UnlockTimeDialog dialog;

    @Before
    public void setUp() {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new UnlockTimeDialog(activity).setCallback(new UnlockTimeDialog.UnlockCallback() {
            @Override
            public void onWrongAnswer() {
                results.add("wrong");
            }

            @Override
            public void onSuccess() {
                results.add("success");
            }
        });
        dialog.show();
    }

    private void type(int answer) {
        for (char c : String.valueOf(answer).toCharArray()) {
            dialog.findViewById(DIGITS[c - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
    }

    @Test
    public void rightProductUnlocks() {
        String[] numbers = ((TextView) dialog.findViewById(R.id.tv_question)).getText().toString().split("\\D+");
        type(Integer.parseInt(numbers[0]) * Integer.parseInt(numbers[1]));

        assertEquals("[success]", results.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void threeWrongAnswersClose() {
        type(11);
        type(11);
        assertTrue(dialog.isShowing());
        type(11);

        assertEquals("[wrong, wrong, wrong]", results.toString());
        assertFalse(dialog.isShowing());
        assertEquals("答错3次啦", ShadowToast.getTextOfLatestToast());
    }
}
