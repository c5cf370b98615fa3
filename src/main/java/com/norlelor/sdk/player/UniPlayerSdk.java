/*
 * Wraps a native player library behind a lazily created singleton that starts it, relays calls to
 * it and passes its events on to Java listeners. initialize picks or creates a work looper and
 * posts native_initialize onto it with a weak reference to this object. It then blocks on mLock
 * until onInitialized stores the outcome. Most other public calls check mInitizlizeSuccess first
 * and return an empty value while it is false. The private static post* methods unwrap that weak
 * reference and hand each event to a notify* method, which reads the matching listener field once
 * and calls it if one is set.
 */
package com.norlelor.sdk.player;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.norlelor.data.SdkConfig;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feedback.FeedbackController;

import java.lang.ref.WeakReference;
import java.util.Map;

public class UniPlayerSdk {
    private static final String TAG = "UniPlayerSdk";
    private static UniPlayerSdk sInstance = null;
    /**
     * Handler for the work looper chosen in initialize; it is null until the first initialize
     * call, so postOnWorkThread and invokeParams have nothing to post to before then.
     */
    private Handler mWorkHandler;
    /**
     * Id of the work looper's thread, compared with the caller's thread id so that work already on
     * that thread runs inline instead of being posted.
     */
    private long mWorkThreadId;
    private Handler mMainHandler;
    /**
     * Set only in initialize; Java thread ids are positive, so while this is still 0
     * postOnMainThread always posts.
     */
    private long mMainThreadId;
    private Context mContext;
    /**
     * Looper behind mWorkHandler, returned by getPlayerSdkLooper.
     */
    private Looper mPlayerLooper;
    private OnNativePluginStateChangedListener mPluginStateChangedListener;
    private PlayerSdk.OnQosListener mOnQosListener;
    private IMediaProfile mMediaProfile;
    private PlayerSdk.OnPlayerCapabilityListener mOnPlayerCapabilityListener;
    private PlayerSdk.OnWhiteListListener mOnWhiteListListener;
    private OnAudioBufferListener mOnAudioBufferListener;
    /**
     * Monitor that initialize waits on and that onInitialized wakes with notifyAll.
     */
    private final Object mLock = new Object();
    /**
     * Set from the native result in onInitialized; while it is false most public methods return
     * "", null, -1 or false without touching native code.
     */
    private boolean mInitizlizeSuccess;
    /**
     * Error that comes with the result; initialize returns it on failure, and a non-null value
     * also keeps initialize from starting to wait.
     */
    private SdkError mInitialError;
    public static final int INIT_ERR_UNKNOWN = -1;
    public static final int INIT_OK = 0;
    
    /**
     * Receives plugin events routed from postPluginOnLoadedEventFromNative and
     * postPluginOnUpdateEventFromNative through notifyPluginOnLoaded and notifyPluginOnUpdate.
     */
    public interface OnNativePluginStateChangedListener {
        public static final String PLUGIN_ID = "pluginid";
        public static final String FINAL_TYPE = "finalType";
        public static final String NEW_VERSION = "newsdkv";
        public static final String OLD_VERSION = "oldsdkv";
        public static final String CONFIG_PATH = "configPath";
        public static final String DATA_PATH = "dataPath";
        public static final String MODULE_JSON_PATH = "moduleJsonPath";

        public void onLoaded(Map<String,String> infoMap);
        public void onUpdated(Map<String,String> infoMap);
    }

    /**
     * Receives buffers from postAudioBufferData, which wraps each one in a new AudioBuffer before
     * delivery.
     */
    public interface OnAudioBufferListener {
        public void onBufferReady(AudioBuffer buffer);
    }
    
    /**
     * Binds mMainHandler to the main looper up front, so postOnMainThread can queue work even
     * before initialize; the work handler is created later.
     */
    private UniPlayerSdk() {
        mMainHandler = new Handler(Looper.getMainLooper());
        mMediaProfile = new MediaProfile();
    }

    /**
     * Synchronized, so concurrent first calls still create just one instance.
     */
    public synchronized static UniPlayerSdk getInstance() {
        if (sInstance == null) {
            sInstance = new UniPlayerSdk();
        }
        return sInstance;
    }

    private native static final void native_init();

    private native void native_setup(Object weakThiz);

    private native void native_initialize(Object weakThiz, Context context, Parameter parameters);

