/*
 * Counts main-looper iterations and frozen events for each app session, saves them when the app
 * goes to the background, and uploads them when a new session starts in the foreground.
 * BlockRateMonitor callbacks feed the counters, but only while mIsCountFrame is true. The
 * foreground and background callbacks switch that flag, and only when the sampler strategy selects
 * this device. On a new session the in-memory totals are posted if any loop was counted; otherwise
 * the values last saved to the frame_count file are read back and posted. Uploads run on
 * JobManager and need Wi-Fi or Ethernet. With FPS calculation enabled, a runnable reposts itself
 * every minute to log a computed value.
 */
package com.qualafen.crashreporter.core.block;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.qualafen.crashreporter.CrashReporter;
import com.qualafen.crashreporter.bean.FrozenFrameStatistics;
import com.qualafen.crashreporter.generic.CrashReportParams;
import com.qualafen.crashreporter.utils.CommonUtils;
import com.qualafen.crashreporter.utils.DebugLog;
import com.qualafen.crashreporter.utils.DeliverUtils;
import com.qualafen.crashreporter.utils.FileUtils;
import com.qualafen.crashreporter.utils.JobManager;
import com.qualafen.crashreporter.utils.NetworkUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class BlockRateProvider implements BlockRateMonitor.FrozenListener, IAppSessionListener {

    private static final String TAG = "FrozenFrameProvider";
    private static final String FRAME_COUNT_FILE = "frame_count";
    /**
     * One minute in milliseconds; the FPS runnable divides by 60 to match this interval.
     */
    private static final int FPS_CALCULATE_GAP = 1000 * 60;

    private Context                 mContext;
    private ISamplerStrategy        mSamplerStrategy;
    private Runnable                mFPSCalculateRunnable;
    private CrashReportParams mParams;
    /**
     * Gates both counters; it starts false, so nothing is counted until a background-to-foreground
     * callback arrives while sampling is enabled.
     */
    private boolean                 mIsCountFrame     = false;
    private volatile long           mBlockFrameCount  = 0;
    private volatile long           mTotalFrameCount  = 0;
    /**
     * Despite its name, this holds the sum of timeCost over all frozen events, not a frame count.
     */
    private volatile long           mTotalBlockFrame  = 0;

    /**
     * Value of mTotalBlockFrame taken at the previous FPS tick; it is subtracted from the loop
     * total on the next tick.
     */
    private volatile long           mTotalBlockCountDurMinute = 0;
    /**
     * How many one-minute retries the FPS runnable has made while no loop has been counted; capped
     * at three.
     */
    private volatile int            mWaitRunlooperTimes = 0;
    /**
     * Set only when initFile itself creates the file.
     */
    private volatile boolean        isFileExist = false;

    BlockRateProvider(Context context, CrashReportParams params, ISamplerStrategy samplerStrategy) {
        logInfo("init FrozenFrameProvider");
        mParams = params;
        // Only an application-level context is stored; any other context is replaced by its
        // application context.
        if (context instanceof Application) {
            mContext = context;
        } else {
            mContext = context.getApplicationContext();
        }
        initFile();
        mSamplerStrategy = samplerStrategy;

        if(mParams.isCalculateFPS()){
            mFPSCalculateRunnable = new Runnable() {
                @Override
                public void run() {
                    // While no loop has been counted, the runnable retries each minute. Traced:
                    // runs at 1, 2 and 3 minutes raise the retry count to 3, and the run at 4
                    // minutes returns without reposting, so FPS logging stops for good.
                    if(mTotalFrameCount == 0 && mWaitRunlooperTimes < 3){
                        mWaitRunlooperTimes ++;
                        JobManager.getInstance().postRunnable(mFPSCalculateRunnable, FPS_CALCULATE_GAP);
                        return;
                    }else if(mTotalFrameCount == 0 && mWaitRunlooperTimes >=3){
                        // do nothing
                        return;
                    }
                    // Integer division by the 60-second gap; for example, a loop total of 3600
                    // with a baseline of 0 gives fps 60. The baseline is then replaced with the
                    // current summed block time.
                    int fps = (int)((mTotalFrameCount - mTotalBlockCountDurMinute) / 60);
                    mTotalBlockCountDurMinute = mTotalBlockFrame;
                    DebugLog.i("BlockRateProvider", "fps : " + fps);
                    // Once any loop has been counted, the runnable keeps rescheduling itself with
                    // no end.
                    JobManager.getInstance().postRunnable(mFPSCalculateRunnable, FPS_CALCULATE_GAP);
                }
            };
            JobManager.getInstance().postRunnable(mFPSCalculateRunnable, FPS_CALCULATE_GAP);
        }
    }

    private void initFile() {
        logInfo("init frame report");
        String outputPath = getFrameCountFile();
        // The file is created only when it is absent; an existing file is left as it is.
        if( !isFileExist && !FileUtils.isFileExist(outputPath)){
            FileUtils.createFile(outputPath);
            isFileExist = true;
        }
    }

    private void updateData(final long timeCost) {
        logInfo("update data");
        // Frozen events outside the counting window, such as while in the background, are ignored.
        if(mIsCountFrame){
            mBlockFrameCount ++;
            mTotalBlockFrame += timeCost;
        }
    }

    private void addFrameCount(){
        if(mIsCountFrame){
            mTotalFrameCount ++;
        }
    }

    private void backupFrameData(){
        if(isNeedSampler()){
            // Counting stops first, and then the write runs on JobManager as
            // "blockCount,totalCount,average". The average is the summed timeCost divided by the
            // block count, with a floor of 1 on the divisor; for example, 4 events totalling 1000
            // ms store 250, and 0 events store 0.
            mIsCountFrame = false;
            logInfo("change to background，save frame data");
            JobManager.getInstance().postRunnable(new Runnable() {
                @Override
                public void run() {
                    FileUtils.writeFile(getFrameCountFile(), mBlockFrameCount + "," + mTotalFrameCount + "," + mTotalBlockFrame / Math.max(1, mBlockFrameCount));
                }
            });
        }
    }

    /**
     * isNewSession is unboxed, so a null value throws a NullPointerException.
     */
    private void postFrameData(Boolean isNewSession) {
        if(isNeedSampler()){
            logInfo("change to foreground, post frozen report if is new session");
            if(isNewSession){
                // The values are captured as arguments before clearFrameCount runs, so clearing
                // afterwards does not affect the post. The file fallback reads the file, not these
                // fields.
                postBlockFrameCount();
                clearFrameCount();
            }
            // Counting resumes on every foreground transition while sampling, whether or not the
            // session is new.
            mIsCountFrame = true;
        }

    }

    boolean isNeedSampler() {
        return mSamplerStrategy.isNeedSampler();
    }

    private void postBlockFrameCount() {
        // A zero loop count means nothing was counted in this process since the last clear, so the
        // values saved in the file are used instead.
        if(mTotalFrameCount > 0){
            logInfo("mBlockFrameCount, mTotalFrameCount, avg->" + mBlockFrameCount + ", " + mTotalFrameCount + ", " + mTotalBlockFrame / Math.max(1, mBlockFrameCount));
            postBlockFrameCount(mBlockFrameCount, mTotalFrameCount, mTotalBlockFrame / Math.max(1, mBlockFrameCount));
        }else{
            postSavedFrameCount();
        }
    }

    private void postSavedFrameCount() {
        JobManager.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                String frameCountString = FileUtils.readFile(getFrameCountFile(), "utf-8").toString();
                // The file must contain at least three comma-separated fields; empty or malformed
                // content posts nothing.
                if(TextUtils.isEmpty(frameCountString) || !frameCountString.contains(",")){
                    return;
                }
                String [] frameCounts = frameCountString.split(",");
                if(frameCounts.length < 3){
                    return;
                }
                postBlockFrameCount(Long.parseLong(frameCounts[0]), Long.parseLong(frameCounts[1]), Long.parseLong(frameCounts[2]));
            }
        });
    }

    /**
     * Builds the payload on JobManager: mirror public params plus ffc (block count), tfc (loop
     * count) and aff (average), sent to the URL built from a FrozenFrameStatistics for the current
     * params and patch version.
     */
    private void postBlockFrameCount(final long blockFrameCount, final long totalFrameCount,final long averageBlockFrame) {

        JobManager.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                String pchv = CrashReporter.getInstance().getPatchVersion();
                String crpo = mParams.getCrpo();
                String crplg = mParams.getCrplg();

                String logType = "";

                FrozenFrameStatistics statistics = new FrozenFrameStatistics(
                        crpo, crplg, logType, pchv);
                String deliverUrl = DeliverUtils.constructUrl(mContext, statistics);

                DeliverUtils.addMirrorPublicParamsToBody(mContext, jsonObject, statistics);
                try {
                    jsonObject.put("ffc", blockFrameCount);
                    // total frame count fill here
                    jsonObject.put("tfc", totalFrameCount);
                    jsonObject.put("aff", averageBlockFrame);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                postBlockFrameCount(jsonObject, deliverUrl);
            }
        });

    }

    private void postBlockFrameCount(JSONObject jsonObject, String urlStr) {
        if (mContext == null) {
            DebugLog.e(TAG, "BlockHandler not initialized");
            return;
        }
        // When the network is neither Wi-Fi nor Ethernet the payload is only logged and dropped;
        // nothing here queues it for retry.
        if (NetworkUtil.isWifiOrEthernetOn(mContext)) {
            DeliverUtils.postWithMirror(jsonObject, urlStr);
        } else {
            DebugLog.log(TAG, "Send BlockFrameCount: not in wifi or ethernet status");
        }
    }

    /**
     * Resets only the in-memory counters; the saved file keeps its last contents.
     */
    private void clearFrameCount() {
        mBlockFrameCount = 0;
        mTotalFrameCount = 0;
        mTotalBlockFrame = 0;
    }

    private String getFrameCountFile() {
        return CommonUtils.getBlockDirectory(mContext) + File.separator + FRAME_COUNT_FILE;
    }

    private void logInfo(String info) {
        DebugLog.log(TAG, TAG + ":" + info);
    }

    @Override
    public void onFrozenEvent(long timeCost, long threadTimeCost) {
        updateData(timeCost);
    }

    @Override
    public void onFrozenLoopEvent(long realStartTime, long realTimeEnd){
        addFrameCount();
    }

    @Override
    public void onForegroundToBackground(Activity activity) {
        logInfo("onForegroundToBackground");
        backupFrameData();
    }

    @Override
    public void onBackgroundToForeground(Activity activity, Boolean isNewSession) {
        logInfo("onBackgroundToForeground");
        postFrameData(isNewSession);
    }
}
