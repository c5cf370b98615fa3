/*
 * Holds the app's dynamic switches and configuration strings in one eagerly created singleton.
 * Most accessors read or write strings in DynamicCache under fixed keys, and each getter supplies
 * its own default. A switch counts as on only when its stored string is exactly "true". The parsed
 * "funcs" object and the image-doc array are also kept in public fields, and two flags read
 * "funcs" directly instead of the cache. DynamicDataParser fills this state, and the keys listed
 * in SYNC_KEYS are mirrored to the "sp_key_dynamic_info" preferences so that they survive
 * restarts.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.dynamic;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralazo.wonderland.lib.framework.core.cache.DynamicCache;
import com.bralazo.wonderland.lib.framework.core.cache.SharedPrefsUtils;
import com.galdelin.account.AccountRegistry;

/**
 * 动态数据、开关等数据管理
 *
 */
public class DynamicDataManager {

    /**
     * Only the keys listed here are copied between DynamicCache and the "sp_key_dynamic_info"
     * preferences by saveToPrefs and restoreFromPrefs, so adding a key here makes its cached
     * string persist across restarts.
     */
    public static final String[] SYNC_KEYS = new String[]{
            "zhishi_buy_url",
    };

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static DynamicDataManager instance = new DynamicDataManager();

    private DynamicDataManager() {
    }

    public static DynamicDataManager getInstance() {
        return instance;
    }

    /**
     * Assigned by DynamicDataParser.parseFuncs; it stays null until that runs and becomes null
     * again if a payload lacks "funcs".
     */
    public JSONObject funcs;
    /**
     * Assigned by DynamicDataParser.parseImgDocs; the flattened per-key values that the getters
     * use live in DynamicCache instead.
     */
    public JSONArray imgDocs;
    /**
     * Kept only in memory and never written to DynamicCache or preferences.
     */
    private Drawable drawable;

    /**
     * 是否支持使用奇葩果抵扣
     */
    /**
     * Whether the VIP pages for the updated VIP info are live (funcs "vipInfoUpdated").
     */
    public boolean isVipInfoUpdated() {
        // Reads funcs rather than DynamicCache, so it is false before parseFuncs runs and for any
        // value other than the string "true"; isRebookEnabled works the same way.
        return funcs != null && "true".equals(funcs.getString("vipInfoUpdated"));
    }

    /**
     * Whether the auto-renew management entry shows (funcs "rebook").
     */
    public boolean isRebookEnabled() {
        return funcs != null && "true".equals(funcs.getString("rebook"));
    }

    /**
     * Defaults to "true", so a missing value enables the feature and only an explicitly stored
     * other string disables it.
     */
    public boolean isSupportQiyiguoCash() {
        return "true".equals(DynamicCache.get().getString("support_qiyiguo_cash", "true"));
    }

    /**
     * 是否支持ai动画
     */
    public boolean isEnableAIAnim() {
        return "true".equals(DynamicCache.get().getString("enableAIAnim", "true"));
    }

    public void setEnableAIAnim(String enableAIAnim) {
        DynamicCache.get().putString("enableAIAnim", enableAIAnim);
    }

    /**
     * 是否支持通用通用弹窗
     */
    public boolean isEnableActiveWindow() {
        // Unlike enableAIAnim, this defaults to "false", so a missing value means off.
        return "true".equals(DynamicCache.get().getString("enableActiveWindow", "false"));
    }

    public void setEnableActiveWindow(String enableActiveWindow) {
        DynamicCache.get().putString("enableActiveWindow", enableActiveWindow);
    }

    // 隐私协议时间变化时标记需要重新展示隐私协议
    public void savePrivacyTime(String time) {
        String originStr = SharedPrefsUtils.getString("cacheLogin", "protocol_privacy_time",
                "");
        // When nothing is stored yet, the incoming time (or "") is recorded without setting the
        // need-show flag, so the first value seen never triggers a re-show.
        if (TextUtils.isEmpty(originStr)) {
            SharedPrefsUtils.putString("cacheLogin", "protocol_privacy_time",
                    TextUtils.isEmpty(time) ? "" : time);
        } else if (!TextUtils.isEmpty(time) && !TextUtils.equals(originStr,
                time)) {
            // Reached only for a non-empty time that differs from the stored one. For example,
            // stored "A" with incoming "B" stores "B" and sets the flag, while incoming "" leaves
            // both untouched.
            SharedPrefsUtils.putString("cacheLogin", "protocol_privacy_time", time);
            SharedPrefsUtils.putBoolean("cacheLogin", "sp_key_need_show_privacy", true);
        }
    }

    /**
     * 用户协议开关，未下发时取账号模块的默认值
     */
    public boolean isOpenUserPolicy() {
        // The fallback is the account module's boolean turned into "true" or "false" by string
        // concatenation; any stored value overrides it, and parseFuncs always stores one,
        // defaulting to "true".
        return "true".equals(DynamicCache.get().getString("isOpenUserPolicy",
                "" + AccountRegistry.getInstance().getUserState().isUserPolicyDefaultOpen()));
    }

