package com.bralazo.wonderland.lib.share.screensaver.contract;

import android.graphics.Bitmap;

import com.bralazo.wonderland.lib.share.screensaver.ScreenDataImageData;

/**
 * 屏保的数据接口
 */
public interface ScreensaverContract {
    interface Model {
        /**
         * 获取本地屏保数量
         */
        int getLocalScreenSaverImageCount();

        /**
         * 加载屏保数据
         */
        ScreenDataImageData loadScreensaverData(int index);

        /**
         * 加载屏保图片Bitmap
         */
        Bitmap loadScreensaverImg(int index);

        /**
         * 准备好数据，返回数据是否准备好
         */
        boolean prepare();
    }
}
