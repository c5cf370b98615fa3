/*
 * Turns login, VIP and cookie-renewal responses into stored account state. handleUserResCode and
 * handleVipResCode look for their success code and hand off to updateUserInfo or updateVipInfo,
 * which push values into UserManager and LoginCache. handleRenewCookieResult stores a renewed
 * cookie in UserManager. Separately, a cookie kept in configFile.json under the app's files
 * directory can be read, taken as the text before a "#@#" separator, or deleted.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.useraccount;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.fileutils.FileUtil2;
import com.bralazo.wonderland.lib.share.basic.model.http.ApiResultData;
import com.bralazo.wonderland.lib.share.basic.model.http.CommonVipInfo;
import com.bralazo.wonderland.lib.share.basic.model.http.UserData;
import com.bralazo.wonderland.lib.share.basic.model.http.VipData;

import java.io.File;

/**
 * 登录相关数据解析类
 */
public class UserDataParser {
    private final static String TAG = "UserDataParser";

    /**
     * A record counts as active only when it is present and its status is exactly "1"; any other
     * status, including null, is inactive.
     */
    public static boolean isVipActive(CommonVipInfo vipInfo) {
        return vipInfo != null && "1".equals(vipInfo.status);
    }

    public static String getDefaultAuthCookie() {
        return "";
    }

    /**
     * Deletes the same file getCocosAuthCookie reads, so the two path expressions must stay
     * identical; a missing file is a no-op and the delete result is only logged.
     */
    public static void clearCocosAuthCookie() {
        String configPath = AppContextHolder.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separator + "configFile.json";
        File file = new File(configPath);
        if (file.exists()) {
            boolean deletedResult = file.delete();
            LogUtils2.i(TAG, "clearCocosAutCookie deleteResult: " + deletedResult);
        }
    }


    /**
     * Returns the first piece of the file content split on "#@#", or "" when the file is missing
     * or empty; content without the separator, such as a bare cookie, also yields "" rather than
     * the whole text.
     */
    public static String getCocosAuthCookie() {
        String authCookie = "";
        String configPath = AppContextHolder.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separator + "configFile.json";
        boolean isExists = FileUtil2.exists(configPath);
        if (isExists) {
            String jsonString = FileUtil2.readFileContent(configPath);
            LogUtils2.d(TAG, "jsonString length = " + (jsonString == null ? 0 : jsonString.length()));
            String[] infos = null;
            if (!StringUtils2.isEmpty(jsonString) && jsonString.contains("#@#")) {
                infos = StringUtils2.split(jsonString, "#@#");
            }
            // infos stays null unless the separator was found, so this single guard covers both
            // the missing-separator case and an empty split result.
            if (infos != null && infos.length > 0) {
                authCookie = infos[0];
                LogUtils2.d(TAG, "cocos authcookie found");
            }
        } else {
            LogUtils2.d(TAG, "cocos config file is not exist.");
        }
        return authCookie;
    }

    /**
     * Only LOGIN_SUCCESS changes stored data, through updateUserInfo; null data, a null code and
     * every other code, listed or not, leave state untouched, and callers decide how to report
     * them.
     */
    public static void handleUserResCode(UserData data) {
        if (data != null && data.code != null) {
            if (UserContants.UserResCode.LOGIN_SUCCESS.getValue().equals(data.code)) {
                updateUserInfo(data);
            } else if (UserContants.UserResCode.UID_NOT_EXIST.getValue().equals(data.code)) {
            } else if (UserContants.UserResCode.SOURCE_ERROR.getValue().equals(data.code)) {
            } else if (UserContants.UserResCode.SIGN_ERROR.getValue().equals(data.code)) {
            } else if (UserContants.UserResCode.USER_NOT_LOGIN.getValue().equals(data.code)) {
            } else if (UserContants.UserResCode.PWD_MODIFIED.getValue().equals(data.code)) {
            } else if (UserContants.UserResCode.DEVICE_CHANGED.getValue().equals(data.code)) {
            } else if (UserContants.UserResCode.NET_CHANGED.getValue().equals(data.code)) {
            }
        }
    }

