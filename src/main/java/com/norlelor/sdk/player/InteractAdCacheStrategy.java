/*
 * Sets up a cache strategy for interact video ads on top of AbsAdCacheStrategy. A cache-found
 * result, either passed in or recomputed by foundCacheDir from the storage suffix and the 30 MB
 * free-space minimum, decides in apply whether the strategy registers with the player SDK's ad
 * cache manager, saves its path to preferences and creates a no-media file. The getters give the
 * base class and the manager fixed limits and type codes.
 */
package com.norlelor.sdk.player;

import android.content.Context;

import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ads.adcache.AbsAdCacheStrategy;
import com.norlelor.video.player.ads.adcache.AdCacheUtils;
import com.bralazo.wonderland.lib.share.core.storage.prefs.AppPreference;

public class InteractAdCacheStrategy extends AbsAdCacheStrategy {
    private final String TAG = "InteractAdCacheStrategy";
    private static final int GASKET_MAX_CACHE_SIZE = 4;
    public static final int MIN_FREE_MBYTES_INTERACT = 30;

    public InteractAdCacheStrategy(int interactCacheFoundReuslt) {
        this.mCacheFoundReuslt = interactCacheFoundReuslt;
    }

    @Override
    public void init(Context context) {
        super.init(context);

    }

    @Override
    public void apply(Context context) {
        LogUtils.i(TAG, "apply" + mCacheFoundReuslt);
        // Only results 1 and 2 continue; any other value leaves the strategy unregistered and
        // writes nothing.
        if (mCacheFoundReuslt == 2 || mCacheFoundReuslt == 1) {
            IAdCacheManager adCacheManager = PlayerSdk.getInstance().getAdCacheManager();
            // A null manager skips registration, but the path is still saved and the no-media file
            // still created.
            if (adCacheManager != null) {
                adCacheManager.addCacheStrategy(this);
            }
            saveAdCachePathInSharedPreference(context);
            createNoMediaFile();
        }
    }

    @Override
    protected String getStoragePathSuffix() {
        return "/qcache/data/hd_cache";
    }

    @Override
    protected void foundCacheDir(Context context) {
        // This overwrites the result given to the constructor, so a later apply acts on the newly
        // found directory.
        mCacheFoundReuslt = AdCacheUtils.foundCacheDir(context, getStoragePathSuffix(), getMinFreeMBytes());
    }

    @Override
    protected void saveAdCachePathInSharedPreference(Context context) {
        AppPreference settings = new AppPreference(context, "sp_ad_cache");
        // mCachePath is never assigned in this class, so the value stored is whatever the base
        // class set.
        settings.putString("interact_video_cache_path", mCachePath);
    }

    @Override
    public long getMaxCacheMBytes() {
        return GASKET_MAX_CACHE_SIZE;
    }

    @Override
    public long getMaxCacheNum() {
        return -1;
    }

    @Override
    public long getMinFreeMBytes() {
        return MIN_FREE_MBYTES_INTERACT;
    }

    @Override
    public long getSharedType() {
        return 8;
    }

    @Override
    public int getAdCacheType() {
        return 8;
    }
}
