package com.norlelor.sdk.player;

/**
 * A user account shared by the app: its cookie, user id and user type.
 */
public class Account {
    private final String mCookie;
    private final String mUid;
    private final String mUserType;

    private Account(String cookie, String uid, String userType) {
        mCookie = cookie;
        mUid = uid;
        mUserType = userType;
    }

    public static Account createSharedAccount(String cookie, String uid, String userType) {
        return new Account(cookie, uid, userType);
    }

    public String getCookie() {
        return mCookie;
    }

    public String getUid() {
        return mUid;
    }

    public String getUserType() {
        return mUserType;
    }

    @Override
    public String toString() {
        return "Account{uid=" + mUid + ", userType=" + mUserType + "}";
    }
}
