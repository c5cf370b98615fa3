/*
 * Builds, stores and serves a per-device identifier record. On first use, getOrCreateDeviceId
 * creates one DeviceId singleton, and its collectDeviceInfo looks for an encrypted record in three
 * places in turn: the app's files directory, then system settings, then a shared file on external
 * storage. It generates a fresh record from device identifiers only when all three fail. Every
 * location the record was missing from is written back through storeDeviceInfoAsync, and the
 * record stays in a static field for the life of the process. init should run before the first
 * getter, because the auto-fetch choice is made only during that one collection.
 */
package org.velreren.video;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.legacy.QyIdGetter;
import org.velreren.video.security.AESUtil;
import org.velreren.video.security.MD5Util;
import org.velreren.video.util.DeviceUtil;
import org.velreren.video.util.ExecutorUtil;
import org.velreren.video.util.FileUtil;
import org.velreren.video.util.StorageUtil;
import org.velreren.video.util.gaid.GaidUtil;
import org.velreren.video.util.oaid.OaidUtil;
import org.velreren.video.v2.ILicenseProvider;
import org.velreren.video.v2.IParamProvider;
import org.velreren.video.v2.net.NetworkFetcher;
import org.velreren.video.v2.net.NetworkProcessor;
import org.velreren.video.v2.sp.ISharedPreference;
import org.velreren.video.v2.util.ParamUtil;
import org.velreren.video.v2.util.PrefUtil;

public class DeviceId {

    /**
     * When true, the one-time collection also submits a background call to OaidUtil.getOaid and
     * GaidUtil.getGaid.
     */
    private static boolean preLoadOaid = true;
    /**
     * Bitmask of FLAG_SAVE_* locations the record was missing from; collectDeviceInfo adds one bit
     * per failed lookup and then writes the record only to those places.
     */
    private int saveMask = 0;
    private static final String TAG = "DeviceId";
    /**
     * Null means init made no choice; shouldAutoFetchIqid then replaces it with whether this is
     * the main process.
     */
    private static Boolean autoFetchCloudId = null;
    private static final String IDS_FILE_NAME = ".config/ids.cfg";
    private static final String ALG_VERSION = "1";
    private static final String RESERVED_BIT = "0";
    /**
     * isIllegal rejects identifiers longer than this many characters.
     */
    private static final int MAX_VALIDATE_LEN = 32;
    private static final String DEFAULT_VALUE = "0";
    private static final boolean MUST_WITH_IMEI = true;
    /**
     * The per-app settings key is the package name plus "." plus this value.
     */
    private static final String SYSTEM_SETTING_KEY = "device.idv3";
    /**
     * Other packages read this key as a fallback. It is written only when empty, so the first
     * writer's record stays there.
     */
    private static final String COMMON_SETTING_KEY = "com.velreren.video.device.idv3";
    private static final String SDK_RELEASE_V = "2.5.2.1";
    private static final String QIYI_PKG = "com.velreren.video";
    /**
     * Location bits for saveMask. The FLAG_HAS_* bits below reuse the values 1, 2 and 4, but they
     * mark which identifiers went into a device id.
     */
    private static final int FLAG_SAVE_APP_CACHE = 1;
    private static final int FLAG_SAVE_SYSTEM_SETTING = 2;
    private static final int FLAG_SAVE_EXTERNAL_STORAGE = 4;
    /**
     * Identifier presence bits packed into the device id suffix; all three set gives 7.
     */
    private static final int FLAG_HAS_ANDROID_ID = 1;
    private static final int FLAG_HAS_MAC = 2;
    private static final int FLAG_HAS_IMEI = 4;
    /**
     * Process-wide record. It is set once under the class lock and then changed in place by
     * getRuntimeId and getIQID.
     */
    private static DeviceIdInfo sCachedDeviceInfo;

    /**
     * Set in the same locked block as sCachedDeviceInfo, so once the cached record exists this
     * field is non-null too.
     */
    private static DeviceId sDeviceIdInstance;
    private final Context mContext;
    private final ExecutorService mExecutor;

    public static String getSdkVersion() {
        return SDK_RELEASE_V;
    }

