package com.bralazo.wonderland.lib.share.basic.modules.pingback.babel;

import android.content.Context;

import java.util.Map;

import org.velreren.android.pingback.PingbackInitializer;

public class BabelPingbackInitializer {

    /**
     * Each call stamps unico with the current time, so the value changes if init runs again.
     */
    private static void initParams(Context context) {
        org.velreren.android.pingback.i.a("inittype", "0");
        org.velreren.android.pingback.i.a("term", BabelPingbackConstant.getTerm(context));
        org.velreren.android.pingback.i.a("unico", BabelPingbackConstant.getUnicoPrefix() + System.currentTimeMillis());

        // custom
        Map<String, String> customParams = BabelPingbackParams.getInstance().getParams();
        // Custom params are added after the three fixed ones.
        for (Map.Entry<String, String> entry: customParams.entrySet()) {
            org.velreren.android.pingback.i.a(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 初始化埋点
     */
    public static void init(Context context) {
        // init must run before getClient, which returns null until the client is built. The HTTP
        // adapter is set up before pingback init and outside the try.
        OkHttpClientConfig okHttpClientConfig = new OkHttpClientConfig();
        okHttpClientConfig.init(context);
        com.velreren.net.adapter.h httpManager = com.velreren.net.adapter.h.a();
        httpManager.d(okHttpClientConfig);
        httpManager.e(new OkHttpNetworkAdapter(okHttpClientConfig.getClient()));
        httpManager.b(context);
        // Any Throwable during pingback setup goes to the crash reporter instead of crashing the
        // app. Setup stops at the failing step.
        try {
            String bizKey = context.getPackageName();
            org.velreren.android.pingback.i.j(bizKey);
            org.velreren.android.pingback.i.l("https://pingback.example");
            PingbackInitializer pingbackInitializer = new PingbackInitializer(context, bizKey,
                    new BabelPingbackConfig());
            pingbackInitializer.e(com.qualafen.crashreporter.utils.b_2.f());
            pingbackInitializer.f(true);
            pingbackInitializer.d(false);
            pingbackInitializer.a(new BabelPingbackFilter());
            pingbackInitializer.b();
            initParams(context);
            org.velreren.android.pingback.i.m();
        } catch (Throwable error) {
            com.qualafen.crashreporter.a.b().f(error, "pingback",
                                             "init", "2", null);
        }
    }
}
