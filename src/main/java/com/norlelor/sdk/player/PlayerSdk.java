package com.norlelor.sdk.player;

import android.content.Context;
import android.view.ViewGroup;

import com.norlelor.data.carousel.ICarouselDataProvider;
import com.norlelor.sdk.player.interact.InteractStoryLineRecorder;

/**
 * The player SDK: initialize it once, then create players, overlays and preloaders through it.
 * The implementation is the player plugin's PlayerSdkImpl, found by name as the plugin host does.
 */
public abstract class PlayerSdk {
    private static final String IMPLEMENTATION = "com.norlelor.video.player.PlayerSdkImpl";

    public static PlayerSdk getInstance() {
        try {
            return (PlayerSdk) Class.forName(IMPLEMENTATION).getMethod("getInstance").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("player SDK implementation missing: " + IMPLEMENTATION, e);
        }
    }

    public abstract IMedia correctMedia(IMedia media);

    public abstract IMediaPreloader createMediaPreloader(String url, int type, Parameter parameter, boolean isLoop);

    public abstract IMediaPlayer createPlayer(Parameter parameter);

    public abstract IVideoOverlay createVideoOverlay(ViewGroup parent);

    public abstract AccountManager getAccountManager();

    public abstract IAdCacheManager getAdCacheManager();

    public abstract String getBuildJsParams();

    public abstract ICarouselDataProvider getCarouselDataProvider();

    public abstract IConfigProvider getConfigProvider();

    public abstract IMediaPlayer getCurrentPlayer();

    public abstract DataManager getDataManager();

    public abstract int getDefaultPlayerType();

    public abstract FeedBackManager getFeedBackManager();

    public abstract InteractStoryLineRecorder getInteractStoryLineRecorder();

    public abstract IMediaProfile getMediaProfile();

    public abstract IPlayerCapabilityManager getPlayerCapabilityManager();

    public abstract String getVersion();

    public abstract IVideoPreloader getVideoPreloader();

    public abstract void initialize(Context context, Parameter parameter, OnInitializedListener listener);

    public abstract void invokeParams(int type, Parameter parameter);

    public abstract boolean isSupportTimeShift();

    public abstract void release();

    public abstract void setLogLevel(int level);

    public abstract void setOnPluginStateChangedListener(OnPluginStateChangedListener listener);

    public abstract void setOnQosListener(OnQosListener listener);

    public abstract void setPlayerCapabilityListener(OnPlayerCapabilityListener listener);

    public abstract void setWhiteListListener(OnWhiteListListener listener);

    public interface OnInitializedListener {
        void onSuccess();

        void onFailed(ISdkError error);
    }

    public interface OnPluginStateChangedListener {
        void onLoaded(String plugin);

        void onUpdated(String plugin);
    }

    public interface OnQosListener {
        void onLogUpload(ISdkError error);

        void onNdResultFinished(int result, String info);
    }

    public interface OnPlayerCapabilityListener {
        void onUpdated(int source);
    }

    public interface OnWhiteListListener {
        void onUpdated(int source);
    }
}
