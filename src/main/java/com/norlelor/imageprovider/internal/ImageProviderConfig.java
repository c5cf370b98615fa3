/*
 * Holds one process-wide set of image-loading settings: memory cache, bitmap reuse pool, ashmem
 * allocation, disk cache, worker pool size, decode format and sampling. Most fields are volatile
 * so a value written on one thread is seen on others, though no setter locks across fields. Size
 * setters clamp to the constants below, and the ashmem and reuse-pool setters keep those two
 * options from both being on. Cache and pool setters raise configDirty, which readers test with
 * isConfigDirty and clear with setConfigDirty; the worker pool size has its own taskPoolChanged
 * flag, cleared by getTaskPoolSize. Log, timing and header settings live in Logger2,
 * ElapsedTimeTracker and HttpHeaders instead of here.
 */
package com.norlelor.imageprovider.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import com.norlelor.imageprovider.util.Logger2;
import com.norlelor.imageprovider.util.SizeFormatter;

public class ImageProviderConfig {

    public static final String TAG = "ImageProvider/Config";

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialisation makes that creation happen once across threads. The lint suppression covers
     * the Context the singleton keeps for the life of the process.
     */
    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        static final ImageProviderConfig INSTANCE = new ImageProviderConfig();
    }

    /**
     * Byte counts: 12 * 1024 * 1024 is 12,582,912 bytes, i.e. 12 MiB; setMemoryCacheSize clamps
     * into the 2 to 12 MiB range defined here.
     */
    public static final int MAX_MEMORY_CACHE_SIZE = 12 * 1024 * 1024;

    public static final int MIN_MEMORY_CACHE_SIZE = 2 * 1024 * 1024;

    public static final int DEFAULT_MEMORY_CACHE_SIZE = 5 * 1024 * 1024;

    public static final int MAX_IN_BITMAP_POOL_SIZE = 12 * 1024 * 1024;

    public static final int DEFAULT_IN_BITMAP_POOL_SIZE = 6 * 1024 * 1024;

    /**
     * setTaskPoolSize clamps into 2..5, and 4 is used until something sets it.
     */
    public static final int MAX_TASK_POOL_SIZE = 5;

    public static final int MIN_TASK_POOL_SIZE = 2;

    public static final int DEFAULT_TASK_POOL_SIZE = 4;

    private Context context;

    private volatile boolean bitmapAllocateInAshmem = false;

    private volatile boolean memoryCacheEnable = true;

    private volatile int memoryCacheSize = DEFAULT_MEMORY_CACHE_SIZE;

    /**
     * Starts true, so the first isConfigDirty check reports dirty before any setter runs.
     */
    private volatile boolean configDirty = true;

    /**
     * On by default only when SizeFormatter reports no ashmem support, matching the exclusivity
     * the setters enforce.
     */
    private volatile boolean inBitmapPoolEnable = !SizeFormatter.isAshmemSupported();

    private volatile int inBitmapPoolSize = DEFAULT_IN_BITMAP_POOL_SIZE;

    private volatile boolean diskCacheEnable = true;

    /**
     * 50 MiB and 10,000 entries by default; their setters store values as given, without clamping
     * and without raising configDirty.
     */
    private volatile int diskCacheSize = 50 * 1024 * 1024;

    private volatile int diskCacheCount = 10000;

    private volatile int taskPoolSize = DEFAULT_TASK_POOL_SIZE;

    /**
     * Starts true, so the first isTaskPoolChanged check reports a change even if the size was
     * never set.
     */
    private volatile boolean taskPoolChanged = true;

    private volatile Bitmap.Config defaultDecodeFormat = Bitmap.Config.RGB_565;

    /**
     * Defaults to 2, but isForceSetSampleSize stays false until both minimum sizes below are set
     * above 0.
     */
    private volatile int forceInSampleSize = 2;

    private volatile boolean showBackTraceWhenCallStopTasks;

    private volatile boolean useInSampleSizeByUser = false;

    private volatile int forceSetSampleMinWidth = 0;

    private volatile int forceSetSampleMinHeight = 0;

    private static int tagKeyBase;

    /**
     * Copied from tagKeyBase once, when the singleton is constructed; later changes to tagKeyBase
     * do not reach this field.
     */
    private volatile int requestTagKey = tagKeyBase;

    private volatile boolean memoryMonitorEnabled = false;

    private volatile boolean cropByTargetSize;

    public static ImageProviderConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Context getContext() {
        // Returns whatever setContext stored, or null before that call; TargetAdapter reads it to
        // build drawables.
        return context;
    }

    public boolean isCropByTargetSize() {
        return cropByTargetSize;
    }

    public int getDiskCacheSize() {
        return diskCacheSize;
    }

    public int getDiskCacheCount() {
        return diskCacheCount;
    }

    public boolean isBitmapAllocateInAshmem() {
        return bitmapAllocateInAshmem;
    }

    public boolean isMemoryCacheEnable() {
        return memoryCacheEnable;
    }

    public int getMemoryCacheSize() {
        return memoryCacheSize;
    }

    public boolean isInBitmapPoolEnable() {
        return inBitmapPoolEnable;
    }

    public int getInBitmapPoolSize() {
        return inBitmapPoolSize;
    }

    public boolean isDiskCacheEnable() {
        return diskCacheEnable;
    }

    // Reading the size clears the changed flag.
    public int getTaskPoolSize() {
        taskPoolChanged = false;
        return taskPoolSize;
    }

    /**
     * Stays true until getTaskPoolSize is next called, so check this first and then read the size.
     */
    public boolean isTaskPoolChanged() {
        return taskPoolChanged;
    }

    public Bitmap.Config getDefaultDecodeFormat() {
        return defaultDecodeFormat;
    }

    public int getForceInSampleSize() {
        return forceInSampleSize;
    }

    public boolean isUseInSampleSizeByUser() {
        return useInSampleSizeByUser;
    }

    public int getForceSetSampleMinWidth() {
        return forceSetSampleMinWidth;
    }

    public int getForceSetSampleMinHeight() {
        return forceSetSampleMinHeight;
    }

    public boolean isForceSetSampleSize() {
        // All three must hold, e.g. min width 100 with min height 0 gives false.
        // setForceInSampleSize never stores less than 1, so in practice the two minimum sizes
        // decide.
        return forceSetSampleMinWidth > 0 && forceSetSampleMinHeight > 0 && forceInSampleSize >= 1;
    }

    public int getRequestTagKey() {
        return requestTagKey;
    }

    @Override
    public String toString() {
        // Reads taskPoolSize directly, so printing the config leaves taskPoolChanged as it was;
        // byte sizes are shown in megabytes via SizeFormatter.
        return "ImageProviderConfig{mBitmapAllocateInAshmem=" + bitmapAllocateInAshmem +
                ", mMemoryCacheEnable=" + memoryCacheEnable +
                ", mMemoryCacheSize=" + SizeFormatter.toMegabytes(memoryCacheSize) + "M" +
                ", mInBitmapPoolEnable=" + inBitmapPoolEnable +
                ", mInBitmapPoolSize=" + SizeFormatter.toMegabytes(inBitmapPoolSize) + "M" +
                ", mDiskCacheEnable=" + diskCacheEnable +
                ", mDiskCacheSize=" + SizeFormatter.toMegabytes(diskCacheSize) + "M" +
                ", mDiskCacheCount=" + diskCacheCount +
                ", mTaskPoolSize=" + taskPoolSize +
                ", mDefaultDecodeFormate=" + defaultDecodeFormat +
                ", mUseInSampleSizeByUser=" + useInSampleSizeByUser +
                ", mForceInSampleSize=" + forceInSampleSize +
                ", mForceSetSampleMinWidth=" + forceSetSampleMinWidth +
                ", mForceSetSampleMinHeight=" + forceSetSampleMinHeight +
                ", mRequestTagKey=" + requestTagKey +
                ", mCropByTargetSize=" + cropByTargetSize +
                "}";
    }

    public boolean isLogEnabled() {
        // Backed by a static Logger2 field, so the setting applies to all Logger2 output rather
        // than to this instance.
        return Logger2.enabled;
    }

    public boolean isMemoryMonitorEnabled() {
        return memoryMonitorEnabled;
    }

    public boolean isTimeTrackerEnabled() {
        return ElapsedTimeTracker.isEnabled();
    }

    public boolean isShowBackTraceWhenCallStopTasks() {
        return showBackTraceWhenCallStopTasks;
    }

    public boolean isConfigDirty() {
        return configDirty;
    }

    public void setContext(Context context) {
        // Kept as given for the life of the singleton; unlike most fields it is not volatile.
        this.context = context;
    }

    public void setDiskCacheCount(int diskCacheCount) {
        this.diskCacheCount = diskCacheCount;
    }

    public void setMemoryCacheEnable(boolean memoryCacheEnable) {
        this.memoryCacheEnable = memoryCacheEnable;
        configDirty = true;
        Logger2.d(TAG, "setMemoryCacheEnable: " + memoryCacheEnable);
    }

    public void setInBitmapPoolEnable(boolean inBitmapPoolEnable) {
        // The pool is forced off whenever the device supports ashmem or ashmem allocation is on;
        // e.g. passing true on an ashmem-capable device still stores false.
        if (SizeFormatter.isAshmemSupported() || bitmapAllocateInAshmem) {
            this.inBitmapPoolEnable = false;
        } else {
            this.inBitmapPoolEnable = inBitmapPoolEnable;
            if (this.inBitmapPoolEnable) {
                bitmapAllocateInAshmem = false;
            }
        }
        // Marked dirty on every call, even when the stored value did not change.
        configDirty = true;
    }

    public void setDiskCacheEnable(boolean diskCacheEnable) {
        this.diskCacheEnable = diskCacheEnable;
    }

    public void setForceInSampleSize(int forceInSampleSize) {
        // Values below 1 become 1, e.g. 0 or -3 store 1; larger values are kept.
        this.forceInSampleSize = forceInSampleSize < 1 ? 1 : forceInSampleSize;
    }

    public void setForceSetSampleMinWidth(int forceSetSampleMinWidth) {
        this.forceSetSampleMinWidth = forceSetSampleMinWidth;
    }

    public void setForceSetSampleMinHeight(int forceSetSampleMinHeight) {
        this.forceSetSampleMinHeight = forceSetSampleMinHeight;
    }

    public void setRequestTagKey(int requestTagKey) {
        this.requestTagKey = requestTagKey;
    }

    public void setShowBackTraceWhenCallStopTasks(boolean showBackTrace) {
        this.showBackTraceWhenCallStopTasks = showBackTrace;
    }

    public void setConfigDirty(boolean configDirty) {
        this.configDirty = configDirty;
    }

    public void setCropByTargetSize(boolean cropByTargetSize) {
        this.cropByTargetSize = cropByTargetSize;
    }

    public void setBitmapAllocateInAshmem(boolean bitmapAllocateInAshmem) {
        // Ashmem allocation is honoured only on ashmem-capable devices, and turning it on turns
        // the reuse pool off; elsewhere it is forced false whatever is passed.
        if (SizeFormatter.isAshmemSupported()) {
            this.bitmapAllocateInAshmem = bitmapAllocateInAshmem;
            if (this.bitmapAllocateInAshmem) {
                inBitmapPoolEnable = false;
            }
        } else {
            this.bitmapAllocateInAshmem = false;
        }
        configDirty = true;
    }

    public void setTaskPoolSize(int taskPoolSize) {
        // The old value is kept so the changed flag is raised only on a real change: with 5
        // stored, passing 9 clamps to 5 and leaves taskPoolChanged alone.
        int oldTaskPoolSize = this.taskPoolSize;
        // Out-of-range values are clamped with a warning rather than rejected, e.g. 1 becomes 2
        // and 9 becomes 5.
        if (taskPoolSize < MIN_TASK_POOL_SIZE) {
            this.taskPoolSize = MIN_TASK_POOL_SIZE;
            Logger2.w(TAG, "taskPoolSize must larger than " + MIN_TASK_POOL_SIZE +
                    ", current taskPoolSize = " + taskPoolSize + ", will use " + MIN_TASK_POOL_SIZE + " instead");
        } else if (taskPoolSize > MAX_TASK_POOL_SIZE) {
            this.taskPoolSize = MAX_TASK_POOL_SIZE;
            Logger2.w(TAG, "taskPoolSize must smaller than " + MAX_TASK_POOL_SIZE +
                    ", current taskPoolSize = " + taskPoolSize + ", will use " + MAX_TASK_POOL_SIZE + " instead");
        } else {
            this.taskPoolSize = taskPoolSize;
            Logger2.d(TAG, "setTaskPoolSize: taskPoolSize = " + taskPoolSize);
        }
        if (oldTaskPoolSize != this.taskPoolSize) {
            this.taskPoolChanged = true;
        }
    }

    public void setUseInSampleSizeByUser(boolean useInSampleSizeByUser) {
        this.useInSampleSizeByUser = useInSampleSizeByUser;
    }

    public void setLogEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    public void setMemoryMonitorEnabled(boolean memoryMonitorEnabled) {
        this.memoryMonitorEnabled = memoryMonitorEnabled;
    }

    public void setTimeTrackerEnabled(boolean enabled) {
        ElapsedTimeTracker.setEnabled(enabled);
    }

    public void setDiskCacheSize(int diskCacheSize) {
        this.diskCacheSize = diskCacheSize;
    }

    public void addCapability(String capability) {
        // Capabilities and the client version go to the HttpHeaders singleton, not to this object.
        HttpHeaders.getInstance().addCapability(capability);
    }

    public void setMemoryCacheSize(int memoryCacheSize) {
        // Clamped into 2..12 MiB, e.g. 1 MiB stores 2 MiB. The IllegalArgumentException is only
        // logged as the warning's throwable, never thrown.
        if (memoryCacheSize < MIN_MEMORY_CACHE_SIZE) {
            this.memoryCacheSize = MIN_MEMORY_CACHE_SIZE;
            Logger2.w(TAG, "setMemoryCacheSize:",
                    new IllegalArgumentException("memoryCacheSize must larger than "
                            + SizeFormatter.toMegabytes(MIN_MEMORY_CACHE_SIZE) +
                            ", current set memoryCacheSize = " + SizeFormatter.toMegabytes(memoryCacheSize) +
                            ", will use " + SizeFormatter.toMegabytes(MIN_MEMORY_CACHE_SIZE) + " instead"));
        } else if (memoryCacheSize > MAX_MEMORY_CACHE_SIZE) {
            this.memoryCacheSize = MAX_MEMORY_CACHE_SIZE;
            Logger2.w(TAG, "setMemoryCacheSize:",
                    new IllegalArgumentException("memoryCacheSize must smaller than "
                            + SizeFormatter.toMegabytes(MAX_MEMORY_CACHE_SIZE) +
                            ", current set memoryCacheSize = " + SizeFormatter.toMegabytes(memoryCacheSize) +
                            ", will use " + SizeFormatter.toMegabytes(MAX_MEMORY_CACHE_SIZE) + " instead"));
        } else {
            this.memoryCacheSize = memoryCacheSize;
            Logger2.d(TAG, "setMemoryCacheSize: memoryCacheSize = " + SizeFormatter.toMegabytes(memoryCacheSize));
        }
        configDirty = true;
    }

    public void setDefaultDecodeFormat(Bitmap.Config defaultDecodeFormat) {
        this.defaultDecodeFormat = defaultDecodeFormat;
    }

    public void setInBitmapPoolSize(int inBitmapPoolSize) {
        // Zero or negative stores 0 and turns the pool off, e.g. -1 gives size 0, disabled. A
        // later positive size does not turn it back on; setInBitmapPoolEnable must do that.
        if (inBitmapPoolSize <= 0) {
            this.inBitmapPoolSize = 0;
            this.inBitmapPoolEnable = false;
            Logger2.w(TAG, "setInBitmapPoolSize: inBitmapPoolSize = " + inBitmapPoolSize);
        } else if (inBitmapPoolSize > MAX_IN_BITMAP_POOL_SIZE) {
            this.inBitmapPoolSize = MAX_IN_BITMAP_POOL_SIZE;
            Logger2.w(TAG, "setInBitmapPoolSize:", new IllegalArgumentException("inBitmapPoolSize must smaller than " +
                    SizeFormatter.toMegabytes(MAX_IN_BITMAP_POOL_SIZE) +
                    "M, current setInBitmapPoolSize = " + SizeFormatter.toMegabytes(inBitmapPoolSize) + "M" +
                    ", will use " + SizeFormatter.toMegabytes(MAX_IN_BITMAP_POOL_SIZE) + " instead"));
        } else {
            this.inBitmapPoolSize = inBitmapPoolSize;
            Logger2.d(TAG, "setInBitmapPoolSize: inBitmapPoolSize = " + SizeFormatter.toMegabytes(inBitmapPoolSize));
        }
        configDirty = true;
    }

    public void setClientVersion(String clientVersion) {
        HttpHeaders.getInstance().setClientVersion(clientVersion);
    }
}
