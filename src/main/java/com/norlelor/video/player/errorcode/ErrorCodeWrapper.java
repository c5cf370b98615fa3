package com.norlelor.video.player.errorcode;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.fastjson.JSON;
import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.sdk.env.PlayerRuntimeEnv;
import com.norlelor.sdk.player.SdkError;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.GlobalParameterManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * The error code table of the TV SDK build: downloaded from "s_error_code_url" into the disk
 * cache, and used on its own thread to give an error the message its unique code has.
 */
public class ErrorCodeWrapper {
    private static final String TAG = "ErrorCodeWrapper";
    private static final String KEY_TABLE = "error_code_table";
    private static ErrorCodeWrapper sInstance;
    private HandlerThread mThread;
    private Handler mHandler;

    public static synchronized ErrorCodeWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new ErrorCodeWrapper();
        }
        return sInstance;
    }

    private synchronized Handler handler() {
        if (mHandler == null) {
            mThread = new HandlerThread(TAG);
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        }
        return mHandler;
    }

    private DiskCache cache() {
        return DiskCache.getInstance(PlayerRuntimeEnv.instance().getContext());
    }

    public void sendDownLoadErrorCodeMessage(final IErrorCodeProvider.Callback callback) {
        handler().post(new Runnable() {
            public void run() {
                String url = GlobalParameterManager.getInstance().getParameter().getString("s_error_code_url", "");
                try {
                    if (StringUtils2.isEmpty(url)) {
                        throw new IllegalStateException("no error code url");
                    }
                    String text = read(url);
                    HashMap<String, String> table = new HashMap<>();
                    for (java.util.Map.Entry<String, Object> entry : JSON.parseObject(text).entrySet()) {
                        table.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    cache().put(KEY_TABLE, table);
                    callback.onSuccess("error codes: " + table.size());
                } catch (Exception e) {
                    callback.onException(e, "download", url);
                }
            }
        });
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(ServerSetting.url(url)).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    @SuppressWarnings("unchecked")
    public void sendGetErrorCodeModelMessage(final SdkError error, final IErrorCodeProvider.SdkErrorCallback callback) {
        handler().post(new Runnable() {
            public void run() {
                HashMap<String, String> table = cache().get(KEY_TABLE, HashMap.class);
                String message = table == null ? null : table.get(error.toUniqueCode());
                if (message != null) {
                    error.setMessage(message);
                }
                LogUtils.d(TAG, "resolved " + error);
                callback.onInfo(error);
            }
        });
    }

    public synchronized void releaseErrorCodeThread() {
        if (mThread != null) {
            mThread.quitSafely();
            mThread = null;
            mHandler = null;
        }
    }
}
