/*
 * Drives the full-screen player overlay. It inflates the overlay into a container sized to the
 * display and binds three panels (seek bar, function menu and exit recommendations), forwarding
 * their callbacks to the PanelListener set by setPlayerCallback(). A PanelMode records which panel
 * is shown; switchPanelMode() hides every panel and then shows the one for the new mode.
 * handleKeyEvent() turns remote keys into mode changes, seeks and play/pause. resumePlayback()
 * starts a 400 ms timer that refreshes progress and counts idle ticks, so an open panel closes
 * itself; pausePlayback() stops that timer.
 */
package com.bralazo.wonderland.app.epg.player;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.VideoStream;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.player.contract.PanelListener;
import com.bralazo.wonderland.app.epg.player.contract.PlayerCallback;
import com.bralazo.wonderland.app.epg.player.contract.PlayerExitListener;
import com.bralazo.wonderland.app.epg.player.panel.PlayerExitPanel;
import com.bralazo.wonderland.app.epg.player.panel.PlayerFunctionPanel;
import com.bralazo.wonderland.app.epg.player.panel.PlayerSeekBarPanel;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.EPGDataModel;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.fragment.ToastUtil;
import com.bralazo.wonderland.lib.share.player.PlayerControllerHelper;
import com.bralazo.wonderland.lib.share.uicomponent.widget.ToastUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Player panel controller.
 */

public class PlayerPanelController {

    protected static final String TAG = "PlayerPanelController";
    /**
     * Starts true and is flipped by onSelectPressed through setPlaying().
     */
    private boolean playing = true;
    /**
     * When true, the select key calls onReviewClick instead of toggling playback, showPanel()
     * shows no seek bar, and the flag is passed to the seek bar on left/right.
     */
    private boolean locked = false;
    /**
     * Set by the exit panel's onUserKeyEvent and cleared by every switchPanelMode(). It decides
     * whether BACK in EXIT_MODE closes the panel or is passed on.
     */
    private boolean exitPending = false;
    /**
     * OTHER means no panel is shown, although the root view may still be visible.
     */
    private PanelMode panelMode = PanelMode.OTHER;
    /**
     * LOCK makes handleKeyEvent() refuse every key.
     */
    private ErrorType errorType = ErrorType.NO_ERROR;
    private long seekTarget = 0;
    /**
     * Counts 400 ms ticks while a panel is open, so 12 ticks come to about 4.8 seconds.
     */
    private long idleTicks;
    /**
     * Starts at 0, so the first BACK press is always more than 3000 ms after it.
     */
    private long lastBackPressTime = 0;
    private Context context;
    private PlayerSeekBarPanel seekBarPanel;
    private PlayerFunctionPanel functionPanel;
    private PlayerExitPanel exitPanel;
    private View rootView;
    private TextView titleView;
    private RelativeLayout titleLayout;
    private String pageName;
    private PanelListener playerCallback;
    /**
     * Null while paused. resumePlayback() only creates a timer when this is null.
     */
    private Timer idleTimer;
    private final PlayerSeekBarPanel.OnSeekListener seekBarListener = new PlayerSeekBarPanel.OnSeekListener() {
        @Override
        public void onStateRefresh() {
            // Seek-bar activity restarts the idle count, which keeps the bar open while it is in
            // use.
            resetIdleTimer();
        }

        @Override
        public void onSeekTo(long position) {
            if (playerCallback != null) {
                playerCallback.onSeekChanged(position);
            }
        }
    };
    /**
     * Each callback forwards to playerCallback and then closes the panels. With no callback set,
     * nothing happens, and the panel stays open as well.
     */
    private final PlayerCallback functionListener = new PlayerCallback() {
        @Override
        public void onPlayingChanged(boolean isPlaying) {
            if (playerCallback != null) {
                playerCallback.onLoopChanged(isPlaying);
                switchPanelMode(PanelMode.OTHER);
            }
        }

        @Override
        public void onEpgChanged(EPGData epgData, int position) {
            if (playerCallback != null) {
                playerCallback.onEpgSelected(epgData, position);
                switchPanelMode(PanelMode.OTHER);
            }
        }

        @Override
        public void onProgress(long headerSize, long tailSize, String message) {
            if (playerCallback != null) {
                playerCallback.onSeekRequest(headerSize, tailSize, message);
                switchPanelMode(PanelMode.OTHER);
            }
        }

        @Override
        public void onStreamChanged(VideoStream videoStream,
                                    AudioStream audioStream, String stream) {
            if (playerCallback != null) {
                playerCallback.onBitStreamChosen(videoStream, audioStream, stream);
                switchPanelMode(PanelMode.OTHER);
            }
        }

        @Override
        public void onPlayCompleted() {
            if (playerCallback != null) {
                playerCallback.onBuyVipClick();
                switchPanelMode(PanelMode.OTHER);
            }
        }
    };
    private final PlayerExitListener exitListener = new PlayerExitListener() {
        @Override
        public void playEpg(EPGData epgData, int position) {
            if (playerCallback != null) {
                playerCallback.onEpgSelected(epgData, position);
                switchPanelMode(PanelMode.OTHER);
            }
        }

        @Override
        public void loadIpAlbum(EPGData ipEpgData) {
            if (playerCallback != null) {
                playerCallback.onLoadIpAlbum(ipEpgData);
            }
        }

        @Override
        public void onCurrentAlbumClick() {
            // Closes the panels without notifying playerCallback.
            switchPanelMode(PanelMode.OTHER);
        }

        @Override
        public void onUserKeyEvent() {
            exitPending = true;
        }
    };

