/*
 * Accepts broadcasts delivered to this receiver and ignores them, because onReceive has no body.
 */
package com.bralazo.small.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmsAlarmReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
    }
}