    /**
     * Returns the cloud id, not the locally generated one, so it can be empty until a cloud id has
     * been stored.
     */
    public static String getDeviceId(Context context) {
        return getIQID(context);
    }

    public static String getIQID(Context context) {
        DeviceIdInfo dInfo = getOrCreateDeviceId(context);
        // The cloud id is loaded lazily from PrefUtil when the record has none. A value found
        // there is kept on the shared record; the result can still be empty.
        if (TextUtils.isEmpty(dInfo.cloudId)) {
            dInfo.cloudId = PrefUtil.getCloudIQID(context);
        }
        return dInfo.cloudId;
    }

    public static String getLocalIQID(Context context) {
        // same as getBaseIQID, keep getBaseIQID for less confusing.
        DeviceIdInfo dInfo = getOrCreateDeviceId(context);
        // Returns deviceId, the MD5-based id with its flag and check suffix, not deviceId_base.
        return dInfo.deviceId;
    }

    public static String getBaseIQID(Context context) {
        // same as getLocalIQID.
        DeviceIdInfo dInfo = getOrCreateDeviceId(context);
        return dInfo.deviceId;
    }

    public static String getRID(Context context) {
        // This call must come first, because it is what creates sDeviceIdInstance.
        DeviceIdInfo dInfo = getOrCreateDeviceId(context);
        return sDeviceIdInstance.getRuntimeId(dInfo);
    }

    /**
     * 获取OAID
     * @param context Context
     * @return OAID
     */
    public static String getOAID(Context context) {
        return OaidUtil.getOaid(context);
    }


    public static void fetchIqid(Context context) {
        // Passes the request to NetworkProcessor, which uses any fetcher handed in through init.
        NetworkProcessor.getInstance().fetchIqid(context);
    }

    /**
     * 获取QIYIID
     */
    public static String getQiyiId(Context context) {
        return QyIdGetter.getQiyiId(context);
    }

    private DeviceId(@NonNull Context context) {
        Context appCtx = context.getApplicationContext();
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold the caller's shorter-lived context. Falls back to the given context when
        // getApplicationContext returns null.
        mContext = (appCtx == null) ? context: appCtx;
        mExecutor = ExecutorUtil.getFixedExecutors();
    }

    public static void init(@NonNull  Config config) {
        // Each non-null Config field replaces the matching helper. fetchIqidAuto is copied even
        // when null, which brings back the main-process default.
        if (config.networkFetcher != null) {
            NetworkProcessor.getInstance().setNetworkFetcher(config.networkFetcher);
        }
        if (config.preference != null) {
            PrefUtil.setPreferenceHelper(config.preference);
        }
        if (config.paramProvider != null) {
            ParamUtil.setParamProvider(config.paramProvider);
        }
        if (config.licenseProvider != null) {
            ParamUtil.setLicenseProvider(config.licenseProvider);
        }
        autoFetchCloudId = config.fetchIqidAuto;
    }

    private static DeviceIdInfo getOrCreateDeviceId(Context context) {
        // The unlocked check skips the lock once the record exists; the locked check stops two
        // threads from collecting twice.
        if (sCachedDeviceInfo == null) {
            synchronized (DeviceId.class) {
                if (sCachedDeviceInfo == null) {
                    sDeviceIdInstance = new DeviceId(context);
                    sCachedDeviceInfo = sDeviceIdInstance.collectDeviceInfo();
                }
            }
        }
        return sCachedDeviceInfo;
    }

