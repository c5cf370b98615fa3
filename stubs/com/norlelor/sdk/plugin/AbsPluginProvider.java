package com.norlelor.sdk.plugin;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the plugin host's provider base class (the plugin host is not rebuilt here): the
 * host initializes a provider with its context; the provider names itself and lists its
 * features.
 */
public abstract class AbsPluginProvider {
    private Context mContext;

    public final void initialize(Context context) {
        mContext = context;
        onInitialize();
    }

    public Context getContext() {
        return mContext;
    }

    public abstract String getId();

    public abstract String getName();

    public abstract String getDescription();

    public abstract String getVersionName();

    protected abstract void onInitialize();

    public abstract List<IFeature> getFeatures();
}
