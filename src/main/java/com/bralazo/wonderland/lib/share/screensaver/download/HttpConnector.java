/*
 * Opens GET connections for screensaver image downloads with a five-second connect timeout, after
 * passing the address through ServerSetting.url.
 */
package com.bralazo.wonderland.lib.share.screensaver.download;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpConnector
{

    HttpConnector()
    {
    }

    public HttpURLConnection openConnection(String url)
        throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection)(new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(url))).openConnection();
        connection.setRequestMethod("GET");
        // Only connecting is bounded here; reads use the connection's default timeout.
        connection.setConnectTimeout(5000);
        return connection;
    }
}
