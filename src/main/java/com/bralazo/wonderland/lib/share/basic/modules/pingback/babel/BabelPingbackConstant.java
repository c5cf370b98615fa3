/*
 * Static helpers that gather device, user and app values for babel pingback params, drawing on
 * CommonDataProvider, UserManager, PluginShareDataProvider, QyContext and android.os.Build. The
 * Android id and IMEI are tied to user consent: they are returned only after PrivacyUtils reports
 * the privacy terms agreed, and are empty strings otherwise. getTerminalInfo combines several
 * helpers into one JSON-shaped string that describes the hardware. fetchDeviceFingerprint reads a
 * stored fingerprint and starts an asynchronous fetch when none is stored. Most helpers are thin
 * one-call lookups with no caching of their own.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback.babel;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.framework.core.utils.PrivacyUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.config.BootUpConfigManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.datamanager.appstart.AppStartStore;
import com.bralazo.wonderland.lib.share.basic.datamanager.playset.PlaySetDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.fragment.ModeManager;
import com.bralazo.wonderland.lib.share.platform.plugin.PluginShareDataProvider;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.baselib.utils.screen.ScreenUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.velreren.context.QyContext;

import tv.ixrerix.ptqy.security.fingerprint.FingerPrintManager;
import tv.ixrerix.ptqy.security.fingerprint.callback.FingerPrintCallBack;

/**
 * @description babel common params
 */
public class BabelPingbackConstant {

    /**
     * Maps a filter key of the form "filtertag_<kind>#<value>" to the tag name reported for it;
     * getFilterTag is its only reader.
     */
    private static final Map<String, String> FILTER_TAGS = new HashMap<String, String>() {{
        put("filtertag_sort#11", "qygkids_screen_hotplay"); //热播
        put("filtertag_sort#4", "qygkids_screen_newonline"); //新上线
        put("filtertag_type#儿歌", "qygkids_screen_kidssong");
        put("filtertag_type#动画", "qygkids_screen_cartoon");
        put("filtertag_type#学英语", "qygkids_screen_english");
        put("filtertag_type#玩具", "qygkids_screen_playtoy");
        put("filtertag_type#识字", "qygkids_screen_learnread");
    }};

    /**
     * Integer division truncates toward zero: 1073741824 bytes gives 1024, and 1572864 bytes gives
     * 1.
     */
    private static long toMegabytes(long bytes) {
        return bytes / 1024 / 1024;
    }

    /**
     * Returns an empty string and logs a warning until privacy is agreed, so callers must accept
     * an empty id.
     */
    public static String getAndroidId() {
        if (PrivacyUtils.getInstance().isPrivacyAgreed()) {
            return QyContext.getAndroidId(AppContextHolder.getInstance().getContext());
        }
        LogUtils.w("BabelPingbackConstant", "getAndroidId privacy not agreed");
        return "";
    }

    /**
     * There are three outcomes: "Ns" when auto boot-up is not supported; otherwise the first
     * literal when the stored white-understand setting equals "1", and "False" for any other
     * value.
     */
    public static String getWhiteUnderstandStatus(){
        if (BootUpConfigManager.getInstance().isAutoBootUpSupported()){
            return StringUtils2.equals("1", PlaySetDataManager.getInstance().getWhiteUnderstand())?
                    "Truw" : "False";
        }else{
            return "Ns";
        }
    }

    public static String getClientVersion() {
        return QyContext.getClientVersion(AppContextHolder.getInstance().getContext());
    }

    /**
     * Returns whatever is stored now. When that is empty, the fingerprint is requested
     * asynchronously and this call still returns the empty value. Only the success callback writes
     * the fetched fingerprint to AppStartStore, so a failure or a thrown exception leaves it unset
     * and is only logged.
     */
    public static String fetchDeviceFingerprint(Context context) {
        String fp = AppStartStore.getDeviceFingerprint();
        if (StringUtils2.isEmpty(fp)) {
            try {
                FingerPrintManager.getInstance().getFingerPrint(context, new FingerPrintCallBack() {
                    @Override
                    public void onFailed(String error) {
                        LogUtils.i("BabelPingbackConstant", "BabelPingbackConstant error:" + error);
                    }

                    @Override
                    public void onSuccess(String fp) {
                        LogUtils.i("BabelPingbackConstant", "BabelPingbackConstant fp:" + fp);
                        AppStartStore.setDeviceFingerprint(fp);
                    }
                });
            } catch (Exception e) {
                LogUtils.e("BabelPingbackConstant", "getDfp Error:" + e.getMessage());
            }

        }
        return fp;
    }


    /** The user type sent with the pingbacks. */
    public static String getUserType() {
        return UserManager.getInstance().getUserType();
    }

    /** "1" when the host started the app on its own (auto start), else "0". */
    public static String getAutoStart() {
        return PluginShareDataProvider.getInstance().isAutoStart() ? "1" : "0";
    }

    /**
     * Unknown keys give an empty string rather than null: "filtertag_sort#11" maps to
     * "qygkids_screen_hotplay", while "filtertag_sort#5" maps to "".
     */
    public static String getFilterTag(String value) {
        return FILTER_TAGS.containsKey(value) ? FILTER_TAGS.get(value) : "";
    }

