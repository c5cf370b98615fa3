/*
 * Drives a full-screen player overlay controlled by a TV remote, switching between three modes:
 * seek mode shows the title and progress bar, function mode shows setting buttons (lock timer,
 * repeat, definition choices, VIP purchase), and other mode hides all three panels. Key events on
 * the root view change the mode and build up a pending seek target. That target is committed after
 * a 500 ms pause or at once on a center press, and every result reaches the caller through
 * PanelListener. A 400 ms Timer, hopped onto the UI thread, asks for progress refreshes and hides
 * the panel after a stretch with no input. The listener is used without a null check, so
 * setListener must come before show, key handling or the timer.
 */
package com.bralazo.wonderland.app.epg.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.VideoStream;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.playset.PlaySetStorage;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.player.PlayerControllerHelper;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalButtonView;
import com.bralazo.wonderland.lib.share.uicomponent.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Owns the overlay views and the seek and idle state, and is meant to be created and driven on the
 * UI thread.
 */
public class SeekBarPanel
{
    private View rootView;
    private Context context;
    private PanelListener listener;
    private ImageView playButtonImage;
    private ImageView bannerImage;
    private SeekBar seekBar;
    private TextView timeLabel;
    private TextView titleView;
    /**
     * Starts true, and initViews also calls setPlaying(true), so the icon shows pause until the
     * caller says otherwise.
     */
    private boolean playing = true;

    private String sessionId;
    private List<VideoStream> videoStreams = new ArrayList<VideoStream>();
    /**
     * Holds the four definition buttons in a fixed order, so they can be wired, hidden and shown
     * in loops.
     */
    private List<GlobalButtonView> bitStreamLabels = new ArrayList<GlobalButtonView>();

    private GlobalButtonView lockTimeLabel;
    private GlobalButtonView episodeRepeatLabel;
    private GlobalButtonView bitStreamLabel;
    private GlobalButtonView buyVipLabel;
    private GlobalButtonView bitStreamHighLabel; // 自动-高清
    private GlobalButtonView bitStream720pLabel; // 超高清
    private GlobalButtonView bitStream1080pLabel; // 蓝光
    private GlobalButtonView bitStream4kLabel; // 4K

    /**
     * A value of -1 means no seek is pending. Any value of 0 or more is the position in seconds
     * that the user has moved to but that has not yet been committed.
     */
    private long seekTarget = -1L;
    private long currentPosition;
    private long duration;
    private AudioStream audioStream;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, and the
     * delayed seek runs there.
     */
    private Handler handler = new Handler();
    /**
     * The delayed seek not yet run. It is kept so that a newer key press or stopProgressTimer can
     * remove it from the handler.
     */
    private Runnable pendingSeekTask;
    private boolean recommended = false;
    private Mode mode;
    private Timer timer;
    /**
     * Set only from outside through setShown. When true, center presses go to onCenterClick,
     * toggleSeekPanel hides instead of showing, and seek steps use fallbackDuration as the length.
     */
    private boolean shown = false;
    /**
     * Used in place of duration by calcProgress while shown is true. resetState returns it to 0.
     */
    private long fallbackDuration = 0;
    /**
     * Counts 400 ms timer ticks since the last input, not key presses. At 12 ticks, about 4.8 s,
     * the panel hides.
     */
    private long keyPressCount;

    /** 影视信息区域 */
    private ViewGroup titlePanel;
    /** 进度条播放信息区域 */
    private ViewGroup seekPanel;
    /** 点播设置信息区域 */
    private ViewGroup functionPanel;

    /**
     * Callbacks through which the panel hands playback commands, setting clicks and mode changes
     * to the player screen. Each is called on the UI thread.
     */
    public interface PanelListener {
        public void onSeekTo(long position);
        public void onRecommendToggle(boolean isRecommended);
        public void onLockTimeClick();
        public void onBitStreamSelected(VideoStream videoStream, AudioStream audioStream, String bitStreamTabID);
        public void onBuyVipClick();
        public void onPlay();
        public void onPause();
        public void onBackPressed();
        public void onCenterClick();
        public void onModeChanged(Mode mode);
        public void onProgressTick();
    }

    public enum Mode {
        /** 进度条操作模式：移动播放进度 **/
        SEEK_MODE,
        /** 功能选择模式：除进度条之外的按钮可选择 **/
        FUNCTION_MODE,
        /** 其它模式：面板隐藏 **/
        OTHER_MODE
    }

