/*
 * Loads a downloaded TrueType font from app storage and serves it to views, with Typeface.DEFAULT
 * as the fallback. The download URL is kept in the "gala_font_config" preferences and mapped to a
 * per-URL folder under the files directory, which must hold galafont.ttf. The lazily built
 * singleton loads the font once from the stored URL. reloadTypeface loads again for a new URL on
 * the main thread. clear drops the singleton and deletes the font folders that do not belong to
 * the current URL. mTypeface is the shared state that loads, replaceSystemDefaultFont and clear
 * all overwrite.
 */
package com.norlelor.video.lib.share.utils;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.video.lib.share.utils.io.FileUtil;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.ThreadUtils3;

import java.io.File;
import java.lang.reflect.Field;

public class FontManager
{
  public static final String FONT_FILE_NAME = "galafont.ttf";
  private static final String KEY_FONT_DOWNLOAD_URL = "font_download_url";
  public static final String MD5_FILE_NAME = "galafont.txt";
  private static final String PREFERENCE_NAME = "gala_font_config";
  private static final String TAG = "font/FontManager";
  private static final int WAHT_RELOAD = 100;
  /**
   * Evaluated when the class initializes, so AppContextHolder must already hold a context before
   * FontManager is first touched.
   */
  public static final String FILE_PATH_PARENT = AppContextHolder.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separator;
  public static final String FILE_ZIP_PATH = FILE_PATH_PARENT + "galafont.zip";
  public static final String FILE_FONT_FOLDER_PATH = FILE_PATH_PARENT + "galafont";
  /**
   * volatile so the double-checked locking in getInstance never publishes a partly built instance
   * to another thread.
   */
  private static volatile FontManager sSingleton = null;
  private Typeface mTypeface;
  /**
   * Bound to the main looper, so a reload posted from any thread runs on the main thread. It
   * handles only WAHT_RELOAD messages whose obj is a String.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper())
  {
    @Override
    public void handleMessage(Message msg)
    {
      if (msg.what == WAHT_RELOAD) {
        if ((msg.obj instanceof String)) {
          reloadTypefaceInner((String)msg.obj);
        }
      }
    }
  };
  
  /**
   * Reads preferences and the font file synchronously, so the first getInstance call does disk
   * work on the calling thread.
   */
  private FontManager()
  {
    String fontDownloadUrl = getFontDownloadUrlFromSp();
    LogUtils.d("font/FontManager", "init:fontDownloadUrl from sp is " + fontDownloadUrl);
    loadTypeface(fontDownloadUrl);
  }
  
  public static String getFontDownloadUrlFromSp()
  {
    return new AppPreference(AppContextHolder.getInstance().getContext(), "gala_font_config").get("font_download_url");
  }
  
  public static FontManager getInstance()
  {
    if (sSingleton == null)
    {
      synchronized (FontManager.class)
      {
        if (sSingleton == null) {
          sSingleton = new FontManager();
        }
      }
    }
    return sSingleton;
  }
  
  /**
   * The file path is FILE_FONT_FOLDER_PATH/<toFolderName(url)>/galafont.ttf. An empty URL, a
   * missing file or a load error returns false and leaves any previously loaded mTypeface
   * unchanged.
   */
  private boolean loadTypeface(String fontDownloadUrl)
  {
    long start = SystemClock.elapsedRealtime();
    boolean loadSuccess = false;
    if (!TextUtils.isEmpty(fontDownloadUrl))
    {
      String fontCategoryFolder = FILE_FONT_FOLDER_PATH + File.separator + StringUtils2.toFolderName(fontDownloadUrl);
      String fontFilePath = fontCategoryFolder + File.separator + "galafont.ttf";
      File fontFile = new File(fontFilePath);
      if ((fontFile.exists()) && (fontFile.isFile())) {
        try
        {
          this.mTypeface = Typeface.createFromFile(fontFilePath);
          loadSuccess = true;
        }
        catch (Exception e)
        {
          LogUtils.e("font/FontManager", "load typeface error:fontFilePath=" + fontFilePath, e);
        }
      }
    }
    long cost = SystemClock.elapsedRealtime() - start;
    LogUtils.d("font/FontManager", "load typeface cost time " + cost + "ms，loadSuccess=" + loadSuccess);
    return loadSuccess;
  }
  
