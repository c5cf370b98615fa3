/*
 * Bottom playback bar for the player: it shows the "current/total" time text, a seek bar scaled to
 * 0–1000 with a secondary buffered mark, a play/pause icon, and a label that reads either quality
 * or episode selection. Left/right key presses build up a target position in seconds, which is
 * drawn at once and then handed to the OnSeekListener after a 500 ms debounce, so a burst of
 * presses ends in one seek. targetPosition set to -1 means no adjustment is in progress. initViews
 * must run before any setter, because the child views are looked up there.
 */
package com.bralazo.wonderland.app.epg.player.panel;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalButtonView;

/**
 * Player 底部进度条相关的控件。
 */
public class PlayerSeekBarPanel extends LinearLayout
{
    private final static String TAG = "PlayerSeekBarPanel";

    public interface OnSeekListener
    {
        void onSeekTo(long seek);
        void onStateRefresh();
    }

    /**
     * Total length in seconds. While it is 0 or less, updateProgress leaves the label and the
     * primary progress untouched.
     */
    private long duration;

    /**
     * Playback position in seconds as last reported by refreshSeekBar or by a committed seek. Each
     * new key-press sequence starts from this value.
     */
    private long currentPosition;
    private OnSeekListener seekListener;
    private TextView timeLabel;
    private SeekBar seekBar;
    private GlobalButtonView bitStreamLabel;
    private ImageView playButtonImage;
    /**
     * Runs the delayed seek on the Looper of the thread that built the view.
     */
    private final Handler handler = new Handler();
    /**
     * Holds at most one scheduled seek. A new request cancels the old one first.
     */
    private Runnable pendingSeek;

    private String pingbackBlock = "fullplayer_progressbar";
    private String sourcePage;

    //记录上一次调整的seek目标位置(单位为秒),初值应该为-1
    private long targetPosition = -1;

    public PlayerSeekBarPanel(Context context)
    {
        this(context, null);
    }

