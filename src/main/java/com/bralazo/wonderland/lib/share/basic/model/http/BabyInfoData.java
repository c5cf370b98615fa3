/*
 * Base result carrying two EPGData lists, an AccountData and a list of LockData entries.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

import java.util.List;

public class BabyInfoData extends BaseResult {
    public List<EPGData> blacklist;
    public List<EPGData> playlist;
    public AccountData account;
    public List<LockData> lock;
}
