/*
 * A singleton engine that sends a single kind of pingback with a fixed param set built from
 * CommonDataProvider, device build values and PingbackConstants. Only setInitialParams does any
 * work: it builds the request without reading its map argument and fires it asynchronously,
 * logging the result on the IO thread. setEnabled and setCommonParams do nothing and getParams
 * returns null, so callers using the PingbackEngine interface get no shared params from it.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback;

import android.os.Build;

import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.http.request.BaseRequest;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.NetworkUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;

import java.util.Map;

/**
 * X pingback code
 */
public class XPingbackEngine implements PingbackEngine
{
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final XPingbackEngine INSTANCE = new XPingbackEngine();

    private XPingbackEngine()
    {

    }

    public static XPingbackEngine getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
    }

    @Override
    public void setInitialParams(Map<String, String> map)
    {
        final CommonDataProvider dataProvider = CommonDataProvider.getInstance();
        BaseRequest baseRequest = buildRequest(getUrl())
                .header("Content-Type", "application/json; charset=utf-8")
                .param("t", "50318_1")
                .param("pf", PingbackConstants.PF_CODE)
                .param("p", PingbackConstants.P_CODE)
                .param("p1", PingbackConstants.P1_CODE)
                .param("u", dataProvider.getDeviceId())
                .param("mkey", dataProvider.getUuid())
                .param("os", String.valueOf(Build.VERSION.SDK_INT))
                .param("brand", dataProvider.getModel())
                .param("ua", dataProvider.getBuildDisplay())
                .param("appid", PingbackConstants.appId);

        // net is "1" on Wi-Fi and "13" on any other available network, and it is left out entirely
        // when no network is available.
        if (NetworkUtils.isNetworkAvailable()) {
            if (NetworkUtils.isWifi()) {
                baseRequest.param("net", "1");
            } else {
                baseRequest.param("net", "13");
            }
        }

        // v carries the current session id, read at send time rather than cached.
        baseRequest.param("v", dataProvider.getSessionId());

        baseRequest.async(true).callbackThread(CallbackThread.IO).execute(new CallBack<HttpResponse>() {
            @Override
            public void onResponse(HttpResponse response) {
                LogUtils2.d("XPingBackEngin", "pingback result: \n" + "pingback send success! \nresponse code = " + response.getHttpCode() + ",\nurl = " + response.getUrl());
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtils2.e("XPingBackEngin", "pingback result: \n" + "pingback send onFail! \nthrowable = " + e);
            }
        });

    }

    @Override
    public Map<String, String> getParams()
    {
        return null;
    }

    @Override
    public void setCommonParams(Map<String, String> map)
    {
    }

    private String getUrl()
    {
        return "https://msg.stats.example/qos";
    }

    /**
     * Sets the same accept, connection and user-agent headers as the base engine's request
     * builder, but adds no params.
     */
    private BaseRequest buildRequest(String url)
    {
        BaseRequest baseRequest = HttpFactory.get(url)
                .header("accept", "*/*")
                .header("connection", "Keep-Alive")
                .header("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
        return baseRequest;
    }
}
