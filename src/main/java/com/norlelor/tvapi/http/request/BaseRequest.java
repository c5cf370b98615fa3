/*
 * Collects the headers, params, body and dispatch options for one HTTP call, which the GET, POST
 * and PUT subclasses turn into a concrete service call. Callers chain the setters, each of which
 * changes this instance and returns it, then call execute(). execute() calls build() to get an
 * InternalService proxy from the shared Retrofit client, asks the subclass for an Observable
 * through createObservable(), and applies the scheduling transformer picked from isAsync and
 * callbackThread. Each HttpResponse is parsed against the callback's declared type argument and
 * successCode, and the result goes to onResponse or onFailure.
 */
package com.norlelor.tvapi.http.request;

import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.manager.ProxyManager;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.retrofit.RetrofitClient;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.norlelor.tvapi.rxjava2.RxJavaUtils;
import com.norlelor.tvapi.rxjava2.SimpleObserver;
import com.norlelor.tvapi.utils.Logger;
import com.norlelor.tvapi.utils.ResponseUtils;
import com.norlelor.tvapi.utils.TvApiUtils;

import io.reactivex.Observable;

import java.lang.reflect.ParameterizedType;
import java.util.LinkedHashMap;

public abstract class BaseRequest implements ExecutableRequest {

    private static final String TAG = "BaseRequest";

    String bodyString;

    private CallbackThread callbackThread;

    final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    InternalService internalService;

    private boolean isAsync;

    final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    boolean printFullResponse;

    String requestName;

    private int successCode;

    final String url;

    BaseRequest(String url) {
        this.isAsync = true;
        this.callbackThread = CallbackThread.DEFAULT;
        // Integer.MIN_VALUE is what ResponseUtils.parseResponse receives when successCode() is
        // never called.
        this.successCode = Integer.MIN_VALUE;
        this.printFullResponse = false;
        this.requestName = null;
        this.url = url;
    }

    public final BaseRequest async(boolean async) {
        this.isAsync = async;
        return this;
    }

    /**
     * body() and bodyString() write the same field, so the later call wins; a non-null body makes
     * POST and PUT send it in place of params.
     */
    public final BaseRequest body(String body) {
        this.bodyString = body;
        return this;
    }

    public final BaseRequest bodyString(String bodyString) {
        this.bodyString = bodyString;
        return this;
    }

    /**
     * Each call replaces internalService with a new proxy. execute() calls build() itself, but
     * code that calls createObservable() directly must call build() first, or the subclasses
     * throw.
     */
    public BaseRequest build() {
        this.internalService = ProxyManager.createProxy(RetrofitClient.getInstance().getRetrofit(), InternalService.class);
        return this;
    }

    public final BaseRequest callbackThread(CallbackThread callbackThread) {
        this.callbackThread = callbackThread;
        return this;
    }

    public <T> void execute(final CallBack<T> callBack) {
        TvApiUtils.checkNotNull(callBack, "callBack can't be null");
        // The transformer decides whether the call is subscribed asynchronously and on which
        // thread the callback runs.
        build().createObservable().compose(RxJavaUtils.selectTransformer(this.isAsync, this.callbackThread)).subscribe(new SimpleObserver <HttpResponse>() {
            public void onError(Throwable e) {
                Logger.d(BaseRequest.TAG, "onError");
                callBack.onFailure(e);
            }

            public void onNext(HttpResponse httpResponse) {
                Logger.d(BaseRequest.TAG, "onNext call: " + httpResponse);
                Class call;
                try {
                    // Resolve the response type from the callback's generic interface argument
                    call = (Class) ((ParameterizedType) callBack.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                } catch (Throwable e) {
                    // Reflection fails when the callback's first interface is raw or its type
                    // argument is itself generic, such as List<String> (not a Class). That error
                    // is reported through onFailure instead of parsing.
                    callBack.onFailure(e);
                    return;
                }
                // successCode is passed through unchanged, so the configured value decides how
                // parseResponse judges this response.
                ResponseUtils.CallbackResponse response = ResponseUtils.parseResponse(httpResponse, call, successCode);
                if (response.throwable == null) {
                    // The cast to T is unchecked; it relies on parseResponse having built the body
                    // as the class resolved above.
                    callBack.onResponse((T) response.body);
                } else {
                    callBack.onFailure(response.throwable);
                }
            }
        });
    }

    public abstract Observable<HttpResponse> createObservable();

    /**
     * Putting an existing key replaces its value but keeps its original position, because
     * LinkedHashMap preserves first-insertion order.
     */
    public final BaseRequest header(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    public final BaseRequest param(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    public final BaseRequest printFullResponse(boolean printFullResponse) {
        this.printFullResponse = printFullResponse;
        return this;
    }

    public final BaseRequest removeHeader(String key) {
        this.headers.remove(key);
        return this;
    }

    public final BaseRequest removeParam(String key) {
        this.params.remove(key);
        return this;
    }

    public final BaseRequest requestName(String requestName) {
        this.requestName = requestName;
        return this;
    }

    /**
     * Each name is set to an empty string, not null. For example setParamsNull("a", "b") sends
     * a="" and b="". A null or empty array changes nothing.
     */
    public final BaseRequest setParamsNull(String... params) {
        if (params == null || params.length <= 0) {
            return this;
        }
        for (String name : params) {
            param(name, "");
        }
        return this;
    }

    public final BaseRequest successCode(int successCode) {
        this.successCode = successCode;
        return this;
    }
}
