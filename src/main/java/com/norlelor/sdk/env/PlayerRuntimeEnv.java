package com.norlelor.sdk.env;

import android.content.Context;

import com.norlelor.sdk.player.Parameter;

/**
 * Where the player runs: its context (the plugin's when "p_plugin_context" is given), its native
 * library folder and its plugin version.
 */
public class PlayerRuntimeEnv {
    private static final PlayerRuntimeEnv sInstance = new PlayerRuntimeEnv();
    private Context mContext;
    private String mNativeLibDir = "";
    private String mPluginVersion = "";

    public static PlayerRuntimeEnv instance() {
        return sInstance;
    }

    public void init(Context context, Parameter parameter) {
        mContext = context;
        if (parameter != null) {
            Object pluginContext = parameter.getObject("p_plugin_context");
            if (pluginContext instanceof Context) {
                mContext = (Context) pluginContext;
            }
            mNativeLibDir = parameter.getString("s_native_lib_path", mNativeLibDir);
            mPluginVersion = parameter.getString("s_plugin_version", mPluginVersion);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public String getNativeLibDir() {
        return mNativeLibDir;
    }

    public String getPluginVersion() {
        return mPluginVersion;
    }
}
