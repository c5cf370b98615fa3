package com.norlelor.video.player.errorcode;

import com.norlelor.sdk.player.SdkError;

/** Callbacks of the error code table: its download, and an error resolved against it. */
public interface IErrorCodeProvider {
    interface Callback {
        void onSuccess(String info);

        void onException(Exception e, String arg, String url);
    }

    interface SdkErrorCallback {
        void onInfo(SdkError resolvedError);
    }
}
