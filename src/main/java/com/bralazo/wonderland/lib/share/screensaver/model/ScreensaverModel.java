/*
 * Keeps a snapshot of the screensaver image list taken by prepare(), and turns any running index
 * into an entry and a decoded Bitmap. prepare() must run first. Until then the list is null and
 * both loaders return null. The index is wrapped with the modulo of the count stored at prepare
 * time, so callers can keep counting upward.
 */
package com.bralazo.wonderland.lib.share.screensaver.model;

import android.graphics.Bitmap;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.screensaver.ScreenDataImageData;
import com.bralazo.wonderland.lib.share.screensaver.contract.ScreensaverContract;
import com.bralazo.wonderland.lib.share.screensaver.data.ScreensaverDataManager;
import com.bralazo.wonderland.lib.share.screensaver.download.ImageLoader;

import java.util.List;

public class ScreensaverModel implements ScreensaverContract.Model {

    private static final String TAG = "ScreensaverModel";

    /**
     * 屏保图片数量
     */
    private int mLocalScreenSaverImageCount;

    /**
     * 屏保数据
     */
    private List<ScreenDataImageData> mLocalScreenSaverImageData;


    /**
     * 获取本地屏保数量
     */
    @Override
    public int getLocalScreenSaverImageCount() {
        return mLocalScreenSaverImageCount;
    }

    /**
     * 加载屏保数据
     */
    @Override
    public ScreenDataImageData loadScreensaverData(int index) {

        // The guard keeps the modulo below from running with a zero count. For example, with 3
        // images, index 4 gives 4 % 3 = 1.
        if (mLocalScreenSaverImageData != null && !mLocalScreenSaverImageData.isEmpty()) {
            int listIndex = index % mLocalScreenSaverImageCount;
            return mLocalScreenSaverImageData.get(listIndex);
        }

        return null;
    }

    /**
     * 加载屏保图片Bitmap
     */
    @Override
    public Bitmap loadScreensaverImg(int index) {
        if (mLocalScreenSaverImageData == null || mLocalScreenSaverImageData.isEmpty()) {
            return null;
        }
        // This is the same wrapping as loadScreensaverData, so for the same index the Bitmap and
        // the entry refer to the same list element.
        int listIndex = index % mLocalScreenSaverImageCount;
        ScreenDataImageData screenDataImageData = mLocalScreenSaverImageData.get(listIndex);
        String imageUrl = screenDataImageData.getImagePath();
        LogUtils2.d(TAG, "loadScreensaverImg: index=", index, ", imageUrl=", imageUrl);
        // The image path is passed to ImageLoader, which loads it and returns the Bitmap.
        return ImageLoader.loadBitmap(imageUrl);
    }

    /**
     * 准备好数据
     *
     * @return 数据是否准备好
     */
    @Override
    public boolean prepare() {
        // This replaces the list reference on every call, so any later change in the data manager
        // is seen only after another prepare().
        mLocalScreenSaverImageData = ScreensaverDataManager.getInstance().getScreenDataList();
        mLocalScreenSaverImageCount = mLocalScreenSaverImageData.size();
        // isNull is true when at least one image exists, which is the "ready" answer the caller
        // expects.
        boolean isNull = mLocalScreenSaverImageCount > 0;
        return isNull;
    }


}
