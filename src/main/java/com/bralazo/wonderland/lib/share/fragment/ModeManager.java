/*
 * Caches an integer mode read from the private preferences file "modeInfo" (default 0) when the
 * singleton is first requested, so the app context must already be set by then. setMode writes
 * asynchronously with apply and updates the volatile cache at once, so getMode sees the new value
 * immediately.
 */
package com.bralazo.wonderland.lib.share.fragment;

import android.content.Context;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;

public class ModeManager {
// 主模式选择类，模式值保存在 SharedPreferences 中
    private volatile int mode;

    private ModeManager() {
        mode = AppContextHolder.getInstance().getContext().getSharedPreferences("modeInfo", Context.MODE_PRIVATE).getInt("mode", 0);
    }

    private static class ModeHolder {
        static final ModeManager instance = new ModeManager();
    }

    public static ModeManager getInstance() {
        return ModeHolder.instance;
    }

    public int getMode() {
        return mode;
    }

    public boolean isModeOne() {
        return mode == 1;
    }

    public void setMode(int mode) {
        AppContextHolder.getInstance().getContext().getSharedPreferences("modeInfo", Context.MODE_PRIVATE).edit().putInt("mode", mode).apply();
        this.mode = mode;
    }
}
