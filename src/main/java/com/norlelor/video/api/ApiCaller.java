package com.norlelor.video.api;

/**
 * API调用接口，提供给外部调用的调用规范。
 */
public interface ApiCaller<T extends ApiResult> extends ApiFilterable {
	/**
	 * 调用方法。
	 */
	void get(IApiCallback<T> callback,IApiHeader apiHeader, String... params);
	
	/**
	 * 调用方法。
	 */
	void get(IApiCallback<T> callback, String... params);
	/**
	 * 同步调用方法
	 * 
	 * @param callback
	 * @param apiHeader
	 * @param params
	 */
	void getSync(IApiCallback<T> callback, IApiHeader apiHeader, String... params);
	/**
	 * 同步调用方法
	 * 
	 * @param callback
	 * @param params
	 */
	void getSync(IApiCallback<T> callback, String... params);
	
	
}
