/*
 * Copies logcat output into the native log through XLogUtis on a background thread, in bursts an
 * hour apart. onStartCommand starts a thread that runs writeLogcatLine for up to five reader
 * passes; when those finish normally, sendDelayedExcute posts a delayed task on the main looper
 * whose message starts a new thread running one pass, which schedules the next hour again. Writing
 * stops early when free data space drops below 100 MiB or the public mIsKilled flag is set, and
 * onDestory clears pending messages and kills the reader.
 */
package com.norlelor.report.sdk.core.log;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import com.norlelor.report.sdk.core.log.reader.LogcatReader;
import com.norlelor.report.sdk.helper.LogRecordSetting;
import com.norlelor.report.sdk.helper.logcat.XLogUtis;

import java.io.IOException;

/**
 * LOGCAT控制器，支持停止logcat的抓取和重定向输出写入文件
 */
public class LogcatController 
{
    private static final String TAG = "LogRecord/LogcatController";
    
    private static final int MSG_EXCUTE_LOGCAT_PROCESS = 100;
    
    private Context mContext;
    private LogcatReader mLogcatReader;
    private Thread mLogcatThread;
    
    public boolean mIsKilled = false;
    /**
     * One 10240-byte buffer is reused for every read, so each chunk is written out before the next
     * read overwrites it.
     */
    private byte[] mBuffer = new byte[10240];

    /**
     * Bytes written since the last space check, reset to zero at each check.
     */
    private int mLogSize = 0;
    
    private String mDataPathStr;
    private StatFs mDataFs;
    
    public LogcatController(Context context) 
    {
    	mContext = context;
    }

    /**
     * 抓取的时候，出现异常的处理方法
     */
    private String getException(Exception e) 
    {
        // Builds a plain-text report: the exception message on a header line, then one stack frame
        // per line.
        StringBuffer error = new StringBuffer();
        error.append("FATAL Exception: " + e.getMessage() + "\n");
        StackTraceElement[] stack = e.getStackTrace();
        for (int i = 0; i < stack.length; ++i) 
        {
            error.append(stack[i].toString() + "\n");
        }
        return error.toString();
    }

    /**
     * data空间是否足够
     */
    private boolean isBoxMemoryEnough() 
    {
        // restat refreshes the cached StatFs, so mDataFs and mDataPathStr must already be set by
        // onStartCommand; unlike LogCore this counts available blocks.
        mDataFs.restat(mDataPathStr);
        long size = (long) mDataFs.getAvailableBlocks() * mDataFs.getBlockSize();
        Log.v(TAG, "left size = " + size);                                                
        if (size >= 104857600L) 
        {
            return true;
        }

        Log.v(TAG, "data大小不足，无法继续写入, sizes = " + size);
        return false;
    }

