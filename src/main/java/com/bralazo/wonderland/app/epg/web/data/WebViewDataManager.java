/*
 * Builds the JSON strings handed to a web page, from device, account, pingback and dynamic data
 * held by shared singleton managers. Two long-lived maps, commonData and qyCommonData, are
 * refilled from the providers on every getCommonJson or getQYCommonJson call and then serialized.
 * Because the maps persist, keys added through the put methods stay until the same key is written
 * again, and a refill only overwrites the keys it writes. The other getters serialize user, VIP
 * and dynamic data straight from their managers. Every string getter returns null on a missing
 * source or any exception.
 */
package com.bralazo.wonderland.app.epg.web.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.bralazo.wonderland.builder.annotation.DeviceUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.JsonUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo.BabyInfoDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.score.ScoreDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.UserData;
import com.bralazo.wonderland.lib.share.basic.model.http.VipData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackManager;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingbackParams;

import java.util.Map;

public class WebViewDataManager
{
    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance,
     * so both maps are shared by all callers.
     */
    private static WebViewDataManager instance = new WebViewDataManager();
    /**
     * Accumulates keys across calls, written by fillCommonData, putCommonValue, putCommonMap and
     * putEngine, and read only by getCommonJson.
     */
    private JSONObject commonData = null;
    /**
     * Kept apart from commonData and written only by fillQYCommonData and the putQYCommon methods,
     * so the two JSON outputs never share keys.
     */
    private JSONObject qyCommonData = null;

    /**
     * Both maps start empty; they are filled lazily by the first getter call or put.
     */
    private WebViewDataManager()
    {
        this.commonData = new JSONObject();
        JSONObject commonPbParams = new JSONObject();
        this.qyCommonData = new JSONObject();
    }

    public static WebViewDataManager getInstance()
    {
        return instance;
    }

