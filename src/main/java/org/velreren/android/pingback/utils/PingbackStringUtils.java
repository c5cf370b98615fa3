/*
 * Turns a URL or a bare query string into a read-only map of parameter names to URL-decoded
 * values.
 */
package org.velreren.android.pingback.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PingbackStringUtils {
    private PingbackStringUtils() {
    }

    private static String urlDecoding(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
        }
        // When decoding fails, for example on a malformed escape such as "%zz", the raw value is
        // kept.
        return s;
    }

    /**
     * Text up to the first '?' is dropped only when that '?' comes before the first '='. So
     * "a/p?x=1&y=a%20b" gives {x=1, y=a b}, while "x=a?b" keeps "a?b" as the value. Pairs with no
     * '=' or an empty name are skipped, a repeated name keeps its last value, and names are not
     * decoded.
     */
    @NonNull
    public static Map<String, String> parseQueryParams(String queryParam) {
        if (TextUtils.isEmpty(queryParam)) {
            return Collections.emptyMap();
        }
        final int indexEqualMark = queryParam.indexOf('=');
        // Only '?' before '='
        final int index = queryParam.indexOf('?');
        if (index >= 0 && indexEqualMark > index) {
            queryParam = queryParam.substring(index + 1);
        }

        String[] paramsArray = queryParam.split("&");
        if (paramsArray.length > 0) {
            Map<String, String> queryParams = new HashMap<>(paramsArray.length);
            for (String each : paramsArray) {
                String[] keyValues = each.split("=", 2);
                if (keyValues.length == 2 && !TextUtils.isEmpty(keyValues[0])) {
                    queryParams.put(keyValues[0], urlDecoding(keyValues[1]));
                }
            }
            return Collections.unmodifiableMap(queryParams);
        } else {
            // Reached when the string is only separators, for example "&&", because split drops
            // trailing empty strings.
            return Collections.emptyMap();
        }
    }
}
