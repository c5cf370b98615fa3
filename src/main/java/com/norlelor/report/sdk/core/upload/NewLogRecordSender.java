/*
 * Sends reports on a single background thread, either as a feedback form or as a tracker form
 * followed by a gzipped log payload. sendRecorder checks the gates on the calling thread, so a
 * second feedback or tracker send is refused while the previous one is still open. It then queues
 * the matching form send on the executor. For tracker sends with extra info and options,
 * updateTrackerContent writes a header, crash file, extra info, log and trace into one gzip buffer
 * and hands it to TrackerSender.update, whose callbacks reopen the tracker gate and notify the
 * listener on the main thread. Daily count, last time and last date for error reports are stored
 * through LogRecordSetting.
 */
package com.norlelor.report.sdk.core.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.report.sdk.config.Constants;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfo;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfoImpl;
import com.norlelor.report.sdk.core.upload.config.UploadOption;
import com.norlelor.report.sdk.core.upload.config.UploadOptionImpl;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedback;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackEntry;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackSender;
import com.norlelor.report.sdk.core.upload.recorder.NewRecorder;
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

/**
 * Process-wide sender whose two boolean gates and shared buffer are held in a single instance,
 * reached through getInstance.
 */
public class NewLogRecordSender {
	
	private static final String TAG = "LogRecordSender";

	/**
	 * With one worker thread, queued reports run one at a time in the order sendRecorder submitted
	 * them.
	 */
	private static final int POOL_SIZE = 1;

	/**
	 * Created eagerly, so the null check in getInstance only matters if this field is ever
	 * cleared.
	 */
	private static NewLogRecordSender mInstance = new NewLogRecordSender();

	/**
	 * Set by init and passed to LogRecordSetting, FileHelper and NewFeedbackSender, so init must
	 * run before any report is sent.
	 */
	private Context mContext;
	
	private final String UPDATE_FEEDBACK_NAME = "speed_test";
	private final String UPDATE_FEEDBACK_SEPARATION = "&=fb=&";
	private final String UPDATE_TRACKER_SEPARATION = "&=naja=&";
	private final String UPDATE_TRACKER_NAME = "log_content";
	/**
	 * Replaced with a fresh buffer on each updateTrackerContent call and passed, together with the
	 * gzip stream wrapping it, to TrackerSender.update.
	 */
	private ByteArrayOutputStream mBaos;

	/**
	 * 是否上次发一条Tracker日志全部结束（包括上传）
	 */
	private boolean isTrackerSendComplete = true;
	/**
	 * 是否上次发完一条建言全部结束（包括建言的上传）
	 */
	private boolean isFeedbackSendComplete = true;

	private ExecutorService mExecutor = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
		private AtomicInteger mThreadIndex = new AtomicInteger(0);

