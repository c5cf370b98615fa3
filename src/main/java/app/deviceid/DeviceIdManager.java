/*
 * Produces one stable device identifier per app and keeps it in up to three places: app-private
 * files, system settings, and a shared list on external storage. The first call to any public
 * getter builds a singleton that searches those places in that order, and creates a new record
 * only when all three miss. Each miss sets a bit in mSaveFlags, so the found or created record is
 * written back only to the places that lacked it, subject to permissions, and on a worker thread
 * when called from the main thread. Records are JSON strings passed through Codec before storage;
 * the external file holds a JSON array of such records keyed by package name.
 */
package app.deviceid;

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

import app.deviceid.codec.Codec;
import app.deviceid.codec.NumberCodec;
import app.deviceid.util.CacheFileIo;
import app.deviceid.util.DeviceInfoProvider;
import app.deviceid.util.StorageUtils;
import app.deviceid.util.StorageUtils.StorageVolume;
import app.deviceid.util.ThreadPools;
import app.deviceid.util.stats.StatsReporter;
import app.deviceid.core.env.CloudIdProvider;
import app.deviceid.core.env.DeviceChecks;

import org.velreren.video.util.oaid.OaidProvider;
import org.velreren.video.v2.net.RequestManager;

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

/**
 * Manager used to obtain device id
 */
public class DeviceIdManager {
    // bits of the flag digit in a device id
    private static final int AND_ID_FLAG = 1;
    /**
     * The three flag bits sum to at most 7, which is why the flags % 8 in buildDeviceId leaves the
     * value unchanged.
     */
    private static final int MAC_FLAG = 1 << 1;
    private static final int IMEI_FLAG = 1 << 2;

    // places the device info still has to be saved to
    private static final int SAVE_TO_FILES = 1;
    /**
     * loadDeviceInfo sets one bit for each storage it searched without a hit, and
     * persistDeviceInfo writes only where a bit is set.
     */
    private static final int SAVE_TO_SETTINGS = 1 << 1;
    private static final int SAVE_TO_EXTERNAL = 1 << 2;

    /**
     * Joins imei, MAC and Android ID with underscores, for example "0_0_abc" when only an Android
     * ID "abc" is usable.
     */
    private static final String DEVICE_ID_FORMAT = "%s_%s_%s";
    private static String V3_SP_KEY_FORMAT = "%s.device.idv3";
    /**
     * Settings key that any package can read; persistDeviceInfo fills it only while it is empty,
     * so the first package to save keeps it and later packages can pick up that record.
     */
    private static final String SHARED_SETTINGS_KEY = "com.velreren.video.device.idv3";
    private final Context mContext;
    private final ExecutorService mExecutor;
    private static boolean sShouldPrefetch = true;
    private static Boolean sEnabledCache;
    /**
     * Process-wide record, set once by getDeviceInfo and then returned to every caller.
     */
    private static DeviceInfo sDeviceInfo;
    private static DeviceIdManager sInstance;
    private int mSaveFlags = 0;

    /**
     * One saved identity record; compareTo looks only at timestamp, so sorting a list puts the
     * oldest record first.
     */
    private static class DeviceInfo implements Comparable<DeviceInfo> {
        private int version = 3;
        private String deviceId;
        private String deviceIdBase64;
        private String imei;
        private String macAddr;
        private String androidId;
        private String serial;
        private String cuid;
        private String pkgName;
        private String cloudId;
        private long timestamp;

