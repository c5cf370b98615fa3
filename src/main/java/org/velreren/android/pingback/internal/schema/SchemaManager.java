/*
 * Loads the event schema once per instance, first from a per-p1 file in app storage, falling back
 * to a gzip asset when the file is missing or stale, and then asks the schema server for an
 * update. The code in the server reply picks the outcome: full data replaces the held schema, a
 * diff is merged into it, and the ignore code clears it and caches a stub. Schema support and the
 * test endpoint are controlled by static flags shared by every instance, and getSchema returns
 * null while support is off.
 */
package org.velreren.android.pingback.internal.schema;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.Callback2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.utils.FileUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SchemaManager {
    static final String CODE_DIFF = "E0000";
    static final String CODE_FULL = "E0001";
    static final String CODE_IGNORE = "E9999";

    static final String TAG = "SchemaManager";

    private static final String LOCAL_FILE_NAME = "pb_schema";
    private static final String SCHEMA_API_VERSION = "2";
    private static final String URL = "https://schema.pingback.example/openapi/v2/frontend/listEvent";
    private static final String TEST_URL = "https://schema.pingback.example/test/openapi/v2/frontend/listEvent";
    // Whether the test url flag is set to TRUE;
    private static boolean sTest = false;
    // Whether the schema support is enabled.
    private static boolean sEnabled = false;
    private ParameterDelegate mParameterDelegate;
    // Once the schema is loaded.
    private boolean mLoaded = false;

    private Schema mSchema = null;

    public SchemaManager(@NonNull ParameterDelegate delegate) {
        mParameterDelegate = delegate;
    }

    public static void setTestMode(boolean isTestMode) {
        sTest = isTestMode;
    }

    public static void setEnabled(boolean schemaSupport) {
        sEnabled = schemaSupport;
    }

    @Nullable
    private static File getLocalFile(Context context, String p1Value) {
        // Each p1 value gets its own cache file, e.g. p1 "abc" maps to pb_schema_abc under the
        // app's files directory; a null context gives null, which makes loadSchema skip all work.
        return (context == null) ? null : new File(context.getFilesDir(), LOCAL_FILE_NAME + "_" + p1Value);
    }

    private static boolean needReloadAssets(Schema cachedSchema, String clientVersion) {
        // A cached schema is stale when it failed to parse, was saved for another client version
        // (an empty saved bizVersion is accepted), has a different schema format version, or was
        // fetched with the other test setting. A cached ignore stub parses to null, so it always
        // counts as stale.
        return cachedSchema == null || (!TextUtils.isEmpty(cachedSchema.bizVersion)
                && !cachedSchema.bizVersion.equals(clientVersion))
                || !SCHEMA_API_VERSION.equals(cachedSchema.schemaVersion)
                || cachedSchema.isTest != sTest;
    }

    @Nullable
    public Schema getSchema() {
        if (!sEnabled) {
            return null;
        }

        return mSchema;
    }

    public void loadSchema() {
        // mLoaded is set before any work, so a second call does nothing even if this one found no
        // schema.
        if (!sEnabled || mLoaded) {
            return;
        }

        mLoaded = true;

        String cached = null;
        boolean flushCache = false;
        Schema tmpSchema = null;
        Context context = mParameterDelegate.getContext();
        String clientVersion = mParameterDelegate.v();
        String p1Value = mParameterDelegate.p1();
        File file = getLocalFile(context, p1Value);
        if (file != null) {
            if (file.exists()) {
                PingbackLog.i(TAG, "Loading cache from file...");
                cached = FileUtils.readFile(file);
            }

            if (!TextUtils.isEmpty(cached)) {
                tmpSchema = parseSchema(cached);
                // Discarding the stale copy forces the asset fallback below and marks the file to
                // be rewritten.
                if (needReloadAssets(tmpSchema, clientVersion)) {
                    cached = null;
                    tmpSchema = null;
                    flushCache = true;
                }
            }

            if (TextUtils.isEmpty(cached)) {
                PingbackLog.i(TAG, "Loading cache from assets...");
                // The asset is read whenever the file gave nothing usable, and flushCache makes
                // even an unknown server reply rewrite the file.
                cached = FileUtils.readGzipFromAssets(context, "pb_schema");
                flushCache = true;
            }

            if (!TextUtils.isEmpty(cached)) {
                PingbackLog.i(TAG, "Building local cache");
                if (tmpSchema == null) {
                    tmpSchema = parseSchema(cached);
                }
                mSchema = tmpSchema;
            }

            // Passing the held version lets the server answer with a diff; an empty version leaves
            // out the pv parameter.
            updateSchema(context, p1Value, clientVersion, mSchema != null ? mSchema.version() : "", flushCache);
        }
    }

    @Nullable
    private static Schema parseSchema(String text) {
        Schema schema = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                schema = Schema.fromJsonObject(new JSONObject(text));
            } catch (JSONException e) {
                PingbackLog.e(TAG, e);
            }
        }
        return schema;
    }

    private void updateSchema(Context context, String p1Value,
                              String clientVersion, String currentVersion,
                              boolean flushCache) {
        // No request without schema support.
        if (!sEnabled) {
            return;
        }

        // Without p1 there is no cache file name and no request; in debug mode this throws,
        // otherwise the update is silently skipped.
        if (TextUtils.isEmpty(p1Value)) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("Missing p1 parameter!");
            } else {
                return;
            }
        }

        String s = sTest ? TEST_URL : URL;

        // Example: p1 X, client version Y and held version Z give ?p1=X&bv=Y&pv=Z on the chosen
        // endpoint.
        StringBuilder urlBuilder = new StringBuilder(s)
                .append("?p1=")
                .append(p1Value)
                .append("&bv=")
                .append(clientVersion);
        if (!TextUtils.isEmpty(currentVersion)) {
            urlBuilder.append("&pv=")
                    .append(currentVersion);
        }
        HttpRequest<String> request = new HttpRequest.RequestBuilder<String>()
                .setUrl(urlBuilder.toString())
                .setMethod(HttpRequest.Method.GET)
                .autoAddCommonParams(false)
                .setResponseClass(String.class)
                .callBackOnWorkThread()
                .build();
        request.enqueue(new Callback2<String>() {
            private void dumpToFile(String content) {
                // Null or empty content is written as "{}", which later parses to no schema and
                // sends loading back to the asset.
                FileUtils.writeFile(TextUtils.isEmpty(content) ? "{}" : content,
                        getLocalFile(context, p1Value));
            }

            @Nullable
            private Schema parseFromResponse(@NonNull JSONObject responseObj) {
                final Schema schema = Schema.fromJsonObject(responseObj);
                if (schema != null) {
                    schema.schemaVersion = SCHEMA_API_VERSION;
                }
                return schema;
            }

            @Override
            public void onResponse(String response) {
                final boolean shouldPersist;
                long start = System.nanoTime();
                JSONObject obj = null;
                try {
                    // A body that is not JSON leaves obj null, and the response is dropped without
                    // touching the schema.
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null) {
                    String code = obj.optString("code");
                    if (code != null) {
                        switch (code) {
                            case CODE_IGNORE:
                                PingbackLog.i(TAG, "Ignored");
                                // The held schema is cleared, and a stub carrying the code, client
                                // version and test flag is written instead of a full dump.
                                mSchema = null;
                                shouldPersist = false;
                                dumpToFile(Schema.dumpCode(code, clientVersion, sTest));
                                break;
                            case CODE_FULL: {
                                PingbackLog.i(TAG, "Full data.");
                                shouldPersist = true;
                                Schema fromNet = parseFromResponse(obj);
                                // Replaces the held schema even when the response parses to null,
                                // e.g. when its event list is empty.
                                mSchema = fromNet;
                            }
                            break;
                            case CODE_DIFF: {
                                PingbackLog.i(TAG, "Diff data.");
                                shouldPersist = true;
                                Schema fromNet = parseFromResponse(obj);
                                // With no local schema to merge into, the diff is dropped outside
                                // debug mode, and nothing is persisted because mSchema stays null.
                                if (mSchema != null) {
                                    mSchema.merge(fromNet);
                                } else {
                                    if (PingbackLog.isDebug()) {
                                        throw new PingbackRuntimeException("Trying to merge DIFF to a Null sSchema.");
                                    }
                                }
                            }
                            break;
                            default:
                                // Unknown codes keep the held schema but still rewrite the file
                                // when it was rebuilt from assets or discarded as stale.
                                shouldPersist = flushCache;
                                PingbackLog.i(TAG, "Unknown code: ", code);
                                break;
                        }

                        if (PingbackLog.isEnableDetailLog()) {
                            long end = System.nanoTime();
                            // The nanoTime difference divided by 1e6 gives milliseconds, e.g.
                            // 2,500,000 ns logs 2.5 ms.
                            PingbackLog.i(TAG, "Data parsing cost " + (end - start)/1e6f, " ms");
                        }

                        if (mSchema != null && shouldPersist) {
                            // Stamping the current client version, test flag and format version
                            // makes the next loadSchema accept this file instead of falling back
                            // to assets.
                            mSchema.bizVersion = clientVersion;
                            mSchema.isTest = sTest;
                            mSchema.schemaVersion = SCHEMA_API_VERSION;

                            start = System.nanoTime();
                            dumpToFile(mSchema.dump());
                            if (PingbackLog.isEnableDetailLog()) {
                                long end = System.nanoTime();
                                PingbackLog.i(TAG, "Dump to file cost " + (end - start)/1e6f, " ms");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception error) {
                // On failure only a log is written, and the schema from file or assets stays in
                // use.
                PingbackLog.e(TAG, error);
            }
        });
    }
}
