/*
 * Registers video/mp2t as its only MIME type and returns null for index files. It creates a fresh
 * TsServerPlugin for every getWebServerPlugin call, whatever argument is passed.
 */
package com.norlelor.uniplayer.nanohttpd;

public class TsServerPluginInfo  implements WebServerPluginInfo {

	@Override
	public String[] getIndexFilesForMimeType(String mimeType) {
		return null;
	}

	@Override
	public String[] getMimeTypes() {
        return new String[] { "video/mp2t" };
	}

	@Override
	public WebServerPlugin getWebServerPlugin(String pluginName) {
		System.out.println("TsServerPluginInfo::getWebServerPlugin");
		return new TsServerPlugin();
	}

}
