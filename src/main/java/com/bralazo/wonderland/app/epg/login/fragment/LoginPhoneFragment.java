/*
 * Runs the phone-number login screen: a numeric on-screen keyboard fills either the phone field or
 * the SMS code cursor view, depending on which listener is installed, and every edit is reported
 * to a presenter obtained in onAttach. The presenter answers through the ILoginPhoneView
 * callbacks, which swap between the phone layout and the SMS layout, show countdowns, errors,
 * dialogs and loading, or hand over to the password or code fragment. The fragment is tied to the
 * lifecycle order onAttach, onCreate, onCreateView, because the presenter is created first and the
 * view fields are assigned before the presenter is bound.
 */
package com.bralazo.wonderland.app.epg.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist4.utils.AnimationUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.ILoginPhonePresenter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.ILoginPhoneView;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.login.LoginListener;
import com.bralazo.wonderland.app.epg.login.LoginView;
import com.bralazo.wonderland.app.epg.login.ui.LoginSlideAnimator;
import com.bralazo.wonderland.app.epg.login.ui.LoginDialogController;
import com.bralazo.wonderland.app.epg.login.ui.LoginLoadingController;
import com.bralazo.wonderland.app.epg.login.widget.LoginKeyboardError;
import com.bralazo.wonderland.app.epg.login.widget.LoginKeyboardNum;
import com.bralazo.wonderland.app.epg.login.widget.SMSInputCurorView;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ToastUtil;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;
import com.bralazo.wonderland.lib.share.ui.dialog.ButtonClickListener;
import com.bralazo.wonderland.lib.share.ui.dialog.IQDialog;
import com.bralazo.wonderland.lib.share.ui.textview.IQPageTitle;
import com.bralazo.wonderland.lib.share.widget.GalaCursorTextView;

