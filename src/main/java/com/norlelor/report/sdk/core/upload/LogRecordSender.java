/*
 * Sends crash, error and feedback reports from the SDK to the feedback or tracker services,
 * running each send on one background thread. The public entry points sendRecorder and
 * sendFeedback first claim one of two busy flags, then queue work on the executor. On the worker,
 * a form is posted first, and only on response code "A00000" (or with no listener) is a gzip
 * payload uploaded. That payload holds the response info, separators, extra info, and log, trace
 * or crash content. Results reach the listener through the main looper or directly on the worker,
 * and the reset methods free the busy flags again. mContext is null until init is called and is
 * handed to the settings and file helpers.
 */
package com.norlelor.report.sdk.core.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.report.sdk.core.upload.config.UploadExtraInfo;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfoImpl;
import com.norlelor.report.sdk.core.upload.config.UploadOption;
import com.norlelor.report.sdk.core.upload.config.UploadOptionImpl;
import com.norlelor.report.sdk.core.upload.feedback.Feedback;
import com.norlelor.report.sdk.core.upload.feedback.FeedbackForm;
import com.norlelor.report.sdk.core.upload.feedback.FeedbackSender;
import com.norlelor.report.sdk.core.upload.feedback.IFeedbackCallback;
import com.norlelor.report.sdk.core.upload.recorder.Recorder;
import com.norlelor.report.sdk.core.upload.recorder.RecorderLogType;
import com.norlelor.report.sdk.core.upload.recorder.RecorderType;
import com.norlelor.report.sdk.core.upload.tracker.ITrackerCallback;
import com.norlelor.report.sdk.core.upload.tracker.Tracker;
import com.norlelor.report.sdk.core.upload.tracker.TrackerForm;
import com.norlelor.report.sdk.core.upload.tracker.TrackerSender;
import com.norlelor.report.sdk.helper.ConfigHelper;
import com.norlelor.report.sdk.helper.FileHelper;
import com.norlelor.report.sdk.helper.LogRecordSetting;
import com.norlelor.report.sdk.helper.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

public class LogRecordSender
{
	private static final String TAG = "LogRecordSender";
	/**
	 * Created when the class loads; getInstance only replaces it if the field becomes null, and
	 * the public constructor can still create separate instances with their own executor.
	 */
	private static LogRecordSender mInstance = new LogRecordSender();
	/**
	 * Separator and section name placed between the feedback payload's leading segments;
	 * updateFeedbackContent writes the same text as literals.
	 */
	private final String UPDATE_FEEDBACK_SEPARATION = "&=fb=&";
	private final String UPDATE_FEEDBACK_NAME = "speed_test";
	/**
	 * Separator and section name for the tracker payload header; updateTrackerContent uses this
	 * constant once and the same text as literals elsewhere.
	 */
	private final String UPDATE_TRACKER_SEPARATION = "&=naja=&";
	private final String UPDATE_TRACKER_NAME = "log_content";
	/**
	 * Receives the compressed payload; it is replaced with a new buffer each time feedback or
	 * tracker content is built, then handed to the sender's update call.
	 */
	private ByteArrayOutputStream mBaos;
	private ExecutorService mExecutor;
	private static final int POOL_SIZE = 1;
	/**
	 * Busy flags: true means idle. They are cleared when a send is claimed and set back only
	 * through resetTrackerSenderValue or resetFeedbackSenderValue.
	 */
	private boolean isTrackerSendComplete = true;
	private boolean isFeedbackSendComplete = true;
	private Context mContext;

