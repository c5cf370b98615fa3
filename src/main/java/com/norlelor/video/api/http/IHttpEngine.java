package com.norlelor.video.api.http;

import java.util.List;

public interface IHttpEngine {
    void call(String url, List<String> headers, IHttpCallback callback, boolean get, String tag);

    void callSync(String url, List<String> headers, IHttpCallback callback, boolean get, String tag);
}
