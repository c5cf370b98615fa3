package com.galdelin.account.model;

/**
 * A partner login answer: its code ("A00000" on success) and the signed-in user's cookie.
 */
public class UserData {
    public String code;
    public Data data;

    public static class Data {
        public LoginUserInfo loginUserInfo;
    }

    public static class LoginUserInfo {
        public String authcookie;
    }
}
