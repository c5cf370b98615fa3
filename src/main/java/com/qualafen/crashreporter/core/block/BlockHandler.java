/*
 * Wires up main-thread block detection from the report parameters. init resolves the upload
 * whitelist and builds one shared NewBlockSampleStrategy, a stack collector for the main thread,
 * and two block listeners: a reporting provider and a logger. It then assembles BlockMonitor and
 * BlockRateMonitor under a BlockLoopMonitor, which is registered as the looper printer unless the
 * host manages the printer itself. Session tracking is attached so the rate provider hears
 * foreground and session changes. stop turns sampling off through the shared strategy and
 * unregisters the printer.
 */
package com.qualafen.crashreporter.core.block;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.qualafen.crashreporter.generic.CrashReportParams;
import com.qualafen.crashreporter.utils.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockHandler {
    public static final String TAG = "BlockHandler";
    @SuppressLint("StaticFieldLeak")
    private static BlockHandler sInstance;

    private BlockLoopMonitor mBlockLoopMonitor = null;
    private boolean mEnable = true;
    private CrashReportParams mParams;
    private NewBlockSampleStrategy mBlockSampleStrategy = null;

    private BlockHandler() {
    }

    public static BlockHandler getInstance() {
        if (sInstance == null) {
            sInstance = new BlockHandler();
        }
        return sInstance;
    }


    public void init(Context context, String processName, CrashReportParams params) {

        mParams = params;
        int blockThreshold = params.getBlockThreshold();
        int blockThresholdHigh = params.getBlockThresholdHigh();
        String blockPostWhitelist = params.getBlockPostWhitelist();

        boolean isInWhiteList = false;
        // A whitelist string that contains both "all" and "true" enables upload for every device.
        // Otherwise the string is parsed as JSON with a "qyid" array and matched against this
        // device's qyid, and a parse failure leaves isInWhiteList false.
        if (blockPostWhitelist.contains("all") && blockPostWhitelist.contains("true")) {
            isInWhiteList = true;
        } else {
            try {
                JSONObject whiteListJsonObject = new JSONObject(blockPostWhitelist);
                JSONArray whiteListJsonArray = whiteListJsonObject.getJSONArray("qyid");
                for (int i = 0; i < whiteListJsonArray.length(); i++) {
                    String qyid = whiteListJsonArray.getString(i);
                    if (qyid.equals(mParams.getQyid())) {
                        isInWhiteList = true;
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //初始化
        mEnable = params.getBlockSwitch() != 0;
        // The smaller of the two thresholds is passed to the strategy; for example, 500 and 2000
        // give 500.
        mBlockSampleStrategy = new NewBlockSampleStrategy(Math.min(blockThreshold, blockThresholdHigh), mEnable);

        // Stacks are taken from the main looper's thread, which is the thread whose message
        // dispatch the printer times.
        BlockStackCollector blockStackCollector = new BlockStackCollector(context, processName, Looper.getMainLooper().getThread(), params, mBlockSampleStrategy);

        //创建BlockProvider
        BlockProvider blockProvider = new BlockProvider(context, params, blockStackCollector, isInWhiteList);
        //创建LoggerBlockProvider
        LoggerBlockProvider loggerBlockProvider = new LoggerBlockProvider(blockStackCollector);

        BlockMonitor blockMonitor = new BlockMonitor(mBlockSampleStrategy, blockStackCollector);
        blockMonitor.registerBlockListener(blockProvider);
        blockMonitor.registerBlockListener(loggerBlockProvider);

        BlockRateProvider blockRateProvider = new BlockRateProvider(context, params, mBlockSampleStrategy);
        BlockRateMonitor blockRateMonitor = new BlockRateMonitor(mBlockSampleStrategy, blockRateProvider);

        // All monitors share this one strategy instance, so the setSampleSwitch(false) call in
        // stop reaches every one of them.
        mBlockLoopMonitor = new BlockLoopMonitor(mBlockSampleStrategy, blockMonitor, blockRateMonitor);

        // With a self-managed printer, nothing is registered here, and the monitor is reachable
        // only through getBlockLoopMonitor.
        if (!params.isSelfManageLooperPrinter()) {
            LooperPrinterManager.getInstance().registerPrinter(mBlockLoopMonitor);
        }


        // Registering activity callbacks needs an Application, so with any other context session
        // tracking is skipped and only logged.
        if (context instanceof Application) {
            AppSessionMonitor.getInstance().attach((Application) context);
            AppSessionMonitor.getInstance().setAppSessionListener(blockRateProvider);
        } else {
            DebugLog.e(TAG, "context is not application");
        }

    }

    public void stop() {
        mEnable = false;
        mBlockSampleStrategy.setSampleSwitch(false);
        if (mParams != null && !mParams.isSelfManageLooperPrinter()) {
            LooperPrinterManager.getInstance().unregisterPrinter(mBlockLoopMonitor);
        }
    }

    public BlockLoopMonitor getBlockLoopMonitor() {
        return mBlockLoopMonitor;
    }

    private void logInfo(String info) {
        DebugLog.log(TAG, "BlockHandler:" + info);
    }
}
