/*
 * Registers the player as a plugin whose one feature group, built from SdkFeature, is created in
 * onInitialize. Both its id and its name come from the PlayerSdkProvider plugin id, and its
 * version string comes from AppVersion.
 */
package com.norlelor.video.plugin;

import com.norlelor.sdk.player.PlayerSdkProvider;
import com.norlelor.sdk.plugin.AbsPluginProvider;
import com.norlelor.sdk.plugin.IFeature;
import com.norlelor.sdk.utils.Log;
import com.norlelor.video.player.SdkFeature;

import java.util.ArrayList;
import java.util.List;

public class PlayerPluginProvider extends AbsPluginProvider {

    /**
     * Set in onInitialize, so getInstance returns null until the plugin has been initialized.
     */
    private static PlayerPluginProvider instance;
    private String tag;
    private IFeature feature;
    /**
     * Filled only by onInitialize and empty until then.
     */
    private List<IFeature> features = new ArrayList<>();

    public static PlayerPluginProvider getInstance() {
        return instance;
    }

    @Override
    public String getId() {
        return PlayerSdkProvider.getInstance().
                getPluginId();
    }

    @Override
    public String getName() {
        return PlayerSdkProvider.
                getInstance().getPluginId();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getVersionName() {
        return AppVersion.getFullVersion();
    }

    @Override
    protected void onInitialize() {
        instance =this;

        // 创建新的功能组
        feature = SdkFeature.instance(getContext(), this, 2);
        Log.d(tag, "onInitialize(), mSdkFeature=" + feature);
        // 必须要手动添加到新建的列表中
        features.add(feature);

    }

    @Override
    public List<IFeature> getFeatures() {
        Log.d(tag, "getFeatures: mFeatures=" + features);
        // Returns the live list, not a copy, so callers see the feature that onInitialize added.
        return  features;
    }
}
