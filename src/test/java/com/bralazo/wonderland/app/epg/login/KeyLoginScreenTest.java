package com.bralazo.wonderland.app.epg.login;

import android.view.KeyEvent;
import android.view.View;

import com.bralazo.wonderland.app.epg.EpgScreenTest;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.login.fragment.LoginPhoneFragment;
import com.bralazo.wonderland.app.epg.login.fragment.PasswordLoginFragment;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * /login/key: a registered phone number typed on the number keys, then the SMS code the sign-in
 * stand-in sends, or a password, signs the user in; a malformed number is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyLoginScreenTest extends EpgScreenTest {

    /** Clears the field the keys type into (the screen brings back the last number), then types. */
    private static void type(View keyboard, String digits) {
        keyboard.findViewById(R.id.txt_clear).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DPAD_CENTER));
        int[] ids = {R.id.txt_0, R.id.txt_1, R.id.txt_2, R.id.txt_3, R.id.txt_4, R.id.txt_5, R.id.txt_6,
                R.id.txt_7, R.id.txt_8, R.id.txt_9};
        for (char c : digits.toCharArray()) {
            keyboard.findViewById(ids[c - '0']).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DPAD_CENTER));
        }
    }

    @Test
    public void phoneAndSmsCodeSignIn() throws Exception {
        UserManager.getInstance().logOut(1);
        LoginActivityByKey screen = open("/login/key", null, LoginActivityByKey.class);
        final LoginPhoneFragment phone = fragment(screen, LoginPhoneFragment.class, 0);
        View keyboard = phone.getView().findViewById(R.id.epg_phonelogin_keyboard);

        type(keyboard, "13800000002");
        assertEquals("13800000002", ((android.widget.TextView) phone.getView().findViewById(R.id.epg_phonelogin_cursor))
                .getText().toString().replace(" ", ""));
        phone.getView().findViewById(R.id.epg_btn_to_message).performClick();
        waitFor("the SMS code", () -> server.sentCode("13800000002") != null);
        waitFor("the code page", () -> phone.getView().findViewById(R.id.epg_phonelogin_sms_layout)
                .getVisibility() == View.VISIBLE);
        assertFalse(UserManager.getInstance().isLoggedIn());

        type(keyboard, server.sentCode("13800000002"));
        waitFor("the sign-in", () -> UserManager.getInstance().isLoggedIn());
        assertTrue(UserManager.getInstance().getAuthCookie().length() > 0);
    }

    @Test
    public void phoneNumberRules() throws Exception {
        LoginActivityByKey screen = open("/login/key", null, LoginActivityByKey.class);
        LoginPhoneFragment phone = fragment(screen, LoginPhoneFragment.class, 0);
        View keyboard = phone.getView().findViewById(R.id.epg_phonelogin_keyboard);
        android.widget.TextView typed = phone.getView().findViewById(R.id.epg_phonelogin_cursor);

        type(keyboard, "238000000021");
        assertEquals("23800000002", typed.getText().toString().replace(" ", ""));
        phone.getView().findViewById(R.id.epg_btn_to_message).performClick();
        android.widget.TextView tip = phone.getView().findViewById(R.id.epg_passlogin_error_tips);
        assertEquals(screen.getString(R.string.epg_login_tips_phone_error), tip.getText().toString());
        assertEquals(null, server.sentCode("23800000002"));
    }

    @Test
    public void passwordSignIn() throws Exception {
        UserManager.getInstance().logOut(1);
        final LoginActivityByKey screen = open("/login/key", null, LoginActivityByKey.class);
        LoginPhoneFragment phone = fragment(screen, LoginPhoneFragment.class, 0);
        View keyboard = phone.getView().findViewById(R.id.epg_phonelogin_keyboard);
        type(keyboard, "13800000001");
        phone.getView().findViewById(R.id.epg_btn_to_password).performClick();
        waitFor("the password page", () -> fragment(screen, PasswordLoginFragment.class, 0) != null);

        View password = fragment(screen, PasswordLoginFragment.class, 0).getView();
        for (int key : new int[]{R.id.txt_1_1, R.id.txt_1_3, R.id.txt_2_1}) {
            password.findViewById(key).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        }
        password.findViewById(R.id.epg_btn_login_by_password).performClick();
        waitFor("the sign-in", () -> UserManager.getInstance().isLoggedIn());
    }
}
