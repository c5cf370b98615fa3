/*
 * Holds process-wide logging settings as mutable static fields, which FileHelper reads and callers
 * set. configFilePath builds every file path from the app's private files directory, so the path
 * fields stay empty strings until it is called with a non-null Context.
 */
package com.norlelor.report.sdk.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class ConfigHelper {

    private static final String TAG = "ConfigHelper";

    public static int sIntervalTime = 60;// 发送间隔

    public static boolean sIsDirectWriteLog = false; // 是否直接写到文件中

    public static boolean sIsMemoryOnly = false;   // 是否只存在内存中

    public static boolean sIsUploadBufferOnly = false; // 是否仅采集buffer中数据

    public static String sLastLogTempFilePath = ""; // 上一个 临时日志文件路径  不需要设置参数

    public static String sLogFilePath = "";  // 日志文件路径  不需要设置参数

    /**
     * 4194304 is 4 * 1024 * 1024. FileHelper uses it as the byte cap when copying streams and as
     * the char cap when writing strings.
     */
    public static int sLogSize = 4194304; // 收集的日志文件大小

    public static String sLogTempFilePath = "";  // 临时日志文件路径  不需要设置参数

    public static String sMacSampling = "0,1,2,3,4,5,6,7,8,9";  // 抽样设置

    public static int sSendToTrackerMaxTimes = 10;// 发送到 tracker 的最大次数

    public static int sTraceSize = 102400;

    public static String sUploadTempFilePath = "";     //上传的temp文件路径  不需要设置参数

    /**
     * @param pContext       传application的context
     * @param pFileNameValue 日志文件名，为空时使用 galalog.txt
     * @describe 设置日志目录
     */
    public static void configFilePath(Context pContext, String pFileNameValue) {
        if (pContext == null) {
            return;
        }
        // Example: a null or empty name gives files/galalog.txt, galalog.txt.temp and
        // galalog.txt.lasttemp. The zip path is always files/uploadlog.zip, whatever the name.
        String fileName = TextUtils.isEmpty(pFileNameValue) ? "galalog.txt" : pFileNameValue;
        String fileTemp = fileName + ".temp";
        String fileLastTemp = fileName + ".lasttemp";
        sLogFilePath = pContext.getFilesDir().getAbsolutePath() + "/" + fileName;
        sLogTempFilePath = pContext.getFilesDir().getAbsolutePath() + "/" + fileTemp;
        sLastLogTempFilePath = pContext.getFilesDir().getAbsolutePath() + "/" + fileLastTemp;
        sUploadTempFilePath = pContext.getFilesDir().getAbsolutePath() + "/uploadlog.zip";
        Log.d(TAG, "sLogFilePath = " + sLogFilePath + " sLogTempFilePath = " + sLogTempFilePath
                + " sLastLogTempFilePath = " + sLastLogTempFilePath + " sUploadTempFilePath = " + sUploadTempFilePath);
    }

}
