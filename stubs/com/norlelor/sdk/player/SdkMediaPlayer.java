package com.norlelor.sdk.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;
import com.norlelor.video.player.GlobalParameterManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Stand-in for the player's native media core (a renderer, not rebuilt here). It draws nothing:
 * it asks the play-info server for the video (duration, media URL, definitions and their ctrlType), reports the
 * events the player waits for through the PlayerCallback (101 preparing, 200/201 stream list,
 * 202 stream selected, 102 prepared, 107 started, 1301 render start, 401 video size, 108 paused,
 * 1101/1102 seek, 901/902 stream switch, 301 head and tail, 1706/1707 the interactive script of
 * the play info, 111 completed, 1201 play next, 112/113 stop, 114 error, 115 release) and moves
 * the position with the clock.
 */
public class SdkMediaPlayer implements ISdkMediaPlayer {
    /** What the native core asks of the player and tells it. */
    public interface PlayerCallback {
        String getExternalPlayUrl(IMedia media, String url);

        int getSupportedAudioType(VideoStream videoStream);

        BitStream getSupportedBitStream(SdkError sdkError);

        void notifyEvent(IMedia media, int event, int arg1, int arg2, Object obj);
    }

    private static final int VIDEO_WIDTH = 1920;
    private static final int VIDEO_HEIGHT = 1080;
    private static final int HEAD_TAIL_MS = 5000;
    private final Handler mClock = new Handler(Looper.getMainLooper());
    private final Runnable mCompletion = new Runnable() {
        public void run() {
            complete();
        }
    };
    private PlayerCallback mCallback;
    private IMedia mMedia;
    private IMedia mNextMedia;
    private BitStream mBitStream;
    private long mDuration;
    private long mPosition;
    private long mStartedAt = -1;
    private long mStoppedPosition = -1;
    /** Playback rate in percent: 100 is normal speed. */
    private int mRate = 100;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private boolean mSleeping;
    private boolean mSkipHeadAndTail;

    public void setup(PlayerCallback callback, String tvId) {
        mCallback = callback;
    }

    private void notify(int event, int arg1, int arg2, Object obj) {
        if (mCallback != null) {
            mCallback.notifyEvent(mMedia, event, arg1, arg2, obj);
        }
    }

    private static String read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private void fail(int code, String message, String serverCode) {
        SdkError error = new SdkError();
        error.setModule(1);
        error.setCode(code);
        error.setMessage(message);
        error.setServerCode(serverCode);
        notify(114, 0, 0, error);
    }

    public synchronized void prepareAsync() {
        if (mMedia == null) {
            return;
        }
        notify(101, 0, 0, null);
        JSONObject data;
        String url = mMedia.getDirectUrl();
        if (url != null && url.length() > 0) {
            data = new JSONObject();
            data.put("url", url);
        } else {
            String domain = GlobalParameterManager.getInstance().getParameter().getString("s_domain_name", "tv-player.example");
            Account account = AccountManagerImpl.getInstance().getAccount();
            JSONObject answer;
            try {
                answer = JSON.parseObject(read("http://" + domain + "/api/playinfo/" + mMedia.getTvId()
                        + (account == null ? "" : "?authcookie=" + account.getCookie())));
                data = answer == null ? null : answer.getJSONObject("data");
            } catch (Exception e) {
                fail(104, "play info: " + e, "");
                return;
            }
            if (data == null) {
                fail(404, "no play info for " + mMedia.getTvId(), answer == null ? "" : String.valueOf(answer.getOrDefault("code", "")));
                return;
            }
        }
        if (mCallback != null) {
            mCallback.getExternalPlayUrl(mMedia, data.getString("url"));
        }
        mDuration = data.getLongValue("duration") * 1000L;
        ArrayList<VideoStream> streams = new ArrayList<>();
        JSONArray definitions = data.getJSONArray("definitions");
        for (int i = 0; definitions != null && i < definitions.size(); i++) {
            VideoStream stream = new VideoStream();
            stream.setDefinition(definitions.getIntValue(i));
            stream.setCtrlType(data.getIntValue("ctrlType"));
            streams.add(stream);
        }
        ArrayList<AudioStream> audios = new ArrayList<>();
        audios.add(new AudioStream());
        notify(200, 0, 0, streams);
        notify(201, 0, 0, audios);
        if (!streams.isEmpty()) {
            mBitStream = new BitStream(streams.get(streams.size() - 1), audios.get(0));
            notify(202, 0, 0, mBitStream);
        }
        mPosition = Math.max(0, mMedia.getStartPosition());
        if (mSkipHeadAndTail) {
            notify(301, HEAD_TAIL_MS, (int) Math.max(0, mDuration - HEAD_TAIL_MS), null);
            mPosition = Math.max(mPosition, HEAD_TAIL_MS);
        }
        JSONObject interact = data.getJSONObject("interact");
        if (interact != null) {
            InteractInfo info = new InteractInfo(interact.getIntValue("type"), interact.getIntValue("enable"), interact.getString("url"));
            notify(1706, 0, 0, info);
            notify(1707, 0, 0, info);
        }
        mPrepared = true;
        notify(102, 0, 0, null);
    }

    private long end() {
        return mSkipHeadAndTail ? Math.max(0, mDuration - HEAD_TAIL_MS) : mDuration;
    }

