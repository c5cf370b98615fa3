/*
 * Stand-in for the crash SDK's file log (the maker's crash reporter is not served): lines go to the
 * system log under the given tag.
 */
package com.qualafen.crashreporter.core.block;

import android.util.Log;

class XLog {
    static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
