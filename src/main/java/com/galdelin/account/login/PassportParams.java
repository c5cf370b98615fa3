/*
 * Carries the partner passport login fields for PartnerLoginRequest, which reads them directly
 * within the package. Instances come from the nested Builder, whose constructor takes the two
 * leading identifiers and whose setters fill the rest. validate flags a missing required field,
 * and toString prints the fields for logging with the access token masked.
 */
package com.galdelin.account.login;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;

public class PassportParams {

    String openid;
    String accessToken;
    String accountType;
    String needUnloginUid;
    String agentType;
    String type;
    String ottVersion;
    String deviceId;
    String qdSc;
    String ptid;
    String ouid;
    String sn;

    /**
     * 验证请求参数，缺少必需参数时返回 true
     */
    public boolean validate() {
        // The checks run as an else-if chain, so only the first missing field is logged and any
        // later ones go unreported.
        boolean hasError = false;
        if (StringUtils2.isEmpty(agentType)) {
            LogUtils.d("PartnerPassPortParams", "agenttype can not be null");
            hasError = true;
        } else if (StringUtils2.isEmpty(ptid)) {
            LogUtils.d("PartnerPassPortParams", "ptid can not be null");
            hasError = true;
        } else if (StringUtils2.isEmpty(openid) && StringUtils2.isEmpty(accessToken)) {
            LogUtils.d("PartnerPassPortParams", "openid  and  access_token can not be null together");
            hasError = true;
        } else if (StringUtils2.isEmpty(openid) && StringUtils2.isEmpty(accountType)) {
            LogUtils.d("PartnerPassPortParams", "account_type can not be null when access_token is not null ");
            hasError = true;
        } else if (StringUtils2.isEmpty(ottVersion)) {
            LogUtils.d("PartnerPassPortParams", "ott_version can not be null");
            hasError = true;
        } else if (StringUtils2.isEmpty(deviceId)) {
            LogUtils.d("PartnerPassPortParams", "device_id can not be null");
            hasError = true;
        }
        return hasError;
    }

    @Override
    public String toString() {
        // The access token prints as null when unset and as ****** otherwise, so logs never show
        // its value; the other fields print as they are.
        return "openid = " + openid + "\n"
                + " access_token = " + (accessToken == null ? null : "******") + "\n"
                + " account_type = " + accountType + "\n"
                + " need_unlogin_uid = " + needUnloginUid + "\n"
                + " agenttype = " + agentType + "\n"
                + " type = " + type + "\n"
                + " ott_version = " + ottVersion + "\n"
                + " device_id = " + deviceId + "\n"
                + " qd_sc = " + qdSc + "\n"
                + " ptid = " + ptid + "\n"
                + " ouid = " + ouid + "\n"
                + " sn = " + sn;
    }


    /**
     * Collects fields and copies them into a fresh PassportParams on build, so one builder can
     * produce several independent instances.
     */
    public static class Builder {
        String openid;
        String accessToken;
        String accountType;
        String needUnloginUid;
        String agentType;
        String type;
        String ottVersion;
        String deviceId;
        String qdSc;
        String ptid;
        String ouid;
        String sn;

        /**
         * The product name is stored as ptid; together with agentType it forms the two identifiers
         * that validate checks first.
         */
        public Builder(String agentType, String productName) {
            this.agentType = agentType;
            this.ptid = productName;
        }

        public Builder setOpenid(String openid) {
            this.openid = openid;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setAccountType(String accountType) {
            this.accountType = accountType;
            return this;
        }

        public Builder setOttVersion(String ottVersion) {
            this.ottVersion = ottVersion;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * Copies all twelve fields; later setter calls on the builder do not affect params that
         * were already built.
         */
        public PassportParams build() {
            PassportParams params = new PassportParams();
            params.openid = openid;
            params.accessToken = accessToken;
            params.accountType = accountType;
            params.needUnloginUid = needUnloginUid;
            params.agentType = agentType;
            params.type = type;
            params.ottVersion = ottVersion;
            params.deviceId = deviceId;
            params.qdSc = qdSc;
            params.ptid = ptid;
            params.ouid = ouid;
            params.sn = sn;
            return params;
        }
    }

}
