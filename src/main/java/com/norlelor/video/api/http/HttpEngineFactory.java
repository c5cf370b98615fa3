package com.norlelor.video.api.http;

import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Creates the HTTP engines of the API callers: GET over java.net, each engine with its own pool
 * of threads for asynchronous calls. A code other than 200 fails with the message
 * "http error<code>".
 */
public class HttpEngineFactory {

    private static final int TIMEOUT_MS = 10000;

    public static IHttpEngine newCommonEngine(String name, int threadCount) {
        return new CommonEngine(Executors.newFixedThreadPool(threadCount));
    }

    private static final class CommonEngine implements IHttpEngine {
        private final ExecutorService pool;

        CommonEngine(ExecutorService pool) {
            this.pool = pool;
        }

        @Override
        public void call(final String url, final List<String> headers, final IHttpCallback callback,
                         final boolean get, final String tag) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    callSync(url, headers, callback, get, tag);
                }
            });
        }

        @Override
        public void callSync(String url, List<String> headers, IHttpCallback callback, boolean get, String tag) {
            String target = callback.onCalling(url);
            List<String> sent = callback.onHeader(headers == null ? new ArrayList<String>() : headers);
            String body;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.url(target)).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                if (sent != null) {
                    for (String header : sent) {
                        int colon = header.indexOf(':');
                        if (colon > 0) {
                            connection.addRequestProperty(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
                        }
                    }
                }
                try {
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        callback.onException(new IOException("http error" + code), target, null, null);
                        return;
                    }
                    body = read(connection.getInputStream());
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                callback.onException(e, target, null, null);
                return;
            }
            callback.onSuccess(body, target, null);
        }

        private static String read(InputStream in) throws IOException {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        }
    }
}
