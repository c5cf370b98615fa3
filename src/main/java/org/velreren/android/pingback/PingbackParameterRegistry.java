package org.velreren.android.pingback;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.params.PingbackParameterAppender;

/**
 * The pingback parameter registry stores all parameter extensions.
 */
public class PingbackParameterRegistry {
    //注册表，将埋点URL不同而参数不同的情况区分对待
    private final Map<String, PingbackParameterAppender> mRegistry = new HashMap<>(4);

    //默认的Pingback URL
    private String mDefaultPingbackUrl = null;

    //Key for default PingbackParameterAppender
    private static final String EMPTY_KEY = "";

    private PingbackParameterAppender mNetworkSecurityParameterAppender;

    private static volatile PingbackParameterRegistry mInstance;

    public static PingbackParameterRegistry getInstance() {
        if (mInstance == null) {
            synchronized (PingbackParameterRegistry.class) {
                if (mInstance == null) {
                    mInstance = new PingbackParameterRegistry();
                }
            }
        }
        return mInstance;
    }

    /**
     * Registers the default url of pingback.
     */
    public void registerDefaultUrl(String defaultPingbackUrl) {
        mDefaultPingbackUrl = defaultPingbackUrl;
    }

    /**
     * Binds to the default {@link PingbackParameterAppender} which will be
     *  used when no urls are bound.
     */
    public void registerDefaultCommonParameterAppender(PingbackParameterAppender parameter) {
        // The "" slot holds the default. stripUrl returns "" only for empty input and otherwise at
        // least "/", so url-specific entries never overwrite the default.
        mRegistry.put(EMPTY_KEY, parameter);
    }


    /**
     * Binds a url-specific {@link PingbackParameterAppender}.
     *
     * @param pingbackUrl url to bind
     * @param parameter   a {@link PingbackParameterAppender} instance bound with this url
     */
    public void registerCommonParameterAppender(String pingbackUrl, PingbackParameterAppender parameter) {
        // An empty url or a null parameter is ignored. The default slot, by contrast, accepts
        // null.
        if (TextUtils.isEmpty(pingbackUrl)) {
            return;
        }

        final String strippedUrl = stripUrl(pingbackUrl);
        if (strippedUrl != null && parameter != null) {
            mRegistry.put(strippedUrl, parameter);
        }
    }

    public void registerNetworkSecurityParameterAppender(PingbackParameterAppender networkSecurityParameterAppender) {
        mNetworkSecurityParameterAppender = networkSecurityParameterAppender;
    }

    @Nullable
    public PingbackParameterAppender getNetworkSecurityParameterAppender() {
        return mNetworkSecurityParameterAppender;
    }

    public void clear() {
        mRegistry.clear();
    }

    /**
     * Gets corresponding common parameters according to pingback url.
     * <p>
     *     If none is bound to pingbackUrl, the default one will be used.
     * <p/>
     */
    @Nullable
    PingbackParameterAppender getCommonParameter(String pingbackUrl) {
        String strippedUrl = stripUrl(pingbackUrl);
        // Falls back to the default when the stripped path has no exact entry. It returns null if
        // no default was registered.
        if (TextUtils.isEmpty(strippedUrl) || !mRegistry.containsKey(strippedUrl)) {
            strippedUrl = EMPTY_KEY;
        }

        return mRegistry.get(strippedUrl);
    }

    String getDefaultPingbackUrl() {
        // Debug throws. Release stores a fallback url in the field, so later calls return it
        // without reaching this branch.
        if (TextUtils.isEmpty(mDefaultPingbackUrl)) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("Pingback Default url not set!");
            } else {
                // Provide default one
                mDefaultPingbackUrl = "http://pingback.example/v5/alt/act";
            }
        }
        return mDefaultPingbackUrl;
    }

    @VisibleForTesting
    String stripUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return EMPTY_KEY;
        }

        //Parse path
        int pathStart = url.indexOf("://");
        // Without "://" the search starts at index 0, so "/p" stays "/p".
        if (pathStart < 0) {
            pathStart = 0;
        } else {
            pathStart += 3;
        }

        int length = url.length();

        pathStart = url.indexOf('/', pathStart);
        if (pathStart < 0 || pathStart == length - 1) {
            //No path
            url = String.valueOf('/');
        } else {
            int queryStart = url.indexOf('?', pathStart);
            if (queryStart < 0) {
                queryStart = length;
            }

            if (queryStart == pathStart + 1) {
                //No path or query.
                url = String.valueOf('/');
            } else {
                url = url.substring(pathStart, queryStart);
            }
        }

        return url;
    }
}