    /**
     * Refills commonData, then serializes the whole map, including any keys added earlier through
     * the put methods; any exception yields null.
     */
    public String getCommonJson() {
        LogUtils2.info("WebViewDataManager", "getCommonJson.");
        try {
            // fillCommonData catches its own exceptions, so if a provider fails midway, the keys
            // before it hold fresh values and the later ones keep their values from the previous
            // fill.
            fillCommonData();
            // Only the keys are logged: the values carry cookies and authorization tokens.
            LogUtils2.debug("WebViewDataManager", "web commonData keys =", this.commonData.keySet());

            return JsonUtils2.toJsonString(this.commonData);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns null when the dynamic functions are absent or serialization throws.
     */
    public String getDynamicFuncJson()
    {
        LogUtils2.info("WebViewDataManager", "getDynicFuncJson.");
        try {
            JSONObject funcs = DynamicDataManager.getInstance().funcs;
            if (funcs != null) {
                LogUtils2.debug("WebViewDataManager", "web DynicFunc str =", JsonUtils2.toJsonString(funcs));

                // WriteMapNullValue keeps keys whose value is null in the output, so the page sees
                // them as null rather than missing.
                return JSON.toJSONString(funcs, new SerializerFeature[]{SerializerFeature.WriteMapNullValue});
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns null for a null or an empty array alike, so a caller cannot tell "no data" from
     * "empty list".
     */
    public String getDynamicImgJson()
    {
        try {
            JSONArray imgDocs = DynamicDataManager.getInstance().imgDocs;
            if ((imgDocs != null) && (imgDocs.size() > 0)) {
                LogUtils2.debug("WebViewDataManager", "web DynicImg str =", JSON.toJSONString(imgDocs));

                return JSON.toJSONString(imgDocs, new SerializerFeature[]{SerializerFeature.WriteMapNullValue});
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same flow as getCommonJson, but over qyCommonData refilled by fillQYCommonData.
     */
    public String getQYCommonJson()
    {
        LogUtils2.info("WebViewDataManager", "getQYCommonJson.");
        try {
            fillQYCommonData();
            // Only the keys are logged: the values carry cookies and authorization tokens.
            LogUtils2.debug("WebViewDataManager", "web qycommonData keys =", this.qyCommonData.keySet());

            return JsonUtils2.toJsonString(this.qyCommonData);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Unlike the JSON getters, this has no try/catch, so an exception from the score manager
     * reaches the caller.
     */
    public long getScore() {
        return ScoreDataManager.getInstance().getScoreTransfer();
    }

    /**
     * Only the inner data object is serialized, not the UserData wrapper; null when either level
     * is null.
     */
    public String getUserJson() {
        LogUtils2.info("WebViewDataManager", "getUserJson.");
        try {
            UserData data = UserManager.getInstance().getUserData();
            if ((data != null) && (data.data != null)) {
                LogUtils2.debug("WebViewDataManager", "web userData str =", JSON.toJSONString(data.data));

                return JSON.toJSONString(data.data, new SerializerFeature[]{SerializerFeature.WriteMapNullValue});
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Serializes only vipData.data, with null-valued fields kept; null when the wrapper or its
     * data is missing.
     */
    public String getVipJson() {
        LogUtils2.info("WebViewDataManager", "getVipJson.");
        try {
            VipData vipData = UserManager.getInstance().getVipData();
            if ((vipData != null) && (vipData.data != null)) {
                LogUtils2.debug("WebViewDataManager", "web vipData str =", JSON.toJSONString(vipData.data, new SerializerFeature[]{SerializerFeature.WriteMapNullValue}));

                return JSON.toJSONString(vipData.data, new SerializerFeature[]{SerializerFeature.WriteMapNullValue});
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Writes a fixed set of keys into commonData in order; a throw stops the sequence and is
     * silently caught, leaving the remaining keys as they were.
     */
    public void fillCommonData() {
        try {
            putCommonValue("uuid", CommonDataProvider.getInstance().getUuid());
            putCommonValue("tvWidth", CommonDataProvider.getInstance().getDisplayWidth());
            putCommonValue("version", CommonDataProvider.getInstance().getSessionId());
            putCommonValue("mac", CommonDataProvider.getInstance().getMacAddress());
            Map<String, String> params = PingbackManager.getInstance().getParams();
            // Rebuilt on every call; with null pingback params it is stored as an empty object.
            // Keys are renamed on copy, e.g. params "dt"="abc" becomes pbBase "uuid"="abc", and
            // "hwver" becomes "hw".
            JSONObject pbBase = new JSONObject();
            if (params != null) {
                pbBase.put("hw", params.get("hwver"));
                pbBase.put("u", params.get("u"));
                pbBase.put("hu", params.get("hu"));
                pbBase.put("uuid", params.get("dt"));
                pbBase.put("v", params.get("v"));
                pbBase.put("p2", params.get("p2"));
            }
            putCommonValue("pbBase", pbBase);
            // JSON.toJSON turns the params object into a fastjson tree, so it nests as an object
            // in the output rather than as a quoted string.
            putCommonValue("pbBaseNew", JSON.toJSON(BabelPingbackParams.getInstance().getParams()));
            putCommonValue("isIptv", DeviceUtils2.isIptv());
            putCommonValue("androidVerison", CommonDataProvider.getInstance().getBuildFlavor());
            putCommonValue("deviceId", CommonDataProvider.getInstance().getDeviceId());
            putCommonValue("tvHeight", CommonDataProvider.getInstance().getDisplayHeight());
            putCommonValue("customer", "");
            putCommonValue("memory", CommonDataProvider.getInstance().getAppVersionCode());
            putCommonValue("chip", CommonDataProvider.getInstance().getHardwareName());
            putCommonValue("hwver", CommonDataProvider.getInstance().getModel());
            if (CommonDataProvider.getInstance().isTestMode()) {
                putCommonValue("lowConfig", Boolean.valueOf(false));
            }
            else {
                putCommonValue("lowConfig", Boolean.valueOf(false));
            }
            putCommonValue("authCookie", CommonDataProvider.getInstance().getUserId());
            if (CommonDataProvider.getInstance().isLowEndDevice())
                putCommonValue("isPlugins", Boolean.valueOf(false));
            else {
                putCommonValue("isPlugins", Boolean.valueOf(false));
            }

            putCommonValue("authorization", CommonDataProvider.getInstance().getRegionToken());
            // Stored as the account's toString() text, not as a nested object; when the account
            // data is null the key is not written, so a babyInfo from an earlier fill remains.
            if (BabyInfoDataManager.getInstance().getAccountData() != null)
                putCommonValue("babyInfo", BabyInfoDataManager.getInstance().getAccountData().toString());
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Same sequence as fillCommonData, but with extra keys (isChild, lang, user_name, agenttype,
     * ptid), "cookie" in place of "authCookie" and no pbBaseNew, all written into qyCommonData.
     */
    public void fillQYCommonData()
    {
        try {
            putQYCommonValue("isChild", CommonDataProvider.getInstance().getPlatformType());
            putQYCommonValue("lang", CommonDataProvider.getInstance().getRegionCode());
            putQYCommonValue("uuid", CommonDataProvider.getInstance().getUuid());
            putQYCommonValue("tvWidth", CommonDataProvider.getInstance().getDisplayWidth());
            putQYCommonValue("version", CommonDataProvider.getInstance().getSessionId());
            putQYCommonValue("mac", CommonDataProvider.getInstance().getMacAddress());
            // Built with the same key mapping as in fillCommonData.
            Map<String, String> params = PingbackManager.getInstance().getParams();
            JSONObject pbBase = new JSONObject();
            if (params != null) {
                pbBase.put("hw", params.get("hwver"));
                pbBase.put("u", params.get("u"));
                pbBase.put("hu", params.get("hu"));
                pbBase.put("uuid", params.get("dt"));
                pbBase.put("v", params.get("v"));
                pbBase.put("p2", params.get("p2"));
            }
            putQYCommonValue("pbBase", pbBase);
            putQYCommonValue("isIptv", DeviceUtils2.isIptv());
            putQYCommonValue("androidVerison", CommonDataProvider.getInstance().getBuildFlavor());
            putQYCommonValue("deviceId", CommonDataProvider.getInstance().getDeviceId());
            putQYCommonValue("tvHeight", CommonDataProvider.getInstance().getDisplayHeight());
            putQYCommonValue("customer", "");
            putQYCommonValue("memory", CommonDataProvider.getInstance().getAppVersionCode());
            putQYCommonValue("chip", CommonDataProvider.getInstance().getHardwareName());
            putQYCommonValue("hwver", CommonDataProvider.getInstance().getModel());
            if (CommonDataProvider.getInstance().isTestMode()) {
                putQYCommonValue("lowConfig", Boolean.valueOf(false));
            }
            else {
                putQYCommonValue("lowConfig", Boolean.valueOf(false));
            }
            putQYCommonValue("cookie", CommonDataProvider.getInstance().getUserId());
            if (CommonDataProvider.getInstance().isLowEndDevice())
                putQYCommonValue("isPlugins", Boolean.valueOf(false));
            else {
                putQYCommonValue("isPlugins", Boolean.valueOf(false));
            }

            putQYCommonValue("authorization", CommonDataProvider.getInstance().getRegionToken());
            if (BabyInfoDataManager.getInstance().getAccountData() != null)
                putQYCommonValue("babyInfo", BabyInfoDataManager.getInstance().getAccountData().toString());
            // user_name is written only when the user data, its data and userinfo are all
            // non-null; otherwise a value from an earlier fill stays in the map.
            UserData data = UserManager.getInstance().getUserData();
            if ((data != null) && (data.data != null) && (data.data.userinfo != null)) {
                putQYCommonValue("user_name", data.data.userinfo.user_name);
            }
            putQYCommonValue("agenttype", CommonDataProvider.getInstance().getChannelCode());
            putQYCommonValue("ptid", CommonDataProvider.getInstance().getProductName());
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Replaces any existing value for the key; a key that no fill writes, such as "engine",
     * persists into every later getCommonJson.
     */
    public void putCommonValue(String key, Object object)
    {
        this.commonData.put(key, object);
    }

    /**
     * from must be non-null, since toString() is called before putAll. Entries overwrite existing
     * keys, but any key that fillCommonData writes, e.g. "uuid", is replaced again on the next
     * getCommonJson.
     */
    public void putCommonMap(Map from) {
        LogUtils2.debug("WebViewDataManager", "put from ,from = ", from.toString());
        this.commonData.putAll(from);
    }

    /**
     * Stored under "engine", which fillCommonData never writes, so the value lasts until putEngine
     * is called again.
     */
    public void putEngine(String value)
    {
        putCommonValue("engine", value);
    }

    /**
     * Replaces any existing value; keys that fillQYCommonData also writes are overwritten on the
     * next getQYCommonJson.
     */
    public void putQYCommonValue(String key, Object object) {
        this.qyCommonData.put(key, object);
    }

    /**
     * from must be non-null for the same reason as in putCommonMap; the same keys are overwritten
     * on the next refill.
     */
    public void putQYCommonMap(Map from) {
        LogUtils2.debug("WebViewDataManager", "put from ,from = ", from.toString());
        this.qyCommonData.putAll(from);
    }
}
