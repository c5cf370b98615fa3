/*
 * Holds the shared state of an HTTP request and drives its execution: the url, ordered query and
 * body parameters, an optional raw body, scheduling and callback-thread options, an error code and
 * a tag. Setters return this, so calls can be chained. execute creates the service proxy, gets an
 * observable from the subclass through createObservable, applies the thread transformer and
 * subscribes. Each response is parsed into the type named by the callback's generic argument and
 * passed to onResponse or onFailure, and failures are also reported through the QoS pingback.
 */
package com.bralazo.wonderland.lib.share.request;

import android.util.Log;

import com.norlelor.tvapi.http.request.ExecutableRequest;
import com.norlelor.tvapi.http.request.InternalService;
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

import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.QosPingbackUtils;

import io.reactivex.Observable;

import java.lang.reflect.ParameterizedType;
import java.util.LinkedHashMap;
import java.util.Map;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

/**
 * 通用的网络请求接口
 */
public abstract class BaseRequest implements ExecutableRequest {
    /**
     * 服务的接口
     */
    InternalService service;
    /**
     * 请求的url
     */
    final String url;
    /**
     * url参数
     */
    final LinkedHashMap<String, String> queryParams = new LinkedHashMap<String, String>();

    /**
     * body参数
     */
    final LinkedHashMap<String, String> bodyParams = new LinkedHashMap<String, String>();

    /**
     * Passed with callbackThread to RxJavaUtils.selectTransformer to choose how the observable is
     * scheduled.
     */
    private boolean shouldSchedule = true;
    private CallbackThread callbackThread = CallbackThread.DEFAULT;// 默认的回调线程
    /**
     * Handed to ResponseUtils.parseResponse; it stays Integer.MIN_VALUE unless setErrorCode
     * replaces it.
     */
    private int errorCode = Integer.MIN_VALUE;
    /**
     * No setter here; subclasses pass it to the service call as it stands.
     */
    boolean forceRefresh = false;// 强制刷新
    String tag = null;
    /**
     * When set, PostRequest and PutRequest send it instead of bodyParams.
     */
    String body;

    BaseRequest(String url) {
        this.url = url;
    }

    public final BaseRequest setShouldSchedule(boolean shouldSchedule) {
        this.shouldSchedule = shouldSchedule;
        return this;
    }

    public final BaseRequest setBody(String body) {
        this.body = body;
        return this;
    }

    /**
     * 创建服务
     */
    public BaseRequest createService() {
        this.service = ProxyManager.createProxy(RetrofitClient.getInstance().getRetrofit(),
                InternalService.class);
        return this;
    }

    /**
     * 设置回调的线程
     */
    public final BaseRequest setCallbackThread(CallbackThread callbackThread) {
        this.callbackThread = callbackThread;
        return this;
    }

    @Override
    public <T> void execute(final CallBack<T> callback) {
        TvApiUtils.checkNotNull(callback, "callBack can't be null");
        // The proxy is rebuilt on every execute, so callers need not call createService themselves
        // first.
        createService();
        createObservable().compose(RxJavaUtils.selectTransformer(shouldSchedule, callbackThread))
                .subscribe(new SimpleObserver() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.d("ChildBaseRequest", "onError");
                        callback.onFailure(e);
                        QosPingbackUtils.reportNetQos("commonNetwork", "exception", url,
                                Log.getStackTraceString(e), e.toString());
                    }

                    @Override
                    public void onNext(Object ret) {
                        HttpResponse response = (HttpResponse) ret;
                        LogUtils2.debug("ChildBaseRequest", "onNext call: " + response);
                        Class<T> responseClass;

                        // The type comes from the first generic interface of the callback's class.
                        // So it works only when that class directly implements CallBack with a
                        // concrete class argument, such as an anonymous new CallBack<Foo>(){};
                        // otherwise the index or cast fails and onFailure is called instead.
                        try {
                            // 从回调实现的泛型参数中取出响应类型
                            responseClass = (Class<T>) ((ParameterizedType) callback.getClass()
                                    .getGenericInterfaces()[0]).getActualTypeArguments()[0];
                        } catch (Throwable throwable) {
                            callback.onFailure(throwable);
                            return;
                        }
                        ResponseUtils.CallbackResponse<T> callbackResponse = ResponseUtils.parseResponse(response, responseClass, errorCode);
                        // A null throwable means parsing succeeded; otherwise the failure is
                        // passed on and reported with the HTTP code and the raw response.
                        if (callbackResponse.throwable == null) {
                            callback.onResponse(callbackResponse.body);
                        } else {
                            callback.onFailure(callbackResponse.throwable);
                            QosPingbackUtils.reportNetQos("commonNetwork",
                                    "requestFailed", url, Integer.toString(response.getHttpCode()),
                                    String.valueOf(ret));
                        }
                    }
                });

    }

    /**
     * Subclasses build the service call here from the fields above; execute calls it right after
     * createService.
     */
    public abstract Observable<HttpResponse> createObservable();

    /**
     * 添加url的参数
     */
    public final BaseRequest addQueryParam(String key, String value) {
        // LinkedHashMap keeps insertion order; repeating a key replaces its value but keeps its
        // first position.
        queryParams.put(key, value);
        return this;
    }

    /**
     * 添加body的参数
     */
    public final BaseRequest addBodyParam(String key, String value) {
        bodyParams.put(key, value);
        return this;
    }

    /**
     * 添加body的参数
     */
    public final BaseRequest addBodyParams(Map<String, String> params) {
        bodyParams.putAll(params);
        return this;
    }

    public final BaseRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 自定义失败返回码数据
     */
    public final BaseRequest setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }
}
