package com.norlelor.imageprovider.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.norlelor.imageprovider.internal.BitmapResource;
import com.norlelor.imageprovider.internal.DecodeCallback;
import com.norlelor.imageprovider.internal.ImageCallbackAdapter;
import com.norlelor.imageprovider.internal.ImageCallbackV2Adapter;
import com.norlelor.imageprovider.internal.ImageEngine;
import com.norlelor.imageprovider.internal.ImageProviderConfig;
import com.norlelor.imageprovider.internal.ThreadPoolHelper;
import com.norlelor.imageprovider.target.ViewTarget;
import com.norlelor.imageprovider.util.Logger2;

import java.util.Iterator;
import java.util.List;

/**
 * Process-wide singleton. Every setter writes into the shared ImageProviderConfig singleton, so a
 * setting applies to all callers.
 */
public class ImageProvider
  implements IImageProvider
{
  private static final String LOG_TAG = "ImageProvider/ImageProvider";
  private final ImageEngine engine = new ImageEngine();
  private final ImageProviderConfig config = ImageProviderConfig.getInstance();
  /**
   * Must stay volatile so that the double-checked read in get() never sees a partly constructed
   * instance from another thread.
   */
  private static volatile ImageProvider instance;

  private ImageProvider()
  {
  }

  /**
   * Created lazily on first call. The second null check under the class lock ensures that two
   * racing callers still get one instance.
   */
  public static ImageProvider get()
  {
    if (instance == null)
    {
      synchronized (ImageProvider.class)
      {
        if (instance == null)
          instance = new ImageProvider();
      }
    }
    return instance;
  }

  /**
   * A null request is dropped silently, and its callback never fires.
   */
  void submitRequest(ImageRequest paramImageRequest, DecodeCallback paramDecodeCallback)
  {
    if (paramImageRequest == null)
      return;
    this.engine.load(paramImageRequest, paramDecodeCallback);
  }

  @Override
  public void addCaplist(String paramString)
  {
    this.config.addCapability(paramString);
  }

  @Override
  public void clearMemoryCache()
  {
    this.engine.clearMemoryCache();
  }

  @Override
  @Deprecated
  public void enable(boolean paramBoolean)
  {
  }

  /**
   * Turns on user-chosen sampling along with the size and minimum dimensions. Nothing in this
   * class turns it off again.
   */
  @Override
  public void forceInSampleSize(int paramInt1, int paramInt2, int paramInt3)
  {
    this.config.setForceInSampleSize(paramInt1);
    this.config.setForceSetSampleMinWidth(paramInt2);
    this.config.setForceSetSampleMinHeight(paramInt3);
    this.config.setUseInSampleSizeByUser(true);
    String str = "forceInSampleSize: forceInSampleSize=" + paramInt1 + ", minWidthWhenUseSetInSampleSize=" + paramInt2 + "," + "minHeightWhenUseSetInSampleSize=" + paramInt3;
    Logger2.info("ImageProvider/ImageProvider", str);
  }

  @Override
  public int getBestThreadSize()
  {
    return ThreadPoolHelper.getBestThreadSize();
  }

  @Override
  @Deprecated
  public boolean isEnableFastSave()
  {
    return false;
  }

  /**
   * The context is stored in config before the engine starts, so start sees it.
   */
  @Override
  public void initialize(Context paramContext)
  {
    this.config.setContext(paramContext);
    this.engine.start(this.config);
  }

  /**
   * The string argument is ignored.
   */
  @Override
  @Deprecated
  public void initialize(Context paramContext, String paramString)
  {
    initialize(paramContext);
  }

  @Override
  public RequestBuilder load(ImageRequest paramImageRequest)
  {
    return new RequestBuilder(paramImageRequest);
  }

  @Override
  public void loadImage(ImageRequest paramImageRequest, IImageCallback paramIImageCallback)
  {
    ImageCallbackAdapter localImageCallbackAdapter = new ImageCallbackAdapter(paramIImageCallback);
    submitRequest(paramImageRequest, localImageCallbackAdapter);
  }

  @Override
  public void loadImage(ImageRequest paramImageRequest, Activity paramActivity, IImageCallbackV2 paramIImageCallbackV2)
  {
    ImageCallbackV2Adapter localImageCallbackV2Adapter = new ImageCallbackV2Adapter(paramIImageCallbackV2);
    submitRequest(paramImageRequest, localImageCallbackV2Adapter);
  }

  @Override
  public void loadImage(ImageRequest paramImageRequest, View paramView, IImageCallbackV2 paramIImageCallbackV2)
  {
    ImageCallbackV2Adapter localImageCallbackV2Adapter = new ImageCallbackV2Adapter(paramIImageCallbackV2);
    submitRequest(paramImageRequest, localImageCallbackV2Adapter);
  }

  @Override
  public void loadImageFromFile(ImageRequest paramImageRequest, IImageCallback paramIImageCallback)
  {
    loadImage(paramImageRequest, paramIImageCallback);
  }

  /**
   * Each request gets its own adapter around the same callback, so the callback fires once per
   * request. Null entries are skipped by submitRequest. A null list throws NullPointerException.
   */
  @Override
  public void loadImages(List<ImageRequest> paramList, IImageCallback paramIImageCallback)
  {
    Iterator localIterator = paramList.iterator();
    while (true)
    {
      boolean bool = localIterator.hasNext();
      if (!bool)
        return;
      ImageRequest localImageRequest = (ImageRequest)localIterator.next();
      ImageCallbackAdapter localImageCallbackAdapter = new ImageCallbackAdapter(paramIImageCallback);
      submitRequest(localImageRequest, localImageCallbackAdapter);
    }
  }

  @Override
  public void loadImages(List<ImageRequest> paramList, Activity paramActivity, IImageCallbackV2 paramIImageCallbackV2)
  {
    Iterator localIterator = paramList.iterator();
    while (true)
    {
      boolean bool = localIterator.hasNext();
      if (!bool)
        return;
      ImageRequest localImageRequest = (ImageRequest)localIterator.next();
      ImageCallbackV2Adapter localImageCallbackV2Adapter = new ImageCallbackV2Adapter(paramIImageCallbackV2);
      submitRequest(localImageRequest, localImageCallbackV2Adapter);
    }
  }

  @Override
  public void loadImages(List<ImageRequest> paramList, View paramView, IImageCallbackV2 paramIImageCallbackV2)
  {
    Iterator localIterator = paramList.iterator();
    while (true)
    {
      boolean bool = localIterator.hasNext();
      if (!bool)
        return;
      ImageRequest localImageRequest = (ImageRequest)localIterator.next();
      ImageCallbackV2Adapter localImageCallbackV2Adapter = new ImageCallbackV2Adapter(paramIImageCallbackV2);
      submitRequest(localImageRequest, localImageCallbackV2Adapter);
    }
  }

  @Override
  public void openMemoryMonitor()
  {
    this.config.setMemoryMonitorEnabled(true);
  }

  @Override
  public void openTimeTracker()
  {
    this.config.setTimeTrackerEnabled(true);
  }

  @Override
  public void recycleResource(View paramView)
  {
    ViewTarget.recycleResource(paramView);
  }

  /**
   * Unlike the View overload, which goes through ViewTarget, this passes the resource to the
   * engine's memory cache.
   */
  public void recycleResource(BitmapResource paramBitmapResource)
  {
    this.engine.putToMemoryCache(paramBitmapResource);
  }

  @Override
  public void setBitmapPoolSize(int paramInt)
  {
    this.config.setInBitmapPoolSize(paramInt);
  }

  @Override
  public void setDecodeConfig(Bitmap.Config paramConfig)
  {
    this.config.setDefaultDecodeFormat(paramConfig);
  }

  @Override
  public void setDiskCacheCount(int paramInt)
  {
    this.config.setDiskCacheCount(paramInt);
  }

  @Override
  public void setDiskCacheEnable(boolean paramBoolean)
  {
    this.config.setDiskCacheEnable(paramBoolean);
  }

  @Override
  public void setDiskCacheSize(int paramInt)
  {
    this.config.setDiskCacheSize(paramInt);
  }

  @Override
  public void setEnableAshmemInMemoryCache(boolean paramBoolean)
  {
    this.config.setBitmapAllocateInAshmem(paramBoolean);
  }

  @Override
  public void setEnableDebugLog(boolean paramBoolean)
  {
    this.config.setLogEnabled(paramBoolean);
  }

  @Override
  @Deprecated
  public void setEnableDnsLog(boolean paramBoolean)
  {
  }

  @Override
  @Deprecated
  public void setEnableFastSave(boolean paramBoolean)
  {
  }

  @Override
  @Deprecated
  public void setEnableScale(boolean paramBoolean)
  {
    this.config.setCropByTargetSize(paramBoolean);
  }

  @Override
  public void setMemoryCacheEnable(boolean paramBoolean)
  {
    this.config.setMemoryCacheEnable(paramBoolean);
  }

  @Override
  public void setMemoryCacheSize(int paramInt)
  {
    this.config.setMemoryCacheSize(paramInt);
  }

  /**
   * stopAllTasks and stopTasksByTag read it back to decide whether to dump the stack.
   */
  public void setShowBackTraceWhenCallStopTasks(boolean paramBoolean)
  {
    this.config.setShowBackTraceWhenCallStopTasks(paramBoolean);
  }

  @Override
  public void setTagId(int paramInt)
  {
    this.config.setRequestTagKey(paramInt);
  }

  @Override
  public void setThreadSize(int paramInt)
  {
    this.config.setTaskPoolSize(paramInt);
  }

  @Override
  public void setUserAgentVersion(String paramString)
  {
    this.config.setClientVersion(paramString);
  }

  @Override
  @Deprecated
  public void stopAllTasks()
  {
    stopAllTasks("");
  }

  /**
   * paramString is both the log prefix and the cancel reason of the stopped tasks. The stack is dumped
   * first when enabled, so the caller shows up even in the log.
   */
  @Override
  public void stopAllTasks(String paramString)
  {
    String str1 = " call stopAllTasks";
    String str2 = paramString + str1;
    Logger2.info("ImageProvider/ImageProvider", str2);
    boolean bool = this.config.isShowBackTraceWhenCallStopTasks();
    if (bool)
      Logger2.dumpStack("ImageProvider/ImageProvider");
    this.engine.stopCancelableTasks(paramString);
  }

  /**
   * paramString1 is only the log prefix and the cancel reason. The tag in paramString2 decides
   * which tasks are affected.
   */
  @Override
  public void stopTasksByTag(String paramString1, String paramString2)
  {
    String str1 = "call stopTaskByTag, tag = ";
    String str2 = paramString1 + str1 + paramString2;
    Logger2.info("ImageProvider/ImageProvider", str2);
    boolean bool1 = this.config.isShowBackTraceWhenCallStopTasks();
    if (bool1)
      Logger2.dumpStack("ImageProvider/ImageProvider");
    // TextUtils.isEmpty covers both null and "". Such a tag is logged and ignored, and no tasks
    // are touched.
    boolean bool2 = TextUtils.isEmpty(paramString2);
    if (bool2)
    {
      Logger2.debug("ImageProvider/ImageProvider", "stopTasksByTag: tag can't be null");
      return;
    }
    this.engine.stopCancelableTasksByTag(paramString1, paramString2);
  }
}
