/*
 * Drives native log capture for the SDK: a static initializer loads the "xlog" native library once
 * per class load, and every public method except getLogFromLogcatBuffer checks
 * XLogUtis.sIsLoadSoSuccess before touching it. The init overloads funnel into one private init
 * that writes the size, mode and file name into ConfigHelper's static fields, checks free space,
 * starts XLogUtis and then recording. Recording takes one of two routes chosen by the direct-write
 * flag: XHookLog hooks, or a LogcatController that copies logcat output, and stopRecord undoes
 * whichever was started. getLog later reads back the file at ConfigHelper.sLogFilePath, or the
 * logcat buffer when no file exists.
 */
package com.norlelor.report.sdk.core.log;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.report.sdk.config.LogCoreConfig;
import com.norlelor.report.sdk.helper.ConfigHelper;
import com.norlelor.report.sdk.helper.FileHelper;
import com.norlelor.report.sdk.helper.logcat.RuntimeHelper;
import com.norlelor.report.sdk.helper.logcat.XLogUtis;
import com.norlelor.video.hooklog.XHookLog;
import com.norlelor.video.log.XLog;
import com.getkeepsafe.relinker.ReLinker;

import java.io.File;
import java.lang.reflect.Method;

public class LogCore implements ILogCore
{
	private static String TAG = "LogCore";

    private Context mContext;
    private ILogListener mLogListener;
    private LogcatController mLogcatController;
    private volatile boolean mIsDirectWriteLog = false;
    private volatile boolean mIsInitedSuccess = false; 

    /**
     * 程序启动时初始化,且初始化1次即可
     */
    static {
    	
			// The application Context comes from getContext(); if that or ReLinker throws, any
			// Throwable falls through to a plain System.loadLibrary, and only when both fail is
			// the flag cleared, which makes init return false and getLog return null.
			try {
				ReLinker.loadLibrary(getContext(), "xlog");
			} catch (Throwable e) {
				Log.e(TAG, "ReLinker.loadLibrary error");

				try {
					System.loadLibrary("xlog");
				} catch (Throwable e1) {
					Log.e(TAG, "System.loadLibrary error");
					XLogUtis.sIsLoadSoSuccess = false;
				}
			}
    }

	/**
	 * Reads the current Application reflectively from ActivityThread.currentApplication, because
	 * the static initializer runs before any Context is passed in; any reflection failure becomes
	 * an IllegalStateException, which the static initializer's catch absorbs.
	 */
	private static Context getContext()
	{
		try
		{
			final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
			final Method method = activityThreadClass.getDeclaredMethod("currentApplication");
			return (Context) method.invoke(null, (Object[]) null);
		}
		catch (final Exception e)
		{
			throw new IllegalStateException(
					"LibraryLoader not initialized. Call LibraryLoader.initialize() before using library classes.",
					e);
		}
	}

	/**
	 * Free space is free blocks times block size, with the product taken in long so it cannot
	 * overflow int; logging is allowed only at 104857600 bytes (100 MiB) or more, e.g. 20000 free
	 * blocks of 4096 bytes gives 81920000 bytes and returns false.
	 */
	private boolean isBoxMemoryEnough()
    {
        StatFs fs = new  StatFs(Environment.getDataDirectory().getPath());
        long size = (long)fs.getFreeBlocks() * fs.getBlockSize();
        Log.v(TAG, "data剩余空间大小：" + size);

        if (size >= 104857600L)
        {
        	Log.v(TAG, "data大小充足，可以记录log");
            return true;
        }
        Log.v(TAG, "data大小不足，无法记录log");
        return false;
    }

    /**
     * 	开始logcat的抓取
     */
    private boolean startRecord() 
    {
    	Log.v(TAG, "startRecord() mIsDirectWriteLog = " + mIsDirectWriteLog);

        // Direct-write mode sets up XHookLog in this order: init with the context, register, debug
        // on, SIGSEGV protection off, then refresh(false); reHookIfDirectWriteLog later calls
        // refresh(true).
        if (mIsDirectWriteLog)
        {
        			XHookLog.getInstance().init(mContext);
        			XHookLog.getInstance().register();
        			XHookLog.getInstance().enableDebug(true);
        			XHookLog.getInstance().enableSigSegvProtection(false);
        			XHookLog.getInstance().refresh(false);
        } else 
        {
        	// The controller is created lazily and kept, so a repeat start reuses it; its
        	// onStartCommand spawns a reader thread only when none is alive.
        	if (null == mLogcatController)
        	{
        		mLogcatController = new LogcatController(mContext);
        	}

            mLogcatController.onStartCommand();
        }

        // Success is reported unconditionally; neither branch above can signal failure.
        if (null != mLogListener)
        {
        	mLogListener.onStartRecordSuccess();
        }
        return true;
    }

    /**
     * 	停止logcat的抓取
     */
    private boolean stopRecord() 
    {
        boolean ret = false;
        if (mIsDirectWriteLog)
        {
        	XHookLog.getInstance().stopWriteLog();
            ret = true;
        } else 
        {
        	if (null != mLogcatController) 
        	{
        		// The kill flag is raised before onDestory so the reader thread, which checks
        		// mIsKilled after each write, leaves its loop; the reference is then dropped so a
        		// later startRecord builds a fresh controller.
        		mLogcatController.mIsKilled = true;
        		mLogcatController.onDestory();
        		mLogcatController = null;

                ret = true;
            }
        }
        
        if (ret)
        {
        	if (null != mLogListener)
        	{
        		mLogListener.onStopRecordSuccess();
        	}
        } else 
        {
        	// Reached only in logcat mode when no controller exists, for example a second stop in
        	// a row.
        	if (null != mLogListener)
        	{
        		mLogListener.onStopRecordFail();
        	}
        }
        return ret;
    }
    
