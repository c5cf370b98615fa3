/*
 * Logs block events under the XLog tag BLOCK, using the JSON from the collector's most recent
 * stack sample with the event's wall and thread times added.
 */
package com.qualafen.crashreporter.core.block;

import com.qualafen.crashreporter.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

final class LoggerBlockProvider implements BlockMonitor.BlockListener {

    private static final String TAG = "BlockProvider";

    private BlockStackCollector mBlockStackCollector;

    LoggerBlockProvider(BlockStackCollector blockStackCollector) {
        logInfo("init LoggerBlockProvider");
        mBlockStackCollector = blockStackCollector;
    }

    @Override
    public void onBlockEvent(long timeCost, long threadTimeCost) {
        // Null until the collector has run once; in that case the event is not logged.
        JSONObject jsonObject = mBlockStackCollector.getBlockJson();
        if (jsonObject != null) {
            try {
                // These puts change the collector's shared JSON object in place, so a later event
                // before the next sample overwrites tcost and ttcost on that same object.
                jsonObject.put("ttcost", threadTimeCost);
                jsonObject.put("tcost", timeCost);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            XLog.v("BLOCK", jsonObject.toString());
        }
    }

    private void logInfo(String info) {
        DebugLog.log(TAG, TAG + ":" + info);
    }
}
