/*
 * Gathers device facts for the app: identifiers (IMEI, IMSI, MAC, Android ID, cell ID), build
 * strings, a root check, an EMUI check, memory and heap figures, SIM, navigation bar and battery
 * state. The identifier getters ending in V2 share one lookup ladder: a static in-memory field,
 * then a SharedPreferences entry in BASE_CORE_SP_FILE, then a file read, then the platform API.
 * The API result is written back to preferences and the file, so later calls stop early.
 * getOriginIds joins the three V2 values into one string of hex digits, and the low-specification
 * checks compare SDK level, total RAM in megabytes and the per-app heap class against thresholds
 * stored as "sdk#mem#heap".
 */
package com.velreren.baselib.utils.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.PermissionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * Only static members plus a nested BatteryInfo holder; the cached identifiers live in static
 * fields, so every caller in the process shares them until the process ends.
 */
public class DeviceUtil {

    private static final String TAG = "DeviceUtil";

    public static final String BASE_CORE_SP_FILE = "base_core_file";
    public static final String KEY_IMEI = "imei";
    public static final String KEY_MACADDR = "macaddr";
    public static final String KEY_ANDROIDID = "android_id";

    private static final String SP_IMEI_KEY = "VALUE_IMEI_INFO";
    private static final String SP_MAC_ADDRESS_KEY = "VALUE_MAC_ADDRESS_INFO";

    private final static String IMEIFILE = "imei.txt";
    private final static String MACFILE = "mac.txt";
    private final static String ANDROIDFILE = "android.txt";

    /**
     * Memory tier of the V2 ladders; empty or null means not yet resolved. mIMEI is also read and
     * written by getIMEIFromCache.
     */
    private static String mIMEI;
    private static String mMacAddr;
    private static String mAndroidId;

    // In-memory cache used by getMacAddressFromCache
    private static String mMacAddress = "";

    /**
     * Substituted for any identifier that could not be read, so the V2 getters and getOriginIds
     * always have a non-empty value to cache and encode.
     */
    private final static String DEFAULT_VALUE = "0";

    /**
     * Values handled as if no MAC were present: getMacAddress falls back to network interfaces for
     * them, and the MAC caches reject or replace them.
     */
    public final static List<String> FAILMAC = new ArrayList<>();

    static {
        FAILMAC.add("02:00:00:00:00:00");
        FAILMAC.add(DEFAULT_VALUE);
    }

    /**
     * Thin delegate; reading and permission handling happen in PhoneUtils. getIMEIFromCache calls
     * this only after both of its caches miss.
     */
    @SuppressLint({"MissingPermission", "WrongConstant"})
    public static String getIMEI(@NonNull Context mContext) {
        return PhoneUtils.getIMEI(mContext);
    }

    @SuppressLint("MissingPermission")
    public static String getIMSI(@NonNull Context mContext) {
        return PhoneUtils.getIMSI(mContext);
    }