    @Override
    public String getLog(long uploadSize) 
    {
    	// Returns null when the native library did not load, as opposed to a string otherwise.
    	if ( !XLogUtis.sIsLoadSoSuccess)
    	{
    		return null;
    	}

        XLog.sync();

        String logData = "";
        File file = new File(ConfigHelper.sLogFilePath);
        // A present log file is read with the configured size limit and then deleted, so each
        // capture is returned once; without the file the current logcat buffer is used instead,
        // and either way the text goes through FileHelper.getSizeString with uploadSize.
        if (file.exists())
        {
        	logData = FileHelper.getAssignFile(file, ConfigHelper.sLogSize, 0);
        	FileHelper.deleteFile(file);
        } else 
        {
        	logData = RuntimeHelper.getLogcatBuffer();
        }
        
        logData = FileHelper.getSizeString(logData, uploadSize);
        return logData;
    }
    
    @Override
    public String getLogFromLogcatBuffer(long uploadSize) 
    {
    	// Skips the native library check and the log file, reading only the logcat buffer.
    	String logData = RuntimeHelper.getLogcatBuffer();
    	logData = FileHelper.getSizeString(logData, uploadSize);
        
        return logData;
    }

    @Override
    public boolean init(Context context, ILogListener listener) 
    {
        return init(context, listener, new LogCoreConfig());
    }

    @Override
    public boolean init(Context context, ILogListener listener, LogCoreConfig config) 
    {
    	// A null config is replaced by defaults rather than rejected.
    	if (null == config)
    	{
    		config = new LogCoreConfig();
    	}

        int logsize = config.logSize; 
        boolean isMemoryOnly = config.isMemoryOnly;
        boolean isDirectWriteLog = config.isDirectWriteLog;
        String logFileName = config.logFileName;
        return init(context, listener, logsize, isDirectWriteLog, isMemoryOnly, logFileName);
    }

    /**
     *	init内部方法
    */
    private boolean init(Context context, ILogListener listener, int logsize, boolean isDirectWriteLog, boolean isMemoryOnly, String logFileName) 
    {
        Log.v(TAG, "init() ");

        if ( !XLogUtis.sIsLoadSoSuccess)
    	{
    		Log.e(TAG, "load xlog.so error, init false");
    		return false;
    	}

    	mContext = context;
    	mLogListener = listener;
    	mIsDirectWriteLog = isDirectWriteLog;

    	// These are static, shared fields: getLog reads sLogSize later, and a second init
    	// overwrites all three.
    	ConfigHelper.sLogSize = logsize;
    	ConfigHelper.sIsDirectWriteLog = isDirectWriteLog;
    	ConfigHelper.sIsMemoryOnly = isMemoryOnly;

    	String logFile = "";
    	// A null or empty name falls back to galalog.txt.
    	if (TextUtils.isEmpty(logFileName))
    	{
    		logFile = "galalog.txt";

    	}else
    	{
    		logFile = logFileName;
    	}

    	// The path fields read below are used only after this call with the chosen file name.
    	ConfigHelper.configFilePath(mContext, logFile);
    	Log.i(TAG, "mLogTempFilePath = " + ConfigHelper.sLogTempFilePath);
    	
    	//如果临时文件存在，即为上次最后一个文件，改名为上次文件
    	File lastTempLogFile = new File(ConfigHelper.sLogTempFilePath);
    	if (lastTempLogFile.exists())
    	{
    		File newLastTempLogFile = new File(ConfigHelper.sLastLogTempFilePath);
    		lastTempLogFile.renameTo(newLastTempLogFile);
    	}

        if (isBoxMemoryEnough()) 
        {
        	Log.i(TAG, "mLogpath = " + ConfigHelper.sLogFilePath);
            // mIsInitedSuccess takes XLogUtis.init's result only when the space check passes;
            // otherwise it is false, which leads to initFail and no recording.
            mIsInitedSuccess = XLogUtis.init(ConfigHelper.sLogFilePath, logsize, isMemoryOnly);
        } else 
        {
        	mIsInitedSuccess = false;
        }

        // On success the listener hears initSuccess before recording starts, so
        // onStartRecordSuccess follows it.
        if (mIsInitedSuccess)
        {
        	if (null != mLogListener)
        	{
        		mLogListener.initSuccess();
        	}
            startRecord();

        } else 
        {
        	if (null != mLogListener)
        	{
        		mLogListener.initFail();
        	}
        }
        return mIsInitedSuccess;
    }

    @Override
    public boolean release() 
    {
    	Log.v(TAG, "release() ");

    	// If the library failed to load, this reports success without stopping anything.
    	if ( !XLogUtis.sIsLoadSoSuccess)
    	{
    		return true;
    	}

        try
        {
	        // Any Exception from stopping or from XLogUtis.release makes release return false
	        // after its stack trace is printed.
	        stopRecord();
	
	        XLogUtis.release();
        
        }catch (Exception e)
        {
        	e.printStackTrace();
        	return false;
        }

        return true;
    }
    
    @Override
    public void snapShot()
    {
    	Log.v(TAG, "snapShot()");
    	
    	if ( !XLogUtis.sIsLoadSoSuccess)
    	{
    		return ;
    	}
    	
    	// Only syncs the native logger; nothing is read or deleted here.
    	XLog.sync();
    }
    
    @Override
    public void reHookIfDirectWriteLog() 
    {
    	if ( !XLogUtis.sIsLoadSoSuccess)
    	{
    		return ;
    	}

        // Has no effect in logcat mode.
        if (mIsDirectWriteLog)
        {
        	XHookLog.getInstance().refresh(true);
        }
    }

}
