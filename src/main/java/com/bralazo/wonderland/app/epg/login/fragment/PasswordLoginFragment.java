/*
 * Password login screen for a phone number taken from the fragment arguments. The number is shown
 * with spacing, and the password is typed on a T9 or symbol keyboard and passed to a
 * LoginPhonePresenter, which calls back through the LoginCodeView methods. onAttach creates the
 * presenter, onCreate loads the phone from the bundle, and onCreateView binds the views, restores
 * the phone and sends a page pingback; the presenter must exist before onCreate runs. The password
 * is either masked or shown, and that choice is stored in LoginCache and reapplied on every view
 * creation. The back-to-message button and the dialog from refreshVerifyCode both hand off to a
 * LoginPhoneFragment in SMS mode that shares this fragment's argument bundle.
 */
package com.bralazo.wonderland.app.epg.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist4.utils.AnimationUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.common.LoginPreference;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.login.LoginKeyboardListener;
import com.bralazo.wonderland.app.epg.login.LoginView;
import com.bralazo.wonderland.app.epg.login.phone.LoginPhonePresenter;
import com.bralazo.wonderland.app.epg.login.view.LoginCodeView;
import com.bralazo.wonderland.app.epg.login.widget.LoginKeyboardError;
import com.bralazo.wonderland.app.epg.login.widget.LoginKeyboardMark;
import com.bralazo.wonderland.app.epg.login.widget.LoginKeyboardT9;
import com.bralazo.wonderland.app.epg.login.widget.NumberSpacingWatcher;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.LoginCache;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.BaseDialog;
import com.bralazo.wonderland.lib.share.widget.FocusableTextDialog;
import com.bralazo.wonderland.lib.share.widget.GalaCursorTextView;

