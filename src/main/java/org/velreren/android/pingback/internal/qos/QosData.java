/*
 * Holds one category's pingback delivery counters and compression statistics for one time window,
 * with ways to merge, serialize and restore them. Other classes in the package increment the
 * package-visible fields directly. add folds a second window into this one by summing counts,
 * widening the start/end range and keeping extremes. calculate then turns the compression totals
 * into an average and clears the ratio sentinel. toJson and fromJson share key names, so a stored
 * record can be parsed back and merged with others of the same category.
 */
package org.velreren.android.pingback.internal.qos;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.pingback.internal.logger.PingbackLog;

public class QosData {
    /**
     * Defaults to -1 and is only set by fromJson, from the "_id" key; toJson does not write it.
     */
    public long id = -1;
    /**
     * Must match between two objects for add to merge them; QosDataHolder sets it to normal, retry
     * or guarantee.
     */
    String category = "";
    int total = 0; // 总的请求数
    int delay = 0; // 延迟 Pingback
    int instant = 0; // 即时 Pingback
    int success = 0; // 存库总数
    int handled = 0; // 待处理任务
    int send = 0; // 调用 Sender 总数
    int request = 0; // 调用网络请求总数
    int fail = 0; // 失败包总数
    int discard = 0; // 超过重试次数丢弃
    int retry = 0; // 开始重试
    int reqSuccess = 0; // 调用 sender 且返回成功的
    int reqFail = 0; // 调用 sender 且返回失败的
    /**
     * Kept as a maximum, not a sum: add and the handler's compress update replace it only with a
     * larger value.
     */
    long cmTime = 0; // 最大单次压缩时间1000倍整数
    /**
     * Derived only by calculate from compressTimeTotal / compressCount; add does not merge it.
     */
    long cTime = 0; // 平均压缩时间
    long oSize = 0; // 正常bytes累加
    long cSize = 0; // 压缩后byte累加
    /**
     * Integer.MAX_VALUE is the "no sample yet" value, so the first min comparison always takes the
     * incoming ratio; calculate turns an untouched sentinel into 0.
     */
    int cmRatio = Integer.MAX_VALUE; // 压缩最佳比例（千分比）
    int compressTimeTotal = 0; // 压缩总时间
    int compressCount = 0; // 压缩总次数
    int initCnt; // 本次运行一共初始化次数
    long startTime = System.currentTimeMillis();
    /**
     * -1 marks the window as still open; updateEndTime or the holder's save stamps it, and add
     * treats any value <= 0 as unset.
     */
    long endTime = -1L;

    QosData() {
    }

    /**
     * Restarts the window at the current time. category becomes empty and cmRatio goes back to the
     * sentinel; id is left as it is.
     */
    void reset() {
        category = "";
        total = 0;
        delay = 0;
        instant = 0;
        success = 0;
        handled = 0;
        send = 0;
        request = 0;
        fail = 0;
        discard = 0;
        retry = 0;
        reqSuccess = 0;
        reqFail = 0;
        initCnt = 0;
        startTime = System.currentTimeMillis();
        endTime = -1L;
        cmTime = 0;
        cTime = 0;
        oSize = 0;
        cSize = 0;
        cmRatio = Integer.MAX_VALUE;
        compressCount = 0;
        compressTimeTotal = 0;
    }

    public void updateEndTime() {
        endTime = System.currentTimeMillis();
    }

    /**
     * Call after all add merges, since add sums compressTimeTotal and compressCount but not cTime.
     * Integer division: a total of 2500 over 4 compressions gives cTime 625. With no compressions,
     * cTime keeps its value.
     */
    void calculate() {
        if (compressCount != 0) {
            cTime = compressTimeTotal / compressCount;
        }
        if (cmRatio == Integer.MAX_VALUE) {
            cmRatio = 0;
        }
    }

    /**
     * Merges other into this object in place and returns this for chaining. A null argument, or a
     * category mismatch (which is logged), leaves this unchanged. Counters and byte sizes are
     * summed, initCnt and cmTime keep the larger value, and cmRatio keeps the smaller.
     */
    @NonNull
    public QosData add(final QosData other) {

        if (other == null) {
            return this;
        }
        if (!TextUtils.equals(category, other.category)) {
            PingbackLog.e("PingbackQosData", "category not match! ", category, " vs " , other.category);
            return this;
        }

        // Times <= 0 count as unset. An unset start takes other's; otherwise the earlier positive
        // one wins, e.g. 300 vs 200 gives 200. An unset other leaves this untouched.
        if (startTime <= 0) {
            startTime = other.startTime;
        } else if (other.startTime > 0) {
            startTime = startTime > other.startTime ? other.startTime : startTime;
        }

        // Same rule mirrored for the end: the later positive time wins, e.g. 300 vs 500 gives 500.
        if (endTime <= 0) {
            endTime = other.endTime;
        } else if (other.endTime > 0) {
            endTime = endTime < other.endTime ? other.endTime : endTime;
        }

        total += other.total;
        delay += other.delay;
        instant += other.instant;
        success += other.success;
        handled += other.handled;
        send += other.send;
        request += other.request;
        fail += other.fail;
        discard += other.discard;
        retry += other.retry;
        reqSuccess += other.reqSuccess;
        reqFail += other.reqFail;

        oSize += other.oSize;
        cSize += other.cSize;
        if (initCnt < other.initCnt) {
            initCnt = other.initCnt;
        }

        if (cmTime < other.cmTime) {
            cmTime = other.cmTime;
        }

        if (cmRatio > other.cmRatio) {
            cmRatio = other.cmRatio;
        }

        compressTimeTotal += other.compressTimeTotal;
        compressCount += other.compressCount;

        return this;
    }

