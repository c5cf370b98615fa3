/*
 * Turns library HttpRequests into OkHttp requests and OkHttp responses back into Response2
 * objects. buildOkRequest puts GET params into the query string through buildUrl and POST data
 * into a body through buildRequestBody and buildBody. parseResponse converts the body according to
 * the requested response class. Async results go from the OkHttp callback thread through
 * deliverResponse, which picks a thread and runs a DeliveryTask that calls the library callback.
 * callbackExecutor is the shared route to the main thread.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback.babel;

import android.os.Handler;
import android.os.Looper;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.PostBody;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Sends pingback-library requests through OkHttp. execute3() runs synchronously; enqueue() queues and
 * delivers through deliverResponse.
 */
public class OkHttpNetworkAdapter implements com.velreren.net.adapter.HttpStack {

    /**
     * Supplied by the caller; newCall is made on it in both execute3 and enqueue.
     */
    private okhttp3.OkHttpClient okHttpClient;
    /**
     * 将回调投递到主线程
     */
    private final Executor callbackExecutor;

    public OkHttpNetworkAdapter(OkHttpClient client) {
        this.okHttpClient = client;
        // Each command is posted through a new Handler on the main looper.
        callbackExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                new Handler(Looper.getMainLooper()).post(command);
            }
        };
    }

    /**
     * Joins params with & and no URL encoding, in map iteration order. For example "a?x=1" with
     * {y=2} gives "a?x=1&y=2", "a" gives "a?y=2", and "a?" gives "a?y=2". Null or empty params
     * return the URL unchanged.
     */
    private String buildUrl(String url, Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return url;
        }

        StringBuilder urlBuilder = new StringBuilder(url);
        if (url.contains("?")) {
            if (!url.endsWith("?")) {
                urlBuilder.append("&");
            }
        } else {
            urlBuilder.append("?");
        }

        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.append(param.getKey());
            urlBuilder.append('=');
            urlBuilder.append(param.getValue());
            urlBuilder.append('&');
        }
        // Removes the separator left after the last pair.
        if (urlBuilder.toString().endsWith("&")) {
            urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        }
        return urlBuilder.toString();
    }

    private RequestBody buildRequestBody(HttpRequest request) {
        // A POST with no explicit body sends the request params as a UTF-8 url-encoded form; every
        // other case goes to buildBody, which gives null for a GET with no body, as OkHttp
        // requires for GET.
        if (request.getPostBody() == null && request.getMethod().equals(
                HttpRequest.Method.POST)) {
            return okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"),
                                                encodeForm(request.getParams(), "UTF-8"));
        } else {
            return buildBody(request.getPostBody());
        }
    }

    /**
     * The content must match the declared body type (String, byte[], Map or PostFile), or the cast
     * throws ClassCastException; an unlisted type throws UnsupportedOperationException. No body or
     * null content gives null.
     */
    private RequestBody buildBody(PostBody postBody) {
        if (postBody != null && postBody.getContent() != null) {
            switch (postBody.getBodyType()) {
                case STRING_BODY:
                case JSON_BODY:
                    return okhttp3.RequestBody.create(okhttp3.MediaType.parse(postBody.getContentType()), (String) postBody.getContent());
                case BYTE_ARRAY_BODY:
                    return okhttp3.RequestBody.create(okhttp3.MediaType.parse(postBody.getContentType()), (byte[]) postBody.getContent());
                case FORM_BODY:
                    Map<String, String> formParams = (Map<String, String>) postBody.getContent();
                    return okhttp3.RequestBody.create(okhttp3.MediaType.parse(postBody.getContentType()),
                                                        encodeForm(formParams, "UTF-8"));
                case POST_FILE_BODY:
                    return buildMultipartBody((com.velreren.net.adapter.PostFile) postBody.getContent(), postBody.getContentType());
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Network failures and parse failures both reach deliverResponse as an error. A
     * RuntimeException, such as the UnsupportedOperationException from parseResponse, is wrapped
     * in an IOException, so the callback sees one kind of error.
     */
    private Callback createCallback(HttpRequest request, com.velreren.net.adapter.Callback2 callback, Class responseClass) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverResponse(request, null, callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                com.velreren.net.adapter.Response2 response2;
                try {
                    response2 = parseResponse(request, response, responseClass);
                } catch (IOException | RuntimeException ex) {
                    deliverResponse(request, null, callback,
                            ex instanceof IOException ? (IOException) ex : new IOException(ex));
                    return;
                }
                deliverResponse(request, response2, callback, null);
            }
        };
    }

    private okhttp3.Request buildOkRequest(HttpRequest request) {
        // 配置url
        String requestUrl;
        // POST keeps the URL bare because its params go into the body; other methods carry them in
        // the query.
        if (request.getMethod().equals(HttpRequest.Method.POST)) {
            requestUrl =  request.getUrl();
        } else {
            requestUrl = buildUrl(request.getUrl(), request.getParams());
        }
        // The URL passes through ServerSetting.url before use, and each request header is copied
        // with header(), which replaces any earlier value of the same name.
        Request.Builder okRequestBuilder = new Request.Builder()
                .url(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(requestUrl))
                .method(request.getMethod().toString(), buildRequestBody(request));
        for (Object field : request.getHeaders().keySet()) {
            okRequestBuilder.header((String) field, (String) request.getHeaders().get(field));
        }
        okhttp3.Request okRequest = okRequestBuilder.build();
        return okRequest;
    }

    private com.velreren.net.adapter.Response2 parseResponse(HttpRequest request, okhttp3.Response retrofitResponse, Class responseClass) throws IOException {
        com.velreren.net.adapter.Response2.ResponseBuilder responseBuilder = new com.velreren.net.adapter.Response2.ResponseBuilder<>();
        // OkHttp reports -1 here when the body length is unknown.
        responseBuilder.setContentLength(retrofitResponse.body().contentLength());
        responseBuilder.setStatusCode(retrofitResponse.code());
        responseBuilder.setHeaders(retrofitResponse.headers().toMultimap());
        responseBuilder.setContentType(retrofitResponse.request().url().toString());
        // The response class picks how the body is read: byte[] as bytes, String or Object as
        // text, InputStream as a stream left open for the caller, and JSONObject through
        // BabelJsonParser.
        if (byte[].class.equals(responseClass)) {
            responseBuilder.setData(retrofitResponse.body().bytes());
        } else if (String.class.equals(responseClass) || Object.class.equals(responseClass)) {
            responseBuilder.setData(retrofitResponse.body().string());
        } else if (InputStream.class.equals(responseClass)) {
            responseBuilder.setData(retrofitResponse.body().byteStream());
        } else if (JSONObject.class.equals(responseClass)) {
            // The charset comes from the request headers, not the response headers, and defaults
            // to UTF-8.
            String charset = getCharset(request.getHeaders(), "UTF-8");
            JSONObject data = BabelJsonParser.parseJsonBytes(retrofitResponse.body().bytes(), charset);
            responseBuilder.setData(data);
        } else {
            com.velreren.net.adapter.ResponseParser parser = request.getParser();
            String charset = getCharset(request.getHeaders(), "UTF-8");
            // A StringResponseParser gets the body as text; any other parser gets the raw bytes
            // plus the charset. A parser exception is stored on the response instead of being
            // thrown.
            if (parser != null && parser instanceof com.velreren.net.adapter.parser.StringResponseParser) {
                try {
                    responseBuilder.setData(((com.velreren.net.adapter.parser.StringResponseParser) parser).parse(retrofitResponse.body().string(),
                                                                              charset));
                } catch (Exception e) {
                    responseBuilder.setException(e);
                }
            } else if (parser != null) {
                try {
                    responseBuilder.setData(parser.parse(retrofitResponse.body().bytes(), charset));
                } catch (Exception e) {
                    responseBuilder.setException(e);
                }
            } else {
                // 没有对应的Response的返回类型。
                throw new UnsupportedOperationException();
            }
        }
        return responseBuilder.build();
    }

    /**
     * Order of delivery: if isNoCache() is set, run inline. For a live non-main looper, post to it. For a
     * dead one, deliver an error on the main thread in place of the response. InputStream results
     * run inline, and everything else goes to the main thread.
     */
    private void deliverResponse(HttpRequest request, com.velreren.net.adapter.Response2 response2,
                                 com.velreren.net.adapter.Callback2 callback, IOException e) {
        Runnable runnable = new DeliveryTask(request, response2, callback, e);
        // In the dead-looper branch below, a second task carries the new error, and DeliveryTask
        // checks the error first, so the callback gets onFailure even when a response was parsed.
        if (request.isNoCache()) {
            runnable.run();
        } else if (request.getLooper() != null && request.getLooper() != Looper.getMainLooper()) {
            if (request.getLooper().getThread().isAlive()) {
                new Handler(request.getLooper()).post(runnable);
            } else {
                Exception ex = new Exception("request thread is dead and cannot deliver normal response"
                                                + " to a dead thread");
                DeliveryTask deliveryTask = new DeliveryTask(request, response2, callback, ex);
                callbackExecutor.execute(deliveryTask);
            }
        } else if (request.getResponseClass() == InputStream.class) {
            runnable.run();
        } else {
            callbackExecutor.execute(runnable);
        }
    }

    /**
     * URL-encodes each key and value with the given charset and keeps a trailing &; for example
     * {a="x y"} gives "a=x+y&". An unsupported charset is rethrown as a RuntimeException.
     */
    private byte[] encodeForm(Map<String, String> form, String paramsEncoding)
    {
        StringBuilder encodeBuilder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : form.entrySet()) {
                encodeBuilder.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodeBuilder.append('=');
                encodeBuilder.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodeBuilder.append('&');
            }
            return encodeBuilder.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, e);
        }
    }

    /**
     * Each file part is sent with the body's content type; plain params are added after the parts,
     * and null part or param collections are skipped.
     */
    private RequestBody buildMultipartBody(com.velreren.net.adapter.PostFile postFile, String mediaType) {
        MultipartBody.Builder retrofitBody = new MultipartBody.Builder();
        retrofitBody.setType(MultipartBody.FORM);
        if (postFile.getParts() != null) {
            for (com.velreren.net.adapter.PostFile.Part part : postFile.getParts()) {
                retrofitBody.addFormDataPart(part.getName(), part.getFileName()
                        , okhttp3.RequestBody.create(okhttp3.MediaType.parse(mediaType), part.getData()));
            }
        }
        if (postFile.getParams() != null) {
            for (String key : postFile.getParams().keySet()) {
                retrofitBody.addFormDataPart(key, postFile.getParams().get(key));
            }
        }
        return retrofitBody.build();
    }

    /**
     * 从Header里提取charset
     */
    public static String getCharset(Map<String, String> headers, String defaultCharset) {
        String charset = defaultCharset;
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2) {
                    if (pair[0].equals("charset")) {
                        return pair[1];
                    }
                }
            }
        }
        return charset;
    }

    /**
     * 同步执行请求
     */
    @Override
    public <T> com.velreren.net.adapter.Response2<T> execute3(HttpRequest<T> request) {
        // Only IOException is caught and returned as a Response2 holding the exception; a
        // RuntimeException from parseResponse propagates to the caller.
        okhttp3.Request okRequest = buildOkRequest(request);
        try {
            okhttp3.Response retrofitResponse = okHttpClient.newCall(okRequest).execute();
            com.velreren.net.adapter.Response2<T> response2 = parseResponse(request, retrofitResponse, request.getResponseClass());
            return response2;
        } catch (IOException e) {
            e.printStackTrace();
            com.velreren.net.adapter.Response2.ResponseBuilder responseBuilder = new com.velreren.net.adapter.Response2.ResponseBuilder<>();
            responseBuilder.setException(e);
            return responseBuilder.build();
        }
    }

    /**
     * 异步执行请求
     */
    @Override
    public <T> void enqueue(HttpRequest<T> request) {
        okhttp3.Request okRequest = buildOkRequest(request);
        Call call = okHttpClient.newCall(okRequest);
        // The OkHttp call is stored as the request's tag, so the request holds the call.
        request.setTag(call);
        call.enqueue(createCallback(request, request.getCallback(), request.getResponseClass()));
    }

    /**
     * Holds the outcome of one request until it runs on the chosen thread.
     */
    private class DeliveryTask implements Runnable {
        com.velreren.net.adapter.Response2 response;
        com.velreren.net.adapter.Callback2 callback;
        Exception error;

        public DeliveryTask(HttpRequest request, com.velreren.net.adapter.Response2 responseb, com.velreren.net.adapter.Callback2 callback,
                            Exception e) {
            this.response = responseb;
            this.callback = callback;
            this.error = e;
        }

        @Override
        public void run() {
            // An error wins over a response, and a missing response becomes an "empty response."
            // failure; a BaseCallback also receives the response headers.
            if (error != null) {
                callback.onFailure(error);
                return;
            }

            if (response == null) {
                callback.onFailure(new Exception("empty response."));
                return;
            }

            if (callback instanceof com.velreren.net.adapter.BaseCallback) {
                ((com.velreren.net.adapter.BaseCallback) callback).onResponseWithHeaders(response.getData(), response.getHeaders());
            } else {
                callback.onResponse(response.getData());
            }
        }
    }
}
