/*
 * Base result with its own message field and a single nested Data that holds a code, a message and
 * a score.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

import java.io.Serializable;

public class GetRewardData extends BaseResult {
    public static class Data implements Serializable {
        public String message;
        public String code;
        public long score;
    }

    public String message;
    public Data data;
}
