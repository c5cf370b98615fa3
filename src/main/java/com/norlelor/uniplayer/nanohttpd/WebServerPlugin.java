package com.norlelor.uniplayer.nanohttpd;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import java.io.File;
import java.util.Map;

/**
 * Handler contract for one MIME type. The implementations here accept every URI and build the
 * response from native data, not from file.
 */
public interface WebServerPlugin {

	/**
	 * Initializes the plugin.
	 */
	void initialize(Map<String, String> commandLineOptions);

	/**
	 * Returns whether the plugin can serve requests to the specified <code>uri</code>.
	 */
	boolean canServeUri(String uri, File rootDir);

	/**
	 * Serves a request to the specified <code>uri</code>.
	 */
	Response serveFile(String uri, Map<String, String> headers, IHTTPSession session, File file, String mimeType);

}
