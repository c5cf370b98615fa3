/*
 * Holds one optional filter and applies it to URLs and header lists; with no filter set, both pass
 * through unchanged. setFilter replaces the filter for all later requests.
 */
package com.norlelor.video.api;

import java.util.List;

public class BaseApi implements ApiFilterable {
	
	private IApiFilter filter;
	
	@Override
	public final void setFilter(IApiFilter filter) {
		this.filter = filter;
	}
	
	private IApiFilter getFilter() {
		return filter;
	}
	
	protected final String filterUrl(String url) {
		IApiFilter filter = getFilter();
		if (filter != null) {
			return filter.onCalling(url);
		}
		return url;
	}
	
	protected final List<String> filterHeaders(List<String> headers) {
		IApiFilter filter = getFilter();
		if (filter != null) {
			return filter.onHeader(headers);
		}
		return headers;
	}
}
