package com.norlelor.report.sdk.core.upload;

import android.content.Context;

import com.norlelor.report.sdk.config.UploadCoreConfig;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfo;
import com.norlelor.report.sdk.core.upload.config.UploadOption;
import com.norlelor.report.sdk.core.upload.recorder.NewRecorder;
import com.norlelor.report.sdk.core.upload.recorder.Recorder;
import com.norlelor.report.sdk.core.upload.tracker.TrackerConfig;
import com.norlelor.report.sdk.helper.ConfigHelper;

/**
 * 上报核心
 */
public class UploadCore implements IUploadCore {


	/* 
	 *  <b>函数名：    void init(Context context, String appkey)<b>
	 *
	 *  <p>功能描述:   使用默认配置初始化上报核心 </p>
	 *
	 *  <p>输入参数说明:</p>
	 *
	 *  <dl>
	 *     <dt><b>传入参数1:Context context</b></dt> 
	 *     <dd>类型：android.content.Context</dd>
	 *     <dd>说明：Android上下文</dd>
	 *  </dl>
	 *     
	 *  <dl>
 	 *     <dt><b>传入参数2:String appkey</b></dt> 
     *     <dd>类型：String</dd>
     *     <dd>说明：传给Tracker配置的appkey</dd>
	 *  </dl>
	 *
	 *  <p>返回值说明:void</p>
	 */  
	public void init(Context context, String appkey) {
		// A fresh UploadCoreConfig supplies the default limits, sampling and trace size.
		init(context,appkey,new UploadCoreConfig());
	}

	/* 
	 *  <b>函数名：    void init(Context context, String appkey, UploadCoreConfig config)<b>
	 *
	 *  <p>功能描述:   根据外部注入配置信息初始化上报核心 </p>
	 *
	 *  <p>输入参数说明:</p>
	 *
	 *  <dl>
	 *     <dt><b>传入参数1:Context context</b></dt> 
	 *     <dd>类型：android.content.Context</dd>
	 *     <dd>说明：Android上下文</dd>
	 *  </dl>
	 *     
	 *  <dl>
 	 *     <dt><b>传入参数2:String appkey</b></dt> 
     *     <dd>类型：String</dd>
     *     <dd>说明：传给Tracker配置的appkey</dd>
	 *  </dl>
	 *  
	 *  <dl>
 	 *     <dt><b>传入参数3:UploadCoreConfig config</b></dt> 
     *     <dd>类型:UploadCoreConfig </dd>
     *     <dd>说明:上报配置项，包括发送次数、间隔时间和Mac地址取值等 </dd>
	 *  </dl>
	 *
	 *  <p>返回值说明:void</p>
	 */  
	public void init(Context context, String appkey,UploadCoreConfig config) {
		//trace大小
		ConfigHelper.sTraceSize = config.traceSize;
		//每天发送Tracker日志的最大次数
		ConfigHelper.sSendToTrackerMaxTimes = config.sendToTrackerMaxTimes;
		//发送Tracker日志的间隔时间
		ConfigHelper.sIntervalTime = config.intervalTime;
		//mac地址取值
		ConfigHelper.sMacSampling = config.macSampling;
		//是否只上传缓存设置
		ConfigHelper.sIsUploadBufferOnly = config.isUploadOnlyBuffer;
		//tracker配置表
		TrackerConfig.config(appkey);
		// Both senders get the same context. The ConfigHelper values set above are static and read
		// by both, so a later init replaces them for every sender. config must not be null.
		LogRecordSender.getInstance().init(context);
		NewLogRecordSender.getInstance().init(context);
	}

	/* 
	 *  <b>函数名：    void resetFeedbackValue()<b>
	 *
	 *  <p>功能描述:   根据上报组件回调的信息，调用此方法通知上报组件可以进行下次调用了 </p>
	 *
	 *  <p>输入参数说明:</p>
	 *
	 *  <dl>
	 *     <dt><b>无</b></dt> 
	 *  </dl>
	 *
	 *  <p>返回值说明:void</p>
	 */  
	public void resetFeedbackValue() {
		LogRecordSender.getInstance().resetFeedbackSenderValue();
		// Reopens the feedback gate of both senders, since a feedback may have gone through
		// either.
		NewLogRecordSender.getInstance().resetFeedbackSenderValue();
	}

