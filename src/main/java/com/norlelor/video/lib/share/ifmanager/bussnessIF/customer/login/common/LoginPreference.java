/*
 * Stores two phone numbers in a private SharedPreferences file, one under a pre-login key and one
 * under a temporary key. Every static getter and setter reopens the file from the Context it is
 * given. A missing entry reads back as an empty string, so a temporary number cleared by
 * clearTempData looks the same as one that was never saved.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;

public class LoginPreference {
    private static final String SHARED_PREF_NAME = "keyboard_login";
    private static final String KEY_PHONE_RRE_LOGIN = "key_phone_pre_login";
    private static final String KEY_PHONE_TEMP = "key_phone_temp";

    /**
     * Every method reassigns this before using it, so it only holds the most recently opened
     * preferences instance.
     */
    private static SharedPreferences mSharedPref;

    private static final String LOG_TAG = "EPG/LoginPreference";

    public static void savePhonePre(Context context, String phoneNum) {
        mSharedPref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, unlike the apply used for the temporary number.
        mSharedPref.edit().putString(KEY_PHONE_RRE_LOGIN, phoneNum).commit();
        LogUtils.i(LOG_TAG, ">>>> savePhonePre: ", phoneNum);
    }

    public static String getPhonePre(Context context) {
        mSharedPref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String value = mSharedPref.getString(KEY_PHONE_RRE_LOGIN, "");
        LogUtils.i(LOG_TAG, ">>>> getPhonePre: ", Integer.valueOf(android.R.attr.value));
        return value;
    }

    public static void savePhoneTemp(Context context, String phoneNum) {
        mSharedPref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        mSharedPref.edit().putString(KEY_PHONE_TEMP, phoneNum).apply();
        LogUtils.i(LOG_TAG, ">>>> savePhoneTemp: ", phoneNum);
    }

    public static String getPhoneTemp(Context context) {
        mSharedPref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String value = mSharedPref.getString(KEY_PHONE_TEMP, "");
        LogUtils.i(LOG_TAG, ">>>> getPhoneTemp: ", Integer.valueOf(android.R.attr.value));
        return value;
    }

    public static void clearTempData() {
        // Takes the application-wide Context, so callers need to pass none.
        savePhoneTemp(AppContextHolder.getInstance().getContext(), "");
    }
}
