/*
 * Holds process-wide request settings in a singleton. It keeps a header map that every connection
 * copies in, and a list of image-format capabilities that appendCapList adds to plain URLs as a
 * caplist query parameter. Both collections are concurrent, so setters on one thread can overlap
 * with downloads on others.
 */
package com.norlelor.imageprovider.internal;

import android.os.Build;
import android.text.TextUtils;

import com.norlelor.imageprovider.util.Logger2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpHeaders {
    public static final String TAG = "ImageProvider/HttpHeader";
    private static final String WEBP_FORMAT = "webp";

    private static final String CAPLIST_PARAM = "?caplist=";
    private static final HttpHeaders INSTANCE = new HttpHeaders();
    private final Map<String, String> headers = new ConcurrentHashMap<>(4);
    private final List<String> capabilities = new CopyOnWriteArrayList<>();
    private int webpSupport = -1;

    public static HttpHeaders getInstance() {
        return INSTANCE;
    }

    /**
     * With version "1.2" this gives "tva/client.example/1.2/ImageProvider".
     */
    private static String buildUserAgent(String shortVersion) {
        StringBuilder builder = new StringBuilder();
        builder.append("tva");
        builder.append("/");
        builder.append("client.example");
        builder.append("/");
        builder.append(shortVersion);
        builder.append("/");
        builder.append("ImageProvider");
        return builder.toString();
    }

    /**
     * Keeps the first two dot-separated parts, so "3.14.7" becomes "3.14" while "7" is returned
     * unchanged; a null version makes split throw, which is logged, and null is returned.
     */
    private String shortVersion(String version) {
        try {
            String[] split = version.split("\\.");
            if (split.length >= 2) {
                return split[0] + "." + split[1];
            }
        } catch (Exception e) {
            Logger2.warn(TAG, "getShortVersion: version=" + version, e);
        }
        return version;
    }

    /**
     * The extension is whatever follows the last dot anywhere in the string, accepted only at two
     * to five characters, so "a.jpeg" yields "jpeg" and "a.x" yields null.
     */
    private String extractExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int dotInd = url.lastIndexOf('.');
        if (dotInd >= 0) {
            int prefix = dotInd + 1;
            if (prefix < url.length()) {
                String extension = url.substring(prefix);
                if (extension.length() >= 2 && extension.length() <= 5) {
                    return extension;
                }
            }
        }
        return null;
    }

    private String buildCapList(String extension) {
        StringBuilder builder = new StringBuilder();
        builder.append(CAPLIST_PARAM);
        builder.append(extension);
        // CopyOnWriteArrayList iterates a snapshot, so a capability added during this loop does
        // not disturb it.
        for (String cap : capabilities) {
            builder.append(",");
            builder.append(cap);
        }
        return builder.toString();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String appendCapList(String url) {
        if (capabilities.isEmpty()) {
            return url;
        }
        if (TextUtils.isEmpty(url) || url.contains("?")) {
            return url;
        }
        String extension = extractExtension(url);
        if (extension == null) {
            return url;
        }
        return url + buildCapList(extension);
    }

    public void setClientVersion(String v) {
        String shortVersion = shortVersion(v);
        String userAgent = buildUserAgent(shortVersion);
        headers.put("User-Agent", userAgent);
        Logger2.print(TAG, "setClientVersion: headers = " + headers);
    }

    public void addCapability(String cap) {
        if (TextUtils.isEmpty(cap)) {
            return;
        }
        if (!supportsWebp() && WEBP_FORMAT.equalsIgnoreCase(cap)) {
            // webp is only requested above API level 18
            return;
        }
        // The webp check ignores case but this duplicate check does not, so "PNG" and "png" are
        // both kept.
        if (capabilities.contains(cap)) {
            return;
        }
        capabilities.add(cap);
    }

    private boolean supportsWebp() {
        // -1 means not yet checked; the answer is computed once and cached as 1 or 0.
        if (webpSupport < 0) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webpSupport = 1;
            } else {
                webpSupport = 0;
            }
        }
        return webpSupport == 1;
    }

}
