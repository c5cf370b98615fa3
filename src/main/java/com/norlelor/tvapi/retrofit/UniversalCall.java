/*
 * Runs one request described by a ServiceMethod and its argument array, either blocking through
 * execute or asynchronously through enqueue, and turns the resulting HttpResponse into a typed
 * Response. Each instance may run once: both entry points set the shared executed flag and lazily
 * build the HttpCall under the instance lock, then do the network work outside it. parseResponse
 * is the common conversion path. Failed results still get a body through httpResponseToTarget.
 * clone gives a fresh, unexecuted call over the same ServiceMethod and args.
 */
package com.norlelor.tvapi.retrofit;

import com.norlelor.tvapi.http.call.HttpCall;
import com.norlelor.tvapi.http.call.RealHttpCall;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.utils.Logger;
import com.norlelor.tvapi.utils.TvApiUtils;

import java.io.IOException;

public final class UniversalCall<T> extends AbstractCall<T> {

    private final String tag = "UniversalCall";
    private final ServiceMethod<T, ?> serviceMethod;
    private final Object[] args;

    private HttpCall rawCall;
    private boolean executed;

    UniversalCall(ServiceMethod<T, ?> serviceMethod, Object[] args) {
        this.serviceMethod = serviceMethod;
        this.args = args;
    }

    private HttpCall createHttpCall() throws IOException {
        return RealHttpCall.newRealCall(serviceMethod.toRequest(args));
    }

    @Override
    public Call<T> clone() {
        // Copies neither rawCall nor executed, so the clone can run even after this one has; the
        // args array itself is shared.
        return new UniversalCall<>(serviceMethod, args);
    }

    @Override
    public void enqueue(final CallBack<T> callBack) {
        TvApiUtils.checkNotNull(callBack, "callBack == null");
        Throwable throwable = null;
        HttpCall call = null;

        synchronized (this) {
            // A second use is reported through onFailure at once, on the calling thread, without
            // touching the network.
            if (executed) {
                Logger.e(tag, "already executed,so callBack onFailed will be called");
                callBack.onFailure(new Throwable("already executed"));
                return;
            }
            // The flag is set before the HttpCall is built, so even a failed build uses up this
            // call.
            executed = true;
            call = rawCall;
            if (null == call) {
                try {
                    rawCall = call = createHttpCall();
                } catch (Throwable t) {
                    throwable = t;
                    Logger.e(tag, "createCall error", t);
                }
            }
        }

        if (null != throwable) {
            Logger.e(tag, "enqueue throwable ", throwable);
            callBack.onFailure(throwable);
            return;
        }

        // call is non-null here: either rawCall already existed or creation succeeded, since a
        // creation failure returned above.
        call.enqueue(new HttpCallBack() {

            private void parseFailure(Throwable t) {
                Logger.d(tag, "httpCall onError response " + t.getMessage());
                callBack.onFailure(t);
            }

            @Override
            public void onResponse(HttpCall httpCall, HttpResponse response) {
                Response<T> parsedResponse;
                try {
                    parsedResponse = parseResponse(response);
                } catch (Throwable t) {
                    parseFailure(t);
                    return;
                }
                Logger.d(tag, "httpCall onResponse: " + parsedResponse);
                // A failed Response (a non-200, a transport error, a failed conversion) goes to
                // onFailure with its error; only a successful one hands its body on.
                if (!parsedResponse.isSuccessful()) {
                    parseFailure(new Throwable(parsedResponse.getError()));
                    return;
                }
                callBack.onResponse(parsedResponse.getBody());
            }

        });
    }

    @Override
    public Response<T> execute() {
        Throwable throwable = null;
        HttpCall call = null;
        synchronized (this) {
            if (executed) {
                Logger.e(tag, "already executed,so response is null");
                // Unlike enqueue, execute reports a second use as a Response with code -2 instead
                // of calling back.
                return getErrorResponse(Response.ALREADY_EXECUTED_ERROR, "this call already executed");
            }
            executed = true;
            call = rawCall;
            if (null == call) {
                try {
                    rawCall = call = createHttpCall();
                } catch (Throwable t) {
                    throwable = t;
                }
            }
        }

        if (null != throwable) {
            Logger.e(tag, "execute throwable ", throwable);
            return getErrorResponse(Response.CREATE_CALL_ERROR, throwable.getMessage());
        }

        // The blocking request runs outside the lock, so isExecuted is not held up while it is in
        // flight.
        return parseResponse(call.execute());
    }

    private Response<T> getErrorResponse(int errorCode, String errorMsg) {
        HttpResponse httpResponse = HttpResponse.getDefaultErrorResponse(errorCode, errorMsg);
        // Runs the synthetic error response through the converter, so the body is a T when
        // conversion works and the HttpResponse itself otherwise.
        T responseObj = httpResponseToTarget(httpResponse);
        return Response.fail(errorCode, responseObj, errorMsg);
    }

    private Response<T> parseResponse(HttpResponse httpResponse) {
        int httpCode = httpResponse.getHttpCode();
        String content = httpResponse.getContent();
        T body = null;
        // Default message for a non-200 with no transport error; code 404, for example, gives
        // "httpCode: 404 is not 200". The branches below replace it.
        String error = "httpCode: " + httpCode + " is not 200";
        // A transport error wins over the status code, so a response carrying one is never
        // converted into a successful Response.
        if (null != httpResponse.getError()) {
            Logger.d(tag, "parseResponse and error message is " + httpResponse.getError());
            error = httpResponse.getError();
        } else if (httpCode == 200) {
            Logger.d(tag, "parseResponse and httpCode is OK");
            error = null;
            try {
                // Only an IOException is caught here, giving a Response with code 200 and the
                // exception message as error, which isSuccessful rejects; other exceptions
                // propagate, and enqueue turns them into onFailure.
                body = serviceMethod.toResponse(httpResponse);
            } catch (IOException e) {
                error = e.getMessage();
                body = null;
            }
            if (null == error) {
                return Response.success(httpCode,
                        httpResponse.getApiCode(),
                        httpResponse.getHeaders(),
                        httpResponse.getCostTime(),
                        httpResponse.getUrl(),
                        body, content);
            }
        }

        // All failure paths end here and call the converter once more to fill the body.
        T responseObj = httpResponseToTarget(httpResponse);
        return Response.fail(httpCode, httpResponse.getUrl(), content, responseObj, error);
    }

    // Falls back to the raw HttpResponse when conversion fails
    @SuppressWarnings("unchecked")
    private T httpResponseToTarget(HttpResponse httpResponse) {
        Object responseObj = httpResponse;
        try {
            responseObj = serviceMethod.toResponse(httpResponse);
        } catch (IOException e) {
            Logger.e(tag, "serviceMethod toResponse error: " + e.getMessage());
        }
        // The cast is unchecked, so on a failure the body may really be the HttpResponse rather
        // than a converted T.
        return (T) responseObj;
    }

    @Override
    public synchronized boolean isExecuted() {
        // Synchronized so the read sees the flag written inside the locked blocks.
        return executed;
    }
}
