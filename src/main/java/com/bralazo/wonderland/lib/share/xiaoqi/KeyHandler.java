package com.bralazo.wonderland.lib.share.xiaoqi;

import android.view.KeyEvent;

/**
 * 小奇按键处理接口
 */
public interface KeyHandler {
    /**
     * 按键处理方法，返回是否已处理
     */
    boolean handleKey(KeyEvent event, int view);
}
