/*
 * Fetches a remote switch configuration at most once per process and uses it to blacklist pingback
 * signatures per type, and also to tune session timing. request() issues an HTTP GET, and the
 * "content" object of the response is split into two parts. The pingback_ctrl node holds per-type
 * comma-separated signature lists, which are cached in CACHE and written to a local file. The
 * pingback node holds sid intervals, which are pushed to PingbackConfig. isBlackList loads the
 * saved file on a background executor when nothing has been loaded yet. sEnabled gates all
 * blacklist handling, while sEnableRequest gates only the network request.
 */
package org.velreren.android.pingback;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.Callback2;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.PingbackConfig;
import org.velreren.android.pingback.internal.executor.PingbackExecutorUtil;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.StringUtils;
import org.velreren.android.pingback.utils.FileUtils;

class CloudControlManager {
    private static final String TAG = "PingbackManager.CloudControlManager";
    private static final String PINGBACK_NODE = "pingback";
    private static final String CONTROL_NODE = "pingback_ctrl";
    private static final String URL = "http://iface2.pingback" +
            ".example/fusion/3.0/switch/ext";
    private static final String LOCAL_FILE_NAME =
            "pb_cloud_control";
    /**
     * Only these keys are read from a control node; any other key in it is ignored.
     */
    private static final String[] TYPES = new String[]{"startupexit_pbcldctr", "player_pbcldctr",
            "act_pbcldctr", "ins_pbcldctr", "qos_pbcldctr", "evt_pbcldctr"};

    /**
     * Sized to the number of types; every read and write goes through synchronized (CACHE).
     */
    private static final HashMap<String, CloudControl> CACHE = new HashMap<>(TYPES.length);
    private static volatile boolean sLoaded = false;
    private static volatile boolean sLoading = false;
    private static volatile boolean sEnabled = false;
    private static volatile boolean sEnableRequest = true;

    public static void setEnableRequest(boolean cloudSwitcherEnable) {
        sEnableRequest = cloudSwitcherEnable;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    private static boolean sRequested = false;

    private CloudControlManager() {
    }

    static void request() {
        if (!sEnableRequest) {
            return;
        }

        if (sRequested) {
            return;
        }

        // Set before the platform id check, so a call made while the platform id is empty still
        // uses up the single request attempt.
        sRequested = true;

        ParameterDelegate context =
                PingbackManager.getDefault().getParameterDelegate();

        if (TextUtils.isEmpty(context.platformId())) {
            return;
        }

        // The device model is URL-encoded by hand before it is added as a parameter, and the
        // client's common parameters are turned off.
        HttpRequest.RequestBuilder<String> builder = new HttpRequest.RequestBuilder<String>()
                .setMethod(HttpRequest.Method.GET)
                .setUrl(URL)
                .addParam("content", CONTROL_NODE + "," + PINGBACK_NODE)
                .addParam("platform_id", context.platformId())
                .addParam("qyid", context.u())
                .addParam("app_k", context.mkey())
                .addParam("app_v", context.v())
                .addParam("dev_os", Build.VERSION.RELEASE)
                .addParam("dev_ua", StringUtils.urlEncode(Build.MODEL))
                .autoAddCommonParams(false)
                .setResponseClass(String.class);


        builder.build().enqueue(new Callback2<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject content = parseResponseContent(response);
                if (content != null) {
                    // Passing dump as true makes the received control node replace the local file.
                    if (sEnabled) {
                        updateFromPingbackCtrlNode(content.optJSONObject(CONTROL_NODE), true);
                    }
                    updateFromPingbackNode(content.optJSONObject(PINGBACK_NODE));
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (e != null) {
                    PingbackLog.e(TAG, e);
                } else {
                    PingbackLog.e(TAG, "Failed to request Switch.");
                }
            }
        });
    }

    /**
     * Accepts either a wrapper holding both nodes or a bare control node; the pingback node is
     * read only in the wrapper case.
     */
    static void updateLocal(JSONObject content) {
        if (content.has(CONTROL_NODE)) {
            if (sEnabled) {
                updateFromPingbackCtrlNode(content.optJSONObject(CONTROL_NODE), true);
            }
            updateFromPingbackNode(content.optJSONObject(PINGBACK_NODE));
        } else {
            if (sEnabled) {
                updateFromPingbackCtrlNode(content, true);
            }
        }
    }

