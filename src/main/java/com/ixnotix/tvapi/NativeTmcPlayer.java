/*
 * Loads the qidunkey native library on construction and declares qdsc as a native method.
 */
package com.ixnotix.tvapi;

import android.content.Context;
import android.util.Log;

public class NativeTmcPlayer{
    public NativeTmcPlayer(){
        Log.d("qidunkey","NativeTmcPlayer");
        try {
            System.loadLibrary("qidunkey");
            Log.d("qidunkey","NativeTmcPlayer end");
        } catch (Throwable e) {
            Log.d("qidunkey","load native library failed. error msg: " + e.getMessage());
        }
    }
    public native String qdsc(Context context,String param);
}
