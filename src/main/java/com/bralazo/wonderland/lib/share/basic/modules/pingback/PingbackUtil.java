/*
 * Static helpers that build and send pingback requests by type code: "20" click, "21" block, "22"
 * page, "11" load result and "3" launcher info. Static state is shared by all callers. One-shot
 * flags make the launcher info and the load result go out at most once per process. A current/from
 * page pair follows page changes. commonParams is merged into the next page, block or click
 * message and then emptied. sendLoadSuccess also clears the initial params of XPingbackEngine.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.module.v2.ModuleManager;
import com.bralazo.wonderland.app.stub.InterfaceExternal.IHostDataProvider;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo.BabyInfoDataManager;
import com.bralazo.wonderland.lib.share.fragment.AgeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.velreren.context.QyContext;

public class PingbackUtil {
    private static boolean launcherInfoSent = false;
    private static String currentPage = "";
    private static String fromPage = "";
    /**
     * loadSucceeded blocks later success and failure reports. loadFailureSent only blocks repeat
     * failures, so one success report can still follow a failure.
     */
    private static boolean loadSucceeded = false;
    private static boolean loadFailureSent = false;

    /**
     * Applied to one page, block or click message and then cleared; the JSON-based senders neither
     * use nor clear it.
     */
    private static HashMap<String, String> commonParams = new HashMap<>();
    
    public enum PAGE_TYPE {
        HOME_PAGE("homepage"),
        DETAIL("detail"),
        PARENT_CENTER("qygkids_pc"),
        PLAY_PAGE("qygkids_player"),
        PLAY_PAGE_EDU("qygkids_player_knowledge"),
        HOME_TAB("qygkids_home"),
        SEARCH("qygkids_search"),
        ABOUT_TV("qygkid_about"),
        OTHER("other");

        private String value;

        PAGE_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * Copies every entry into the builder; does nothing if either the map or the builder is null.
     */
    private static void applyCommonParams(PingbackRequest.Builder builder) {
        if (commonParams == null || builder == null) {
            return;
        }

        for (String key: commonParams.keySet()) {
            builder.param(key, commonParams.get(key));
        }
    }

    private static void clearCommonParams() {
        if (commonParams != null) {
            commonParams.clear();
        }
    }

    /**
     * Each value is cast to String. A non-String value throws ClassCastException, which is caught
     * and printed; entries copied before it stay in the builder and the rest are skipped.
     */
    private static void applyJsonParams(JSONObject params, PingbackRequest.Builder builder) {
        if (params == null) {
            return;
        }

        try {
            for (Map.Entry<String, Object> item : params.entrySet()) {
                builder.param(item.getKey(), (String) item.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void sendLauncherInfo(Context context) {
        String gender = "";
        // Gender codes 1 and 2 are sent as "1" and "2"; any other value is sent as empty.
        if (BabyInfoDataManager.getInstance().getGender() == 1){
            gender = "1";
        }else if (BabyInfoDataManager.getInstance().getGender() == 2) {
            gender = "2";
        }

        String age = "";
        // The age in whole years is computed by AgeUtils from the stored birthday, and is left
        // empty when there is no birthday.
        if (!TextUtils.isEmpty(BabyInfoDataManager.getInstance().getBirthday())) {
            age = String.valueOf(AgeUtils.getAgeYears(BabyInfoDataManager.getInstance().getBirthday()));
        }

        new PingbackRequest.Builder("3")
                .param("launcher", CommonDataProvider.getInstance().getHomePackages(context))
                .param("babyage", age)
                .param("babygender", gender)
                .build().send();
    }

    /**
     * Returns the MD5 of the QyContext id, the current time in milliseconds and a random int,
     * joined as one string. Any exception makes it return "".
     */
    public static String generateSessionId() {
        /**
         * QiyiId、时间戳与随机数拼接后生成的字符串
         **/
        try {
            Random r = new Random();
            int n = r.nextInt();
            return com.velreren.baselib.security.MD5Algorithm.md5(QyContext.getQiyiId() + System.currentTimeMillis() + n);
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * Time elapsed since the APK start time reported by the host data provider. It returns 0 when
     * that module is not registered. With elapsedRealtime 12000 and a start time of 9500, the
     * result is 2500.
     */
    private static long getBootTime() {
        long result = 0;
        IHostDataProvider hostDataProvider = ModuleManager.getModule(
                "ChildHostDataProvider",
                IHostDataProvider.class
        );
        if (hostDataProvider != null) {
            long currentTime = SystemClock.elapsedRealtime();
            long apkStartTime = hostDataProvider.getApkStartTime();
            result = currentTime - apkStartTime;
            LogUtils2.debug("BootTime", "current=" + currentTime + ", start=" + apkStartTime + ", cost=" + result);
        }

        return result;
    }

    public static void sendLoadFailed(String page) {
        if (loadSucceeded || loadFailureSent) {
            return;
        }
        loadFailureSent = true;

        new PingbackRequest.Builder("11")
                .param("issuc", "0")
                .param("td", String.valueOf(getBootTime()))
                .param("page", page)
                .param("ct", "160602_load")
                .build().send();
    }

    /**
     * The first success wins. After it, sendLoadFailed also returns early, and the engine's
     * initial params are reset to null.
     */
    public static void sendLoadSuccess(String page) {
        if (loadSucceeded) {
            return;
        }
        loadSucceeded = true;

        new PingbackRequest.Builder("11")
                .param("issuc", "1")
                .param("td", String.valueOf(getBootTime()))
                .param("page", page)
                .param("ct", "160602_load")
                .build().send();

        XPingbackEngine.getInstance().setInitialParams(null);
    }

    /**
     * The page now shown; the page shown before it becomes the from page.
     */
    public static void setCurrentPage(String page) {
        // page must not be null, because equals is called on it. From "home",
        // setCurrentPage("search") leaves fromPage "home" and currentPage "search"; calling it
        // again with "search" changes nothing.
        if (!page.equals(currentPage)) {
            fromPage = currentPage;
            currentPage = page;
        }
    }

    public static String getFromPage() {
        return fromPage;
    }

    /**
     * 启动类型
     */
    public static void sendLauncherInfoOnce(Context context) {
        // The flag is set before sending, so launcher info goes out at most once per process.
        if(!launcherInfoSent){
            launcherInfoSent = true;
            sendLauncherInfo(context);
        }
    }

    /**
     * 页面埋点
     */
    public static void sendRpageMsg(String rpage) {

        LogUtils2.infoParts("PingbackUtil", "sendRpageMsg: ", rpage);

        PingbackRequest.Builder builder = new PingbackRequest.Builder("22")
                .param("rpage", rpage)
                .param("block", "")
                .param("c1", "")
                .param("r", "");

        applyCommonParams(builder);
        
        builder.build().send();

        // Clearing after the send means common params apply to exactly one message.
        clearCommonParams();
    }

    /**
     * 曝光埋点
     */
    public static void sendBlockMsg(String rpage, String block) {
        LogUtils2.infoParts("PingbackUtil", "sendBlockMsg: ", block);

        PingbackRequest.Builder builder = new PingbackRequest.Builder("21")
                .param("rpage", rpage)
                .param("block", block)
                .param("c1", "")
                .param("r", "");

        applyCommonParams(builder);

        builder.build().send();

        clearCommonParams();
    }

    /**
     * 点击埋点
     */
    public static void sendClickMsg(String rpage, String block, String rseat) {
        LogUtils2.infoParts("PingbackUtil", "sendClickMsg: ", rseat);

        PingbackRequest.Builder builder = new PingbackRequest.Builder("20")
                .param("rpage", rpage)
                .param("block", block)
                .param("rseat", rseat)
                .param("c1", "")
                .param("r", "");

        applyCommonParams(builder);

        builder.build().send();

        clearCommonParams();
    }

    public static void sendCommonBlockMsg(JSONObject params) {
        LogUtils2.infoParts("PingbackUtil", "sendCommonBlockMsg: ", params);

        // Block type built only from the JSON entries; commonParams is not applied.
        PingbackRequest.Builder builder = new PingbackRequest.Builder("21");
        applyJsonParams(params, builder);
        builder.build().send();
    }

    public static void sendCommonRseatMsg(JSONObject params) {

        // Click type built only from the JSON entries, like sendCommonBlockMsg.
        PingbackRequest.Builder builder = new PingbackRequest.Builder("20");
        applyJsonParams(params, builder);
        builder.build().send();

        LogUtils2.infoParts("PingbackUtil", "sendCommonRseatMsg: ", params);
    }
}