    /**
     * Returns null for null or empty input, and for text that is not a JSON object (the
     * JSONException is printed). Missing keys fall back to the opt defaults: 0 for numbers and an
     * empty string for category. A partial record therefore still parses.
     */
    @Nullable
    public static QosData fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        QosData qosData;
        try {
            JSONObject jo = new JSONObject(json);
            qosData = new QosData();
            qosData.id = jo.optLong("_id");
            qosData.startTime = jo.optLong("startTime");
            qosData.endTime = jo.optLong("endTime");
            qosData.total = jo.optInt("total");
            qosData.delay = jo.optInt("delay");
            qosData.instant = jo.optInt("instant");
            qosData.success = jo.optInt("success");
            qosData.handled = jo.optInt("handled");
            qosData.send = jo.optInt("send");
            qosData.request = jo.optInt("request");
            qosData.fail = jo.optInt("fail");
            qosData.discard = jo.optInt("discard");
            qosData.retry = jo.optInt("retry");
            qosData.reqSuccess = jo.optInt("reqSuccess");
            qosData.reqFail = jo.optInt("reqFail");
            qosData.initCnt = jo.optInt("initCnt");
            qosData.category = jo.optString("category");

            qosData.cmTime = jo.optInt("cmTime");
            qosData.cTime = jo.optInt("cTime");
            qosData.oSize = jo.optInt("oSize");
            qosData.cSize = jo.optInt("cSize");
            qosData.cmRatio = jo.optInt("cmRatio");
            qosData.compressCount = jo.optInt("compressCount");
            qosData.compressTimeTotal = jo.optInt("compressTimeTotal");
        } catch (JSONException e) {
            qosData = null;
            e.printStackTrace();
        }
        return qosData;
    }

    /**
     * Builds the text by concatenation with the same keys fromJson reads, except that id is not
     * written; category is the only quoted value.
     */
    public String toJson() {
        return "{"
                + "\"total\": " + total
                + ", \"delay\": " + delay
                + ", \"instant\": " + instant
                + ", \"success\": " + success
                + ", \"handled\": " + handled
                + ", \"send\": " + send
                + ", \"request\": " + request
                + ", \"fail\": " + fail
                + ", \"discard\": " + discard
                + ", \"retry\": " + retry
                + ", \"reqFail\": " + reqFail
                + ", \"initCnt\": "+ initCnt
                + ", \"reqSuccess\": " + reqSuccess
                + ", \"startTime\": " + startTime
                + ", \"endTime\": " + endTime
                + ", \"category\": \"" + category + "\""
                + ", \"cmTime\": " + cmTime
                + ", \"cTime\": " + cTime
                + ", \"oSize\": " + oSize
                + ", \"cSize\": " + cSize
                + ", \"cmRatio\": " + cmRatio
                + ", \"compressCount\": " + compressCount
                + ", " + "\"compressTimeTotal\": " + compressTimeTotal
                + "}";
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * True only when every counter, size and compression statistic is zero; start and end times
     * are not checked. cmRatio must be 0 as well, so an object still holding the Integer.MAX_VALUE
     * sentinel reports not clean until calculate has cleared it.
     */
    boolean isClean() {
        return total == 0 && delay == 0 && instant == 0 && success == 0 && handled == 0
                && send == 0 && request == 0 && fail == 0 && discard == 0
                && retry ==0 && reqSuccess == 0 && reqFail == 0 && initCnt == 0
                && cmTime == 0 && cTime == 0
                && oSize == 0 && cSize == 0
                && cmRatio == 0 && compressCount == 0 && compressTimeTotal == 0;
    }

    @Override
    public String toString() {
        return "QosData{"
                + "category=" + category
                + ", total=" + total
                + ", delay=" + delay
                + ", instant=" + instant
                + ", success=" + success
                + ", handled=" + handled
                + ", send=" + send
                + ", request=" + request
                + ", fail=" + fail
                + ", discard=" + discard
                + ", retry=" + retry
                + ", reqSuccess=" + reqSuccess
                + ", reqFail=" + reqFail
                + ", initCnt=" + initCnt
                + ", cmTime: " + cmTime
                + ", cTime: " + cTime
                + ", oSize: " + oSize
                + ", cSize: " + cSize
                + ", cmRatio: " + cmRatio
                + ", compressCount: " + compressCount
                + ", compressTimeTotal: " + compressTimeTotal
                + "}";
    }
}