  /**
   * The field is always looked up on Typeface, whatever the object is; passing null targets a
   * static field. Lookup and access errors are printed, not rethrown.
   */
  private void modifyObjectField(Object object, String fieldName, Object value)
  {
    try
    {
      Field temp = Typeface.class.getDeclaredField(fieldName);
      temp.setAccessible(true);
      temp.set(object, value);
    }
    catch (NoSuchFieldException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
  }
  
  private void reloadTypefaceInner(String fontDownloadUrl)
  {
    loadTypeface(fontDownloadUrl);
  }
  
  /**
   * Only stores the URL. The font is not loaded until reloadTypeface runs or a new instance is
   * built.
   */
  public static void saveFontDownloadUrlToSp(String fontDownloadUrl)
  {
    new AppPreference(AppRuntimeEnvUikit.get().getApplicationContext(), "gala_font_config").save("font_download_url", fontDownloadUrl);
  }
  
  /**
   * Nulling sSingleton makes the next getInstance build a fresh manager that reloads from
   * preferences. Until then, this instance's getSerifTypeface returns DEFAULT. File deletion runs
   * on a worker thread and reads the stored URL when it executes, not when clear is called.
   */
  public void clear()
  {
    sSingleton = null;
    this.mTypeface = null;
    ThreadUtils3.execute(new Runnable()
    {
      @Override
      public void run()
      {
        String fontDownloadUrl = FontManager.getFontDownloadUrlFromSp();
        // With no stored URL, no font folder is worth keeping, so the whole galafont directory is
        // removed.
        if (StringUtils2.isEmpty(fontDownloadUrl))
        {
          LogUtils.d("font/FontManager", "clear:delete dir, filePath=" + FontManager.FILE_FONT_FOLDER_PATH);
          FileUtil.delFolder(FontManager.FILE_FONT_FOLDER_PATH);
        }
        else
        {
          String currentFolderPath = FontManager.FILE_FONT_FOLDER_PATH + File.separator + StringUtils2.toFolderName(fontDownloadUrl);
          File parentFolder = new File(FontManager.FILE_FONT_FOLDER_PATH);
          if ((parentFolder.exists()) && (parentFolder.isDirectory()))
          {
            File[] childFiles = parentFolder.listFiles();
            if ((childFiles != null) && (childFiles.length > 0)) {
              for (int i = childFiles.length - 1; i >= 0; i--)
              {
                File file = childFiles[i];
                if ((file != null) && (file.exists()))
                {
                  String filePath = file.getAbsolutePath();
                  // A child is kept when its absolute path contains the current URL's folder path.
                  // With folders x (current) and y, only y is deleted.
                  if ((filePath != null) && (!filePath.contains(currentFolderPath)))
                  {
                    LogUtils.d("font/FontManager", "clear:delete dir, filePath=" + file.getAbsolutePath());
                    FileUtil.delFolder(file.getAbsolutePath());
                  }
                }
              }
            }
          }
        }
      }
    });
  }
  
  public Typeface getDefaultTypeface()
  {
    return Typeface.DEFAULT;
  }
  
  public Typeface getSerifTypeface()
  {
    Typeface typeface = this.mTypeface;
    return typeface == null ? Typeface.DEFAULT : typeface;
  }
  
  /**
   * On the main thread the load runs inline. From other threads, all pending handler messages are
   * dropped first, so only the most recent URL is loaded.
   */
  public void reloadTypeface(String fontDownloadUrl)
  {
    Log.d("font/FontManager", "reload typeface");
    if (Looper.getMainLooper() == Looper.myLooper())
    {
      reloadTypefaceInner(fontDownloadUrl);
    }
    else
    {
      this.mHandler.removeCallbacksAndMessages(null);
      this.mHandler.sendMessage(this.mHandler.obtainMessage(WAHT_RELOAD, fontDownloadUrl));
    }
  }
  
  /**
   * Also sets mTypeface, so getSerifTypeface returns this typeface afterwards. Reflection then
   * swaps the static MONOSPACE field on Typeface.
   */
  public void replaceSystemDefaultFont(Typeface typeface)
  {
    this.mTypeface = typeface;
    modifyObjectField(null, "MONOSPACE", typeface);
  }
  
  /**
   * Passes Typeface.DEFAULT, so MONOSPACE and mTypeface both become the default font.
   */
  public void replaceSystemDefaultFontFromAsset()
  {
    replaceSystemDefaultFont(getDefaultTypeface());
  }
}
