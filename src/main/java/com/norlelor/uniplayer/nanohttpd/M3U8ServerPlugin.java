/*
 * Answers every request with playlist text that the native layer builds for the request URI, sent
 * back as a fixed-length response. It accepts any URI, and initialize only logs the options it
 * receives.
 */
package com.norlelor.uniplayer.nanohttpd;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class M3U8ServerPlugin implements WebServerPlugin {
	public static final Logger LOG = Logger.getLogger(WebServerPlugin.class.getName());
	/**
	 * Every plugin instance holds the same wrapper object, because getInstance returns the shared
	 * singleton.
	 */
	LocalServerWrapper wrapper = LocalServerWrapper.getInstance();
	
	public M3U8ServerPlugin() {
	}

	@Override
	public boolean canServeUri(String uri, File rootDir) {
		return true;
	}

	@Override
	public void initialize(Map<String, String> commandLineOptions) {
		System.out.println("M3U8ServerPlugin::initialize");
		LOG.log(Level.INFO, "initialize(), commandLineOptions=" + commandLineOptions);
	}

	@Override
	public Response serveFile(String uri, Map<String, String> headers, IHTTPSession session, File file, String mimeType) {
		System.out.println("M3U8ServerPlugin::serveFile");
		// Only the URI is forwarded. The headers, session, file and mimeType arguments are not
		// used.
		String m3u8Content = wrapper.nativeGetM3U8Content(uri);
		LOG.log(Level.INFO, "serveFile(), m3u8Content.length=" + m3u8Content.length());
		LOG.log(Level.INFO, m3u8Content);
		// This single-argument overload responds with status OK and NanoHTTPD's default MIME type,
		// text/html.
		return NanoHTTPD.newFixedLengthResponse(m3u8Content);
	}

}