    public synchronized void start() {
        if (!mPrepared || (mStarted && !mPaused)) {
            return;
        }
        boolean first = !mStarted;
        mStarted = true;
        mPaused = false;
        mStartedAt = SystemClock.uptimeMillis();
        notify(107, first ? 1 : 0, 0, null);
        if (first) {
            notify(1301, 0, 0, null);
            notify(401, VIDEO_WIDTH, VIDEO_HEIGHT, null);
        }
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        mClock.removeCallbacks(mCompletion);
        if (mDuration > 0) {
            mClock.postDelayed(mCompletion, Math.max(0, (end() - mPosition) * 100 / mRate));
        }
    }

    private synchronized void complete() {
        mPosition = end();
        mStartedAt = -1;
        notify(111, 0, 0, null);
        if (mNextMedia != null) {
            mMedia = mNextMedia;
            mNextMedia = null;
            mPrepared = false;
            mStarted = false;
            notify(1201, 0, 0, null);
            prepareAsync();
            start();
        } else {
            mStarted = false;
        }
    }

    public synchronized long getCurrentPosition() {
        if (mStartedAt >= 0 && !mPaused) {
            return Math.min(end(), mPosition + (SystemClock.uptimeMillis() - mStartedAt) * mRate / 100);
        }
        return mPosition;
    }

    public synchronized void pause() {
        if (!mStarted || mPaused) {
            return;
        }
        mPosition = getCurrentPosition();
        mPaused = true;
        mClock.removeCallbacks(mCompletion);
        notify(108, 0, 0, null);
    }

    public synchronized void seekTo(long milliseconds) {
        notify(1101, (int) milliseconds, 0, null);
        mPosition = Math.max(0, Math.min(milliseconds, end()));
        if (mStartedAt >= 0) {
            mStartedAt = SystemClock.uptimeMillis();
        }
        notify(1102, (int) mPosition, 0, null);
        if (mStarted && !mPaused) {
            scheduleCompletion();
        }
    }

    public synchronized void stop() {
        mStoppedPosition = getCurrentPosition();
        notify(112, 0, 0, null);
        mClock.removeCallbacks(mCompletion);
        mStarted = false;
        mPaused = false;
        mPrepared = false;
        mStartedAt = -1;
        notify(113, 0, 0, null);
    }

    public synchronized void release() {
        mClock.removeCallbacks(mCompletion);
        mStartedAt = -1;
        notify(115, 0, 0, null);
        mCallback = null;
    }

    public synchronized void switchBitStream(BitStream bitStream, SdkMediaPlayerNotify<Integer> notify) {
        ArrayList<BitStream> change = new ArrayList<>();
        change.add(mBitStream);
        change.add(bitStream);
        notify(901, 0, 0, change);
        mBitStream = bitStream;
        notify(902, 0, 0, bitStream);
        if (notify != null) {
            notify.onResultNotify(0);
        }
    }

    public synchronized void setRate(int rate) {
        mPosition = getCurrentPosition();
        if (mStartedAt >= 0) {
            mStartedAt = SystemClock.uptimeMillis();
        }
        mRate = rate > 0 ? rate : 100;
        if (mStarted && !mPaused) {
            scheduleCompletion();
        }
    }

    public synchronized void sleep() {
        mPosition = getCurrentPosition();
        mSleeping = true;
        mClock.removeCallbacks(mCompletion);
        notify(109, 0, 0, null);
    }

    public synchronized void wakeUp() {
        mSleeping = false;
        if (mStartedAt >= 0) {
            mStartedAt = SystemClock.uptimeMillis();
        }
        notify(110, 0, 0, null);
        if (mStarted && !mPaused) {
            scheduleCompletion();
        }
    }

    public void setVideo(IMedia media) {
        mMedia = media;
        mPrepared = false;
        mStarted = false;
    }

    public void setNextVideo(IMedia media) {
        mNextMedia = media;
    }

    public void setNextVideo(IMedia media, PlayerScene scene) {
        mNextMedia = media;
    }

    public void setSkipHeadAndTail(boolean skip) {
        mSkipHeadAndTail = skip;
    }

    public long getDuration() {
        return mDuration;
    }

    public long getStoppedPosition() {
        return mStoppedPosition;
    }

    public int getRate() {
        return mRate;
    }

    public boolean isPlaying() {
        return mStarted && !mPaused && !mSleeping;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public boolean isSleeping() {
        return mSleeping;
    }

    public boolean isInPlaybackState() {
        return mPrepared;
    }

    public boolean isAdPlaying() {
        return false;
    }

    public int getAdCountDownTime() {
        return 0;
    }

    public long getCurrentAdPosition() {
        return 0;
    }

    public int getCachePercent() {
        return mPrepared ? 100 : 0;
    }

    public String getMediaMetaData(int key) {
        return null;
    }

    public String getPlayerLog() {
        return "";
    }

    public String getPlayerMode() {
        return "";
    }

    public int getPlayerType() {
        return 0;
    }

    public void invokeOperation(Parameter parameter) {
    }

    public void cancelBitStreamAutoDegrade() {
    }

    public void preloadResource() {
    }

    public void setDisplayRect(int[] screenLocation, int[] size) {
    }

    public void setEnableSubtitle(boolean enable) {
    }

    public void setFrameLayout(FrameLayout frameLayout) {
    }

    public void setJustCareStarId(String id) {
    }

    public void setSnapCapability(ISnapCapability capability) {
    }

    public void setSurface(Surface surface) {
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
    }

    public void setVideoRatio(int ratio) {
    }

    public void setVolume(int volume) {
    }

    public void skipAd(int adType, int adId, int skipAdOperation) {
    }

    public void switchSubtitle(ISubtitle subtitle) {
    }
}
