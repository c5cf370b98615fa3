/*
 * Sends a batch of POST pingbacks in one body that lists the shared parameters once. The body has
 * the form {"cm":{shared},"cu":[each pingback's remaining params],"cnt":"N"}. sendPingbacks merges
 * each pingback's query and body params, narrows a key set to the keys present in every map, then
 * drops keys whose values differ. It writes the envelope and hands it to the inherited doSend. A
 * single pingback, or a batch with no shared key, falls back to PostSender's plain array format.
 * Estimated byte sizes for both formats and the build time go to QosMonitor.
 */
package org.velreren.android.pingback.internal.sender;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONStringer;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.qos.QosMonitor;

class CompressPostSender extends PostSender {

    private static final String TAG = "PingbackManager.CompressPostSender";

    private static final String COMMON = "cm";
    private static final String UNIQUE = "cu";
    private static final String CNT = "cnt";

    /**
     * Bytes of the envelope's fixed keys and punctuation only. The map contents, the cu array
     * brackets and the digits of the count are added separately in the size estimate.
     */
    private static final int FIXED_ADDITIONAL_LENGTH = measureLength(
            "{\"cm\":{},\"cu\":,\"cnt\":\"\"}");
    private static final int COMMA_LENGTH = measureLength(",");
    private static final int BRACE_LENGTH = measureLength("{}");
    private static final int BRACKET_LENGTH = measureLength("[]");

    /**
     * Counts bytes in the platform default charset, so a multi-byte character counts more than
     * once.
     */
    private static int measureLength(String text) {
        return text.getBytes().length;
    }


    CompressPostSender(Pingback pingback) {
        super(pingback);
    }

    /**
     * Null values become empty strings. Values go through the inherited encodeValue, so values
     * containing & or + are URL-encoded.
     */
    @Nullable
    private JSONStringer assembleMap(Map<String, String> map) {
        JSONStringer builder = null;
        try {
            builder = new JSONStringer().object();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                builder.key(key).value(encodeValue(value));
            }
            builder.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return builder;
    }

    /**
     * Join query params with body, using body params to override params
     * in case of duplication.
     *
     * @param pingback source pingback, may be null
     * @return joined params, or null if pingback is null
     */
    @Nullable
    private Map<String, String> mapFromPingback(Pingback pingback) {
        if (pingback == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>(pingback.getQueryParams());
        map.putAll(pingback.getParams());

        return map;
    }

    @Override
    protected void sendPingbacks(@NonNull List<Pingback> pingbackList, SenderCallback callback) {
        boolean autoAddNetSecurityParams = mIsAddNetSecurityParams;

        long start = System.nanoTime();

        final int size = pingbackList.size();
        // One pingback has nothing to share with, so it goes out in the plain format.
        if (size == 1) {
            super.sendPingbacks(pingbackList, callback);
            return;
        }

        Set<String> commonKeySet = new HashSet<>();
        ArrayList<Map<String, String>> allMaps = new ArrayList<>(size);
        for (Pingback pingback : pingbackList) {
            Map<String, String> params = mapFromPingback(pingback);
            if (params == null || params.isEmpty()) {
                continue;
            }
            // The first non-empty map seeds the candidate keys, and each later map intersects
            // them. Only keys present in every non-empty map remain. Pingbacks with null or empty
            // params are left out of allMaps but stay in pingbackList, so the callback still
            // reports them.
            if (allMaps.isEmpty()) {
                commonKeySet.addAll(params.keySet());
            } else {
                commonKeySet.retainAll(params.keySet());
            }

            allMaps.add(params);
        }

        if (commonKeySet.isEmpty() || allMaps.isEmpty()) {
            super.sendPingbacks(pingbackList, callback);
            return;
        }


        final int allMapSize = allMaps.size();
        HashMap<String, String> cm = new HashMap<>(commonKeySet.size());
        // Keeps a key only when every map gives it the same value. The first value seen is
        // recorded, and a later different value removes the key from both the set and cm. Example:
        // {a=1,b=2} and {a=1,b=3} leave cm={a=1}.
        for (int i = 0; i < allMapSize; i++) {
            Map<String, String> map = allMaps.get(i);
            for (Map.Entry<String, String> paramEntry : map.entrySet()) {
                String key = paramEntry.getKey();
                String value = paramEntry.getValue();
                if (!commonKeySet.contains(key)) {
                    continue;
                }

                String commonValue = cm.get(key);
                if (commonValue == null) {
                    cm.put(key, value);
                    continue;
                }

                if (!commonValue.equals(value)) {
                    commonKeySet.remove(key);
                    cm.remove(key);
                }
            }
        }

        int cuTotalLength = 0;

        StringBuilder builder = new StringBuilder()
                .append("{").append("\"").append(COMMON).append("\"").append(":");
        JSONStringer stringer = assembleMap(cm);
        String cmString = stringer == null ? "{}" : stringer.toString();
        builder.append(cmString).append(",");

        // Byte size of the shared object without its braces. This is the text each plain entry
        // would have repeated.
        int cmLength = measureLength(cmString) - BRACE_LENGTH;

        builder.append("\"").append(UNIQUE).append("\"").append(":").append("[");
        for (int i = 0; i < allMapSize; i++) {
            Map<String, String> map = allMaps.get(i);
            // Strips the shared keys from each map in place, so each cu entry holds only its own
            // keys. A map left empty is written as {}.
            map.keySet().removeAll(cm.keySet());
            String cuString = "{}";
            if (!map.isEmpty()) {
                stringer = assembleMap(map);
                cuString = stringer == null ? "{}" : stringer.toString();
            }
            builder.append(cuString).append(",");

            cuTotalLength += measureLength(cuString);
        }

        // Adds the commas between the N cu entries. The trailing comma appended after the last
        // entry is deleted below.
        cuTotalLength += COMMA_LENGTH * (allMapSize - 1);

        builder.deleteCharAt(builder.length() - 1).append("]").append(",")
                .append("\"").append(CNT).append("\"").append(":")
                .append("\"").append(allMapSize).append("\"")
                .append("}");

        String contentString = builder.toString();

        long compressTime1000 = (System.nanoTime() - start) / 1000;

        final int compressedLength = FIXED_ADDITIONAL_LENGTH
                + cuTotalLength
                + BRACKET_LENGTH
                + cmLength
                + measureLength(String.valueOf(allMapSize));
        // Estimates the plain size as if each entry carried the shared content plus a joining
        // comma again. Example: cuTotalLength 20, cmLength 10, 3 maps gives 2 + 20 + 11*3 = 55.
        int originalLength = BRACKET_LENGTH
                + cuTotalLength
                + (COMMA_LENGTH + cmLength) * allMapSize;

        // Percentage scaled by 1000 in integer math. Example: 40 of 55 bytes gives 4,000,000 / 55
        // = 72727, meaning 72.727%.
        int ratio1000 = compressedLength * 100 * 1000 / originalLength;
        QosMonitor.getInstance().onCompressed(allMapSize, originalLength, compressedLength,
                (int) compressTime1000, ratio1000);

        doSend(pingbackList, callback, contentString, autoAddNetSecurityParams);
    }
}
