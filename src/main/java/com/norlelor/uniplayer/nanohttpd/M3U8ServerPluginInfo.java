/*
 * Registers application/vnd.apple.mpegurl as its only MIME type and returns null for index files.
 * It builds a new M3U8ServerPlugin on every getWebServerPlugin call, ignoring the argument.
 */
package com.norlelor.uniplayer.nanohttpd;

public class M3U8ServerPluginInfo  implements WebServerPluginInfo {

	@Override
	public String[] getIndexFilesForMimeType(String mimeType) {
		return null;
	}

	@Override
	public String[] getMimeTypes() {
        return new String[] { "application/vnd.apple.mpegurl" };
	}

	@Override
	public WebServerPlugin getWebServerPlugin(String pluginName) {
		System.out.println("M3U8ServerPluginInfo::getWebServerPlugin");
		return new M3U8ServerPlugin();
	}

}