		@Override
		public Thread newThread(Runnable r) {
			// With the pool size of 1, the first thread is named "Tracker1/1".
			String name = "Tracker" + (mThreadIndex.incrementAndGet()) + "/" + POOL_SIZE;
			return new Thread(r, name);
		}
	});

	public static NewLogRecordSender getInstance() {
		if (mInstance == null) {
			mInstance = new NewLogRecordSender();
		}
		return mInstance;
	}

	public NewLogRecordSender() {

	}

	public void init(Context context) {
		this.mContext = context;
	}

	/**
	 * 提供给UI调用，在获取到建言结果后，再调用此方法
	 */
	public void resetFeedbackSenderValue() {
		Log.v(TAG, "resetFeedbackSenderValue");
		isFeedbackSendComplete = true;
	}
	

	/**
	 * 重置Tracker发送完成标志，允许下一次Tracker发送
	 */
	public void resetTrackerSenderValue() {
		Log.v(TAG, "resetTrackerSenderValue");
		isTrackerSendComplete = true;
	}

	/**
	 * 发送记录（建言、Crash、错误日志等）
	 */
	public void sendRecorder(final UploadExtraInfo extraInfo,
			final UploadOption option, final NewRecorder recorder,
			final IFeedbackResultListener feedbackResultListener) {
		// getRecorderType is called without a null check here and again in the worker, so a
		// recorder must always carry a type.
		Log.v(TAG, "RecorderType = " + recorder.getRecorderType().toString());
		switch (recorder.getRecorderType()) {
		case _FEEDBACK:
			// Closes the feedback gate. It stays closed until resetFeedbackSenderValue is called,
			// either by the UI after it shows the result or by the worker after the send when there
			// is no listener.
			boolean isTrue = interceptFeedbackSendComplete(feedbackResultListener);
			if(!isTrue){
				return;
			}
			break;

		// Error and auto-feedback reports share the tracker gate. It reopens through
		// resetTrackerSenderValue, which is called on a quota rejection, in sendTrackerForm, or
		// from the update callbacks.
		case _ERROR:
		case _FEEDBACK_AUTO:
			isTrue = interceptTrackerSendComplete(feedbackResultListener);
			if(!isTrue){
				return;
			}
			break;
		// Crash reports pass no gate and run their file checks on the caller's thread, so a
		// missing or empty crash file never reaches the executor.
		case _CRASH:
			File file = recorder.getFile();
			if (file == null) {
				Log.v(TAG, " file is null,not send Tracker,now return");
				return;
			}
			if (!file.exists()) {
				Log.v(TAG, " file is not exist,not send Tracker,now return");
				return;
			}
			if(file.length() <= 0){
				Log.v(TAG, " file length is 0,now return");
				return;
			}
			break;
		default:
			break;
		}
		
		// The gates are already closed at this point, so the queued task or a later reset is what
		// reopens them.
		if (mExecutor != null) {
			mExecutor.execute(new Runnable() {
				public void run() {

					Log.v(TAG, ">>>>> Recorder.BizType = " + recorder.getRecorderType().toString());
					switch (recorder.getRecorderType()) {
					case _FEEDBACK:
						sendFeedbackForm(extraInfo, option,
								recorder.getFeedback(), feedbackResultListener);
						/**
						 * 发送一条自动添加的针对点击建议（有关查询码）的建言
						 */
						NewFeedbackEntry entry = recorder.getFeedbackEntry();
						// After a click or menu feedback, a saved temp log file from ConfigHelper,
						// if present, is sent as a second feedback that reuses the same
						// NewFeedback object.
						if (entry == NewFeedbackEntry.CLICK_FEEDBACK
								|| entry == NewFeedbackEntry.MENU_FEEDBACK
								|| entry == NewFeedbackEntry.CLICK_FEEDBACK_CHILD
								|| entry == NewFeedbackEntry.MENU_FEEDBACK_CHILD) {
							String filePath = ConfigHelper.sLastLogTempFilePath;
							if (!TextUtils.isEmpty(filePath)) {
								File file = new File(filePath);
								if(file.exists()){
									NewFeedback uploadfeedback = recorder.getFeedback();                
									// Despite its name, isChild is true for the non-child entries:
									// CLICK_FEEDBACK and MENU_FEEDBACK map to ADDTIONAL_FEEDBACK,
									// and the two _CHILD entries map to ADDTIONAL_FEEDBACK_CHILD.
									boolean isChild = (entry == NewFeedbackEntry.CLICK_FEEDBACK)||(entry == NewFeedbackEntry.MENU_FEEDBACK);
									NewFeedbackEntry newEntry = (isChild ? NewFeedbackEntry.ADDTIONAL_FEEDBACK : NewFeedbackEntry.ADDTIONAL_FEEDBACK_CHILD);
									uploadfeedback.setEntry(newEntry.toString());
									sendFeedbackForm(extraInfo,option,uploadfeedback, null);
									// The temp file is deleted whatever the second send returned,
									// so a saved path produces at most one extra feedback.
									file.delete();
								}
							}
						}
						// With a listener, the feedback gate stays closed until the UI calls
						// resetFeedbackSenderValue.
						if (feedbackResultListener == null) {
							resetFeedbackSenderValue();
						}
						break;
					case _CRASH:
						sendTrackerForm(extraInfo, option,
								recorder.getTracker(), feedbackResultListener,recorder.getFile());
						break;
					case _ERROR:
						// The daily quota is checked on the worker thread. When it rejects,
						// getSendTrackerFlag has already reopened the tracker gate.
						boolean isTrue = getSendTrackerFlag(recorder.getTracker().getMacAddress());
						if(!isTrue){
							return;
						}
						sendTrackerForm(extraInfo, option,
								recorder.getTracker(), feedbackResultListener,recorder.getFile());
						break;
					case _FEEDBACK_AUTO:
						sendTrackerForm(extraInfo, option,
								recorder.getTracker(), feedbackResultListener,recorder.getFile());
						break;
					default:
						break;
					}

				}
			});
		}
	}

	/**
	 * 函数功能：更新发送次数变量
	 */
	private boolean getSendTrackerFlag(String macAddress) {
		// A device whose MAC is outside the sampling set is rejected before the counters are read,
		// so it never changes them.
		boolean isHit = hitMacAddress(macAddress);
		if (!isHit) {
			Log.e(TAG, ">>>>> mac is not hit, don't need to send Tracker");
			resetTrackerSenderValue();
			return false;
		}

		int maxSize = ConfigHelper.sSendToTrackerMaxTimes;
		int intervalTime = ConfigHelper.sIntervalTime;
		Log.d(TAG, ">>>>>maxSize,intervalTime = " + maxSize + "," + intervalTime);

		// 当前发送次数
		int curSize = LogRecordSetting.getInstance().getCurrentSendTrackerCount(mContext, 0);
		// 上一次发送时间
		long preTime = LogRecordSetting.getInstance().getLastSendTrackerTime(mContext, 0);
		// 上一次发送日期
		String preDate = LogRecordSetting.getInstance().getLastSendTrackerDate(mContext, StringUtils.getDate(null));
		// 当前日期
		String curDate = StringUtils.getDate(null);
		// 当前时间
		long curTime = Calendar.getInstance().getTimeInMillis();

		Log.d("test", ">>>>>test, curSize:" + curSize);
		Log.d("test", ">>>>>test, curTime:" + curTime);
		Log.d("test", ">>>>>test, preTime:" + preTime);
		Log.d("test", ">>>>>test, preDate:" + preDate);

		// Example with maxSize 5 and intervalTime 60 on the same day: with curSize 2 and the last
		// send 90 s ago, the send is accepted and the count becomes 3. With the last send 60 s ago
		// it is rejected, because the gap must be strictly greater than the interval.
		if (curDate.equals(preDate)) {
			Log.d(TAG, ">>>>> preDate【in】");

			if (curSize >= maxSize) {
				Log.e(TAG, ">>>>> send Tracker( _ERROR ) Fail -【max number limited】");
				resetTrackerSenderValue();
				return false;
			} else {
				// Whole seconds, truncated; a gap of 60.9 s counts as 60.
				int interval = (int) ((curTime - preTime) / 1000);
				Log.d("test", ">>>>>interval = " + interval);
				if (interval > intervalTime) {
					++curSize;
				} else {
					Log.e(TAG, ">>>>> send Tracker( _ERROR ) Fail - 【interval time limited】");
					resetTrackerSenderValue();
					return false;
				}
			}
		} else {
			// On the first send of a new date, the stored date is replaced and the count restarts
			// at 1, with no interval check against the previous day's time.
			Log.d(TAG, ">>>>> preDate【out】," + curDate + "，reset date");
			LogRecordSetting.getInstance().setLastSendTrackerDate(mContext, curDate);
			curSize = 0;
			++curSize;
		}

		// Count and time are written only when the send is accepted; every rejection path returns
		// before this point.
		LogRecordSetting.getInstance().setCurrentSendTrackerCount(mContext, curSize);
		LogRecordSetting.getInstance().setLastSendTrackerTime(mContext, curTime);
		return true;
	}
	
	/**
	 * 函数功能: 判断 mac地址是否满足设置条件
	 */
	private boolean hitMacAddress(String macAddress) {

		// Comma-separated list of accepted last decimal digits. Entries are compared exactly, so
		// "3, 5" yields "3" and " 5", and only 3 can match.
		String macSampling = ConfigHelper.sMacSampling;
		Log.d(TAG, ">>>>>macSampling = " + macSampling);
		String[] samplingArray = macSampling.split(",");

		// Stays 0 if the MAC is null or not hex, so such a device matches only when the sampling
		// list contains "0".
		int remainder = 0;
		try {
			String macAddressTemp = macAddress.replaceAll(":", "");
			BigInteger hexNumber = new BigInteger(macAddressTemp, 16);
			// Colons are removed and the rest is read as one hex number; remainder by 10 gives its
			// last decimal digit. For example, 00:00:00:00:00:0F is 15, giving 5.
			BigInteger deciNumber = hexNumber.remainder(new BigInteger("10"));
			remainder = deciNumber.intValue();
			Log.d(TAG, ">>>>>MAC 16 = " + macAddressTemp);
			Log.d(TAG, ">>>>>MAC 10 = " + hexNumber);
			Log.d(TAG, ">>>>>MAC 10,Remainder = " + remainder);

		} catch (Exception e) {
			Log.e(TAG, ">>>>>hitMacAddress Exception");
		}

		boolean isTrue = false;
		for (String temp : samplingArray) {
			if (String.valueOf(remainder).equals(temp)) {
				isTrue = true;
				break;
			}
		}

		return isTrue;
	}

	/**
	 * 检测是否上一个Feedback已经发送完成
	 * 
	 * @param feedbackResultListener
	 * @return
	 */
	private boolean interceptFeedbackSendComplete(final IFeedbackResultListener feedbackResultListener) {

		Log.v(TAG, "isFeedbackSendComplete = " + isFeedbackSendComplete);
		// While a feedback is open, the listener, if any, gets lastsendNotComplete and nothing is
		// queued.
		if (!isFeedbackSendComplete) {
			if (feedbackResultListener != null) {
				feedbackResultListener.lastsendNotComplete();
				Log.v(TAG, " feedbackResultListener.lastsendNotComplete ,now return");
				isFeedbackSendComplete = false;
			}
			return false;
		} else {
			// The gate is closed before beginsendLog is called on the caller's thread, so a second
			// call made from inside that callback is refused.
			isFeedbackSendComplete = false;
			if (feedbackResultListener != null) {
				feedbackResultListener.beginsendLog();
			}
			return true;
		}

	}

	/**
	 * 检测是否上一个Tracker已经发送完成
	 * 
	 * @param feedbackResultListener
	 * @return
	 */
	private boolean interceptTrackerSendComplete(final IFeedbackResultListener feedbackResultListener) {

		Log.v(TAG, "isTrackerSendComplete = " + isTrackerSendComplete);
		// Unlike the feedback gate, a refusal here tells the listener nothing.
		if (!isTrackerSendComplete) {
			Log.v(TAG, " feedbackResultListener.lastsendNotComplete ,now return");
			return false;
		} else {
			isTrackerSendComplete = false;
			return true;
		}

	}

	/**
	 * 发送建言
	 */
	private void sendFeedbackForm(final UploadExtraInfo extraInfo,
			final UploadOption option, final NewFeedback uploadfeedback,
			final IFeedbackResultListener feedbackResultListener) {

		// A blocking send on the worker thread; its response also supplies the ids used by
		// uploadLogFile below.
		ResponseEntity res = NewFeedbackSender.getInstance().send(mContext, uploadfeedback, extraInfo, option);
		/*
		 * 直接发送建言,向UI回调是否该建言发送成功 需要注意的是，UI主要关心建言ID显示给用户，而日志媒资id(ShortFeedbackID)一般不关心，哪怕回调没有，也没有关系
		 */
		if (feedbackResultListener != null) {
			// The listener is called directly on the worker thread here, not posted to the main
			// looper.
			if (!TextUtils.equals(res.getCode(), Constants.NEW_FEEDBACK_RESPONSE_SUCCESS_CODE)) {
				feedbackResultListener.sendReportFailed(res.getCode(), res.getInfo());
			} else {
				feedbackResultListener.sendReportSuccess(res.getInfo(), res.getShortID(), res.getIp());
			}
		}

		// The log file upload follows only when both extraInfo and option are present; otherwise
		// only the form is sent.
		if (extraInfo != null && option != null) {
			NewFeedbackSender.getInstance().uploadLogFile(mContext, uploadfeedback.getEntry(), res, extraInfo, option);
		}

	}

	/**
	 * 发送Tracker
	 * 
	 * @param extraInfo
	 * @param option
	 * @param tracker
	 */
	private void sendTrackerForm(final UploadExtraInfo extraInfo, final UploadOption option,
			final Tracker tracker, final IFeedbackResultListener feedbackResultListener,final File file) {

		
		// The form is built and sent synchronously; the result decides whether a log payload
		// follows.
		TrackerForm form = TrackerSender.getInstance().getForm(tracker);
		ResponseEntity responseEntity = TrackerSender.getInstance().sendTrackerForm(form);

		// Without extra info or options, no payload is built. The gate reopens at once, and a code
		// of "A00000" is reported as success, anything else as failure.
		if (extraInfo == null || option == null) {
			resetTrackerSenderValue();
			Log.v(TAG, "responseEntity getFailCode() = " + responseEntity.getCode());
			if (feedbackResultListener != null) {
				if (!responseEntity.getCode().equals("A00000")) {
					feedbackResultListener.sendReportFailed(responseEntity.getCode(), "");
				} else {
					feedbackResultListener.sendReportSuccess(responseEntity.getInfo(), "", responseEntity.getIp());
				}
			}

		} else {
			/*
			 * 直接发送Tracker,该Tracker发送失败，则不用再发送更新请求
			 */
			if (!responseEntity.getCode().equals("A00000") && feedbackResultListener != null) {
				resetTrackerSenderValue();
				Log.v(TAG, "responseEntity getFailCode() = " + responseEntity.getCode());
				feedbackResultListener.sendReportFailed(responseEntity.getCode(), "");
			} else {
				updateTrackerContent(tracker, responseEntity, extraInfo, option, feedbackResultListener,file);
			}

		}

	}

	/**
	 * 上传日志内容到Tracker数据表
	 * 
	 * @param responseEntity
	 *            返回实体类
	 * @param feedbackResultListener
	 *            发送日志结果返回给UI 的监听器
	 * @param zipStream
	 *            压缩流
	 * @param baos
	 *            压缩内容的缓存
	 * @param sendType
	 *            发送类型，2为Tracker
	 */
	private void updateLog(final ResponseEntity responseEntity,
			final IFeedbackResultListener feedbackResultListener, OutputStream zipStream, OutputStream baos,
			int sendType) {

		
		Log.v(TAG, "Has go into uploadlog");
		
		switch (sendType) {
		// 更新Tracker
		case 2:
			// The tracker gate reopens in both callbacks, so a failed upload does not block later
			// tracker sends.
			TrackerSender.getInstance().update(zipStream, baos, new ITrackerCallback() {
				public void onSuccess(String responseData) {
					resetTrackerSenderValue();
					Log.v(TAG, " Tacker SUCCESS");
					notifyFeedbackSuccess(responseData, "", responseEntity.getIp(), feedbackResultListener);
				}

				public void onFail(String failMsg) {
					resetTrackerSenderValue();
					Log.v(TAG, " Tacker FAIL " + failMsg);
					notifyFeedbackFailed(failMsg, feedbackResultListener);
				}
			});
			break;
		}
	}
	
	/**
	 * 通知发送日志失败
	 * @param tempinfo
	 * @param feedbackResultListener
	 */
	private void notifyFeedbackFailed(String tempinfo,final IFeedbackResultListener feedbackResultListener){
		// A null failure message is replaced with the method name, so the listener never receives
		// null as the code.
		final String finalTempinfo = tempinfo != null ? tempinfo : "notifyFeedbackFailed";
		// Posting to the main looper makes listener callbacks from the upload run on the UI
		// thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (feedbackResultListener != null) {
					feedbackResultListener.sendReportFailed(finalTempinfo, "");
				}
			}
		});
	}
	
	/**
	 * 通知发送日志成功
	 * @param tempinfo
	 * @param feedbackResultListener
	 */
	private void notifyFeedbackSuccess(String tempinfo, String shortID, String ip, final IFeedbackResultListener feedbackResultListener){
		final String feedbackId = tempinfo;
		final String shortFeedbackID = shortID;
		final String feedbackip = ip;
		
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Without a listener, the feedback gate is reset rather than the tracker gate; the
				// tracker gate was already reset in onSuccess.
				if (feedbackResultListener != null) {
					feedbackResultListener.sendReportSuccess(feedbackId, shortFeedbackID, feedbackip);
				}else{
					resetFeedbackSenderValue();
				}
			}
		});
	}

	/**
	 * 一键上报数据流
	 * @param tracker
	 * @param response
	 * @param extraInfo
	 * @param uploadOption
	 * @param feedbackResultListener
	 * @param file
	 */
	private void updateTrackerContent(Tracker tracker,ResponseEntity response, UploadExtraInfo extraInfo, UploadOption uploadOption,
			final IFeedbackResultListener feedbackResultListener,File file) {
		Log.v(TAG, "updateTrackerContent()");
		try {
			
			// The casts require the implementation classes. A cast failure or any write error is
			// only printed, and update is then not reached.
			UploadExtraInfoImpl extraInfoImpl = (UploadExtraInfoImpl)extraInfo;
			UploadOptionImpl optionImpl = (UploadOptionImpl)uploadOption;
		
			//cdninfo保存在extra中
			writeCDNinfo(tracker,extraInfoImpl);
			
			mBaos = new ByteArrayOutputStream();
			
			GZIPOutputStream zipStream = new GZIPOutputStream(mBaos);
			
			// Payload order is: biz type, response info and the tracker name joined by the tracker
			// separator, then the crash file, extra info, log content and, optionally, the trace.
			String json = tracker.getBizType() + UPDATE_TRACKER_SEPARATION + response.getInfo()
					+ UPDATE_TRACKER_SEPARATION + UPDATE_TRACKER_NAME + UPDATE_TRACKER_SEPARATION;
			FileHelper.writeStringToOutputStream(json, zipStream);
			
			//crash文件
			writeCrashFile(tracker, zipStream,  file);
			
			json = extraInfoImpl.toString();
			FileHelper.writeStringToOutputStream(json, zipStream);
			
			/*
			 * 4. mmap内容
			 */
			writeMmapLog(tracker, zipStream);

			/*
			 * 5. trace info
			 */
			if (optionImpl.isUploadTrace()) {
				writeTraceInfo(tracker, zipStream);
			}
			
			// The gzip stream is passed still open, along with its buffer, so all sections written
			// above go out in one update call.
			updateLog(response, feedbackResultListener,zipStream,mBaos, 2);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 在cdninfo写缓存
	 * @param tracker
	 */
	private void writeCDNinfo(Tracker tracker,UploadExtraInfoImpl extraInfoImpl){
		Log.v(TAG, "writeCDNinfo ");
		/*
		 * 3. 写入cdn信息
		 */
		switch(tracker.getBizType()){
		case _BIZTYPE_FEEDBACK:
		case _BIZTYPE_CRASH:
			Log.v(TAG, "crash not save cdninfo ");
			break;
		default:
			if(TextUtils.isEmpty(extraInfoImpl.getCDNInfo()))
				extraInfoImpl.setCDNInfo(TrackerSender.getInstance().getCDNInfo());
			break;
		}
	}
	
	/**
	 * crash文件写缓存
	 * @param tracker
	 * @param zipStream
	 * @param file
	 */
	private void writeCrashFile(Tracker tracker,GZIPOutputStream zipStream,File file){
		Log.v(TAG, "writeCrashFile ");
		
		/*
		 * 2.3 trackerCrash内容
		 */
		switch(tracker.getBizType()){
		case _BIZTYPE_CRASH:	
			// The crash file is deleted after copying, even if opening it failed, so the same
			// crash is never uploaded twice.
			if (file != null && file.exists()) {
				FileInputStream fis;
				try {
					fis = new FileInputStream(file);
					FileHelper.writeInputStreamToOutputStream(fis, zipStream);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}				
				file.delete();
			}
			break;
		default:
			Log.v(TAG, "not crash ,do not save crash file ");
			break;
		}
	}

	/**
	 * mLog源文件写缓存
	 * @param tracker
	 * @param zipStream
	 */
	private void writeMmapLog(Tracker tracker, GZIPOutputStream zipStream){
		Log.v(TAG, "writeMmapLog ");
		switch(tracker.getBizType()){
		// Feedback reports carry their log as in-memory content from the tracker instead of
		// reading the log file.
		case _BIZTYPE_FEEDBACK:
			
			String logContent = tracker.getLogContent();
			if(!StringUtils.isEmpty(logContent)){
				FileHelper.writeStringToOutputStream(logContent, zipStream);
			}
			
			break;
		case _BIZTYPE_CRASH:
			
			// When the buffer-only flag is set, a short marker line takes the place of the log
			// file contents.
			boolean isOnlyBuffer = ConfigHelper.sIsUploadBufferOnly;
			Log.v(TAG, "isUploadOnlyBuffer " + isOnlyBuffer);
			if (isOnlyBuffer) {
				FileHelper.writeStringToOutputStream("isUploadOnlyBuffer is true ,so not send logcat", zipStream);
				break;
			}
			FileHelper.writeLogFileToOutputStream(mContext, zipStream, ConfigHelper.sLogFilePath);
			break;
		default:
			FileHelper.writeLogFileToOutputStream(mContext, zipStream, ConfigHelper.sLogFilePath);
			break;
		}
	}

	/**
	 * trace写缓存
	 * @param tracker
	 * @param zipStream
	 */
	private void writeTraceInfo(Tracker tracker, GZIPOutputStream zipStream){
		Log.v(TAG, "writeTraceFileToOutputStream");
		// Trace data is added for every biz type except feedback, and only when the upload option
		// asks for it.
		switch(tracker.getBizType()){
		case _BIZTYPE_FEEDBACK:
			Log.v(TAG, "no need to save trace info");
			break;
		default:
			FileHelper.writeTraceFileToOutputStream(mContext, zipStream);
			break;
		}
	}


}
