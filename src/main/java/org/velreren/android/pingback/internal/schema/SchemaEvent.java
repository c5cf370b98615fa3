/*
 * Represents one event in the schema: its id t, a url, and named fields keyed by their FieldInfo
 * key. fromJsonObject reads "t", "url" and the "nf" array, and dump writes those same keys, so
 * Schema.dump output round-trips through parsing.
 */
package org.velreren.android.pingback.internal.schema;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SchemaEvent {
    // Event id
    public String t;
    public String url;
    public Map<String, FieldInfo> fields;

    @Nullable
    public Map<String, FieldInfo> findFields() {
        return fields;
    }

    @Nullable
    static SchemaEvent fromJsonObject(@Nullable JSONObject obj) {
        SchemaEvent event;
        if (obj == null) {
            event = null;
        } else {
            event = new SchemaEvent();
            event.t = obj.optString("t");
            event.url = obj.optString("url");

            event.fields = parseFields(obj.optJSONArray("nf"));
        }

        return event;
    }

    @Nullable
    private static Map<String, FieldInfo> parseFields(@Nullable JSONArray fieldArray) {
        Map<String, FieldInfo> result;
        if (fieldArray == null || fieldArray.length() <= 0) {
            result = null;
        } else {
            int len = fieldArray.length();
            result = new HashMap<>(len);
            for (int i = 0; i < len; i++) {
                JSONObject obj = fieldArray.optJSONObject(i);
                if (obj != null) {
                    FieldInfo info = FieldInfo.fromJsonObject(obj);
                    if (info != null) {
                        result.put(info.key(), info);
                    }
                }
            }
        }

        return result;
    }

    void dump(@NonNull JSONStringer stringer) throws JSONException {
        stringer.object()
                .key("t").value(t)
                .key("url").value(url)
                .key("nf").array();
        // The "nf" array is always written, empty when there are no fields, and parsing an empty
        // array gives null fields again.
        if (fields != null && !fields.isEmpty()) {
            //noinspection Java8MapForEach
            for (Map.Entry<String, FieldInfo> fieldEntry : fields.entrySet()) {
                fieldEntry.getValue().dump(stringer);
            }
        }
        stringer.endArray()
                .endObject();
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SchemaEvent event = (SchemaEvent) o;

        // Field maps compare entry by entry, with both null counting as equal.
        return TextUtils.equals(t, event.t) &&
                TextUtils.equals(url, event.url) &&
                (fields == event.fields || (fields != null && fields.equals(event.fields)));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{t, url, fields});
    }
}
