package com.bralazo.wonderland.lib.share.basic.datamanager.useraccount;

/**
 * Result codes of the passport (user) and VIP services, plus the local network-error code.
 */
public class UserContants {

    public enum UserResCode {
        LOGIN_SUCCESS("A00000"),
        UID_NOT_EXIST("A00101"),
        SOURCE_ERROR("A00102"),
        SIGN_ERROR("A00103"),
        USER_NOT_LOGIN("A00104"),
        PWD_MODIFIED("A00105"),
        DEVICE_CHANGED("A00106"),
        NET_CHANGED("A00107"),
        NETWORK_ERROR("-100");

        private final String value;

        UserResCode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum VipResCode {
        CHECK_SUCCESS("A00000"),
        PARAM_ERROR("Q00301"),
        INVALID_COOKIE("Q00302"),
        SYSTEM_ERROR("Q00303"),
        NO_RESOURCE("Q00304"),
        NO_PERMISSION("Q00305");

        private final String value;

        VipResCode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
