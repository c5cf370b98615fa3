/*
 * Downloads one URL's body into a GrowableByteBuffer over HttpURLConnection, following redirects
 * by recursion rather than letting the connection follow them. On a 2xx, loadWithRedirect reads
 * either straight into a buffer sized from Content-Length or through a growing stream. On a 3xx it
 * closes the current connection and recurses with a hop counter. The connection, stream and result
 * live in fields, so one instance serves one download at a time, and a volatile cancelled flag is
 * checked before each connect and each read.
 */
package com.norlelor.imageprovider.internal;

import android.text.TextUtils;

import com.norlelor.imageprovider.util.Logger2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

public class HttpDataFetcher {
    private static final String TAG = "ImageProvider/HttpDataFetcher";
    private static final int TIMEOUT_MS = 2500;
    private static final int INVALID_VALUE = -1;
    private static final int MAX_REDIRECTS = 5;
    private final static String LOCATION_HEADER = "Location";
    private HttpURLConnection connection;
    private InputStream inputStream;
    private String realUrl;
    private GrowableByteBuffer result;
    /**
     * Volatile so that a flag set by another thread is seen by the thread running the download.
     */
    private volatile boolean cancelled;

    private void checkCancelled(String msg) throws LoadCancelledException {
        if (cancelled) {
            throw new LoadCancelledException(this.realUrl + msg);
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    private HttpURLConnection openConnection(URL url, Map<String, String> headers) throws Exception {
        HttpURLConnection urlConnection;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            throw new Exception("URL.openConnection threw", e);
        }

        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                urlConnection.addRequestProperty(headerEntry.getKey(), headerEntry.getValue());
            }
        }

        urlConnection.setConnectTimeout(TIMEOUT_MS);
        urlConnection.setReadTimeout(TIMEOUT_MS);
        urlConnection.setUseCaches(false);
        urlConnection.setDoInput(true);

        // Stop the urlConnection instance of HttpUrlConnection from following redirects so that
        // redirects will be handled by recursive calls to loadWithRedirect.
        urlConnection.setInstanceFollowRedirects(false);