    private static void updateFromPingbackNode(JSONObject node) {
        if (node == null) {
            return;
        }

        // A missing key yields -1, so missing, zero or negative values leave the current config
        // unchanged.
        int sidHotTime = node.optInt("sid_hot_interval", -1);
        if (sidHotTime > 0) {
            PingbackConfig.setSidHotInterval(sidHotTime);
        }

        int sidTotalTime = node.optInt("sid_total", -1);
        if (sidTotalTime > 0) {
            PingbackConfig.setSidTotalTime(sidTotalTime);
        }

    }


    private static void updateFromPingbackCtrlNode(JSONObject node, boolean dump) {
        if (!sEnabled) {
            return;
        }

        // Set even when the node is empty, so isBlackList stops triggering file loads.
        sLoaded = true;

        // Types whose list is missing or empty keep their previous cache entry, since entries are
        // only ever overwritten and never removed.
        if (node != null && node.length() > 0) {
            for (int i = 0; i < TYPES.length; i++) {
                String type = TYPES[i];
                Set<String> ctlSet = getControlString(node, type);
                if (ctlSet == null || ctlSet.isEmpty()) {
                    continue;
                }

                synchronized (CACHE) {
                    CACHE.put(type, new CloudControl(type, ctlSet));
                }
            }

            if (dump) {
                dumpPingbackControl(node.toString());
            }

        } else {
            if (dump) {
                // An empty or null node writes an empty string, which clears the saved file.
                dumpPingbackControl("");
            }
        }
    }

    static boolean isBlackList(String type, String signature) {
        if (type == null || signature == null) {
            return false;
        }

        if (!sEnabled) {
            return false;
        }

        // The file load runs asynchronously, so this call reads the cache as it stands at that
        // moment. Before the load finishes, this is usually empty and the result is false.
        if (!sLoaded) {
            if (!sLoading) {
                loadFromLocalFile();
            }
        }

        boolean result = false;

        CloudControl control;
        synchronized (CACHE) {
            control = CACHE.get(type);
        }
        if (control != null && control.isBlackList(signature)) {
            result = true;
        }

        return result;
    }

    @Nullable
    private static JSONObject parseResponseContent(String response) {
        JSONObject jsonObj = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject obj = new JSONObject(response);
                // Returns null when the response is empty, is not valid JSON, or has no "content"
                // object.
                jsonObj = obj.optJSONObject("content");
            } catch (JSONException e) {
                PingbackLog.e(TAG, e);
            }
        }
        return jsonObj;
    }

    @Nullable
    private static Set<String> getControlString(@NonNull JSONObject obj, String type) {
        // optString gives "" for an absent key, which maps to null here. For example, "a,b"
        // becomes {"a", "b"}. Parts are not trimmed, so "a, b" yields " b".
        String content = obj.optString(type);
        return TextUtils.isEmpty(content) ? null :
                new HashSet<>(Arrays.asList(content.split(",")));
    }

    private static void loadFromLocalFile() {
        sLoading = true;
        PingbackExecutorUtil.executeMiscTasks(new Runnable() {
            @Override
            public void run() {
                String content = null;
                File file = getCloudControlFile();
                if (file != null) {
                    content = FileUtils.readFile(file);
                }

                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject node = new JSONObject(content);
                        // dump is false because this content came from the file itself.
                        updateFromPingbackCtrlNode(node, false);
                    } catch (JSONException e) {
                        PingbackLog.w(TAG, e);
                    }
                }

                // Set even when the file is missing or invalid, so later checks do not schedule
                // another load.
                sLoaded = true;
                sLoading = false;
            }
        });
    }

    @Nullable
    private static File getCloudControlFile() {
        File baseDir = FileUtils.getBaseFilesDir(PingbackContextHolder.getContext());
        File file = null;
        if (baseDir != null) {
            file = new File(baseDir, LOCAL_FILE_NAME);
        }

        return file;
    }

    private static void dumpPingbackControl(String content) {
        File file = getCloudControlFile();
        if (file != null) {
            // A null value is written as an empty string.
            FileUtils.writeFile(content == null ? "" : content, file);
        }
    }


    /**
     * Holds the blacklisted signatures for one type; a null set matches nothing.
     */
    private static class CloudControl {
        final String name;
        final Set<String> signatures;

        CloudControl(String name, @Nullable Set<String> signatures) {
            this.name = name;
            this.signatures = signatures;
        }

        boolean isBlackList(String signature) {
            return signatures != null && signatures.contains(signature);
        }
    }

}
