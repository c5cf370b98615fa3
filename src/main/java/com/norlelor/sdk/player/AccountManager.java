package com.norlelor.sdk.player;

/**
 * The signed-in account the player plays for.
 */
public interface AccountManager {
    void addAccountListener(AccountListener listener);

    boolean isLogin();

    void login(Account account);

    void logout();

    /** Why the account's VIP rights are not valid now (0 when they are, or nobody is signed in). */
    int getVipInvalidReason();

    interface AccountListener {
        void OnBenefitChanged(Account account, int benefit);

        void OnStateChanged(Account account, int code, boolean value);
    }
}