    /**
     * Only code "A00000" stores data.data as the new cookie in UserManager; any other code just
     * logs the message and the old cookie stays in place.
     */
    public static void handleRenewCookieResult(ApiResultData data) {
        if (data != null) {
            if ("A00000".equals(data.code)) {
                UserManager.getInstance().setAuthCookie(data.data);
            } else {
                LogUtils2.d(TAG, "error msg = " + data.msg);
            }
        }
    }

    /**
     * Only CHECK_SUCCESS reaches updateVipInfo; null input and every other code change nothing
     * here.
     */
    public static void handleVipResCode(VipData data) {
        if (data != null && data.code != null) {
            if (UserContants.VipResCode.CHECK_SUCCESS.getValue().equals(data.code)) {
                updateVipInfo(data);
            } else if (UserContants.VipResCode.PARAM_ERROR.getValue().equals(data.code)) {

            } else if (UserContants.VipResCode.INVALID_COOKIE.getValue().equals(data.code)) {

            } else if (UserContants.VipResCode.SYSTEM_ERROR.getValue().equals(data.code)) {

            } else if (UserContants.VipResCode.NO_RESOURCE.getValue().equals(data.code)) {

            } else if (UserContants.VipResCode.NO_PERMISSION.getValue().equals(data.code)) {

            }
        }
    }

    /**
     * 成功后更新authCookie、nickname、uid、icon
     */
    private static void updateUserInfo(UserData data) {
        LogUtils2.d(TAG, "updateUserInfo.");
        if (data != null) {
            if (data.data != null && data.data.userinfo != null) {
                //更新数据
                UserManager.getInstance().setUserData(data);
                // The cookie is replaced only when the response carries a non-empty one, so a
                // profile response without a cookie keeps the current session cookie; checkUser
                // depends on this when it copies the stored cookie back into the response.
                LogUtils2.d(TAG, "authCookie empty = " + StringUtils2.isEmpty(data.data.userinfo.authCookie));
                if (!StringUtils2.isEmpty(data.data.userinfo.authCookie)) {
                    UserManager.getInstance().setAuthCookie(data.data.userinfo.authCookie);
                }
                //更新LoginCache
                LoginCache.setNickName(data.data.userinfo.nickname);
                // Nickname, uid and icon are written to LoginCache even when null, because no
                // emptiness check applies to them.
                LoginCache.setUid(data.data.userinfo.uid);
                LoginCache.setIcon(data.data.userinfo.icon);
            }
        }
    }

