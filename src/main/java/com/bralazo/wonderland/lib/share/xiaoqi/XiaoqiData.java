/*
 * Holds the server reply for one scene; isInteract stays 0 unless the reply sets it, so
 * isInteract() is true only when the value is exactly 1.
 */
package com.bralazo.wonderland.lib.share.xiaoqi;

import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

/**
 * 小奇数据实体类
 */
public class XiaoqiData extends BaseResult {
    public String actionKey;
    public String content;
    public int languageId;
    public int isInteract = 0;

    /**
     * 是否为互动数据（isInteract 为 1）
     */
    public boolean isInteract() {
        return isInteract == 1;
    }
}
