/*
 * Gathers the player's native log and sends it as a tracker form through LogNetManager, for user
 * feedback, for automatic error reports and for crash reports. Each send path first has native
 * code flush the log to TrackerConfig.LOG_PATH. It then reads that file back as UTF-8 text, builds
 * a TrackerRecorder with SDK version, device model, uuid and MAC address, and passes the
 * recorder's post content to LogNetManager with the caller's listener. One background thread looks
 * up the user IP at initialization and also runs the error reports queued by startTrackerRecord,
 * so both share mIp in queue order. User feedback is rate-limited through mLastUploadTime.
 */
package com.norlelor.video.player.feedback;

import android.content.Context;

import com.norlelor.data.SdkConfig;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.FeedBackManager;
import com.norlelor.sdk.player.FeedBackManager.OnFeedbackFinishedListener;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.norlelor.video.player.feedback.crash.LogRecordPreference;
import com.norlelor.video.player.feedback.net.LogNetManager;
import com.norlelor.video.player.feedback.tracker.bean.TrackerRecorder;
import com.norlelor.video.player.feedback.tracker.type.TrackerConfig;
import com.norlelor.video.player.feedback.tracker.utils.UserIpUtil;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class FeedbackController
{
  private static FeedbackController sInstance;
  private static final String TRACKER_TAG_TMTS_URL = "tmts_url";
  private static final String TRACKER_TAG_SGTI = "sgti";
  private Context mContext;
  private ExecutorService mExecutor;
  /**
   * Zero means nothing has been uploaded yet, which allowUpload always accepts.
   */
  private long mLastUploadTime = 0;
  /**
   * Set by the worker task queued in inititialize and null until that task has run; each recorder
   * passes whatever value it holds when it is built.
   */
  private String mIp;
  private OnFeedbackFinishedListener mNetDocListener;
  /**
   * Minimum gap in milliseconds (30 000, i.e. 30 s) between accepted user feedback uploads.
   */
  private final int MIN_UPLOAD_GAP = 30 * 1000;

  private static final String TAG = "PlayerSdk/" + FeedbackController.class.getSimpleName() + "@";
  private static final String ENCODE_TYPE = "UTF-8";

  private FeedbackController(){
    // A single worker runs tasks in submission order, so the IP lookup queued by inititialize
    // finishes before any error report queued after it.
    mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory()
        {
          private AtomicInteger mThreadIndex = new AtomicInteger(0);

          public Thread newThread(Runnable runnable)
          {
            String threadName = "Tracker" + mThreadIndex.incrementAndGet();
            return new Thread(runnable, threadName);
          }
        });
  }

  private native void native_syncToFile(String paramString);

  private native void native_startNetDiagnosis(IMedia paramIMedia, OnFeedbackFinishedListener paramOnFeedbackFinishedListener);

  private boolean allowUpload(){
    boolean allow = false;
    long currentTime = System.currentTimeMillis();

    // Accepted when nothing was uploaded yet or more than MIN_UPLOAD_GAP ms have passed; e.g. last
    // upload at 100 000 and now 120 000 is a 20 000 gap and is refused, while now 131 000 is a 31
    // 000 gap and is accepted.
    if(((mLastUploadTime >= 0) && (currentTime - mLastUploadTime > MIN_UPLOAD_GAP)) || (mLastUploadTime == 0)){
      allow = true;
    }

    return allow;
  }

  /**
   * Extra map for automatic error reports: always the error's unique id under sgti and the SDK's
   * current event id; errors whose module is 202 also carry extra2 under tmts_url.
   */
  private Map<String, String> buildTrackerExtraInfo(ISdkError error){
    Map<String, String> mapTracker = new HashMap();

    mapTracker.put(TRACKER_TAG_SGTI, error.getUniqueId());

    if(error.getModule() == 202){
      mapTracker.put(TRACKER_TAG_TMTS_URL, error.getExtra2());
    }

    mapTracker.put("eventId", UniPlayerSdk.getInstance().getCurrentEventId());
    return mapTracker;
  }

  public static synchronized FeedbackController getInstance(){
    if(sInstance == null){
      sInstance = new FeedbackController();
    }
    return sInstance;
  }

  /**
   * Reads the whole file into a buffer sized by its length; a missing file has length 0, so the
   * result is an empty string, and read errors are only printed.
   */
  private String readToString(String fileName){
    String encoding = "UTF-8";
    File file = new File(fileName);
    Long fileLength = Long.valueOf(file.length());
    byte[] fileContent = new byte[fileLength.intValue()];
    try{
      FileInputStream in = new FileInputStream(file);
      in.read(fileContent);
      in.close();
    } catch(FileNotFoundException e){
      e.printStackTrace();
    } catch(IOException e){
      e.printStackTrace();
    }
    try{
      return new String(fileContent, encoding);
    } catch(UnsupportedEncodingException e){
      System.err.println("The OS does not support UTF-8");
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Only the recorder's post content is sent; LogNetManager reports the outcome to the listener.
   */
  private void sendTrackerForm(TrackerRecorder recorder, OnFeedbackFinishedListener listener){
    String content = recorder.getPostContent();
    LogNetManager.getInstance().trackerSubmit(content, listener);
  }

  /**
   * Queues the IP lookup on the worker thread and returns at once.
   */
  public void inititialize(){
    mExecutor.execute(new Runnable() { @Override
    public void run() {
      mIp = UserIpUtil.getUserIp();
    }
  });
  }

  /**
   * Crash report, run on the calling thread: joins the flushed native log with the crash detail
   * stored in LogRecordPreference, and adds crash type, exception name and memory info from the
   * same preferences.
   */
  public void sendCrashTracker(OnFeedbackFinishedListener listener)
  {
    LogUtils.d(TAG, ">> sendCrashTracker()");
    String logPath = TrackerConfig.LOG_PATH;
    // The flush must come first so the file read next holds the latest native log.
    syncToFile(logPath);
    String crashLog = readToString(logPath);
    String crashDetail = LogRecordPreference.getCrashDetail(AppContextHolder.getInstance().getAppContext());
    String log = crashLog + crashDetail;

    Map<String, String> mapTracker = new HashMap();
    mapTracker.put("extraInfo", LogRecordPreference.getCrashMeminfo(AppContextHolder.getInstance().getAppContext()));

    TrackerRecorder recorder = new TrackerRecorder.RecorderBuilder("tv_logRecord_crash", "player_auto", Build.getVersion(), android.os.Build.MODEL.replace(" ", "-"), SdkConfig.getInstance().getUuid(), DeviceUtils.getMacAddr())
        .setCrashType(LogRecordPreference.getCrashType(AppContextHolder.getInstance().getAppContext()))
        .setCrashDetail(crashDetail)
        .setException(LogRecordPreference.getException(AppContextHolder.getInstance().getAppContext()))
        .setExtraMaps(mapTracker)
        .setQuesType("sdk_crash")
        .setLogContent(log)
        .setUserIP(this.mIp)
        .build();
    sendTrackerForm(recorder, listener);
    LogUtils.d(TAG, "<< sendTracker()");
  }

  /**
   * User-triggered upload; when allowUpload refuses, nothing is sent and the listener is never
   * called.
   */
  public void sendFeedback(OnFeedbackFinishedListener listener){
    boolean allowUpload = allowUpload();

    LogUtils.d(TAG, ">> sendFeedback(), allowUpload=" + allowUpload);

    if(allowUpload){
      // Stamped before sending, so even a failed send blocks another attempt for the next 30 s.
      mLastUploadTime = System.currentTimeMillis();
      sendTracker(listener);
    }

    LogUtils.d(TAG, "<< sendFeedback(), allowUpload=" + allowUpload);
  }

  /**
   * Click feedback report carrying only log, IP and device identity; it runs on the caller's
   * thread and is not rate-limited itself.
   */
  public void sendTracker(OnFeedbackFinishedListener listener){
    LogUtils.d(TAG, ">> sendTracker()");

    String logPath = TrackerConfig.LOG_PATH;
    syncToFile(logPath);
    String log = readToString(logPath);

    TrackerRecorder recorder = new TrackerRecorder.RecorderBuilder("tv_feedback",
        "click_feedback",
        Build.getVersion(),
        android.os.Build.MODEL.replace(" ", "-"),
        SdkConfig.getInstance().getUuid(),
        DeviceUtils.getMacAddr())
        .setQuesType("player_error")
        .setLogContent(log)
        .setUserIP(mIp)
        .build();
    sendTrackerForm(recorder, listener);
    LogUtils.d(TAG, "<< sendTracker()");
  }

  /**
   * Automatic error report: adds the error's unique code, its text, extra1 as API name and the map
   * from buildTrackerExtraInfo.
   */
  public void sendTracker(OnFeedbackFinishedListener listener, ISdkError error){
    LogUtils.d(TAG, ">> sendTracker()：" + "player_auto");
    String logPath = TrackerConfig.LOG_PATH;
    syncToFile(logPath);
    String log = readToString(logPath);
    Map<String, String> mapTracker = buildTrackerExtraInfo(error);

    TrackerRecorder recorder = new TrackerRecorder.RecorderBuilder("tv_feedback",
        "player_auto",
        Build.getVersion(),
        android.os.Build.MODEL.replace(" ", "-"),
        SdkConfig.getInstance().getUuid(),
        DeviceUtils.getMacAddr())
        .setQuesType("player_error")
        .setErrorCode(error.toUniqueCode())
        .setErrorMessage(error.toString())
        .setApiName(error.getExtra1())
        .setExtraMaps(mapTracker)
        .setLogContent(log)
        .setUserIP(mIp)
        .build();
    sendTrackerForm(recorder, listener);
    LogUtils.d(TAG, "<<  sendTracker()：" + "player_auto");
  }

  /**
   * Keeps the listener in mNetDocListener and passes media and listener to the native diagnosis.
   */
  public void startNetDiagnosis(IMedia media, OnFeedbackFinishedListener listener){
    mNetDocListener = listener;
    native_startNetDiagnosis(media, listener);
  }

  /**
   * Queues an automatic error report on the worker thread, so it runs after any earlier task such
   * as the IP lookup.
   */
  public void startTrackerRecord(ISdkError error){
    if(mExecutor != null){
      mExecutor.execute(new TrackerLogRecord(error));
    }
  }

  public void syncToFile(String fileName){
    native_syncToFile(fileName);
  }

  /**
   * Task for startTrackerRecord that sends one error report with an internal listener that only
   * logs the result.
   */
  private class TrackerLogRecord
      implements Runnable
  {
    private ISdkError mSdkError;
    FeedBackManager.OnFeedbackFinishedListener innterTrackerListener = new FeedBackManager.OnFeedbackFinishedListener(){
      public void onFailed(ISdkError error){
        LogUtils.d(TAG, "SendTracker() onFailed,error=" + error);
      }

      public void onSuccess(String trackerId, String trackerIp){
        // The logged IP is this controller's mIp, not the trackerIp argument.
        LogUtils.d(TAG, "SendTracker() onSuccess(trackerId=" + trackerId + ", trackerIp=" + mIp);
      }
    };

    private TrackerLogRecord(ISdkError error){
      mSdkError = error;
    }

    public void run(){
      sendTracker(innterTrackerListener, mSdkError);
    }
  }
}
