/*
 * Acts as the first link of the chain: it finds the UrlConfig for the request's base URL,
 * registers an API item for the URL in that config's JAPIGroup only once per tag, and forwards a
 * copy of the request carrying the group. The registered item is shared by every later request
 * with the same tag, so its callback reads the current request from a thread-local set around
 * chain.proceed. The callback splits the parameter vector into the native call's pieces: the last
 * entry is the path, the one before it the body, and the rest URL parameters.
 */
package com.norlelor.tvapi.http.intercepter.internal;

import com.norlelor.tvapi.cache.ApiDataCache;
import com.norlelor.tvapi.core.HttpRequestConfigManager;
import com.norlelor.tvapi.core.UrlConfig;
import com.norlelor.tvapi.http.headers.HttpHeaders;
import com.norlelor.tvapi.http.intercepter.Interceptor;
import com.norlelor.tvapi.http.request.Request;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.http.url.HttpUrl;
import com.norlelor.tvapi.params.ApiItemConfig;
import com.norlelor.tvapi.utils.Logger;
import com.norlelor.tvapi.utils.StringUtils;
import com.norlelor.tvapi.utils.TvApiUtils;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class RegisterUniversalInterceptor implements Interceptor {
    private static final String TAG = "RegisterUniversalInterceptor";
    /**
     * Tags whose API item has been created; entries are never removed, so an item is registered at
     * most once for the life of the class.
     */
    private static final Set<String> alreadyRegisteredUrls = new HashSet<>();
    /**
     * The request this thread is sending: the universal API asks the item's callback for its
     * headers while CallServerInterceptor waits in callSync.
     */
    private static final ThreadLocal<Request> sendingRequest = new ThreadLocal<>();

    @Override
    public HttpResponse intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        HttpUrl httpUrl = request.httpUrl();
        String url = httpUrl.getFullUrl();
        UrlConfig urlConfig = HttpRequestConfigManager.getUrlConfigByBaseUrl(httpUrl.getBaseUrl());
        if (urlConfig == null) {
            // Without a matching config there is no group to send through, so the call fails with
            // an IOException that RealHttpCall turns into an error response.
            throw new IOException("can't locate returnType by url: " + url);
        }
        Logger.d(TAG, "locate of " + request.url() + " urlConfig is: " + urlConfig);
        JAPIGroup mJAPIGroup = urlConfig.japiGroup;
        createApi(urlConfig.fillAuthorization, request, httpUrl, mJAPIGroup);
        // The group travels on a rebuilt request so CallServerInterceptor can read it through
        // japiGroup().
        Request sending = request.newBuilder().jApiGroup(mJAPIGroup).build();
        sendingRequest.set(sending);
        try {
            return chain.proceed(sending);
        } finally {
            // Removing in finally keeps a pooled thread from carrying this request into a later
            // call, even when proceed throws.
            sendingRequest.remove();
        }
    }

    /**
     * Only the first request for a tag decides the item's relative URL, method and ApiItemConfig
     * flags; later requests with the same tag reuse that item unchanged.
     */
    private static void createApi(final boolean fillAuthorization, final Request request, final HttpUrl httpUrl, JAPIGroup japiGroup) {
        // The contains check and the add happen under one lock, so two threads cannot both
        // register the same URL. Each server has its own group, so the key holds the host too.
        synchronized (alreadyRegisteredUrls) {
            if (!alreadyRegisteredUrls.contains(httpUrl.getTag())) {
                ApiItemConfig apiItemConfig = request.apiItemConfig();
                // Any method string other than POST or PUT, compared ignoring case, is registered
                // as GET.
                JAPIInitializeDataType.APIRequestType apiRequestType = JAPIInitializeDataType.APIRequestType.APIRequestType_GET;
                if ("POST".equalsIgnoreCase(request.method())) {
                    apiRequestType = JAPIInitializeDataType.APIRequestType.APIRequestType_POST;
                } else if ("PUT".equalsIgnoreCase(request.method())) {
                    apiRequestType = JAPIInitializeDataType.APIRequestType.APIRequestType_PUT;
                }

                JAPIItemConfig config = new JAPIItemConfig(
                        httpUrl.getRelativeUrl(),
                        apiRequestType,
                        apiItemConfig.bRealTimeResponse,
                        apiItemConfig.bAllowRedirect,
                        apiItemConfig.nMaxRedirects,
                        apiItemConfig.bUsePingback,
                        apiItemConfig.bUrlNeedEscape,
                        apiItemConfig.bAllResult,
                        apiItemConfig.bPrintKeyLog);
                // The callback closes over this first request's method and fillAuthorization; the
                // headers are those of the request being sent.
                JAPIItemCallback callback = new JAPIItemCallback() {

                    // The host, protocol, full-URL and download builders return null for every
                    // input.
                    @Override
                    public String buildHostParameters(Vector<String> vector) {
                        return null;
                    }

                    @Override
                    public String buildProtocolParameters(Vector<String> vector) {
                        return null;
                    }

                    @Override
                    public Vector<String> buildUrlParameters(Vector<String> vector) {
                        // Drops the last two entries (body and path) and keeps the rest in order,
                        // e.g. [id, page, body, path] gives [id, page]; exactly two entries give
                        // an empty vector, and fewer give null.
                        if (vector != null) {
                            int size = vector.size();
                            if (size >= 2) {
                                Vector<String> paths = new Vector<>();
                                for (int i = 0; i < size - 2; i++) {
                                    paths.add(vector.get(i));
                                }
                                Logger.d(TAG, "buildUrlParameters: " + paths);
                                return paths;
                            }
                        }
                        return null;
                    }

                    @Override
                    public String buildPostParameters(Vector<String> vector) {
                        // The entry before the last is the body, and the marker "null_body" in any
                        // case means no body, e.g. [id, body, path] gives body; fewer than two
                        // entries also give null.
                        String postBody = null;
                        if (vector != null) {
                            int size = vector.size();
                            if (size >= 2) {
                                String lastButOne = vector.get(size - 2);
                                if (!"null_body".equalsIgnoreCase(lastButOne)) {
                                    postBody = lastButOne;
                                }
                            }
                            Logger.d(TAG, "buildPostParameters: " + postBody);
                        }
                        return postBody;
                    }

                    @Override
                    public String buildFullUrlParameters(Vector<String> vector) {
                        return null;
                    }

                    @Override
                    public String buildPathParameters(Vector<String> vector) {
                        // The last entry is the path; an empty or null vector gives null.
                        String path = null;
                        if (vector != null) {
                            int size = vector.size();
                            if (size >= 1) {
                                path = vector.get(size - 1);
                            }
                            Logger.d(TAG, "buildPathParameters path: " + path);
                        }
                        return path;
                    }

                    @Override
                    public Map<String, String> buildHeaderParameters(Vector<String> vector, String requestId) {
                        // Reads the request that intercept stored for this thread, so the headers
                        // match the call in progress rather than the one that registered the item.
                        HttpHeaders headers = sendingRequest.get().headers();
                        if (headers == null) {
                            headers = new HttpHeaders();
                        }

                        // Request-Id is written on every call from the id the native side passes
                        // in.
                        headers.put("Request-Id", TvApiUtils.getRequestId(requestId));
                        // An Authorization header already on the request is kept; otherwise, only
                        // for configs with fillAuthorization, the cached register value is added
                        // when it is non-empty.
                        if (headers.get("Authorization") == null && fillAuthorization) {
                            String aut = ApiDataCache.getRegisterDataCache().getAuthorization();
                            if (!StringUtils.isEmpty(aut)) {
                                headers.put("Authorization", aut);
                            }
                        }
                        // only header names are logged, values may carry credentials
                        Logger.d(TAG, "buildHeaderParameters: " + headers.getHeadersMap().keySet());
                        // The native side receives a new HashMap built from the header map.
                        return new HashMap<>(headers.getHeadersMap());
                    }

                    @Override
                    public String buildPutParameters(Vector<String> data) {
                        // Applies the same body rule as buildPostParameters, for PUT requests.
                        String postBody = null;
                        if (data != null) {
                            int size = data.size();
                            if (size >= 2) {
                                String lastButOne = data.get(size - 2);
                                if (!"null_body".equalsIgnoreCase(lastButOne)) {
                                    postBody = lastButOne;
                                }
                            }
                            Logger.d(TAG, "buildPutParameters: " + postBody);
                        }
                        return postBody;
                    }

                    @Override
                    public Map<String, String> buildDownloadParameters(Vector<String> vector) {
                        return null;
                    }
                };

                // Registered under the request name that CallServerInterceptor later passes to
                // callSync; the tag is recorded only after createAPIItem returns, so if it throws,
                // the next request tries again.
                japiGroup.createAPIItem(httpUrl.getRequestName(), config, callback);
                alreadyRegisteredUrls.add(httpUrl.getTag());
            }
        }
    }
}
