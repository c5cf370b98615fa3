/*
 * Lazily created singleton that forms the public entry to the image loader. Setters write into the
 * shared ImageProviderConfig, and load calls wrap the caller's callback in an adapter and hand the
 * request to one ImageEngine. initialize stores the context and then starts the engine with that
 * same config. Some deprecated interface methods do nothing or return a fixed value, while others
 * forward to a current setting. The stop methods log the caller, optionally dump the stack, then
 * ask the engine to cancel its cancelable tasks.
 */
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

public class ImageProvider
  implements IImageProvider
{
  private static final String LOG_TAG = "ImageProvider/ImageProvider";
  private final ImageEngine engine = new ImageEngine();
  /**
   * The engine is started with this same config object in initialize.
   */
  private final ImageProviderConfig config = ImageProviderConfig.getInstance();
  /**
   * volatile so the double-checked locking in get never shows another thread a partly built
   * instance.
   */
  private static volatile ImageProvider instance;

  private ImageProvider()
  {
  }

  public static ImageProvider get()
  {
    // The outer check skips locking once the instance exists; the inner one stops two threads that
    // both saw null from each creating one.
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

  void submitRequest(ImageRequest request, DecodeCallback decodeCallback)
  {
    // A null request is dropped silently, so its callback never runs.
    if (request == null)
      return;
    this.engine.load(request, decodeCallback);
  }

  @Override
  public void addCaplist(String capability)
  {
    this.config.addCapability(capability);
  }

  @Override
  public void clearMemoryCache()
  {
    this.engine.clearMemoryCache();
  }

  @Override
  @Deprecated
  public void enable(boolean enable)
  {
  }

  @Override
  public void forceInSampleSize(int inSampleSize, int minWidth, int minHeight)
  {
    this.config.setForceInSampleSize(inSampleSize);
    this.config.setForceSetSampleMinWidth(minWidth);
    this.config.setForceSetSampleMinHeight(minHeight);
    // The flag marks the three values above as user-forced; they are stored before it.
    this.config.setUseInSampleSizeByUser(true);
    Logger2.info("ImageProvider/ImageProvider", "forceInSampleSize: forceInSampleSize=" + inSampleSize + ", minWidthWhenUseSetInSampleSize=" + minWidth + "," + "minHeightWhenUseSetInSampleSize=" + minHeight);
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

  @Override
  public void initialize(Context context)
  {
    // The context goes into the config before start, so it is already there when the engine
    // receives the config.
    this.config.setContext(context);
    this.engine.start(this.config);
  }

  @Override
  @Deprecated
  public void initialize(Context context, String cachePath)
  {
    initialize(context);
  }

  @Override
  public RequestBuilder load(ImageRequest request)
  {
    return new RequestBuilder(request);
  }

  @Override
  public void loadImage(ImageRequest request, IImageCallback callback)
  {
    // A new adapter per call lets one callback object serve many requests.
    submitRequest(request, new ImageCallbackAdapter(callback));
  }

  @Override
  public void loadImage(ImageRequest request, Activity activity, IImageCallbackV2 callback)
  {
    // The activity is not used; only the request and callback reach the engine.
    submitRequest(request, new ImageCallbackV2Adapter(callback));
  }

  @Override
  public void loadImage(ImageRequest request, View view, IImageCallbackV2 callback)
  {
    // The view is not used either; it behaves the same as the activity overload.
    submitRequest(request, new ImageCallbackV2Adapter(callback));
  }

  @Override
  public void loadImageFromFile(ImageRequest request, IImageCallback callback)
  {
    loadImage(request, callback);
  }

  @Override
  public void loadImages(List<ImageRequest> requests, IImageCallback callback)
  {
    // A null list throws NullPointerException here; null entries in it are skipped by
    // submitRequest.
    Iterator iterator = requests.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      ImageRequest request = (ImageRequest)iterator.next();
      // Each request gets its own adapter around the shared callback.
      submitRequest(request, new ImageCallbackAdapter(callback));
    }
  }

  @Override
  public void loadImages(List<ImageRequest> requests, Activity activity, IImageCallbackV2 callback)
  {
    Iterator iterator = requests.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      ImageRequest request = (ImageRequest)iterator.next();
      // As in the IImageCallback batch, the activity is ignored and each request gets its own
      // adapter.
      submitRequest(request, new ImageCallbackV2Adapter(callback));
    }
  }

  @Override
  public void loadImages(List<ImageRequest> requests, View view, IImageCallbackV2 callback)
  {
    Iterator iterator = requests.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      ImageRequest request = (ImageRequest)iterator.next();
      // The view is ignored; only the request list and callback matter.
      submitRequest(request, new ImageCallbackV2Adapter(callback));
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
  public void recycleResource(View view)
  {
    ViewTarget.recycleResource(view);
  }

  /**
   * Unlike the View overload, which goes through ViewTarget, this passes the resource to the
   * engine's memory cache.
   */
  public void recycleResource(BitmapResource resource)
  {
    // The resource goes straight to the engine's memory cache; no view is involved.
    this.engine.putToMemoryCache(resource);
  }

  @Override
  public void setBitmapPoolSize(int size)
  {
    this.config.setInBitmapPoolSize(size);
  }

  @Override
  public void setDecodeConfig(Bitmap.Config decodeConfig)
  {
    this.config.setDefaultDecodeFormat(decodeConfig);
  }

  @Override
  public void setDiskCacheCount(int count)
  {
    this.config.setDiskCacheCount(count);
  }

  @Override
  public void setDiskCacheEnable(boolean enable)
  {
    this.config.setDiskCacheEnable(enable);
  }

  @Override
  public void setDiskCacheSize(int size)
  {
    this.config.setDiskCacheSize(size);
  }

  @Override
  public void setEnableAshmemInMemoryCache(boolean enable)
  {
    this.config.setBitmapAllocateInAshmem(enable);
  }

  @Override
  public void setEnableDebugLog(boolean enable)
  {
    this.config.setLogEnabled(enable);
  }

  @Override
  @Deprecated
  public void setEnableDnsLog(boolean enable)
  {
  }

  @Override
  @Deprecated
  public void setEnableFastSave(boolean enable)
  {
  }

  @Override
  @Deprecated
  public void setEnableScale(boolean enable)
  {
    // Although deprecated, the flag still takes effect, stored as cropping to the target size.
    this.config.setCropByTargetSize(enable);
  }

  @Override
  public void setMemoryCacheEnable(boolean enable)
  {
    this.config.setMemoryCacheEnable(enable);
  }

  @Override
  public void setMemoryCacheSize(int size)
  {
    this.config.setMemoryCacheSize(size);
  }

  /**
   * stopAllTasks and stopTasksByTag read it back to decide whether to dump the stack.
   */
  public void setShowBackTraceWhenCallStopTasks(boolean enable)
  {
    // Only this flag is stored; the dump itself happens at the start of each stop call.
    this.config.setShowBackTraceWhenCallStopTasks(enable);
  }

  @Override
  public void setTagId(int tagId)
  {
    this.config.setRequestTagKey(tagId);
  }

  @Override
  public void setThreadSize(int size)
  {
    this.config.setTaskPoolSize(size);
  }

  @Override
  public void setUserAgentVersion(String version)
  {
    this.config.setClientVersion(version);
  }

  @Override
  @Deprecated
  public void stopAllTasks()
  {
    // An empty caller string serves as both the log prefix and the cancel reason.
    stopAllTasks("");
  }

  /**
   * caller is both the log prefix and the cancel reason of the stopped tasks. The stack is dumped
   * first when enabled, so the caller shows up even in the log.
   */
  @Override
  public void stopAllTasks(String caller)
  {
    Logger2.info("ImageProvider/ImageProvider", caller + " call stopAllTasks");
    if (this.config.isShowBackTraceWhenCallStopTasks())
      Logger2.dumpStack("ImageProvider/ImageProvider");
    // Only the tasks the engine treats as cancelable are stopped.
    this.engine.stopCancelableTasks(caller);
  }

  /**
   * caller is only the log prefix and the cancel reason. The tag decides which tasks are
   * affected.
   */
  @Override
  public void stopTasksByTag(String caller, String tag)
  {
    Logger2.info("ImageProvider/ImageProvider", caller + "call stopTaskByTag, tag = " + tag);
    if (this.config.isShowBackTraceWhenCallStopTasks())
      Logger2.dumpStack("ImageProvider/ImageProvider");
    // TextUtils.isEmpty covers both null and "". The log line and optional stack dump above still
    // happen for a rejected call.
    if (TextUtils.isEmpty(tag))
    {
      Logger2.debug("ImageProvider/ImageProvider", "stopTasksByTag: tag can't be null");
      return;
    }
    // Cancellation is limited to the engine's cancelable tasks carrying this tag.
    this.engine.stopCancelableTasksByTag(caller, tag);
  }
}
