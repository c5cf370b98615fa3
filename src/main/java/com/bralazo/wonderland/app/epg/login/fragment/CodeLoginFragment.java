/*
 * Image-code login screen for a D-pad driven UI. The user types the code from the image on an
 * on-screen T9 or symbol keyboard and submits it with a login button. Typed characters go to an
 * ILoginCodePresenter, which is created and bound in onAttach and updates this fragment through
 * the ILoginCodeView callbacks: cursor text, code image, error tips and progress overlays.
 * onAttach must run before onCreate and onCreateView, since both call the presenter, and the
 * presenter is unbound when the view is destroyed. Focus is pinned on the two focusable controls
 * in most D-pad directions, and a shake answers each press in a pinned direction.
 */
package com.bralazo.wonderland.app.epg.login.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlelor.video.albumlist4.utils.AnimationUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.ILoginCodePresenter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.ILoginCodeView;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.login.LoginKeyboardListener;
import com.bralazo.wonderland.app.epg.login.LoginView;
import com.bralazo.wonderland.app.epg.login.widget.LoginKeyboardError;
import com.bralazo.wonderland.app.epg.login.widget.LoginKeyboardMark;
import com.bralazo.wonderland.app.epg.login.widget.LoginKeyboardT9;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;
import com.bralazo.wonderland.lib.share.widget.GalaCursorTextView;

