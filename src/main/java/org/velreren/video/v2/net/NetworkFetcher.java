package org.velreren.video.v2.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sends a {@link Request} over some HTTP stack; the host may hand in its own.
 */
public abstract class NetworkFetcher {

    /** Told the answer of a request. */
    public interface Callback<T> {
        void onResponse(Response<T> response);
    }

    public abstract Response<?> performRequest(Request<?> request, Callback<?> callback);

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected Response<?> onResponse(Response<?> response, Callback<?> callback) {
        if (callback != null) {
            ((Callback) callback).onResponse(response);
        }
        return response;
    }

    protected String getStringBody(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = is.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
