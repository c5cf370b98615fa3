package com.norlelor.video.player;

import android.content.Context;

import com.norlelor.sdk.plugin.AbsPluginProvider;
import com.norlelor.sdk.plugin.IFeature;

/** The player SDK as a feature of its plugin: the plugin's context, provider and feature type. */
public class SdkFeature implements IFeature {
    private final Context mContext;
    private final AbsPluginProvider mProvider;
    private final int mType;

    private SdkFeature(Context context, AbsPluginProvider provider, int type) {
        mContext = context;
        mProvider = provider;
        mType = type;
    }

    public static SdkFeature instance(Context context, AbsPluginProvider provider, int type) {
        return new SdkFeature(context, provider, type);
    }

    @Override
    public String toString() {
        return "SdkFeature{provider=" + mProvider.getId() + ", type=" + mType + "}";
    }
}
