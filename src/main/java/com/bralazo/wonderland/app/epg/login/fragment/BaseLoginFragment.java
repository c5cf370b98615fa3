package com.bralazo.wonderland.app.epg.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Base of the key-login fragments: the host activity, a main-thread handler, and the pingback
 * values of the caller that opened the login screen ("from_s1", and "login_toast" for the success
 * toast).
 */
public class BaseLoginFragment extends AnimatedFragment {
    protected Activity mActivity;
    protected Activity activity;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected String pingbackSource = "";
    protected String pingbackPage = "";
    protected String pingbackBlock = "";
    protected String pingbackSeat = "";
    protected Boolean pingbackPosition = Boolean.FALSE;
    protected String pingbackExtra = "";
    protected String pingbackFrom = "";
    protected String pingbackRseat = "";
    protected String pingbackRpage = "";
    protected Boolean pingbackEnterType = Boolean.FALSE;
    protected String pingbackIncomeSrc = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.activity = activity;
        Intent intent = activity.getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("from_s1");
            if (from != null) {
                pingbackSource = from;
                pingbackFrom = from;
            }
            pingbackPosition = intent.getBooleanExtra("login_toast", false);
            pingbackEnterType = pingbackPosition;
        }
    }

    /** Back on this page: true lets the screen handle it. */
    public boolean onBackPress() {
        return true;
    }

    protected String getResString(int resId) {
        return getResources().getString(resId);
    }
}
