/*
 * Copies or reads bundled assets and writes text files to storage. copyAssetFileToFile reads an
 * asset in one go and writes it once into the target context's files directory. readAssetsFile
 * returns an asset's text. writeLocalFile ensures the directory exists, replaces the file, then
 * hands off to writeFile. Every stream is closed through safeClose, which ignores failures to
 * close.
 */
package com.norlelor.video.player.utils;

import android.content.Context;

import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetFileUtils
{
  private static final String TAG = "AssetFileUtils";

  /**
   * Returns the new file's absolute path only when it wrote the file. It returns null if the file
   * already exists or if any step throws, so both cases look the same to the caller. The asset may
   * come from one context and land in another context's storage.
   */
  public static String copyAssetFileToFile(Context assetContext, String assetName, Context targetContext, String fileName)
  {
    FileOutputStream outputStream = null;
    String result = null;

    InputStream inputStream = null;
    try
    {
      inputStream = assetContext.getAssets().open(assetName);

      byte[] data = new byte[inputStream.available()];
      inputStream.read(data);

      String dirPath = targetContext.getFilesDir().getAbsolutePath();

      File file = new File(dirPath + "/" + fileName);

      // An existing file is left untouched rather than overwritten.
      if (file.exists()) {
        return null;
      }

      file.createNewFile();

      outputStream = new FileOutputStream(file);
      outputStream.write(data);

      return dirPath + "/" + fileName;
    }
    catch (Exception exception) {
      LogUtils.d("AssetFileUtils", "copyAssetFileToFile: exception happened.");
      exception.printStackTrace();
    } finally {
      // Runs even on the early return, so both streams are closed on every path.
      safeClose(inputStream);
      safeClose((Closeable)outputStream);
    }
    return result;
  }

  /**
   * readLine drops line breaks and the lines are joined with nothing between them, so "a\nb" comes
   * back as "ab". Returns null if the asset can't be opened or read.
   */
  public static String readAssetsFile(Context context, String fileName)
  {
    try
    {
      InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open(fileName), "utf-8");

      BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
      StringBuffer buffer = new StringBuffer("");
      String line;
      while ((line = bufferedReader.readLine()) != null) {
        buffer.append(line);
      }

      inputStreamReader.close();
      bufferedReader.close();

      return buffer.toString();
    } catch (Exception exception) {
      LogUtils.d("AssetFileUtils", "readAssetsFile: exception happened.");
      exception.printStackTrace();
    }return null;
  }

  /**
   * Close failures are only printed, so a cleanup step can never throw out of a finally block.
   */
  public static void safeClose(Closeable closeable)
  {
    if (closeable != null)
      try {
        closeable.close();
      } catch (Exception exception) {
        exception.printStackTrace();
      }
  }

  /**
   * Overwrites the file (append is false). When the file is null or StringUtils2 reports the
   * content empty, it only logs and writes nothing.
   */
  public static void writeFile(File file, String content)
  {
    FileWriter fileWriter = null;
    BufferedWriter bufferedWriter = null;
    if ((file != null) && (!StringUtils2.isEmpty(content)))
      try {
        fileWriter = new FileWriter(file, false);
        bufferedWriter = new BufferedWriter(fileWriter);

        bufferedWriter.write(content);
        LogUtils.d("AssetFileUtils", "writeFile: [" + file.getAbsolutePath() + "] finish.");
      } catch (FileNotFoundException fileNotFoundException) {
        fileNotFoundException.printStackTrace();
      } catch (Exception exception) {
        exception.printStackTrace();
      } finally {
        safeClose(bufferedWriter);
        safeClose(fileWriter);
      }
    else
      LogUtils.d("AssetFileUtils", "writeFile: file=" + file + ", content=" + content);
  }

  /**
   * Deletes any old file first so that the content replaces it. A failed createNewFile is only
   * printed, and writeFile is still attempted.
   */
  public static void writeLocalFile(String content, String dirPath, String fileName)
  {
    FileUtils.checkAndMkdirs(dirPath);

    String filePath = dirPath + "/" + fileName;

    LogUtils.d("AssetFileUtils", "writeLocalFile: file name=" + filePath);

    File file = new File(filePath);
    if (file.exists()) {
      file.delete();
    }
    try
    {
      file.createNewFile();
    } catch (Exception exception) {
      exception.printStackTrace();
    }

    writeFile(file, content);
  }
}
