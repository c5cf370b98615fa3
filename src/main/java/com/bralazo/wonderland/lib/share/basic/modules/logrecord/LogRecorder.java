package com.bralazo.wonderland.lib.share.basic.modules.logrecord;

import android.content.Context;
import android.view.KeyEvent;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.norlelor.report.sdk.core.log.ILogCore;
import com.norlelor.report.sdk.core.log.LogCore;
import com.norlelor.report.sdk.core.upload.IUploadCore;
import com.norlelor.report.sdk.core.upload.UploadCore;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfoImpl;
import com.norlelor.report.sdk.core.upload.config.UploadOptionImpl;
import com.norlelor.report.sdk.core.upload.recorder.NewRecorder;
import com.norlelor.report.sdk.core.upload.recorder.RecorderLogType;
import com.norlelor.report.sdk.core.upload.recorder.RecorderType;
import com.norlelor.report.sdk.helper.FileHelper;
import com.norlelor.report.sdk.helper.ilog.GalaLogUtils;

/**
 * The app's front of the report SDK: init starts its log core (which records the process log into
 * a file) and its upload core; record writes a line, e.g. a key press with the screen it was
 * pressed on, so a report shows what the user did; report sends the log up as an error report.
 */
public class LogRecorder {
    private static final String TAG = "LogRecorder";
    /** How much of the log's end goes up with a report, in KB. */
    private static final long UPLOAD_SIZE_KB = 512;
    private static final LogRecorder INSTANCE = new LogRecorder();
    private final ILogCore logCore = new LogCore();
    private final IUploadCore uploadCore = new UploadCore();
    /** The recorded lines, sent when the log core is not recording (no native writer, or no room). */
    private final StringBuilder lines = new StringBuilder();
    private Context context;
    private boolean recording;

    public static LogRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Called at app start: the log core records from now on, and reports carry the app's package
     * name as the tracker's app key.
     */
    public static void init() {
        Context context = AppContextHolder.getInstance().getContext();
        INSTANCE.context = context;
        INSTANCE.recording = INSTANCE.logCore.init(context, null);
        INSTANCE.uploadCore.init(context, context.getPackageName());
        LogUtils2.info(TAG, "init: log core recording " + INSTANCE.recording);
    }

    /**
     * Records one line of a module, e.g. an exception the crash handler ignored.
     */
    public static void record(String tag, String message) {
        LogUtils2.info(TAG, tag + ": " + message);
        INSTANCE.keep(tag, message);
    }

    public void record(Context context, KeyEvent event) {
        if (event == null) {
            return;
        }
        String page = context == null ? "" : context.getClass().getSimpleName();
        String key = KeyEvent.keyCodeToString(event.getKeyCode()) + (event.getAction() == KeyEvent.ACTION_DOWN ? " down" : " up");
        LogUtils2.info(TAG, page + " " + key);
        keep(page, key);
    }

    /**
     * Sends the log up as an error report, e.g. after the mascot turned itself off; the SDK lets a
     * few through a day.
     */
    public void report() {
        LogUtils2.error(TAG, "report: recorded log");
        String log = recording ? logCore.getLog(UPLOAD_SIZE_KB) : null;
        if (log == null) {
            synchronized (lines) {
                log = lines.toString();
            }
        }
        NewRecorder recorder = new NewRecorder.RecorderBuilder(RecorderType._ERROR, DeviceUtils.getVersionName(context),
                DeviceUtils.getDeviceModel(), DeviceUtils.getDeviceId(), DeviceUtils.getMacAddress())
                .setLogType(RecorderLogType.LOGRECORD_MANUAL_FEEDBACK).setLogContent(log).build();
        uploadCore.sendRecorder(new UploadExtraInfoImpl("android " + DeviceUtils.getAndroidVersion()),
                new UploadOptionImpl(), recorder, null);
    }

    private void keep(String tag, String message) {
        String line = GalaLogUtils.convertToGalaLogStructure(context, "I", tag, message, null);
        synchronized (lines) {
            lines.append(line).append('\n');
            if (lines.length() > UPLOAD_SIZE_KB * 1024) {
                String end = FileHelper.getSizeString(lines.toString(), UPLOAD_SIZE_KB);
                lines.setLength(0);
                lines.append(end);
            }
        }
    }
}
