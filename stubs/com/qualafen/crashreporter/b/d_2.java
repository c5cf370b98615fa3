/*
 * Stand-in for the crash SDK's crash callback (the maker's crash reporter is not served): told of
 * each crash, and asked for the app data added to the report.
 */
package com.qualafen.crashreporter.b;

import org.json.JSONObject;

public interface d_2 {
    void a(JSONObject crashInfo, int crashType, String message);

    boolean c();

    JSONObject b(String processName, boolean isOnCrash, int crashType);
}