        return urlConnection;
    }

    //http status code : 300 ~ 399
    private static boolean isRedirectCode(int code) {
        return (code / 100) == 3;
    }

    public GrowableByteBuffer download(String url) throws Exception {
        try {
            realUrl = HttpHeaders.getInstance().appendCapList(url);
            Logger2.print(TAG, "downloadByHttp: load from net, real url = " + realUrl);
            // The connection gets the capability-appended URL after ServerSetting.url, while
            // realUrl keeps the form before that call for messages.
            loadWithRedirect(new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(realUrl)), null, 0);
        } catch (Exception e) {
            Logger2.warn(TAG, "downloadByHttp: error in download data , url = " + realUrl, e);
            // A partly filled buffer is recycled and cleared so a failed download never returns
            // it, and the exception is rethrown.
            if (result != null) {
                result.recycle();
                result = null;
            }
            throw e;
        } finally {
            // Runs on success and failure alike, closing whatever stream and connection the last
            // hop left open.
            disconnect();
        }
        return result;
    }

    private void loadWithRedirect(URL url, final URL redirectedFrom, final int redirects) throws Exception {
        checkCancelled("loadWithRedirect ready to connect");
        // The first request is hop 0, so a chain that reaches a fifth redirect fails here before
        // that connection opens.
        if (redirects >= MAX_REDIRECTS) {
            throw new HttpStatusException("Too many (> " + MAX_REDIRECTS + ") redirects!", INVALID_VALUE);
        } else {
            // Comparing the URLs using .equals performs additional network I/O and is generally broken.
            try {
                // Catches only a redirect straight back to the URL it came from; longer cycles end
                // at the hop limit.
                if (redirectedFrom != null && url.toURI().equals(redirectedFrom.toURI())) {
                    throw new HttpStatusException("In re-direct loop", INVALID_VALUE);
                }
            } catch (URISyntaxException e) {
                // Do nothing, this is best effort.
            }
        }
        HttpURLConnection connection = openConnection(url, HttpHeaders.getInstance().getHeaders());
        this.connection = connection;
        try {
            connection.connect();
            // Set the stream so that it's closed in cleanup to avoid resource leaks.
            this.inputStream = this.connection.getInputStream();
        } catch (IOException e) {
            // The status is read so the exception carries it, for example 404 when getInputStream
            // throws on an error response.
            throw new HttpStatusException("Failed to connect or obtain data", this.connection.getResponseCode(), e);
        }
        int code = connection.getResponseCode();
        if (isSuccessCode(code)) {
            int contentLength = connection.getContentLength();
            String contentEncoding = connection.getContentEncoding();
            // With a content encoding, the declared length need not match the bytes the stream
            // yields, and a length of 0 or -1 gives nothing to allocate, so both cases read into a
            // growing stream.
            if (!TextUtils.isEmpty(contentEncoding) || contentLength <= 0) {
                readWhenNoContentLen(url);
            } else {
                result = GrowableByteBuffer.obtain(contentLength);
                readBody(inputStream, result);
            }
        } else if (isRedirectCode(code)) {
            String redirectUrlString = connection.getHeaderField(LOCATION_HEADER);
            if (TextUtils.isEmpty(redirectUrlString)) {
                throw new HttpStatusException("Received empty or null redirect url", code);
            }
            URL redirectUrl;
            try {
                // Resolved against the current URL, so a relative Location such as "/img/a.png"
                // keeps the current scheme and host.
                redirectUrl = new URL(url, redirectUrlString);
            } catch (MalformedURLException e) {
                throw new HttpStatusException("Bad redirect url: " + redirectUrlString, code, e);
            }
            // Release the stream and the connection before following the redirect.
            disconnect();
            String originUrl = String.valueOf(url);
            Logger2.info(TAG, "loadWithRedirect: occur redirect , origin url = " + originUrl + " , redirect url = " + redirectUrlString + ", redirects = " + (redirects + 1));
            loadWithRedirect(redirectUrl, url, redirects + 1);
        } else {
            throw new HttpStatusException("response is not ok, url =" + url, code);
        }
    }

    private void readWhenNoContentLen(URL url) throws LoadCancelledException, IOException {
        Logger2.warn(TAG, "readWhenNoContentLen: url = " + url);
        // Replaces the field, so disconnect closes the buffered wrapper and through it the
        // connection stream.
        this.inputStream = new BufferedInputStream(this.inputStream);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            checkCancelled("readWhenNoContentLen");
            baos.write(buffer, 0, len);
        }
        result = GrowableByteBuffer.wrap(baos.toByteArray());
    }

    /**
     * 200 ~ 299
     */
    private static boolean isSuccessCode(int statusCode) {
        return (statusCode / 100) == 2;
    }

    private void disconnect() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            inputStream = null;
        } catch (Exception e) {
            Logger2.warn(TAG, "getFromHttp: close io error", e);
        }
        if (connection != null) {
            connection.disconnect();
        }
        connection = null;
    }

    /**
     * Reads until end of stream or until the array is full, so at most buffer.length bytes are
     * kept; a shorter body, such as 800 bytes into 1024, leaves the range ending at 800.
     */
    private void readBody(InputStream inputStream, GrowableByteBuffer domain) throws LoadCancelledException, IOException {
        byte[] buffer = domain.getBytes();
        final int capacity = buffer.length;
        int frontPos = 0;
        int lastIndex = 0;
        while (frontPos != -1 && lastIndex < capacity) {
            checkCancelled(" ,when read data from iostream");
            // A return of 0 leaves lastIndex unchanged and the loop tries again; only -1 ends it
            // before the array is full.
            frontPos = inputStream.read(buffer, lastIndex, capacity - lastIndex);
            if (frontPos > 0) {
                lastIndex += frontPos;
            }
        }
        domain.setRange(buffer, 0, lastIndex);
    }
}
