/*
 * Passes the dialog's data requests through to a ScreensaverModel, and starts data preparation
 * only once a view is bound.
 */
package com.bralazo.wonderland.lib.share.screensaver.presenter;

import android.graphics.Bitmap;

import com.bralazo.wonderland.lib.share.screensaver.ScreenDataImageData;
import com.bralazo.wonderland.lib.share.screensaver.contract.ScreensaverContract;
import com.bralazo.wonderland.lib.share.screensaver.model.ScreensaverModel;

public class ScreensaverPresenter extends BasePresenter {

    /**
     * Each presenter owns its own model, so the prepared list lives only as long as this
     * presenter.
     */
    private ScreensaverContract.Model model = new ScreensaverModel();

    public int getImageCount() {
       return model.getLocalScreenSaverImageCount();
    }


    /**
     * 从数据模块中获取屏保的数据
     */
    public ScreenDataImageData getScreenData(int index) {
        return model.loadScreensaverData(index);
    }

    /**
     * 获取屏保的图片
     */
    public Bitmap getImageBitmap(int index) {
        return model.loadScreensaverImg(index);
    }

    /**
     * 数据准备入口
     *
     * @return 数据是否准备好
     */
    public boolean prepare() {
        // Without a bound view, no model data is loaded, so the caller sees "not ready".
        if (!hasView()) {
            return false;
        }

        // 准备屏保所需要的Model的数据
        return model.prepare();
    }

}
