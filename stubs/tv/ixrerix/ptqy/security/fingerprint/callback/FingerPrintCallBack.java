package tv.ixrerix.ptqy.security.fingerprint.callback;

/**
 * Stand-in for the device-fingerprint SDK's callback.
 */
public interface FingerPrintCallBack {
    void onSuccess(String fingerPrint);

    void onFailed(String error);
}
