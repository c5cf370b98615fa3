package com.bralazo.wonderland.lib.share.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.ui.button.IQButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The themed dialog built by IQDialogBuilder: message, buttons in order, and a click that reports
 * its index and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IQDialogBuilderTest {

    private static void collectButtons(View view, List<IQButton> out) {
        if (view instanceof IQButton) {
            out.add((IQButton) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void buttonClickReportsItsIndexAndDismisses() {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicked = new ArrayList<>();
        ButtonClickListener listener = new ButtonClickListener() {
            @Override
            public void onButtonClick(IQDialog dialog, int position) {
                clicked.add(position);
            }
        };
        IQDialog dialog = new IQDialogBuilder(activity)
                .setMessage("确定退出登录吗？")
                .addDefaultButton("取消", listener, true)
                .addButton("退出", listener)
                .show();

        assertEquals("确定退出登录吗？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        List<IQButton> buttons = new ArrayList<>();
        collectButtons(dialog.getWindow().getDecorView(), buttons);
        assertEquals(2, buttons.size());
        assertEquals("退出", buttons.get(1).getText().toString());

        buttons.get(1).performClick();
        assertEquals("[1]", clicked.toString());
        assertFalse(dialog.isShowing());
    }
}