    public native void  native_InitNativeCrash();
  
    private native String native_getVersion();

    private native void native_invokeParams(Parameter parameter);
    
    private native String native_getBuildJsParams();

    private native MediaProfile native_getMediaProfile();

    private native String native_getCurrentEventId();

    private native String native_getLog(int level);

    private native void native_release();

    private native void native_setLogLevel(int logLevel);
    
    private native String native_getPbPublicFiledsForTvSdk();

    private native int native_getDefaultPlayerType();

    private native long native_getServerTimeMillis();

    public native long native_getElapsedRealtime();

    public native boolean native_decodePauseAudioData(Object weakThiz, String selectMap);

    public native boolean native_isSupportTimeShift();

    private native IMedia native_correctMedia(IMedia media);

    
    /**
     * Calls native code directly, with no mInitizlizeSuccess check.
     */
    public void initNativeCrash() {
        native_InitNativeCrash();
    }

    public String getVersion() {
        if (!mInitizlizeSuccess) {
            return "";
        }
        return native_getVersion();
    }
    
    /**
     * Passes parameters to the native side, on the work thread.
     * 
     * @param parameter
     */
    public void invokeParams(final Parameter parameter) {
        if (!mInitizlizeSuccess) {
            return;
        }
        if (parameter == null) {
            return;
        }
        // Runs inline when already on the work thread; otherwise it is queued on the work looper
        // behind earlier posts, such as native_initialize.
        if (Thread.currentThread().getId() == mWorkThreadId) {
            native_invokeParams(parameter);
        } else {
            mWorkHandler.post(new Runnable() {
                public void run() {
                    native_invokeParams(parameter);
                }
            });
        }
    }
    
    public String getPbPublicFiledsForTvSdk() {
        return "";
    }
    
    public String getBuildJsParams() {
        if (!mInitizlizeSuccess) {
            return "";
        }
        return native_getBuildJsParams();
    }

    /**
     * Returns the MediaProfile built in the constructor, so every call after success yields the
     * same object.
     */
    public IMediaProfile getMediaProfile() {
        if (!mInitizlizeSuccess) {
            return null;
        }
        return mMediaProfile;
    }

    /**
     * This manager getter and the ones below return their class singletons, or null before a
     * successful initialize, so callers must check for null.
     */
    public AccountManagerImpl getAccountManager() {
        if (!mInitizlizeSuccess) {
            return null;
        }
        return AccountManagerImpl.getInstance();
    }

    public AdCacheManagerImpl getAdCacheManager() {
        if (!mInitizlizeSuccess) {
            return null;
        }
        return AdCacheManagerImpl.getInstance();
    }

    public String getCurrentEventId() {
        if (!mInitizlizeSuccess) {
            return "";
        }
        return native_getCurrentEventId();
    }

    public String getLog(int level) {
        if (!mInitizlizeSuccess) {
            return "";
        }
        return native_getLog(level);
    }

    public PingbackCacheManagerImpl getPingbackCacheManager() {
        if (!mInitizlizeSuccess) {
            return null;
        }
        return PingbackCacheManagerImpl.getInstance();
    }

    public VideoPreloaderImpl getVideoProloader() {
        if (!mInitizlizeSuccess) {
            return null;
        }
        return VideoPreloaderImpl.getInstance();
    }

    public WhiteList getWhiteList() {
        if (!mInitizlizeSuccess) {
            return null;
        }
        return WhiteList.getInstance();
    }

    /**
     * Afterwards this is the main looper, the looper given in o_playersdk_looper, or the looper of
     * a new GalaMediaPlayer thread.
     */
    public Looper getPlayerSdkLooper() {
        return mPlayerLooper;
    }

    /**
     * Null runnables are dropped; on the main thread the runnable runs synchronously before this
     * returns, and on any other thread it is queued.
     */
    public void postOnMainThread(Runnable runnable) {
        if (runnable != null && mMainHandler != null) {
            if (Thread.currentThread().getId() == mMainThreadId) {
                runnable.run();
            } else {
                mMainHandler.post(runnable);
            }
        }
    }

    /**
     * Same dispatch as postOnMainThread but for the work thread; before initialize has created
     * mWorkHandler, the runnable is dropped.
     */
    public void postOnWorkThread(Runnable runnable) {
        if (runnable != null && mWorkHandler != null) {
            if (Thread.currentThread().getId() == mWorkThreadId) {
                runnable.run();
            } else {
                mWorkHandler.post(runnable);
            }
        }
    }
    