    PlayerPanelController(Context context, FrameLayout playerContainer, String pageType) {
        this.context = context;
        this.pageName = pageType;

        // The container is resized to the full display width and height in pixels before the
        // overlay is inflated into it.
        ViewGroup.LayoutParams containerLayoutParams = playerContainer.getLayoutParams();
        playerContainer.getLayoutParams();
        containerLayoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        containerLayoutParams.height = context.getResources().getDisplayMetrics().heightPixels;

        playerContainer
                .setLayoutParams(containerLayoutParams);

        // With attachToRoot set to true, inflate returns the container itself. rootView is
        // therefore playerContainer, and the visibility changes below apply to the whole
        // container.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.player_panel_controller,
                playerContainer, true);
        bindViews();
    }

    // Hides the panel once it has stayed idle for 12 timer ticks
    private boolean tickIdleTimer() {
        // A SEEK_MODEL panel only counts ticks while playing, so a paused seek bar stays on
        // screen. FUNCTION_MODE and EXIT_MODE always count. For example, in FUNCTION_MODE with no
        // key presses, tick 12 arrives after 12 × 400 ms = 4.8 s and switches to OTHER.
        if (isInMode(PanelMode.SEEK_MODEL) && isPlaying()) {
            idleTicks++;
        } else if (isInMode(PanelMode.FUNCTION_MODE) || isInMode(PanelMode.EXIT_MODE)) {
            idleTicks++;
        }

        boolean isPanelTimeout = !isInMode(PanelMode.OTHER) && idleTicks >= 12;
        if (isPanelTimeout) {
            switchPanelMode(PanelMode.OTHER);
        }

        return isPanelTimeout;
    }

    private boolean isInMode(PanelMode panelMode) {
        return this.panelMode == panelMode;
    }

    private void onSelectPressed() {
        // The seek bar is shown first, so the user sees the play/pause result.
        this.switchPanelMode(PanelMode.SEEK_MODEL);

        // playerCallback is used without a null check here, so setPlayerCallback() must have been
        // called before select keys arrive.
        if (this.isLocked()) {
            this.playerCallback.onReviewClick();
        } else {
            setPlaying(!playing);
            if (this.isPlaying()) {
                // If the user has moved the seek bar to a target, resuming commits that seek
                // rather than calling onPlay().
                if (this.seekBarPanel.isTargetPositionAvalible()) {
                    this.seekBarPanel.makeSeekMessage(seekBarPanel.getTargetPosition(), true);
                } else {
                    this.playerCallback.onPlay();
                }
            } else {
                // When pausing, any pending target is committed first and then onPause() is
                // called.
                if (this.seekBarPanel.isTargetPositionAvalible()) {
                    this.seekBarPanel.makeSeekMessage(seekBarPanel.getTargetPosition(), true);
                }

                this.playerCallback.onPause();
            }
        }
    }

    /**
     * Each panel is initialized with the context and page name before its listener is attached.
     */
    private void bindViews() {
        titleLayout = rootView.findViewById(R.id.player_title);
        titleView = rootView.findViewById(R.id.full_screen_video_title);
        this.seekBarPanel = rootView.findViewById(R.id.view_player_seek_bar);
        this.seekBarPanel.initViews(context, pageName);
        this.seekBarPanel.setOnSeekListener(this.seekBarListener);
        this.functionPanel = rootView.findViewById(R.id.view_player_function);
        this.functionPanel.initView(context, pageName);
        this.functionPanel.setOnFunctionListener(this.functionListener);
        this.exitPanel = rootView.findViewById(R.id.view_player_exit);
        this.exitPanel.initView(context, pageName);
        this.exitPanel.setOnExitListener(this.exitListener);
    }

    private boolean isPlaying() {
        return this.playing;
    }

    private boolean isLocked() {
        return this.locked;
    }

    /**
     * Reset seek bar.
     */
    public void resetSeekBar() {
        this.seekBarPanel.resetSeekBar();
    }

    /**
     * Set audio streams.
     */
    public void setAudioStreams(List<AudioStream> audioStreams) {
        this.functionPanel.setAudioStreamList(audioStreams);
    }

    /**
     * Set video streams.
     */
    public void setVideoStreams(List<VideoStream> videoStreams) {
        this.functionPanel.setBitStreamList(videoStreams);
    }

    /**
     * Set chosen stream.
     */
    public void setChosenStream(BitStream chosenStream) {
        this.functionPanel.setChooseBitStream(chosenStream);
    }

    /**
     * Sets the player callback.
     */
    public void setPlayerCallback(PanelListener listener) {
        this.playerCallback = listener;
    }

    /**
     * Sets the error type.
     */
    public void setErrorType(ErrorType errorType) {
        LogUtils2.debug(TAG, "setErrorType: ", errorType);
        this.errorType = errorType;
    }

    /**
     * Set ip album data.
     */
    public void setIpAlbumData(List<EPGData> albumDataList, String defaultTvQipuId) {
        this.exitPanel.setIpAlbumData(albumDataList, defaultTvQipuId);
    }

    /**
     * Set ip list data.
     */
    public void setIpListData(List<EPGData> epgDataList) {
        this.exitPanel.setIpListData(epgDataList);
    }

    /**
     * Sets the playing.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        // Every call also sends a play or pause click through the seek bar, including calls made
        // from outside this class.
        this.seekBarPanel.setIsPlayingState(playing);
        this.seekBarPanel.sendClick(playing ? "play" : "pause");
    }

    /**
     * Sets the locked.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Sets the epg data.
     */
    public void setEpgData(EPGData epgData) {
        LogUtils2.info(TAG, "setPlayerEpgData ");
        this.seekBarPanel.setPlayerEpgData(epgData);
        this.functionPanel.setPlayerEpgData(epgData);
        this.exitPanel.setPlayerEpgData(epgData);
        // Null EPG data clears the title instead of leaving the previous name.
        this.titleView.setText(epgData != null ? epgData.name : "");
    }

    /**
     * Sets the seek target.
     */
    public void setSeekTarget(long setTarget) {
        this.seekTarget = setTarget;
    }

    /**
     * Bind data model.
     */
    public void bindDataModel(final EPGDataModel dataModel) {
        this.functionPanel.setSelections(dataModel);

        // The helper's list is copied now and again on each data change, so it follows the model.
        PlayerControllerHelper.setEpgDataList(dataModel.getList());
        dataModel.setDataListChangedListener(new EPGDataModel.IDataListChangedListener() {
            @Override
            public void onChanged() {
                LogUtils2.info(TAG, "EPGDataModel.IDataListChangedListener onChanged");
                PlayerControllerHelper.setEpgDataList(dataModel.getList());
            }
        });
    }

    /**
     * Show panel.
     */
    public void showPanel() {
        // When locked, the root is shown with no panel open.
        switchPanelMode(isLocked() ? PanelMode.OTHER : PanelMode.SEEK_MODEL);

        this.rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Show switch stream toast.
     */
    public void showSwitchStreamToast(BitStream bitStream) {
        String name = PlayerControllerHelper.getBitStreamName(bitStream.getDefinition());

        // No toast is shown when the helper returns an empty name for the definition. Otherwise
        // the toast lasts 2000 ms.
        if (!name.isEmpty()) {
            ToastUtils.showToast(AppContextHolder.getInstance().getContext(), "已切换至" + name, 2000);
        }
    }

    /**
     * Switch panel mode.
     */
    public void switchPanelMode(PanelMode panelMode) {
        // The order matters: exitPending is cleared, the root is made visible (even for OTHER),
        // and every panel is hidden before the one for the new mode is shown.
        this.exitPending = false;
        this.rootView.setVisibility(View.VISIBLE);
        this.panelMode = panelMode;
        this.titleLayout.setVisibility(View.GONE);
        this.seekBarPanel.setVisibility(View.GONE);
        this.functionPanel.setVisibility(View.GONE);
        this.exitPanel.setVisibility(View.GONE);

        this.exitPanel.hide();
        if (panelMode == PanelMode.SEEK_MODEL) {
            this.seekBarPanel.setVisibility(View.VISIBLE);
            this.titleLayout.setVisibility(View.VISIBLE);
            BabelPingback.sendBlock(pageName, "fullplayer_progressbar");
        } else if (panelMode == PanelMode.FUNCTION_MODE) {
            this.functionPanel.setVisibility(View.VISIBLE);
            this.titleLayout.setVisibility(View.VISIBLE);
            this.functionPanel.requestFocus();
            BabelPingback.sendBlock(pageName, "fullplayer_menu");
        } else if (panelMode == PanelMode.EXIT_MODE) {
            this.exitPanel.show();
            this.exitPanel.setVisibility(View.VISIBLE);
            this.exitPanel.requestFocus();
            // The title bar is shown with the seek and function panels but not with the exit
            // panel.
            this.titleLayout.setVisibility(View.GONE);
            BabelPingback.sendBlock(pageName, "fullplayer_recommend");
        }

        // A new mode gets a fresh 12-tick window.
        resetIdleTimer();
    }

    /**
     * Check error type.
     */
    public boolean checkErrorType(ErrorType errorType) {
        LogUtils2.debug(TAG, "checkErrorType mErrorType=", this.errorType, ", errorType=", errorType);
        return this.errorType == errorType;
    }

    /**
     * Clear album data.
     */
    public void clearAlbumData() {
        this.exitPanel.clearAlbumData();
    }

    /**
     * Clear all data.
     */
    public void clearAllData() {
        exitPanel.clearAllData();
    }

    /**
     * Gets the current audio stream.
     */
    public AudioStream getCurrentAudioStream() {
        return this.functionPanel.getCurrentAudioStream();
    }

    /**
     * Gets the seek target.
     */
    public long getSeekTarget() {
        return this.seekTarget;
    }

    /**
     * Handle key event.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is handled. Returning false lets the caller handle the key, which also
        // covers key-up events.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean isKeyEventConsumed = true;

            // During a LOCK error, every key goes to the caller.
            if (this.errorType == ErrorType.LOCK) {
                return false;
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (isInMode(PanelMode.OTHER) || isInMode(PanelMode.EXIT_MODE)) {
                    if (isInMode(PanelMode.OTHER)) {
                        // With no IP data, BACK needs a second press within 3000 ms to exit. For
                        // example, lastBackPressTime 0 and a press at 10000 shows the toast and
                        // returns true; a press at 11500 gives 1500 ≤ 3000 and returns false, so
                        // the caller can exit.
                        if (this.exitPanel.checkIpDataIsEmpty()) {
                            if ((System.currentTimeMillis() - lastBackPressTime) > 3000) {
                                ToastUtil.showShortToast("再按一次返回键退出");
                                lastBackPressTime = System.currentTimeMillis();
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            // With IP data, the first BACK opens the exit recommendations instead.
                            ToastUtil.showShortToast("再按一次返回键退出");
                            switchPanelMode(PanelMode.EXIT_MODE);
                            BabelPingback.sendBlock(pageName, "fullplayer_exittoast");
                            return true;
                        }
                    } else if (isInMode(PanelMode.EXIT_MODE)) {
                        // If the user has not interacted with the exit panel, only an exit click
                        // is logged. The key then falls through every later check to return false,
                        // so the caller exits.
                        if (!exitPending) {
                            BabelPingback.sendClick(pageName, "fullplayer_exittoast", "exit");
                        } else {
                            switchPanelMode(PanelMode.OTHER);
                            return true;
                        }
                    }
                } else {
                    // From SEEK_MODEL or FUNCTION_MODE, BACK just closes the panel.
                    switchPanelMode(PanelMode.OTHER);
                    return true;
                }
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // The first left/right press only reveals the seek bar; seeking starts on later
                // presses.
                if (isInMode(PanelMode.OTHER)) {
                    this.switchPanelMode(PanelMode.SEEK_MODEL);
                } else if (this.isInMode(PanelMode.SEEK_MODEL)) {
                    this.seekBarPanel.keycodeRightOrLeft(event.getKeyCode(),
                            this.isLocked(), getSeekTarget());
                } else {
                    // In FUNCTION_MODE or EXIT_MODE, left/right is not consumed and ends in return
                    // false, so the focused panel can handle navigation.
                    isKeyEventConsumed = false;
                }

                if (isKeyEventConsumed) {
                    return true;
                }
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Select toggles playback only from OTHER or SEEK_MODEL; in the other panels the
                // key falls through unconsumed.
                if (isInMode(PanelMode.OTHER) || isInMode(PanelMode.SEEK_MODEL)) {
                    this.onSelectPressed();
                    isKeyEventConsumed = true;
                } else {
                    isKeyEventConsumed = false;
                }

                if (isKeyEventConsumed) {
                    return true;
                }
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                    || event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                // Up, down and menu step from OTHER to the seek bar and then to the function menu.
                // In the menu or exit panels they fall through so focus can move.
                if (isInMode(PanelMode.OTHER)) {
                    this.switchPanelMode(PanelMode.SEEK_MODEL);
                    return true;
                } else if (isInMode(PanelMode.SEEK_MODEL)) {
                    this.switchPanelMode(PanelMode.FUNCTION_MODE);
                    seekBarPanel.sendClick("to_menu");
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Hide panel.
     */
    public void hidePanel() {
        // switchPanelMode() makes the root visible, so it must run before the root is hidden here.
        this.switchPanelMode(PanelMode.OTHER);
        this.rootView.setVisibility(View.GONE);
    }

    /**
     * Checks if is panel visible.
     */
    public boolean isPanelVisible() {
        return this.rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Pauses the seek bar and cancels the idle timer.
     */
    public void pausePlayback() {
        this.seekBarPanel.onPause();

        // A cancelled Timer cannot schedule again, so the field is nulled and resumePlayback()
        // creates a new one.
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }
    }

    /**
     * Resumes the seek bar and starts the idle timer.
     */
    public void resumePlayback() {
        this.seekBarPanel.onResume();

        // Calling resume repeatedly does not stack timers.
        if (idleTimer == null) {
            idleTimer = new Timer();
            // Runs immediately and then every 400 ms on the Timer's own thread. It hands the work
            // to the UI thread, which requires context to be an Activity.
            idleTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (context == null) {
                        return;
                    }

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is only refreshed when the seek bar's target position is
                            // negative and a callback is set.
                            if (seekBarPanel.getTargetPosition() < 0
                                    && playerCallback != null) {
                                playerCallback.onRefreshProgress();
                            }
                            tickIdleTimer();
                        }
                    });
                }
            }, 0, 400);
        }
    }

    /**
     * Refresh lock button.
     */
    public void refreshLockButton() {
        this.functionPanel.refreshLockButton();
    }

    /**
     * Refresh seek bar.
     */
    public void refreshSeekBar(long position, long totalDuration, long secondaryPosition) {
        this.seekBarPanel.refreshSeekBar(position, totalDuration, secondaryPosition);
    }

    /**
     * Reset idle timer.
     */
    public void resetIdleTimer() {
        // Only zeroes the tick count; the timer keeps running.
        this.idleTicks = 0;
    }

    /**
     * Reset lock state.
     */
    public void resetLockState() {
        // Also clears seekTarget, so later left/right presses pass 0.
        this.locked = false;
        this.seekTarget = 0;
    }

    /**
     * Panel mode.
     */
    public enum PanelMode {
        /**
         * OTHER means no panel is open. Each of the other three modes shows exactly one panel.
         */
        SEEK_MODEL, FUNCTION_MODE, EXIT_MODE, OTHER
    }

    /**
     * Error type.
     */
    public enum ErrorType {
        /**
         * handleKeyEvent() gives LOCK special handling; the other values are only stored and
         * compared through checkErrorType().
         */
        NO_ERROR, NEED_BUY, LOCK, NEED_LOGIN, OTHER
    }
}
