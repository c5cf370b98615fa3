/*
 * Models a downloaded event schema: a response code, a version, events keyed by event id, and ext
 * metadata (client version, test flag and schema format version) used to judge whether a cached
 * copy is still valid. fromJsonObject parses server or cached JSON, and dump writes the same
 * layout back so the saved file parses again. merge folds a diff response into the events already
 * held, and dumpCode writes a stub with empty data. equals and hashCode compare only version and
 * events.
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
import org.velreren.android.pingback.internal.logger.PingbackLog;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class Schema {
    String code;
    String version;
    /**
     * Keyed by each event's t; may be null or empty when nothing was loaded.
     */
    Map<String, SchemaEvent> allEvents;

    String bizVersion;
    boolean isTest;
    String schemaVersion;

    /**
     * These defaults are what fromJsonObject leaves in place when the "ext" object is missing.
     */
    public Schema() {
        bizVersion = "";
        isTest = false;
        schemaVersion = "";
    }

    @NonNull
    public String code() {
        return code != null ? code : "";
    }

    @NonNull
    public String version() {
        return version != null ? version : "";
    }

    @Nullable
    public SchemaEvent findEvent(@Nullable String eventId) {
        // Returns null for an empty id or when no events are held.
        if (TextUtils.isEmpty(eventId) || allEvents == null || allEvents.isEmpty()) {
            return null;
        }

        return allEvents.get(eventId);
    }

    /**
     * Applies a diff: ids present in fromNet replace local entries and other local events stay,
     * e.g. local {a, b} merged with {b', c} gives {a, b', c}. A null or event-less diff changes
     * nothing, not even version; when local has no events the diff's map is adopted as is.
     */
    void merge(Schema fromNet) {
        if (fromNet == null
                || fromNet.allEvents == null
                || fromNet.allEvents.isEmpty()) {
            return;
        }

        version = fromNet.version;
        if (allEvents == null || allEvents.isEmpty()) {
            allEvents = fromNet.allEvents;
        } else {
            allEvents.putAll(fromNet.allEvents);
        }
    }

    @Nullable
    static Schema fromJsonObject(@NonNull JSONObject wholeObj) {
        Schema data = null;
        String code = wholeObj.optString("code");
        if (SchemaManager.CODE_IGNORE.equals(code)) {
            PingbackLog.i(SchemaManager.TAG, "Parsing ignored data!");
        } else {
            JSONObject dataObj = wholeObj.optJSONObject("data");
            if (dataObj != null) {
                JSONArray events = dataObj.optJSONArray("e");
                if (events != null && events.length() > 0) {
                    data = new Schema();
                    data.code = code;
                    data.version = dataObj.optString("v");
                    int len = events.length();
                    data.allEvents = new HashMap<>(len);
                    for (int i = 0; i < len; i++) {
                        SchemaEvent evt = SchemaEvent.fromJsonObject(events.optJSONObject(i));
                        if (evt != null && !TextUtils.isEmpty(evt.t)) {
                            data.allEvents.put(evt.t, evt);
                        }
                    }
                    JSONObject ext = wholeObj.optJSONObject("ext");
                    if (ext != null) {
                        data.bizVersion  = ext.optString("bv", "");
                        data.isTest = ext.optBoolean("test", false);
                        data.schemaVersion = ext.optString("schema_v", "");
                    }
                }
            }
        }

        return data;
    }

    /**
     * Writes the same layout that fromJsonObject reads, so the output parses back; null ext
     * strings become "". Returns null if the stringer fails.
     */
    public String dump() {
        try {
            JSONStringer stringer = new JSONStringer().object()
                    .key("code").value(code)
                    .key("data").object()
                    .key("v").value(version)
                    .key("e").array();
            if (allEvents != null && !allEvents.isEmpty()) {
                //noinspection Java8MapForEach
                for (Map.Entry<String, SchemaEvent> eventEntry : allEvents.entrySet()) {
                    SchemaEvent event = eventEntry.getValue();
                    if (event != null) {
                        event.dump(stringer);
                    }
                }
            }

            return stringer.endArray()
                    .endObject()
                    .key("ext").object()
                    .key("bv").value(bizVersion == null ? "" : bizVersion)
                    .key("test").value(isTest)
                    .key("schema_v").value(schemaVersion == null ? "" : schemaVersion)
                    .endObject()
                    .endObject()
                    .toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Because data holds no "e" array, parsing this text later always yields null, whatever the
     * code.
     */
    static String dumpCode(String code, String bv, boolean isTest) {
        String str = null;
        try {
            str = new JSONStringer().object()
                    .key("code").value(code)
                    .key("data").object().endObject()
                    .key("ext").object()
                    .key("bv").value(bv == null ? "" : bv)
                    .key("test").value(isTest)
                    .endObject()
                    .endObject().toString();
        } catch (JSONException e) {
            PingbackLog.e(SchemaManager.TAG, e);
        }
        return str;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Schema schema = (Schema) o;

        // Ignores code and ext values, so two schemas that differ only in bizVersion, test flag or
        // schemaVersion are equal.
        return TextUtils.equals(version, schema.version) &&
                (allEvents == schema.allEvents || (allEvents != null && allEvents.equals(schema.allEvents)));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{version, allEvents});
    }
}
