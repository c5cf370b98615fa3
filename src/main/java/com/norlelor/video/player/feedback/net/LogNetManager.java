/*
 * Sends a tracker log body to the submit endpoint through the player SDK's DataManager and reports
 * the outcome to a feedback listener. Callers reach one shared instance through getInstance.
 * trackerSubmit builds the request headers and hands the network call a MyTrackerCallback that
 * wraps the caller's listener. That callback's onDone turns the HTTP code, API code and parsed
 * response body into either onSuccess or onFailed.
 */
package com.norlelor.video.player.feedback.net;

import com.alibaba.fastjson.JSON;
import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.FeedBackManager;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.SdkError;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;
import com.norlelor.sdk.player.data.common.NetworkData;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feedback.tracker.type.TrackerConfig;

import java.util.HashMap;
import java.util.Map;

public class LogNetManager
{
  private static final String Content_Type = "Content-Type";
  private static final String GZIP = "gzip";
  private static final String HEAD_ENCODOING = "Content-Encoding";
  private static final String INTERFACE_TRACKER_SUBMIT = "itv_tracker_submit";
  private static final String INTERFACE_TRACKER_UPDATE = "itv_tracker_update";
  private static final String REQUEST_SUBMIT_API = "/naja/log/collect_log";
  private static final String REQUEST_UPDATE_API = "/naja/log/update_log";
  private static final String STREAM = "application/octet-stream";
  private static final String TAG = "LogNetManager";
  public static final String TRACKER_RESPONSE_SUCCESS_CODE = "A00000";
  /**
   * Volatile is what makes the double-checked locking in getInstance work: a thread that reads a
   * non-null value also sees the fully constructed object.
   */
  private static volatile LogNetManager instance;
  
  private LogNetManager()
  {
  }
  
  public static LogNetManager getInstance()
  {
    // The unlocked check skips locking once the instance exists; the second check inside the lock
    // stops two threads that both saw null from each creating an instance.
    if (instance == null) {
      synchronized (LogNetManager.class) {
        if (instance == null)
          instance = new LogNetManager();
      }
    }
    return instance;
  }
  
  public void trackerSubmit(String content, FeedBackManager.OnFeedbackFinishedListener listener)
  {
    Map<String, String> headers = new HashMap<>();
    // The headers declare the body as gzip-encoded binary, but no compression happens here, so
    // content is sent exactly as the caller gives it.
    headers.put(HEAD_ENCODOING, "gzip");
    headers.put(Content_Type, "application/octet-stream");
    DataManager dataManager = PlayerSdk.getInstance().getDataManager();
    // Without a DataManager no request is made and the listener is never called. The call below
    // passes literal values equal to INTERFACE_TRACKER_SUBMIT and REQUEST_SUBMIT_API, so editing
    // those constants does not change the request.
    if (dataManager != null)
      dataManager.fetchNetworkData("itv_tracker_submit", "/naja/log/collect_log", content, headers, new MyTrackerCallback(listener)).callsync();
  }
  
  private class MyTrackerCallback
    implements INetworkDataCallback
  {
    private FeedBackManager.OnFeedbackFinishedListener mTrackerListener;
    
    public MyTrackerCallback(FeedBackManager.OnFeedbackFinishedListener listener)
    {
      mTrackerListener = listener;
    }
    
    @Override
    public void onDone(NetworkData data)
    {
      LogUtils.d(LogNetManager.TAG, ">>onDone(), apicode=" + data.getApiCode() + ", httpcode=" + data.getHttpCode() + ",response" + data.getResponse());
      int httpCode = data.getHttpCode();
      int apiCode = data.getApiCode();
      SdkError sdkError = new SdkError();
      // Every failure reported from this callback carries module 601.
      sdkError.setModule(601);
      // Success needs both HTTP 200 and API code 0. Anything else, such as 200 with API code 5,
      // skips parsing and reports both codes.
      if ((httpCode == 200) && (apiCode == 0))
      {
        TrackerResponse trackerResponse = JSON.parseObject(data.getResponse(), TrackerResponse.class);
        if (trackerResponse.getCode().equals("A00000")) {//TRACKER_RESPONSE_SUCCESS_CODE为A00000
          mTrackerListener.onSuccess(trackerResponse.getData().id, TrackerConfig.LOG_PATH);
          return;
        }
        // The transport succeeded but the body's code was not the success code. Code 3 with no
        // HTTP code set tells this case apart from transport failures.
        sdkError.setCode(3);
        mTrackerListener.onFailed(sdkError);
        return;
      }
      sdkError.setHttpCode(httpCode);
      sdkError.setCode(apiCode);
      mTrackerListener.onFailed(sdkError);
    }
  }
}
