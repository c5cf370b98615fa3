/*
 * Checks for, downloads and installs an APK upgrade, keeping its status in static fields that a
 * Handler on the main looper updates. download() clears the status and checks whether a file named
 * after the URL's last path segment already sits in the app's files directory with the expected
 * MD5. It then posts one of three messages: install now, mark finished, or start a DownloadThread.
 * The handler turns result codes into toasts and errorMsg text, and records progress and
 * completion, which the getters expose. Installation runs chmod on a worker thread, waits 500 ms,
 * then posts a package-view intent back to the main thread.
 */
package org.cocos2dx.javascript.utis;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bralazo.wonderland.R;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.javascript.DownloadThread;
import org.cocos2dx.javascript.tinker.WonderlandApplicationContext;

public class ApkUpgradeUtils {
  /**
   * Message codes for messageHandler; each of the four error codes 99 to 102 sets errorMsg, so
   * hasError() turns true after any of them.
   */
  public static final int DOWNLOAD_ERROR_NETWORK = 99;

  public static final int DOWNLOAD_ERROR_INVALID_PARAMS = 100;

  public static final int DOWNLOAD_ERROR_NOT_ENOUGH_SPACE = 101;

  public static final int DOWNLOAD_ERROR_MD5_CHECK_FAILED = 102;

  public static final int DOWNLOAD_PROGRESS = 103;

  public static final int DOWNLOAD_FINISHED = 104;

  public static final int DOWNLOAD_MD5_CHECK_FINISHED = 105;

  public static final int INSTALL_PACKAGE = 106;

  public static final int INVOKE_DOWNLOAD_THREAD = 107;

  /**
   * Whole-number progress, truncated from the float sent with DOWNLOAD_PROGRESS; for example 42.9
   * becomes 42.
   */
  private static int progress = 0;

  private static String downloadPath = "";

  private static String downloadFilePath = "";

  private static String downloadUrl = "";

  private static String downloadMd5 = "";

  private static boolean forceUpgrade = false;

  private static String errorMsg = "";

  private static boolean downloadFinished = false;

  /**
   * Set by packageDownloaded on an MD5 match and by INSTALL_PACKAGE; install("") falls back to it.
   */
  private static String installPath = "";

  /**
   * Read once when the class loads; the Handler below calls getMainLooper on it, so it must be
   * non-null before first use.
   */
  private static Context appContext = WonderlandApplicationContext.sContext;

