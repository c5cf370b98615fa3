/*
 * Lazily creates one dialog that wraps a SkippableFirstLaunchScenario, built with the context and
 * host of the first getInstance call. Later calls return that dialog and ignore their arguments.
 * onCreate clears the static reference, so once the dialog has been created the next getInstance
 * builds a new one.
 */
package com.bralazo.wonderland.lib.share.xiaoqi.scenario;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.xiaoqi.ScenarioEventController;

public class FirstLaunchDialog extends ScenarioDialog {

    @SuppressLint("StaticFieldLeak")
    private static volatile FirstLaunchDialog instance;

    private FirstLaunchDialog(Context context, ScenarioEventController host) {
        super(context, new SkippableFirstLaunchScenario(host));
    }

    public static void clearInstance() {
        synchronized (FirstLaunchDialog.class) {
            instance = null;
        }
    }

    public static FirstLaunchDialog getInstance(Context context, ScenarioEventController host) {
        LogUtils2.debug("FirstLaunchDialog", "getInstance: ");
        if (instance == null) {
            synchronized(FirstLaunchDialog.class) {
                if (instance == null) {
                    instance = new FirstLaunchDialog(context, host);
                }
            }
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils2.debug("FirstLaunchDialog", "onCreate: ");
        // After creation the static field no longer holds this dialog or its Context, and only its
        // owner keeps it alive.
        clearInstance();
    }
}
