package com.norlelor.report.sdk.core.upload;

import android.content.Context;

import com.norlelor.report.sdk.core.upload.config.UploadExtraInfo;
import com.norlelor.report.sdk.core.upload.config.UploadOption;
import com.norlelor.report.sdk.core.upload.recorder.NewRecorder;

/**
 * The upload core: sends reports (feedback, crash, error) with the log.
 */
public interface IUploadCore {
	void init(Context context, String appkey);

	void sendRecorder(UploadExtraInfo extraInfo, UploadOption option, NewRecorder recorder,
			IFeedbackResultListener feedbackResultListener);
}
