/*
 * Keeps a static list of API log entries, and getLogs hands back a snapshot copied under the class
 * lock.
 */
package com.bralazo.wonderland.lib.share.basic.tvapi.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TVApiLogHolder {

    static {
        new Date();
    }

    private static LinkedList<TVApiLogModel> logs = new LinkedList<TVApiLogModel>();

    public static synchronized List<TVApiLogModel> getLogs() {
        List<TVApiLogModel> logList = new ArrayList<TVApiLogModel>();
        for (TVApiLogModel log : logs) {
            logList.add(log);
        }
        // The copy is reversed, so stored entries [a, b, c] come back as [c, b, a].
        Collections.reverse(logList);
        return logList;
    }
}