public class LoginPhoneFragment extends BaseLoginFragment
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, ILoginPhoneView
{
    private LoginKeyboardNum keyboardNum;//软键盘
    /**
     * Created in onAttach and used without null checks almost everywhere, so every method besides
     * onDestroyView assumes onAttach already ran with a host activity.
     */
    private ILoginPhonePresenter presenter;
    private ImageView okIcon;//验证通过的√图标
    /**
     * clipPageLayout and clipLayout are only touched by setClipEnabled, which switches their child
     * and padding clipping together with the keyboard's.
     */
    private RelativeLayout clipPageLayout;
    private RelativeLayout clipLayout;
    private GalaCursorTextView phoneInput;//手机号输入框
    private Button toPasswordButton;//密码登录按钮
    private Button toMessageButton;//短信登录按钮
    private View phoneLayout;//输入手机号布局
    private IQPageTitle titleView;//标题文本view
    private TextView smsButton;
    private TextView smsTips;
    private SMSInputCurorView smsCursorView;//校验码输入框
    private View smsLayout;
    /**
     * The attached activity cast to LoginView; it receives the replacement fragments in
     * switchToPassFragment and switchToCodeFragment.
     */
    private LoginView activityHost;
    private LoginKeyboardError errorTips;

    /**
     * Built in onCreateView, so showLoading and hideLoading work only once the view exists.
     */
    private LoginLoadingController loadingHelper;
    private LoginDialogController dialogHelper;

    /**
     * Returns null before onCreateView has assigned phoneInput; afterwards it returns the current
     * text, which may be empty.
     */
    private String getPhoneNum()
    {
        if(phoneInput!=null){
            return phoneInput.getText().toString();
        } else{
            return null;
        }
    }

    private void hideOkIcon()
    {
        if(okIcon != null && okIcon.getVisibility() == View.VISIBLE){
            okIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void hideErrorTips()
    {
        if(errorTips != null && errorTips.getVisibility() == View.VISIBLE){
            errorTips.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restarts the blink before clearing the text, so a failed or restarted SMS entry always
     * begins from an empty code.
     */
    private void restartSmsCursor()
    {
        if(smsCursorView != null){
            smsCursorView.startCursor(650L);
            smsCursorView.setText("");
        }
    }

    /**
     * Old error text is hidden before the request so a new error from the presenter is shown fresh
     * rather than treated as a repeat in showErrorTips.
     */
    private void resendSmsCode()
    {
        hideErrorTips();
        presenter.resendSmsCode(getPhoneNum());
    }

    /**
     * Restores the resend label and clickability that onCountdown removes while seconds remain.
     */
    private void showResendButton(){
        smsButton.setText(R.string.epg_login_resend_verify_code);
        smsButton.setClickable(true);
    }

    /**
     * Builds the dialog controller lazily on first use and reuses it afterwards, so showMessage
     * with the pingback source runs only once per fragment.
     */
    public LoginDialogController getDialogHelper(){
        if(dialogHelper == null){
            dialogHelper = new LoginDialogController(getActivity());
            dialogHelper.showMessage(pingbackSource);
        }
        return dialogHelper;
    }

    /**
     * Called from onLoginSuccess; does nothing if the fragment has no activity.
     */
    @Override
    public void finishActivity()
    {
        if(activity != null){
            activity.finish();
        }
    }

    /**
     * Records which button the user last pressed: TOMSG for the SMS button, TOPASS for the
     * password button, NONE until then; read and changed from outside through getStatus and
     * setStatus.
     */
    enum STATUS{
        NONE, TOMSG, TOPASS
    }

    private void sendKeyboardPingback(){
        BabelPingback.sendRpageByName("qygkids_loginkeyboard");
    }

    private STATUS status = STATUS.NONE;

    /**
     * Installed on the keyboard while the phone layout is shown; switchToInputPhone reinstalls it
     * and switchToInputSms replaces it.
     */
    private final LoginListener phoneKeyboardListener = new LoginListener.LoginListenerAdapter()
    {
        @Override
        public void onError(String keyCode)
        {
            // The key text is appended only if the presenter accepts it for the current number,
            // and the presenter is then told the new number, which is how it can decide to call
            // onPhoneNumValid.
            if(presenter.canAppendPhoneNum(getPhoneNum(), keyCode)){
                phoneInput.append(keyCode);
                presenter.onPhoneNumChanged(getPhoneNum());
                hideErrorTips();
            }
        }

        @Override
        public void clear()
        {
            phoneInput.setText("");
            presenter.onPhoneNumChanged("");
            hideOkIcon();
        }

        @Override
        public void onDismiss()
        {
            // Deletes one character from the end: with "13800" the field becomes "1380" and the
            // presenter gets the shorter number; on an empty field only the icon and error tips
            // are hidden.
            int length = phoneInput.length();
            if(length > 0){
                phoneInput.setText(phoneInput.getText().subSequence(0, length - 1));
                presenter.onPhoneNumChanged(getPhoneNum());
            }
            hideOkIcon();
            hideErrorTips();
        }
    };

    /**
     * Installed by switchToInputSms so the same keyboard now edits the verification code; each
     * change is reported together with the phone number.
     */
    private final LoginListener smsKeyboardListener = new LoginListener.LoginListenerAdapter()
    {
        @Override
        public void onError(String keyCode)
        {
            if(presenter.canAppendSmsCode(smsCursorView.getText(), keyCode)){
                // StringUtils2.append builds the longer code, for example "12" plus key "3" gives
                // "123", and the cursor view is set to that result.
                smsCursorView.setText(StringUtils2.append(smsCursorView.getText(), keyCode));
                presenter.onSmsCodeChanged(getPhoneNum(), smsCursorView.getText());
                hideErrorTips();
            }
        }

        @Override
        public void clear()
        {
            smsCursorView.setText("");
            presenter.onSmsCodeChanged(getPhoneNum(), "");
            hideOkIcon();
            hideErrorTips();
        }

        @Override
        public void onDismiss()
        {
            // Removes the last digit of the code, so "1234" becomes "123", and reports the shorter
            // code; an empty code is left alone.
            int length = smsCursorView.length();
            if(length > 0){
                smsCursorView.setText(smsCursorView.getText().substring(0, length - 1));
                presenter.onSmsCodeChanged(getPhoneNum(), smsCursorView.getText());
            }
            hideOkIcon();
            hideErrorTips();
        }
    };

    /**
     * Posting to the handler delays the presenter call until after the dialog button callback has
     * returned; the true flag is passed on to switchToInputSmsByRegister as is.
     */
    private void onProtocolAgreed(){
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                presenter.switchToInputSmsByRegister(getPhoneNum(), true);
            }
        });
    }

    /**
     * Applies one clipping setting to both layouts and the keyboard: true clips children and
     * padding, false lets them draw outside their bounds; it needs the views from onCreateView.
     */
    private void setClipEnabled(boolean clip){
        clipPageLayout.setClipChildren(clip);
        clipPageLayout.setClipToPadding(clip);
        clipLayout.setClipChildren(clip);
        clipLayout.setClipToPadding(clip);
        keyboardNum.setClipToPadding(clip);
        keyboardNum.setClipChildren(clip);
    }


    private void setTitle(String title){
        if(titleView != null){
            titleView.setText(title);
        }
    }

    private void setSmsTips(String tips){
        if(smsTips != null){
            smsTips.setText(tips);
        }
    }


    /**
     * GONE rather than INVISIBLE removes the password button from layout when the presenter says
     * password input is not offered.
     */
    private void updatePasswordButton(){
        boolean showInputPassword = presenter.isShowInputPassword();
        if(showInputPassword){
            toPasswordButton.setVisibility(View.VISIBLE);
        }else{
            toPasswordButton.setVisibility(View.GONE);
        }
    }


    /**
     * Used only when showSmsLayout runs the slide transition: the valid-number icon is hidden
     * while the layouts move and shown again when they stop.
     */
    private final Animation.AnimationListener smsAnimationListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation)
        {
            if(okIcon.getVisibility() == View.VISIBLE){
                okIcon.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            okIcon.setVisibility(View.VISIBLE);
            // clipping is turned back on only after the switch animation has settled
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Runs 500 ms after the animation ends and turns clipping off again, matching
                    // what switchToInputPhone sets.
                    setClipEnabled(false);
                }
            }, 500L);
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }
    };

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Casting a null activity yields null, so the presenter is created only for a real host; a
        // host that is not a LoginView fails the cast.
        if((activityHost = (LoginView)activity) != null){
            presenter = GetInterfaceTools.getCustomerLoginProvider().createLoginPhonePresenter(this, getArguments());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Relies on the presenter from onAttach, which the fragment lifecycle always calls before
        // onCreate.
        presenter.initBundleParams(getArguments());
        presenter.initPingbackParams(pingbackSource, pingbackPage, pingbackBlock, pingbackSeat, pingbackPosition, pingbackExtra);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so the layout's root parameters are not taken from the
        // container.
        View contentView = inflater.inflate(R.layout.epg_fragment_phone_login, null);
        smsCursorView = (SMSInputCurorView)contentView.findViewById(R.id.epg_phonelogin_sms_cursor);
        smsButton = (TextView)contentView.findViewById(R.id.epg_phonelogin_sms_btn);
        smsTips = (TextView)contentView.findViewById(R.id.epg_phonelogin_smstips);
        clipLayout = (RelativeLayout)contentView.findViewById(R.id.epg_phonelogin_clip_layout);
        clipPageLayout = (RelativeLayout)contentView.findViewById(R.id.epg_phonelogin_clip_page);
        toMessageButton = (Button)contentView.findViewById(R.id.epg_btn_to_message);
        toPasswordButton = (Button)contentView.findViewById(R.id.epg_btn_to_password);
        titleView = (IQPageTitle)contentView.findViewById(R.id.epg_phonelogin_title);
        phoneInput = (GalaCursorTextView)contentView.findViewById(R.id.epg_phonelogin_cursor);
        phoneInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        phoneInput.setCursorColor(ResourceHelper.getColor(R.color.color_3FC462));
        phoneInput.startCursor(650);
        keyboardNum = (LoginKeyboardNum)contentView.findViewById(R.id.epg_phonelogin_keyboard);
        okIcon = (ImageView)contentView.findViewById(R.id.epg_phonelogin_ok);
        phoneLayout = contentView.findViewById(R.id.epg_phonelogin_phone_layout);
        smsLayout = contentView.findViewById(R.id.epg_phonelogin_sms_layout);
        errorTips = (LoginKeyboardError)contentView.findViewById(R.id.epg_keyboard_login_error);
        // The phone listener is installed first so keystrokes go to the phone field until the
        // presenter switches to SMS input.
        keyboardNum.setLoginKeyboardListenter(phoneKeyboardListener);

        loadingHelper = new LoginLoadingController(contentView, R.id.epg_login_keyboard_loading_id);

        // The presenter is bound and asked for its default UI only after every view field is
        // assigned, since the view callbacks it may call, such as switchToInputPhone, use those
        // fields without null checks.
        presenter.bind();
        presenter.initParams();
        presenter.initDefautlUI();
        sendKeyboardPingback();
        return contentView;
    }

    @Override
    public void onDestroyView()
    {
        // Unbinds before the base class tears down the view, and only when onAttach managed to
        // create a presenter.
        if(presenter != null){
            presenter.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Always reports the back key as handled; what actually happens, such as showing the exit
     * dialog, is left to the presenter.
     */
    public boolean onBackPress()
    {
        presenter.handleBackPress();
        return true;
    }

    @Override
    public void onClick(View view)
    {
        // The click scale plays for every clicked view, including ones that match no branch below.
        ViewAnimations.playClickScale(view);

        int vid = view.getId();
        if(vid == R.id.epg_btn_to_message)
        {
            // Status is stored before the presenter call so anything reading getStatus during that
            // call already sees the chosen path.
            status = STATUS.TOMSG;
            hideErrorTips();
            presenter.checkAndSendSmsCode(getPhoneNum());
            BabelPingback.sendClick("qygkids_loginkeyboard","qygkids_loginkeyboard_send","qygkids_loginkeyboard_send");
        }
        else if(vid == R.id.epg_btn_to_password)
        {
            status = STATUS.TOPASS;
            presenter.gotoPassFragment(getPhoneNum());
            BabelPingback.sendClick("qygkids_loginkeyboard","qygkids_loginkeyboard_password","qygkids_loginkeyboard_password");
        }
        else if(vid == R.id.epg_phonelogin_sms_btn)
        {
            resendSmsCode();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        // Focused buttons grow to 1.1 times their size and shrink back when focus leaves, with 200
        // passed as the duration.
        ViewAnimations.scaleAnimate(view, hasFocus, 1.1f, 200);
    }

    /**
     * Shakes a button when the D-pad presses in a direction whose next-focus id was set to the
     * button itself in showPhoneLayout or showSmsLayout, so the user sees that focus cannot move;
     * returns false so normal focus handling still runs.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            int vid = view.getId();
            if(vid == R.id.epg_btn_to_password){
                switch(keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        AnimationUtils.shakeAnimation(activity, view, View.FOCUS_LEFT);
                        break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        AnimationUtils.shakeAnimation(activity, view, View.FOCUS_RIGHT);
                        break;

                    // Only the password button shakes on DOWN; the message button has no DOWN case
                    // and reacts only to LEFT and RIGHT.
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        AnimationUtils.shakeAnimation(activity, view, View.FOCUS_DOWN);
                        break;
                }
            }else if(vid == R.id.epg_btn_to_message){
                switch(keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        AnimationUtils.shakeAnimation(activity, view, View.FOCUS_LEFT);
                        break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        AnimationUtils.shakeAnimation(activity, view, View.FOCUS_RIGHT);
                        break;
                }
            }else if(vid == R.id.epg_phonelogin_sms_btn){
                switch(keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        AnimationUtils.shakeAnimation(activity, view, View.FOCUS_LEFT);
                        break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        AnimationUtils.shakeAnimation(activity, view, View.FOCUS_RIGHT);
                        break;

                    // The SMS button shakes on UP because showSmsLayout points its next-up focus
                    // at itself.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        AnimationUtils.shakeAnimation(activity, view, View.FOCUS_UP);
                        break;
                }
            }
        }
        return false;
    }

    /**
     * A wrong code shows the error and empties the code field so the user types it again from the
     * start.
     */
    @Override
    public void onCheckCodeError(String error)
    {
        showErrorTips(error);
        restartSmsCursor();
    }

    /**
     * After a failed send the sent-to message is cleared, focus goes back to the keyboard and
     * resending is offered at once.
     */
    @Override
    public void onSendCodeError(String error)
    {
        showErrorTips(error);
        setSmsTips(null);
        keyboardNum.setDefaultFocus();
        showResendButton();
    }

    /**
     * Zero or a negative count ends the wait; for example 30 disables the button and shows the
     * formatted countdown with 30.
     */
    @Override
    public void onCountdown(int leftSeconds)
    {
        if(leftSeconds <= 0){
            showResendButton();
        }else{
            smsButton.setClickable(false);
            smsButton.setText(ResourceHelper.getFormattedString(R.string.epg_login_count_down, leftSeconds));
        }
    }


    /**
     * Clears the sent-to message and returns focus to the keyboard once the presenter reports the
     * code request is ready.
     */
    @Override
    public void onSendSmsCodeReady()
    {
        setSmsTips(null);
        keyboardNum.setDefaultFocus();
    }

    /**
     * Besides the tick, focus jumps to the SMS button so a valid number can be confirmed with one
     * press.
     */
    @Override
    public void onPhoneNumValid()
    {
        if(okIcon != null && okIcon.getVisibility() != View.VISIBLE){
            okIcon.setVisibility(View.VISIBLE);
        }
        toMessageButton.requestFocus();
    }


    @Override
    public void switchToInputPhone(String phoneNum, boolean withAnimation)
    {

        // Clipping is always off on the phone layout, whatever withAnimation says; the flag is not
        // used here.
        setClipEnabled(false);

        setTitle(getResString(R.string.epg_login_title_login_by_phone));
        phoneInput.setText(phoneNum);
        hideErrorTips();
        showPhoneLayout();
        showResendButton();
        // Reinstalls the phone listener because switchToInputSms may have replaced it with the SMS
        // one.
        keyboardNum.setLoginKeyboardListenter(phoneKeyboardListener);
        // With a valid number the tick is shown and focus goes to the SMS button; otherwise focus
        // starts on the keyboard's 1 key.
        if(presenter.checkPhoneValid(phoneNum))
        {
            onPhoneNumValid();
        } else
        {
            keyboardNum.setNum1Focus();
        }


    }

    @Override
    public void switchToInputSms(String phoneNum, boolean withAnimation)
    {
        // Clipping follows withAnimation: on while the slide runs, then turned off by
        // smsAnimationListener 500 ms after it ends.
        setClipEnabled(withAnimation);
        setTitle(getResString(R.string.epg_login_title_login_by_code));
        phoneInput.setText(phoneNum);
        hideErrorTips();
        hideOkIcon();
        showResendButton();
        showSmsLayout(withAnimation);
        restartSmsCursor();
        // The sent-to text uses the phoneNum argument, which was also written into the phone field
        // just above.
        setSmsTips(ResourceHelper.getFormattedString(R.string.epg_login_sms_code_sent_to, phoneNum));
        keyboardNum.setLoginKeyboardListenter(smsKeyboardListener);
        keyboardNum.setDefaultFocus();
    }

    /**
     * The SMS button's left, up and right next-focus ids point at itself, so focus can only leave
     * it downward to the keyboard, which in turn may pass focus up but not down.
     */
    private void showSmsLayout(boolean withAnimation){
        toMessageButton.setVisibility(View.INVISIBLE);
        toPasswordButton.setVisibility(View.INVISIBLE);
        phoneLayout.setVisibility(View.INVISIBLE);
        if(withAnimation)
        {
            // The slide runs only when requested; the visibility settings below apply in both
            // cases and leave the SMS layout showing.
            LoginSlideAnimator.startSlideTransition(phoneLayout, smsTips, smsLayout, smsAnimationListener);
        }
        phoneLayout.setVisibility(View.INVISIBLE);
        smsTips.setVisibility(View.VISIBLE);
        smsLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        smsButton.setOnClickListener(this);
        smsButton.setOnFocusChangeListener(this);
        keyboardNum.isFocusCanUp(true);
        keyboardNum.isFocusCanDown(false);
        smsButton.setNextFocusLeftId(smsButton.getId());
        smsButton.setNextFocusUpId(smsButton.getId());
        smsButton.setNextFocusRightId(smsButton.getId());
        smsButton.setOnKeyListener(this);
    }

    /**
     * Mirror of showSmsLayout: the keyboard may pass focus down to the two buttons, and each
     * button's left and right next-focus ids point at itself.
     */
    private void showPhoneLayout(){
        smsTips.setVisibility(View.INVISIBLE);
        smsLayout.setVisibility(View.INVISIBLE);
        toMessageButton.setVisibility(View.VISIBLE);
        updatePasswordButton();
        phoneLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        toMessageButton.setOnClickListener(this);
        toPasswordButton.setOnClickListener(this);
        toMessageButton.setOnFocusChangeListener(this);
        toPasswordButton.setOnFocusChangeListener(this);
        keyboardNum.isFocusCanUp(false);
        keyboardNum.isFocusCanDown(true);
        toMessageButton.setNextFocusLeftId(toMessageButton.getId());
        toMessageButton.setNextFocusRightId(toMessageButton.getId());
        toPasswordButton.setNextFocusLeftId(toPasswordButton.getId());
        toPasswordButton.setNextFocusRightId(toPasswordButton.getId());
        toMessageButton.setOnKeyListener(this);
        toPasswordButton.setOnKeyListener(this);
    }

    /**
     * Writes the current phone number into this fragment's own arguments bundle and gives that
     * same bundle to the password fragment, then passes getArguments to the host as well.
     */
    @Override
    public void switchToPassFragment()
    {
        if(activityHost != null){
            Fragment fragment = new PasswordLoginFragment();
            Bundle bundle = getArguments();
            bundle.putString("KEY_LOGIN_PHONE", getPhoneNum());
            fragment.setArguments(bundle);
            activityHost.showFragment(fragment, getArguments());
        }
    }

    @Override
    public void switchToCodeFragment(Bundle errorInfo)
    {
        if(activityHost != null){
            Fragment fragment = new CodeLoginFragment();
            Bundle bundle = getArguments();
            // The error extras are merged first so that the phone number and a page-from value of
            // 1 written afterwards win over any keys with the same names.
            if(errorInfo != null)
            {
                bundle.putAll(errorInfo);
            }
            bundle.putString("KEY_LOGIN_PHONE", getPhoneNum());
            bundle.putInt("KEY_PAGE_FROM", 1);
            fragment.setArguments(bundle);
            activityHost.showFragment(fragment, bundle);
        }
    }

    /**
     * A successful login closes the host activity rather than switching fragments.
     */
    @Override
    public void onLoginSuccess()
    {
        finishActivity();
    }


    /**
     * Any button of the exit dialog sends the user back to phone input with the current number;
     * which is not checked.
     */
    @Override
    public void showExitDialog()
    {
        getDialogHelper().showExitDialog(new ButtonClickListener()
        {
            @Override
            public void onButtonClick(IQDialog dialog, int which)
            {
                presenter.switchToInputPhone(getPhoneNum());
            }
        });
    }

    /**
     * Both protocol dialogs lead to the same posted switch to SMS input, whichever button is
     * pressed.
     */
    @Override
    public void showPasswordProtocol()
    {
        getDialogHelper().showRegisterDialog(new ButtonClickListener()
        {
            @Override
            public void onButtonClick(IQDialog dialog, int which)
            {
                onProtocolAgreed();
            }
        });
    }

    @Override
    public void showSMSProtocol()
    {
        getDialogHelper().showRegisterPrompt(new ButtonClickListener()
        {
            @Override
            public void onButtonClick(IQDialog dialog, int which)
            {
                onProtocolAgreed();
            }
        });
    }

    @Override
    public void showLoading(String msg)
    {
        loadingHelper.show(msg);
    }

    @Override
    public void hideLoading()
    {
        loadingHelper.hide();
    }

    @Override
    public void showToast(String msg)
    {
        ToastUtil.showShortToast(msg);
    }

    /**
     * A null message changes nothing; an empty one hides the tips and clears their text; a
     * non-empty message that equals the one already shown, for example "wrong code" twice, shakes
     * the tips instead of just redrawing them.
     */
    @Override
    public void showErrorTips(String errorTips)
    {
        if(this.errorTips != null && errorTips != null){
            this.errorTips.setVisibility(errorTips.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            if(!StringUtils2.isEmpty(errorTips)){
                String old = this.errorTips.getText();
                // shake when the same error is shown again
                if(!StringUtils2.isEmpty(old) && old.equals(errorTips)){
                    AnimationUtils.shakeAnimation(activity, this.errorTips, View.FOCUS_LEFT);
                }
            }
            this.errorTips.setText(errorTips);
        }
    }

    /**
     * Holds whatever onClick or setStatus last stored; the fragment itself never reads it.
     */
    public STATUS getStatus()
    {
        return status;
    }

    public void setStatus(STATUS status)
    {
        this.status = status;
    }
}