    public static String getJoinedVipIds() {
        return UserManager.getInstance().getVipIdsJoined();
    }

    /**
     * Uses the same privacy gate as getAndroidId: an empty string with a warning until privacy is
     * agreed.
     */
    public static String getImei() {
        if (PrivacyUtils.getInstance().isPrivacyAgreed()) {
            return QyContext.getIMEI(AppContextHolder.getInstance().getContext());
        }
        LogUtils.w("BabelPingbackConstant", "getIMEI privacy not agreed");
        return "";
    }



    public static String getUuid() {
        return CommonDataProvider.getInstance().getUuid();
    }

    /**
     * Returns "1" only when ModeManager reports mode 1; every other mode gives "0".
     * BabelPingbackParams sends this value as the language param.
     */
    public static String getModeFlag() {
        return ModeManager.getInstance().getMode() == 1 ? "1" : "0";
    }

    public static String getMac() {
        return DeviceUtils.getMacAddress();
    }


    /**
     * Counts entries under /sys/devices/system/cpu/ whose whole name is "cpu" plus one digit, so
     * cpu0 to cpu7 count as eight while cpufreq or cpuidle do not. Any exception, including a null
     * listing from listFiles, yields 1.
     */
    private static int getCpuCoreCount() {
        try {
            class CpuFilter implements FileFilter {
                CpuFilter() {
                }

                @Override
                public boolean accept(File pathname) {
                    return Pattern.matches("cpu[0-9]", pathname.getName());
                }
            }
            return new File("/sys/devices/system/cpu/").listFiles(new CpuFilter()).length;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * 手机网络类型
     *  CDMA: 使用CDMA网络.;
     *  GSM: 使用GSM网络.;
     *  SIP: 使用SIP网络.;
     *  NONE: 其他情况.
     * @param context context
     * @return phone type
     */
    private static String getPhoneType(Context context) {
        try {
            // "phone" is the telephony service name; a missing manager, any other phone type, or
            // an exception all give "NONE".
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager == null) {
                return "NONE";
            }
            int type = telephonyManager.getPhoneType();
            if (type == TelephonyManager.PHONE_TYPE_SIP) {
                return "SIP";
            }
            if (type == TelephonyManager.PHONE_TYPE_GSM) {
                return "GSM";
            }
            if (type == TelephonyManager.PHONE_TYPE_CDMA) {
                return "CDMA";
            }
        } catch (Exception e) {
            //no ops
        }
        return "NONE";
    }


    public static String getQiyiId()
    {
        return QyContext.getQiyiId(AppContextHolder.getInstance().getContext());
    }

    public static String getQiyiIdV2()
    {
        return QyContext.getQiyiIdV2(AppContextHolder.getInstance().getContext());
    }

    public static String getSid()
    {
        return QyContext.getSid(AppContextHolder.getInstance().getContext());
    }

    public  static  String  getTerminalInfo(Context context){
        // Builds the terminal description by string concatenation in a fixed key order; any
        // exception from the lookups returns an empty string instead of partial JSON.
        try {
            // store_capa and store_capa2 carry the same total storage value after toMegabytes,
            // computed by two separate calls, and gaid is always sent empty.
            String  terminal = "{\"ua\":\""+CommonDataProvider.getInstance().getModel()
                    +"\",\"bran\":\""+ StringUtils2.concat(Build.BRAND, "")
                    +"\",\"zs\":\""+getPhoneType(context)
                    +"\",\"core_num\":\""+getCpuCoreCount()
                    +"\",\"cpu_freq\":\""+org.velreren.context.utils.CpuInfoUtil.getMaxCpuFreq()/1024
                    +"\",\"cpu_bran\":\""+StringUtils2.concat(Build.HARDWARE, "")
                    +"\",\"screen_reso\":\""+ QyContext.getResolution(null)
                    +"\",\"screen_size\":\""+ ScreenUtils.getScreenInches(context)
                    +"\",\"ram_capa\":\""+ DeviceUtil.getTotalMemory(context)
                    +"\",\"store_capa\":\""+toMegabytes(DeviceUtils.getTotalStorage())
                    +"\",\"store_capa2\":\""+toMegabytes(DeviceUtils.getTotalStorage())
                    +"\",\"os_version\":\""+Build.VERSION.SDK_INT
                    +"\",\"mac\":\""+BabelPingbackConstant.getMac()
                    +"\",\"uuid\":\""+BabelPingbackConstant.getUuid()
                    +"\",\"gaid\":\"\"}";
            LogUtils.d("BabelPingbackConstant","terminal:",terminal);
            return terminal;
        }catch (Exception e){
            return "";
        }

    }



    public static String getDeviceTag()
    {
        return CommonDataProvider.getInstance().getDeviceTag();
    }

    /**
     * Both version tag helpers return the same literal; BabelPingbackParams sends the SDK one as
     * p1.
     */
    public static String getSdkVersionTag()
    {
        return "3_31_100";
    }

    public static String getDefaultVersionTag()
    {
        return "3_31_100";
    }

}
