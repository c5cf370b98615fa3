package com.bralazo.wonderland.app.epg.login.data;

/**
 * Answer of the SMS-code sign-in: code ("A00000" on success), msg, and the new session.
 */
public class LoginPhoneApiResult {
    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private boolean isNewUser;
        private String authcookie;

        public boolean getIsNewUser() {
            return isNewUser;
        }

        public void setIsNewUser(boolean isNewUser) {
            this.isNewUser = isNewUser;
        }

        public String getAuthcookie() {
            return authcookie;
        }

        public void setAuthcookie(String authcookie) {
            this.authcookie = authcookie;
        }
    }
}
