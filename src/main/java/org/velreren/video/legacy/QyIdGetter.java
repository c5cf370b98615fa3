/*
 * Resolves a device identifier for the library by searching caches in order: the in-memory
 * QyIdInfo, a combined JSON record in shared preferences and then in a file, a single preference
 * key, an older preference file, and a plain id file. If all of these fail, it falls back to
 * DeviceId.getBaseIQID. The singleton keeps one QyIdInfo, so once a valid id is in memory, later
 * calls return it without touching storage. Empty strings and "0" count as absent throughout.
 * Files are reached through a lazily created StorageHelper, and preferences through PrefUtil in
 * the file chosen by getSpName.
 */
package org.velreren.video.legacy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.DeviceId;
import org.velreren.video.security.MD5Util;
import org.velreren.video.util.DeviceUtil;
import org.velreren.video.v2.util.ParamUtil;
import org.velreren.video.v2.util.PrefUtil;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class QyIdGetter {

    // sp 使用 base_core_file
    private static final boolean IsCompatible = true;
    // ////////////////////////////////////////////////////////////////////

    // 我们最终要拿到的qyid
    private static final String QYID_KEY = "qyid_v1";

    // 缓存在本地的key
    private static final String IMEI_KEY = "imei_v1";
    private static final String MACADDR_MD5_KEY = "md5_mac_v1x";
    private static final String OPENUDID_KEY = "openudid_v1";
    private static final String ALL_KEY = "qyid_nodes";

    /**
     * Only selected when IsCompatible is false, so with the current constant every read and write
     * through getFromSp and saveToSp uses "base_core_file".
     */
    private static final String ID_SP_NAME = "deviceIds";
    /**
     * Stands for an unavailable value. It is kept non-empty so emptiness checks treat the field as
     * filled, while isValid still rejects it.
     */
    private static final String DEFAULT_VALUE = "0";
    private static final boolean SWITCH_TO_BIQID = true;

    /**
     * Shared memory cache filled by getCachedQyId and getQyIdInternal; a valid qyid here
     * short-circuits every later lookup.
     */
    private QyIdInfo mIdInfo = new QyIdInfo();
    private StorageHelper mStorageHelper = null;

    private QyIdGetter() {}

    /**
     * The holder class is initialized by the JVM only on the first getInstance call, so the single
     * instance is created lazily and exactly once.
     */
    private static class InnerHolder {
        private static QyIdGetter sInstance = new QyIdGetter();
    }

    private static QyIdGetter getInstance() {
        return InnerHolder.sInstance;
    }

    // counterpart of QyContext.getQiyiId
    public static String getQiyiId(@NonNull Context context) {
        return getInstance().getQyIdInternal(context);
    }

    /**
     * Falls back to DeviceId.getBaseIQID when the cached result is empty or "0". It stores that
     * result in memory so the next call hits the memory check if it is valid, but it does not
     * write it to preferences or files.
     */
    private String getQyIdInternal(Context context) {
        String qyid = getCachedQyId(context);
        if (TextUtils.isEmpty(qyid) || TextUtils.equals(qyid, DEFAULT_VALUE)) {
            mIdInfo.qyid = DeviceId.getBaseIQID(context);
            qyid = mIdInfo.qyid;
        }

        return qyid;
    }

    /**
     * The combined record wins over the single keys. A memory qyid of "0" is non-empty, so update
     * keeps it and the search continues to QYID_KEY.
     */
    private String getCachedQyId(Context context) {
        // 先在内存找，再在sp找，最后在文件找
        String qyid;
        if (isValid(mIdInfo.qyid)) {
            qyid = mIdInfo.qyid;
        } else {
            QyIdInfo info = getCachedAllData(context);
            if (info != null) {
                mIdInfo.update(info);
                if (isValid(mIdInfo.qyid)) {
                    qyid = mIdInfo.qyid;
                    return qyid;
                }
            }

            qyid = getFromSp(context, QYID_KEY);
            if (isValid(qyid)) {
                mIdInfo.qyid = qyid;
            } else {
                // Reads the key "QIYI_QIYIID" from the separate "default_sharePreference" file
                // rather than the file chosen by getSpName.
                qyid = getFromOldSp(context, "QIYI_QIYIID");
                if (isValid(qyid)) {
                    mIdInfo.qyid = qyid;
                } else {
                    qyid = getStorageHelper().getDataFromFile(context, StorageHelper.QYIDFILE);
                    // Only emptiness is checked here, so a file value of "0" is returned and
                    // getQyIdInternal then replaces it. A found value is saved into the combined
                    // preference record, not into QYID_KEY.
                    if (!TextUtils.isEmpty(qyid)) {
                        mIdInfo.qyid = qyid;
                        saveToSp(context, ALL_KEY, mIdInfo.toString());
                    } else {
                        qyid = "";
                    }
                }
            }
        }

        return qyid;
    }

    /**
     * Returns a record only if the preference copy or the file copy under ALL_KEY parses with a
     * valid qyid. Otherwise it returns null, so the caller moves on to the single keys.
     */
    private QyIdInfo getCachedAllData(Context context) {
        // 先在sp找，再在文件找
        String str = getFromSp(context, ALL_KEY);
        QyIdInfo info = parseInfo(str);
        if (info == null || !isValid(info.qyid)) {
            str = getStorageHelper().getDataFromFile(context, ALL_KEY);
            info = parseInfo(str);

            if (info == null || !isValid(info.qyid)) {
                info = null;
            }
        }

        return info;
    }

    /**
     * Returns null for empty or "0" input, malformed JSON (the stack trace is printed) or a record
     * whose qyid is invalid; missing JSON keys read as "".
     */
    private QyIdInfo parseInfo(String str) {
        if (isValid(str)) {
            try {
                JSONObject jo = new JSONObject(str);
                QyIdInfo info = new QyIdInfo(jo);
                if (isValid(info.qyid)) {
                    return info;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Fills each empty device field from its cache or the device, then returns the first valid
     * value in the order imei, MAC digest, openUdid, or "" if none is valid. For example, imei "0"
     * and a non-"0" MAC digest yield the digest. The updated record is written to both preferences
     * and file when any field was empty beforehand.
     */
    private String generateQyId(Context context) {
        boolean needPersist = false;

        if (TextUtils.isEmpty(mIdInfo.imei)) {
            mIdInfo.imei = getImei(context, false);
            needPersist = true;
        }

        if (TextUtils.isEmpty(mIdInfo.macAddrMd5)) {
            mIdInfo.macAddrMd5 = getMacAddrMd5(context, false);
            needPersist = true;
        }

        if (TextUtils.isEmpty(mIdInfo.openUdid)) {
            mIdInfo.openUdid = getOpenUdid(context, false);
            needPersist = true;
        }

        // isReady also accepts a valid qyid, so a valid memory id skips this forced refresh even
        // when all three device fields are "0".
        if (!mIdInfo.isReady()) {
            // objects not ready, get non-cached object
            mIdInfo.imei = getImei(context, true);
            mIdInfo.macAddrMd5 = getMacAddrMd5(context, true);
            mIdInfo.openUdid = getOpenUdid(context, true);

            needPersist = true;
        }

        String qyid = "";
        if (isValid(mIdInfo.imei)) {
            qyid = mIdInfo.imei;
        } else if (isValid(mIdInfo.macAddrMd5)) {
            qyid = mIdInfo.macAddrMd5;
        } else if (isValid(mIdInfo.openUdid)) {
            qyid = mIdInfo.openUdid;
        }

        if (needPersist) {
            // 将数据保存到全都保存到sp中
            String valToSave = mIdInfo.toString();
            saveToSp(context, ALL_KEY, valToSave);
            // 将数据保存到全都保存到文件
            getStorageHelper().saveDataToFile(context, ALL_KEY, valToSave);
        }

        return qyid;
    }

    /**
     * When isForceObtain is true the cache is bypassed. A device read that returns nothing becomes
     * "0", which marks the field as filled without making it valid.
     */
    private String getImei(Context context, boolean isForceObtain) {
        // 从缓存获取imei，如果没有则取设备信息
        String imei = isForceObtain ? "" : getCachedImei(context);
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceUtil.getImei(context);
            imei = TextUtils.isEmpty(imei) ? "0" : imei;
        }

        return imei;
    }

    private String getMacAddrMd5(Context context, boolean isForceObtain) {
        // 从缓存获取macAddr，如果没有则取设备信息
        String macAddr = isForceObtain ? "" : getCachedMacAddr(context);

        if (TextUtils.isEmpty(macAddr)) {
            // Strips dashes, colons and spaces and uppercases before hashing, so "aa:bb-cc" and
            // "AABBCC" give the same digest.
            String realMac = DeviceUtil.getMacAddress(context).replaceAll("-", "").
                    replaceAll(":", "").replaceAll(" ", "").toUpperCase();
            if (!TextUtils.isEmpty(realMac)) {
                macAddr = MD5Util.toMd5(realMac);
            }

            if (TextUtils.isEmpty(macAddr)) {
                // 取不到MAC时使用默认值
                macAddr = "0";
            }
        }

        return macAddr;
    }

    /**
     * Unlike imei and MAC, there is no "0" default here; ParamUtil's result is returned as is.
     */
    private String getOpenUdid(Context context, boolean isForceObtain) {
        // 从缓存获取OpenUdid，如果没有则取设备信息
        String openUdid = isForceObtain ? "" : getCachedOpenUdid(context);
        if (TextUtils.isEmpty(openUdid)) {
            openUdid = ParamUtil.getOpenUdid(context);
        }

        return openUdid;
    }

    /**
     * Preferences first, then the IMEIFILE copy through StorageHelper, which yields "" without
     * storage permission.
     */
    private String getCachedImei(Context context) {
        String ret = getFromSp(context, IMEI_KEY);
        if (TextUtils.isEmpty(ret)) {
            ret = getStorageHelper().getDataFromFile(context, StorageHelper.IMEIFILE);
            ret = TextUtils.isEmpty(ret) ? "" : ret;
        }

        return ret;
    }

    private String getCachedMacAddr(Context context) {
        String ret = getFromSp(context, MACADDR_MD5_KEY);
        if (TextUtils.isEmpty(ret)) {
            ret = getStorageHelper().getDataFromFile(context, StorageHelper.MACFILE);
            ret = TextUtils.isEmpty(ret) ? "" : ret;
        }

        return ret;
    }

    private String getCachedOpenUdid(Context context) {
        String ret = getFromSp(context, OPENUDID_KEY);
        if (TextUtils.isEmpty(ret)) {
            ret = getStorageHelper().getDataFromFile(context, StorageHelper.OPENUDIDFILE);
        }

        return ret;
    }

    // //////////////////////////////////////////////////////////

    private static class QyIdInfo {
        String qyid = "";
        String imei = "";
        String macAddrMd5 = "";
        String openUdid = "";

        QyIdInfo() {}

        QyIdInfo(JSONObject jo) {
            qyid = jo.optString("qyid");
            imei = jo.optString("imei");
            macAddrMd5 = jo.optString("macAddrMd5");
            openUdid = jo.optString("openUdid");
        }

        boolean isReady() {
            return isValid(qyid) || isValid(imei) || isValid(macAddrMd5) || isValid(openUdid);
        }

        /**
         * Keeps an existing non-empty qyid, even "0", but always overwrites the three device
         * fields with the incoming ones.
         */
        void update(QyIdInfo info) {
            if (TextUtils.isEmpty(qyid)) {
                qyid = info.qyid;
            }

            imei = info.imei;
            macAddrMd5 = info.macAddrMd5;
            openUdid = info.openUdid;
        }

        @Override
        public String toString() {
            JSONObject jo = new JSONObject();
            try {
                jo.put("qyid", qyid);
                jo.put("imei", imei);
                jo.put("macAddrMd5", macAddrMd5);
                jo.put("openUdid", openUdid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jo.toString();
        }
    }

    /**
     * Central validity rule used by every lookup: null, "" and "0" are all rejected.
     */
    private static boolean isValid(String str) {
        return !TextUtils.isEmpty(str) && !TextUtils.equals(str, DEFAULT_VALUE);
    }

    // //////////////////////////////////////////////////////////

    private StorageHelper getStorageHelper() {
        if (mStorageHelper == null) {
            mStorageHelper = new StorageHelper();
        }

        return mStorageHelper;
    }

    private String getSpName() {
        return IsCompatible ? "base_core_file" : ID_SP_NAME;
    }

    private String getFromOldSp(Context context, String key) {
        return PrefUtil.getV1SpValue(context, "default_sharePreference", key);
    }

    private String getFromSp(Context context, String key) {
        return PrefUtil.getV1SpValue(context, getSpName(), key);
    }

    private void saveToSp(Context context, String key, String value) {
        PrefUtil.putV1SpValue(context, getSpName(), key, value);
    }
}
