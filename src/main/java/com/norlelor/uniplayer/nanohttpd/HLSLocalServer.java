package com.norlelor.uniplayer.nanohttpd;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import fi.iki.elonen.NanoHTTPD;

/**
 * The local HLS server the player reads a stream through: playlists (.m3u8) and segments (.ts)
 * are served by the plugin of their MIME type, on a free port from HLSServerUtils.
 */
public class HLSLocalServer extends NanoHTTPD {
    public static final Logger LOG = Logger.getLogger(HLSLocalServer.class.getName());
    private static final String MIME_M3U8 = "application/vnd.apple.mpegurl";
    private static final String MIME_TS = "video/mp2t";
    private final Map<String, WebServerPlugin> mPlugins = new HashMap<>();

    public HLSLocalServer() {
        super("127.0.0.1", HLSServerUtils.getAvailablePort());
        register(new M3U8ServerPluginInfo());
        register(new TsServerPluginInfo());
    }

    private void register(WebServerPluginInfo info) {
        for (String mimeType : info.getMimeTypes()) {
            WebServerPlugin plugin = info.getWebServerPlugin(mimeType);
            plugin.initialize(new HashMap<String, String>());
            mPlugins.put(mimeType, plugin);
        }
    }

    @Override
    public NanoHTTPD.Response serve(final NanoHTTPD.IHTTPSession session) {
        final String uri = session.getUri();
        String mimeType = uri.endsWith(".m3u8") ? MIME_M3U8 : uri.endsWith(".ts") ? MIME_TS : null;
        WebServerPlugin plugin = mimeType == null ? null : mPlugins.get(mimeType);
        if (plugin == null || !plugin.canServeUri(uri, null)) {
            return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", null, 0);
        }
        NanoHTTPD.Response response = plugin.serveFile(uri, session.getHeaders(), session, null, mimeType);
        response.setMimeType(mimeType);
        return response;
    }
}
