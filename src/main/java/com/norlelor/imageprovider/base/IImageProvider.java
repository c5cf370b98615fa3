package com.norlelor.imageprovider.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * The image loader's API (ImageProviderApi.getImageProvider()).
 */
public interface IImageProvider {

    void addCaplist(String paramString);

    void clearMemoryCache();

    void enable(boolean paramBoolean);

    void forceInSampleSize(int paramInt1, int paramInt2, int paramInt3);

    int getBestThreadSize();

    boolean isEnableFastSave();

    void initialize(Context paramContext);

    void initialize(Context paramContext, String paramString);

    RequestBuilder load(ImageRequest paramImageRequest);

    void loadImage(ImageRequest paramImageRequest, IImageCallback paramIImageCallback);

    void loadImage(ImageRequest paramImageRequest, Activity paramActivity, IImageCallbackV2 paramIImageCallbackV2);

    void loadImage(ImageRequest paramImageRequest, View paramView, IImageCallbackV2 paramIImageCallbackV2);

    void loadImageFromFile(ImageRequest paramImageRequest, IImageCallback paramIImageCallback);

    void loadImages(List<ImageRequest> paramList, IImageCallback paramIImageCallback);

    void loadImages(List<ImageRequest> paramList, Activity paramActivity, IImageCallbackV2 paramIImageCallbackV2);

    void loadImages(List<ImageRequest> paramList, View paramView, IImageCallbackV2 paramIImageCallbackV2);

    void openMemoryMonitor();

    void openTimeTracker();

    void recycleResource(View paramView);

    void setBitmapPoolSize(int paramInt);

    void setDecodeConfig(Bitmap.Config paramConfig);

    void setDiskCacheCount(int paramInt);

    void setDiskCacheEnable(boolean paramBoolean);

    void setDiskCacheSize(int paramInt);

    void setEnableAshmemInMemoryCache(boolean paramBoolean);

    void setEnableDebugLog(boolean paramBoolean);

    void setEnableDnsLog(boolean paramBoolean);

    void setEnableFastSave(boolean paramBoolean);

    void setEnableScale(boolean paramBoolean);

    void setMemoryCacheEnable(boolean paramBoolean);

    void setMemoryCacheSize(int paramInt);

    void setTagId(int paramInt);

    void setThreadSize(int paramInt);

    void setUserAgentVersion(String paramString);

    void stopAllTasks();

    void stopAllTasks(String paramString);

    void stopTasksByTag(String paramString1, String paramString2);
}