  /**
   * Bound to the main looper, so toasts, status writes and installs run on the UI thread even when
   * sendMessage is called from another thread.
   */
  private static Handler messageHandler = new Handler(appContext.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case DOWNLOAD_ERROR_NETWORK:
          errorMsg = appContext.getString(R.string.network_error);
          break;
        case DOWNLOAD_ERROR_INVALID_PARAMS:
          showDownloadErrorDialog();
          errorMsg = appContext.getString(R.string.download_invalid_params);
          break;
        case DOWNLOAD_ERROR_NOT_ENOUGH_SPACE:
          showNotEnoughSpaceDialog();
          errorMsg = appContext.getString(R.string.not_enough_space);
          break;
        case DOWNLOAD_ERROR_MD5_CHECK_FAILED:
          showMd5CheckFailedDialog();
          errorMsg = appContext.getString(R.string.md5_check_failed);
          break;
        case DOWNLOAD_PROGRESS:
          progress = (int) msg.getData().getFloat("progress");
          break;
        case DOWNLOAD_MD5_CHECK_FINISHED:
          downloadFinished = true;
          break;
        case INSTALL_PACKAGE:
          installPath = msg.getData().getString("path");
          install(installPath);
          break;
        // These locals shadow the static fields of the same names, so starting a download leaves
        // the statics as download() set them.
        case INVOKE_DOWNLOAD_THREAD:
          Bundle bundle = msg.getData();
          String url = bundle.getString("url", "");
          String downloadMd5 = bundle.getString("md5", "");
          boolean forceUpgrade = bundle.getBoolean("forceUpgrade", false);
          (new DownloadThread(appContext, url, downloadMd5, forceUpgrade)).start();
          break;
      }
    }
  };

  /**
   * The outcome arrives asynchronously: downloadFinished() turns true only after the handler
   * processes the posted message.
   */
  public static void download(String url, String md5sum, boolean force) {
    // Clears any error, finished flag or progress left over from an earlier attempt before the new
    // result is posted.
    reset();
    downloadUrl = url;
    downloadMd5 = md5sum;
    forceUpgrade = force;
    // On a match this call also stores the file's path in installPath, which the INSTALL_PACKAGE
    // bundle then carries.
    if (packageDownloaded(url, md5sum)) {
      if (force) {
        Message msg = new Message();
        msg.what = INSTALL_PACKAGE;
        Bundle bundle = new Bundle();
        bundle.putString("path", installPath);
        msg.setData(bundle);
        sendMessage(msg);
      } else {
        Message msg = new Message();
        msg.what = DOWNLOAD_MD5_CHECK_FINISHED;
        sendMessage(msg);
      }
    } else {
      Message msg = new Message();
      msg.what = INVOKE_DOWNLOAD_THREAD;
      Bundle bundle = new Bundle();
      bundle.putString("url", url);
      bundle.putString("md5", md5sum);
      bundle.putBoolean("forceUpgrade", force);
      msg.setData(bundle);
      sendMessage(msg);
    }
  }

  public static void reset() {
    errorMsg = "";
    downloadFinished = false;
    progress = 0;
  }

  /**
   * An empty path means "use installPath"; the work runs on a new thread because
   * makeExecutableAndInstall sleeps.
   */
  public static void install(String path) {
    if (path.equals(""))
      path = installPath;
    String finalPath = path;
    new Thread(new Runnable() {
      @Override
      public void run() {
        makeExecutableAndInstall(finalPath);
      }
    }).start();
  }

  public static boolean packageDownloaded(String url, String md5) {
    String installPackageName = url.substring(url.lastIndexOf(File.separator) + 1);
    String downloadPath;
    // External app storage is used when an SD card is reported and the directory exists; otherwise
    // internal storage is used.
    if (DeviceUtils.isSdCardAvailable() && appContext.getExternalFilesDir(null) != null) {
      downloadPath = appContext.getExternalFilesDir(null).getPath();
      if (downloadPath.equals(""))
        downloadPath = appContext.getFilesDir().getPath();
    } else {
      downloadPath = appContext.getFilesDir().getPath();
    }

    Log.d("cocos", "packageDownloaded downloadPath:" + downloadPath);

    String fileFullName = downloadPath + File.separator + installPackageName;
    File fileTemp = new File(fileFullName);

    Log.d("cocos", "packageDownloaded fileFullName:" + fileFullName);

    if (!fileTemp.exists()) {
      return false;
    }
    String fileMD5 = CryptUtils.md5sum(fileFullName);

    Log.d("cocos", "packageDownloaded md5sum fileMd5:" + fileMD5);

    if (fileMD5.equalsIgnoreCase(md5)) {
      installPath = fileFullName;
      return true;
    }
    return false;
  }

  /**
   * The chmod process is started but not waited on; the fixed 500 ms pause comes before the
   * install intent is posted.
   */
  private static void makeExecutableAndInstall(final String path) {
    String[] command = {"chmod",
        "777", path};
    ProcessBuilder builder = new ProcessBuilder(command);
    try {
      builder.start();
    } catch (IOException e) {
      e.printStackTrace();
    }
    try {
      Thread.sleep(500);
      startInstallIntent(path);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Posted to the main-thread handler; FLAG_ACTIVITY_NEW_TASK is needed because the activity is
   * started from an application context.
   */
  private static void startInstallIntent(final String apkPath) {
    messageHandler.post(new Runnable() {
      @Override
      public void run() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        appContext.startActivity(intent);
      }
    });
  }

  public static void setProgress(int p) {
    progress = p;
  }


  public static int getProgress() {
    return progress;
  }

  /**
   * True once the handler has stored any error text; reset() clears it.
   */
  public static boolean hasError() {
    return !errorMsg.equalsIgnoreCase("");
  }

  public static String getErrorMsg() {
    return errorMsg;
  }

  public static boolean downloadFinished() {
    return downloadFinished;
  }

  public static void setDownloadPath(String newPath) {
    downloadPath = newPath;
  }


  public static void setDownloadFilePath(String newPath) {
    downloadFilePath = newPath;
  }

  public static void showDownloadErrorDialog() {
    Toast.makeText(appContext, appContext.getString(R.string.download_invalid_params), Toast.LENGTH_LONG).show();
  }

  public static void showNotEnoughSpaceDialog() {
    Toast.makeText(appContext, appContext.getString(R.string.not_enough_space), Toast.LENGTH_LONG).show();
  }

  public static void showMd5CheckFailedDialog() {
    Toast.makeText(appContext, appContext.getString(R.string.md5_check_failed), Toast.LENGTH_LONG).show();
  }

  public static void sendMessage(Message msg) {
    messageHandler.sendMessage(msg);
  }
}
