/*
 * Static helpers that build and send pingbacks: page views, block views, clicks, startup and
 * exit-duration records, and QoS business errors. The shared commonParams map is written by
 * setCommonParams, read by getCommonParam, and attached only to page views through
 * applyCommonParams. sendStartPingback sends the startup record first and then flushes any exit
 * time left in AppStartStore through sendPendingDuration. Block and click senders drop the event
 * silently when a required field is empty, and each sender logs the built pingback afterwards.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback.babel;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.appstart.AppStartStore;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.contract.BasePingbackModel;
import org.velreren.android.pingback.contract.QosPingbackModel;
import org.velreren.android.pingback.contract.act.BlockViewActPingbackModel;
import org.velreren.android.pingback.contract.act.ClickActPingbackModel;
import org.velreren.android.pingback.contract.act.PageViewActPingbackModel;
import org.velreren.android.pingback.startup.StartupExitPingback;

public class BabelPingback {

    private static String keyS2 = "s2";
    private static String keyS3 = "s3";
    private static String keyS4 = "s4";
    /**
     * Empty until setCommonParams runs; after a call it holds exactly the three keys s2, s3 and
     * s4, each with a non-empty value.
     */
    private static Map<String, String> commonParams = new HashMap<>(4);

    /**
     * In this class only sendRpage calls this, so block, click and QoS pingbacks never carry the
     * s2/s3/s4 values.
     */
    private static void applyCommonParams(BasePingbackModel base) {
        base.extra(commonParams);
    }

    /**
     * A value is appended only when it is not empty, and it is appended without URL
     * encoding. For example, ("home", x, "play") with x skipped gives "&s2=home&s4=play". If all
     * three are skipped the result is "".
     */
    public static String buildParamQuery(String s2, String s3, String s4) {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils2.isEmpty(s2)) {
            sb.append("&s2=").append(s2);
        }
        if (!StringUtils2.isEmpty(s3)) {
            sb.append("&s3=").append(s3);
        }
        if (!StringUtils2.isEmpty(s4)) {
            sb.append("&s4=").append(s4);
        }
        return sb.toString();
    }

    /**
     * Empty values are swapped for fixed placeholders, so every key always has a value after the
     * call; for example ("home", "", null) stores s2=home, s3=block_null, s4=rseat_null. The field
     * is non-final, so the map is recreated here if it was set to null.
     */
    public static void setCommonParams(String s2, String s3, String s4) {
        if (commonParams == null) {
            commonParams = new HashMap<>(4);
        }

        if (StringUtils2.isEmpty(s2)) {
            s2 = "rpage_null";
        }
        if (StringUtils2.isEmpty(s3)) {
            s3 = "block_null";
        }
        if (StringUtils2.isEmpty(s4)) {
            s4 = "rseat_null";
        }
        commonParams.put(keyS2, s2);
        commonParams.put(keyS3, s3);
        commonParams.put(keyS4, s4);
    }

    /**
     * sttype is sent as its decimal text, and the autost and swistat values are fixed per call.
     */
    public static Map<String, String> createBaseParams(int sttype) {
        Map<String, String> params = new HashMap<>();
        params.put("autost", BabelPingbackConstant.getAutoStart());
        params.put("swistat", "0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;");
        params.put("sttype", sttype + "");
        // The gap is taken with Math.abs, so a clock off in either direction counts; the limit is
        // 7 days = 604,800,000 ms, which fits in an int. A device clock a month behind gives a gap
        // near 2.6e9 ms, so stime uses server time; a gap of a few seconds keeps local time.
        if (Math.abs(System.currentTimeMillis() - DeviceUtils.getServerTime()) > (7 * 24 * 60 * 60 * 1000)) {
            params.put("stime", DeviceUtils.getServerTime() + "");
        } else {
            params.put("stime", System.currentTimeMillis() + "");
        }
        return params;
    }

    /**
     * A missing key gives "" rather than null, and values stored by setCommonParams are never
     * empty.
     */
    public static String getCommonParam(String key) {
        if (commonParams != null && commonParams.containsKey(key)) {
            return commonParams.get(key);
        }
        return "";
    }

    /**
     * Logging runs after send and is wrapped so a failure reading the params cannot break the
     * sending path.
     */
    public static void logParams(Pingback pingback) {
        try {
            LogUtils.d("BabelPingbackUtils", "Params: " + pingback.getParams());
        } catch (Exception error) {
            LogUtils.e("BabelPingbackUtils", "pingbackParamsLog Exception:" + error.getMessage());
        }
    }

    public static void sendStartPingback() {
        // Sent with sttype 1; the pending exit duration follows only after this startup record has
        // been handed off.
        Pingback pingback = StartupExitPingback.startupExit3(createBaseParams(1));
        pingback.send();
        logParams(pingback);
        sendPendingDuration();
    }

    /**
     * Only block is checked; statics must be non-null, and its event type becomes the rpage. The
     * send is delayed by 3 seconds.
     */
    public static void sendBlockWithStatics(BabelStatics statics, String block) {
        if (StringUtils2.isEmpty(block)) {
            return;
        }

        BlockViewActPingbackModel blockBuilder = BlockViewActPingbackModel.obtain();
        blockBuilder.rpage(statics.getEventType());
        blockBuilder.block(block);
        blockBuilder.setDelayTimeInMillis(3000L);
        blockBuilder.send();
        LogUtils.i("BabelPingbackUtils", "sendBlock：" + blockBuilder.getSignature());
    }

    public static void sendBlock(String rpage, String block) {
        // Delegates with an empty extra, so the same rpage and block checks apply.
        sendBlockWithExtra(rpage, block, "");
    }

    public static void sendBlockWithExtra(String rpage, String block, String extra) {
        // Both rpage and block must be non-empty or nothing is sent; extra may be empty.
        if (StringUtils2.isEmpty(rpage) || StringUtils2.isEmpty(block)) {
            return;
        }
        BlockViewActPingbackModel blockBuilder = BlockViewActPingbackModel.obtain();
        blockBuilder.rpage(rpage);
        blockBuilder.block(block);
        blockBuilder.extra(extra);
        blockBuilder.setDelayTimeInMillis(3000L);
        blockBuilder.send();
        LogUtils.i("BabelPingbackUtils", "sendBlock：" + blockBuilder.getSignature());
    }

    public static void sendClick(String rpage, String block, String rseat) {
        // All three of rpage, block and rseat are required; if any is empty the click is dropped.
        if (StringUtils2.isEmpty(rpage) || StringUtils2.isEmpty(block) || StringUtils2.isEmpty(rseat)) {
            return;
        }
        ClickActPingbackModel clickBuilder = ClickActPingbackModel.obtain();
        clickBuilder.rpage(rpage);
        clickBuilder.block(block);
        clickBuilder.rseat(rseat);
        clickBuilder.send();
        LogUtils.i("BabelPingbackUtils", "sendClick：" + clickBuilder.getSignature());
    }

    public static void sendPendingDuration() {
        long timeStamp = AppStartStore.getAppExitTime();
        // A value above 0 marks an exit time that has not been reported yet; 0 means nothing
        // pending.
        if (timeStamp > 0) {
            Pingback pingback = StartupExitPingback.startupExit14(createBaseParams(1));
            pingback.addParam("utype", BabelPingbackConstant.getUserType());
            pingback.addParam("tm", String.valueOf(timeStamp));
            pingback.send();
            logParams(pingback);
            // Resetting to 0 after the send keeps a later call, such as the next startup, from
            // sending the same record twice.
            AppStartStore.setAppExitTime(0L);
        }
    }

    /**
     * Every entry of bizParams is copied as an extra; a null or empty map still sends the event
     * with only t and ct set.
     */
    public static void sendBizError(HashMap<String, String> bizParams) {
        QosPingbackModel bizErrorBuilder = QosPingbackModel.obtain();
        bizErrorBuilder.t("9");
        bizErrorBuilder.ct("child_tv_biz_error");

        if (bizParams != null && !bizParams.isEmpty()) {
            for (String key : bizParams.keySet()) {
                bizErrorBuilder.extra(key, bizParams.get(key));
            }
            bizErrorBuilder.send();
        } else {
            bizErrorBuilder.send();
        }
    }

    /**
     * The event name goes out as the block extra and the event type as rpage, then the common
     * s2/s3/s4 values are added before the 3-second delayed send.
     */
    public static void sendRpage(BabelStatics statics) {
        PageViewActPingbackModel gBuilder = PageViewActPingbackModel.obtain();
        gBuilder.extra("block", statics.getEventName());
        gBuilder.rpage(statics.getEventType());
        applyCommonParams(gBuilder);
        gBuilder.setDelayTimeInMillis(3000L);
        gBuilder.send();
        LogUtils.i("BabelPingbackUtils", "sendRpage：" + gBuilder.getSignature());
    }

    /**
     * Wraps the name in a fresh BabelStatics with only the event type set, so the block extra
     * carries whatever event name a new BabelStatics holds.
     */
    public static void sendRpageByName(String pageName) {
        if (StringUtils2.isEmpty(pageName)) {
            return;
        }
        BabelStatics statics = new BabelStatics();
        statics.setEventType(pageName);
        sendRpage(statics);
    }
}
