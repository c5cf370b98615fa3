package com.norlelor.video.api;

import com.norlelor.video.api.http.HttpEngineFactory;
import com.norlelor.video.api.http.IHttpCallback;
import com.norlelor.video.api.http.IHttpEngine;

import java.util.List;

/**
 * ICommonApi over the common HTTP engine: the answer's body as it is, or the failure.
 */
public class CommonApiProvider implements ICommonApi {

    private static final CommonApiProvider INSTANCE = new CommonApiProvider();
    private final IHttpEngine httpEngine = HttpEngineFactory.newCommonEngine("CommonApi", 1);

    public static CommonApiProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(String url, final ICommonApiCallback callback, boolean sync, String tag) {
        IHttpCallback httpCallback = new IHttpCallback() {
            @Override
            public String onCalling(String originalUrl) {
                return originalUrl;
            }

            @Override
            public List<String> onHeader(List<String> originalHeaders) {
                return originalHeaders;
            }

            @Override
            public void onSuccess(String body, String originalUrl, List<Integer> ports) {
                callback.onSuccess(body);
            }

            @Override
            public void onException(Exception e, String originalUrl, String body, List<Integer> ports) {
                callback.onException(e, "");
            }
        };
        if (sync) {
            httpEngine.callSync(url, null, httpCallback, true, tag);
        } else {
            httpEngine.call(url, null, httpCallback, true, tag);
        }
    }
}
