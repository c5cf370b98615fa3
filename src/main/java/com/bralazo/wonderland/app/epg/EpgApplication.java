/*
 * Application subclass whose onCreate calls initialize. initialize installs a thread provider into
 * the shared ThreadProviderProxy and registers a CustomerInterfaceFactory in InterfaceManager
 * under a fixed key. Because initialize is public, it may also be called with some other context.
 */
package com.bralazo.wonderland.app.epg;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;

import com.norlelor.video.job.thread.ThreadProviderImpl;
import com.norlelor.video.job.thread.ThreadProviderProxy;
import com.norlelor.video.lib.share.ifmanager.InterfaceManager;
import com.bralazo.wonderland.app.epg.customer.CustomerInterfaceFactory;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

@Keep
public class EpgApplication extends Application {
    private static final String TAG = "EpgApplication";

    public void initialize(Context context) {
        LogUtils2.d(TAG, "initialize() called with: context = [" + context + "]");
        // Any provider that is already set is kept, so only an empty proxy gets a new
        // ThreadProviderImpl.
        if (ThreadProviderProxy.getProxy() == null) {
            ThreadProviderProxy.setProxy(new ThreadProviderImpl());
        }

        InterfaceManager.get().register("customerInterfaceFactoryDefault", new CustomerInterfaceFactory());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize(this);
    }
}
