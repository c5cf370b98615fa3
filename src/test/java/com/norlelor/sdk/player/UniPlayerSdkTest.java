package com.norlelor.sdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The native SDK's init result: INIT_OK makes the SDK ready (its calls reach the core). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.norlelor.sdk.player", shadows = ShadowUniPlayerSdk.class)
public class UniPlayerSdkTest {
    @Test
    public void initOkMakesTheSdkReady() {
        UniPlayerSdk sdk = UniPlayerSdk.getInstance();
        assertNull(sdk.initialize(RuntimeEnvironment.getApplication(), Parameter.createInstance()));
        assertEquals("1.0.0", sdk.getVersion());
    }
}