    /**
     * 是否继续写入，每累计写入一定大小后检查data剩余空间
     */
    private boolean isContinueToWriteLog(int logBufferLen) 
    {
        // The disk is queried only once 512000 bytes have accumulated, e.g. fifty full 10240-byte
        // reads trigger one check, which resets the counter whether or not space is enough.
        mLogSize += logBufferLen;
        if (mLogSize >= 512000)
        {
            mLogSize = 0;
            if ( !isBoxMemoryEnough())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 停止抓取logcat 
     */
    private void killProcess() 
    {
    	Log.i(TAG, "killProcess mIsKilled = " + mIsKilled);

        if (mLogcatReader != null) 
        {
            Log.v(TAG, "mLogcatReader is not null ");
            // Setting mIsKilled here stops later passes from starting, since each pass checks it
            // first.
            mLogcatReader.killQuietly();
            mIsKilled = true;

        }

        if (mLogcatThread != null)
        {
        	mLogcatThread = null;
        }
    }

    /**
     * 将logcat的内容重定向写入文件
     * @param repeatTime 循环读取的次数
     */
    private void writeLogcatLine(int repeatTime)
    {
    	int repeatTimes = 0;

        try
        {
        	// The do-while always runs at least one pass: with repeatTime 0 or 1 the test
        	// ++repeatTimes < repeatTime fails after the first pass, and with 5 up to five passes
        	// run, each with a fresh LogcatReader.
        	do { 

	        	Log.v(TAG, " repeat  Times =  " + repeatTimes);
                XLogUtis.write(" repeat  Times =  " + repeatTimes);
	        
				Log.v(TAG, "mIsKilled " + mIsKilled);
				if (mIsKilled)
				{
					//进程被杀则不发送延迟消息
					return;
				}

			    mIsKilled = false;
		        mLogcatReader = new LogcatReader();
		        LogRecordSetting.getInstance().setLogcatReaderExist(mContext, true);
		        int readNum = 0;
		        while ( (readNum = mLogcatReader.readContent(mBuffer)) != -1)
		        {
		            // Low space and a kill both return without calling sendDelayedExcute, so no
		            // further hourly run is scheduled.
		            if ( !isContinueToWriteLog(readNum)) 
		            {
	                    XLogUtis.write("mIsEnableWrite  is false ");
		                return;
		            }

		            XLogUtis.write(mBuffer, readNum);
		            if (mIsKilled) 
		            {
		                Log.v(TAG, " writeLogcatLine iskilled ");
		                return;
		            }
		        }
		
		        boolean isServiceExitUnusual = false;
		        // Reaching here means the reader's stream ended; the marker is written and the
		        // existence setting cleared before the next pass starts a new reader.
		        if (readNum == -1) 
		        {
		            isServiceExitUnusual = true;
		            LogRecordSetting.getInstance().setLogcatReaderExist(mContext, false);
		            Log.v(TAG, " handler start,mLogcatReader line  is null,logcat exit unusual");
	                XLogUtis.write(">>>>>>>>>>>>>>>>>>logcat_process_exist_unusual>>>>>>>>>>>>>>>>>>>> \n");
		            Log.v(TAG, " isServiceExitUnusual = " + isServiceExitUnusual);
		        }

        	}while (++repeatTimes < repeatTime);

        	// Scheduled only after all passes end normally; an IOException skips it.
        	sendDelayedExcute();
        
        }catch (IOException e)
		{
			e.printStackTrace();
		}
    }

    public void onDestory() 
    {
    	Log.v(TAG, "OnDestory ");
        // Pending run messages are removed first so the handler does not start a new thread after
        // the kill.
        mHandler.removeMessages(MSG_EXCUTE_LOGCAT_PROCESS);
        killProcess();
    }

    public void onStartCommand()
    {
    	Log.v(TAG, "onStartCommand");

        // The data path and StatFs are set here, which isBoxMemoryEnough relies on.
        mDataPathStr = Environment.getDataDirectory().getPath();
        mDataFs = new StatFs(mDataPathStr);

    	// A thread starts only if none exists or the previous one has finished, so repeated calls
    	// do not run two readers at once.
    	if (null == mLogcatThread || !mLogcatThread.isAlive())
    	{
    		Log.e(TAG, "mLogcatThread.is null");

    		mLogcatThread = new Thread(new Runnable() 
	        {
	    	   public void run()
	    	   {
	    		   try
	    		   {
	    			   //每次陆续五次循环写入，之后延迟60分钟再次执行
				       writeLogcatLine(5);

		           }catch (Exception e) 
		           {
		    		   Log.v(TAG, "onStart unexpected IOException", e);
		    		   XLogUtis.write(getException(e)); 

		    		}finally
	    		    {
	    		    	// killProcess sets mIsKilled whenever a reader exists; saving and
	    		    	// restoring the old value keeps a normal finish from blocking the hourly
	    		    	// runs, while a kill from outside stays in effect.
	    		    	boolean wasKilled = mIsKilled;
	    		    	killProcess();
	    		    	mIsKilled = wasKilled;
	    		    	XLogUtis.write("logrecord ended");
	    		    }
	    	   }
	        });
	
	    	mLogcatThread.start();
    	}
    }
    
    public void sendDelayedExcute() 
    {
    	Log.v(TAG, " sendDelayedExcute ");

    	// After 3600000 ms (60 minutes) the posted task sends MSG_EXCUTE_LOGCAT_PROCESS to the
    	// same handler, which starts the next pass on a new thread.
    	mHandler.postDelayed(new Runnable() 
        {
			@Override
			public void run() 
			{
				Message msg = new Message();
				msg.what = MSG_EXCUTE_LOGCAT_PROCESS;
				mHandler.sendMessage(msg);
			}
        }, 3600000L);
    }

    /**
     * Bound to the main looper, so messages are handled on the main thread; it only creates and
     * starts threads, keeping the blocking reads off that thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_EXCUTE_LOGCAT_PROCESS:
                	mLogcatThread = new Thread(new Runnable() 
                    {
            	       public void run()
            	       {
            		    	// A single pass; writeLogcatLine itself schedules the following hour.
            		    	writeLogcatLine(0);
            	       }
                    });
                	mLogcatThread.start();
                break;
                
                default:
                break;
            }
            super.handleMessage(msg);
        }
    };
}
