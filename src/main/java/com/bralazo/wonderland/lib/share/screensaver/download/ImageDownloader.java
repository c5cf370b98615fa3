/*
 * Downloads one image over HTTP into a temporary file beside the target name, then renames it into
 * place once its size matches the reported content length. Each attempt opens a fresh connection.
 * Non-200 responses and exceptions count as failed tries, and the loop allows up to four attempts.
 * An out-of-memory error, a size mismatch or a failed rename ends the call at once with false.
 */
package com.bralazo.wonderland.lib.share.screensaver.download;

import android.text.TextUtils;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ImageDownloader
{

    public ImageDownloader()
    {
    }

    public boolean downloadImage(String urlPath, String fileName)
    {
        LogUtils.d(new Object[] {
            "ImageDownload", "downloadImage, urlPath = ", urlPath, "  ;filename=", fileName
        });
        String tempPath = fileName + "@temp";
        if (TextUtils.isEmpty(fileName))
        {
            return false;
        }
        // Clears a leftover temporary file from an earlier run before writing a new one.
        File file = new File(tempPath);
        if (file.exists())
        {
            file.delete();
        }
        int tryCount = 0;
        do
        {
            try
            {
                HttpURLConnection connection = new HttpConnector().openConnection(urlPath);
                if (200 != connection.getResponseCode())
                {
                    tryCount++;
                    connection.disconnect();
                    // continue jumps to the loop test, so this bad status still counts toward the
                    // attempt limit.
                    continue;
                }
                FileOutputStream outputStream = null;
                InputStream inputStream = null;
                try
                {
                    // getContentLength returns -1 when the length is unknown, so such a response
                    // never matches the written size below.
                    long filesize = connection.getContentLength();
                    if (LogUtils.isDebug)
                    {
                        LogUtils.d("ImageDownload", (new StringBuilder()).append("contentLength:").append(filesize).toString());
                    }
                    inputStream = connection.getInputStream();
                    outputStream = new FileOutputStream(tempPath);
                    byte buffer[] = new byte[1024];
                    do
                    {
                        int read = inputStream.read(buffer);
                        if (-1 == read)
                        {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    } while (true);
                    boolean success;
                    // Compares the bytes actually written with the header length; a short body,
                    // such as 800 of 1024 bytes, discards the temp file without retrying.
                    if (filesize != file.length())
                    {
                        if (LogUtils.isDebug)
                        {
                            LogUtils.d("ImageDownload", (new StringBuilder()).append("image").append(fileName).append("download not complete, delete").toString());
                        }
                        if (file.exists())
                        {
                            file.delete();
                        }
                        success = false;
                    } else
                    if (file.renameTo(new File(fileName)))
                    {
                        if (LogUtils.isDebug)
                        {
                            LogUtils.d("ImageDownload", (new StringBuilder()).append("rename ").append(file.getName()).append(" succeed!").toString());
                        }
                        file.delete();
                        success = true;
                    } else
                    {
                        success = false;
                    }
                    LogUtils.d("ImageDownload", "downloadImage,isSuccess = ", Boolean.valueOf(success));
                    return success;
                }
                catch (OutOfMemoryError outofmemoryerror)
                {
                    // Out of memory ends the download without further tries
                    LogUtils.e("ImageDownload", (new StringBuilder()).append("download failed,filename=").append(fileName).toString(), outofmemoryerror);
                    if (file.exists())
                    {
                        file.delete();
                    }
                    return false;
                }
                finally
                {
                    // Closing in finally releases both streams on every exit, including the return
                    // paths above.
                    if (outputStream != null)
                    {
                        outputStream.flush();
                        outputStream.close();
                    }
                    if (inputStream != null)
                    {
                        inputStream.close();
                    }
                }
            }
            catch (Exception exception)
            {
                LogUtils.e("ImageDownload", (new StringBuilder()).append("download failed,filename=").append(fileName).toString(), exception);
                // Any exception, including one thrown while closing the streams, lands here and
                // leads to another attempt.
                tryCount++;
                if (file.exists())
                {
                    file.delete();
                }
                LogUtils.d("ImageDownload", "try times:", Integer.valueOf(tryCount));
            }
        } while (tryCount <= 3);
        // Reached after four failed attempts: tryCount starts at 0, and the loop continues while
        // it is at most 3.
        return false;
    }
}
