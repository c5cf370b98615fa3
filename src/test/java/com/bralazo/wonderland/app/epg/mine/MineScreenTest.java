package com.bralazo.wonderland.app.epg.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralazo.wonderland.app.epg.EpgScreenTest;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.web.WebCommonActivity;
import com.bralazo.wonderland.lib.share.basic.datamanager.playset.PlaySetDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.player.PlayerTimeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * /mine/main, the parent centre, for a signed-out user; /mine/nick_edit's width and character
 * rules; /mine/gender_sel, /mine/play_controls, /mine/time_control and /mine/feed_back.
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreenTest extends EpgScreenTest {

    @Test
    public void signedOutParentCentreOffersSignIn() throws Exception {
        UserManager.getInstance().logOut(1);
        MineActivity screen = open("/mine/main", null, MineActivity.class);
        TextView title = screen.findViewById(R.id.epg_mine_title);
        assertEquals(screen.getString(R.string.epg_mine_unlogin), title.getText().toString());

        screen.findViewById(R.id.epg_mine_privacy_policy).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebCommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("pageType", -1));
    }

    @Test
    public void signOutIsConfirmedWithTheSecondButton() throws Exception {
        signIn();
        MineActivity screen = open("/mine/main", null, MineActivity.class);
        screen.findViewById(R.id.epg_mine_log_out).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        TextView keep = (TextView) confirm.getCurrentFocus();
        assertEquals(screen.getString(R.string.share_keep_login), keep.getText().toString());
        assertTrue(keep.getHeight() > 0);
        View logOut = FocusFinder.getInstance().findNextFocus((ViewGroup) confirm.getWindow().getDecorView(), keep, View.FOCUS_RIGHT);
        logOut.performClick();
        assertTrue(!UserManager.getInstance().isLoggedIn());
        waitFor("the signed-out title", () -> screen.getString(R.string.epg_mine_unlogin)
                .equals(((TextView) screen.findViewById(R.id.epg_mine_title)).getText().toString()));
    }

    @Test
    public void nicknameKeepsToSixUnitsAndFlagsSpecialCharacters() {
        Intent intent = new Intent().putExtra("nick", "ab");
        NickEditActivity screen = Robolectric.buildActivity(NickEditActivity.class, intent).setup().get();
        EditText edit = screen.findViewById(R.id.epg_nick_edit_edit);
        edit.append("中文");
        assertEquals("ab中文", edit.getText().toString());
        edit.append("c");
        assertEquals("ab中文", edit.getText().toString());

        NickEditActivity withSign = Robolectric.buildActivity(NickEditActivity.class,
                new Intent().putExtra("nick", "a!b")).setup().get();
        EditText signEdit = withSign.findViewById(R.id.epg_nick_edit_edit);
        signEdit.getText().delete(2, 3);
        TextView tip = withSign.findViewById(R.id.epg_nick_edit_tip);
        assertEquals(screen.getString(R.string.epg_nick_edit_input_illegal), tip.getText().toString());
    }

    @Test
    public void genderAndPlaySettingsScreens() {
        GenderSelActivity gender = Robolectric.buildActivity(GenderSelActivity.class,
                new Intent().putExtra("gender", "2")).setup().get();
        gender.findViewById(R.id.epg_gender_item_girl).performClick();
        assertEquals(2, shadowOf(gender).getResultCode());
        assertTrue(gender.isFinishing());

        PlaySetDataManager.getInstance().setPlayerChange("1");
        PlayControlsActivity controls = Robolectric.buildActivity(PlayControlsActivity.class).setup().get();
        controls.findViewById(R.id.epg_default_set).performClick();
        assertEquals("0", PlaySetDataManager.getInstance().getPlayerChange());
    }

    @Test
    public void timeControlSetsThePlayLimitAndAsksTheSumToChangeIt() throws Exception {
        PlayerTimeManager.getInstance().clearLimit();
        MineActivity mine = open("/mine/main", null, MineActivity.class);
        mine.findViewById(R.id.epg_mine_time_control).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        TimeControlActivity screen = Robolectric.buildActivity(TimeControlActivity.class, next).setup().get();
        screen.findViewById(R.id.btn4).performClick();
        assertEquals(1200, PlayerTimeManager.getInstance().getRemainedTime());
        assertTrue(screen.isFinishing());

        TimeControlActivity change = Robolectric.buildActivity(TimeControlActivity.class).setup().get();
        change.findViewById(R.id.btn7).performClick();
        Dialog sum = ShadowDialog.getLatestDialog();
        String[] question = ((TextView) sum.findViewById(R.id.tv_question)).getText().toString().split("[x=]");
        int[] digits = {R.id.btn_zero, R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_five,
                R.id.btn_six, R.id.btn_seven, R.id.btn_eight, R.id.btn_night};
        for (char c : String.valueOf(Integer.parseInt(question[0].trim()) * Integer.parseInt(question[1].trim())).toCharArray()) {
            sum.findViewById(digits[c - '0']).performClick();
        }
        assertEquals(3, PlayerTimeManager.getInstance().getRemainedEpisodeNum());
        assertTrue(!PlayerTimeManager.getInstance().hasTimeLimit());
    }

    @Test
    public void feedbackSendsAndShowsItsQrCode() throws Exception {
        final FeedBackActivity screen = open("/mine/feed_back", null, FeedBackActivity.class);
        waitFor("the QR code", () -> screen.findViewById(R.id.feedback_qr_code_image).getVisibility() == View.VISIBLE);
        assertEquals(1, server.pingbacks("/feedback/submit").size());
    }
}
