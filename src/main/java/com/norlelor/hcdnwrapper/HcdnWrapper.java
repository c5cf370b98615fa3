/*
 * Gates every call to the native LocalServer library behind a one-time load: loadLocalServerSo
 * loads the shared library from a path, and until that succeeds the other methods log and return
 * "" or -1, or do nothing. startTask turns the library's asynchronous task start into a blocking
 * call. It passes a fresh callback object and waits on that object's monitor until the library
 * reports success or error.
 */
package com.norlelor.hcdnwrapper;

import android.content.Context;
import android.util.Log;

import com.norvabex.localserver.LocalServer;
import com.norvabex.localserver.LocalServerTask;

import java.util.concurrent.atomic.AtomicBoolean;

public class HcdnWrapper
{
  private static final String TAG = "HcdnWrapper";

  /**
   * Set only after System.load returns without throwing, so a failed load leaves every call
   * refused and allows another load attempt.
   */
  private static AtomicBoolean sLibLoaded = new AtomicBoolean(false);
  /**
   * Used only in log messages; it stays empty until a load succeeds, so refusals logged before
   * then show an empty path.
   */
  private static String sLibraryPath = "";

  public static String getParam(String module, String action, String data)
  {
    if (!sLibLoaded.get())
    {
      Log.e(TAG, "getParam: library not loaded yet, path = " + sLibraryPath);
      return "";
    }
    return LocalServer.getParam(module, action, data);
  }

  public static String getVersion()
  {
    if (!sLibLoaded.get())
    {
      Log.e(TAG, "getVersion: library not loaded yet, path = " + sLibraryPath);
      return "";
    }
    return LocalServer.getVersion();
  }

  public static void loadLocalServerSo(String libraryPath)
  {
    try
    {
      if (!sLibLoaded.get())
      {
        // System.load takes an absolute file path and signals failure with UnsatisfiedLinkError,
        // an Error and not an Exception, which is why the catch below names it.
        System.load(libraryPath);
        sLibraryPath = libraryPath;
        sLibLoaded.set(true);
        Log.i(TAG, "loadLocalServerSo: Load library finished: " + libraryPath);
      }
      else
      {
        Log.i(TAG, "loadLocalServerSo: Library has been loaded(" + libraryPath + ")");
      }
    }
    catch (Exception | UnsatisfiedLinkError e)
    {
      // The failure is only logged; callers see it later as the not-loaded return values.
      Log.e(TAG, "loadLocalServerSo: Load LocalServer failed!");
    }
  }

  public static void setContext(Context context)
  {
    if (!sLibLoaded.get())
    {
      Log.e(TAG, "setContext: library not loaded yet, path = " + sLibraryPath);
      return;
    }
    LocalServer.setContext(context);
  }

  public static void setLocalServerEnv(String release, String version)
  {
    if (!sLibLoaded.get())
    {
      Log.e(TAG, "setLocalServerEnv: library not loaded yet, path = " + sLibraryPath);
      return;
    }
    LocalServer.setLocalServerEnv(release, version);
  }

  public static int setParam(String module, String action, String info, String data)
  {
    if (!sLibLoaded.get())
    {
      Log.e(TAG, "setParam: library not loaded yet, path = " + sLibraryPath);
      return -1;
    }
    return LocalServer.setParam(module, action, info, data);
  }

  public static int startLocalServer(String paramString)
  {
    if (!sLibLoaded.get())
    {
      Log.e(TAG, "startLocalServer: library not loaded yet, path = " + sLibraryPath);
      return -1;
    }
    int ret = LocalServer.startLocalServer(paramString);
    // The single string argument is logged as the port.
    Log.i(TAG, "startLocalServer: ret=" + ret + " port=" + paramString);
    return ret;
  }

