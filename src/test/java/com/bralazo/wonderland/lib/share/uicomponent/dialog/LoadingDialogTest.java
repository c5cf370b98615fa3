package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.app.Activity;
import android.app.Application;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The upgrade dialog (LoadingDialog on RetryDialog/BaseDialog): title, message and its two buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loadingDialogShowsTitleMessageAndButtons() {
        final List<String> clicks = new ArrayList<>();
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        dialog.setButtons("", "立即升级", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("upgrade");
            }
        }, "暂不升级", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("later");
            }
        });
        dialog.setTitleText("新版本");
        dialog.setMessageText("修复问题");

        TextView title = (TextView) dialog.findViewById(R.id.epg_gdutv_dialog_text_title);
        assertEquals("新版本", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.epg_gdutv_dialog_text_downloading_state).getVisibility());
        dialog.positiveButton.performClick();
        dialog.negativeButton.performClick();
        assertEquals("[upgrade, later]", clicks.toString());
    }
}
