package com.norlelor.hcdndownloader;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native P2P download core ("cube"), not rebuilt here: it keeps the settings it
 * is given, and starting reports that no cube runs.
 */
public class HCDNDownloaderCreator {
    private final Map<String, String> mParams = new HashMap<>();
    private Context mContext;

    public void SetContext(Context context) {
        mContext = context;
    }

    public void SetAssistantParam(String key, String value) {
        mParams.put(key, value);
    }

    /** False: no P2P core runs here. */
    public boolean StartCube() {
        return false;
    }

    public void StopCube() {
    }
}