    public PlayerSeekBarPanel(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PlayerSeekBarPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekListener(OnSeekListener listener)
    {
        this.seekListener = listener;
    }

    /**
     * 清除targetPosition
     */
    public void clearTargetPosition()
    {
        this.targetPosition = -1;
    }

    /**
     * 获取targetPosition
     *
     * @return targetPosition
     */
    public long getTargetPosition()
    {
        return this.targetPosition;
    }

    /**
     * Seek bar units are thousandths of the duration. updateProgress and setCachePosition both
     * scale into this 0–1000 range.
     */
    public void initViews(Context context, String sourcePage)
    {
        this.sourcePage = sourcePage;
        timeLabel = (TextView) findViewById(R.id.time_label);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        bitStreamLabel = ((GlobalButtonView) findViewById(R.id.bit_stream_label));
        seekBar.setMax(1000);
        playButtonImage = ((ImageView) findViewById(R.id.play_button_image));
    }

    public boolean isTargetPositionAvalible()
    {
        return this.targetPosition >= 0;
    }

    /**
     * 处理快进和快退事件
     * 长短按
     *
     * @param keycode      按键码，左键为快退，其余为快进
     * @param isEpisodeVod 是否是剧集，是的话按每集的总时长计算步长
     * @param duration      剧集，每集的总时长duration
     */
    public void keycodeRightOrLeft(int keycode, boolean isEpisodeVod, long duration)
    {
        // Every key except DPAD_LEFT moves forward.
        boolean isPlus = (keycode != KeyEvent.KEYCODE_DPAD_LEFT);
        boolean isFirstPressed = !isTargetPositionAvalible();
        // On the first press the target starts from the real playback position. Later presses
        // within the debounce window build on the previous target, so holding the key can move far
        // ahead of actual playback.
        targetPosition = isFirstPressed ? currentPosition : targetPosition;

        // The panel's own duration is passed together with the caller's episode duration.
        // calcProgress uses the episode value only when isEpisodeVod is true.
        targetPosition = calcProgress(targetPosition, this.duration, isPlus, isFirstPressed, isEpisodeVod, duration);

        //延迟seek到目标位置
        makeSeekMessage(targetPosition,false);
        updateProgress(targetPosition);
    }

    /**
     * 发送seek消息
     *
     * @param targetPosition 需要seek到的时间点
     * @param isManual 是否是手动seek
     * true-- 立即seek
     * false-- 延迟seek
     */
    public void makeSeekMessage(final long targetPosition, boolean isManual)
    {
        LogUtils2.d(TAG, "makeSeekMessage: position=", targetPosition);
        // Cancelling first makes repeated calls restart the 500 ms wait, so only the last target
        // is sent to the listener.
        cancelPendingSeek();
        pendingSeek = new Runnable()
        {
            public void run()
            {
                LogUtils2.d(TAG, "makeSeekMessage run position=", targetPosition);
                // Clearing the target here makes the next key press start again from the newly
                // committed position.
                clearTargetPosition();
                setCurrentPosition(targetPosition);
                if (seekListener != null)
                {
                    seekListener.onSeekTo(targetPosition);
                }
                pendingSeek = null;
            }
        };

        if (isManual) {
            // A manual seek runs the same runnable synchronously, so the listener is called before
            // this method returns.
            pendingSeek.run();
        } else {
            handler.postDelayed(pendingSeek, 500L);
        }
    }

    public void onPause()
    {
        // Dropping a pending seek and its target on pause keeps a held key from seeking after the
        // panel is paused.
        cancelPendingSeek();
        clearTargetPosition();
        if(seekListener != null){
            seekListener.onStateRefresh();
        }
    }

    public void onResume()
    {
        if(seekListener != null){
            seekListener.onStateRefresh();
        }

    }


    /**
     * 刷新SeekBar
     *
     * @param duration 总时长
     * @param current 当前时长
     * @param seek 可以seek到哪
     */
    public void refreshSeekBar(long duration, long current, long seek)
    {
        setDuration(duration);
        setCurrentPosition(current);
        setCachePosition(seek);
    }

    public void resetSeekBar(){
        // Duration 0 makes updateProgress return early, so this call leaves the time text and
        // primary progress as they were. Only the secondary progress is actually cleared to 0.
        setDuration(0);
        setCurrentPosition(0);
        setCachePosition(0);
    }

    public void sendClick(String event)
    {
        BabelPingback.sendClick(sourcePage, pingbackBlock, event);
    }

    /**
     * 设置可seek到那个位置
     * @param cacheTime 百分比
     */
    public void setCachePosition(long cacheTime)
    {
        LogUtils2.i(TAG,"setCachePosition: "+cacheTime);
        // cacheTime is a percentage; for example, 45 gives 0.45, and the secondary progress
        // becomes 450 of 1000.
        double progress = cacheTime / 100.0;
        seekBar.setSecondaryProgress((int)(progress * 1000));
    }

    /**
     * 设置当前时间
     *
     * @param position current position,单位是秒
     */
    public void setCurrentPosition(long position)
    {
        LogUtils2.d(TAG, "setCurrentPosition: position=", position);
        currentPosition = position;
        updateProgress(position);
    }

    /**
     * 设置视频时长
     * @param duration 时长 单位 秒
     */
    public void setDuration(long duration)
    {
        LogUtils2.d(TAG, "setDuration: duration=", duration);
        this.duration = duration;
        updateProgress(currentPosition);
    }

    public void setIsPlayingState(boolean isPlaying)
    {
        if (isPlaying)
        {
            playButtonImage.setImageDrawable(getResources().getDrawable(R.drawable.pause));
        } else
        {
            playButtonImage.setImageDrawable(getResources().getDrawable(R.drawable.play));
        }
    }


    public void setPlayerEpgData(EPGData epgData)
    {
        if (BuildUtil.isMovie(epgData))
        {
            // Movies get a quality label; all other content gets an episode-selection label.
            bitStreamLabel.setText("清晰度");
        } else
        {
            bitStreamLabel.setText("选集");
        }
    }

    /**
     * 计算seek到那个位置
     * @param current 当前时间 单位 秒
     * @param duration 总时长
     * @param isPlus true 快进   false 快退
     * @param isFirstPressed true 第一次按下  false 长按
     * @param isEpisodeVod
     * @param longVideoDuration 剧集，每集的总时长
     * @return
     */

    private static long calcProgress(long current, long duration, boolean isPlus,
                                     boolean isFirstPressed,
                                     boolean isEpisodeVod,
                                     long longVideoDuration)
    {
        LogUtils2.d(TAG, "calcProgress: isPlus=", isPlus,", isFirstPressed=", isFirstPressed);

        long delta = isPlus ? 1 : -1;

        if (isEpisodeVod){
            // For episodic content, the step size and the upper limit are both based on the
            // per-episode length instead of the panel's duration.
            duration = longVideoDuration;
        }

        long seek = current + delta * getSeekDelta(isFirstPressed, duration);
        // Example with duration 100: backward from 3 gives 3-5=-2, which is clamped to 0. Forward
        // from 95 gives 100, which the next line caps at 97, three seconds before the end.
        seek = Math.max(seek, 0);
        seek = Math.min(seek, duration - 3);
        // The second floor matters when duration is under 3. With duration 2 the cap is -1, and
        // this line brings it back to 0.
        seek = Math.max(seek, 0);
        LogUtils2.d(TAG, "culcProgress: position=", seek);
        return seek;
    }

    private static long getSeekDelta(boolean isFirstPressed, long duration) {
        // One step is 1/200 of the duration, with a minimum of 5 s. For example, 3600 s gives 18
        // s, while 600 s gives 3, which is raised to 5.
        long delta = Math.max(5 , duration / 200);//最小5s
        // After the first press, steps double, so 3600 s moves 36 s per step.
        if (!isFirstPressed) delta = delta * 2;
        LogUtils2.d(TAG, "getSeekDelta: isFirst=", isFirstPressed, ", duration=", duration, ", delta=",delta);
        return delta;
    }

    private void cancelPendingSeek()
    {
        if (pendingSeek != null)
        {
            handler.removeCallbacks(pendingSeek);
            pendingSeek = null;
        }
    }

    private void updateProgress(long currentTime)
    {
        LogUtils2.d(TAG, "updateProgress: currentPosition=", currentTime,", duration=",duration);
        if (duration > 0)
        {
            // formatTime receives milliseconds cast to int.
            String curTimeStr = StringUtils2.formatTime((int) (currentTime * 1000));
            String totalTimeStr = StringUtils2.formatTime((int) (duration * 1000));
            // When the position is past the duration, the label shows "total/total" instead of a
            // current time larger than the total.
            String timeStr = duration >= currentTime ? (curTimeStr + "/" + totalTimeStr) : (totalTimeStr + "/" + totalTimeStr);
            timeLabel.setText(timeStr);
            // Example: 50 s of 200 s gives 0.25, which sets progress 250 of 1000.
            double progress = 1.0 * currentTime / duration;
            seekBar.setProgress((int) (progress * 1000));
        }
    }

}
