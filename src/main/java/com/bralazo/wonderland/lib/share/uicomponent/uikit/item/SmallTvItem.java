package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.firstscreencard.ItemClickListener;
import com.bralazo.wonderland.lib.share.player.IGalaVideoPlayer;
import com.bralazo.wonderland.lib.share.player.PlayerController;
import com.bralazo.wonderland.lib.share.player.PlayerTimeManager;
import com.bralazo.wonderland.lib.share.player.VideoScreenMode;

import java.util.Collections;
import java.util.List;

/**
 * 小电视 (type 5013): the card's programs, one at a time, playing in the card's window. OK opens
 * the current program full screen; down flips to the next program and up back to the previous one
 * while there is one, so at either end focus moves on as usual.
 */
public class SmallTvItem extends Item implements ItemLifecycle, ItemClickListener {
    private static final String TAG = "SmallTvItem";
    private final IGalaVideoPlayer player = PlayerController.getInstance();
    private PlayerWindowView view;
    private int index = 0;
    /**
     * True while the player plays this card's program in its window.
     */
    private boolean attached = false;

    @Override
    public int getType() {
        return 5013;
    }

    private List<EPGData> getPrograms() {
        if (getModel() == null || getModel().getSourceItemData() == null) {
            return Collections.emptyList();
        }
        return getModel().getSourceItemData();
    }

    private EPGData getProgram() {
        List<EPGData> programs = getPrograms();
        return index < programs.size() ? programs.get(index) : null;
    }

    @Override
    public void bindData(PlayerWindowView displayer) {
        view = displayer;
        refresh();
    }

    @Override
    public void bindView(View view) {
    }

    @Override
    public void refresh() {
        EPGData program = getProgram();
        view.setEpgData(program);
        if (program != null) {
            view.setVideoTitle(program.name);
            view.setWindowImage(program.coverPic != null && !program.coverPic.isEmpty() ? program.coverPic : program.resPic);
        }
    }

    /**
     * OK on the card: the current program opens full screen.
     */
    @Override
    public void attachPlayerView(View clicked) {
        EPGData program = getProgram();
        LogUtils.i(TAG, "attachPlayerView: ", program);
        if (program != null) {
            JumpAction.jumpItem(program, clicked.getContext());
        }
    }

    private void play() {
        EPGData program = getProgram();
        if (program == null) {
            return;
        }
        ViewGroup container = view.getPlayerContainer();
        player.init(container.getContext(), new PlayerController.EmptyPlayerListener(), container, VideoScreenMode.WINDOWED);
        player.playEpg(program, program.chnId, false);
        player.start();
        attached = true;
    }

    private boolean flipTo(int newIndex) {
        if (newIndex < 0 || newIndex >= getPrograms().size()) {
            return false;
        }
        index = newIndex;
        refresh();
        if (attached) {
            play();
        }
        return true;
    }

    @Override
    public boolean tryFlipDown() {
        return flipTo(index + 1);
    }

    @Override
    public boolean handleUpKey() {
        return flipTo(index - 1);
    }

    /**
     * Sound and picture come back only while no play-time limit is reached.
     */
    @Override
    public void setMuted(boolean muted) {
        if (attached && (muted || !(PlayerTimeManager.getInstance().isTimeLocked() || PlayerTimeManager.getInstance().isEpisodeLocked()))) {
            player.setMuted(muted);
        }
    }

    @Override
    public void pausePlayer() {
        if (attached) {
            player.pause();
        }
    }

    @Override
    public void releasePlayer() {
        if (attached) {
            player.release();
            attached = false;
        }
    }

    @Override
    public void release() {
        releasePlayer();
    }

    @Override
    public boolean isPlaying() {
        return attached && player.isPlaying();
    }

    @Override
    public void onHide() {
        pausePlayer();
    }

    @Override
    public void onActivityPause() {
        pausePlayer();
    }

    @Override
    public void onActivityResume() {
        if (attached) {
            player.start();
        }
    }

    /**
     * The card plays its current program in the window while it shows.
     */
    @Override
    public void onShow() {
        refresh();
        play();
    }

    @Override
    public void setFocused(boolean isFocused) {
    }

    @Override
    public void onScrollStart(ViewGroup parent) {
        pausePlayer();
    }

    @Override
    public void onScrollStop(ViewGroup parent) {
    }
}