    /**
     * Returns -1 without ACCESS_FINE_LOCATION, without a telephony service, or when the cell
     * location is neither GSM nor CDMA (a null location fails both instanceof tests); otherwise
     * the GSM cell ID or the CDMA base station ID.
     */
    @SuppressLint({"WrongConstant", "MissingPermission"})
    public static int getMobileCellId(Context mContext) {
        int mobileCellId = -1;
        boolean hasPermission = PermissionUtil.hasSelfPermission(mContext.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasPermission) {
            TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyManager != null) {
                CellLocation mCellLocation = mTelephonyManager.getCellLocation();

                if (mCellLocation instanceof GsmCellLocation) {
                    mobileCellId = ((GsmCellLocation) mCellLocation).getCid();
                } else if (mCellLocation instanceof CdmaCellLocation) {
                    mobileCellId = ((CdmaCellLocation) mCellLocation).getBaseStationId();
                }
            }
        }
        return mobileCellId;
    }

    /**
     * get device name, like google-Nexus_4
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + "-" + Build.MODEL;
    }

    public static String getManufactory() {
        // Unlike getDeviceName this pairs the manufacturer with Build.PRODUCT, not the model;
        // getUserAgentInfo builds on this value.
        return Build.MANUFACTURER + "-" + Build.PRODUCT;
    }

    public static String getOSVersionInfo() {
        return Build.VERSION.RELEASE;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    /**
     * format method:[system][os.version]-[manufactory]([model])
     */
    public static String getUserAgentInfo() {
        // There is no separator between "Android" and the release, so release "9", manufacturer
        // "maker", product "p1" and model "M1" give "Android9-maker-p1(M1)".
        return "Android" + getOSVersionInfo() + "-" + getManufactory() + "(" + getMobileModel() + ")";
    }

    /**
     * Checks for superuser binaries to indicate Jailbreak
     */
    public static boolean isJailBreak() {
        // Only a file named "su" in each directory is looked for; the first one that exists
        // returns true, and neither permissions nor executability are tested.
        String[] jbLocations = new String[]{
                "/system/bin/", "/system/xbin/",
                "/data/local/xbin/", "/data/local/bin/",
                "/system/sd/xbin/"};
        for (String location : jbLocations) {
            if (new File(location + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuaweiEmui() {
        boolean isEMUI = false;
        try {
            // android.os.SystemProperties is not part of the public SDK, so it is reached by
            // reflection; get(String) is static, hence the null receiver in invoke.
            Class<?> mClass = Class.forName("android.os.SystemProperties");
            Method get = mClass.getDeclaredMethod("get", String.class);
            get.setAccessible(true);

            String propertyName = "ro.build.version.emui";
            String mEmuiVersion = (String) get.invoke(null, propertyName);
            // Any non-empty value of the EMUI version property counts as EMUI; the value itself is
            // not parsed.
            if (!TextUtils.isEmpty(mEmuiVersion)) {
                isEMUI = true;
            } else {
                isEMUI = false;
            }
        } catch (NoSuchMethodException e) {
            // Any reflection failure leaves isEMUI false, so a device where the lookup fails is
            // reported as not EMUI.
            ExceptionUtils.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ExceptionUtils.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ExceptionUtils.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ExceptionUtils.printStackTrace(e);
        }
        return isEMUI;
    }

    /**
     * 根据wifi信息获取本地mac
     */
    @SuppressLint({"MissingPermission", "WrongConstant"})
    public static String getMacAddress(@NonNull Context mContext) {
        // Starts empty so that a missing permission, service or WifiInfo leads straight to the
        // interface fallback below.
        String mac = "";
        boolean hasPermission = PermissionUtil.hasSelfPermission(mContext.getApplicationContext(), Manifest.permission.ACCESS_WIFI_STATE);
        if (hasPermission) {
            WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    mac = info.getMacAddress();
                }
            }
        }
        // Empty results and FAILMAC values both trigger the interface lookup, so the Wi-Fi API
        // value is kept only when it is neither.
        if (TextUtils.isEmpty(mac) || FAILMAC.contains(mac)) {
            mac = getMacByConfig();
        }
        // Callers receive "" rather than null in every case.
        if (mac == null) {
            mac = "";
        }
        return mac;
    }

    /**
     * Tries the interface "wlan0" first and "eth0" only if that gives nothing; any IOException
     * (SocketException included) or runtime exception yields "".
     */
    private static String getMacByConfig() {
        String mac;

        try {
            mac = getMacAddrByInterfaceName("wlan0");
            DebugLog.v(TAG, "getMacByConfig:", mac);
            if (TextUtils.isEmpty(mac)) {
                mac = getMacAddrByInterfaceName("eth0");
                DebugLog.v(TAG, "getMacByConfig2:", mac);
            }
        } catch (IOException | RuntimeException e) {
            mac = "";
        }
        return mac;
    }

    /**
     * Scans every interface for an exact, case-sensitive name match and formats its hardware
     * address as upper-case hex pairs joined by colons. A matching interface without a hardware
     * address is skipped, so the scan continues and normally ends with "".
     */
    private static String getMacAddrByInterfaceName(String interfaceName) throws SocketException {
        StringBuilder buf = new StringBuilder();
        Enumeration<NetworkInterface> interfaces = null;
        if (TextUtils.isEmpty(interfaceName)) {
            return "";
        }
        // NetworkInterface.getNetworkInterfaces may throw SocketException, which propagates to
        // getMacByConfig.
        interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            NetworkInterface mNetWorkInterface = interfaces.nextElement();
            String mInterfaceName = mNetWorkInterface.getName();
            if (TextUtils.isEmpty(mInterfaceName)) {
                continue;
            }

            if (mInterfaceName.equals(interfaceName)) {
                byte[] addr = mNetWorkInterface.getHardwareAddress();

                if (addr == null || addr.length == 0) {
                    continue;
                }

                for (byte b : addr) {
                    // Formatter prints a negative byte as its unsigned value, so bytes 0x1A and
                    // 0xFF build "1A:FF:", and the trailing colon is removed below to give
                    // "1A:FF".
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }

                return buf.toString();
            }
        }
        return "";

    }

    public static long getAvailMemorySize() {
        long free = 0;
        long maxRunMem = (Runtime.getRuntime().maxMemory());
        long allocMem = (Runtime.getRuntime().totalMemory());
        // Counts only heap the runtime may still grow into, not free space inside the heap already
        // allocated; with maxMemory at 256 MB and totalMemory at 64 MB the result is 192 MB,
        // expressed in bytes.
        free = maxRunMem - allocMem;
        return free;
    }

    @SuppressLint("WrongConstant")
    public static String getCurrentProcessName(@NonNull Context context) {
        String processName = null;

        // The pid is matched against ActivityManager's running processes first; if the list is
        // missing, has no match or the call throws, /proc/<pid>/cmdline is read instead.
        int pid = android.os.Process.myPid();

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            try {
                if (manager.getRunningAppProcesses() != null) {
                    List<ActivityManager.RunningAppProcessInfo> appList = new ArrayList<ActivityManager.RunningAppProcessInfo>(manager.getRunningAppProcesses());
                    for (ActivityManager.RunningAppProcessInfo process : appList) {
                        if (process != null && process.pid == pid) {
                            return process.processName;
                        }
                    }
                }
            } catch (NullPointerException e) {
                ExceptionUtils.printStackTrace(e);
            } catch (RuntimeException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            // cmdline holds the name followed by NUL-separated arguments; trim strips leading and
            // trailing characters at or below U+0020, which includes NUL. Null is returned when
            // both lookups fail.
            fileReader = new FileReader(String.format("/proc/%d/cmdline", android.os.Process.myPid()));
            reader = new BufferedReader(fileReader);
            processName = reader.readLine().trim();
        } catch (IOException e) {
            ExceptionUtils.printStackTrace(e);
        } finally {
            FileUtils.silentlyCloseCloseable(reader);
            FileUtils.silentlyCloseCloseable(fileReader);
        }
        return processName;
    }

    public static String getOriginIds(Context mContext) {
        // Each V2 getter may stop at any tier of its ladder; the first call in a process may write
        // preferences.
        String imei = getImeiV2(mContext);
        String mac = getMacAddrV2(mContext);
        String androidId = getAndroidIdV2(mContext);
        StringBuilder sb = new StringBuilder();

        if (TextUtils.isEmpty(imei)) {
            imei = DEFAULT_VALUE;
        }
        if (TextUtils.isEmpty(mac)) {
            mac = DEFAULT_VALUE;
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId = DEFAULT_VALUE;
        }

        // The order is IMEI, Android ID, MAC, each passed through getHexString and separated by
        // the digit 2 (the int literal is appended as "2"). For IMEI "0", Android ID "9f1c" and
        // MAC "AA:BB" the result is "029f1c2AAZBB".
        sb.append(getHexString(imei)).append(2).append(getHexString(androidId)).append(2).append(getHexString(mac));
        return sb.toString();
    }

    private static String getAndroidIdV2(Context mContext) {
        // Lookup order is memory, then the KEY_ANDROIDID preference, then ANDROIDFILE, then
        // Settings.Secure; the first non-empty value is kept in mAndroidId.
        if (!TextUtils.isEmpty(mAndroidId)) {
            DebugLog.v(TAG, "getAndroidIdV2 memory:", mAndroidId);
            return mAndroidId;
        } else {
            String spAndroidId = getPhoneId(mContext, KEY_ANDROIDID);
            if (!TextUtils.isEmpty(spAndroidId)) {
                mAndroidId = spAndroidId;
                DebugLog.v(TAG, "getAndroidIdV2 sp:", mAndroidId);
                return mAndroidId;
            } else {
                String sdAndroidId = getStringFromFile(mContext, ANDROIDFILE);
                if (!TextUtils.isEmpty(sdAndroidId)) {
                    mAndroidId = sdAndroidId;
                    DebugLog.v(TAG, "getAndroidIdV2 sd:", mAndroidId);
                    return mAndroidId;

                } else {
                    // An unreadable Android ID is stored as DEFAULT_VALUE, and since "0" is
                    // non-empty the memory and preference tiers answer every later call without
                    // asking the system again.
                    String apiAndroidId = getAndroidId(mContext);
                    if (TextUtils.isEmpty(apiAndroidId)) {
                        apiAndroidId = DEFAULT_VALUE;
                    }
                    mAndroidId = apiAndroidId;
                    savePhoneId(mContext, KEY_ANDROIDID, mAndroidId);
                    saveStringToFile(mContext, mAndroidId, ANDROIDFILE);
                    DebugLog.v(TAG, "getAndroidIdV2 api:", mAndroidId);
                    return mAndroidId;
                }
            }
        }
    }

    public static String getPhoneId(Context mContext, String key) {
        // Reads the BASE_CORE_SP_FILE preferences with "" as the default, which the V2 getters
        // treat as a miss.
        return SharedPreferencesFactory.get(mContext, key, "", BASE_CORE_SP_FILE);
    }

    public static void savePhoneId(Context mContext, String key, String value) {
        SharedPreferencesFactory.set(mContext, key, value, BASE_CORE_SP_FILE);
    }

    private static String getAndroidId(Context mContext) {
        // Settings.Secure.getString can return null; it is mapped to "" so callers need only an
        // emptiness check.
        String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (android_id == null) {
            android_id = "";
        }
        return android_id;
    }

    private static String getMacAddrV2(Context mContext) {
        String apiMacAddr;
        // Same ladder as getAndroidIdV2 with KEY_MACADDR and MACFILE; at the API tier it goes
        // through getMacAddressFromCache, which keeps its own memory field and preference key.
        if (!TextUtils.isEmpty(mMacAddr)) {
            DebugLog.v(TAG, "getMacAddrV2 memory:", mMacAddr);
            return mMacAddr;
        } else {
            String spMacAddr = getPhoneId(mContext, KEY_MACADDR);
            if (!TextUtils.isEmpty(spMacAddr)) {
                mMacAddr = spMacAddr;
                DebugLog.v(TAG, "getMacAddrV2 sp:", mMacAddr);
                return mMacAddr;
            } else {
                String sdMacAddr = getStringFromFile(mContext, MACFILE);
                if (!TextUtils.isEmpty(sdMacAddr)) {
                    mMacAddr = sdMacAddr;
                    DebugLog.v(TAG, "getMacAddrV2 sd:", mMacAddr);
                    return mMacAddr;
                } else {
                    apiMacAddr = getMacAddressFromCache(mContext);
                    DebugLog.v(TAG, "apiMacAddr system api:", apiMacAddr);
                    // Empty or FAILMAC values become DEFAULT_VALUE before caching, so "0" is what
                    // gets persisted when no usable MAC is found.
                    if (TextUtils.isEmpty(apiMacAddr) || FAILMAC.contains(apiMacAddr)) {
                        apiMacAddr = DEFAULT_VALUE;
                        mMacAddr = apiMacAddr;
                    }
                    mMacAddr = apiMacAddr;
                    DebugLog.v(TAG, "getMacAddrV2 api:", mMacAddr);
                    savePhoneId(mContext, KEY_MACADDR, mMacAddr);
                    saveStringToFile(mContext, apiMacAddr, MACFILE);
                    return mMacAddr;
                }
            }
        }
    }

    public static String getMacAddressFromCache(Context context) {
        String address;
        // Separate from the V2 ladder: uses mMacAddress and the SP_MAC_ADDRESS_KEY entry, calling
        // the preferences helper without the BASE_CORE_SP_FILE argument that getPhoneId passes.
        if (!StringUtils.isEmpty(mMacAddress)) {
            address = mMacAddress;
        } else {
            address = SharedPreferencesFactory.get(context, SP_MAC_ADDRESS_KEY, "");
            // A stored FAILMAC value counts as a miss and is replaced by a fresh getMacAddress
            // result.
            if (StringUtils.isEmpty(address) || FAILMAC.contains(address)) {
                address = getMacAddress(context);
                // Only non-empty results are cached; an empty result leaves both caches untouched,
                // so the next call asks the system again.
                if (!StringUtils.isEmpty(address)) {

                    mMacAddress = address;
                    SharedPreferencesFactory.set(context, SP_MAC_ADDRESS_KEY, address);
                }
            } else {
                mMacAddress = address;
            }
        }
        return address;
    }

    private static String getImeiV2(Context mContext) {
        String apiImei;
        // Same ladder with KEY_IMEI and IMEIFILE; the API tier is getIMEIFromCache, which shares
        // mIMEI with this method.
        if (!TextUtils.isEmpty(mIMEI)) {
            DebugLog.v(TAG, "getImeiV2 memory:", mIMEI);
            return mIMEI;
        } else {
            String spImei = getPhoneId(mContext, KEY_IMEI);
            if (!TextUtils.isEmpty(spImei)) {
                mIMEI = spImei;
                DebugLog.v(TAG, "getImeiV2 sp:", mIMEI);
                return mIMEI;
            } else {
                String sdImei = getStringFromFile(mContext, IMEIFILE);
                if (!TextUtils.isEmpty(sdImei)) {
                    mIMEI = sdImei;
                    DebugLog.v(TAG, "getImeiV2 sd:", mIMEI);
                    return mIMEI;
                } else {
                    // When this runs mIMEI is empty, so getIMEIFromCache checks its own
                    // SP_IMEI_KEY entry before calling getIMEI.
                    apiImei = getIMEIFromCache(mContext);
                    if (TextUtils.isEmpty(apiImei)) {
                        apiImei = DEFAULT_VALUE;
                    }
                    mIMEI = apiImei;
                    savePhoneId(mContext, KEY_IMEI, mIMEI);
                    saveStringToFile(mContext, apiImei, IMEIFILE);
                    DebugLog.v(TAG, "getImeiV2 api:", mIMEI);
                    return mIMEI;
                }
            }
        }
    }

    public static String getIMEIFromCache(@NonNull Context context) {
        String imei;
        // A cached DEFAULT_VALUE ("0") written by getImeiV2 is not accepted here; the method goes
        // back to SP_IMEI_KEY and then the telephony API.
        if (!StringUtils.isEmpty(mIMEI) && !DEFAULT_VALUE.equals(mIMEI)) {
            imei = mIMEI;
        } else {
            imei = SharedPreferencesFactory.get(context, SP_IMEI_KEY, "");
            // Any non-empty stored value is taken as is, with no comparison against DEFAULT_VALUE.
            if (!StringUtils.isEmpty(imei)) {
                mIMEI = imei;
            } else {
                imei = getIMEI(context);
                if (!StringUtils.isEmpty(imei)) {
                    mIMEI = imei;
                    SharedPreferencesFactory.set(context, SP_IMEI_KEY, imei);
                }
            }
        }
        return imei;
    }

    private static String getStringFromFile(Context mContext, String file_name_str) {
        // Returns "", so the file tier of each V2 ladder always misses and control passes to the
        // API tier.
        return "";
    }

    /**
     * @param file_name_str :Name of the file
     */
    private static void saveStringToFile(Context mContext, String content, String file_name_str) {
    }

    /**
     * Keeps hex digits and replaces every other character with 'Z'
     */
    private static String getHexString(String str) {

        // Works index by index and keeps the length, so "3a:Bc-Q" gives "3aZBcZZ". str must be
        // non-null; getOriginIds ensures this by substituting DEFAULT_VALUE.
        StringBuffer hexTemp = new StringBuffer();

        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if ((ch >= 0x30 && ch <= 0x39) || //0~9
                    (ch >= 0x41 && ch <= 0x46) || //A~F
                    (ch >= 0x61 && ch <= 0x66)) //a~f
            {
                hexTemp.append(ch);
            } else {
                hexTemp.append('Z');
            }
        }
        return hexTemp.toString();
    }

    public static long getTotalMemory(Context context) {
        int total_memory = 0;
        // From Jelly Bean on, totalMem is in bytes and is divided by 1024 twice to give megabytes,
        // so 4294967296 becomes 4096.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
            if (memoryInfo != null) {
                return (memoryInfo.totalMem / 1024 / 1024);
            }
        }

        String path = "/proc/meminfo";
        FileReader localFileReader = null;
        BufferedReader localBufferedReader = null;

        try {
            localFileReader = new FileReader(path);
            localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            // The /proc/meminfo fallback reads only the first line, expected like "MemTotal:
            // 3878212 kB"; the second whitespace-separated field is in kilobytes and is divided by
            // 1024 to match the megabyte unit above (3878212 gives 3787). On IOException the
            // result stays 0.
            String mRealTotalMemLine = localBufferedReader.readLine();
            String mRealTotalMem = mRealTotalMemLine.split("\\s+")[1];
            total_memory = (int) ((Long.valueOf(mRealTotalMem)) / 1024);
        } catch (IOException e) {
            ExceptionUtils.printStackTrace(e);
        } finally {
            FileUtils.silentlyCloseCloseable(localBufferedReader);
            FileUtils.silentlyCloseCloseable(localFileReader);
        }

        return total_memory;
    }

    /**
     * @return true :mean device has low MemStatus
     */
    public static boolean isLowMemStatus(Context mContext) {
        boolean isLowMemory = false;
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(mContext);
        if (memoryInfo != null) {
            // Uses the system's lowMemory flag from ActivityManager.MemoryInfo rather than a
            // threshold computed here.
            isLowMemory = memoryInfo.lowMemory;
        }
        return isLowMemory;
    }

    @SuppressLint("WrongConstant")
    private static int getHeapSize(Context mContext) {
        int memoryClass = 0;
        ActivityManager am = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE));
        if (am != null) {
            // getMemoryClass is the per-app heap limit in megabytes; 0 is kept if the service is
            // missing.
            memoryClass = am.getMemoryClass();
        }
        return memoryClass;
    }

    private static boolean isLowHeapSize(Context mContext, int datumHeapSize) {
        boolean isLowHeapSize = false;
        // A zero threshold disables this check, and a zero heap reading never counts as low.
        if (datumHeapSize != 0) {
            int heapSize = getHeapSize(mContext);
            if (heapSize != 0 && heapSize <= datumHeapSize) {
                isLowHeapSize = true;
            }
        }
        return isLowHeapSize;
    }

    /**
     * @return true :mean mem is so low
     */
    private static boolean isLowMem(Context mContext, int datumMem) {
        boolean isLowMem = false;
        // The threshold is in megabytes and is compared with getTotalMemory; a zero threshold or a
        // zero reading gives false.
        if (datumMem != 0) {
            long totalMemory = getTotalMemory(mContext);
            if (totalMemory != 0 && totalMemory <= datumMem) {
                isLowMem = true;
            }
        }
        return isLowMem;
    }

    /**
     * @return true :mean SdkVersion <= datumSdk
     */
    private static boolean isLowSdk(int datumSdk) {
        // Zero disables the check; datumSdk 18 flags every device on API 18 or lower.
        return datumSdk != 0 && Build.VERSION.SDK_INT <= datumSdk;
    }

    /**
     * @param datumHeapSize :if set 0,the result must be false.
     * @param datumMem      :if set 0,the result must be false.
     * @param datumSdk      :if set 0,the result must be false.
     * @return at least one of them by reaching the requirement.
     */
    public static boolean isLowSpecificationDevice(Context mContext, int datumSdk, int datumMem, int datumHeapSize) {
        // Short-circuits in the order SDK, RAM, heap, so the memory and ActivityManager lookups
        // run only when the earlier tests are false.
        return isLowSdk(datumSdk) || isLowMem(mContext, datumMem) || isLowHeapSize(mContext, datumHeapSize);
    }

    /**
     * @return true : is low performance device
     */
    public static boolean isLowSpecificationDevice(Context mContext) {
        // Thresholds come from preferences as "sdk#mem#heap", defaulting to "18#0#0", where only
        // the SDK test is active and any device on API 18 or below counts as low spec.
        String condition = SharedPreferencesFactory.get(mContext, LOW_PERF_COND, "18" + "#" + "0" + "#" + "0");
        int sdk_int = 0;
        int totalMem = 0;
        int heapSize = 0;
        boolean result;
        if (condition.contains("#")) {
            String[] conditionStr = condition.split("#");
            // With fewer than three fields every threshold stays 0 and the result is false.
            // Parsing stops at the first bad number, so "18#x#0" keeps sdk 18 and leaves memory
            // and heap at 0.
            if (conditionStr.length >= 3) {
                try {
                    sdk_int = Integer.parseInt(conditionStr[0]);
                    totalMem = Integer.parseInt(conditionStr[1]);
                    heapSize = Integer.parseInt(conditionStr[2]);
                } catch (NumberFormatException e) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
            result = isLowSpecificationDevice(mContext, sdk_int, totalMem, heapSize);
        } else {
            // A stored value without '#' is overwritten with the default, and the default
            // thresholds are evaluated directly.
            SharedPreferencesFactory.set(mContext, LOW_PERF_COND, "18" + "#" + "0" + "#" + "0");
            result = isLowSpecificationDevice(mContext, 18, 0, 0);
        }
        return result;
    }

    /**
     * Preference key read and written by isLowSpecificationDevice(Context).
     */
    public static final String LOW_PERF_COND = "low_perf_cond";

    @SuppressLint("WrongConstant")
    private static ActivityManager.MemoryInfo getMemoryInfo(Context mContext) {
        // If ActivityManager is unavailable the call below throws NullPointerException, a
        // RuntimeException, which is caught; the MemoryInfo is then returned with its default
        // fields.
        ActivityManager am = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (memoryInfo != null) {
            try {
                am.getMemoryInfo(memoryInfo);
            } catch (RuntimeException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        return memoryInfo;
    }

    public static boolean hasSimCard(Context context) {
        boolean hasCard = false;
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only SIM_STATE_READY counts; an absent, locked or otherwise not-ready SIM gives
            // false, as does a null context.
            if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                hasCard = true;
            }
        }
        return hasCard;
    }

    public static boolean hasNavBar(Context context) {

        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Looks up the framework boolean resource by name; an id of 0 means it does not exist, and
        // then the lack of a permanent menu key is taken to mean a navigation bar is present.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            hasNavigationBar = rs.getBoolean(id);
            //判断系统属性兼容替代方案
            String navBarOverride = DeviceUtil.getNavBarOverride();
            // The qemu.hw.mainkeys property overrides the resource: "1" forces false, "0" forces
            // true, and any other value or null keeps the resource value.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } else {
            hasNavigationBar = !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        return hasNavigationBar;
    }


    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        // Below KitKat the property is not read and null is returned; reflection failures are
        // swallowed and also give null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {

            }
        }
        return sNavBarOverride;
    }

    /**
     * Plain holder filled from the battery broadcast extras; each field is 0 when its extra is
     * missing.
     */
    public static class BatteryInfo {
        public int level;
        public int scale;
        public int status;

        @Override
        public String toString() {
            // Compact form, so level 50, scale 100 and status 2 give "l=50,sc=100,st=2".
            return "l=" + level + ",sc=" + scale + ",st=" + status;
        }
    }

    public static BatteryInfo getBatteryInfo(Context context) {
        BatteryInfo batteryInfo = null;
        Intent batteryInfoIntent = null;
        try {
            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns
            // the last such intent without registering anything. A RuntimeException or a null
            // intent makes the method return null, so callers must check for it.
            batteryInfoIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (RuntimeException e) {
            return batteryInfo;
        }
        if (batteryInfoIntent == null) {
            return batteryInfo;
        } else {
            batteryInfo = new BatteryInfo();
            batteryInfo.level = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryInfo.scale = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            batteryInfo.status = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        }
        return batteryInfo;
    }
}