public class CodeLoginFragment extends BaseLoginFragment
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener,
        ILoginCodeView {
    /**
     * Root of the inflated layout; it is replaced on every onCreateView, and the lazily inflated
     * loading overlay is looked up inside it.
     */
    private View rootView;
    private GalaCursorTextView codeCursorText;
    private ImageView codeImage;
    private Button loginButton;
    private View codeFocusView;
    private LoginKeyboardT9 t9Keyboard;
    private LoginKeyboardMark markKeyboard;
    private LoginKeyboardError errorView;
    private ProgressBarGlobal progressBar;
    /**
     * Set in onAttach; onCreate, onCreateView and the keyboard listener call it without a null
     * check, so it must exist before any of them run.
     */
    private ILoginCodePresenter presenter;
    /**
     * Host activity cast to LoginView in onAttach; a host of any other type fails the cast there.
     */
    private LoginView loginActivity;
    /**
     * Cached loading overlay; null until the first show or hide call after each view creation.
     */
    private LinearLayout loadingLayout;

    /**
     * Routes both on-screen keyboards: typed characters and deletions go to the presenter rather
     * than straight into the cursor text, and the two show methods swap keyboards so that showing
     * one hides the other. clear does nothing.
     */
    private LoginKeyboardListener keyboardListener = new LoginKeyboardListener() {
        @Override
        public void showMarkKeyboard() {
            CodeLoginFragment.this.showMarkKeyboard();
        }

        @Override
        public void setCursorValue(String value) {
            presenter.appendTextToCursor(value);
        }

        @Override
        public void showT9Keyboard() {
            t9Keyboard.setVisibility(View.VISIBLE);
            t9Keyboard.setSymbolFocus();
            // INVISIBLE rather than GONE keeps the hidden keyboard's layout space, so the visible
            // keyboard does not shift.
            markKeyboard.setVisibility(View.INVISIBLE);
        }

        @Override
        public void deleteInput() {
            presenter.deleteCursorValue();
        }

        @Override
        public void clear() {
        }
    };

    /**
     * Inflates the loading ViewStub on first use and caches the result. A ViewStub can be inflated
     * only once and leaves the hierarchy afterwards, so later calls must reuse loadingLayout;
     * onCreateView resets the cache because each new rootView has a fresh stub.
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
     * Ignores the bundle and returns this same instance.
     */
    public Fragment createLoginFragment(Bundle bundle) {
        return this;
    }

    @Override
    public void switchToPhoneLoginFragment(Fragment fragment, Bundle bundle) {
        // Does nothing when the fragment was never attached to a LoginView host.
        if (loginActivity != null) {
            loginActivity.showFragment(fragment, bundle);
        }
    }

    @Override
    public void finishToUcenterActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void hideProgressBar() {
        getLoadingLayout().setVisibility(View.GONE);
    }

    @Override
    public void showProgressBar() {
        // Raises the overlay above its siblings before showing it; both calls reach the same
        // cached layout.
        getLoadingLayout().bringToFront();
        getLoadingLayout().setVisibility(View.VISIBLE);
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
     * A null message is ignored. An empty message hides the tip and clears its text. A non-empty
     * message shows the tip, and if it equals the text already shown the tip also shakes; for
     * example, the same error reported twice in a row shakes on the second call. The text is
     * written last so the comparison sees the previous message.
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

    @Override
    public void showImageCode(Bitmap bitmap) {
        if (codeImage != null) {
            codeImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns null before onCreateView has bound the text view.
     */
    @Override
    public String getCursorValue() {
        if (codeCursorText != null) {
            return codeCursorText.getText().toString();
        }
        return null;
    }

    @Override
    public void setCursorValue(String charValue) {
        if (codeCursorText != null) {
            codeCursorText.setText(charValue);
        }
    }

    @Override
    public void showCodeProgressbar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideCodeProgressbar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates and binds the presenter here so that it already exists when onCreate and
     * onCreateView call into it; it receives whatever arguments were set before attaching.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.loginActivity = (LoginView) activity;
        if (loginActivity != null) {
            this.presenter = GetInterfaceTools.getCustomerLoginProvider().createLoginCodePresenter(this, getArguments());
            this.presenter.bind();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle-driven setup runs only when arguments exist; the pingback values passed come from
        // the base class.
        Bundle bundle = getArguments();
        if (bundle != null) {
            presenter.initBundleParams();
            presenter.initPingbackParams(pingbackFrom, pingbackBlock, pingbackRseat, pingbackRpage,
                    pingbackEnterType, pingbackIncomeSrc);
        }
    }

    /**
     * Returns true when the T9 keyboard is not visible (the symbol keyboard is showing), or when
     * the visible T9 keyboard's isExpandHide() is true. It returns false while T9 is visible and
     * isExpandHide() is false. Only a true result marks the presenter as leaving by back.
     */
    @Override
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
            presenter.setFromBack(true);
        }
        return isTobeReleased;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout parameters are not resolved
        // against a container.
        rootView = inflater.inflate(R.layout.epg_fragment_imgcode_login, null);
        // Drops the overlay cached from the previous view, because it belonged to the old
        // rootView.
        loadingLayout = null;
        codeCursorText = (GalaCursorTextView) rootView.findViewById(R.id.epg_codelogin_code_cursor);
        codeImage = (ImageView) rootView.findViewById(R.id.epg_codelogin_code_img);
        loginButton = (Button) rootView.findViewById(R.id.epg_codelogin_btn_login);
        codeFocusView = rootView.findViewById(R.id.epg_codelogin_code_focusview);
        progressBar = (ProgressBarGlobal) rootView.findViewById(R.id.epg_codelogin_progressbar);
        progressBar.init(1);
        t9Keyboard = (LoginKeyboardT9) rootView.findViewById(R.id.epg_codelogin_t9);
        markKeyboard = (LoginKeyboardMark) rootView.findViewById(R.id.epg_codelogin_mark);
        errorView = (LoginKeyboardError) rootView.findViewById(R.id.epg_codelogin_error);
        codeFocusView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        codeFocusView.setOnFocusChangeListener(this);
        loginButton.setOnFocusChangeListener(this);

        t9Keyboard.setLoginKeyboardListenter(keyboardListener);
        markKeyboard.setLoginKeyboardListenter(keyboardListener);

        initCursorView();

        // The first code image is requested as soon as the views exist.
        presenter.loadVerifyCode();

        presenter.sendDisplayPingback();
        codeFocusView.setOnKeyListener(this);
        loginButton.setOnKeyListener(this);
        // Pointing a direction's next focus at the view itself keeps focus in place, and onKey
        // shakes the view for those same directions. The code view can leave focus only downward,
        // and the login button only upward.
        codeFocusView.setNextFocusRightId(codeFocusView.getId());
        codeFocusView.setNextFocusLeftId(codeFocusView.getId());
        codeFocusView.setNextFocusUpId(codeFocusView.getId());
        loginButton.setNextFocusLeftId(loginButton.getId());
        loginButton.setNextFocusRightId(loginButton.getId());
        loginButton.setNextFocusDownId(loginButton.getId());

        // Initial focus goes to the T9 keyboard.
        t9Keyboard.setDefaultFocus();

        // bind runs here as well as in onAttach, and unbind runs in onDestroyView, so a recreated
        // view is bound again before initViews.
        presenter.bind();
        presenter.initViews();
        return rootView;
    }


    /**
     * A null transformation method shows the code as plain text; the cursor is then coloured and
     * started with the value 650.
     */
    public void initCursorView() {
        if (codeCursorText != null) {
            codeCursorText.setHint("请输入验证码");
            codeCursorText.setTransformationMethod(null);
            codeCursorText.setCursorColor(ResourceHelper.getColor(R.color.color_3FC462));
            codeCursorText.startCursor(650);
        }

    }

    /**
     * Shows the symbol keyboard with its default focus and hides T9; this is the inverse of the
     * listener's showT9Keyboard.
     */
    public void showMarkKeyboard() {
        markKeyboard.setVisibility(View.VISIBLE);
        markKeyboard.setDefaultFocus();
        t9Keyboard.setVisibility(View.INVISIBLE);
    }

    /**
     * Every click first plays a scale animation; the code view reloads the code image, and the
     * login button calls callRequest.
     */
    @Override
    public void onClick(View v) {
        ViewAnimations.playClickScale(v);
        if (v.getId() == R.id.epg_codelogin_code_focusview) {     //验证码
            presenter.loadVerifyCode();
        } else if (v.getId() == R.id.epg_codelogin_btn_login) {     //登录按钮
            presenter.callRequest();
        }
    }

    /**
     * Unbinds before the base teardown; presenter is still null when onAttach received a null
     * activity.
     */
    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Every registered view scales to 1.1 over 200 on focus and back when it loses focus; the
     * login button gaining focus also refreshes the T9 keyboard.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ViewAnimations.scaleAnimate(v, hasFocus, 1.1f, 200);
        if (v.getId() == R.id.epg_codelogin_btn_login && hasFocus) {
            t9Keyboard.refreshT9(true);
        }
    }

    @Override
    public void setProgressBarText(String text) {
    }

    /**
     * Acts on key-down only. The shake signals a press in a pinned direction. Returning false
     * leaves the event to default handling, which keeps focus in place because of the
     * self-pointing next-focus ids.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int focusId = v.getId();
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            if (focusId == loginButton.getId()) {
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
            } else if (focusId == codeFocusView.getId()) {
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

}
