package com.norlelor.sdk.player;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The account the player plays for: signing in or out tells the listeners (code 0 signed in,
 * 1 signed out).
 */
public class AccountManagerImpl implements AccountManager {
    private static final AccountManagerImpl sInstance = new AccountManagerImpl();
    private final CopyOnWriteArrayList<AccountListener> mListeners = new CopyOnWriteArrayList<>();
    private Account mAccount;
    private int mVipInvalidReason;

    public static AccountManagerImpl getInstance() {
        return sInstance;
    }

    public void addAccountListener(AccountListener listener) {
        if (listener != null) {
            mListeners.addIfAbsent(listener);
        }
    }

    public synchronized Account getAccount() {
        return mAccount;
    }

    public synchronized boolean isLogin() {
        return mAccount != null;
    }

    public void login(Account account) {
        synchronized (this) {
            mAccount = account;
        }
        for (AccountListener listener : mListeners) {
            listener.OnStateChanged(account, 0, true);
        }
    }

    public void logout() {
        Account account;
        synchronized (this) {
            account = mAccount;
            mAccount = null;
        }
        for (AccountListener listener : mListeners) {
            listener.OnStateChanged(account, 1, true);
        }
    }

    public synchronized int getVipInvalidReason() {
        return mVipInvalidReason;
    }
}
