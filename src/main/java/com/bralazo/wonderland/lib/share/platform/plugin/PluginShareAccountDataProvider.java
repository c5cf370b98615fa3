/*
 * Keeps one process-wide holder of the shared account cookie, reading and saving it through an
 * AccountDbCache backed by the database helper of a HistoryDbCache.
 */
package com.bralazo.wonderland.lib.share.platform.plugin;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.basic.modules.history.cache.AccountDbCache;
import com.bralazo.wonderland.lib.share.basic.modules.history.cache.HistoryDbCache;

public class PluginShareAccountDataProvider {
    private static final String TAG = "PluginShareAccountDataProvider";

    public static final String FLAG_LOG_OUT = "logout";

    /**
     * This is built when the singleton is first created, so AppContextHolder must already hold a
     * context when getInstance is first called.
     */
    private AccountDbCache mAccountDbCache =
            new AccountDbCache(new HistoryDbCache(300, AppContextHolder.getInstance().getContext()).getDbHelper());

    /**
     * The holder class defers creating the instance until getInstance first touches it, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final PluginShareAccountDataProvider INSTANCE =
                new PluginShareAccountDataProvider();
    }

    private PluginShareAccountDataProvider() {

    }

    public static PluginShareAccountDataProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getShareCookie() {
        return mAccountDbCache.getCookie();
    }

    public void updateShareCookie(String cookie) {
        LogUtils.d(TAG, "update share cookie");

        mAccountDbCache.saveCookie(cookie);
    }
}
