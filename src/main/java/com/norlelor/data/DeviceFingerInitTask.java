/*
 * Runnable that asks FingerPrintManager for environment info and then a device fingerprint, using
 * whatever thread runs it, and passes the result on to an optional Callback. Before the
 * fingerprint request it reads a domain prefix from SdkConfig and logs a JSON string built from
 * it. Any Throwable thrown while setting up the request is caught. On release builds the device's
 * CPU ABI list is then posted as a "fingerprintcrash" pingback before the error is logged.
 */
package com.norlelor.data;

import android.content.Context;
import android.os.Build;

import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.util.Arrays;

import tv.ixrerix.ptqy.security.fingerprint.FingerPrintManager;
import tv.ixrerix.ptqy.security.fingerprint.callback.FingerPrintCallBack;

public class DeviceFingerInitTask implements Runnable {

    /**
     * Receives the fingerprint outcome; its methods are called only from the FingerPrintCallBack
     * handed to FingerPrintManager in run(), never directly by run().
     */
    public interface Callback {
        void onSuccess(String deviceFinger);
        void onFailed(String msg);
    }

    private static final String TAG = "DeviceFingerInitTask";

    private static final String sKeyDomainPrefix = "DomainPrefix";

    private Context mContext;
    private Callback mCallback;
    
    /**
     * callback may be null; both result paths check it before calling it.
     */
    public DeviceFingerInitTask(Context context, final Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * When the DomainPrefix extra is non-empty, formats it into a JSON object with an empty
     * Location-Flag and only logs it; e.g. prefix "abc" gives
     * {"domain_prefix":"abc","Location-Flag":""}.
     */
    private void initFingerPrint() {
        String domain = SdkConfig.getInstance().getExtraInfo(sKeyDomainPrefix);
        if (!StringUtils2.isEmpty(domain)) {
            String locationFlag = "";
            final String jsonStr = String.format("{\"domain_prefix\":\"%s\",\"Location-Flag\":\"%s\"}",
                    domain, locationFlag);

            LogUtils.d(TAG, "FingerPrintManager:initFingerPrint,"+jsonStr);
        }
    }

    @Override
    public void run() {
        try {
            String evninfo = FingerPrintManager.getInstance().getEnvInfo(mContext);
            LogUtils.d(TAG, "evninfo=" + evninfo);

            initFingerPrint();

            FingerPrintManager.getInstance().getFingerPrint(mContext, new FingerPrintCallBack() {
                @Override
                public void onSuccess(String fingerPrint) {
                    LogUtils.d(TAG, "FingerPrintManager:success, fingerPrint=" + fingerPrint);
                    if(mCallback != null){
                        mCallback.onSuccess(fingerPrint);
                    }
                }

                @Override
                public void onFailed(String errorCode) {
                    LogUtils.d(TAG, "FingerPrintManager:failure, " + errorCode);
                    if(mCallback != null){
                        mCallback.onFailed(errorCode);
                    }
                }
            });
        } catch(Throwable e) {
            // Catching Throwable rather than Exception means Errors raised by FingerPrintManager
            // also land here instead of ending the running thread.
            String cpu = "";
            // SUPPORTED_ABIS exists only from API 21; older releases expose the primary and
            // secondary ABI fields instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cpu = Arrays.toString(Build.SUPPORTED_ABIS);
            } else {
                cpu = Arrays.toString(new String[]{Build.CPU_ABI, Build.CPU_ABI2});
            }
            // Build type 0 is treated as release, and only then is the crash pingback sent; other
            // build types just log.
            boolean isRelease = (com.norlelor.sdk.player.Build.getBuildType() == 0);
            if (isRelease) {
                PingBackParams params = new PingBackParams();
                params.add("fingerprintcrash", cpu);
                PingBack.getInstance().postPingBackToLongYuan(params.build());
            }
            LogUtils.d(TAG, "FingerPrintManager:FingerPrintException, " + e.getMessage());
            e.printStackTrace();
        }
    }
}
