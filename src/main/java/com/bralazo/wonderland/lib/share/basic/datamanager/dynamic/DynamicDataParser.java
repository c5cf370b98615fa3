/*
 * Turns startup payloads into DynamicDataManager and DynamicCache state. parseFuncs parses a JSON
 * string, keeps its "funcs" object and pushes each known switch through the manager's setters with
 * a per-key fallback. It also updates the privacy time and the new-user gift switch, then posts
 * "dynic_func_success_event". parseImgDocs flattens the image docs into one map, writes it to
 * DynamicCache, posts "dynic_img_success_event" and persists the SYNC_KEYS values. loadFromPrefs
 * brings those persisted values back into the cache.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.dynamic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralazo.wonderland.lib.framework.core.cache.DynamicCache;
import com.bralazo.wonderland.lib.framework.core.utils.JsonUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.newgift.NewGiftManager;
import com.bralazo.wonderland.lib.share.basic.model.http.DynamicImgData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存启动相关的动态数据
 *
 */
public class DynamicDataParser {

    private static final String TAG = "DynamicDataParser";

    public static void parseFuncs(String funcsString) {
        DynamicDataManager manager = DynamicDataManager.getInstance();
        // Null or empty input does nothing: no field changes and no event is posted.
        if (!StringUtils2.isEmpty(funcsString)) {
            try {
                JSONObject startObj = JSON.parseObject(funcsString);
                if (startObj != null) {
                    // When "funcs" is absent this is null, and the manager's field is overwritten
                    // with null before the setters run.
                    JSONObject funcs = startObj.getJSONObject("funcs");
                    manager.funcs = funcs;
                    // Every listed key is written on each parse, with the third argument as the
                    // fallback, so a payload that omits a key does not keep an earlier value for
                    // it in the cache.
                    manager.setAggregateResGroupId(JsonUtils2.getString(funcs, "aggregateResGroupId", ""));
                    manager.setAppMessage(JsonUtils2.getString(funcs, "appMessage", "true"));
                    manager.setBoth(JsonUtils2.getString(funcs, "both", ""));
                    manager.setOpenUserPolicy(JsonUtils2.getString(funcs,"isOpenUserPolicy","true"));
                    manager.setClassroomResourceId(JsonUtils2.getString(funcs, "classroomResourceId", ""));
                    manager.setUuid(JsonUtils2.getString(funcs, "uuid", ""));
                    manager.setVersion(JsonUtils2.getString(funcs, "version", ""));
                    manager.setSpringFestival(JsonUtils2.getString(funcs, "springFestival", ""));
                    manager.setSwitch(JsonUtils2.getString(funcs, "switch", ""));
                    manager.setEnableAIAnim(JsonUtils2.getString(funcs, "enableAIAnim", "true"));
                    manager.setEnableActiveWindow(JsonUtils2.getString(funcs, "enableActiveWindow", "false"));

                    manager.setAgeMode(JsonUtils2.getString(funcs, "AgeMode", "false"));
                    manager.setAutoStartMemory(JsonUtils2.getString(funcs, "AutoStartMemory", "false"));
                    manager.setSupportQiyiguoCash(JsonUtils2.getString(funcs, "support_qiyiguo_cash", "true"));

                    manager.setPlayerConfigTvServerPath(JsonUtils2.getString(funcs, "playerConfigTvServerPath", ""));
                    manager.setNewWhileBoxSdkVersion(JsonUtils2.getString(funcs, "newWhileBoxSdkVersion", "false"));

                    // The payload key "player_page_type" differs from the cache key
                    // "playerPageType", and the fallback here is "online".
                    manager.setPlayerPageType(JsonUtils2.getString(funcs, "player_page_type", "online"));
                    // savePrivacyTime decides whether the need-show privacy flag is raised.
                    manager.savePrivacyTime(JsonUtils2.getString(funcs, "privacy_date", ""));

                    final String openSwitch = JsonUtils2.getString(funcs, "newUserGift", "false");
                    // The gift switch is set only while NewGiftManager still reports "unknown", so
                    // the first successful parse fixes it as "1" for "true" or "0" otherwise, and
                    // later payloads leave it alone.
                    if ("unknown".equals(NewGiftManager.getInstance().getNewUserGiftSwitch())) {
                        NewGiftManager.getInstance().setNewUserGiftSwitch("true".equals(openSwitch) ? "1" : "0");
                    }

                    final EventBusImpl instance = EventBusImpl.getDefault();
                    // Posted after every setter above has run, so a handler that reads
                    // DynamicDataManager sees the new values.
                    instance.postStickyName("dynic_func_success_event");
                }
            } catch (Exception e) {
                // Any exception is logged and swallowed; setters that already ran keep their
                // values, and the success event is not posted.
                LogUtils2.error(TAG, "load func docs failed.");
            }
        }
    }


    public static void parseImgDocs(DynamicImgData data) {
        if (data == null || data.imgDocs == null) {
            LogUtils2.error(TAG, "loadImgDocs with data error");
            return;
        }

        // Replaced even when the array is empty, although the cache is then left unchanged.
        DynamicDataManager.getInstance().imgDocs = data.imgDocs;
        Map<String, Object> imgData = new HashMap<>();
        if (data.imgDocs != null && data.imgDocs.size() > 0) {
            for (int i = 0; i < data.imgDocs.size(); i++) {
                JSONObject curObj = data.imgDocs.getJSONObject(i);
                String docName = null;
                // The first non-empty key other than "extends", in keySet order, becomes docName,
                // and every such key is copied into the map. For example,
                // {"startApp":"x","extends":{"a":"b"}} yields "startApp" to "x" and
                // "startApp.extends" to {"a":"b"}; a later entry with the same key overwrites an
                // earlier one.
                for (String key : curObj.keySet()) {
                    if (StringUtils2.isEmpty(key) || "extends".equals(key)) {
                        continue;
                    }
                    // doc名
                    if (docName == null) {
                        docName = key;
                    }
                    imgData.put(key, curObj.get(key));
                }
                if (docName != null) {
                    // 拓展，缓存时key设定为docName + ".extends"
                    JSONObject extendObj = curObj.getJSONObject("extends");
                    // Empty or missing extends objects are not stored, so getStartAppExtend then
                    // returns null.
                    if (extendObj != null && extendObj.size() > 0) {
                        imgData.put(docName + ".extends", extendObj);
                    }
                }
            }
        }

        // With nothing collected, the cache, the event and the preferences are all left untouched;
        // saving runs after putAll so that freshly received SYNC_KEYS values get persisted.
        if (imgData.size() > 0) {
            DynamicCache.get().putAll(imgData);
            EventBusImpl.getDefault().postStickyName("dynic_img_success_event");
            DynamicDataManager.getInstance().saveToPrefs();
        }
    }

    public static void loadFromPrefs() {
        DynamicDataManager.getInstance().restoreFromPrefs();
    }
}
