/*
 * Holds one schema field entry that is identified only by a key, read from and written back to a
 * JSON object under "k". SchemaEvent builds these entries while parsing and calls dump when
 * serializing, and equals/hashCode let events compare their field maps.
 */
package org.velreren.android.pingback.internal.schema;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FieldInfo {
    private String key;

    public String key() {
        return key;
    }

    @Nullable
    static FieldInfo fromJsonObject(@Nullable JSONObject json) {
        FieldInfo fieldInfo = null;
        if (json != null) {
            fieldInfo = new FieldInfo();
            fieldInfo.key = json.optString("k");
        }

        return fieldInfo;
    }

    void dump(@NonNull JSONStringer stringer) throws JSONException {
        stringer.object()
                .key("k").value(key)
                .endObject();
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FieldInfo fieldInfo = (FieldInfo) o;

        return TextUtils.equals(key, fieldInfo.key);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{key});
    }
}
