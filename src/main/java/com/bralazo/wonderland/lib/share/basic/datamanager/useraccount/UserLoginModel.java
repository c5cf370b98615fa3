/*
 * Carries the parameters for UserLoginHelper.login and is created only through its Builder. build
 * copies the builder's five fields into a new model, which exposes them through getters with no
 * setters.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.useraccount;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.HashMap;

/**
 * 用户登录模型，封装登录所需的各种参数。
 */
public class UserLoginModel {
    private HashMap<String, Object> jumpH5Map;
    private String dialogTitle;
    private EPGData epgData;
    /**
     * Stays 0 when the builder never sets it, and performSuccessAction's switch treats 0 as no
     * action.
     */
    private int onSuccessAction;

    /**
     * Must be set before the model reaches login, since switching on a null enum throws
     * NullPointerException.
     */
    private UserLoginHelper.LoginShowType showType;

    public static Builder builder() {
        return new Builder();
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public EPGData getEpgData() {
        return epgData;
    }

    public HashMap<String, Object> getJumpH5Map() {
        return jumpH5Map;
    }

    public int getOnSuccessAction() {
        return onSuccessAction;
    }

    public UserLoginHelper.LoginShowType getShowType() {
        return showType;
    }

    /**
     * Private so models come only from Builder.build; the jump map reference is stored as given
     * rather than copied.
     */
    private UserLoginModel(Builder builder) {
        showType = builder.showType;
        epgData = builder.epgData;
        jumpH5Map = builder.jumpH5Map;
        onSuccessAction = builder.onSuccessAction;
        dialogTitle = builder.dialogTitle;
    }

    public static class Builder {
        private UserLoginHelper.LoginShowType showType;
        private EPGData epgData;
        private HashMap<String, Object> jumpH5Map;
        private int onSuccessAction;
        private String dialogTitle;

        private Builder() {
        }

        public Builder dialogTitle(String dialogTitle) {
            this.dialogTitle = dialogTitle;
            return this;
        }

        public Builder showType(UserLoginHelper.LoginShowType showType) {
            this.showType = showType;
            return this;
        }

        public Builder epgData(EPGData epgData) {
            this.epgData = epgData;
            return this;
        }

        public Builder jumpH5Map(HashMap<String, Object> jumpH5Map) {
            this.jumpH5Map = jumpH5Map;
            return this;
        }

        public Builder onSuccessAction(int onSuccessAction) {
            this.onSuccessAction = onSuccessAction;
            return this;
        }

        /**
         * Each call makes a new model from the builder's current values, so one builder can
         * produce several models.
         */
        public UserLoginModel build() {
            return new UserLoginModel(this);
        }
    }
}
