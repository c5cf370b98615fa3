package com.norlelor.tvapi.retrofit;

import com.norlelor.tvapi.http.headers.HttpHeaders;
import com.norlelor.tvapi.http.request.Request;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.http.url.HttpUrl;
import com.norlelor.tvapi.params.ApiItemConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * One method of a service interface. Its name gives the HTTP method (get, post, put); its arguments
 * are (headers, url, params or body, printFullResponse, requestName); it returns an Observable or a
 * Call of its answer type R.
 * <p>
 * The request's url parameters are the query values, then the body (a GET's is "null_body", a params
 * map of a POST or PUT is sent as a form), so HttpUrl makes the url template of the query keys and
 * leaves the body's key out.
 */
final class ServiceMethod<R, T> {
    private static final String NULL_BODY = "null_body";
    private final String httpMethod;
    private final Class<?> rawReturnType;
    private final Converter<HttpResponse, R> responseConverter;

    @SuppressWarnings("unchecked")
    ServiceMethod(Retrofit retrofit, Method method) {
        httpMethod = method.getName().toUpperCase(Locale.US);
        rawReturnType = method.getReturnType();
        Type returnType = method.getGenericReturnType();
        if (!(returnType instanceof ParameterizedType)
                || (rawReturnType != Observable.class && rawReturnType != Call.class)) {
            throw new IllegalArgumentException(method + " must return Observable<T> or Call<T>");
        }
        Type responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        responseConverter = (Converter<HttpResponse, R>) retrofit.responseConverter(responseType);
    }

    @SuppressWarnings("unchecked")
    Request toRequest(Object[] args) throws IOException {
        Map<String, String> headerMap = (Map<String, String>) args[0];
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder().url((String) args[1]).requestName((String) args[4]);
        String body = NULL_BODY;
        if (args[2] instanceof String) {
            body = (String) args[2];
        } else if (args[2] != null && "GET".equals(httpMethod)) {
            for (Map.Entry<String, String> entry : ((Map<String, String>) args[2]).entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        } else if (args[2] != null) {
            body = form((Map<String, String>) args[2]);
        }
        urlBuilder.addQueryParameter("body", body);
        HttpHeaders headers = new HttpHeaders();
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                headers.put(entry.getKey(), entry.getValue());
            }
        }
        ApiItemConfig apiItemConfig = new ApiItemConfig();
        apiItemConfig.bPrintKeyLog = (Boolean) args[3];
        return new Request.Builder().httpUrl(urlBuilder.build()).method(httpMethod).headers(headers)
                .apiItemConfig(apiItemConfig).build();
    }

    private static String form(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    R toResponse(HttpResponse httpResponse) throws IOException {
        return responseConverter.convert(httpResponse);
    }

    /**
     * An Observable sends the call on the thread that subscribes and emits the answer, which holds
     * the HttpResponse of a failed call too.
     */
    @SuppressWarnings("unchecked")
    T adapt(final Call<R> call) {
        if (rawReturnType == Call.class) {
            return (T) call;
        }
        return (T) Observable.fromCallable(new Callable<R>() {
            @Override
            public R call() {
                return call.execute().getBody();
            }
        });
    }
}