    public void setOpenUserPolicy(String userPolicy) {
        DynamicCache.get().putString("isOpenUserPolicy", userPolicy);
    }

    /**
     * 获取资源包的group id
     */
    public String getAggregateResGroupId() {
        return DynamicCache.get().getString("aggregateResGroupId", "");
    }

    public void setAggregateResGroupId(String groupId) {
        DynamicCache.get().putString("aggregateResGroupId", groupId);
    }

    /**
     * 获取播放页类型
     */
    public String getPlayerPageType() {
        return DynamicCache.get().getString("playerPageType", "");
    }

    public void setPlayerPageType(String pageType) {
        DynamicCache.get().putString("playerPageType", pageType);
    }

    public String getStartAppExtend(String key) {
        // parseImgDocs builds this key for a doc named "startApp" whose "extends" object is
        // non-empty.
        Object data = DynamicCache.get().get("startApp.extends");
        if (data instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) data;
            // A non-string value yields null, the same result as a missing key or a missing
            // extends object.
            String path = jsonObject.get(key) instanceof String ? (String) jsonObject.get(key) : null;
            return path;
        }
        return null;
    }

    /**
     * 获取VIP购买页面展牌
     */
    public String getVipBuyCoverPic() {
        return DynamicCache.get().getString("vipBuyCoverPicv2_4", "");
    }

    /**
     * 知识付费购买链接
     */
    public String getZhishiBuyUrl() {
        // "zhishi_buy_url" is the only key in SYNC_KEYS, so a value persisted in an earlier run
        // can be returned here after restoreFromPrefs, before any new data arrives.
        return DynamicCache.get().getString("zhishi_buy_url", "");
    }


    /**
     * 获取退出对话框背景
     */
    public String getExitDialogBg() {
        return DynamicCache.get().getString("exitDialogBg", "");
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * 配置IP海报
     */
    public String getIpBg() {
        return DynamicCache.get().getString("ip_bg", "");
    }

    public String getNewLogoRightPic() {
        return DynamicCache.get().getString("newLogoRightPic", "");
    }

    public String getLogoTitlePic() {
        return DynamicCache.get().getString("logoTitlePic", "");
    }

    public String getPlayerConfigTvServerPath() {
        return DynamicCache.get().getString("playerConfigTvServerPath", "");
    }

    public String getUnlockTimeDialogBg() {
        return DynamicCache.get().getString("unlockTimeDialogBg", "");
    }

    public String getUnlockTimeDialogNightBg() {
        return DynamicCache.get().getString("unlockTimeDialogNightBg", "");
    }

    /**
     * This setter and the ones below only write DynamicCache; parseFuncs calls each of them with
     * the value from "funcs" or its default.
     */
    public void setBoth(String both) {
        DynamicCache.get().putString("both", both);
    }

    public void setClassroomResourceId(String classroomResourceId) {
        DynamicCache.get().putString("classroomResourceId", classroomResourceId);
    }

    public void setSwitch(String switchValue) {
        DynamicCache.get().putString("switch", switchValue);
    }

    public void setUuid(String uuid) {
        DynamicCache.get().putString("uuid", uuid);
    }

    public void setVersion(String version) {
        DynamicCache.get().putString("version", version);
    }

    public void setSpringFestival(String switchValue) {
        DynamicCache.get().putString("springFestival", switchValue);
    }

    public void setSupportQiyiguoCash(String switchValue) {
        DynamicCache.get().putString("support_qiyiguo_cash", switchValue);
    }



    public void setPlayerConfigTvServerPath(String playerConfigTvServerPath) {
        DynamicCache.get().putString("playerConfigTvServerPath", playerConfigTvServerPath);
    }

    public void setNewWhileBoxSdkVersion(String data) {
        DynamicCache.get().putString("newWhileBoxSdkVersion", data);
    }

    public void setAutoStartMemory(String data) {
        DynamicCache.get().putString("AutoStartMemory", data);
    }

    public void setAgeMode(String data) {
        DynamicCache.get().putString("AgeMode", data);
    }

    public void setAppMessage(String data) {
        DynamicCache.get().putString("appMessage", data);
    }

    /**
     * Copies only non-empty persisted values into DynamicCache, so an empty preference never
     * overwrites a cached value; it is synchronized on the instance together with saveToPrefs.
     */
    synchronized void restoreFromPrefs() {
        for (String key : SYNC_KEYS) {
            String value = SharedPrefsUtils.getString("sp_key_dynamic_info", key, "");
            if (!TextUtils.isEmpty(value)) {
                DynamicCache.get().putString(key, value);
            }
        }
    }

    /**
     * Writes only non-empty cached values, so an empty cache entry never clears a previously
     * persisted value, which would then be restored again on the next start.
     */
    synchronized void saveToPrefs() {
        for (String key : SYNC_KEYS) {
            String value = DynamicCache.get().getString(key, "");
            if (!TextUtils.isEmpty(value)) {
                SharedPrefsUtils.putString("sp_key_dynamic_info", key, value);
            }
        }
    }
}
