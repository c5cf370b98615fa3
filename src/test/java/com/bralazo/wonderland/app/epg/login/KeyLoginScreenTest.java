package com.bralazo.wonderland.app.epg.login;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.wonderland.app.epg.EpgScreenTest;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.login.fragment.CodeLoginFragment;
import com.bralazo.wonderland.app.epg.login.fragment.LoginPhoneFragment;
import com.bralazo.wonderland.app.epg.login.fragment.PasswordLoginFragment;
import com.bralazo.wonderland.app.epg.login.widget.SMSInputCurorView;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.norlelor.imageprovider.ImageProviderApi;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * /login/key: a registered phone number typed on the number keys, then the SMS code the sign-in
 * stand-in sends, or a password, signs the user in; a malformed number is refused. Past the
 * stand-in's free tries the image-code page asks for the code the server drew (P00107); an account
 * held at risk is sent to the SMS code (P00810).
 */
@RunWith(RobolectricTestRunner.class)
public class KeyLoginScreenTest extends EpgScreenTest {

    /** The app starts its image provider once the privacy notice is accepted, which these tests skip. */
    @Before
    public void startImageProvider() {
        ImageProviderApi.getImageProvider().initialize(RuntimeEnvironment.getApplication());
    }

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

        // on the code page 0 stands left of 4, and DOWN stays on the keypad's bottom edge
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        keyboard.findViewById(R.id.txt_5).requestFocus();
        press(screen, KeyEvent.KEYCODE_DPAD_LEFT);
        press(screen, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(R.id.txt_0, screen.getWindow().getDecorView().findFocus().getId());
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.txt_0, screen.getWindow().getDecorView().findFocus().getId());
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("0", ((SMSInputCurorView) phone.getView().findViewById(R.id.epg_phonelogin_sms_cursor)).getText());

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

    /** Types digits 2-9 on the image-code page as the remote does: ENTER on a T9 key opens its pop-up, UP reaches the digit. */
    private static void typeImageCode(LoginActivityByKey screen, View page, String digits) {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        int[] keys = {0, 0, R.id.epg_login_t9_2, R.id.epg_login_t9_3, R.id.epg_login_t9_4, R.id.epg_login_t9_5,
                R.id.epg_login_t9_6, R.id.epg_login_t9_7, R.id.epg_login_t9_8, R.id.epg_login_t9_9};
        for (char c : digits.toCharArray()) {
            page.findViewById(keys[c - '0']).requestFocus();
            press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
            press(screen, KeyEvent.KEYCODE_DPAD_UP);
            press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        }
        assertEquals(digits, ((TextView) page.findViewById(R.id.epg_codelogin_code_cursor)).getText().toString());
        page.findViewById(R.id.epg_codelogin_btn_login).performClick();
    }

    /** Waits for the image-code page and its picture from the server, and types the code drawn. */
    private void answerImageCode(final LoginActivityByKey screen) throws Exception {
        waitFor("the image-code page", () -> fragment(screen, CodeLoginFragment.class, 0) != null);
        final View page = fragment(screen, CodeLoginFragment.class, 0).getView();
        final String device = CommonDataProvider.getInstance().getDeviceId();
        waitFor("the image code", () -> server.imageCode(device) != null
                && ((ImageView) page.findViewById(R.id.epg_codelogin_code_img)).getDrawable() != null);
        typeImageCode(screen, page, server.imageCode(device));
    }

    @Test
    public void smsCodesPastTheFreeTriesAskForTheImageCode() throws Exception {
        UserManager.getInstance().logOut(1);
        for (int i = 0; i < 2; i++) {
            new URL(server.baseUrl() + "/apis/phone/secure_send_cellphone_authcode.action?cellphoneNumber=13800000002")
                    .openStream().close();
        }
        final String earlier = server.sentCode("13800000002");
        final LoginActivityByKey screen = open("/login/key", null, LoginActivityByKey.class);
        LoginPhoneFragment phone = fragment(screen, LoginPhoneFragment.class, 0);
        type(phone.getView().findViewById(R.id.epg_phonelogin_keyboard), "13800000002");
        phone.getView().findViewById(R.id.epg_btn_to_message).performClick();

        answerImageCode(screen);
        waitFor("the SMS code", () -> !earlier.equals(server.sentCode("13800000002")));
        waitFor("the code page", () -> fragment(screen, LoginPhoneFragment.class, 0) != null
                && fragment(screen, LoginPhoneFragment.class, 0).getView().findViewById(R.id.epg_phonelogin_sms_layout)
                .getVisibility() == View.VISIBLE);
        View keyboard = fragment(screen, LoginPhoneFragment.class, 0).getView().findViewById(R.id.epg_phonelogin_keyboard);
        type(keyboard, server.sentCode("13800000002"));
        waitFor("the sign-in", () -> UserManager.getInstance().isLoggedIn());
    }