  public static int startTask(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, boolean paramBoolean)
  {
    if (!sLibLoaded.get())
    {
      Log.e(TAG, "startTask: library not loaded yet, path = " + sLibraryPath);
      return -1;
    }
    // One callback per call gives each start its own monitor and flags.
    LocalServerCallBack callBack = new LocalServerCallBack(paramString2, paramString3);
    // Held while starting so the callback cannot notify before we begin waiting.
    synchronized (callBack)
    {
      int ret = LocalServer.startTask(callBack, paramString1, paramString2, paramString3, paramString4, paramString5, paramString6, paramString7, paramBoolean);
      // A nonzero return means the start was refused outright; it is passed back unchanged and no
      // wait happens.
      if (ret != 0)
      {
        Log.e(TAG, callBack.getTaskTag() + "StartTask: failed, ret = " + ret);
        return ret;
      }
      boolean success;
      // Flags can already be set only if the library called back on this thread during startTask,
      // since the monitor is reentrant. A callback on another thread blocks on the monitor until
      // wait releases it.
      if (callBack.isNotified())
      {
        success = callBack.isSuccess();
      }
      else
      {
        try
        {
          Log.i(TAG, callBack.getTaskTag() + "StartTask success, Waiting callback finish...... ");
          // wait releases the monitor so the pending callback can enter; it has no timeout, so the
          // caller blocks until a callback arrives or the thread is interrupted.
          callBack.wait();
          success = callBack.isSuccess();
          Log.i(TAG, callBack.getTaskTag() + "StartTask success, Callback finish, isCallbackSuccess=" + callBack.isSuccess());
        }
        catch (InterruptedException e)
        {
          // Interruption is treated as failure and ends up as -1.
          success = false;
          Log.e(TAG, callBack.getTaskTag() + "StartTask occur exception");
        }
      }
      // Callback success maps to 0 and anything else to -1, the same value the other methods
      // return when refusing.
      return success ? 0 : -1;
    }
  }

  public static int stopLocalServer()
  {
    if (!sLibLoaded.get())
    {
      Log.e(TAG, "stopLocalServer: library not loaded yet, path = " + sLibraryPath);
      return -1;
    }
    int ret = LocalServer.stopLocalServer();
    Log.i(TAG, "stopLocalServer: ret=" + ret);
    return ret;
  }

  public static int stopTask(String paramString1, String paramString2)
  {
    if (!sLibLoaded.get())
    {
      Log.e(TAG, "stopTask: library not loaded yet, path = " + sLibraryPath);
      return -1;
    }
    Log.i(TAG, "stopTask, tvid=" + paramString1 + " vid=" + paramString2);
    return LocalServer.stopTask(paramString1, paramString2);
  }

  /**
   * Bridges the library's callbacks to the thread waiting in startTask; both outcome flags are
   * written and read only under this object's monitor.
   */
  private static class LocalServerCallBack
    implements LocalServerTask
  {
    private boolean mIsSuccess = false;
    private boolean mIsNotified = false;
    private String mTvid;
    private String mVid;
    private String mTaskTag;

    public LocalServerCallBack(String tvid, String vid)
    {
      this.mTvid = tvid;
      this.mVid = vid;
      // The identity hash keeps two tasks with equal ids apart in logs, e.g.
      // HcdnTask[t1,v1]@1a2b3c versus HcdnTask[t1,v1]@4d5e6f.
      this.mTaskTag = "HcdnTask[" + this.mTvid + "," + this.mVid + "]@" + Integer.toHexString(hashCode()) + " ";
    }

    public void OnError(String paramString1, String paramString2, int paramInt, String paramString3)
    {
      Log.e(TAG, this.mTaskTag + "Start hcdn task error: s=" + paramString1 + " s1=" + paramString2 + " i=" + paramInt + " s2=" + paramString3);
      // Logging happens outside the lock; inside it, setting both flags before notifyAll lets the
      // woken waiter read a settled outcome.
      synchronized (this)
      {
        this.mIsSuccess = false;
        this.mIsNotified = true;
        notifyAll();
      }
    }

    public void OnNotifyMessage(String paramString1, String paramString2, String paramString3, String paramString4)
    {
      // Informational only: it neither touches the flags nor wakes the waiter.
      Log.i(TAG, this.mTaskTag + "Notofy message: s=" + paramString1 + " s1=" + paramString2 + " s2=" + paramString3 + " s3=" + paramString4);
    }

    public void OnStartTaskSuccess(String paramString1, String paramString2)
    {
      Log.i(TAG, this.mTaskTag + "Start hcdn task callback success!");
      synchronized (this)
      {
        this.mIsSuccess = true;
        this.mIsNotified = true;
        notifyAll();
      }
    }

    public String getTaskTag()
    {
      return this.mTaskTag;
    }

    public synchronized boolean isNotified()
    {
      return this.mIsNotified;
    }

    public synchronized boolean isSuccess()
    {
      return this.mIsSuccess;
    }
  }
}
