/*
 * Builds the User-Agent for all senders and shares it process-wide. Gives subclasses a request
 * builder that already carries that header, and sends their results to a callback. Each subclass
 * implements send, builds its request through requestBuilder, executes it, and passes the response
 * to handleResponse.
 */
package org.velreren.android.pingback.internal.sender;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.Response2;

import java.util.List;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.PingbackProperties;
import org.velreren.android.pingback.internal.logger.PingbackLog;

abstract class AbstractSender {

    protected static final String TAG = "PingbackManager.Sender";

    private static volatile String sUserAgent = null;

    /**
     * Double-checked locking on the volatile field. The version string is built once, on the first
     * construction of any sender, even when threads race.
     */
    AbstractSender() {
        if (sUserAgent == null) {
            synchronized (AbstractSender.class) {
                if (sUserAgent == null) {
                    sUserAgent = "pingback sdk v" + PingbackProperties.getSdkVersionName();
                }
            }
        }
    }

    @NonNull
    <T> HttpRequest.RequestBuilder<T> requestBuilder() {
        return new HttpRequest.RequestBuilder<T>()
                .addHeader("User-Agent", sUserAgent);
    }

    /**
     * A null response is only logged, and the callback is never invoked, so those pingbacks are
     * reported neither as sent nor as failed. With a null callback, a failed response is not
     * logged either. On failure, the details are logged after onFailure returns.
     */
    void handleResponse(
            List<Pingback> pingbacks,
            @Nullable Response2<Object> response,
            @Nullable SenderCallback callback) {
        if (response == null) {
            PingbackLog.e(TAG, "Null response, Dropping pingback." +
                    " Have you initialized Network library?");
        } else if (callback != null) {
            if (response.isSuccess()) {
                callback.onSuccess(pingbacks);
            } else {
                Exception exception = response.getException();
                callback.onFailure(pingbacks, exception);
                if (PingbackLog.isEnableDetailLog()) {
                    PingbackLog.w(TAG, "Failed: ", pingbacks.size(), " ", pingbacks);
                }
                if (exception != null) {
                    PingbackLog.w(TAG, exception);
                }
            }
        }
    }

    abstract void send(SenderCallback callback);
}
