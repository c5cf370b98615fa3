/*
 * Builds an ISdkMediaPlayer that wraps a new SdkMediaPlayer and routes its calls across threads.
 * createSdkMediaPlayer first tries to load ISdkMediaPlayerProxy_ by name and build it with the
 * player SDK looper and a new SdkMediaPlayer. If any step of that fails, it falls back to a
 * java.lang.reflect.Proxy backed by SdkMediaPlayerProxy. That handler runs the player's setup on
 * the SDK work thread and sends void calls to the work or main thread. It holds main-thread calls
 * in a list until setup has finished and the list is flushed on the main thread.
 */
package com.norlelor.sdk.player;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.sdk.player.annotation.MainThread;
import com.norlelor.sdk.player.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdkMediaPlayerCreator {
    private static final String TAG = "SdkMediaPlayerCreator";

    /**
     * Dispatches player calls to the player work thread, or to the main thread for methods
     * annotated with {@link MainThread}; main-thread calls made before setup are queued.
     */
    private static class SdkMediaPlayerProxy implements InvocationHandler {
        /**
         * Thread ids captured by init() and compared with Thread.currentThread().getId() to decide
         * whether a call runs inline or must be posted.
         */
        long mMainThreadId;
        long mWorkThreadId;
        Handler mMainHandler;
        Handler mWorkHandler;
        /**
         * Becomes true only on the main thread, just before the queued calls run; while it is
         * false, MainThread-annotated calls are queued instead of invoked.
         */
        AtomicBoolean mSetup = new AtomicBoolean(false);
        SdkMediaPlayer mSdkMediaPlayer;
        
        /**
         * Main-thread calls made before setup completed; they are replayed in arrival order and
         * then cleared by doMainLooperDelayedTask.
         */
        private List<Runnable> mDelayMainRunnable = new ArrayList<>();
        
        public SdkMediaPlayerProxy(SdkMediaPlayer.PlayerCallback callback) {
            mSdkMediaPlayer = new SdkMediaPlayer();
            long tid = Thread.currentThread().getId();
            
            // init() must run before the comparison below, because it fills in mWorkThreadId and
            // the handlers. On the work thread setup runs inline; elsewhere it is posted, so the
            // constructor returns before setup has happened.
            init();
            
            if (tid == mWorkThreadId) {
                mSdkMediaPlayer.setup(callback, "");
                
                doMainLooperDelayedTask();
            } else {
                mWorkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSdkMediaPlayer.setup(callback, "");
                        
                        doMainLooperDelayedTask();
                    }
                });
            }
            
        }
        
        public SdkMediaPlayerProxy(SdkMediaPlayer.PlayerCallback callback, String tvId) {
            mSdkMediaPlayer = new SdkMediaPlayer();
            long tid = Thread.currentThread().getId();
            
            init();
            
            if (tid == mWorkThreadId) {
                mSdkMediaPlayer.setup(callback, tvId);
                
                doMainLooperDelayedTask();
            } else {
                mWorkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSdkMediaPlayer.setup(callback, tvId);
                        
                        doMainLooperDelayedTask();
                    }
                });
            }
            
        }
        
        /**
         * Does nothing once mSetup is true, so callers must invoke directly in that case;
         * exceptions from the replayed call are printed and not passed on.
         */
        private void addDelayMainRunnable(final Method method, final Object[] args) {
            if (!mSetup.get()) {
                mDelayMainRunnable.add(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(mSdkMediaPlayer, args);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        
        /**
         * Marks setup done and replays queued calls, always on the main thread. From another
         * thread it uses postAtFrontOfQueue, so the flush runs ahead of calls that invoke already
         * posted to the main looper; those then see mSetup true and call the player directly.
         */
        private void doMainLooperDelayedTask() {
            long tid = Thread.currentThread().getId();
            if (tid == mMainThreadId) {
                mSetup.set(true);
                for (Runnable r : mDelayMainRunnable) {
                    r.run();
                }
                mDelayMainRunnable.clear();
            } else {
                mMainHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        mSetup.set(true);
                        for (Runnable r : mDelayMainRunnable) {
                            r.run();
                        }
                        mDelayMainRunnable.clear();
                    }
                });
            }
        }
        
        private void init() {
            mWorkHandler = new Handler(UniPlayerSdk.getInstance().getPlayerSdkLooper());
            mMainHandler = new Handler(Looper.getMainLooper());
            mWorkThreadId = UniPlayerSdk.getInstance().getPlayerSdkLooper().getThread().getId();
            mMainThreadId = Looper.getMainLooper().getThread().getId();
        }
        
        
        /**
         * The caller gets no return value, and any exception is only printed on the handler's
         * thread.
         */
        private void invokeMethodInHandler(Handler handler, final Object object, final Method method,
                final Object[] args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        method.invoke(object, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                };
            });
        }
        
        /**
         * Non-void methods always run inline on the caller's thread so that their result can be
         * returned. Void MainThread methods go to the main thread, private or protected ones run
         * inline, and the rest run on the work thread. For example, an unannotated void method
         * called from the main thread is posted to mWorkHandler, and null is returned at once.
         */
        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args)
                throws IllegalAccessException, InvocationTargetException {
            try {
                if (void.class.equals(method.getReturnType())) {
                    long tid = Thread.currentThread().getId();
                    if (method.getAnnotation(com.norlelor.sdk.player.annotation.MainThread.class) != null) {
                        if (tid != mMainThreadId) {
                            // The setup check happens when this runs on the main thread, not at
                            // call time; exceptions from this call are dropped.
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!mSetup.get()) {
                                        addDelayMainRunnable(method, args);
                                        return;
                                    }
                                    
                                    try {
                                        method.invoke(mSdkMediaPlayer, args);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                            
                            return null;
                        } else {
                            
                            if (!mSetup.get()) {
                                addDelayMainRunnable(method, args);
                                return null;
                            }
                            return method.invoke(mSdkMediaPlayer, args);
                        }
                        
                    } else if ((method.getModifiers() & Modifier.PRIVATE) == Modifier.PRIVATE
                            || (method.getModifiers() & Modifier.PROTECTED) == Modifier.PROTECTED) {
                        return method.invoke(mSdkMediaPlayer, args);
                    } else {
                        if (tid != mWorkThreadId) {
                            invokeMethodInHandler(mWorkHandler, mSdkMediaPlayer, method, args);
                            
                            return null;
                        } else {
                            return method.invoke(mSdkMediaPlayer, args);
                        }
                    }
                    
                } else {
                    return method.invoke(mSdkMediaPlayer, args);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    
    /**
     * The dynamic proxy is used only when the loaded class returns null, and it needs a non-null
     * callback because its class loader comes from callback.getClass(). An empty tvId is passed.
     */
    public static ISdkMediaPlayer createSdkMediaPlayer(SdkMediaPlayer.PlayerCallback callback) {
        ISdkMediaPlayer p = createSdkMediaPlayerProxy(callback, "");
        
        if (p != null) {
            LogUtils.i(TAG, "return sdk mediaplayer static proxy_");
            return p;
        } else {
            LogUtils.i(TAG, "return sdk mediaplayer dynamic proxy");
            
            return (ISdkMediaPlayer) Proxy.newProxyInstance(callback.getClass().getClassLoader(),
                    new Class[] { ISdkMediaPlayer.class },
                    new SdkMediaPlayerProxy(callback));
        }
    }
    
    /**
     * Any failure yields null, which tells the caller to fall back: a missing class, no (Looper,
     * ISdkMediaPlayer) constructor, or an exception from construction or setup.
     */
    private static ISdkMediaPlayer createSdkMediaPlayerProxy(SdkMediaPlayer.PlayerCallback callback, String tvid) {
        ISdkMediaPlayer proxy = null;
        
        try {
            Class<?> pClz = Class.forName("com.norlelor.sdk.player.ISdkMediaPlayerProxy_");
            
            Constructor<?> cons = pClz.getDeclaredConstructor(Looper.class, ISdkMediaPlayer.class);
            
            proxy = (ISdkMediaPlayer) cons.newInstance(UniPlayerSdk.getInstance().getPlayerSdkLooper(),
                    new SdkMediaPlayer());
            
            proxy.setup(callback, tvid);
        } catch (Exception e) {
            return null;
        }
        
        return proxy;
    }
    
    /**
     * Same as the one-argument overload, but forwards tvid to setup on both paths.
     */
    public static ISdkMediaPlayer createSdkMediaPlayer(SdkMediaPlayer.PlayerCallback callback, String tvid) {
        ISdkMediaPlayer p = createSdkMediaPlayerProxy(callback, tvid);
        if (p != null) {
            LogUtils.i(TAG, "return sdk mediaplayer static proxy_");
            return p;
        } else {
            LogUtils.i(TAG, "return sdk mediaplayer dynamic proxy");
            
            return (ISdkMediaPlayer) Proxy.newProxyInstance(callback.getClass().getClassLoader(),
                    new Class[] { ISdkMediaPlayer.class },
                    new SdkMediaPlayerProxy(callback, tvid));
        }
    }
}
