/*
 * Sets up process-wide services when the application starts. onCreate passes the application to
 * initialize, which prepares the runtime and configuration, turns logging off and runs InitTask.
 * It then does the setup needed before the privacy notice: the activity monitor, a network-state
 * listener, the HTTP DNS hosts with their named URL configurations, and the router modules.
 * AppInitializer is started here only when the cache says the privacy notice need not be shown.
 * That flag defaults to true, so without a stored value it is not started.
 */
package com.bralazo.wonderland.app.home;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;

import com.alibaba.android.arouter.core.b_2;
import com.norlelor.tvapi.config.TvApiConfig;
import com.norlelor.tvapi.core.HttpDnsManager;
import com.norlelor.tvapi.core.HttpRequestConfigManager;
import com.norlelor.video.lib.framework.core.network.check.INetWorkManager;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.bralazo.wonderland.app.home.init.task.InitTask;
import com.bralazo.wonderland.lib.framework.app.runtime.AppRuntime;
import com.bralazo.wonderland.lib.framework.core.cache.CacheUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.config.ConfigManager;

import common.router.launcher.RouterLauncher;

import org.velreren.context.monitor.AppStatusMonitor;

@Keep
public class HomeApplication extends Application {
    private static final String TAG = "HomeApplication";
    private String mDefaultUserId = "";

    /**
     * The cast requires context to be the Application, which holds because onCreate passes this.
     */
    private void initBeforePrivacyShow(Context context) {
        // the app-state monitor counts every activity, the first one included
        AppStatusMonitor.getInstance().register((Application) context);
        registerNetworkStatusChanged(context);
        initTVApi(context);
        routerInit(context);
    }

    private void initTVApi(Context context) {
        // The context is handed to TvApiConfig before any host is registered.
        TvApiConfig.get().setContext(context);
        HttpDnsManager.getInstance().registerHttpDnsUrl("api.tv-service.example");
        HttpDnsManager.getInstance().registerHttpDnsUrl("api-pre.tv-service.example");
        HttpDnsManager.getInstance().registerHttpDnsUrl("passport.video-service.example");
        HttpDnsManager.getInstance().registerHttpDnsUrl("passport.tv-service.example");
        HttpDnsManager.getInstance().registerHttpDnsUrl("vip.tv-service.example");
        HttpDnsManager.getInstance().registerHttpDnsUrl("community.tv-service.example");
        HttpDnsManager.getInstance().registerHttpDnsUrl("msg.tv-service.example");
        HttpDnsManager.getInstance().registerHttpDnsUrl("crash.video-service.example");
        HttpDnsManager.getInstance().registerHttpDnsUrl("ota.tv-service.example");
        // Called once, after all nine hosts above have been registered.
        HttpDnsManager.getInstance().buildHttpDns();
        // Each entry maps a key to a host, a scheme and two flags; the nine hosts used in this
        // group are the same ones registered for HTTP DNS above.
        HttpRequestConfigManager.registerUrlConfig("child_http_dns", "api.tv-service.example", "https", true, true);
        HttpRequestConfigManager.registerUrlConfig("child_http_dns_test", "api-pre.tv-service.example", "https", true,
                true);
        HttpRequestConfigManager.registerUrlConfig("child_http_dns_login_state", "passport.video-service.example",
                "https", true, true);
        HttpRequestConfigManager.registerUrlConfig("child_http_dns_passport", "passport.tv-service.example", "https",
                false, false);
        HttpRequestConfigManager.registerUrlConfig("child_http_dns_vip", "vip.tv-service.example", "https", false,
                true);
        HttpRequestConfigManager.registerUrlConfig("child_http_dns_community", "community.tv-service.example", "https",
                false, true);
        HttpRequestConfigManager.registerUrlConfig("child_http_dns_pingback", "msg.tv-service.example", "https", false,
                true);
        HttpRequestConfigManager.registerUrlConfig("child_xcrash_pingback", "crash.video-service.example", "https",
                false, false);
        HttpRequestConfigManager.registerUrlConfig("child_gala_upgrade", "ota.tv-service.example", "https", false,
                false);
        // the servers that the app's requests name
        HttpRequestConfigManager.registerUrlConfig("child_api", "api.example", "https", true, true);
        HttpRequestConfigManager.registerUrlConfig("child_api_test", "api-pre.example", "http", true, true);
        HttpRequestConfigManager.registerUrlConfig("child_api_staging", "staging-gateway.example", "https", true, true);
        HttpRequestConfigManager.registerUrlConfig("child_passport", "passport.example", "https", false, false);
        HttpRequestConfigManager.registerUrlConfig("child_login", "login.service.example", "https", false, false);
        HttpRequestConfigManager.registerUrlConfig("child_vip", "openapi.vip.example", "https", false, true);
        HttpRequestConfigManager.registerUrlConfig("child_pingback", "msg.stats.example", "https", false, true);
    }

    private void registerNetworkStatusChanged(Context context) {
        // The manager is initialised before the listener is registered; the listener only logs
        // each change from oldState to newState.
        NetWorkManager.getInstance().initNetWorkManager(context, "tv-service.example");
        NetWorkManager.getInstance().registerStateChangedListener(new INetWorkManager.OnNetStateChangedListener() {
            @Override
            public void onStateChanged(int oldState, int newState) {
                LogUtils.i(TAG, "registerNetworkStatusChanged from " + oldState + " to " + newState);
            }
        });
    }

    private void routerInit(Context context) {
        // prepare and init both run before the three register calls, one for each module name.
        RouterLauncher.prepare();
        RouterLauncher.init(context);
        RouterLauncher.register(new b_2("app.home").a());
        RouterLauncher.register(new b_2("lib.share").a());
        RouterLauncher.register(new b_2("app.epg").a());
    }

    public void initialize(Context context) {
        LogUtils.i(TAG, "home application create.");
        // Runtime and configuration are set up before anything else; logging is switched off right
        // after, so later LogUtils calls in this class run with logging disabled.
        AppRuntime.getInstance().init(context);
        ConfigManager.init();
        LogUtils.setEnabled(false);
        // InitTask is executed before the setup that does not depend on the privacy notice.
        new InitTask().execute();
        initBeforePrivacyShow(context);
        // The rest starts here only once the privacy notice has been accepted
        if (!CacheUtils.getBoolean("cacheLogin", "sp_key_need_show_privacy", true)) {
            LogUtils.i(TAG, "don't need show privacy");
            new AppInitializer().start(context);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // All start-up work goes through initialize, with the application itself as the context.
        initialize(this);
    }
}