    private String getRuntimeId(DeviceIdInfo dInfo) {
        // Each of the four identifiers is handled the same way. A non-empty live reading wins; if
        // it differs from the record it is copied in and sets needUpdate. An empty reading falls
        // back to the recorded value, else to "". Example: live imei empty, recorded "123" gives
        // "123" and no update.
        boolean needUpdate = false;
        String imei = DeviceUtil.getImei(mContext);
        if (TextUtils.isEmpty(imei)) {
            if (!TextUtils.isEmpty(dInfo.imei)) {
                imei = dInfo.imei;
            } else {
                imei = "";
            }
        } else if (!TextUtils.equals(imei, dInfo.imei)) {
            dInfo.imei = imei;  // sync with the DeviceIdInfo.
            needUpdate = true;
        }
        String mac_addr = DeviceUtil.getMacAddress(mContext);
        if (TextUtils.isEmpty(mac_addr)) {
            if (!TextUtils.isEmpty(dInfo.mac_addr)) {
                mac_addr = dInfo.mac_addr;
            } else {
                mac_addr = "";
            }
        } else if (!TextUtils.equals(mac_addr, dInfo.mac_addr)) {
            dInfo.mac_addr = mac_addr;
            needUpdate = true;
        }
        String androidId = DeviceUtil.getAndroidId(mContext);
        if (TextUtils.isEmpty(androidId)) {
            if (!TextUtils.isEmpty(dInfo.androidId)) {
                androidId = dInfo.androidId;
            } else {
                androidId = "";
            }
        } else if (!TextUtils.equals(androidId, dInfo.androidId)) {
            dInfo.androidId = androidId;
            needUpdate = true;
        }
        String cuid = DeviceUtil.getBaiduCuid(mContext);
        if (TextUtils.isEmpty(cuid)) {
            if (!TextUtils.isEmpty(dInfo.cuid)) {
                cuid = dInfo.cuid;
            } else {
                cuid = "";
            }
        } else if (!TextUtils.equals(cuid, dInfo.cuid)) {
            dInfo.cuid = cuid;
            needUpdate = true;
        }

        // deviceId and deviceId_base are not recomputed here, so the stored ids stay stable when
        // identifiers change; only the raw fields are refreshed.
        String rid = generateRuntimeId(imei, mac_addr, androidId, cuid);
        if (needUpdate) {
            // Any change is written to all three locations, not only to those that were missing.
            storeDeviceInfoAsync(mContext, dInfo, FLAG_SAVE_APP_CACHE
                             | FLAG_SAVE_SYSTEM_SETTING | FLAG_SAVE_EXTERNAL_STORAGE);
        }
        return rid;
    }

    private DeviceIdInfo collectDeviceInfo() {
        DeviceIdInfo dInfo = null;

        // Firstly, try to read deviceId info from the application cache.
        File deviceFile = new File(mContext.getFilesDir(), IDS_FILE_NAME);
        // The app cache is tried first. A file that is missing, cannot be decrypted or lacks
        // required fields leaves dInfo null, and the next source is tried.
        if (deviceFile.exists()) {
            String fileData = FileUtil.getFileContent(mContext, deviceFile);
            String decryptedData = AESUtil.decryptData(fileData);
            dInfo = DeviceIdInfo.createFromJson(decryptedData);
        }

        // Secondly, try to read deviceId info from the system setting.
        if (dInfo == null) {
            // Reaching here means the app-cache copy is missing, so it will be written back.
            // Resulting masks: found in app cache gives 0, found in settings gives 1, found on
            // external storage gives 3, found nowhere gives 7.
            saveMask |= FLAG_SAVE_APP_CACHE;
            String settingKey = mContext.getPackageName() + "." + SYSTEM_SETTING_KEY;
            String settingValue = getSystemSettingValue(settingKey);
            // Only packages other than QIYI_PKG fall back to the common key; that package reads
            // just its own key.
            if (TextUtils.isEmpty(settingValue)
                    && !TextUtils.equals(QIYI_PKG, mContext.getPackageName())) {
                settingValue = getSystemSettingValue(COMMON_SETTING_KEY);
            }
            String decryptedData = AESUtil.decryptData(settingValue);
            // createFromJson returns null for empty or incomplete data, which sends the lookup on
            // to external storage.
            dInfo = DeviceIdInfo.createFromJson(decryptedData);
        }

        // Thirdly, try to get deviceId info from the external storage.
        if (dInfo == null) {
            saveMask |= FLAG_SAVE_SYSTEM_SETTING;
            dInfo = getInfoFromStorage();
        }

        // Finally, generate one in case that above reading attempts are all failed.
        if (dInfo == null) {
            saveMask |= FLAG_SAVE_EXTERNAL_STORAGE;
            dInfo = gatherDeviceInfo();
        } else {
            // A stored record may lack fields, so fixCorruptData fills them. The cloud id is then
            // reloaded from PrefUtil, replacing whatever the stored copy held.
            dInfo = fixCorruptData(dInfo);
            dInfo.cloudId = PrefUtil.getCloudIQID(mContext);
        }
        // Stamping the current package sends later writes to this package's entry in the shared
        // storage file, even when the record came from another package's entry.
        dInfo.pkgName = mContext.getPackageName();
        // Write the info back to every location it was missing from.
        storeDeviceInfoAsync(mContext, dInfo, saveMask);

        if (shouldAutoFetchIqid()) {
            // 120000 ms is two minutes after the first collection.
            fetchIqidDelay(120000);/*fetch Iqid a few minutes later*/
        }
        if (preLoadOaid) {
            preLoadOaid(mContext);
        }

        return dInfo;
    }

