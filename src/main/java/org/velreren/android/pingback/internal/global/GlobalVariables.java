/*
 * Stores and reads named values through the content URI of GlobalVariableProvider. Each typed
 * setter writes its value as a string under the "data" key of a Bundle, passes it to the
 * provider's "set" call and then notifies observers of that URI. Each typed getter asks the
 * provider's "get" call and decodes that string, falling back to the caller's default. A null
 * context is replaced by the provider's internal context; if that is null too, setters do nothing
 * and getters return the default. Whole session data is read as a Bundle through "get_de", and
 * notifySessionUpdate sends only a change notification.
 */
package org.velreren.android.pingback.internal.global;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.velreren.android.pingback.internal.logger.PingbackLog;

/**
 * 应用于跨进程数据共享
 */
public class GlobalVariables {
    private static final String TAG = "PingbackManager.GlobalVariables";

    /**
     * All members are static, so the class is never instantiated.
     */
    private GlobalVariables() {}

    public static void notifySessionUpdate(@NonNull Context context) {
        PingbackLog.i(TAG, "Notifying session updates.");
        ContentResolver cr = context.getContentResolver();
        Uri uri = GlobalVariableProvider.getContentUri(context);
        try {
            // Passing null as the observer leaves no registered observer out of the notification.
            // This only signals a change and writes nothing.
            cr.notifyChange(uri, null);
        } catch (SecurityException e) {
            if (PingbackLog.isDebug()) {
                throw e;
            } else {
                PingbackLog.e(TAG, e);
            }
        }
    }

    /**
     * 通过{@link GlobalVariableProvider}存储或读取全局变量
     */

    @Nullable
    public static Bundle getSessionData(@NonNull Context context) {
        Bundle bundle = null;
        try {
            ContentResolver cr = context.getContentResolver();
            Uri uri = GlobalVariableProvider.getContentUri(context);
            // The result is null when the provider returns nothing, or when an exception is caught
            // outside debug mode.
            bundle = cr.call(uri, "get_de", null, null);
        } catch (IllegalArgumentException | SecurityException e) {
            if (PingbackLog.isDebug()) {
                throw e;
            } else {
                PingbackLog.e(TAG, e);
            }
        }
        return bundle;
    }

    public static void setLong(Context context, String name, long value) {
        checkArgs(name);
        context = ensureContext(context);
        if (context != null) {
            Bundle bundle = new Bundle();
            // The value is kept as decimal text, so 42 becomes "42". Either numeric getter can
            // read it back, but a value such as 3000000000 read through getInt makes parseInt
            // throw NumberFormatException.
            bundle.putString("data", String.valueOf(value));
            setVariableInternal(context, name, bundle);
        }
    }

    public static long getLong(Context context, String name, long def) {
        checkArgs(name);
        context = ensureContext(context);
        if (context != null) {
            String value = getVariable(context, name);
            // A missing or empty value keeps def. Text that is not a number makes parseLong throw
            // to the caller.
            if (!TextUtils.isEmpty(value)) {
                def = Long.parseLong(value);
            }
        }
        return def;
    }

    public static void setInt(Context context, String name, int value) {
        checkArgs(name);
        context = ensureContext(context);
        if (context != null) {
            Bundle bundle = new Bundle();
            bundle.putString("data", String.valueOf(value));
            setVariableInternal(context, name, bundle);
        }
    }

    public static int getInt(Context context, String name, int def) {
        checkArgs(name);
        context = ensureContext(context);
        if (context != null) {
            String value = getVariable(context, name);
            if (!TextUtils.isEmpty(value)) {
                def = Integer.parseInt(value);
            }
        }
        return def;
    }

    public static void setString(Context context, String name, String value) {
        checkArgs(name);
        context = ensureContext(context);
        if (context != null) {
            Bundle bundle = new Bundle();
            bundle.putString("data", value);
            setVariableInternal(context, name, bundle);
        }
    }

    public static String getString(Context context, String name, String def) {
        checkArgs(name);
        context = ensureContext(context);
        if (context != null) {
            String v = getVariable(context, name);
            // Unlike the numeric getters, a stored empty string is returned here instead of def.
            if (v != null) {
                def = v;
            }
        }
        return def;
    }

    private static Context ensureContext(Context context) {
        // The fallback can itself be null, which the callers check before touching the resolver.
        return context == null ? GlobalVariableProvider.getInternalContext() : context;
    }

    private static void checkArgs(String name) {
        // A null or empty name fails here, before any context lookup or provider call.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("name should not be empty!");
        }
    }

    private static void setVariableInternal(@NonNull Context context, String name, @NonNull Bundle bundle) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = GlobalVariableProvider.getContentUri(context);
        // The name travels as the call's argument string. Exceptions from call or notifyChange
        // reach the caller uncaught. Notifying after the write means observers reading on
        // notification see the new value.
        cr.call(uri, "set", name, bundle);
        cr.notifyChange(uri, null);
    }

    @Nullable
    private static String getVariable(Context context, String name) {
        checkArgs(name);
        context = ensureContext(context);
        String result = null;
        if (context != null) {
            ContentResolver cr = context.getContentResolver();
            Uri uri = GlobalVariableProvider.getContentUri(context);
            // The returned Bundle may be null, for example when the name is unknown to the
            // provider. In that case the result stays null.
            Bundle bundle = cr.call(uri, "get", name, null);
            if (bundle != null) {
                result = bundle.getString("data");
            }
        }
        return result;
    }

}
