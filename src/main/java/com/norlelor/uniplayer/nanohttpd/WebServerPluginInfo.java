package com.norlelor.uniplayer.nanohttpd;

/**
 * Maps MIME types to plugins. getIndexFilesForMimeType may return null, so callers must handle a
 * null result.
 */
public interface WebServerPluginInfo {

	/**
	 * Returns the supported mime types.
	 */
	String[] getMimeTypes();

	/**
	 * Returns the supported index files types.
	 * 
	 * @param mimeType
	 *            the mime type which is the same type as in
	 *            {@link #getMimeTypes()} method
	 */
	String[] getIndexFilesForMimeType(String mimeType);

	/**
	 * Returns an instance of the WebServerPlugin which supports the given mime type.
	 */
	WebServerPlugin getWebServerPlugin(String mimeType);

}
