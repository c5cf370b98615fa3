/*
 * Java side of a native player bridge. Every nativeWonder method is declared native, so its work
 * happens in native code bound through JNI, and this class keeps no player state of its own. The
 * two static callbacks pass a player tag with video-size or message events on to
 * Cocos2dxVideoHelper unchanged. getInstance gives out one shared wrapper on which the native
 * methods are called.
 */
package com.bralazo.uniplayer.wonder;

import android.content.Context;
import android.view.Surface;

import org.cocos2dx.lib.Cocos2dxVideoHelper;

public class WonderUniPlayerWrapper {

    /**
     * Created lazily by getInstance and never reset, so once built the same instance is returned
     * for the life of the class.
     */
    private static WonderUniPlayerWrapper sUniPlayerWrapper = null;
    private static String TAG = "WonderUniPlayerWrapper";


    /**
     * Static, so it can be invoked without an instance; playerTag, width and height are handed on
     * as given.
     */
    static public void onVideoSizeChanged(final int playerTag,final int vw,final int vh) {
        Cocos2dxVideoHelper.onVideoSizeChanged(playerTag, vw, vh);
    }

    /**
     * Forwards the callback text untouched; any parsing is left to Cocos2dxVideoHelper.
     */
    static public void onCallBackMsg(final int playerTag,final String callBackString) {
        Cocos2dxVideoHelper.onCallBackMsg(playerTag, callBackString);
    }

    /**
     * synchronized makes the null check and the creation a single step, so two threads calling
     * first at the same time still share one instance.
     */
    static public synchronized WonderUniPlayerWrapper getInstance() {
        if (sUniPlayerWrapper == null) {
            sUniPlayerWrapper = new WonderUniPlayerWrapper();
        }
        return sUniPlayerWrapper;
    }

    /**
     * Takes the settings bean built from UniPlayerParameter's defaults and setters.
     */
    public native void nativeWonderInit(UniPlayerParameter uniPlayerParameter);

    public native void nativeWonderSetSurface(Surface surface);

    public native void nativeWonderSetLogPath(String logPath);

    public native void nativeWonderSetLoginInfo(PlayerLoginInfo loginInfo);

    public native void nativeWonderSetContext(Context context);

    public native void nativeWonderSetNotifyId(int notifyId);

    /**
     * Takes two MediaInfo objects, named primary and default; MediaInfo.isValid reports whether
     * each one has both IDs set.
     */
    public native void nativeWonderPlay(MediaInfo primaryMediaInfo, MediaInfo defaultMediaInfo);

    public native void nativeWonderResume();

    public native void nativeWonderPause();

    public native void nativeWonderStop();

    public native void nativeWonderWakeup();

    public native void nativeWonderSleep();

    public native int nativeWonderGetDuration();

    public native int nativeWonderGetCurrentPos();

    public native boolean nativeWonderIsPlaying();

    public native int nativeWonderGetCachedPercent();

    public native void nativeWonderSetRatio(int ratio);

    /**
     * Position and size come in four ints, plus a flag for full screen.
     */
    public native void nativeWonderSetRect(int x, int y, int width, int height, boolean fullScreen);

    public native int nativeWonderGetVideoWidth();

    public native int nativeWonderGetVideoHeight();

    public native void nativeWonderSeek(int seekTime);

    public native void nativeWonderSetBitStream(int bitStream);

    public native void nativeWonderSwitchBitStream(int bitStream);

    /**
     * The only native method with a priority argument, alongside a force flag, a URL and a name.
     */
    public native void nativeWonderDownload(String url, String name, boolean force, int priority);

    public native void nativeWonderDownloadPause();

    public native void nativeWonderDelete();

    public native void nativeWonderRelease();

    public native int nativeWonderGetSelectedBitStream();

    /**
     * Returns the bit-stream list as one String, unlike the int-returning getters around it.
     */
    public native String nativeWonderGetBitStreamList();

    public native int nativeWonderGetAdCountDown();
}