    /** Opens the password page for this phone number. */
    private static LoginActivityByKey openPasswordPage(String number) throws Exception {
        final LoginActivityByKey screen = open("/login/key", null, LoginActivityByKey.class);
        LoginPhoneFragment phone = fragment(screen, LoginPhoneFragment.class, 0);
        type(phone.getView().findViewById(R.id.epg_phonelogin_keyboard), number);
        phone.getView().findViewById(R.id.epg_btn_to_password).performClick();
        waitFor("the password page", () -> fragment(screen, PasswordLoginFragment.class, 0) != null);
        return screen;
    }

    /** Opens the password page for this phone number and signs in with the accounts' password "!#(". */
    private static LoginActivityByKey signInByPassword(String number) throws Exception {
        LoginActivityByKey screen = openPasswordPage(number);
        View password = fragment(screen, PasswordLoginFragment.class, 0).getView();
        for (int key : new int[]{R.id.txt_1_1, R.id.txt_1_3, R.id.txt_2_1}) {
            password.findViewById(key).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        }
        password.findViewById(R.id.epg_btn_login_by_password).performClick();
        return screen;
    }

    /**
     * ENTER on a T9 key opens its pop-up as a cross over the key, shown whole even above the keypad's top row:
     * UP reaches the digit, LEFT the letter left of the centre, and ENTER types it.
     */
    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-television-hdpi")
    public void t9PopupTypesDigitsAndLetters() throws Exception {
        LoginActivityByKey screen = openPasswordPage("13800000001");
        PasswordLoginFragment password = fragment(screen, PasswordLoginFragment.class, 0);
        View page = password.getView();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Rect shown = new Rect();

        page.findViewById(R.id.epg_login_t9_2).requestFocus();
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        View digit = page.findViewById(R.id.epg_login_t9_expand_0);
        assertTrue(digit.getGlobalVisibleRect(shown));
        assertEquals(digit.getHeight(), shown.height());

        View key7 = page.findViewById(R.id.epg_login_t9_7);
        key7.requestFocus();
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        View centre = screen.getWindow().getDecorView().findFocus();
        assertEquals(R.id.epg_login_t9_expand_2, centre.getId());
        int[] at = new int[2];
        centre.getLocationOnScreen(at);
        Rect key = new Rect();
        key7.getGlobalVisibleRect(key);
        assertTrue(key.contains(at[0] + centre.getWidth() / 2, at[1] + centre.getHeight() / 2));
        press(screen, KeyEvent.KEYCODE_DPAD_UP);
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("7", password.getCursorValue());

        page.findViewById(R.id.epg_login_t9_9).requestFocus();
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        press(screen, KeyEvent.KEYCODE_DPAD_LEFT);
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("7w", password.getCursorValue());
    }

    @Test
    public void passwordSignIn() throws Exception {
        UserManager.getInstance().logOut(1);
        signInByPassword("13800000001");
        waitFor("the sign-in", () -> UserManager.getInstance().isLoggedIn());
    }

    /** The quick-login dialog's sign-in with a cookie the passport doesn't know: its toast comes from an IO thread. */
    @Test
    public void unknownCookieIsSignedOut() throws Exception {
        UserManager.getInstance().setAuthCookie("stale");
        UserManager.getInstance().loginWithSourceAsync("gala_login");
        waitFor("the sign-out", () -> !UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void passwordErrorCodes() throws Exception {
        UserManager.getInstance().logOut(1);
        LoginActivityByKey risky = signInByPassword("13800000003");
        final TextView tip = fragment(risky, PasswordLoginFragment.class, 0).getView().findViewById(R.id.epg_passlogin_error_tips);
        waitFor("the P00810 tip", () -> "\u8d26\u53f7\u5b58\u5728\u98ce\u9669\uff0c\u8bf7\u4f7f\u7528\u77ed\u4fe1\u9a8c\u8bc1\u7801\u767b\u5f55\u6216\u624b\u673a\u626b\u7801\u767b\u5f55"
                .equals(tip.getText().toString()));
        assertFalse(UserManager.getInstance().isLoggedIn());

        for (int i = 0; i < 2; i++) {
            new URL(server.baseUrl() + "/apis/reglogin/tv_login.action?email=13800000001&passwd=wrong").openStream().close();
        }
        answerImageCode(signInByPassword("13800000001"));
        waitFor("the sign-in", () -> UserManager.getInstance().isLoggedIn());
    }
}
