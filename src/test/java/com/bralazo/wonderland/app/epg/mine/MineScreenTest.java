package com.bralazo.wonderland.app.epg.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralazo.wonderland.app.home.startup.datarequest.task.DeviceRegisterTask;

import com.bralazo.wonderland.app.epg.EpgScreenTest;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.web.WebCommonActivity;
import com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo.BabyInfoDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.playset.PlaySetDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.player.PlayerTimeManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * /mine/main, the parent centre, for a signed-out user; /mine/nick_edit's width and character
 * rules; /mine/gender_sel, /mine/play_controls, /mine/time_control, /mine/feed_back,
 * /mine/baby_detail, /mine/about_tv and /mine/account_manage.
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
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MineActivity screen = open("/mine/main", null, MineActivity.class);
        View logOutItem = screen.findViewById(R.id.epg_mine_log_out);
        logOutItem.requestFocus();
        logOutItem.performClick();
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
        // The sign-out item is gone: the focus goes to the VIP card, which opens the sign-in.
        assertEquals(R.id.epg_mine_vip_info, screen.getWindow().getDecorView().findFocus().getId());
    }

    /** Where a view lies in its window, its zoom included. */
    private static Rect windowRect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + Math.round(view.getWidth() * view.getScaleX()),
                at[1] + Math.round(view.getHeight() * view.getScaleY()));
    }

    private static boolean within(View view, View group) {
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == group) {
                return true;
            }
        }
        return false;
    }

    /**
     * The parent centre on a TV screen: each focusable part, focused, zooms within the screen and
     * what clips it, and its zoom covers no other part.
     */
    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-television-hdpi")
    public void eachFocusedPartZoomsWholeAndClearOfTheOthers() throws Exception {
        UserManager.getInstance().logOut(1);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MineActivity screen = open("/mine/main", null, MineActivity.class);
        List<View> parts = screen.getWindow().getDecorView().getFocusables(View.FOCUS_DOWN);
        for (View part : parts) {
            part.requestFocus();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Rect zoomed = windowRect(part);
            String name = screen.getResources().getResourceEntryName(part.getId());
            for (View inner = part; inner.getParent() instanceof ViewGroup; inner = (View) inner.getParent()) {
                ViewGroup outer = (ViewGroup) inner.getParent();
                Rect box = windowRect(outer);
                box.set(box.left + outer.getPaddingLeft(), box.top + outer.getPaddingTop(),
                        box.right - outer.getPaddingRight(), box.bottom - outer.getPaddingBottom());
                assertTrue(name + " is clipped", (inner == part || !outer.getClipChildren() || windowRect(inner).contains(zoomed))
                        && (!outer.getClipToPadding() || box.equals(windowRect(outer)) || box.contains(zoomed)));
            }
            for (View other : parts) {
                assertTrue(name + " touches another part", other == part || within(other, part) || within(part, other)
                        || !Rect.intersects(zoomed, windowRect(other)));
            }
        }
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

    private static String rightText(View item) {
        return ((TextView) item.findViewById(R.id.share_setting_item_right_tv)).getText().toString();
    }

    /** The baby's profile as the server keeps it for this device. */
    private JSONObject serverAccount() throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(server.baseUrl() + "/api/v2/account").openConnection();
        get.setRequestProperty("Authorization", RegisterDataManager.getInstance().getAuthorization());
        String answer = new Scanner(get.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return JSON.parseObject(answer).getJSONObject("account");
    }

    @Test
    public void babyDetailSavesNicknameGenderAndBirthday() throws Exception {
        new DeviceRegisterTask(0).run();
        waitFor("the device token", () -> RegisterDataManager.getInstance().hasAuthorization());
        final BabyDetailActivity screen = open("/mine/baby_detail", null, BabyDetailActivity.class);
        final View nickItem = screen.findViewById(R.id.epg_baby_detail_nick);
        nickItem.performClick();
        Intent toNick = shadowOf(screen).getNextStartedActivityForResult().intent;
        NickEditActivity nick = Robolectric.buildActivity(NickEditActivity.class, toNick).setup().get();
        ((EditText) nick.findViewById(R.id.epg_nick_edit_edit)).setText("Mia");
        nick.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(screen).receiveResult(toNick, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        waitFor("the new nickname", () -> "Mia".equals(rightText(nickItem)));

        final View genderItem = screen.findViewById(R.id.epg_baby_detail_gender);
        genderItem.performClick();
        Intent toGender = shadowOf(screen).getNextStartedActivityForResult().intent;
        GenderSelActivity gender = Robolectric.buildActivity(GenderSelActivity.class, toGender).setup().get();
        gender.findViewById(R.id.epg_gender_item_girl).performClick();
        shadowOf(screen).receiveResult(toGender, shadowOf(gender).getResultCode(), null);
        waitFor("the new gender", () -> screen.getString(R.string.share_gender_girl).equals(rightText(genderItem)));

        final View ageItem = screen.findViewById(R.id.epg_baby_detail_age);
        String age = rightText(ageItem);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ageItem.performClick();
        Dialog birth = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        birth.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        birth.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        birth.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        birth.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor("the new age", () -> !age.equals(rightText(ageItem)));

        JSONObject account = serverAccount();
        assertEquals("Mia", account.getString("name"));
        assertEquals(2, account.getIntValue("gender"));
        assertEquals(BabyInfoDataManager.getInstance().getBirthday(), account.getString("birthday"));
    }

    @Test
    public void babyDetailCountsAnAgeUnderAMonthInDays() {
        // born a day short of a month ago, e.g. on the 17th of last month when today is the 16th
        LocalDate today = LocalDate.now();
        LocalDate born = today.minusMonths(1).plusDays(1);
        BabyInfoDataManager.getInstance().saveBirthday(born.toString());
        BabyDetailActivity screen = open("/mine/baby_detail", null, BabyDetailActivity.class);
        assertEquals(ChronoUnit.DAYS.between(born, today) + "天", rightText(screen.findViewById(R.id.epg_baby_detail_age)));
    }

    @Test
    public void aboutShowsTheDeviceAndAppValues() throws Exception {
        AboutTvActivity screen = open("/mine/about_tv", null, AboutTvActivity.class);
        TextView sysVer = screen.findViewById(R.id.epg_about_sys_ver);
        assertEquals(screen.getString(R.string.epg_about_item_sys_ver, Build.VERSION.RELEASE), sysVer.getText().toString());
        TextView softVer = screen.findViewById(R.id.epg_about_software_ver);
        assertEquals(screen.getString(R.string.epg_about_item_soft_ver,
                screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName), softVer.getText().toString());
    }

    @Test
    public void signedInParentCentreOpensAccountManagementWithItsQrCode() throws Exception {
        signIn();
        MineActivity mine = open("/mine/main", null, MineActivity.class);
        mine.findViewById(R.id.epg_mine_account_manage).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        final AccountManageActivity screen = Robolectric.buildActivity(AccountManageActivity.class, next).setup().get();
        final ImageView qr = screen.findViewById(R.id.epg_account_qr_code_iv);
        waitFor("the QR code", () -> qr.getDrawable() instanceof BitmapDrawable);
    }
}