public class PasswordLoginFragment extends BaseLoginFragment
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, LoginCodeView {
    /**
     * Dialog built by refreshVerifyCode; it is kept in a field so that its own button handlers can
     * dismiss it.
     */
    private BaseDialog dialog;
    private View rootView;
    private Button loginByPasswordButton;
    private Button backToMessageButton;
    /**
     * Holds the typed password; its transformation method decides whether the text is masked.
     */
    private GalaCursorTextView passwordCursorText;
    private LoginKeyboardT9 t9Keyboard;
    private LoginKeyboardMark markKeyboard;
    /**
     * Clickable icon whose image follows the current mask state.
     */
    private ImageView transformationToggle;
    private TextView phoneValueText;
    private LoginKeyboardError errorView;
    /**
     * Created in onAttach and then called unchecked by onCreate, the click handlers and the
     * keyboard listener.
     */
    private LoginPhonePresenter presenter;
    private LoginView loginActivity;
    private LinearLayout loadingLayout;

    /**
     * Same routing as the code screen's listener, but into LoginPhonePresenter: characters go
     * through appendDigit and deletion through deleteLastChar. The T9 branch restores symbol
     * focus, while this fragment's own showT9Keyboard uses default focus.
     */
    private LoginKeyboardListener keyboardListener = new LoginKeyboardListener() {
        @Override
        public void showMarkKeyboard() {
            PasswordLoginFragment.this.showMarkKeyboard();
        }

        @Override
        public void setCursorValue(String value) {
            presenter.appendDigit(value);
        }

        @Override
        public void showT9Keyboard() {
            t9Keyboard.setVisibility(View.VISIBLE);
            t9Keyboard.setSymbolFocus();
            markKeyboard.setVisibility(View.INVISIBLE);
        }

        @Override
        public void deleteInput() {
            presenter.deleteLastChar();
        }

        @Override
        public void clear() {

        }
    };

    /**
     * Inflates the loading ViewStub once per view and caches it, since a stub cannot be inflated
     * twice; onCreateView clears the cache so that each new view inflates its own stub.
     */
    private LinearLayout getLoadingLayout() {
        if (loadingLayout == null) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.epg_login_keyboard_loading_id);
            loadingLayout = (LinearLayout) viewStub.inflate();
            loadingLayout.setBackgroundColor(ResourceHelper.getColor(R.color.login_keyboard_loading_bg_color));
        }
        return loadingLayout;
    }

    /**
     * Writes the stripped phone number and an SMS flag into this fragment's own argument bundle
     * and hands that same bundle to the new fragment, so both see the added keys. getArguments
     * must be non-null, or the first put throws. If a LoginPhoneFragment is already registered
     * under its class-name tag, its status is copied over. The host must be a FragmentActivity for
     * the cast to succeed.
     */
    public void switchToSmsLogin() {
        LoginPhoneFragment fragment = new LoginPhoneFragment();
        Bundle bundle = getArguments();
        bundle.putString("KEY_LOGIN_PHONE", getPhoneNumber());
        bundle.putBoolean("KEY_LOGIN_SMS", true);

        fragment.setArguments(bundle);

        LoginPhoneFragment phoneFragment = (LoginPhoneFragment) ((FragmentActivity) mActivity).getSupportFragmentManager().findFragmentByTag(LoginPhoneFragment.class.getName());
        if (phoneFragment != null) {
            fragment.setStatus(phoneFragment.getStatus());
        }
        // getArguments() here is the same bundle just given to the new fragment.
        loginActivity.showFragment(fragment, getArguments());
    }

    /**
     * Shows a two-button dialog rather than reloading anything. The first button dismisses the
     * dialog and switches to SMS login. The second resets the presenter's retry-limit flag,
     * empties the password text and dismisses. The action listener does nothing.
     */
    @Override
    public void refreshVerifyCode() {
        Log.d("EPG/LoginPassFragment", "showPWDLoginDialog() called");
        dialog = loginActivity.createDialog("登录不上？试试获取短信验证码直接登录吧~", "短信登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginActivity.dismissDialog(dialog);
                switchToSmsLogin();
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setRetryLimitReached(false);
                setCursorValue("");
                loginActivity.dismissDialog(dialog);
            }
        }, new FocusableTextDialog.ActionListener() {
            @Override
            public void onAction() {

            }
        }, false, false, null);

        dialog.show();

    }

    @Override
    public void finishToUcenterActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * Uses the same release rule as the code screen: it returns true when T9 is hidden or reports
     * isExpandHide. On release, the current number with spaces removed is saved as a temporary
     * phone through the application context.
     */
    public boolean onBackPress() {
        boolean isTobeReleased = false;
        if (t9Keyboard.getVisibility() == View.VISIBLE) {
            if (t9Keyboard.isExpandHide()) {
                isTobeReleased = true;
            }
        } else {
            isTobeReleased = true;
        }
        if (isTobeReleased) {
            LoginPreference.savePhoneTemp(AppContextHolder.getInstance().getContext(), getPhoneNumber());
        }
        return isTobeReleased;
    }

    /**
     * Shows T9 with its default focus and hides the symbol keyboard; onCreateView calls it so the
     * screen opens on T9.
     */
    public void showT9Keyboard() {
        t9Keyboard.setVisibility(View.VISIBLE);
        t9Keyboard.setDefaultFocus();
        markKeyboard.setVisibility(View.INVISIBLE);
    }

    @Override
    public String getCursorValue() {
        if (passwordCursorText != null) {
            return passwordCursorText.getText().toString();
        }
        return null;
    }

    @Override
    public void setCursorValue(String charValue) {
        if (passwordCursorText != null) {
            passwordCursorText.setText(charValue);
        }
    }

    /**
     * Removes every space from the displayed text; for example, "138 1234 5678" yields
     * "13812345678", so callers get the digits whatever the display spacing. Returns null before
     * the view exists.
     */
    @Override
    public String getPhoneNumber() {
        if (phoneValueText != null) {
            return phoneValueText.getText().toString().replaceAll(" ", "");
        }
        return null;
    }

    /**
     * The display text passes through NumberSpacingWatcher.format, and getPhoneNumber strips the
     * spaces out again.
     */
    @Override
    public void setPhoneNumber(String phone) {
        if (phoneValueText != null) {
            String formatted = NumberSpacingWatcher.format(phone);
            phoneValueText.setText(formatted);
        }
    }

    /**
     * Only creates the presenter; unlike the code screen, nothing is bound here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.loginActivity = (LoginView) activity;
        if (loginActivity != null) {
            this.presenter = new LoginPhonePresenter(this, getArguments());
        }
    }

    /**
     * Runs without checking arguments or presenter, so it depends on onAttach having created the
     * presenter; the pingback values come from the base class.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.loadPhoneFromBundle();
        presenter.setShowSuccessTip(pingbackFrom, pingbackBlock, pingbackRseat, pingbackRpage,
                pingbackEnterType, pingbackIncomeSrc);
    }

    /**
     * Returns the transformation currently applied to the password text, or null before the view
     * exists.
     */
    @Override
    public TransformationMethod getPasswordTransformation() {
        if (passwordCursorText != null) {
            return passwordCursorText.getTransformationMethod();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.epg_fragment_pass_login, null);
        // Forgets the overlay cached from the previous view, whose stub belonged to the old
        // rootView.
        loadingLayout = null;
        loginByPasswordButton = (Button) rootView.findViewById(R.id.epg_btn_login_by_password);
        backToMessageButton = (Button) rootView.findViewById(R.id.epg_btn_back_to_message);
        phoneValueText = (TextView) rootView.findViewById(R.id.epg_passlogin_phone_value);
        passwordCursorText = (GalaCursorTextView) rootView.findViewById(R.id.epg_passlogin_pass_cursor);
        t9Keyboard = (LoginKeyboardT9) rootView.findViewById(R.id.epg_passlogin_pass_t9);
        markKeyboard = (LoginKeyboardMark) rootView.findViewById(R.id.epg_passlogin_pass_mark);
        transformationToggle = (ImageView) rootView.findViewById(R.id.epg_passlogin_transformation);
        errorView = (LoginKeyboardError) rootView.findViewById(R.id.epg_keyboard_login_error);

        loginByPasswordButton.setOnClickListener(this);
        backToMessageButton.setOnClickListener(this);
        transformationToggle.setOnClickListener(this);

        loginByPasswordButton.setOnFocusChangeListener(this);
        backToMessageButton.setOnFocusChangeListener(this);
        transformationToggle.setOnFocusChangeListener(this);

        t9Keyboard.setLoginKeyboardListenter(keyboardListener);
        markKeyboard.setLoginKeyboardListenter(keyboardListener);

        transformationToggle.setOnKeyListener(this);
        loginByPasswordButton.setOnKeyListener(this);
        backToMessageButton.setOnKeyListener(this);
        // Self-pointing next-focus ids hold focus in those directions. The toggle can leave focus
        // only downward, the password button up or down, and the back-to-message button only
        // upward; onKey shakes on the held directions.
        transformationToggle.setNextFocusRightId(transformationToggle.getId());
        transformationToggle.setNextFocusLeftId(transformationToggle.getId());
        transformationToggle.setNextFocusUpId(transformationToggle.getId());
        loginByPasswordButton.setNextFocusRightId(loginByPasswordButton.getId());
        loginByPasswordButton.setNextFocusLeftId(loginByPasswordButton.getId());
        backToMessageButton.setNextFocusLeftId(backToMessageButton.getId());
        backToMessageButton.setNextFocusRightId(backToMessageButton.getId());
        backToMessageButton.setNextFocusDownId(backToMessageButton.getId());

        // T9 is shown before the cursor setup and the phone restore.
        showT9Keyboard();

        initCursorView();
        // Runs after phoneValueText is bound, because setPhoneNumber writes into it.
        presenter.restorePhone();

        // A page pingback is sent on every view creation.
        BabelPingback.sendRpageByName("qygkids_loginpassword");
        return rootView;
    }


    /**
     * The stored input type decides both the text transformation and the toggle icon. True masks
     * with PasswordTransformationMethod and shows the hide icon; false uses
     * HideReturnsTransformationMethod, which shows plain text, and the trans icon. clearInput and
     * switchToPhoneLogin write the same pairs and store the flag, so the next view starts in the
     * last chosen mode.
     */
    public void initCursorView() {
        boolean isPassword = LoginCache.isInputType(mActivity);
        if (passwordCursorText != null) {
            passwordCursorText.setHint("请输入密码");
            passwordCursorText.setTransformationMethod(isPassword ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
            passwordCursorText.startCursor(650);
            passwordCursorText.setCursorColor(ResourceHelper.getColor(R.color.color_3FC462));
        }
        if (transformationToggle != null) {
            transformationToggle.setImageResource(isPassword ? R.drawable.epg_login_pass_hide_selector : R.drawable.epg_login_pass_trans_selector);
        }
    }

    public void showMarkKeyboard() {
        markKeyboard.setVisibility(View.VISIBLE);
        markKeyboard.setDefaultFocus();
        t9Keyboard.setVisibility(View.INVISIBLE);
    }

    /**
     * The password button calls login. The back-to-message button switches to SMS login and then
     * sends a click pingback. The toggle calls togglePasswordVisible.
     */
    @Override
    public void onClick(View v) {
        ViewAnimations.playClickScale(v);
        if (v.getId() == R.id.epg_btn_login_by_password) {
            presenter.login();
        } else if (v.getId() == R.id.epg_btn_back_to_message) {
            switchToSmsLogin();
            BabelPingback.sendClick("qygkids_loginpassword", "qygkids_loginpassword_keyboard", "qygkids_loginpassword_keyboard");
        } else if (v.getId() == R.id.epg_passlogin_transformation) {
            presenter.togglePasswordVisible();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ViewAnimations.scaleAnimate(v, hasFocus, 1.1f, 200);
        // Any of the three controls gaining focus refreshes T9, not only the password button.
        if (hasFocus) {
            t9Keyboard.refreshT9(true);
        }
    }

    @Override
    public void setProgressBarText(String text) {

    }

    /**
     * Acts on key-down only, and each case shakes in a direction that its view's next-focus id
     * pins to itself. Returning false keeps the default handling, which leaves focus in place.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int id = v.getId();
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            if (id == R.id.epg_btn_login_by_password) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        AnimationUtils.shakeAnimation(mActivity, v, View.FOCUS_LEFT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        AnimationUtils.shakeAnimation(mActivity, v, View.FOCUS_RIGHT);
                        break;
                }
            } else if (id == R.id.epg_btn_back_to_message) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        AnimationUtils.shakeAnimation(mActivity, v, View.FOCUS_LEFT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        AnimationUtils.shakeAnimation(mActivity, v, View.FOCUS_RIGHT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        AnimationUtils.shakeAnimation(mActivity, v, View.FOCUS_DOWN);
                        break;
                }
            } else if (id == R.id.epg_passlogin_transformation) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        AnimationUtils.shakeAnimation(mActivity, v, View.FOCUS_UP);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        AnimationUtils.shakeAnimation(mActivity, v, View.FOCUS_LEFT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        AnimationUtils.shakeAnimation(mActivity, v, View.FOCUS_RIGHT);
                        break;
                }
            }
        }
        return false;
    }

    @Override
    public void showLoginFragment(CodeLoginFragment fragment, Bundle bunle) {
        // Does nothing when the fragment is not attached to a LoginView host.
        if (loginActivity != null) {
            loginActivity.showFragment(fragment, bunle);
        }
    }

    @Override
    public void hideErrorTips() {
        if (errorView != null) {
            if (errorView.getVisibility() == View.VISIBLE) {
                errorView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A null message is ignored, and an empty one hides the tip and clears its text. A message
     * equal to the one already shown shakes the tip, as when the same error arrives twice in a
     * row. The text is set last so the comparison sees the previous message.
     */
    @Override
    public void showErrorTips(String errorMsg) {
        if (errorView != null && errorMsg != null) {
            errorView.setVisibility(errorMsg.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            if (!StringUtils.isEmpty(errorMsg)) {
                String errText = errorView.getText();
                if (!StringUtils.isEmpty(errText)) {
                    if (errText.equals(errorMsg)) {
                        AnimationUtils.shakeAnimation(mActivity, errorView, View.FOCUS_LEFT);
                    }
                }
            }
            errorView.setText(errorMsg);
        }
    }

    /**
     * Leaves the typed text untouched. It forces masked mode, shows the hide icon and stores true
     * as the input type, so initCursorView masks the password next time.
     */
    @Override
    public void clearInput() {
        if (passwordCursorText != null) {
            passwordCursorText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        if (transformationToggle != null) {
            transformationToggle.setImageResource(R.drawable.epg_login_pass_hide_selector);
        }

        LoginCache.setInputType(true);
    }


    /**
     * Counterpart of clearInput: it switches to plain-text mode with the trans icon and stores
     * false.
     */
    @Override
    public void switchToPhoneLogin() {
        if (passwordCursorText != null) {
            passwordCursorText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        if (transformationToggle != null) {
            transformationToggle.setImageResource(R.drawable.epg_login_pass_trans_selector);
        }
        LoginCache.setInputType(false);
    }


    /**
     * Logs the call, raises the overlay above its siblings, then shows it; both getLoadingLayout
     * calls return the same cached layout.
     */
    @Override
    public void showProgressBar() {
        Log.d("EPG/LoginPassFragment", "showProgressBar() called");
        getLoadingLayout().bringToFront();
        getLoadingLayout().setVisibility(View.VISIBLE);
    }

    /**
     * GONE takes the overlay out of layout, unlike the INVISIBLE used when swapping keyboards.
     */
    @Override
    public void hideProgressBar() {
        getLoadingLayout().setVisibility(View.GONE);
    }

}
