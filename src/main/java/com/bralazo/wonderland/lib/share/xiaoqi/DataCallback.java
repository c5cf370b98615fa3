/*
 * Receives the outcome of fetchXiaoqiData, either parsed data or a numeric failure code.
 */
package com.bralazo.wonderland.lib.share.xiaoqi;

/**
 * 小奇数据回调接口
 */
public interface DataCallback {
    void onDataReady(XiaoqiData result);

    void onDataFail(int resultCode);
}
