package com.ixnotix.tvapi;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.MessageDigest;

/**
 * Host-side stand-in for the signing native library (libqidunkey, not rebuilt here), as a
 * Robolectric shadow of NativeTmcPlayer (robolectric.properties: instrumentedPackages and
 * shadows): the signature is the MD5 of the text, in hex.
 */
@Implements(NativeTmcPlayer.class)
public class ShadowNativeTmcPlayer {

    @Implementation
    public String qdsc(Context context, String param) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(param.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