    /**
     * Initializes the native sdk on the work thread and blocks until the result is reported.
     * 
     * @param context
     * @param parameters
     * @return the initialization error, or null on success
     */
    public ISdkError initialize(Context context, Parameter parameters) {
        // A repeat call after success returns at once, without posting another native_initialize.
        if (mInitizlizeSuccess) {
            return null;
        }
        // Stores the application context, which lives as long as the process, rather than the
        // caller's context.
        mContext = context.getApplicationContext();
        native_init();
        mMainThreadId = Looper.getMainLooper().getThread().getId();
        // The looper is chosen only once; a retry after a failed initialize reuses the existing
        // work handler and thread.
        if (mWorkHandler == null) {
            // The default is the main looper, kept when parameters is null or
            // b_appoint_mediathread is false; the work thread is then the main thread, and
            // work-thread calls made from it run inline.
            Looper looper = context.getMainLooper();
            if (parameters != null) {
                // b_appoint_mediathread defaults to true and is written back, so the key is
                // explicitly set in parameters before they reach native_initialize.
                boolean insideMediaThread = parameters.getBoolean("b_appoint_mediathread", true);
                parameters.setBoolean("b_appoint_mediathread", insideMediaThread);
                if (insideMediaThread) {
                    boolean isUsedAppointThread = false;
                    // A looper passed in o_playersdk_looper takes priority; only without one is a
                    // new HandlerThread named GalaMediaPlayer started and its looper used.
                    Looper playerSdkLooper = (Looper) parameters.getObject("o_playersdk_looper");
                    if (playerSdkLooper != null) {
                        isUsedAppointThread = true;
                        looper = playerSdkLooper;
                    }
                    if (!isUsedAppointThread) {
                        HandlerThread handlerThread = new HandlerThread("GalaMediaPlayer");
                        handlerThread.start();
                        looper = handlerThread.getLooper();
                    }
                }
            }
            mPlayerLooper = looper;
            mWorkThreadId = looper.getThread().getId();
            mWorkHandler = new Handler(looper);
        }

        // native_initialize runs on the work thread and receives a WeakReference to this object;
        // the post* callbacks later unwrap that same kind of reference.
        mWorkHandler.post(new Runnable() {
            public void run() {
                native_initialize(new WeakReference(UniPlayerSdk.this), context, parameters);
            }
        });
        
        // The result is checked under the lock before waiting, so a callback that has already run
        // does not leave the caller blocked; after notifyAll or an interrupt, the stored result
        // decides the return value.
        synchronized (mLock) {
            if (!mInitizlizeSuccess && mInitialError == null) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();

                }
            }
        }
        // Example: onInitialized(-1, err) leaves mInitizlizeSuccess false, so err is returned;
        // onInitialized(0, null) makes this return null.
        if(!mInitizlizeSuccess) {
            return mInitialError;
        }
        return null;
    }
    
    /**
     * Leaves mInitizlizeSuccess true, so a later initialize returns null at once instead of
     * starting the native side again.
     */
    public void release() {
        if (!mInitizlizeSuccess) {
            return;
        }
        native_release();
    }
    
    public void setLogLevel(int logLevel) {
        if (!mInitizlizeSuccess) {
            return;
        }
        native_setLogLevel(logLevel);
    }

    public void setOnQosListener(PlayerSdk.OnQosListener listener) {
        this.mOnQosListener = listener;
    }

    public void setOnNativePluginStateChangedListener(OnNativePluginStateChangedListener listener) {
        mPluginStateChangedListener = listener;
    }

    public void setPlayerCapabilityListener(PlayerSdk.OnPlayerCapabilityListener listener) {
        mOnPlayerCapabilityListener = listener;
    }

    public void setWhiteListListener(PlayerSdk.OnWhiteListListener listener){
        mOnWhiteListListener = listener;
    }
    
    public void setAudioBufferListener(OnAudioBufferListener listener) {
        mOnAudioBufferListener = listener;
    }
    
    public Context getContext() {
        return mContext;
    }

    /**
     * Calls native code with no initialization check and logs every value at debug level;
     * getServerTimeMillis below does the same.
     */
    public long getElapsedRealtime() {
        long ret = native_getElapsedRealtime();
        LogUtils.d(TAG, "getElapsedRealtime=" + ret);
        return ret;
    }

    public long getServerTimeMillis() {
        long ret = native_getServerTimeMillis();
        LogUtils.d(TAG, "getServerTimeMillis=" + ret);
        return ret;
    }

    public int getDefaultPlayerType() {
        if (!mInitizlizeSuccess) {
            return -1;
        }
        return native_getDefaultPlayerType();
    }

    /**
     * Unlike the other native getters, this call has no mInitizlizeSuccess check in front of it.
     */
    public boolean isSupportTimeShift() {
        return native_isSupportTimeShift();
    }
    
    public boolean decodePauseAudioData(String selectMap) {
        if (!mInitizlizeSuccess) {
            return false;
        }
        // Passes a new WeakReference to this object together with selectMap and returns the native
        // result unchanged.
        return native_decodePauseAudioData(new WeakReference<UniPlayerSdk>(this), selectMap);
    }
    
    /**
    * @param oMedia the media to correct
    * @return the corrected media, or the given one if the sdk is not initialized
    */
   public IMedia correctMedia(IMedia oMedia) {
       if (!mInitizlizeSuccess) {
           return oMedia;
       }
       return native_correctMedia(oMedia);
   }
    /**
     * Writes both result fields before taking the lock, then wakes every thread waiting in
     * initialize; errorStatus 0 (INIT_OK) marks success, and any other value marks failure.
     */
    private void onInitialized(int errorStatus, SdkError error) {
        LogUtils.d(TAG, "onInitialized(result=" + errorStatus + ", error=" + error + "), mLock=" + mLock 
                + ", hashCode=" + Integer.toHexString(hashCode()));
        
        mInitizlizeSuccess = (errorStatus == INIT_OK);
        mInitialError = error;
        synchronized (mLock) {
            mLock.notifyAll();
        
        }
    }
    
    
    public void notifyPlayerCapabilityUpdated(int capability){
        // The listener field is read once into a local, so a setter that clears it between the
        // null check and the call cannot cause a NullPointerException; each notify method below
        // does the same.
        PlayerSdk.OnPlayerCapabilityListener capabilityListener = mOnPlayerCapabilityListener;
        if (capabilityListener != null) {
            capabilityListener.onUpdated(capability);
        }
    }

    public void notifyLogUpload(ISdkError error) {
        PlayerSdk.OnQosListener qosListener = mOnQosListener;
        if (qosListener != null) {
            qosListener.onLogUpload(error);
        }
    }

    public void notifyNdResultFinished(int resultCode, String resultMsg) {
        PlayerSdk.OnQosListener qosListener = mOnQosListener;
        if (qosListener != null) {
            qosListener.onNdResultFinished(resultCode, resultMsg);
        }
    }

    public void notifyAudioBufferReady(AudioBuffer buffer) {
        OnAudioBufferListener listener = mOnAudioBufferListener;
        if (listener != null) {
            listener.onBufferReady(buffer);
        }
    }

    private void notifyPluginOnLoaded(Map<String, String> info) {
        OnNativePluginStateChangedListener listener = mPluginStateChangedListener;
        if (listener != null) {
            listener.onLoaded(info);
        }
    }

    private void notifyPluginOnUpdate(Map<String, String> info) {
        OnNativePluginStateChangedListener listener = mPluginStateChangedListener;
        if (listener != null) {
            listener.onUpdated(info);
        }
    }

    private void notifyWhiteListUpdated(int state){
        PlayerSdk.OnWhiteListListener listener = mOnWhiteListListener;
        if (listener != null) {
            listener.onUpdated(state);
        }
    }

    @SuppressWarnings("unchecked")
    private static void postEventFromNative(Object playerBase_ref, int state, SdkError error) {
        LogUtils.d(TAG, "postEventFromNative(result=" + state + ", error=" + error + ")");
        // playerBase_ref must be a WeakReference to UniPlayerSdk or the cast throws; if the
        // reference has been cleared, the event is dropped.
        UniPlayerSdk sdkBase = (UniPlayerSdk) ((WeakReference<UniPlayerSdk>) playerBase_ref).get();
        if (sdkBase != null) {
            sdkBase.onInitialized(state, error);
        }
    }
    
    @SuppressWarnings("unchecked")
    private static void postPlayerCapabilityUpdated(Object sdkBase_ref, int capability) {
        UniPlayerSdk mediaPlayer = (UniPlayerSdk) ((WeakReference<UniPlayerSdk>) sdkBase_ref).get();
        if (mediaPlayer != null) {
            mediaPlayer.notifyPlayerCapabilityUpdated(capability);
        }
    }

    @SuppressWarnings("unchecked")
    private static void postLogUpload(Object sdkBase_ref, SdkError error) {
        LogUtils.d(TAG, "postLogUpload( error=" + error + ")");
        UniPlayerSdk mediaPlayer = (UniPlayerSdk) ((WeakReference<UniPlayerSdk>) sdkBase_ref).get();
        if (mediaPlayer != null) {
            mediaPlayer.notifyLogUpload(error);
        }
    }

    @SuppressWarnings("unchecked")
    private static void postNdResultFinished(Object sdkBase_ref, int result, String error) {
        UniPlayerSdk mediaPlayer = (UniPlayerSdk) ((WeakReference<UniPlayerSdk>) sdkBase_ref).get();
        if (mediaPlayer != null) {
            mediaPlayer.notifyNdResultFinished(result, error);
        }
    }

    @SuppressWarnings("unchecked")
    private static void postAudioBufferData(Object sdkBase_ref, AudioBuffer buffer) {
        // A null buffer is dropped before the reference is unwrapped; otherwise the listener gets
        // a new AudioBuffer built from the length, buffer and info of the given one.
        if (buffer != null) {
            LogUtils.d(TAG, "postAudioBufferData() size = " + buffer.getLength());
            UniPlayerSdk sdkBase = (UniPlayerSdk) ((WeakReference<UniPlayerSdk>) sdkBase_ref).get();
            if (sdkBase != null) {
                sdkBase.notifyAudioBufferReady(new AudioBuffer(buffer.getLength(), buffer.getBuffer(),
                            buffer.getInfo()));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void postPluginOnLoadedEventFromNative(Object sdkBase_ref, Map<String, String> info) {
        LogUtils.d(TAG, "postPluginOnLoadedEventFromNative()");
        UniPlayerSdk sdkBase = (UniPlayerSdk) ((WeakReference<UniPlayerSdk>) sdkBase_ref).get();
        if (sdkBase != null) {
            sdkBase.notifyPluginOnLoaded(info);
        }
    }

    @SuppressWarnings("unchecked")
    private static void postPluginOnUpdateEventFromNative(Object sdkBase_ref, Map<String, String> info) {
        LogUtils.d(TAG, "postPluginOnUpdateEventFromNative()");
        UniPlayerSdk sdkBase = (UniPlayerSdk) ((WeakReference<UniPlayerSdk>) sdkBase_ref).get();
        if (sdkBase != null) {
            sdkBase.notifyPluginOnUpdate(info);
        }
    }

    @SuppressWarnings("unchecked")
    private static void postPlaysdkInfoFromNative(Object sdkBase_ref, int what, Object exInfo) {
            LogUtils.d(TAG, "postPlaysdkInfoFromNative()");
            UniPlayerSdk sdkBase = (UniPlayerSdk) ((WeakReference<UniPlayerSdk>) sdkBase_ref).get();
            // Acts only when the reference is still live and exInfo is an ISdkError; the what
            // argument is not read.
            if (sdkBase != null && exInfo instanceof ISdkError) {
                SdkError error = (SdkError) exInfo;
                LogUtils.e(TAG, "postPlaysdkInfoFromNative() error" + error);
                // Starts a feedback tracker record only for error codes that SdkConfig enables for
                // automatic log upload.
                if (SdkConfig.getInstance().EnableAutoUploadLog(error.toUniqueCode())) {
                    FeedbackController.getInstance().startTrackerRecord(error);
                }
            }
    }
    
    @SuppressWarnings("unchecked")
    private static void postWhiteListUpdated(Object sdkBase_ref, int state) {
        UniPlayerSdk mediaPlayer = (UniPlayerSdk) ((WeakReference<UniPlayerSdk>) sdkBase_ref).get();
        if (mediaPlayer != null) {
            mediaPlayer.notifyWhiteListUpdated(state);
        }
    }
}