    /**
     * @param data 主要拿到vipCode、sessionKey、deadTime
     */
    public static void updateVipInfo(VipData data) {
        // Pending ids are rebuilt on every call, and one id is added below for each active record:
        // "54" for diamond, the record's own vipType for TV and "10" for children.
        UserManager.getInstance().clearPendingIds();
        // Any exception inside ends the update silently, for instance Long.parseLong on a
        // non-numeric deadline.t or a null deadline. Calls already made, such as setVipData and
        // addPendingId, stay applied, while the final UserManager setters are skipped.
        try {
            if (data.data != null) {
                UserManager.getInstance().setVipData(data);
                // These defaults survive only when no record is present. Because "-1" differs from
                // "3", the first record present, in the order checked below, always supplies the
                // chosen fields.
                String vipCode = "", sessionKey = "", status = "-1", autoRenew = "0", inValidTime = "";
                long deadTime = 0;
                boolean isDiamondVip = false;
                boolean isTvVip = false;
                boolean isChildVip = false;
                // Records are checked in the order diamond, TV, children. A later record
                // overwrites the six chosen fields only when its own condition holds, which gives
                // an active diamond record priority over TV and TV over children.
                if (data.data.tv_diamond_vip_info != null) {
                    isDiamondVip = isVipActive(data.data.tv_diamond_vip_info);
                    if (isDiamondVip) UserManager.getInstance().addPendingId("54");
                    sessionKey = data.data.tv_diamond_vip_info.vipType;
                    deadTime = Long.parseLong(data.data.tv_diamond_vip_info.deadline.t);
                    vipCode = data.data.tv_diamond_vip_info.deadline.date;
                    inValidTime = data.data.tv_diamond_vip_info.deadline.t;
                    status = data.data.tv_diamond_vip_info.status;
                    autoRenew = data.data.tv_diamond_vip_info.autoRenew;
                    //钻石会员在没有TV会员信息时也按TV会员处理
                    isTvVip = isDiamondVip;
                }
                // isTvVip is recomputed from this record alone, replacing the diamond-derived
                // value. Its fields are taken when diamond is not active and either this record is
                // active or the chosen status is not "3". For example, an inactive diamond record
                // with status "3" is kept over an inactive TV record, but an active TV record
                // replaces it.
                if (data.data.tv_vip_info != null) {
                    isTvVip = isVipActive(data.data.tv_vip_info);
                    if (isTvVip) UserManager.getInstance().addPendingId(data.data.tv_vip_info.vipType);
                    if (!isDiamondVip && (isTvVip || !StringUtils2.isEqual(status, "3"))) {
                        sessionKey = data.data.tv_vip_info.vipType;
                        deadTime = Long.parseLong(data.data.tv_vip_info.deadline.t);
                        vipCode = data.data.tv_vip_info.deadline.date;
                        inValidTime = data.data.tv_vip_info.deadline.t;
                        status = data.data.tv_vip_info.status;
                        autoRenew = data.data.tv_vip_info.autoRenew;
                    }
                }
                // Example: no diamond record, TV status "3" and children status "1". The TV fields
                // are taken first because "-1" is not "3". Then isTvVip is false and isChildVip is
                // true, so the children fields replace them and the type becomes child_vip. With
                // children status "0" instead, the TV record and its "3" are kept.
                if (data.data.tv_children_vip != null) {
                    isChildVip = isVipActive(data.data.tv_children_vip);
                    if (isChildVip) UserManager.getInstance().addPendingId("10");
                    if (!isTvVip && (isChildVip || !StringUtils2.isEqual(status, "3"))) {
                        sessionKey = data.data.tv_children_vip.vipType;
                        vipCode = data.data.tv_children_vip.deadline.date;
                        inValidTime = data.data.tv_children_vip.deadline.t;
                        deadTime = Long.parseLong(data.data.tv_children_vip.deadline.t);
                        status = data.data.tv_children_vip.status;
                        autoRenew = data.data.tv_children_vip.autoRenew;
                    }
                }
                LogUtils2.d(TAG, "isTvVip = " + isTvVip + "," + isChildVip + "," + status);
                // VIP state is true when the TV flag, which reflects diamond only when TV info is
                // absent, or the children flag is active.
                if (isTvVip || isChildVip) {
                    UserManager.getInstance().setVipState(true);
                } else {
                    UserManager.getInstance().setVipState(false);
                }

                // When neither flag is active setUserType is not called, so the previously stored
                // type stays as it was.
                if (isTvVip && !isChildVip) {
                    UserManager.getInstance().setUserType("gala_vip");
                } else if (!isTvVip && isChildVip) {
                    UserManager.getInstance().setUserType("child_vip");
                } else if (isTvVip && isChildVip) {
                    UserManager.getInstance().setUserType("both_gala_child_vip");
                }
                // All six values come from whichever record won the selection above, so they
                // describe one record. deadTime is that record's deadline.t parsed to a long, and
                // inValidTime is the same value kept as text.
                UserManager.getInstance().setVipCode(vipCode);
                UserManager.getInstance().setSessionKey(sessionKey);
                UserManager.getInstance().setVipExpireTime(deadTime);
                UserManager.getInstance().setLastPlayTag(status);
                UserManager.getInstance().setVipInvalidTime(inValidTime);
                UserManager.getInstance().setChildFlag(autoRenew);
            }
        } catch (Exception e) {

        }
    }
}