    /**
     * Stretches the parent to the full display size and inflates the layout into it. Because
     * inflate attaches to the parent, rootView is the parent itself, so hiding rootView hides the
     * whole container.
     */
    SeekBarPanel(Context context, FrameLayout parent, String sessionID)
    {
        this.context = context;
        sessionId = sessionID;
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        params = parent.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.height = context.getResources().getDisplayMetrics().heightPixels;
        parent.setLayoutParams(params);

        // 初始化UI
        rootView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.player_seek_bar, parent, true);
        // The views must exist before anything below touches the panels, and listener calls wait
        // for setListener.
        initViews();

        // 默认模式为OTHER_MODE
        mode = Mode.OTHER_MODE;

        // 重置状态
        resetState();
    }

    /**
     * Starts one repeating task with no initial delay and a 400 ms period. A second call while a
     * timer exists only resets the idle count.
     */
    public void startProgressTimer()
    {
        if (timer == null) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                public void run() {
                    // The context is cast to Activity, so the panel must be built with an Activity
                    // context. The tick is hopped onto the UI thread because the listener and
                    // views are touched there.
                    if (context == null) return;

                    Activity aActivity = (Activity) context;
                    aActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            // seek过程中不更新进度
                            if (seekTarget < 0) listener.onProgressTick();
                            if (checkLongPress()) showOtherMode();
                        }
                    });
                }
            };
            // At 400 ms per tick, the 12-tick idle limit in checkLongPress comes to about 4.8
            // seconds.
            timer.schedule(timerTask, 0L, 400L);
        }
        // 重置长时间不操作计数器
        resetKeyPressCount();
    }

    /**
     * Also drops any seek not yet committed, so a later restart does not apply a stale target.
     */
    public void stopProgressTimer()
    {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        cancelPendingSeek();
        resetSeekTarget();
        resetKeyPressCount();
    }

    /**
     * Makes the container visible, then picks the mode from the shown flag: seek mode if it is
     * false, otherwise the panels are hidden.
     */
    public void show()
    {
        rootView.setVisibility(View.VISIBLE);
        toggleSeekPanel();
    }

    void toggleSeekPanel()
    {
        if (isPanelShown()) {
            showOtherMode();
        } else {
            showSeekMode();
        }
    }

    /**
     * Hides the container and moves to other mode, which also tells the listener and clears the
     * idle count.
     */
    void hidePanel()
    {
        rootView.setVisibility(View.GONE);
        showOtherMode();
    }

    /**
     * Attached only to the lock-timer, repeat and buy-VIP buttons. The definition buttons use
     * bitStreamClickListener instead.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener()
    {
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
        {
            // UP is handled on key-down. Center and enter are handled on key-up, so one press of
            // either fires the action only once.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // 从功能区向上切回进度条模式
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    showSeekMode();
                    return true;
                }
            } else if (keyEvent.getAction() == KeyEvent.ACTION_UP
                    && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                // The repeat button flips its own state before telling the listener, so the
                // listener gets the new value.
                if (view == episodeRepeatLabel) {
                    setRecommendSelected(!recommended);
                    listener.onRecommendToggle(recommended);
                    BabelPingback.sendClick(sessionId, "qygkids_full_menu", "recommend");
                } else if (view == buyVipLabel) {
                    listener.onBuyVipClick();
                } else if (view == lockTimeLabel) {
                    listener.onLockTimeClick();
                }
                // Every handled center or enter press also closes the panel.
                resetKeyPressCount();
                showOtherMode();
                return true;
            }
            // Other keys, such as left and right, fall through so the framework can move focus
            // between buttons.
            return false;
        }
    };

    /**
     * Finds and sets up all views and installs the key logic on the root view. It must run before
     * any mode method, because those methods touch the panels it looks up.
     */
    private void initViews() {
        // banner图片
        bannerImage = (ImageView) rootView.findViewById(R.id.full_screen_video_banner);
        Drawable drawable = rootView.getResources().getDrawable(R.drawable.logo_02);
        bannerImage.setImageDrawable(drawable);
        // 标题区域
        titlePanel = (ViewGroup) rootView.findViewById(R.id.title_panel);
        // 当前播放信息区域
        seekPanel = (ViewGroup) rootView.findViewById(R.id.seek_panel);
        // 点播设置功能区域
        functionPanel = (ViewGroup) rootView.findViewById(R.id.function_panel);
        functionPanel.setVisibility(View.GONE);
        titleView = (TextView)rootView.findViewById(R.id.full_screen_video_title);
        playButtonImage = (ImageView) rootView.findViewById(R.id.play_button_image);
        // 播放进度条
        seekBar = (SeekBar) rootView.findViewById(R.id.seek_bar);
        // With a maximum of 1000, the bar has steps of a tenth of a percent. updateProgress and
        // setCachePosition both scale to this range.
        seekBar.setMax(1000);
        // 显示播放时间
        timeLabel = (TextView) rootView.findViewById(R.id.time_label);
        // 播放设置，显示定时锁屏字样
        lockTimeLabel = (GlobalButtonView) rootView.findViewById(R.id.lock_time_label);
        lockTimeLabel.setOnKeyListener(keyListener);
        // 播放设置，显示循环播放字样
        episodeRepeatLabel = (GlobalButtonView) rootView.findViewById(R.id.episode_repeat_label);
        episodeRepeatLabel.setOnKeyListener(keyListener);
        // 播放设置，显示码流
        bitStreamLabel = (GlobalButtonView) rootView.findViewById(R.id.bit_stream_label);
        // 显示购买VIP字样
        buyVipLabel = (GlobalButtonView) rootView.findViewById(R.id.buy_vip_label);
        buyVipLabel.setOnKeyListener(keyListener);
        // 各清晰度选项
        bitStreamHighLabel = (GlobalButtonView) rootView.findViewById(R.id.bit_stream_high_label);
        bitStream720pLabel = (GlobalButtonView) rootView.findViewById(R.id.bit_stream_720p_label);
        bitStream1080pLabel = (GlobalButtonView) rootView.findViewById(R.id.bit_stream_1080p_label);
        bitStream4kLabel = (GlobalButtonView) rootView.findViewById(R.id.bit_stream_4k_label);
        // These are startup visibilities only. setVideoStreams later shows exactly the labels that
        // match the streams offered.
        bitStreamHighLabel.setVisibility(View.VISIBLE);
        bitStream720pLabel.setVisibility(View.VISIBLE);
        bitStream1080pLabel.setVisibility(View.INVISIBLE);
        bitStream4kLabel.setVisibility(View.INVISIBLE);

        bitStreamLabels.add(bitStreamHighLabel);
        bitStreamLabels.add(bitStream720pLabel);
        bitStreamLabels.add(bitStream1080pLabel);
        bitStreamLabels.add(bitStream4kLabel);
        for (GlobalButtonView button : bitStreamLabels) {
            button.setOnClickListener(bitStreamClickListener);
        }

        // Handles remote keys while the root view has focus, which other mode and seek mode both
        // request. Only key-down events are acted on, and each one resets the idle count.
        rootView.setOnKeyListener(new View.OnKeyListener()
        {
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
            {
                LogUtils.info("SeekBarPanel", "mSeekBarLayout onKey keyCode: " + keyCode + ", keyEvent: " + keyEvent);
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                    return false; 
                resetKeyPressCount();

                switch (keyCode)
                {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // If the shown flag is set, the press is passed on as-is. Otherwise the panel
                    // opens in seek mode and play and pause are toggled.
                    if (isPanelShown()) {
                        listener.onCenterClick();
                    } else {
                        showSeekMode();
                        setPlaying(!playing);
                        if (playing) {
                            // 播放时，有记录seek时间点就从记录点开始播放并清空记录，否则通知完成播放动作
                            if (hasSeekTarget()) {
                                scheduleSeek(seekTarget, true);
                            } else {
                                listener.onPlay();
                                BabelPingback.sendClick(sessionId, "qygkids_full_menu", "progress_bar_play");
                            }
                        } else {
                            // 暂停时seek完成需更新当前位置
                            if (hasSeekTarget()) {
                                scheduleSeek(seekTarget, true);
                            }
                            listener.onPause();
                            BabelPingback.sendClick(sessionId, "qygkids_full_menu", "progress_bar_stop");
                        }
                    }
                    return true;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // In other mode, the first left or right press only opens seek mode and does
                    // not move.
                    if (isMode(Mode.OTHER_MODE)) {
                        showSeekMode();//从menu模式切换到进度条调节模式
                        return true;
                    }
                    // In function mode the key is returned unhandled, so focus can move between
                    // the setting buttons.
                    if (!isMode(Mode.SEEK_MODE))
                        return false;
                    // The first press steps from the playing position. Later presses in the same
                    // burst step from the uncommitted target, and use a doubled step.
                    boolean isFirstPressed = !hasSeekTarget();
                    seekTarget = isFirstPressed ? currentPosition : seekTarget;
                    seekTarget = calcProgress(seekTarget, duration, false, isFirstPressed, isPanelShown(), getFallbackDuration());
                    // Each press cancels and reschedules the 500 ms commit, so a burst of presses
                    // produces one onSeekTo with the final target.
                    scheduleSeek(seekTarget, false);
                    updateProgress(seekTarget);
                    return true;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (isMode(Mode.OTHER_MODE)) {
                        showSeekMode();//从menu模式切换到进度条调节模式
                        return true;
                    }
                    if (!isMode(Mode.SEEK_MODE))
                        return false;
                    isFirstPressed = !hasSeekTarget();
                    seekTarget = isFirstPressed ? currentPosition : seekTarget;
                    seekTarget = calcProgress(seekTarget, duration, true, isFirstPressed, isPanelShown(), getFallbackDuration());
                    scheduleSeek(seekTarget, false);
                    updateProgress(seekTarget);
                    return true;

                case KeyEvent.KEYCODE_DPAD_UP:
                    // UP is consumed here so it does nothing while the root view has focus.
                    return true;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // DOWN and MENU both open the setting buttons from seek or other mode. In
                    // function mode they fall through to focus movement.
                    if (isMode(Mode.SEEK_MODE) || isMode(Mode.OTHER_MODE)) {
                        showFunctionMode();
                    } else {
                        return false;
                    }
                    return true;

                case KeyEvent.KEYCODE_MENU:
                    if (isMode(Mode.SEEK_MODE) || isMode(Mode.OTHER_MODE)) {
                        showFunctionMode();
                    } else {
                        return false;
                    }
                    return true;
                }

                return false;
            }
        });

        setPlaying(true);
    }

    /**
     * Clears the shown flag and the fallback length. The constructor calls this, and the caller
     * can call it again to reuse the panel.
     */
    void resetState()
    {
        shown = false;
        fallbackDuration = 0;
    }

    /**
     * 计算快进/快退的目标时间点
     * 
     * @param position 当前位置
     * @param duration 视频总时长
     * @param isPlus true快进，false快退
     * @param isFirstPressed 是否为首次按键
     * @param checkIsOnAttachedToWindow 为true时以fallbackDuration作为总时长
     * @param fallbackDuration 备用总时长
     * @return 快进/快退后的位置
     */
    private static long calcProgress(long position, long duration, boolean isPlus, boolean isFirstPressed, boolean checkIsOnAttachedToWindow, long fallbackDuration)
    {
        long step = isPlus ? 1L : -1L;
        LogUtils.debug("SeekBarPanel", "calcProgress: isPlus=", isPlus, ", isFirstPressed=",isFirstPressed);

        // When the flag is true, the fallback length replaces the real duration, both for the step
        // size and for the clamp.
        if (checkIsOnAttachedToWindow) duration = fallbackDuration;
        position += (step * getSeekDelta(isFirstPressed, duration));
        position = Math.max(position, 0);
        position = Math.min(position, duration - 3);
        // The second max is needed because a length under 3 makes the min produce a negative
        // value.
        position = Math.max(position, 0);
        LogUtils.debug("SeekBarPanel", "culcProgress: position=", position);
        return position;
    }

    /**
     * The step is 1/200 of the length with a floor of 5, doubled after the first press. Examples:
     * length 600 gives 5 then 10; length 3600 gives 18 then 36.
     */
    private static long getSeekDelta(boolean isFirstPressed, long duration)
    {
        long result = Math.max(5, duration / 200);

        if (!isFirstPressed)
        {
            result *= 2;
        }
        LogUtils.debug("SeekBarPanel", "getSeekDelta: isFirst=", isFirstPressed, ", duration=",duration,", delta=",result);
        return result;
    }

    /**
     * Shows pause while playing and play while paused, so the icon shows the action a center press
     * would take.
     */
    private void updatePlayIcon()
    {
        if (this.playing)
        {
            Drawable drawable = rootView.getResources().getDrawable(R.drawable.pause);
            playButtonImage.setImageDrawable(drawable);
        }
        else
        {
            Drawable drawable = rootView.getResources().getDrawable(R.drawable.play);
            playButtonImage.setImageDrawable(drawable);
        }
    }

    /**
     * 累加长时间不操作计数，达到阈值时返回true
     */
    private boolean checkLongPress()
    {
        // seek模式仅在播放时计数，功能模式始终计数
        if (mode == Mode.SEEK_MODE && isPlaying()) {
            ++keyPressCount;
        } else if (mode == Mode.FUNCTION_MODE) {
            ++keyPressCount;
        }
        if (mode != Mode.OTHER_MODE && keyPressCount >= 12L) return true;

        return false;
    }

    /**
     * Removes the queued seek from the handler so it cannot fire after a newer target or after
     * stopping.
     */
    private void cancelPendingSeek()
    {
        if (pendingSeekTask != null)
        {
            handler.removeCallbacks(pendingSeekTask);
            pendingSeekTask = null;
        }
    }

    private boolean hasSeekTarget()
    {
        return seekTarget >= 0;
    }

    private boolean isPlaying()
    {
        return playing ;
    }

    private void resetKeyPressCount()
    {
        keyPressCount = 0L;
    }

    private void releaseResources()
    {
    }

    /**
     * Clears all four definition buttons, then marks only the one passed in. Any other view leaves
     * none marked.
     */
    private void selectBitStreamLabel(View view)
    {
        LogUtils.debug("SeekBarPanel", "setBitStreamLabelSelected: view=",view);
        bitStreamHighLabel.setUnSelected();
        bitStream720pLabel.setUnSelected();
        bitStream1080pLabel.setUnSelected();
        bitStream4kLabel.setUnSelected();
        if (view == bitStreamHighLabel)
            bitStreamHighLabel.setSelected();
        else if (view == bitStream720pLabel)
            bitStream720pLabel.setSelected();
        else if (view == bitStream1080pLabel)
            bitStream1080pLabel.setSelected();
        else if (view == bitStream4kLabel)
            bitStream4kLabel.setSelected();
    }

    private GlobalButtonView getBitStreamLabelByDefinition(int definition){
        // Every definition other than 720P, 1080P and 4K maps to the high label, so this never returns
        // null.
        GlobalButtonView view = bitStreamHighLabel;  // 低码流都作为自动-高清处理
        switch (definition) {
        case VideoStream.Definition.DEFINITION_4K:
            view = bitStream4kLabel;
            break;
        case VideoStream.Definition.DEFINITION_1080P:
            view = bitStream1080pLabel;
            break;
        case VideoStream.Definition.DEFINITION_720P:
            view = bitStream720pLabel;
            break;
        default:
            break;
        }
        LogUtils.info("SeekBarPanel", "getBitStreamLabel definition: " + definition + ", view: " + view);
        return view;
    }

    /** 调整购买按钮宽度 */
    private void setBuyLabelWidth(boolean isFullScreen)
    {
        LinearLayout.LayoutParams bgpl = (LinearLayout.LayoutParams) buyVipLabel.getLayoutParams();
        if (isFullScreen)
        {
            bgpl.width = ResourceHelper.getDimen(R.dimen.dimen_166dp);
        }
        else
        {
            bgpl.width = ResourceHelper.getDimen(R.dimen.dimen_127dp);
        }
        buyVipLabel.setLayoutParams(bgpl);
    }

    /**
     * Maps the clicked definition button to a definition number and sends a click pingback. It
     * then picks the first offered stream whose getDefinition matches. If none matches, the
     * listener is not called, but the panel still closes.
     */
    private View.OnClickListener bitStreamClickListener = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            // The number must equal what VideoStream.getDefinition returns for the wanted stream.
            // A view that is not one of the four keeps this default with an empty block string.
            int videoStreamType = 2;
            String babelBlock = "";
            if (view == bitStreamHighLabel){
                videoStreamType = 2;
                babelBlock = "definition_gaoqing";
                BabelPingback.sendClick(sessionId, "qygkids_full_menu", babelBlock);
            }
            else if (view == bitStream720pLabel) {
                videoStreamType = 4;
                babelBlock = "definition_720p";
                BabelPingback.sendClick(sessionId, "qygkids_full_menu", babelBlock);
            }
            else if (view == bitStream1080pLabel) {
                videoStreamType = 5;
                babelBlock = "definition_1080p";
                // For 1080p, a user who is not logged in is reported under a different page and
                // block pair.
                boolean isLogin = UserManager.getInstance().isLoggedIn();
                if (isLogin){
                    BabelPingback.sendClick(sessionId, "qygkids_full_menu", babelBlock);
                } else {
                    BabelPingback.sendClick(sessionId, "definition_1080p", "qygkids_login");
                }
            }
            else if (view == bitStream4kLabel) {
                videoStreamType = 10;
                babelBlock = "definition_4k";
                BabelPingback.sendClick(sessionId, "qygkids_full_menu", babelBlock);
            }

            for (VideoStream vs: videoStreams){
                if (videoStreamType == vs.getDefinition()){
                    listener.onBitStreamSelected(vs, audioStream, babelBlock);
                    break;
                }
            }
            showOtherMode();
        }
    };

    /** 显示开通VIP订购 */
    void updateVipLabel(boolean isRenew)
    {
        setBuyLabelWidth(false);
        if (isRenew)
            buyVipLabel.setText("续费VIP");
        else
            buyVipLabel.setText("开通VIP");
    }

    /** 显示全屏播放 */
    void updateBuyLabel(boolean isShow)
    {
        setBuyLabelWidth(true);
        if (isShow)
        {
            buyVipLabel.setVisibility(View.GONE);
        }
        else
        {
            buyVipLabel.setNormalTxtColor(R.color.home_top_bar_vip_txt_color);
            buyVipLabel.setFocusedTxtColor(R.color.home_top_bar_vip_txt_color);
            buyVipLabel.setVisibility(View.VISIBLE);
            buyVipLabel.setText(R.string.playe_fullscreen_buy_label);
        }
    }

    boolean isMode(Mode mode)
    {
        return this.mode == mode ;
    }

    /**
     * Shows the title and setting buttons and hides the progress area. Focus moves to the function
     * panel so the remote moves between buttons and not the root key listener.
     */
    private void showFunctionMode()
    {
        mode = Mode.FUNCTION_MODE;

        titlePanel.setVisibility(View.VISIBLE);
        seekPanel.setVisibility(View.GONE);
        functionPanel.setVisibility(View.VISIBLE);
        functionPanel.requestFocus();

        listener.onModeChanged(Mode.FUNCTION_MODE);
        resetKeyPressCount();
        // 上报底部显示买VIP按钮的格式
        if (TextUtils.equals(buyVipLabel.getText(), context.getResources().getString(R.string.playe_fullscreen_buy_label))
                && buyVipLabel.getVisibility() == View.VISIBLE)
            BabelPingback.sendBlock(sessionId, "fullplayer_menu_buypackage");

        // 功能选择面板的pingback
        BabelPingback.sendBlock(sessionId, "qygkids_full_menu");
    }

    /**
     * Hides all three panels but leaves the container visible. Focus returns to the root view so
     * its key listener still gets the next key that reopens the panel.
     */
    private void showOtherMode()
    {
        mode = Mode.OTHER_MODE;

        titlePanel.setVisibility(View.GONE);
        seekPanel.setVisibility(View.GONE);
        functionPanel.setVisibility(View.GONE);
        releaseResources();
        rootView.requestFocus();

        listener.onModeChanged(Mode.OTHER_MODE);
        resetKeyPressCount();
    }

    /**
     * Shows the title and progress areas. Focus goes to the root view, where the left, right and
     * center handling lives.
     */
    private void showSeekMode()
    {
        mode = Mode.SEEK_MODE;

        titlePanel.setVisibility(View.VISIBLE);
        seekPanel.setVisibility(View.VISIBLE);
        functionPanel.setVisibility(View.GONE);
        rootView.requestFocus();

        listener.onModeChanged(Mode.SEEK_MODE);
        resetKeyPressCount();

        BabelPingback.sendBlock(sessionId, "qygkids_full_menu");
    }
    
    private boolean isPanelShown()
    {
        return shown ;  
    } 

    private long getFallbackDuration() {
        return fallbackDuration ; 
    }

    /**
     * In other mode, back is passed to the listener. In any other mode it only closes the panel,
     * so the first back press never leaves playback.
     */
    void handleBackButton()
    {
        LogUtils.debug("SeekBarPanel", "handleBackButton, checkIsMode: ", isMode(Mode.OTHER_MODE));
        if (isMode(Mode.OTHER_MODE))
        {
            listener.onBackPressed();
        }
        else
        {
            showOtherMode();
        }
    }

    /** 刷新长时间不操作计数器 */
    void onUserInteraction()
    {
        resetKeyPressCount();
    }

    /**
     * Replaces any queued seek with one for the given position. When run, it clears the target,
     * updates the bar and calls onSeekTo. With immediate set, this happens synchronously.
     * Otherwise it happens after 500 ms on the handler's thread.
     */
    private void scheduleSeek(long position, boolean immediate)
    {
        LogUtils.debug("SeekBarPanel", "makeSeekMessage: position=", position);
        cancelPendingSeek();
        pendingSeekTask = new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("SeekBarPanel", "makeSeekMessage run position=", position);
                resetSeekTarget();
                setCurrentPosition(position);
                listener.onSeekTo(position);
                pendingSeekTask = null;
            }
        };
        if (immediate) {
            pendingSeekTask.run();
        } else {
            handler.postDelayed(pendingSeekTask, 500);
        }
    }

    private void resetSeekTarget() {
        seekTarget = -1L;
    }

    /**
     * Does nothing until the duration is above zero. The bar value is position over duration times
     * 1000, so 90 of 600 gives 150. A position past the end shows the end time on both sides.
     */
    private void updateProgress(long position) {
        LogUtils.debug("SeekBarPanel", "updateProgress: currentPosition=", position ,", duration=", duration);
        if (0 < duration)
        {
            int currentTime = (int)position;
            int endTime = (int)duration;
            /** 位置以秒为单位，格式化时换算为毫秒 */
            String currentTimeStr = StringUtils2.formatTime(currentTime * 1000);
            String endTimeStr = StringUtils2.formatTime(endTime * 1000);
            StringBuilder timeText;
            if (duration >= position)
                timeText = new StringBuilder(currentTimeStr).append("/").append(endTimeStr);
            else 
                timeText = new StringBuilder(endTimeStr).append("/").append(endTimeStr);
            timeLabel.setText(timeText.toString());
            seekBar.setProgress((int)((double) position / duration * 1000));
        }
    }

    public void setVideoTitle(EPGData epg)
    {
        if (epg != null)
        {
            titleView.setText(epg.name);
        }
        else {
            titleView.setText("");
        }
    }

    void setListener(PanelListener listener)
    {
        this.listener = listener;
    }

    /**
     * Redraws the label and bar at the stored position, so setting the length after the position
     * still shows the right fraction.
     */
    void setDuration(long duration) {
        LogUtils.debug("SeekBarPanel", "setDuration: duration=", duration);
        this.duration = duration;

        updateProgress(currentPosition);
    }

    /**
     * Also called when a queued seek runs, so the committed target becomes the new base for the
     * next first key press.
     */
    void setCurrentPosition(long position) {
        LogUtils.debug("SeekBarPanel", "setCurrentPosition: position=", position);
        currentPosition = position;

        updateProgress(currentPosition);
    }

    /**
     * Keeps the flag that the repeat button's key handler flips in step with the button's look.
     */
    void setRecommendSelected(boolean isSelected)
    {
        recommended = isSelected ;
        if (isSelected)
            episodeRepeatLabel.setSelected();
        else
            episodeRepeatLabel.setUnSelected();
    }

    /**
     * Scales a value out of 100 onto the 0 to 1000 bar. For example, 45 gives 450.
     */
    void setCachePosition(long position)
    {
        LogUtils.info("SeekBarPanel", "setCachePosition: " + position);
        seekBar.setSecondaryProgress((int) (1.0 * position / 100 * 1000));
    }

    /**
     * Ignores a missing stream. Otherwise it updates the label text and the marked button, keeps
     * the last audio stream if the new one has none, and saves the definition in play settings.
     */
    void setCurrentBitStream(BitStream bitStream)
    {
        LogUtils.info("SeekBarPanel", "setChooseBitStream: " + bitStream);
        if (bitStream == null || bitStream.getVideoStream() == null)
            return;
        VideoStream videoStream = bitStream.getVideoStream();
        bitStreamLabel.setText(PlayerControllerHelper.getBitStreamName(videoStream.getDefinition()));
        GlobalButtonView bsLabel = getBitStreamLabelByDefinition(videoStream.getDefinition());
        if (bsLabel != null)
        {
            selectBitStreamLabel(bsLabel);
        }
        if (bitStream.getAudioStream() != null)
        {
            audioStream = bitStream.getAudioStream();
        }
        // 记住用户选择的码流
        int videoStreamType = videoStream.getDefinition();
        PlaySetStorage.setCurrentVideoStream(videoStreamType);
        LogUtils.info("SeekBarPanel", "setChooseBitStream videoStreamType: " + videoStreamType);
    }

    /**
     * Creates a default-flagged audio stream on first need and keeps it, so later calls return the
     * same object until a real stream replaces it.
     */
    public AudioStream getAudioStream()
    {
        if (audioStream == null) {
            audioStream = new AudioStream();
            audioStream.setIsDefault(true);
        }
        return audioStream;
    }

    /**
     * Takes the first stream flagged as default. If none is flagged, the current audio stream is
     * kept.
     */
    void selectDefaultAudio(List<AudioStream> audioStreams)
    {
        for (AudioStream a : audioStreams)
        {
            boolean isDefault = a.isDefault();
            if (isDefault)
            {
                audioStream = a;
                break;
            }
        }
    }

    /**
     * Hides all four buttons, then shows one for each offered stream whose definition is one of
     * the four handled. If the button that had focus is now hidden, focus moves to the repeat
     * button so it does not sit on an invisible view.
     */
    void setVideoStreams(List<VideoStream> vss)
    {
        videoStreams = vss;
        GlobalButtonView focusView = null;
        for (GlobalButtonView button : bitStreamLabels)
        {
            if (button.isFocused()){
                focusView = button;
            }
            button.setVisibility(View.INVISIBLE);
        }
        for (VideoStream vs : videoStreams)
        {
            int definition = vs.getDefinition();
            GlobalButtonView bsLabel = null;
            switch (definition) {
            case VideoStream.Definition.DEFINITION_4K:
                bsLabel = bitStream4kLabel;
                break;
            case VideoStream.Definition.DEFINITION_1080P:
                bsLabel = bitStream1080pLabel;
                break;
            case VideoStream.Definition.DEFINITION_720P:
                bsLabel = bitStream720pLabel;
                break;
            case VideoStream.Definition.DEFINITION_HIGH:
                bsLabel = bitStreamHighLabel;
                break;
            default:
                break;
            }
            if (bsLabel != null) {
                bsLabel.setVisibility(View.VISIBLE);
                // ctrlType为0时显示VIP角标
                LogUtils.debug("SeekBarPanel", "setCrownIconVisible: bitStream=", vs,", showCrown=", vs.getCtrlType() == 0);
                setVipCrown(bsLabel, vs.getCtrlType() == 0);
            }
        }
        if (focusView != null){
            if (focusView.getVisibility() == View.VISIBLE) {
                focusView.requestFocus();
            } else {
                this.episodeRepeatLabel.requestFocus();
            }
        }
    }

    /**
     * Puts a 40-unit crown at the left with padding for it, scaled by ResourceHelper. Turning it
     * off clears the icon and all padding. If the drawable cannot be loaded, the view is left as
     * it was.
     */
    private void setVipCrown(TextView view, boolean vip) {
        if (vip) {
            Drawable drawable = ResourceHelper.getDrawable(R.drawable.share_ic_vip_crown);
            Rect bounds = new Rect(0, 0, ResourceHelper.scaleSize(40), ResourceHelper.scaleSize(40));
            if (drawable != null) {
                drawable.setBounds(bounds);
                view.setCompoundDrawables(drawable, null, null, null);
                view.setPadding(ResourceHelper.scaleSize(55), 0, ResourceHelper.scaleSize(45), 0);
            }
        } else {
            view.setCompoundDrawables(null, null, null, null);
            view.setPadding(0, 0, 0, 0);
        }
    }

    void setShown(boolean shown) {
        this.shown = shown;
    }

    void setFallbackDuration(long duration) {
        fallbackDuration = duration;
    }

    void setPlaying(boolean playing)
    {
        this.playing = playing;
        updatePlayIcon();
    }
    /**
     * A true lockScreen flag, or missing or empty text, shows the default lock-timer caption.
     * Otherwise the given text is shown.
     */
    void setLockTimeText(boolean lockScreen, String text) {
        if (lockScreen || text == null || text.isEmpty()) {
            lockTimeLabel.setText("定时锁屏");
            return;
        }
        lockTimeLabel.setText(text);
    }

    /**
     * Shows a two-second toast only when the definition has a non-empty display name.
     */
    void showBitStreamToast(BitStream bitStream)
    {
        String bitstreamName = PlayerControllerHelper.getBitStreamName(bitStream.getDefinition());
        if (!bitstreamName.isEmpty())
        {
            ToastUtils.show(AppContextHolder.getInstance().getContext(), "已切换至"+bitstreamName, 2000);
        }
    }
}
