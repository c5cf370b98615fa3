package com.norlelor.sdk.player;

import android.content.Context;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test-side stand-in for the natives of the player's native SDK (libgalauniplayersdk, not rebuilt here),
 * as a Robolectric shadow of UniPlayerSdk (robolectric.properties: instrumentedPackages and
 * shadows). Initialization reports INIT_OK back through postEventFromNative; the times are the
 * clock's; media pass through unchanged; pause audio is not decoded.
 */
@Implements(UniPlayerSdk.class)
public class ShadowUniPlayerSdk {
    private static final String VERSION = "1.0.0";

    @Implementation
    protected static void native_init() {
    }

    @Implementation
    protected void native_initialize(Object weakThiz, Context context, Parameter parameters) {
        ReflectionHelpers.callStaticMethod(UniPlayerSdk.class, "postEventFromNative",
                ClassParameter.from(Object.class, weakThiz),
                ClassParameter.from(int.class, UniPlayerSdk.INIT_OK),
                ClassParameter.from(SdkError.class, null));
    }

    @Implementation
    protected String native_getVersion() {
        return VERSION;
    }

    @Implementation
    protected String native_getBuildJsParams() {
        return "";
    }

    @Implementation
    protected String native_getCurrentEventId() {
        return "";
    }

    @Implementation
    protected String native_getLog(int level) {
        return "";
    }

    @Implementation
    protected String native_getPbPublicFiledsForTvSdk() {
        return "";
    }

    @Implementation
    protected long native_getServerTimeMillis() {
        return System.currentTimeMillis();
    }

    @Implementation
    protected long native_getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Implementation
    protected IMedia native_correctMedia(IMedia media) {
        return media;
    }
}
