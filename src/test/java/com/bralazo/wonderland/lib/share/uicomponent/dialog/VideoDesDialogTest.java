package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bralazo.wonderland.app.epg.EpgScreenTest;
import com.bralazo.wonderland.app.epg.detail.DetailActivity;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A course's "more" button on the education detail opens the description dialog of the album
 * that the detail shows, with the server's description.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-hdpi")
public class VideoDesDialogTest extends EpgScreenTest {

    @Test
    public void moreButtonShowsTheCourseDescription() throws Exception {
        EPGData lesson = new EPGData();
        lesson.qipuId = 100801L;
        lesson.chnId = 12L;
        lesson.zhishi = true; // a knowledge item: the detail fetches the album from the server
        final DetailActivity screen = open("/detail/main", lesson, DetailActivity.class);
        waitFor("the course's more button", () -> {
            View more = screen.findViewById(R.id.show_more_btn);
            return more != null && more.getTag() instanceof EPGData;
        });
        View more = screen.findViewById(R.id.show_more_btn);
        more.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VideoDesDialog);
        assertEquals("Letters, one a day.",
                ((TextView) dialog.findViewById(R.id.video_des_content)).getText().toString());
    }
}
