/*
 * Serves each requested media segment by fetching its bytes from the native layer through the
 * shared wrapper. The bytes are returned as a video/mp2t response of exact length. The plugin
 * accepts any URI and keeps no state beyond the wrapper reference.
 */
package com.norlelor.uniplayer.nanohttpd;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TsServerPlugin implements WebServerPlugin {
	public static final Logger LOG = Logger.getLogger(WebServerPlugin.class.getName());
	LocalServerWrapper wrapper = LocalServerWrapper.getInstance();
	
	public TsServerPlugin() {
	}

	@Override
	public boolean canServeUri(String uri, File rootDir) {
		return true;
	}

	@Override
	public void initialize(Map<String, String> commandLineOptions) {
		System.out.println("TsServerPlugin::initialize");
		LOG.log(Level.INFO, "initialize(), commandLineOptions=" + commandLineOptions);
	}

	@Override
	public Response serveFile(String uri, Map<String, String> headers, IHTTPSession session, File file, String mimeType) {
		System.out.println("TsServerPlugin::serveFile");
		// The whole segment is held in memory as one array before any of it is sent.
		byte [] tsBytes = wrapper.nativeRequestTsData(uri);
        // Wrapping the array lets NanoHTTPD read it as a stream. The array length fixes
        // Content-Length, so a 188000-byte array gives a 188000-byte body.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(tsBytes);
        LOG.log(Level.INFO, "tsBytes.length = " + tsBytes.length);
        return NanoHTTPD.newFixedLengthResponse(Status.OK, "video/mp2t", inputStream, tsBytes.length);
	}

}
