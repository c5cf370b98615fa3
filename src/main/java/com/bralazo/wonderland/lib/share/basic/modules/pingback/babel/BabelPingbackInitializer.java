/*
 * Sets up networking and then the pingback library, in an order the code depends on. The OkHttp
 * client is built first, because OkHttpNetworkAdapter takes it through getClient, which is null
 * before init. Then the pingback initializer is given the package name as biz key,
 * BabelPingbackConfig as its parameter source and BabelPingbackFilter; global parameters are set
 * after init(), and PingbackManager.start() runs last. Any Throwable during pingback setup is
 * passed to the crash reporter instead of propagating.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback.babel;

import android.content.Context;

import java.util.Map;

import com.velreren.net.adapter.HttpManager;

import org.velreren.android.pingback.PingbackFacade;
import org.velreren.android.pingback.PingbackInitializer;
import org.velreren.android.pingback.PingbackManager;

public class BabelPingbackInitializer {

    private static void initParams(Context context) {
        PingbackFacade.setParameter("inittype", "0");
        PingbackFacade.setParameter("term", BabelPingbackConstant.getTerminalInfo(context));
        // Appends the current time in milliseconds to the id, so the value differs on each init.
        PingbackFacade.setParameter("unico", BabelPingbackConstant.getQiyiIdV2() + System.currentTimeMillis());

        // custom
        Map<String, String> customParams = BabelPingbackParams.getInstance().getParams();
        // Custom params from BabelPingbackParams are applied after the three fixed ones.
        for (Map.Entry<String, String> entry: customParams.entrySet()) {
            PingbackFacade.setParameter(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 初始化埋点
     */
    public static void init(Context context) {
        OkHttpClientConfig okHttpClientConfig = new OkHttpClientConfig();
        // Must run before getClient below; otherwise the adapter would receive a null client.
        okHttpClientConfig.init(context);
        HttpManager httpManager = HttpManager.getInstance();
        httpManager.setInitializer(okHttpClientConfig);
        httpManager.setHttpStack(new OkHttpNetworkAdapter(okHttpClientConfig.getClient()));
        httpManager.init(context);
        try {
            String bizKey = context.getPackageName();
            PingbackFacade.setBizKey(bizKey);
            PingbackManager.setPingbackHost("https://pingback.example");
            PingbackInitializer pingbackInitializer = new PingbackInitializer(context, bizKey,
                    new BabelPingbackConfig());
            pingbackInitializer.setBizExceptionReporter(com.qualafen.crashreporter.utils.b_2.f());
            pingbackInitializer.setCrashAtInitFailure(true);
            pingbackInitializer.setDebugMode(false);
            pingbackInitializer.addFilter(new BabelPingbackFilter());
            pingbackInitializer.init();
            // Global parameters are set after the initializer has run and before the manager
            // starts.
            initParams(context);
            PingbackManager.start();
        } catch (Throwable error) {
            com.qualafen.crashreporter.a.b().f(error, "pingback",
                                             "init", "2", null);
        }
    }
}