    private void preLoadOaid(final Context context) {
        ExecutorService mExecutor = ExecutorUtil.getFixedExecutors();
        // Runs the OAID and GAID lookups on a pooled thread so collection does not wait; their
        // results are dropped here.
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                OaidUtil.getOaid(context);
                GaidUtil.getGaid(context);
            }
        });
    }

    private boolean shouldAutoFetchIqid() {
        // Decided once: after the first call the static field holds a non-null value for the rest
        // of the process.
        if (autoFetchCloudId == null) {
            autoFetchCloudId = FileUtil.isMainProcess(mContext);
        }
        return autoFetchCloudId;
    }

    private void fetchIqidDelay(long delayMillis) {
        Timer timer = new Timer();
        // The Timer runs the fetch once, on its own thread, after delayMillis.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                fetchIqid(mContext);
            }
        }, delayMillis);
    }

    private void storeDeviceInfoAsync(final Context context, final DeviceIdInfo dInfo, final int saveMask) {
        // On the main thread the writes move to the executor, so file and settings I/O stay off
        // that thread. On any other thread they run inline and the caller waits for them.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    storeDeviceInfo(context, dInfo, saveMask);
                }
            });
        } else {
            storeDeviceInfo(context, dInfo, saveMask);
        }
    }

    private void storeDeviceInfo(Context context, final DeviceIdInfo dInfo, int saveMask) {
        // One encrypted payload serves both the app cache and settings. If encryption yields an
        // empty string, nothing is written anywhere, external storage included.
        final String encryptedData = AESUtil.encryptData(dInfo.toJson());
        if ((saveMask & FLAG_SAVE_APP_CACHE) != 0) {
            File file = new File(context.getFilesDir(), IDS_FILE_NAME);
            if (!TextUtils.isEmpty(encryptedData)) {
                FileUtil.writeToFile(context, file, encryptedData);
            }
        }

        if ((saveMask & FLAG_SAVE_SYSTEM_SETTING) != 0) {
            // Writing settings needs the WRITE_SETTINGS grant; without it this location is skipped
            // without notice.
            boolean hasSettingPermission = (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED);

            if (hasSettingPermission && !TextUtils.isEmpty(encryptedData)) {
                try {
                    ContentResolver contentResolver = context.getContentResolver();
                    String settingKey = context.getPackageName() + "." + SYSTEM_SETTING_KEY;

                    Settings.System.putString(contentResolver, settingKey, encryptedData);

                    // If no common deviceId is in the system setting, write it under the common key too.
                    String debots = getSystemSettingValue(COMMON_SETTING_KEY);
                    if (TextUtils.isEmpty(debots)) {
                        Settings.System.putString(contentResolver, COMMON_SETTING_KEY, encryptedData);
                    }
                } catch (Exception e) {
                    // Failures are logged and swallowed so that the external-storage write below
                    // still runs.
                    e.printStackTrace();
                }
            }
        }

        if ((saveMask & FLAG_SAVE_EXTERNAL_STORAGE) != 0) {
            boolean hasPermission = (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            if (hasPermission && !TextUtils.isEmpty(encryptedData)) {
                // External storage gets the whole multi-package list through storeInfoToStorage;
                // the payload above is only checked for being non-empty.
                storeInfoToStorage(dInfo);
            }
        }
    }

    private DeviceIdInfo getInfoFromStorage() {
        DeviceIdInfo dInfo = null;
        // READ_EXTERNAL_STORAGE only exists from API 16, so older versions check
        // WRITE_EXTERNAL_STORAGE instead.
        boolean hasPermission = (ContextCompat.checkSelfPermission(mContext, Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (hasPermission) {
            StorageUtil.StorageItem storageItem = StorageUtil.getUnRemovableStorage(mContext);
            if (storageItem != null) {
                // Reads Downloads/.config/ids.cfg under the non-removable storage root from
                // StorageUtil.
                File idsFile = new File(storageItem.mPath, Environment.DIRECTORY_DOWNLOADS + "/" + IDS_FILE_NAME);
                if (idsFile.exists()) {
                    dInfo = getInfoFromSD(idsFile);
                }
            }
        }

        // Falls back to the primary external storage root when the first path is absent or holds
        // no usable entry.
        if (dInfo == null) {
            boolean hasInnerStorage = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            if (hasPermission && hasInnerStorage) {
                File rootDir = Environment.getExternalStorageDirectory();
                if (rootDir != null && rootDir.isDirectory()) {
                    File idsFile = new File(rootDir, Environment.DIRECTORY_DOWNLOADS + "/" + IDS_FILE_NAME);
                    if (idsFile.exists()) {
                        dInfo = getInfoFromSD(idsFile);
                    }
                }
            }
        }

        return dInfo;
    }

    private DeviceIdInfo getInfoFromSD(File idsFile) {
        // Prefers the entry recorded for this package. Otherwise it takes index 0, which after
        // parseFromFile's ascending sort is the oldest entry.
        DeviceIdInfo info = null;
        String pkgName = mContext.getPackageName();
        List<DeviceIdInfo> dIds = parseFromFile(idsFile);
        if (dIds != null && !dIds.isEmpty()) {
            for (DeviceIdInfo dId : dIds) {
                if (TextUtils.equals(pkgName, dId.pkgName)) {
                    info = dId;
                    break;
                }
            }
            if (info == null) {
                info = dIds.get(0);
            }
        }
        return info;
    }

    private void storeInfoToStorage(DeviceIdInfo dInfo) {
        boolean hasPermission = (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        // Same relative path that getInfoFromStorage reads.
        String realPath = Environment.DIRECTORY_DOWNLOADS + "/" + IDS_FILE_NAME;

        if (hasPermission) {
            StorageUtil.StorageItem item = StorageUtil.getUnRemovableStorage(mContext);
            if (item != null) {
                File idsFile = new File(item.mPath, realPath);
                storeInfoToSD(idsFile, dInfo);
            } else {
                // Unlike reading, writing uses the primary external root only when StorageUtil
                // finds no non-removable storage.
                boolean hasInnerStorage = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
                if (hasInnerStorage) {
                    File rootDir = Environment.getExternalStorageDirectory();
                    if (rootDir != null && rootDir.isDirectory()) {
                        File idsFile = new File(rootDir, realPath);
                        storeInfoToSD(idsFile, dInfo);
                    }
                }
            }
        }
    }

    private void storeInfoToSD(File idsFile, DeviceIdInfo dInfo) {
        // parseFromFile drops invalid entries, so rewriting the file also removes them.
        List<DeviceIdInfo> dIds = parseFromFile(idsFile);
        boolean found = false;
        if (dIds == null) {
            dIds = new ArrayList<>();
        }
        // Every entry whose package matches is merged through update; with no match the record is
        // appended. Repeated writes from one package therefore do not add entries.
        for (DeviceIdInfo dId : dIds) {
            if (TextUtils.equals(dId.pkgName, dInfo.pkgName)) {
                found = true;
                dId.update(dInfo);
            }
        }
        if (!found) {
            dIds.add(dInfo);
        }
        JSONArray array = new JSONArray();
        for (DeviceIdInfo dId : dIds) {
            JSONObject obj = new JSONObject();
            try {
                // The outer pkgName repeats the inner one so that parseFromFile can check the two
                // against each other.
                obj.put("pkgName", dId.pkgName);
                obj.put("deviceInfo", dId.toJson());
                array.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The whole array is re-encrypted and replaces the file's contents.
        String encrytedData = AESUtil.encryptData(array.toString());
        if (!TextUtils.isEmpty(encrytedData)) {
            FileUtil.writeToFile(mContext, idsFile, encrytedData);
        }
    }

    private List<DeviceIdInfo> parseFromFile(File file) {
        // Always returns a list, possibly empty. Unreadable, undecryptable or malformed data gives
        // no entries, and a JSONException midway keeps the entries parsed before it.
        List<DeviceIdInfo> result = new ArrayList<>();
        String fileData = FileUtil.getFileContent(mContext, file);
        String decrytedData = AESUtil.decryptData(fileData);
        if (!TextUtils.isEmpty(decrytedData)) {
            try {
                JSONArray array = new JSONArray(decrytedData);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    String pkgName = obj.optString("pkgName");
                    String devStr = obj.optString("deviceInfo");
                    DeviceIdInfo info = DeviceIdInfo.createFromJson(devStr);

                    // An entry is kept only when its outer package matches the inner record's and
                    // the required ids are present.
                    if (info != null && TextUtils.equals(pkgName, info.pkgName) && info.isValidated()) {
                        result.add(info);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (result.size() > 0) {
                // Sorts ascending by timeStamp through compareTo.
                Collections.sort(result);
            }
        }
        return result;
    }

    private DeviceIdInfo fixCorruptData(DeviceIdInfo dInfo) {
        // Fills only empty fields; deviceId, deviceId_base and pkgName stay as read. Imei and MAC
        // are read only when ParamUtil.hasLicensed() is true; otherwise they become "".
        if (TextUtils.isEmpty(dInfo.imei)) {
            dInfo.imei = ParamUtil.hasLicensed() ? DeviceUtil.getImei(mContext) : "";
        }
        if (TextUtils.isEmpty(dInfo.mac_addr)) {
            dInfo.mac_addr = ParamUtil.hasLicensed() ? DeviceUtil.getMacAddress(mContext) : "";
        }
        if (TextUtils.isEmpty(dInfo.androidId)) {
            dInfo.androidId = DeviceUtil.getAndroidId(mContext);
        }
        if (TextUtils.isEmpty(dInfo.serial)) {
            dInfo.serial = DeviceUtil.getBuildSerial(mContext);
        }
        if (TextUtils.isEmpty(dInfo.cuid)) {
            dInfo.cuid = DeviceUtil.getBaiduCuid(mContext);
        }
        // Also covers records stored without a timestamp key, since optLong then returns 0.
        if (dInfo.timeStamp <= 0) {
            dInfo.timeStamp = System.currentTimeMillis();
        }
        return dInfo;
    }

    private DeviceIdInfo gatherDeviceInfo() {
        DeviceIdInfo dInfo = new DeviceIdInfo();
        // imei and mac are fixed at "", so a new deviceId never includes them. Its flag is 1 with
        // a valid Android id, otherwise 0.
        String imei = "";
        String mac_addr = "";
        String androidId = DeviceUtil.getAndroidId(mContext);
        String serial = DeviceUtil.getBuildSerial(mContext);
        String cuid = DeviceUtil.getBaiduCuid(mContext);
        dInfo.imei = imei;
        dInfo.mac_addr = mac_addr;
        dInfo.androidId = androidId;
        dInfo.serial = serial;
        dInfo.cuid = cuid;
        dInfo.deviceId = generateDeviceId(imei, mac_addr, androidId);
        dInfo.deviceId_base = generateDeviceIdBase(imei, mac_addr, androidId);
        dInfo.cloudId = PrefUtil.getCloudIQID(mContext);
        dInfo.timeStamp = System.currentTimeMillis();

        return dInfo;
    }

    /**
     * Identifier record stored in every location; ordering is by timeStamp only.
     */
    private static class DeviceIdInfo implements Comparable<DeviceIdInfo> {

        @Override
        public String toString() {
            return "[imei: " + imei + ", mac_addr: " + mac_addr + ", androidId: " + androidId + ", serial: " + serial + ", cuid: " + cuid + ", deviceId: " + deviceId + ", base64 deviceId: " + deviceId_base + ", cloudId: " + cloudId + ", version: " + version + ", pkgName: " + pkgName + ", timestamp: " + timeStamp + "]";
        }

        private String imei;
        private String mac_addr;
        private String androidId;
        private String serial;
        private String cuid;

        private String deviceId;
        private String deviceId_base;
        private String cloudId;
        /**
         * New records default to 3, but createFromJson sets whatever "ver" held, or 0 when the key
         * is absent.
         */
        private int version = 3;

        private String pkgName;
        private long timeStamp;

        /**
         * Keys must match createFromJson; note that "ver" and "timestamp" differ from the field
         * names.
         */
        public String toJson() {
            JSONObject obj = new JSONObject();

            try {
                obj.put("deviceId", deviceId);
                obj.put("deviceId_base", deviceId_base);
                obj.put("cloudId", cloudId);
                obj.put("imei", imei);
                obj.put("mac_addr", mac_addr);
                obj.put("androidId", androidId);
                obj.put("serial", serial);
                obj.put("cuid", cuid);
                obj.put("ver", version);
                obj.put("pkgName", pkgName);
                obj.put("timestamp", timeStamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return obj.toString();
        }

        /**
         * Merges in a newer record. The four hardware fields keep their old values when the
         * newcomer's are empty; cuid, the ids, version, package and timestamp are overwritten even
         * when empty.
         */
        private DeviceIdInfo update(DeviceIdInfo info) {
            if (!TextUtils.isEmpty(info.imei)) {
                this.imei = info.imei;
            }
            if (!TextUtils.isEmpty(info.mac_addr)) {
                this.mac_addr = info.mac_addr;
            }
            if (!TextUtils.isEmpty(info.androidId)) {
                this.androidId = info.androidId;
            }
            if (!TextUtils.isEmpty(info.serial)) {
                this.serial = info.serial;
            }
            this.cuid = info.cuid;
            this.deviceId = info.deviceId;
            this.deviceId_base = info.deviceId_base;
            this.cloudId = info.cloudId;
            this.version = info.version;
            this.pkgName = info.pkgName;
            this.timeStamp = info.timeStamp;
            return this;
        }

        /**
         * Returns null for empty input, malformed JSON, or a missing pkgName, deviceId or
         * deviceId_base. Other missing keys become "" or 0.
         */
        static DeviceIdInfo createFromJson(String jsonData) {
            DeviceIdInfo info = null;

            if (!TextUtils.isEmpty(jsonData)) {
                try {
                    JSONObject obj = new JSONObject(jsonData);
                    String deviceId = obj.optString("deviceId");
                    String deviceId_base = obj.optString("deviceId_base");
                    String cloudId = obj.optString("cloudId");
                    String imei = obj.optString("imei");
                    String mac_addr = obj.optString("mac_addr");
                    String androidId = obj.optString("androidId");
                    String serial = obj.optString("serial");
                    String cuid = obj.optString("cuid");
                    int version = obj.optInt("ver");
                    String pkgName = obj.optString("pkgName");
                    long timeStamp = obj.optLong("timestamp");
                    if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(deviceId_base)) {
                        info = new DeviceIdInfo();
                        info.deviceId = deviceId;
                        info.deviceId_base = deviceId_base;
                        info.cloudId = cloudId;
                        info.imei = imei;
                        info.mac_addr = mac_addr;
                        info.androidId = androidId;
                        info.serial = serial;
                        info.cuid = cuid;
                        info.version = version;
                        info.pkgName = pkgName;
                        info.timeStamp = timeStamp;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return info;
        }

        public boolean isValidated() {
            // Checks the same three fields that createFromJson requires.
            return !(TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceId_base));
        }

        @Override
        public int compareTo(@NonNull DeviceIdInfo another) {
            // Compares explicitly rather than subtracting, since casting the difference of two
            // long timestamps to int could overflow.
            return timeStamp < another.timeStamp ? -1 : (timeStamp == another.timeStamp ? 0 : 1);
        }
    }

    private static String generateRuntimeId(String imei, String mac, String androidId, String cuid) {
        // Empty parts become "0" and are joined with underscores, then encrypted. Example: imei
        // "", mac "m", androidId "a", cuid "" gives "0_m_a_0".
        String[] ids = new String[] {imei, mac, androidId, cuid};
        for (int i = 0; i < ids.length; i++) {
            if (TextUtils.isEmpty(ids[i])) {
                ids[i] = DEFAULT_VALUE;
            }
        }
        String content = ids[0] + "_" + ids[1] + "_" + ids[2] + "_" + ids[3];
        return AESUtil.encryptData(content);
    }

    private static boolean isIllegal(String info) {
        // Rejects empty values, the "0" placeholder and values longer than 32 characters.
        return TextUtils.isEmpty(info)
                || TextUtils.equals(info, DEFAULT_VALUE)
                || info.length() > MAX_VALIDATE_LEN;
    }

    private static String generateDeviceId(String imei, String mac, String androidId) {
        // Starts with all three presence bits and clears one per illegal identifier. Example: only
        // androidId valid gives flag 1 and hashes "0_0_" plus the Android id.
        int flag = FLAG_HAS_ANDROID_ID | FLAG_HAS_MAC | FLAG_HAS_IMEI;
        if (isIllegal(imei)) {
            imei = DEFAULT_VALUE;
            flag &= ~FLAG_HAS_IMEI;
        }
        if (isIllegal(mac)) {
            mac = DEFAULT_VALUE;
            flag &= ~FLAG_HAS_MAC;
        }
        if (isIllegal(androidId)) {
            androidId = DEFAULT_VALUE;
            flag &= ~FLAG_HAS_ANDROID_ID;
        }

        String content = imei + "_" + mac + "_" + androidId;
        content = MD5Util.toMd5(content);
        String crcBase = generateCrc(content);
        // flag is at most 7, so % 8 leaves it unchanged.
        String hexFlag = MD5Util.toHexString(flag % 8);
        // The suffix is the flag digit, ALG_VERSION, RESERVED_BIT, then the check digit computed
        // over the MD5 result.
        String posfix = hexFlag + ALG_VERSION + RESERVED_BIT + crcBase;
        return content + posfix;
    }

    private static String generateDeviceIdBase(String imei, String mac, String androidId) {
        // Same clean-up as generateDeviceId but with no flag; the joined string is AES-encrypted.
        if (isIllegal(imei)) {
            imei = DEFAULT_VALUE;
        }
        if (isIllegal(mac)) {
            mac = DEFAULT_VALUE;
        }
        if (isIllegal(androidId)) {
            androidId = DEFAULT_VALUE;
        }

        String arg = imei + "_" + mac + "_" + androidId;
        return AESUtil.encryptData(arg);
    }

    // generate base16 crc to dispatch the device id. 0-F
    private static String generateCrc(String content) {
        long sum = 0;
        // Weights 2, 7, 1 repeat along the content, and the sum adds weight times character code.
        // Example: "ab" gives 2×97 + 7×98 = 880; 880 % 16 = 0, so crc = 15. The sum is never
        // negative, so crc stays within 0 to 15.
        int[] weightIndex = new int[]{2, 7, 1};
        int idx = 0;
        for (int i = 0; i < content.length(); i++) {
            char ch = content.charAt(i);
            int mul = weightIndex[idx++];
            if (idx >= weightIndex.length) {
                idx = 0;
            }

            sum += (mul * ch);
        }

        int crc = (int) (15 - (sum % 16));

        return MD5Util.toHexString(crc);
    }

    private String getSystemSettingValue(String key) {
        // Returns null when the key is absent or the lookup throws.
        String ret = null;
        try {
            ret = Settings.System.getString(mContext.getContentResolver(), key);
        } catch (Exception e) {
            // ignored, the setting is treated as absent
        }
        return ret;
    }


    /**
     * What the host may hand in at {@link #init}: a null field keeps the SDK's own.
     */
    public static class Config {
        public NetworkFetcher networkFetcher;
        public ISharedPreference preference;
        public IParamProvider paramProvider;
        public ILicenseProvider licenseProvider;
        /**
         * Null leaves the choice to shouldAutoFetchIqid's main-process check.
         */
        public Boolean fetchIqidAuto;
    }
}
