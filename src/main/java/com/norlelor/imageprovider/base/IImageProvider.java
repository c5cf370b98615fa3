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

    void addCaplist(String capability);

    void clearMemoryCache();

    void enable(boolean enable);

    void forceInSampleSize(int inSampleSize, int minWidth, int minHeight);

    int getBestThreadSize();

    boolean isEnableFastSave();

    void initialize(Context context);

    void initialize(Context context, String cachePath);

    RequestBuilder load(ImageRequest request);

    void loadImage(ImageRequest request, IImageCallback callback);

    void loadImage(ImageRequest request, Activity activity, IImageCallbackV2 callback);

    void loadImage(ImageRequest request, View view, IImageCallbackV2 callback);

    void loadImageFromFile(ImageRequest request, IImageCallback callback);

    void loadImages(List<ImageRequest> requests, IImageCallback callback);

    void loadImages(List<ImageRequest> requests, Activity activity, IImageCallbackV2 callback);

    void loadImages(List<ImageRequest> requests, View view, IImageCallbackV2 callback);

    void openMemoryMonitor();

    void openTimeTracker();

    void recycleResource(View view);

    void setBitmapPoolSize(int size);

    void setDecodeConfig(Bitmap.Config decodeConfig);

    void setDiskCacheCount(int count);

    void setDiskCacheEnable(boolean enable);

    void setDiskCacheSize(int size);

    void setEnableAshmemInMemoryCache(boolean enable);

    void setEnableDebugLog(boolean enable);

    void setEnableDnsLog(boolean enable);

    void setEnableFastSave(boolean enable);

    void setEnableScale(boolean enable);

    void setMemoryCacheEnable(boolean enable);

    void setMemoryCacheSize(int size);

    void setTagId(int tagId);

    void setThreadSize(int size);

    void setUserAgentVersion(String version);

    void stopAllTasks();

    void stopAllTasks(String caller);

    void stopTasksByTag(String caller, String tag);
}
