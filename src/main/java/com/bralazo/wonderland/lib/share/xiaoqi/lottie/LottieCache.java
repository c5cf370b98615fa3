/*
 * Caches Lottie compositions loaded from assets in a lazily created singleton, keyed by the
 * requested asset path. loadComposition answers from the map at once when the path has an entry.
 * Otherwise it starts a load through a listener wrapper that stores the result under the requested
 * path before passing it on. If starting the load throws, the fallback asset is loaded with the
 * same wrapper, so the fallback's composition is cached under the original path and returned for
 * it later.
 */
package com.bralazo.wonderland.lib.share.xiaoqi.lottie;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

import java.util.HashMap;

public class LottieCache {
    private LottieCache() {
    }

    private static volatile LottieCache instance;

    public static LottieCache getInstance() {
        if (instance == null) {
            synchronized (LottieCache.class) {
                if (instance == null) {
                    instance = new LottieCache();
                }
            }
        }
        return instance;
    }

    private class CompositionListener implements OnCompositionLoadedListener {
        OnCompositionLoadedListener delegate;
        String cacheKey;

        @Override
        public void onCompositionLoaded(@Nullable LottieComposition composition) {
            // A null composition is stored as well. Because get returns null for it, the next
            // request for that path loads again.
            compositions.put(cacheKey, composition);
            delegate.onCompositionLoaded(composition);
        }
    }

    /**
     * The map is not synchronized, so reads and writes are kept to the UI thread, as the
     * annotation on loadComposition asks.
     */
    private final HashMap<String, LottieComposition> compositions = new HashMap<>();

    @UiThread
    public void loadComposition(Context context, String path, String fallbackPath, OnCompositionLoadedListener listener) {
        LottieComposition composition = compositions.get(path);
        if (composition != null) {
            listener.onCompositionLoaded(composition);
            return;
        }
        CompositionListener loadListener = new CompositionListener();
        loadListener.delegate = listener;
        loadListener.cacheKey = path;
        try {
            LottieComposition.Factory.fromAssetFileName(context, path, loadListener);
        }
        catch (Throwable ignored) {
            LottieComposition.Factory.fromAssetFileName(context, fallbackPath, loadListener);
        }
    }
}
