package com.bralazo.wonderland.lib.share.basic.model.http;

/**
 * Answer of the QR login token request: {"data": {"token": "..."}}.
 */
public class LoginToken {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
