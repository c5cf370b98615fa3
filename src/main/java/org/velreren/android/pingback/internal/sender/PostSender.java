/*
 * Sends POST pingbacks for one host as form bodies of the form msg=[{...},{...}]. The factory
 * creates it with one pingback and appends others that share its grouping key. send cuts the list
 * into chunks of the configured max count. sendPingbacks packs each chunk into bodies under
 * getBodyLimit bytes and calls doSend once per body. doSend adds rn, posts, and routes the
 * response through handleResponse. CompressPostSender overrides sendPingbacks but reuses doSend.
 */
package org.velreren.android.pingback.internal.sender;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.Response2;
import com.velreren.net.adapter.PostBody;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.PingbackConfig;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.qos.QosMonitor;
import org.velreren.android.pingback.internal.utils.StringUtils;
import org.velreren.android.pingback.utils.BuiltinParametersInternal;

class PostSender extends AbstractSender {

    private static final String TAG = "PingbackManager.PingbackRequestPost";

    /**
     * Both fields come from the first pingback and apply to every appended one. They are
     * package-visible so subclasses can read them.
     */
    String mUrl;
    boolean mIsAddNetSecurityParams;

    /**
     * Every pingback for this sender, in append order.
     */
    private List<Pingback> mPingbacks;

    PostSender(Pingback pingback) {
        mUrl = pingback.getHost();
        mIsAddNetSecurityParams = pingback.isAddNetSecurityParams();
        mPingbacks = new LinkedList<>();
        mPingbacks.add(pingback);
    }

    public void append(Pingback pingback) {
        mPingbacks.add(pingback);
    }

    /**
     * Only & and + trigger encoding, because in a form-encoded body they would decode as a field
     * separator and a space. Other characters pass unchanged.
     */
    String encodeValue(String value) {
        if (value.contains("&") || value.contains("+")) {
            return StringUtils.urlEncode(value);
        }

        return value;
    }

    /**
     * Body params are inserted first, then query params overwrite any duplicate keys. The
     * LinkedHashMap keeps that insertion order in the JSON. Returns null for an empty map or a
     * JSONException, and the caller skips that pingback.
     */
    @Nullable
    private JSONStringer assembleParams(Pingback pingback) {
        Map<String, String> params = new LinkedHashMap<>(pingback.getParams());
        Map<String, String> queryParams = pingback.getQueryParams();
        if (queryParams != null && !queryParams.isEmpty()) {
            params.putAll(queryParams);
        }

        JSONStringer builder = null;
        if (!params.isEmpty()) {
            try {
                builder = new JSONStringer().object();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (value == null) {
                        value = "";
                    }
                    builder.key(key).value(encodeValue(value));
                }
                builder.endObject();
            } catch (JSONException e) {
                PingbackLog.e(TAG, e);
                builder = null;
            }
        }

        return builder;
    }

    /**
     * Example: a configured maximum of 64000 bytes allows 32000 bytes of entries per body.
     */
    int getBodyLimit() {
        return PingbackConfig.getMaxBodySizeBytes() / 2;
    }

    protected void sendPingbacks(@NonNull List<Pingback> pingbackList, SenderCallback callback) {

        if (pingbackList.isEmpty()) {
            return;
        }

        boolean autoAddNetSecurityParams = mIsAddNetSecurityParams;
        final int bodySizeLimit = getBodyLimit();
        int accumulatedRawLength = 0;
        List<Pingback> pingbacks = new LinkedList<>();
        StringBuilder contentBuilder = new StringBuilder("[");
        for (Pingback pingback : pingbackList) {
            JSONStringer jsonStringer = assembleParams(pingback);
            if (jsonStringer == null) {
                PingbackLog.w(TAG, "Empty parameter set found, Skipping...");
                continue;
            }

            String content = jsonStringer.toString();
            int byteLength = content.getBytes().length;
            if (PingbackLog.isEnableDetailLog() && byteLength > bodySizeLimit) {
                PingbackLog.w(TAG, "Content too large to be posted, dropping...",
                        "(expected: ", bodySizeLimit,
                        ", actual: ", byteLength, "), ",
                        pingback);
                continue;
            }

            // Flushes the current body before an entry that would push it past the limit. The
            // non-empty check stops a first oversized entry from sending an empty array. Example:
            // with a limit of 100, entries of 60 and 50 bytes go in separate bodies.
            if (accumulatedRawLength + byteLength > bodySizeLimit && !pingbacks.isEmpty()) {
                // Replaces the trailing comma with the closing bracket.
                contentBuilder.deleteCharAt(contentBuilder.length() - 1).append("]");
                doSend(pingbacks, callback, contentBuilder.toString(), autoAddNetSecurityParams);

                contentBuilder = new StringBuilder("[");
                pingbacks = new LinkedList<>();
                accumulatedRawLength = 0;
            }

            accumulatedRawLength += byteLength;
            pingbacks.add(pingback);
            contentBuilder.append(content).append(",");
        }

        // Sends whatever the loop left unflushed.
        if (!pingbacks.isEmpty()) {
            contentBuilder.deleteCharAt(contentBuilder.length() - 1).append("]");
            doSend(pingbacks, callback, contentBuilder.toString(), autoAddNetSecurityParams);
        }
    }

    @Override
    final void send(SenderCallback callback) {
        // With an empty host, nothing is sent and the callback is never called.
        if (StringUtils.isEmpty(mUrl)) {
            return;
        }

        final int size = mPingbacks.size();
        final int requestSize = PingbackConfig.getMaxCountPerRequest();
        // Example: 25 pingbacks with 10 per request give sublists [0,10), [10,20) and [20,25).
        // Each sublist is a view backed by mPingbacks.
        for (int startIndex = 0; startIndex < size; startIndex += requestSize) {
            int endIndex = startIndex + requestSize;
            if (endIndex > size) {
                endIndex = size;
            }

            List<Pingback> subList = mPingbacks.subList(startIndex, endIndex);
            sendPingbacks(subList, callback);
        }
    }

    void doSend(List<Pingback> pingbacks,
                SenderCallback callback,
                String assembledParameter,
                boolean autoAddNetSecurityParams) {
        String url = mUrl;

        String de = BuiltinParametersInternal.de();
        // rn is always appended here, even if the host URL already contains one.
        String rn = de + "_" + System.currentTimeMillis();
        if (url.contains("?")) {
            url += "&rn=" + rn;
        } else {
            url += "?rn=" + rn;
        }

        QosMonitor.getInstance().onRequestPost(pingbacks);

        HttpRequest.RequestBuilder<Object> builder = requestBuilder()
                .setUrl(url)
                .setMethod(HttpRequest.Method.POST)
                .autoAddCommonParams(false)
                .autoAddSecNetParams(autoAddNetSecurityParams)
                .setResponseClass(Object.class);

        // The JSON text travels as the value of the single form field msg.
        String bodyContent = "msg=" + assembledParameter;
        builder.setPostBody(new PostBody<>(bodyContent,
                "application/x-www-form-urlencoded",
                PostBody.BodyType.STRING_BODY));

        Response2<Object> response = builder.build().execute();
        handleResponse(pingbacks, response, callback);
    }

    /**
     * Logs elapsed milliseconds since a System.nanoTime start. Example: 2,500,000 ns / 1,000,000 =
     * 2.5 ms.
     */
    void durationSince(long startTimePoint, String subject) {
        long endTimePoint = System.nanoTime();
        float duration1000 = (endTimePoint - startTimePoint) / 1_000_000F;
        PingbackLog.i(
                TAG,
                subject, " costs: ",
                duration1000, " ms");
    }
}