	public static LogRecordSender getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new LogRecordSender();
		}
		return mInstance;
	}

	/**
	 * Gate for error trackers: the MAC must fall in the sampling set, and per calendar day at most
	 * sSendToTrackerMaxTimes sends are allowed, each more than sIntervalTime seconds after the
	 * last. Every refusal resets the tracker flag so later sends are not blocked; a pass updates
	 * the stored count and time.
	 */
	private boolean getSendTrackerFlag(String mac)
	{
		boolean mac_hit = hitMacAddress(mac);
		if (!mac_hit)
		{
			Log.e("LogRecordSender", ">>>>> mac is not hit, don't need to send Tracker");
			resetTrackerSenderValue();
			return false;
		}

		int curSize = 0;
		int maxSize = ConfigHelper.sSendToTrackerMaxTimes;
		int intervalTime = ConfigHelper.sIntervalTime;
		Log.d("LogRecordSender", ">>>>>maxSize,intervalTime = " + maxSize + "," + intervalTime);

		// Defaults for first use are count 0, time 0 and today's date, so a first send takes the
		// same-day branch with a very large interval and passes.
		curSize = LogRecordSetting.getInstance().getCurrentSendTrackerCount(this.mContext, 0);
		long preTime = LogRecordSetting.getInstance().getLastSendTrackerTime(this.mContext, 0L);
		String preDate = LogRecordSetting.getInstance().getLastSendTrackerDate(this.mContext, StringUtils.getDate(null));

		String curDate = StringUtils.getDate(null);
		long curTime = Calendar.getInstance().getTimeInMillis();

		Log.d("test", ">>>>>test, curSize:" + curSize);
		Log.d("test", ">>>>>test, curTime:" + curTime);
		Log.d("test", ">>>>>test, preTime:" + preTime);
		Log.d("test", ">>>>>test, preDate:" + preDate);

		if (curDate.equals(preDate))
		{
			Log.d("LogRecordSender", ">>>>> preDate【in】");
			// Example: with maxSize 3, a fourth same-day attempt finds curSize 3 and is refused.
			if (curSize >= maxSize)
			{
				Log.e("LogRecordSender", ">>>>> send Tracker( _ERROR ) Fail -【max number limited】");
				resetTrackerSenderValue();
				return false;
			}

			// Elapsed time in whole seconds, truncated; 61500 ms gives 61, which passes an
			// intervalTime of 60, while exactly 60 is refused because the test is <=.
			int interval = (int)((curTime - preTime) / 1000L);

			Log.d("test", ">>>>>interval = " + interval);
			if (interval <= intervalTime)
			{
				Log.e("LogRecordSender", ">>>>> send Tracker( _ERROR ) Fail - 【interval time limited】");
				resetTrackerSenderValue();
				return false;
			}
		}
		else {
			// On a new day the stored date is replaced and the count restarts, so this send is
			// recorded as 1 and no interval check applies.
			Log.d("LogRecordSender", ">>>>> preDate【out】," + curDate + "，reset date");
			LogRecordSetting.getInstance().setLastSendTrackerDate(this.mContext, curDate);
			curSize = 0;
		}

		// The quota is used up here, before the form is sent, so a send that later fails still
		// counts.
		curSize++;
		LogRecordSetting.getInstance().setCurrentSendTrackerCount(this.mContext, curSize);
		LogRecordSetting.getInstance().setLastSendTrackerTime(this.mContext, curTime);
		return true;
	}

	/**
	 * Removes colons from the MAC, parses it as hexadecimal and keeps the value modulo 10. The MAC
	 * hits when that digit appears as an entry of the comma-separated sMacSampling. For example,
	 * "00:00:00:00:00:0C" is 12, remainder 2, and it hits if the list contains "2". Entries are
	 * compared exactly, so " 2" with a space does not match. A null or unparsable MAC leaves the
	 * digit at 0.
	 */
	private boolean hitMacAddress(String macAddress)
	{
		int valueTo10 = 0;
		boolean find = false;
		String macSampling = ConfigHelper.sMacSampling;

		Log.d("LogRecordSender", ">>>>>macSampling = " + macSampling);
		String[] macSamplings = macSampling.split(",");
		try
		{
			String macTemp = macAddress.replaceAll(":", "");
			BigInteger integer = new BigInteger(macTemp, 16);
			valueTo10 = integer.remainder(BigInteger.valueOf(10L)).intValue();
			Log.d("LogRecordSender", ">>>>>MAC 16 = " + macTemp);
			Log.d("LogRecordSender", ">>>>>MAC 10 = " + integer);
			Log.d("LogRecordSender", ">>>>>MAC 10,Remainder = " + valueTo10);
		}
		catch (Exception e)
		{
			Log.e("LogRecordSender", ">>>>>hitMacAddress Exception");
		}

		for (String element : macSamplings) {
			if (String.valueOf(valueTo10).equals(element))
			{
				find = true;
				break;
			}
		}

		return find;
	}

	/**
	 * Claims the feedback flag. When it is already taken, the listener gets lastsendNotComplete
	 * and false is returned. Otherwise the flag is cleared and the listener gets beginsendLog.
	 */
	private boolean interceptFeedbackSendComplete(final IFeedbackResultListener feedbackResultListener)
	{
		Log.v("LogRecordSender", "isFeedbackSendComplete = " + isFeedbackSendComplete);
		if (!isFeedbackSendComplete)
		{
			if (feedbackResultListener != null)
			{
				feedbackResultListener.lastsendNotComplete();
				Log.v("LogRecordSender", " feedbackResultListener.lastsendNotComplete ,now return");
				this.isFeedbackSendComplete = false;
			}
			return false;
		}
		this.isFeedbackSendComplete = false;
		if (feedbackResultListener != null)
		{
			feedbackResultListener.beginsendLog();
		}
		return true;
	}

	/**
	 * Same claim for the tracker flag, but with no listener callbacks in either case.
	 */
	private boolean interceptTrackerSendComplete(final IFeedbackResultListener feedbackResultListener)
	{
		Log.v("LogRecordSender", "isTrackerSendComplete = " + isTrackerSendComplete);
		if (!isTrackerSendComplete)
		{
			Log.v("LogRecordSender", " feedbackResultListener.lastsendNotComplete ,now return");
			return false;
		}
		this.isTrackerSendComplete = false;
		return true;
	}

	/**
	 * Posts to the main looper so the listener runs on the UI thread; a null message is replaced
	 * by the text "notifyFeedbackFailed".
	 */
	private void notifyFeedbackFailed(String failMessage, final IFeedbackResultListener feedbackResultListener)
	{
		final String finalTempinfo = failMessage == null ? "notifyFeedbackFailed" : failMessage;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				if (feedbackResultListener != null)
					feedbackResultListener.sendReportFailed(finalTempinfo, "");
			}
		});
	}

	/**
	 * Runs on the main thread. Only when there is no listener is the feedback flag reset here;
	 * with a listener it is left as it is.
	 */
	private void notifyFeedbackSuccess(final String tempinfo, final String feedback,
			final String ip, final IFeedbackResultListener feedbackResultListener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				if (feedbackResultListener != null)
					feedbackResultListener.sendReportSuccess(tempinfo, feedback, ip);
				else
					resetFeedbackSenderValue();
			}
		});
	}

	/**
	 * Posts the feedback form and treats code "A00000" as success. With both extra info and
	 * option, success (or a missing listener) continues to the compressed content upload. Without
	 * them, the listener is answered straight from the form response on the calling thread.
	 */
	private void sendFeedbackForm(UploadExtraInfo extraInfo, UploadOption option, Feedback feedback, final IFeedbackResultListener feedbackResultListener)
	{
		ResponseEntity reponseEntity = null;

		String brief = feedback.getBrief();

		FeedbackForm feedbackForm = FeedbackSender.getInstance().getForm(feedback);
		reponseEntity = FeedbackSender.getInstance().sendFeedbackForm(feedbackForm);

		String feeadbackIDtemp = "";

		if ((extraInfo != null) && (option != null))
		{
			// With a null listener the content upload happens whatever code came back, which is
			// how the re-send in sendRecorder works.
			if ((reponseEntity.getCode().equals("A00000")) || (feedbackResultListener == null))
				updateFeedbackContent(brief, reponseEntity, extraInfo, option, feedbackResultListener);
			else
				feedbackResultListener.sendReportFailed(reponseEntity.getCode(), feeadbackIDtemp);
		}
		else
		{
			if (feedbackResultListener != null)
			{
				if (!reponseEntity.getCode().equals("A00000"))
					feedbackResultListener.sendReportFailed(reponseEntity.getCode(), feeadbackIDtemp);
				else
					feedbackResultListener.sendReportSuccess(reponseEntity.getInfo(), reponseEntity.getShortID(), reponseEntity.getIp());
			}
		}
	}

	/**
	 * Tracker counterpart of sendFeedbackForm: the crash file is passed on for crash trackers.
	 * Every path that reports the form result directly resets the tracker flag first.
	 */
	private void sendTrackerForm(UploadExtraInfo extraInfo, UploadOption option, Tracker tracker, final IFeedbackResultListener feedbackResultListener, File crashFile)
	{
		TrackerForm trackerForm = TrackerSender.getInstance().getForm(tracker);

		ResponseEntity responseEntity = TrackerSender.getInstance().sendTrackerForm(trackerForm);

		if (extraInfo != null && option != null)
		{
			if (responseEntity.getCode().equals("A00000") || feedbackResultListener == null) {
				updateTrackerContent(tracker, responseEntity, extraInfo, option, feedbackResultListener, crashFile);
			}
			else
			{
				Log.v("LogRecordSender", "responseEntity getFailCode() = " + responseEntity.getCode());
				resetTrackerSenderValue();
				feedbackResultListener.sendReportFailed(responseEntity.getCode(), "");
			}
		}
		else
		{
			Log.v("LogRecordSender", "responseEntity getFailCode() = " + responseEntity.getCode());
			resetTrackerSenderValue();
			// In this branch the flag is reset before the code is checked, so a success reported
			// here also frees the tracker for the next send.
			if (feedbackResultListener != null)
			{
				if (!responseEntity.getCode().equals("A00000"))
					feedbackResultListener.sendReportFailed(responseEntity.getCode(), "");
				else
					feedbackResultListener.sendReportSuccess(responseEntity.getInfo(), "", responseEntity.getIp());
			}
		}
	}

	/**
	 * Builds the gzip payload in this order: response info, separator, section name, separator,
	 * then extra info text, then a log file, then the trace when the option asks for it. It then
	 * uploads the payload as type 1. Any exception is only printed, so no listener callback
	 * follows.
	 */
	private void updateFeedbackContent(String brief, ResponseEntity responseEntity, UploadExtraInfo extraInfo, UploadOption option, final IFeedbackResultListener feedbackResultListener)
	{
		Log.v("LogRecordSender", "updateFeedbackContent");
		UploadExtraInfoImpl extraInfoImpl = (UploadExtraInfoImpl)extraInfo;
		UploadOptionImpl optionImpl = (UploadOptionImpl)option;

		try
		{
			if ((extraInfoImpl.getCDNInfo() == "") || (extraInfoImpl.getCDNInfo() == null)) {
				extraInfoImpl.setCDNInfo(FeedbackSender.getInstance().getCDNInfo());
			}
			if ((extraInfoImpl.getAdsLog() != "") && (extraInfoImpl.getAdsLog() != null)) {
				extraInfoImpl.setAdsLog(FileHelper.getSizeString(extraInfoImpl.getAdsLog(), 200L));
			}

			mBaos = new ByteArrayOutputStream();
			GZIPOutputStream gOutputStream = new GZIPOutputStream(mBaos);

			FileHelper.writeStringToOutputStream(responseEntity.getInfo() + "&=fb=&" + "speed_test" + "&=fb=&" + extraInfo.toString(), gOutputStream);

			// The brief selects the log source: LOGRECORD_LAST_FEEDBACK reads the saved last-log
			// temp file, and any other brief reads the main log file.
			String logType = brief;
			String logFilePath = ConfigHelper.sLogFilePath;
			if(TextUtils.equals(logType, RecorderLogType.LOGRECORD_LAST_FEEDBACK.toString()))
				logFilePath = ConfigHelper.sLastLogTempFilePath;


			FileHelper.writeLogFileToOutputStream(this.mContext, gOutputStream, logFilePath);

			if (optionImpl.isUploadTrace())
			{
				Log.i("LogRecordSender", "writeTraceFileToOutputStream ");
				FileHelper.writeTraceFileToOutputStream(this.mContext, gOutputStream);
			}
			updateLog(responseEntity, feedbackResultListener, gOutputStream, this.mBaos, 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Type 2 uploads through TrackerSender and type 1 through FeedbackSender; other values do
	 * nothing. Both tracker callbacks reset the tracker flag. The feedback callbacks reset the
	 * feedback flag directly only on failure; on success that reset depends on
	 * notifyFeedbackSuccess having no listener.
	 */
	private void updateLog(final ResponseEntity responseEntity, final IFeedbackResultListener feedbackResultListener, OutputStream gOutputStream, OutputStream mBaos, int type)
	{
		Log.v("LogRecordSender", "Has go into uploadlog");
		if (type == 2) {
			TrackerSender.getInstance().update(gOutputStream, mBaos, new ITrackerCallback()
			{
				public void onSuccess(String tempinfo) {
					resetTrackerSenderValue();
					Log.v("LogRecordSender", " Tacker SUCCESS");
					notifyFeedbackSuccess(tempinfo, "", responseEntity.getIp(), feedbackResultListener);
				}

				public void onFail(String failMessage) {
					resetTrackerSenderValue();
					Log.v("LogRecordSender", " Tacker FAIL " + failMessage);
					notifyFeedbackFailed(failMessage, feedbackResultListener);
				}
			});
		} else if (type == 1) {
			FeedbackSender.getInstance().update(gOutputStream, mBaos, new IFeedbackCallback()
			{
				public void onSuccess(String uid) {
					Log.v("LogRecordSender", " Feedback SUCCESS");
					notifyFeedbackSuccess(uid, responseEntity.getShortID(), responseEntity.getIp(), feedbackResultListener);
				}

				public void onFail(String failMessage) {
					resetFeedbackSenderValue();
					Log.v("LogRecordSender", " Feedback FAIL " + failMessage);
					notifyFeedbackFailed(failMessage, feedbackResultListener);
				}
			});
		}
	}

	/**
	 * The tracker payload is written in this order: bizType and response info header, crash file
	 * bytes, extra info, log content, and an optional trace. It is uploaded as type 2. Exceptions
	 * are only printed, so the tracker flag stays cleared and no listener is told.
	 */
	private void updateTrackerContent(Tracker tracker, ResponseEntity responseEntity, UploadExtraInfo extraInfo, UploadOption option, final IFeedbackResultListener feedbackResultListener, File crashFile)
	{
		Log.v("LogRecordSender", "updateTrackerContent()");
		try
		{
			UploadExtraInfoImpl extraInfoImpl = (UploadExtraInfoImpl)extraInfo;
			UploadOptionImpl optionImpl = (UploadOptionImpl)option;

			writeCDNinfo(tracker, extraInfoImpl);

			mBaos = new ByteArrayOutputStream();
			GZIPOutputStream gOutputStream = new GZIPOutputStream(mBaos);
			FileHelper.writeStringToOutputStream(tracker.getBizType() + UPDATE_TRACKER_SEPARATION + responseEntity.getInfo() + "&=naja=&" + "log_content" + "&=naja=&", gOutputStream);

			writeCrashFile(tracker, gOutputStream, crashFile);

			FileHelper.writeStringToOutputStream(extraInfoImpl.toString(), gOutputStream);

			writeMmapLog(tracker, gOutputStream);

			if (optionImpl.isUploadTrace()) {
				writeTraceInfo(tracker, gOutputStream);
			}

			updateLog(responseEntity, feedbackResultListener, gOutputStream, this.mBaos, 2);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void writeCDNinfo(Tracker tracker, UploadExtraInfoImpl extraInfoImpl)
	{
		Log.v("LogRecordSender", "writeCDNinfo ");
		// Feedback and crash trackers don't get CDN info added.
		switch (tracker.getBizType()) {
			case _BIZTYPE_FEEDBACK:
			case _BIZTYPE_CRASH:
				Log.v("LogRecordSender", "crash not save cdninfo ");
				break;
			default:
				if ((extraInfoImpl.getCDNInfo() == "") || (extraInfoImpl.getCDNInfo() == null))
					extraInfoImpl.setCDNInfo(TrackerSender.getInstance().getCDNInfo());
				break;
		}
	}

	/**
	 * Only crash trackers get the file's contents. The file is deleted after the copy attempt,
	 * even if opening it failed.
	 */
	private void writeCrashFile(Tracker tracker, GZIPOutputStream gOutputStream, File crashFile)
	{
		Log.v("LogRecordSender", "writeCrashFile ");
		switch (tracker.getBizType())
		{
			case _BIZTYPE_CRASH:
				if ((crashFile != null) && (crashFile.exists())) {
					try {
						FileHelper.writeInputStreamToOutputStream(new FileInputStream(crashFile), gOutputStream);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					crashFile.delete();
				}
				break;

			default:
				Log.v("LogRecordSender", "not crash ,do not save crash file ");
		}
	}

	/**
	 * Feedback trackers carry their own in-memory log content, written only when non-empty. Crash
	 * trackers write a fixed notice instead of the log file when sIsUploadBufferOnly is set. All
	 * other types write the main log file.
	 */
	private void writeMmapLog(Tracker tracker, GZIPOutputStream gOutputStream)
	{
		Log.v("LogRecordSender", "writeMmapLog ");
		switch (tracker.getBizType()) {
			case _BIZTYPE_FEEDBACK:
				String mMmapLog = tracker.getLogContent();

				if (!StringUtils.isEmpty(mMmapLog)) {
					FileHelper.writeStringToOutputStream(mMmapLog, gOutputStream);
				}
				break;

			case _BIZTYPE_CRASH:
				boolean isUploadOnlyBuffer = ConfigHelper.sIsUploadBufferOnly;
				Log.v("LogRecordSender", "isUploadOnlyBuffer " + isUploadOnlyBuffer);
				if (isUploadOnlyBuffer) {
					FileHelper.writeStringToOutputStream("isUploadOnlyBuffer is true ,so not send logcat", gOutputStream);
				} else {
					FileHelper.writeLogFileToOutputStream(this.mContext, gOutputStream, ConfigHelper.sLogFilePath);
				}
				break;

			default:
				FileHelper.writeLogFileToOutputStream(this.mContext, gOutputStream, ConfigHelper.sLogFilePath);
				break;
		}
	}

	/**
	 * Trace data is added for every biz type except feedback.
	 */
	private void writeTraceInfo(Tracker tracker, GZIPOutputStream gOutputStream)
	{
		Log.v("LogRecordSender", "writeTraceFileToOutputStream");
		switch (tracker.getBizType()) {
			case _BIZTYPE_FEEDBACK:
				Log.v("LogRecordSender", "no need to save trace info");
				break;
			default:
				FileHelper.writeTraceFileToOutputStream(this.mContext, gOutputStream);
		}
	}

	/**
	 * A fixed pool of one thread, so queued sends run one at a time in submission order. Threads
	 * are named "Tracker1/1", "Tracker2/1" and so on; the index grows only if the pool has to
	 * replace its thread.
	 */
	public LogRecordSender()
	{
		mExecutor = Executors.newFixedThreadPool(1, new ThreadFactory()
		{
			private AtomicInteger mThreadIndex = new AtomicInteger(0);

			public Thread newThread(Runnable r)
			{
				String threadName = "Tracker" + mThreadIndex.incrementAndGet() + "/" + 1;
				return new Thread(r, threadName);
			}
		});
	}

	public void init(Context context) {
		this.mContext = context;
	}

	public void resetFeedbackSenderValue() {
		Log.v("LogRecordSender", "resetFeedbackSenderValue");
		isFeedbackSendComplete = true;
	}

	public void resetTrackerSenderValue()
	{
		Log.v("LogRecordSender", "resetTrackerSenderValue");
		isTrackerSendComplete = true;
	}

	/**
	 * Guards with the tracker flag rather than the feedback flag, so it cannot overlap a tracker
	 * send. The flag is reset on the worker once sendFeedbackForm returns.
	 */
	public void sendFeedback(final UploadExtraInfo extraInfo, final UploadOption option, final Feedback feedback, final IFeedbackResultListener feedbackResultListener)
	{
		Log.v("LogRecordSender", "isTrackerSendComplete = " + isTrackerSendComplete);
		if (!isTrackerSendComplete) {
			if (feedbackResultListener != null) {
				feedbackResultListener.lastsendNotComplete();
			}
		} else {
			this.isTrackerSendComplete = false;

			if (feedbackResultListener != null) {
				feedbackResultListener.beginsendLog();
			}

			if (this.mExecutor != null)
				this.mExecutor.execute(new Runnable() {
					public void run() {
						sendFeedbackForm(extraInfo, option, feedback, feedbackResultListener);
						resetTrackerSenderValue();
					}
				});
		}
	}

	/**
	 * The checks here run on the caller's thread. A crash needs an existing, non-empty file and
	 * claims no flag. Feedback claims the feedback flag, while auto feedback and errors claim the
	 * tracker flag; a failed claim returns without queuing anything.
	 */
	public void sendRecorder(final UploadExtraInfo extraInfo, final UploadOption option, final Recorder recorder, final IFeedbackResultListener feedbackResultListener)
	{
		Log.v("LogRecordSender", "RecorderType = " + recorder.getRecorderType().toString());
		File crashFile = null;

		switch (recorder.getRecorderType()) {
			case _CRASH:
				crashFile = recorder.getFile();

				if (crashFile == null) {
					Log.v("LogRecordSender", " file is null,not send Tracker,now return");
					return;
				}

				if (!crashFile.exists()) {
					Log.v("LogRecordSender", " file is not exist,not send Tracker,now return");
					return;
				}

				if (crashFile.length() <= 0L) {
					Log.v("LogRecordSender", " file length is 0,now return");
					return;
				}

				break;
			case _FEEDBACK:
				if (!interceptFeedbackSendComplete(feedbackResultListener))
					return;
				break;
			case _FEEDBACK_AUTO:
			case _ERROR:
				if (!interceptTrackerSendComplete(feedbackResultListener))
					return;
				break;
		}

		if (this.mExecutor != null)
			this.mExecutor.execute(new Runnable()
			{
				public void run() {
					Log.v("LogRecordSender", ">>>>> Recorder.BizType = " + recorder.getRecorderType().toString());

					RecorderType recorderType = recorder.getRecorderType();

					switch (recorderType) {
						case _CRASH:
						case _FEEDBACK_AUTO:
							sendTrackerForm(extraInfo, option, recorder.getTracker(), feedbackResultListener, recorder.getFile());
							break;
						case _ERROR:
							// The error throttle runs on the worker; when it refuses, the tracker
							// flag has already been reset and the listener is not told.
							if (!getSendTrackerFlag(recorder.getTracker().getMacAddress())) {
								return;
							}
							sendTrackerForm(extraInfo, option, recorder.getTracker(), feedbackResultListener, recorder.getFile());
							break;
						case _FEEDBACK:
							sendFeedbackForm(extraInfo, option, recorder.getFeedback(), feedbackResultListener);

							RecorderLogType logType = recorder.getLogType();
							// For manual or second feedback, a leftover last-log temp file is
							// uploaded once more. The brief is changed on the recorder's own
							// Feedback object, and the send uses a null listener so its result
							// reaches no caller.
							if (logType == RecorderLogType.LOGRECORD_MANUAL_FEEDBACK
									|| logType == RecorderLogType.LOGRECORD_SECOND_FEEDBACK) {
								String tempLastLogFilePath = ConfigHelper.sLastLogTempFilePath;
								if (!TextUtils.isEmpty(tempLastLogFilePath)) {
									File lastLogFile = new File(tempLastLogFilePath);
									if (lastLogFile.exists()) {
										// 取最新反馈上的内容，并修改brief类型，重新上传一次
										Feedback feedback = recorder.getFeedback();
										feedback.setBrief(RecorderLogType.LOGRECORD_LAST_FEEDBACK.toString());

										sendFeedbackForm(extraInfo, option, feedback, null);

										// The temp file is deleted after that upload attempt
										// whatever its result, so it is sent at most once.
										lastLogFile.delete();
									}
								}
							}
							break;
					}
				}
			});
	}
}
