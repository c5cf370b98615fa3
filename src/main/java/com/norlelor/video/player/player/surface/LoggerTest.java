/*
 * Appends timestamped entries to one file on external storage, one entry per call: a formatted
 * time line, then either a stack trace or a string, then a blank line. Each call opens the file in
 * append mode and closes it before returning, so earlier entries are kept.
 */
package com.norlelor.video.player.player.surface;

import com.norlelor.sdk.player.utils.LogUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoggerTest
{
  private static String TAG = "LoggerTest@";

  private static String file = "/sdcard/log.dat";
  private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

  private LoggerTest() {
  }

  private static String getTime() {
    Date date = new Date();
    return sdf.format(date);
  }

  public static void log(Throwable ex)
  {
    PrintStream p = null;
    try
    {
      FileOutputStream fos = new FileOutputStream(file, true);
      p = new PrintStream(fos);

      p.println(getTime());

      ex.printStackTrace(p);

      p.println();
    } catch (FileNotFoundException e) {
      // If the file cannot be opened, only a debug message is logged and the entry is lost;
      // nothing is thrown to the caller.
      LogUtils.d(TAG,"FileNotFoundException" + e.getMessage());
    } finally {
      if (p != null)
        p.close();
    }
  }

  public static void log(String content)
  {
    PrintStream p = null;
    try
    {
      FileOutputStream fos = new FileOutputStream(file, true);
      p = new PrintStream(fos);

      p.println(getTime());

      p.println(content);

      p.println();
    }
    catch (FileNotFoundException e)
    {
      LogUtils.d(TAG,"FileNotFoundException" + e.getMessage());
    } finally {
      if (p != null)
        p.close();
    }
  }
}
