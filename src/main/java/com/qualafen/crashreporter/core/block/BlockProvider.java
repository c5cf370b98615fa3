/*
 * Reacts to block events by uploading the collected stack. Whitelisted devices upload every event.
 * Other devices upload only events at or above the block threshold, capped per calendar day by a
 * counter kept in shared preferences, and deduplicated within each clock hour by the MD5 of the
 * stack string held in memory. An upload adds the timing fields and common parameters to the
 * collector's block JSON and posts it gzipped, and only when Wi-Fi or Ethernet is on.
 */
package com.qualafen.crashreporter.core.block;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArraySet;

import com.qualafen.crashreporter.CrashReporter;
import com.qualafen.crashreporter.bean.BlockStatistics;
import com.qualafen.crashreporter.generic.CrashReportParams;
import com.qualafen.crashreporter.utils.CommonUtils;
import com.qualafen.crashreporter.utils.DebugLog;
import com.qualafen.crashreporter.utils.DeliverUtils;
import com.qualafen.crashreporter.utils.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class BlockProvider implements BlockMonitor.BlockListener {
    private static final String TAG = "BlockProvider";
    private static final String BLOCK_SHARE_PREFERENCE = "BLOCK_SHARE_PREFERENCE";
    private static final String TODAY_BLOCK_POST_DATE = "TODAY_BLOCK_POST_DATE";
    private static final String TODAY_BLOCK_POST_COUNT = "TODAY_BLOCK_POST_COUNT";
    private final int mBlockMaxcountDay;
    private final SimpleDateFormat mDateFormat;
    /**
     * Maps an hour key in yyyy-MM-dd:HH form to the MD5 hashes of stacks already uploaded in that
     * hour; it lives only in memory.
     */
    private final HashMap<String, Set<String>> mHourBlockRecord;
    private final boolean mIsInWhiteList;
    private final SimpleDateFormat mHourFormat;
    private Context mContext;
    private SharedPreferences mPreferences;
    private BlockStackCollector mBlockStackCollector;
    private CrashReportParams mParams;

    BlockProvider(Context context, CrashReportParams params, BlockStackCollector blockStackCollector, boolean isInWhiteList) {
        logInfo("init BlockProvider");
        mParams = params;
        if (context instanceof Application) {
            mContext = context;
        } else {
            mContext = context.getApplicationContext();
        }
        mBlockStackCollector = blockStackCollector;
        mIsInWhiteList = isInWhiteList;
        mBlockMaxcountDay = params.getBlockMaxcountDay();
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mHourFormat = new SimpleDateFormat("yyyy-MM-dd:HH");
        mHourBlockRecord = new HashMap<>();

        // The stored date and count persist across process restarts, so the daily cap holds for
        // the whole day.
        mPreferences = context.getSharedPreferences(BLOCK_SHARE_PREFERENCE, Context.MODE_PRIVATE);
    }


    @Override
    public void onBlockEvent(long timeCost, long threadTimeCost) {
        logInfo("onBlockEvent timeCost = " + timeCost + " threadTimeCost = " + threadTimeCost);
        if (mIsInWhiteList) {
            uploadBlockStack(timeCost, threadTimeCost);
        } else {
            // With a threshold of 1000, a 999 ms block is ignored and a 1000 ms block goes on.
            if (mParams.getBlockThreshold() <= timeCost) {
                String dateString = mDateFormat.format(new Date());
                String hourString = mHourFormat.format(new Date());
                int todayBlockPostCount = 0;

                // A stored date other than today means the count starts again from 0, and today's
                // date is saved. The old count stays stored until the next upload overwrites it.
                if (dateString.equals(mPreferences.getString(TODAY_BLOCK_POST_DATE, ""))) {
                    todayBlockPostCount = mPreferences.getInt(TODAY_BLOCK_POST_COUNT, 0);
                } else {
                    mPreferences.edit().putString(TODAY_BLOCK_POST_DATE, dateString).apply();
                }

                // With a daily maximum of 5, a sixth distinct stack on the same day is dropped.
                if (todayBlockPostCount < mBlockMaxcountDay) {
                    String stackString = getBlockStackCollector().getStackString();
                    String md5Stack = CommonUtils.md5(stackString);
                    Set<String> stackHourSet = mHourBlockRecord.get(hourString);

                    // The same stack is sent once per hour; in the next hour it can be sent again.
                    if (stackHourSet == null || !stackHourSet.contains(md5Stack)) {
                        uploadBlockStack(timeCost, threadTimeCost);

                        if (stackHourSet == null) {
                            stackHourSet = new ArraySet<>();
                            mHourBlockRecord.put(hourString, stackHourSet);
                        }
                        stackHourSet.add(md5Stack);
                        // The count rises whenever an upload was attempted, whether or not the
                        // post succeeded.
                        todayBlockPostCount++;
                        mPreferences.edit().putInt(TODAY_BLOCK_POST_COUNT, todayBlockPostCount).apply();
                    }
                }
            }
        }
    }


    private void uploadBlockStack(long timeCost, long threadTimeCost) {
        JSONObject blockJson = getBlockStackCollector().getBlockJson();
        if (blockJson != null) {
            String pchv = CrashReporter.getInstance().getPatchVersion();
            String crpo = mParams.getCrpo();
            String crplg = mParams.getCrplg();
            BlockStatistics statistics = new BlockStatistics(crpo, crplg, "", pchv);
            String deliverUrl = DeliverUtils.constructUrl(mContext, statistics);

            // A JSON error is printed and the post still goes ahead with whatever fields were
            // already added.
            try {
                blockJson.put("ttcost", threadTimeCost);
                blockJson.put("tcost", timeCost);
                DeliverUtils.addMirrorPublicParamsToBody(mContext, blockJson, statistics);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            boolean success = postData(blockJson, deliverUrl);
            logInfo("postBlockReport result: " + success);
        }
    }

    private boolean postData(JSONObject json, String urlStr) {
        boolean result = false;
        if (mContext == null) {
            logInfo("BlockHandler not initialized");
        } else {
            // Off Wi-Fi or Ethernet the report is dropped rather than queued, yet the caller has
            // still counted it toward today's cap.
            if (!NetworkUtil.isWifiOrEthernetOn(mContext)) {
                logInfo("Send BlockReport: not in wifi or ethernet status");
            } else {
                result = DeliverUtils.postWithGzip(json.toString(), urlStr);
            }
        }
        return result;
    }

    private BlockStackCollector getBlockStackCollector() {
        return mBlockStackCollector;
    }

    private void logInfo(String info) {
        DebugLog.log(TAG, "BlockProvider:" + info);
    }
}