        /**
         * Returns null for empty input, malformed JSON, or a record lacking pkgName, deviceId or
         * deviceIdBase64, the same three fields isValid checks. Absent optional keys become empty
         * strings and absent numbers 0.
         */
        static DeviceInfo parse(String deviceInfoJson) {
            if (TextUtils.isEmpty(deviceInfoJson)) {
                return null;
            }
            try {
                JSONObject jsonObject = new JSONObject(deviceInfoJson);
                String deviceId = jsonObject.optString("deviceId");
                String deviceIdBase64 = jsonObject.optString("deviceId_base");
                String cloudId = jsonObject.optString("cloudId");
                String imei = jsonObject.optString("imei");
                String macAddr = jsonObject.optString("mac_addr");
                String androidId = jsonObject.optString("androidId");
                String serial = jsonObject.optString("serial");
                String cuid = jsonObject.optString("cuid");
                int version = jsonObject.optInt("ver");
                String pkgName = jsonObject.optString("pkgName");
                long ts = jsonObject.optLong("timestamp");

                if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(deviceIdBase64)) {
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.deviceId = deviceId;
                    deviceInfo.deviceIdBase64 = deviceIdBase64;
                    deviceInfo.cloudId = cloudId;
                    deviceInfo.imei = imei;
                    deviceInfo.macAddr = macAddr;
                    deviceInfo.androidId = androidId;
                    deviceInfo.serial = serial;
                    deviceInfo.cuid = cuid;
                    deviceInfo.version = version;
                    deviceInfo.pkgName = pkgName;
                    deviceInfo.timestamp = ts;

                    return deviceInfo;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Hardware fields (imei, MAC, Android ID, serial) are replaced only when the other record
         * has a non-empty value, so a known value is never blanked; every other field is copied
         * unconditionally, including the timestamp.
         */
        private DeviceInfo mergeFrom(DeviceInfo another) {
            if (!TextUtils.isEmpty(another.imei)) {
                imei = another.imei;
            }

            if (!TextUtils.isEmpty(another.macAddr)) {
                macAddr = another.macAddr;
            }

            if (!TextUtils.isEmpty(another.androidId)) {
                androidId = another.androidId;
            }

            if (!TextUtils.isEmpty(another.serial)) {
                serial = another.serial;
            }

            cuid = another.cuid;
            deviceId = another.deviceId;
            deviceIdBase64 = another.deviceIdBase64;
            cloudId = another.cloudId;
            version = another.version;
            pkgName = another.pkgName;
            timestamp = another.timestamp;
            return this;
        }

        @Override
        public String toString() {
            return "[imei: " + imei +
                    ", mac_addr: " + macAddr +
                    ", androidId: " + androidId +
                    ", serial: " + serial +
                    ", cuid: " + cuid +
                    ", deviceId: " + deviceId +
                    ", base64 deviceId: " + deviceIdBase64 +
                    ", cloudId: " + cloudId +
                    ", version: " + version +
                    ", pkgName: " + pkgName + ", " +
                    "timestamp: " + timestamp + "]";
        }

        @Override
        public int compareTo(@NonNull DeviceInfo another) {
            // Orders by timestamp alone: records stamped 100 and 200 compare as -1, so the 100
            // record sorts first.
            return timestamp < another.timestamp ? -1 : (timestamp == another.timestamp ? 0 : 1);
        }

        public boolean isValid() {
            return !TextUtils.isEmpty(pkgName)
                    && !TextUtils.isEmpty(deviceId)
                    && !TextUtils.isEmpty(deviceIdBase64);
        }

        /**
         * Key names must stay in step with parse, or records written here will be rejected on the
         * next read.
         */
        public String toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("deviceId", deviceId);
                object.put("deviceId_base", deviceIdBase64);
                object.put("cloudId", cloudId);
                object.put("imei", imei);
                object.put("mac_addr", macAddr);
                object.put("androidId", androidId);
                object.put("serial", serial);
                object.put("cuid", cuid);
                object.put("ver", version);
                object.put("pkgName", pkgName);
                object.put("timestamp", timestamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return object.toString();
        }
    }

    /**
     * Keeps the application context when there is one, so the singleton does not hold on to
     * whatever activity or service was passed in.
     */
    private DeviceIdManager(@NonNull Context context) {
        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        this.mContext = context;
        mExecutor = ThreadPools.getExecutor();
    }

    /**
     * Writes nothing without the write-storage permission; with it, uses the primary volume root
     * if StorageUtils finds one, otherwise the legacy external directory only when it is mounted
     * and is a directory.
     */
    private void writeToStorage(DeviceInfo deviceInfo) {
        boolean hasPermission = ContextCompat.checkSelfPermission(this.mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        // Environment.DIRECTORY_DOWNLOADS is "Download", so this resolves to the same relative
        // path findExternalDevice reads.
        String suffix = Environment.DIRECTORY_DOWNLOADS + "/.config/ids.cfg";
        File configFile;
        StorageVolume storageVolume;

        if (hasPermission && (storageVolume = StorageUtils.getPrimaryVolume(this.mContext)) != null) {
            configFile = new File(storageVolume.root, suffix);
            writeDeviceList(configFile, deviceInfo);
        } else if (hasPermission) {
            if ("mounted".equals(Environment.getExternalStorageState())) {
                configFile = Environment.getExternalStorageDirectory();
                if ((configFile != null) && configFile.isDirectory()) {
                    configFile = new File(configFile, suffix);
                    writeDeviceList(configFile, deviceInfo);
                }
            }
        }

    }

    /**
     * Flags accumulate as each source misses: a hit in settings leaves SAVE_TO_FILES set, so the
     * record is copied back into app files; a miss everywhere sets all three bits.
     */
    private DeviceInfo loadDeviceInfo() {
        DeviceInfo deviceInfo = null;
        File file = new File(this.mContext.getFilesDir(), ".config/ids.cfg");
        String configContent;
        if (file.exists()) {
            deviceInfo = DeviceInfo.parse(Codec.decode(CacheFileIo.readFile(this.mContext, file)));
        }

        if (deviceInfo == null) {
            this.mSaveFlags |= SAVE_TO_FILES;

            configContent = getSystemSetting(String.format(V3_SP_KEY_FORMAT, new Object[]{this.mContext.getPackageName()}));
            // When the per-package setting is empty, the shared key is consulted only if this is
            // not the package that owns that key; otherwise the empty per-package value is decoded
            // as is.
            deviceInfo = DeviceInfo.parse(Codec.decode(TextUtils.isEmpty(configContent) ? !TextUtils.equals("com.velreren.video", this.mContext.getPackageName()) ? getSystemSetting(SHARED_SETTINGS_KEY) : configContent : configContent));
        }

        if (deviceInfo == null) {
            this.mSaveFlags |= SAVE_TO_SETTINGS;
            deviceInfo = findExternalDevice();
        }

        if (deviceInfo == null) {
            this.mSaveFlags |= SAVE_TO_EXTERNAL;
            deviceInfo = createDeviceInfo();
        } else {
            // A recovered record is topped up with any fields it lacks and its cloudId is always
            // refreshed, but its deviceId is kept as loaded.
            fillMissingFields(deviceInfo);
            deviceInfo.cloudId = CloudIdProvider.getCloudId(mContext);
        }

        // Stamped with the current package whichever source supplied the record, so
        // writeDeviceList files it under this package.
        deviceInfo.pkgName = this.mContext.getPackageName();
        persistOnThread(this.mContext, deviceInfo, this.mSaveFlags);
        if (isEnabled()) {
            // 10 * 12000 ms is a 120 000 ms, two-minute delay before the one-time update request.
            scheduleRefresh(10 * 12000L);
        }

        if (sShouldPrefetch) {
            prefetchOaidAndStats(this.mContext);
        }

        return deviceInfo;
    }

    public static void triggerUpdate(Context context) {
        RequestManager.getInstance().requestUpdate(context);
    }

    /**
     * Each call creates its own Timer and fires once after delayMillis.
     */
    private void scheduleRefresh(long delayMillis) {
        new Timer().schedule(new TimerTask() {
            public void run() {
                triggerUpdate(mContext);
            }
        }, delayMillis);
    }

    /**
     * imei and MAC are only read when DeviceChecks permits and otherwise set to "", which
     * buildDeviceId treats as absent. An existing positive timestamp is kept, so a record keeps
     * its original creation time.
     */
    private DeviceInfo fillMissingFields(DeviceInfo deviceInfo) {
        if (TextUtils.isEmpty(deviceInfo.imei)) {
            deviceInfo.imei = DeviceChecks.canReadHardwareIds() ? DeviceInfoProvider.getImei(this.mContext) : "";
        }

        if (TextUtils.isEmpty(deviceInfo.macAddr)) {
            deviceInfo.macAddr = DeviceChecks.canReadHardwareIds() ? DeviceInfoProvider.getMacAddress(this.mContext) : "";
        }

        if (TextUtils.isEmpty(deviceInfo.androidId)) {
            deviceInfo.androidId = DeviceInfoProvider.getAndroidId(this.mContext);
        }

        if (TextUtils.isEmpty(deviceInfo.serial)) {
            deviceInfo.serial = DeviceInfoProvider.getSerial(this.mContext);
        }

        if (TextUtils.isEmpty(deviceInfo.cuid)) {
            deviceInfo.cuid = DeviceInfoProvider.getCuid(this.mContext);
        }

        if (deviceInfo.timestamp <= 0L) {
            deviceInfo.timestamp = System.currentTimeMillis();
        }

        return deviceInfo;
    }

    /**
     * imei and MAC are deliberately left empty, so the id depends on the Android ID alone: flags
     * come out as 1 with a usable Android ID and 0 without one.
     */
    private DeviceInfo createDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        String androidId = DeviceInfoProvider.getAndroidId(this.mContext);
        String serial = DeviceInfoProvider.getSerial(this.mContext);
        String cuid = DeviceInfoProvider.getCuid(this.mContext);

        deviceInfo.imei = "";
        deviceInfo.macAddr = "";
        deviceInfo.androidId = androidId;
        deviceInfo.serial = serial;
        deviceInfo.cuid = cuid;
        deviceInfo.deviceId = buildDeviceId("", "", androidId);
        deviceInfo.deviceIdBase64 = buildBase64Id("", "", androidId);
        deviceInfo.cloudId = CloudIdProvider.getCloudId(this.mContext);
        deviceInfo.timestamp = System.currentTimeMillis();

        return deviceInfo;
    }

    /**
     * Weights the characters by the repeating pattern 2, 7, 1 and maps the sum to 0..15. For "AB":
     * 65*2 + 66*7 = 592, 592 % 16 = 0, giving 15.
     */
    private static String computeCheckDigit(String value) {
        int[] paddings = new int[]{2, 7, 1};
        long sum = 0L;
        int paddingIdx = 0;

        for (int i = 0; i < value.length(); ++i) {
            char c = value.charAt(i);
            int curPadding = paddings[paddingIdx];
            ++paddingIdx;
            if (paddingIdx >= 3) {
                paddingIdx = 0;
            }

            sum += (long) (curPadding * c);
        }

        return NumberCodec.formatDigit(15 - (int) (sum % 16L));
    }

    /**
     * Starts from all usable bits and clears one for each invalid input, replacing it with "0"
     * before digesting. Example: empty imei and MAC with a valid Android ID give flags 1 and
     * content "0_0_<androidId>".
     */
    private static String buildDeviceId(String imei, String macAddr, String androidId) {
        int flags;

        if (isInvalidId(imei)) {
            flags = MAC_FLAG | AND_ID_FLAG;
            imei = "0";
        } else {
            flags = IMEI_FLAG | MAC_FLAG | AND_ID_FLAG;
        }

        if (isInvalidId(macAddr)) {
            flags = flags & ~MAC_FLAG;
            macAddr = "0";
        }

        if (isInvalidId(androidId)) {
            flags = flags & ~AND_ID_FLAG;
            androidId = "0";
        }

        String base64Content = NumberCodec.digest(String.format(DEVICE_ID_FORMAT, new Object[]{imei, macAddr, androidId}));
        String checkSum = computeCheckDigit(base64Content);
        // The id is the digest followed by the flag digit, the fixed "10" and a check digit
        // computed over the digest.
        String flag = NumberCodec.formatDigit(flags % 8) + "10" + checkSum;
        return base64Content + flag;
    }

    /**
     * Uses the same "0" substitution as buildDeviceId but encodes the joined text with Codec
     * instead of digesting it.
     */
    private static String buildBase64Id(String imei, String macAddr, String androidId) {
        imei = isInvalidId(imei) ? "0" : imei;
        macAddr = isInvalidId(macAddr) ? "0" : macAddr;
        androidId = isInvalidId(androidId) ? "0" : androidId;
        String content = String.format(DEVICE_ID_FORMAT, new Object[]{imei, macAddr, androidId});
        return Codec.encode(content);
    }

    /**
     * The first call in a process loads or creates the record synchronously, including file and
     * settings reads, before returning.
     */
    public static String getDeviceId(Context context) {
        DeviceInfo deviceInfo = getDeviceInfo(context);
        return deviceInfo.deviceId;
    }

    /**
     * Fills cloudId lazily on the shared record, so a later successful lookup is cached for every
     * caller.
     */
    public static String getCloudId(Context mContext){
        DeviceInfo deviceInfo = getDeviceInfo(mContext);
        if(TextUtils.isEmpty(deviceInfo.cloudId))
            deviceInfo.cloudId = CloudIdProvider.getCloudId(mContext);
        return deviceInfo.cloudId;
    }

    /**
     * Prefers the entry saved by this package; failing that returns the first of the
     * timestamp-sorted list, that is the oldest record. Returns null for a missing or empty list.
     */
    private DeviceInfo findMatchingDevice(File file) {
        List<DeviceInfo> deviceInfoList = readDeviceList(file);
        if (deviceInfoList != null && !deviceInfoList.isEmpty()) {
            String packageName = this.mContext.getPackageName();

            for (DeviceInfo info : deviceInfoList) {
                if (TextUtils.equals(packageName, info.pkgName)) {
                    return info;
                }
            }

            return (DeviceInfo) deviceInfoList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Needs read access (write access before API 16). The legacy external directory is tried only
     * when the primary volume gave nothing.
     */
    private DeviceInfo findExternalDevice() {
        String permission = Build.VERSION.SDK_INT >= 16 ?
                Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE;

        boolean hasPermission = ContextCompat.checkSelfPermission(this.mContext, permission) == PackageManager.PERMISSION_GRANTED;
        File configFile;
        StorageVolume storageVolume;
        DeviceInfo deviceInfo = null;
        if (hasPermission && (storageVolume = StorageUtils.getPrimaryVolume(this.mContext)) != null) {
            configFile = new File(storageVolume.root, "Download/.config/ids.cfg");
            if (configFile.exists()) {
                deviceInfo = this.findMatchingDevice(configFile);
            }
        }

        if (deviceInfo == null) {
            boolean mountedState = "mounted".equals(Environment.getExternalStorageState());
            if (hasPermission && mountedState) {
                configFile = Environment.getExternalStorageDirectory();
                if ((configFile != null) && configFile.isDirectory()) {
                    configFile = new File(configFile, "Download/.config/ids.cfg");
                    if (configFile.exists()) {
                        deviceInfo = this.findMatchingDevice(configFile);
                    }
                }
            }
        }

        return deviceInfo;
    }

    public static String getDeviceIdForSdk(Context context) {
        DeviceInfo deviceInfo = getDeviceInfo(context);
        return deviceInfo.deviceId;
    }

    public static String getOaid(Context context) {
        return OaidProvider.getOaid(context);
    }

    /**
     * Double-checked lock so only one thread builds the record; the context of the first caller is
     * the one kept by the singleton.
     */
    private static DeviceInfo getDeviceInfo(Context context) {
        if (sDeviceInfo == null) {
            synchronized (DeviceIdManager.class) {
                if (sDeviceInfo == null) {
                    sInstance = new DeviceIdManager(context);
                    sDeviceInfo = sInstance.loadDeviceInfo();
                }
            }
        }

        return sDeviceInfo;
    }

    /**
     * Any exception from the settings provider yields null, which callers treat like an absent
     * value.
     */
    private String getSystemSetting(String key) {
        try {
            return Settings.System.getString(this.mContext.getContentResolver(), key);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * An id counts as unusable when empty, exactly "0", or longer than 32 characters.
     */
    private static boolean isInvalidId(String id) {
        return TextUtils.isEmpty(id) || TextUtils.equals(id, "0") || id.length() > 32;
    }

    /**
     * Each array element holds an outer pkgName and an inner deviceInfo JSON string; entries are
     * kept only when both package names agree and the inner record is valid. Malformed JSON stops
     * the loop but keeps entries read so far.
     */
    private List<DeviceInfo> readDeviceList(File file) {
        String deviceList = Codec.decode(CacheFileIo.readFile(this.mContext, file));
        List<DeviceInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(deviceList)) {
            return list;
        } else {
            try {
                JSONArray array = new JSONArray(deviceList);

                for (int i = 0; i < array.length(); ++i) {
                    JSONObject object = array.optJSONObject(i);
                    String pkgName = object.optString("pkgName");
                    DeviceInfo device = DeviceInfo.parse(object.optString("deviceInfo"));
                    if (device != null && TextUtils.equals(pkgName, device.pkgName) && device.isValid()) {
                        list.add(device);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (list.size() > 0) {
                // Ascending timestamp order is what makes the fallback in findMatchingDevice pick
                // the oldest record.
                Collections.sort(list);
            }

            return list;
        }
    }

    /**
     * Fire-and-forget warm-up on the shared pool; its results are not used here.
     */
    private void prefetchOaidAndStats(final Context context) {
        ThreadPools.getExecutor().submit(new Runnable() {
            public void run() {
                DeviceIdManager.getOaid(context);
                StatsReporter.preload(context);
            }
        });
    }

    /**
     * Read once per process from CacheFileIo and reused afterwards.
     */
    private boolean isEnabled() {
        if (sEnabledCache == null) {
            sEnabledCache = CacheFileIo.isUpdateEnabled(this.mContext);
        }
        return sEnabledCache;
    }

    /**
     * content is encoded once and shared by the file and settings writes; external storage goes
     * through writeToStorage, which re-encodes the whole merged list.
     */
    private void persistDeviceInfo(Context context, DeviceInfo deviceInfo, int saveFlags) {
        String content = Codec.encode(deviceInfo.toJson());

        if ((saveFlags & SAVE_TO_FILES) != 0) {
            File configFile = new File(context.getFilesDir(), ".config/ids.cfg");
            if (!TextUtils.isEmpty(content)) {
                CacheFileIo.writeFile(context, configFile, content);
            }
        }

        if ((saveFlags & SAVE_TO_SETTINGS) != 0) {
            boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS)
                    == PackageManager.PERMISSION_GRANTED;
            if (hasPermission && !TextUtils.isEmpty(content)) {
                try {
                    ContentResolver resolver = context.getContentResolver();
                    String key = String.format(V3_SP_KEY_FORMAT, new Object[]{context.getPackageName()});
                    Settings.System.putString(resolver, key, content);
                    // The shared key is written only when currently empty, so it is never
                    // overwritten by a later package.
                    if (TextUtils.isEmpty(getSystemSetting(SHARED_SETTINGS_KEY))) {
                        Settings.System.putString(resolver, SHARED_SETTINGS_KEY, content);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        if ((saveFlags & SAVE_TO_EXTERNAL) != 0) {
            boolean hasPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            if (hasPermission && !TextUtils.isEmpty(content)) {
                writeToStorage(deviceInfo);
            }
        }
    }

    /**
     * Storage and settings writes are moved off the main thread; on any other thread they run
     * inline before loadDeviceInfo returns.
     */
    private void persistOnThread(final Context context, final DeviceInfo deviceInfo, final int saveFlags) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    persistDeviceInfo(context, deviceInfo, saveFlags);
                }
            });
        } else {
            persistDeviceInfo(context, deviceInfo, saveFlags);
        }
    }

    /**
     * Read-modify-write of the shared list: every entry with this package name is merged in place,
     * and the record is appended only if none matched, so other packages' entries are preserved.
     */
    private void writeDeviceList(File cfgFile, DeviceInfo deviceInfo) {
        List<DeviceInfo> deviceInfoList = this.readDeviceList(cfgFile);
        if (deviceInfoList == null) {
            deviceInfoList = new ArrayList<>();
        }

        boolean hasMerged = false;
        for (DeviceInfo info : deviceInfoList) {
            if (TextUtils.equals(info.pkgName, deviceInfo.pkgName)) {
                hasMerged = true;
                info.mergeFrom(deviceInfo);
            }
        }

        if (!hasMerged) {
            deviceInfoList.add(deviceInfo);
        }

        JSONArray array = new JSONArray();

        for (DeviceInfo info : deviceInfoList) {
            JSONObject object = new JSONObject();
            try {
                object.put("pkgName", info.pkgName);
                object.put("deviceInfo", info.toJson());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String json = Codec.encode(array.toString());
        if (!TextUtils.isEmpty(json)) {
            CacheFileIo.writeFile(this.mContext, cfgFile, json);
        }
    }

    /**
     * Returns a fixed version string for this identifier logic.
     */
    public static String getVersion() {
        return "2.5.2.1";
    }
}