	/* 
	 *  <b>函数名：    void resetTrackerValue()<b>
	 *
	 *  <p>功能描述:   根据上报组件回调的信息，调用此方法通知上报组件可以进行下次调用了 </p>
	 *
	 *  <p>输入参数说明:</p>
	 *
	 *  <dl>
	 *     <dt><b>无</b></dt> 
	 *  </dl>
	 *
	 *  <p>返回值说明:void</p>
	 */  
	public void resetTrackerValue() {
		// Only LogRecordSender's tracker gate is reopened here. NewLogRecordSender reopens its own
		// when an upload callback fires or a limit check refuses a send.
		LogRecordSender.getInstance().resetTrackerSenderValue();
	}

	/* 
	 *  <b>函数名：    void sendRecorder(UploadExtraInfo extraInfo, UploadOption option, Recorder recorder, IFeedbackResultListener feedbackResultListener)<b>
	 *
	 *  <p>功能描述:   上报接口 </p>
	 *
	 *  <p>输入参数说明:</p>
	 *
	 *  <dl>
	 *     <dt><b>传入参数1:UploadExtraInfo extraInfo</b></dt> 
	 *     <dd>类型：UploadExtraInfo</dd>
	 *     <dd>说明：所附加的数据，可以为null </dd>
	 *  </dl>
	 *     
	 *  <dl>
 	 *     <dt><b>传入参数2:UploadOption option</b></dt> 
     *     <dd>类型：UploadOption</dd>
     *     <dd>说明：上报时的一次性配置 </dd>
	 *  </dl>
	 *  
	 *  <dl>
 	 *     <dt><b>传入参数3:Recorder recorder</b></dt> 
     *     <dd>类型:Recorder </dd>
     *     <dd>说明:带上报内容记录器，一般应用于带log文件或者建言的情景 </dd>
	 *  </dl>
	 *  
	 *  <dl>
 	 *     <dt><b>传入参数4:IFeedbackResultListener feedbackResultListener</b></dt> 
     *     <dd>类型:IFeedbackResultListener </dd>
     *     <dd>说明:上报成功或者失败时的回调函数，可以传null </dd>
	 *  </dl>
	 *
	 *  <p>返回值说明:void</p>
	 */  
	public void sendRecorder(UploadExtraInfo extraInfo, UploadOption option,
			Recorder recorder, IFeedbackResultListener feedbackResultListener) {

		// The overload is picked by the static type of recorder: Recorder goes to LogRecordSender.
		LogRecordSender.getInstance().sendRecorder(extraInfo,
				option, recorder, feedbackResultListener);
	}
	
	/* 
	 *  <b>函数名：    void sendRecorder(UploadExtraInfo extraInfo, UploadOption option, NewRecorder recorder, IFeedbackResultListener feedbackResultListener)<b>
	 *
	 *  <p>功能描述:   上报接口 </p>
	 *
	 *  <p>输入参数说明:</p>
	 *
	 *  <dl>
	 *     <dt><b>传入参数1:UploadExtraInfo extraInfo</b></dt> 
	 *     <dd>类型：UploadExtraInfo</dd>
	 *     <dd>说明：所附加的数据，可以为null </dd>
	 *  </dl>
	 *     
	 *  <dl>
 	 *     <dt><b>传入参数2:UploadOption option</b></dt> 
     *     <dd>类型：UploadOption</dd>
     *     <dd>说明：上报时的一次性配置 </dd>
	 *  </dl>
	 *  
	 *  <dl>
 	 *     <dt><b>传入参数3:NewRecorder recorder</b></dt> 
     *     <dd>类型:NewRecorder </dd>
     *     <dd>说明:带上报内容记录器，一般应用于带log文件或者建言的情景 </dd>
	 *  </dl>
	 *  
	 *  <dl>
 	 *     <dt><b>传入参数4:IFeedbackResultListener feedbackResultListener</b></dt> 
     *     <dd>类型:IFeedbackResultListener </dd>
     *     <dd>说明:上报成功或者失败时的回调函数，可以传null </dd>
	 *  </dl>
	 *
	 *  <p>返回值说明:void</p>
	 */  
	public void sendRecorder(UploadExtraInfo extraInfo, UploadOption option,
			NewRecorder recorder, IFeedbackResultListener feedbackResultListener) {

		// NewRecorder goes to NewLogRecordSender, which checks its gates on the calling thread and
		// returns before the upload runs.
		NewLogRecordSender.getInstance().sendRecorder(extraInfo,
				option, recorder, feedbackResultListener);
	}
}
