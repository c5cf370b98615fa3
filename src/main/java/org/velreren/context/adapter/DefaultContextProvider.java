/*
 * Fallback provider that supplies no common-param getter, no platform info provider and no mode
 * provider. It does supply an adapter that passes contexts through, loads no images, registers
 * lifecycle callbacks directly on the Application, and runs posted jobs on one shared background
 * HandlerThread.
 */
package org.velreren.context.adapter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.ImageView;

import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.context.utils.UrlAppendCommonParamTool;

/**
 * 默认provider,采用QYContext自带的线程池和获取context以及空的ICommonParamGetter,需要使用相关能力的地方,请自己实现
 */
public class DefaultContextProvider implements IContextProvider {
    private IContextAdapter adapter;

    @Override
    public UrlAppendCommonParamTool.ICommonParamGetter getCommonParamGetter() {
        return null;
    }

    @Override
    public PlatformUtil.PlatformInfoProvider getPlatformInfoProvider() {
        return null;
    }

    @Override
    public ModeContext.IModeProvider getModeProvider() {
        return null;
    }

    @Override
    public IContextAdapter getContextAdapter() {
        // Created on first request and then reused, so later callers share this adapter and its
        // single worker thread.
        if (adapter == null) {
            adapter = new DefaultContextAdatper();
        }
        return adapter;
    }

    private static class DefaultContextAdatper implements IContextAdapter {
        private final Object mLock = new Object();
        private HandlerThread mHandlerThread;
        private Handler mThreadHandler;

        @Override
        public Context getBaseLineContext(Context sourceContext) {
            return sourceContext;
        }

        @Override
        public void loadImage(ImageView imageView) {
            //默认实现没有加载图片的能力
        }

        @Override
        public void registerActivityCallbacks(Application app,
                                              Application.ActivityLifecycleCallbacks callbacks) {
            app.registerActivityLifecycleCallbacks(callbacks);
        }

        @Override
        public void postJob(Runnable runnable, String tag) {
            // The lock ensures only the first postJob creates and starts the HandlerThread. This
            // class never quits it, and jobs run one at a time in post order.
            synchronized (mLock) {
                if (mHandlerThread == null) {
                    mHandlerThread = new HandlerThread("QYContextExecutor");
                    mHandlerThread.start();
                    mThreadHandler = new Handler(mHandlerThread.getLooper());
                }
            }
            // Posted outside the lock once the handler exists; the tag is not used by this
            // adapter.
            mThreadHandler.post(runnable);
        }
    }
}
