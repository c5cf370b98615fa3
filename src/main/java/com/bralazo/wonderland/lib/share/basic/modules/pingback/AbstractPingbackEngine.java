/*
 * Sends pingbacks as asynchronous GET requests whose query params merge a cached common set with
 * per-call params. Subclasses supply two maps: fixed params, which are loaded into the cache once
 * when first needed, and extra params, which are rebuilt on every request. setCommonParams adds
 * keys to that cache, seeding it with the fixed params first. setInitialParams builds and fires
 * one request, and its callbacks on the IO thread only log the outcome.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback;

import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.http.request.BaseRequest;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractPingbackEngine implements PingbackEngine
{
    /**
     * Holds the fixed params plus every key added through setCommonParams. An empty map means the
     * fixed params have not been loaded yet; both loaders test for that and synchronize on this.
     */
    private Map<String, String> cache = new HashMap<>(40);
    private boolean enabled = false;

    private BaseRequest buildRequest(String url, Map<String, String> map)
    {
        BaseRequest baseRequest = HttpFactory.get(url)
                .header("accept", "*/*")
                .header("connection", "Keep-Alive")
                .header("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");

        // Common params go on first, then the caller's map.
        applyParams(baseRequest, getCommonParams());
        applyParams(baseRequest, map);

        return baseRequest;
    }

    private void applyParams(BaseRequest baseRequest, Map<String, String> map)
    {
        if (null != map)
        {
            for (String key : map.keySet())
            {
                String value = map.get(key);
                // Null values are sent as empty strings, so the key still appears in the request.
                if (value == null)
                {
                    value = "";
                }
                baseRequest.param(key, value);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    @Override
    public void setInitialParams(Map<String, String> map)
    {
        buildRequest(getUrl(), map)
                .header("Content-Type", "application/json; charset=utf-8")
                .async(true)
                .callbackThread(CallbackThread.IO)
                .execute(new CallBack<HttpResponse>()
                {
                    @Override
                    public void onResponse(HttpResponse response)
                    {
                        LogUtils2.d("PingBackEngin", "pingback result: \n" + "pingback send success! \nresponse code = " + response.getHttpCode() + ",\nurl = " + response.getUrl());
                    }

                    @Override
                    public void onFailure(Throwable throwable)
                    {
                        LogUtils2.e("PingBackEngin", "pingback result: \n" + "pingback send onFail! \nthrowable = " + throwable);
                    }
                });
    }

    @Override
    public Map<String, String> getParams()
    {
        // Returns the new map built by getCommonParams, so callers can change it without touching
        // the cache.
        return getCommonParams();
    }

    @Override
    public void setCommonParams(Map<String, String> map)
    {
        synchronized (this)
        {
            // Seeding here keeps the fixed params: if the caller's keys went into an empty cache
            // alone, getCommonParams would find it non-empty and never load them. The caller's
            // keys then replace any fixed ones of the same name.
            if (cache.isEmpty())
            {
                cache.putAll(getFixedParams());
            }

           cache.putAll(map);
        }
    }

    protected Map<String, String> getCommonParams() {
        Map<String, String> map = new HashMap<>();

        if (cache.isEmpty())
        {
            synchronized (this)
            {
                Map<String, String> fixedParams = getFixedParams();
                if (cache.isEmpty())
                {
                    cache.putAll(fixedParams);
                }
            }
        }

        map.putAll(cache);
        // Extra params go in last and replace cached keys of the same name; they are rebuilt on
        // every call.
        map.putAll(getExtraParams());

        return map;
    }

    protected abstract Map<String, String> getFixedParams();
    protected abstract Map<String, String> getExtraParams();

    protected String getUrl()
    {
        return "https://msg.stats.example/b";
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
