/*
 * Activity that shows the epg_activity layout when created and writes one debug log line; it keeps
 * no state.
 */
package com.bralazo.wonderland.app.epg;

import android.app.Activity;
import android.os.Bundle;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

public class EpgActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity);
        LogUtils2.d("EpgActivity", "EpgActivity on create.");
    }
}
