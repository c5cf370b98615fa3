/*
 * Response that adds its own message, a gotScore total and a list of Data entries to the inherited
 * code and msg. Each entry carries its own code, message and score counters.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

import java.io.Serializable;
import java.util.List;

public class AddScoreData extends BaseResult {
    public static class Data implements Serializable {
        public String message;
        public String code;
        public long score;
        public long continuousScore;
        public long continuousValue;
    }

    public String message;
    public long gotScore;
    public List<Data> data;
}
