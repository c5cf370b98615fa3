package com.norlelor.video.webview.core;

/**
 * The groups of functions a page can call through the JS bridge.
 */
public interface WebSDKFunContract {

    interface IFunBase {
        void finish();

        String getParams();

        String getSupportMethodList(String params);

        String getUserInfoParams(String params);
    }

    interface IFunLoad {
        void onLoadCompleted();

        void onLoadFailed(String errorCode);
    }

    interface IFunNew {
        String getNativeData(String datatype, String params);

        void putNativeData(String datatype, String params);
    }

    interface IFunUser {
        void onLoginSuccess(String userInfo);

        void setActivityResult(String data, int resultCode);
    }

    interface IFunCommon {
        void handleMessageToNative(String type, String objectStr);
    }
}
