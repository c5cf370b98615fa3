/*
 * Static entry points: build creates a new ApiCallerImpl for each call from a url builder and
 * result class, with an optional filter, while the two getters return the instances held by their
 * providers.
 */
package com.norlelor.video.api;

/**
 * 请求创建工厂
 * 
 * 通过此工厂来获取一个TVApi
 */
public class ApiFactory {
	
	public static final <T extends ApiResult> ApiCaller<T> build(IApiUrlBuilder urlBuilder, Class<T> resultClass) {
		return new ApiCallerImpl<T>(urlBuilder, resultClass);
	}
	
	/**
	 * 获取一个ICommonApi
	 */
	public static final ICommonApi getCommonApi() {
		return CommonApiProvider.getInstance();
	}
	/**
	 * 获取一个IPingbackApi
	 */
	public static final IPingbackApi getPingbackApi() {
	    return PingbackApiProvider.getInstance();
	}

	public static final <T extends ApiResult> ApiCaller<T> build(IApiUrlBuilder urlBuilder, Class<T> resultClass, IApiFilter filter) {
		return new ApiCallerImpl<T>(urlBuilder, resultClass, filter);
	}
}
