/*
 * Builds a URL from string parameters, sends it through an HTTP engine either blocking or
 * asynchronously, and turns the response body into a typed result for the caller's callback. The
 * public get and getSync methods check the callback, then call one of two execute overloads, which
 * differ only in where the headers come from. Each request's HTTP callback sends URL and header
 * rewriting through the filter held by BaseApi. It reports transport errors, parse failures,
 * unsuccessful results and wrong result types as ApiException.
 */
package com.norlelor.video.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.norlelor.video.api.http.HttpEngineFactory;
import com.norlelor.video.api.http.IHttpCallback;
import com.norlelor.video.api.http.IHttpEngine;
import com.norlelor.video.api.log.ApiEngineLog;

import java.util.List;
import java.util.Random;

public final class ApiCallerImpl<T extends ApiResult> extends BaseApi implements ApiCaller<T> {
	private Random random = new Random(5203);
	private boolean flag;
	
	private IApiUrlBuilder urlBuilder;
	private Class<T> resultClass;

	/**
	 * Each caller instance creates its own engine when it is constructed and reuses it for every
	 * request it sends.
	 */
	private IHttpEngine httpEngine = HttpEngineFactory.newCommonEngine("TVApi", 2);
	
	protected ApiCallerImpl(IApiUrlBuilder urlBuilder, Class<T> resultClass) {
		this.urlBuilder = urlBuilder;
		this.resultClass = resultClass;
	}
	
	/**
	 * The filter is stored in BaseApi, so the URL and headers of every later request pass through
	 * it.
	 */
	protected ApiCallerImpl(IApiUrlBuilder urlBuilder, Class<T> resultClass, IApiFilter filter) {
		this.urlBuilder = urlBuilder;
		this.resultClass = resultClass;
		setFilter(filter);
	}
	
	/**
	 * 同步调用
	 */
	@Override
	public final void getSync(final IApiCallback<T> callback, String... params) {
		// Checking before the URL is built makes a null callback fail at once with
		// NullPointerException, instead of failing later inside the HTTP callback.
		checkCallback(callback);
		
		execute(true, callback, params);
	}
	
	/**
	 * 同步调用
	 */
	@Override
	public final void getSync(final IApiCallback<T> callback,IApiHeader apiHeader,
			String... params) {
		checkCallback(callback);
		
		execute(true, callback,apiHeader, params);
	}
	/**
	 * 异步调用
	 */
	@Override
	public final void get(final IApiCallback<T> callback, String... params) {
		checkCallback(callback);
		
		execute(false, callback, params);
	}
	/**
	 * 异步调用
	 */
	@Override
	public final void get(final IApiCallback<T> callback,IApiHeader apiHeader,
			String... params) {
		checkCallback(callback);
		
		execute(false, callback, apiHeader,params);
	}

	/**
	 * This overload takes its headers from the url builder; the overload below takes them from
	 * apiHeader, which must be non-null.
	 */
	private void execute(boolean sync, IApiCallback<T> callback, String... params) {
		String url = urlBuilder.build(params);
		
		IHttpCallback httpCallback = createHttpCallback(callback, url);
		
		if (sync) {
			httpEngine.callSync(url, urlBuilder.header(), httpCallback, true, null);
		} else {
			httpEngine.call(url, urlBuilder.header(), httpCallback, true, null);
		}
	}
	
	
	private void execute(boolean sync, IApiCallback<T> callback,
			IApiHeader apiHeader,String... params) {
		String url = urlBuilder.build(params);
		
		IHttpCallback httpCallback = createHttpCallback(callback, url);
		
		if (sync) {
			httpEngine.callSync(url, apiHeader.getHeader(), httpCallback, true, null);
		} else {
			httpEngine.call(url, apiHeader.getHeader(), httpCallback, true, null);
		}
	}
	/**
	 * url is the built URL, captured for error reports; originalUrl comes from the engine, and
	 * every ApiException carries both.
	 */
	private IHttpCallback createHttpCallback(final IApiCallback<T> callback, final String url) {
		final ApiCallerImpl<T> self = this;
		
		IHttpCallback httpCallback = new IHttpCallback() {
			@Override
			public final String onCalling(String originalUrl) {
				return self.filterUrl(originalUrl);
			}

			private void notifyFailure(ApiException e) {
				e.printStackTrace();
				callback.onException(e);
			}

			@Override
			public final void onException(Exception e, String originalUrl, String body, List<Integer> ports) {
				// A null exception is ignored, so the caller's callback is not notified in that
				// case.
				if (e != null) {
					ApiException apiException = new ApiException(e.getMessage(), "", originalUrl, url, e.getClass().toString());
					notifyFailure(apiException);
				}
			}

			@Override
			public final List<String> onHeader(List<String> originalHeaders) {
				return self.filterHeaders(originalHeaders);
			}

			@Override
			public final void onSuccess(String body, String originalUrl, List<Integer> ports) {
				try {
					long start = System.currentTimeMillis();
					ApiResult result = parseResult(body);
					long consume = System.currentTimeMillis() - start;
					ApiEngineLog.d("parseResult(" + consume + "ms)", "result: " + result.getClass().getName());
					// The class must match exactly, so a successful fallback ApiResult from
					// parseResult reaches the last branch and is reported with code "-100".
					if (result.getClass() == self.resultClass && result.isSuccessfull()) {
						callback.onSuccess((T) result);
					} else if (!result.isSuccessfull()) {
						// The server's own code goes into the exception, with the raw body as its
						// message.
						String code = result.getCode();
						ApiException apiException = new ApiException(body, code, originalUrl, url);
						notifyFailure(apiException);
					} else {
						ApiException apiException = new ApiException(body, "-100", originalUrl, url);
						notifyFailure(apiException);
					}
				} catch (Exception e) {
					e.printStackTrace();
					@SuppressWarnings("deprecation")
					ApiException apiException = new ApiException(e.getMessage(), "", originalUrl, url, e.getClass().toString());
					notifyFailure(apiException);
				}
			}
		};
		
		
		return httpCallback;
	}

	private IApiCallback<T> wrapCallback(final IApiCallback<T> callback) {
		final ApiCallerImpl<T> self = this;
		return new IApiCallback<T>() {
			@Override
			public final void onException(ApiException e) {
				callback.onException(e);
				
			}

			@Override
			public final void onSuccess(T t) {
				try {
					Thread.sleep(self.random.nextLong());
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				callback.onSuccess(t);
			}
		};
	}
	
	private static void checkCallback(IApiCallback callback) {
		if (callback == null) {
			throw new NullPointerException("A callback is needed for ServerApi call().");
		}
	}
	
	/**
	 * Text before the first brace is dropped: "xyz{\"code\":\"A\"}" becomes "{\"code\":\"A\"}". A
	 * body with no brace is parsed unchanged.
	 */
	private ApiResult parseResult(String body) {
		ApiResult result = null;
		try {
			int start = body.indexOf("{");
			if (start != -1) {
				body = body.substring(start);
			}

			result = JSON.parseObject(body, resultClass);
		} catch (JSONException je) {
			je.printStackTrace();
			result = JSON.parseObject(body, ApiResult.class);
		}
		return result;
	}
	


}
