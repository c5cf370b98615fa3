/*
 * Runs the script of an interactive video, with playback position and the clock driving the
 * decisions. start() creates a worker thread and loads the script on it. It then posts a
 * script-ready step and a resume to the main handler. Each resume cancels the pending work and
 * posts one CheckValidBlockRunnable to the worker. That task finds the block at the current
 * position and the next block that stops free play. It posts listener notifications to the main
 * handler: current block, preloads, seek range, interact info and next block. For an interact
 * block it also arms position checkpoints that later post prevue and start events. Button choices,
 * story-node picks and completion update the shared fields and history. Most public calls do
 * nothing between stop() and the next start().
 */
package com.norlelor.video.player.feature.interact.script;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.sdk.player.interact.StoryLineNode;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feature.interact.model.bean.InteractAction;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionPause;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionPlay;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionPlayEnd;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionRemove;
import com.norlelor.video.player.feature.interact.script.data.IISEBlock;
import com.norlelor.video.player.feature.interact.script.data.IISEButtonInfo;
import com.norlelor.video.player.feature.interact.script.data.ISEButtonInfo;
import com.norlelor.video.player.feature.interact.script.data.ISEGasketBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEInteractBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEPlayBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEPreloadInfo;
import com.norlelor.video.player.feature.interact.script.utils.InteractPositionChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 脚本引擎
 * 功能：1.维护脚本、2.维护3秒逻辑. 3.维护故事线 4.维护预请求.5.维护当前正在播放的block
 * 工作机制：根据点位的变化、基于定时时钟做逻辑判断
 */
public class InteractScriptEngine {
	/**
	 * CheckValidBlockRunnable.run returns at once unless the mode is MODE_NORMAL, so any other
	 * mode produces no checks and no notifications.
	 */
	public static final int MODE_STORY_LINE_ONLY = 0x01; // 仅剧情线模式
	public static final int MODE_NORMAL = 0x02; // 正常模式
	/**
	 * Subtracted from an interact block's start time for history and jump targets: a block
	 * starting at 20000 ms is saved at 17000 ms, and a story-node jump starts its video at second
	 * 17.
	 */
	private static final int INTERACT_SAFTY_DURATION = 3000; // 交互类型的安全播放时长
	/**
	 * The seek range ends this far before the next interact block, so a block at 20000 ms allows
	 * seeking only up to 17000 ms.
	 */
	private static final int SEEK_SAFTY_INTERACT_DURATION = 3000; // 交互类型进入互动时安全时长
	/**
	 * Checkpoints are placed this much before their target, so the start event for a block at
	 * 20000 ms is armed at 19900 ms.
	 */
	private static final int INTERACT_CHECK_OFFSET = 100;
	/**
	 * For whole-video ranges the end is duration minus 6000, and notifySeekRangeInfo widens an
	 * empty range to start plus 6100.
	 */
	private static final int SEEK_SAFTY_PLAY_DURATION = 6000; // seek进度条范围计算时的安全时长

	/**
	 * Tags attached to checkpoints; onCheckPointReach compares them with equals to tell a prevue
	 * point from a start point.
	 */
	private static final Integer POINT_CHECK_OBJ_INTERACT_PREVUE = 0;
	private static final Integer POINT_CHECK_OBJ_INTERACT_START = 1;

	/**
	 * File name of a block that must start playing at once (insert time 0); while it is non-empty,
	 * resumeInner ignores resumes until the adapter reports this tv id. Empty or null means no
	 * wait.
	 */
	private String mPendingTvId;
	/**
	 * History step built by onStoryNodeSelected and run once by onPlayBlockStarted, after the
	 * chosen video has begun, then cleared.
	 */
	private Runnable mPendingCheckValidStoryLine;
	/**
	 * Set when the last play block completes; stop() then skips saving history.
	 */
	private boolean isCompleted;
	private int mCurrentMode;
	/**
	 * Values of 0 or less turn off prevue checkpoints; the value is copied into each new check
	 * task, so a change applies from the next resume.
	 */
	private int mInteractBlockPredictionTime = -1;

	private InitRunnable mInitRunnable;
	private ScriptEventRunnable mScriptEventRunnable;
	private CheckValidBlockRunnable mCheckValidBlockRunnable;
	/**
	 * Interact block whose start was last delivered to listeners; cleared after a button choice, a
	 * story-node pick or stop. resumeInner uses it to know an interact is on screen, and a null
	 * button takes its countdown actions.
	 */
	private ISEInteractBlock mCurrentShownInteractBlock;
	/**
	 * Last play block known to have started, with a position in it; revertValidBlockHistory writes
	 * this pair back into history.
	 */
	private ISEPlayBlock mPreValidPlayBlock;
	private long mPreValidPosition;
	/**
	 * Last block passed to onCurrentPlayBlock; a block with the same id is not reported again.
	 */
	private ISEPlayBlock mCurrentPlayBlock;
	private InteractScriptDataManager mDataManager;
	private InteractScriptHistory mInteratScriptHistory;
	private IInteractScriptEngineAdapter mScriptEngineAdapter;

	/**
	 * Null until start(); the main handler delivers every listener callback, and the work and init
	 * handlers share the engine thread's looper.
	 */
	private Handler mMainHandler;
	private Handler mWorkHandler;
	private Handler mInitHandler;
	private HandlerThread mScriptEngineThread;

	/**
	 * The identity hash tells several engine instances apart in the log.
	 */
	private final String TAG = "InteractScriptEngine@" + Integer.toHexString(hashCode()) + " ";
	private Context mAppContext;
	private boolean isInited = false;
	/**
	 * A HashSet, so adding the same listener twice registers it once and callback order is
	 * unspecified.
	 */
	private Set<IInteractScriptEngineListener> mListeners = new HashSet<>();

	public InteractScriptEngine(IInteractScriptEngineAdapter adapter, Context context,
			int mode) {
		mAppContext = context.getApplicationContext();
		mScriptEngineAdapter = adapter;
		// The history is built on the same data manager, so both read one loaded script.
		mDataManager = new InteractScriptDataManager(adapter, context);
		mInteratScriptHistory = new InteractScriptHistory(adapter, mDataManager);
		mCurrentMode = mode;
	}

	/**
	 * Empties both handler queues and then cancels the load task and the current check task.
	 * Canceling a task also cancels every notify runnable it posted, and the check task resets its
	 * position checker so no armed checkpoint fires later.
	 */
	private void cancelAllExecRunnable() {
		if (mWorkHandler != null) {
			mWorkHandler.removeCallbacksAndMessages(null);
		}
		if (mMainHandler != null) {
			mMainHandler.removeCallbacksAndMessages(null);
		}
		if (mScriptEventRunnable != null) {
			mScriptEventRunnable.cancel();
		}
		if (mCheckValidBlockRunnable != null) {
			mCheckValidBlockRunnable.cancel();
		}
	}

	/**
	 * Seek range messages are sent only for interact type 1; NotifySeekRangeRunnable checks this
	 * again when it runs.
	 */
	private boolean isCanSendSeekRangeMessage() {
		return mDataManager.getInteractType() == 1;
	}

	/**
	 * Walks every action in order. The last switch action picks the target block, and the last
	 * pause, play or play-end action sets player action 2, 1 or 3. For example, [PAUSE,
	 * SWITCHVIDEO to B] notifies B with action 2 and skips the resume. With no switch action,
	 * listeners get a null next block and checks restart in the current video. If a switch
	 * action's target cannot be found, listeners get null and no resume runs. With a valid target,
	 * restarting the checks is left to a later resume() call.
	 */
	private ISEPlayBlock execActions(List<InteractAction> actions, String interactBlockId) {
		LogUtils.i(TAG, "exec actions size:" + actions.size());
		int playerAction = 0;
		boolean shouldResumeCheck = true;
		ISEPlayBlock changeVideoBlock = null;
		for (InteractAction action : actions) {
			LogUtils.i(TAG, "engine exe action:" + action);
			if (isChangeVideoAction(action)) {
				changeVideoBlock = mDataManager.getISEPlayBlockByInteractAction(action);
				shouldResumeCheck = false;
			} else if (action instanceof InteractActionPause) {
				playerAction = 2;
			} else if (action instanceof InteractActionRemove) {
				// 移除动作无需处理
			} else if (action instanceof InteractActionPlay) {
				playerAction = 1;
			} else if (action instanceof InteractActionPlayEnd) {
				playerAction = 3;
			}
		}
		LogUtils.i(TAG, "after exe action should resume check:" + shouldResumeCheck);
		if (changeVideoBlock != null) {
			// The action is set on the shared block only while it is cloned and notified, then
			// reset to 0 so it is not carried into later notifications; an insert time of 0
			// overrides it with 1.
			changeVideoBlock.setPlayerAction(playerAction);
			notifyNextPlayBlockInfo(changeVideoBlock);
			changeVideoBlock.setPlayerAction(0);
		} else {
			notifyNextPlayBlockInfo(null);
		}
		if (shouldResumeCheck) {
			resume();
		}
		return changeVideoBlock;
	}

	/**
	 * 是否是跳转到另外的视频的动作，比如条件跳转
	 */
	private boolean isChangeVideoAction(InteractAction action) {
		return "CONDITIONSWITCH".equals(action.getActionName())
				|| "SWITCHVIDEO".equals(action.getActionName());
	}

	/**
	 * Runs on the main handler after every check pass, so the early returns are what make
	 * listeners hear only real block changes.
	 */
	private void notifyCurrentPlayBlock(ISEPlayBlock playBlock) {
		LogUtils.i(TAG, "notify current play block:" + playBlock);
		if (playBlock == null) {
			return;
		}
		LogUtils.i(TAG, "notify current play block id :" + playBlock.getBlockId());
		if (mCurrentPlayBlock != null
				&& mCurrentPlayBlock.getBlockId().equals(playBlock.getBlockId())) {
			LogUtils.i(TAG, "origin play block is equals notify!");
			return;
		}
		mCurrentPlayBlock = playBlock;
		LogUtils.i(TAG, "notify current play block tvid:" + playBlock.getFileName());
		for (IInteractScriptEngineListener listener : mListeners) {
			listener.onCurrentPlayBlock(playBlock);
		}
	}

	/**
	 * Listeners receive the clone, not the script's own block.
	 */
	private void notifyDefaultPlayBlock(ISEPlayBlock playBlock) {
		if (playBlock != null) {
			ISEPlayBlock playBlockClone = playBlock.clone();
			for (IInteractScriptEngineListener listener : mListeners) {
				listener.onDefaultPlayBlockPrepared(playBlockClone);
			}
		}
	}

	private void notifyGasketBlockInfo(ISEGasketBlock gasketBlock) {
		LogUtils.i(TAG, "notify gasket block:" + gasketBlock.getUrl());
		for (IInteractScriptEngineListener listener : mListeners) {
			listener.onGasketVideoInfo(gasketBlock);
		}
	}

	private void notifyInteractBlockInfo(ISEInteractBlock block) {
		LogUtils.i(TAG, "notify interact block info:" + block.getDes() + ",title:" + block.getTitle()
				+ ",BtnSize:" + block.getButtonList().size());
		for (IInteractScriptEngineListener listener : mListeners) {
			listener.onInteractBlockInfo(block);
		}
	}

	private void notifyInteractBlockPreview(ISEInteractBlock block) {
		LogUtils.i(TAG, "notify interact block preview:" + block.getDes() + ",title:"
				+ block.getTitle() + ",duration:" + block.getOriginDuration());
		for (IInteractScriptEngineListener listener : mListeners) {
			listener.onInteractBlockPrevue(block);
		}
	}

	/**
	 * Shortens the countdown by the time already played: start 20000, position 20400 and origin
	 * duration 10000 give 9600. The player action, which a checkpoint may have set to 2 for pause,
	 * is reset after listeners run, so it applies to this start only. The block is saved to
	 * history at 3 s before its start, and that position becomes the revert point if the valid
	 * block is still the video playing.
	 */
	private void notifyInteractBlockStart(ISEInteractBlock block) {
		mCurrentShownInteractBlock = block;
		int currentPosition = (int) mScriptEngineAdapter.getCurrentPosition();
		int passDuration = currentPosition - block.getStartTime();
		block.setCorrectDuration(block.getOriginDuration() - passDuration);
		LogUtils.i(TAG, "notify interact block start:" + block.getDes() + ",title:"
				+ block.getTitle() + ",BtnSize:" + block.getButtonList().size() + ",duration:" + block.getDuration());
		for (IInteractScriptEngineListener listener : mListeners) {
			listener.onInteractBlockStart(block);
		}
		block.setPlayerAction(0);
		if (mPreValidPlayBlock != null
				&& TextUtils.equals(mPreValidPlayBlock.getFileName(),
						mScriptEngineAdapter.getCurrentTvId())) {
			mPreValidPosition = block.getStartTime() - INTERACT_SAFTY_DURATION;
		}
		mInteratScriptHistory.saveBlockInfo(block.getStartTime() - INTERACT_SAFTY_DURATION, block, false);
	}

	/**
	 * A null block clears the pending id. Otherwise listeners get a clone. An insert time of 0
	 * means switch now, so the clone is forced to play (action 1) and its file name becomes the tv
	 * id that resumes must wait for. Any other insert time, such as the -1 set for default
	 * targets, clears the wait.
	 */
	private void notifyNextPlayBlockInfo(ISEPlayBlock block) {
		if (block == null) {
			for (IInteractScriptEngineListener listener : mListeners) {
				listener.onNextPlayBlockInfo(null);
			}
			mPendingTvId = "";
		} else {
			ISEPlayBlock clonePlayBlock = block.clone();
			LogUtils.i(TAG, "notify next play block:" + clonePlayBlock.getFileName() + ","
					+ "nextPlayTime:" + clonePlayBlock.getNextPlayTime() + "," + "insertToTime:"
					+ clonePlayBlock.getInsertToTime());
			if (clonePlayBlock.getInsertToTime() == 0) {
				clonePlayBlock.setPlayerAction(1);
				mPendingTvId = clonePlayBlock.getFileName();
				LogUtils.i(TAG, "notifyNextPlayBlockInfo pending tvid:" + mPendingTvId);
			} else {
				mPendingTvId = "";
			}
			for (IInteractScriptEngineListener listener : mListeners) {
				listener.onNextPlayBlockInfo(clonePlayBlock);
			}
		}
	}

	private void notifyPreloadListInfo(List<ISEPreloadInfo> preloadInfos) {
		LogUtils.i(TAG, "preload size:" + preloadInfos.size());
		for (IInteractScriptEngineListener listener : mListeners) {
			listener.onPreLoadListInfo(preloadInfos);
		}
	}

	/**
	 * The story line is loaded before anything else. When playback is already past 0, the play
	 * block of the current tv id becomes the revert target, so revertValidBlockHistory has a block
	 * even before any onPlayBlockStarted.
	 */
	private void notifyScriptReady() {
		mInteratScriptHistory.loadStoryLine();
		if (mScriptEngineAdapter.getCurrentPosition() > 0) {
			mPreValidPlayBlock = mDataManager
					.getPlayBlockByTvId(mScriptEngineAdapter.getCurrentTvId());
		}
		ISEGasketBlock gasketBlock = mDataManager.getGasketBlock();
		LogUtils.i(TAG, "notify script ready gasketblock:" + gasketBlock);
		if (gasketBlock != null) {
			notifyGasketBlockInfo(gasketBlock);
		}
	}

	private void notifySeekRangeInfo(int startTime, int curMaxTime, boolean isCanSeekForward,
			boolean isCanSeekBackward) {
		LogUtils.i(TAG, "notify seek range startTime:" + startTime + ",endTime:" + curMaxTime
				+ ",forward:" + isCanSeekForward + ",backward:" + isCanSeekBackward);
		// Keeps the range non-empty: start 50000 with end 48000 becomes end 56100.
		if (curMaxTime <= startTime) {
			curMaxTime = startTime + SEEK_SAFTY_PLAY_DURATION + INTERACT_CHECK_OFFSET;
		}
		for (IInteractScriptEngineListener listener : mListeners) {
			listener.onSeekRangeInfo(startTime, curMaxTime, isCanSeekForward, isCanSeekBackward);
		}
	}

	/**
	 * The fromScriptEvent flag tells the check task to show an interact block that the position is
	 * already inside. For interact type 1 with an interact on screen, the task is told it is
	 * shown. If that shown block belongs to a different play block than the current video, the
	 * flag is forced true so the interact is shown again. In every other case the caller's flag
	 * passes through with shown set to false.
	 */
	private void resumeInner(boolean isResumeFromScriptEvent) {
		LogUtils.i(TAG, "in resume isInited:" + isInited);
		if (!isInited) {
			return;
		}
		String currentTvId = mScriptEngineAdapter.getCurrentTvId();
		LogUtils.i(TAG, "resume currentTvId:" + currentTvId + ",pending tvId:" + mPendingTvId);
		if (!TextUtils.isEmpty(mPendingTvId) && !TextUtils.equals(mPendingTvId, currentTvId)) {
			LogUtils.i(TAG, "current tv id is not pending tv id");
			return;
		}
		cancelAllExecRunnable();
		if (mCheckValidBlockRunnable != null) {
			mCheckValidBlockRunnable.cancel();
			mWorkHandler.removeCallbacks(mCheckValidBlockRunnable);
		}
		if (mDataManager.getInteractType() == 1) {
			ISEPlayBlock currentPlayBlock = mDataManager
					.getPlayBlockByTvId(mScriptEngineAdapter.getCurrentTvId());
			LogUtils.i(TAG, "current interactblock:" + mCurrentShownInteractBlock);
			if (mCurrentShownInteractBlock != null && currentPlayBlock != null) {
				LogUtils.i(TAG, "current interactblock play block id:"
						+ mCurrentShownInteractBlock.getInPlayBlockId() + ",cur playBlock id:"
						+ currentPlayBlock.getBlockId());
				if (!mCurrentShownInteractBlock.getInPlayBlockId().equals(
						currentPlayBlock.getBlockId())) {
					mCheckValidBlockRunnable = new CheckValidBlockRunnable(this, true,
							mInteractBlockPredictionTime, true);
				} else {
					mCheckValidBlockRunnable = new CheckValidBlockRunnable(this,
							isResumeFromScriptEvent, mInteractBlockPredictionTime, true);
				}
			} else {
				mCheckValidBlockRunnable = new CheckValidBlockRunnable(this, isResumeFromScriptEvent,
						mInteractBlockPredictionTime, false);
			}
		} else {
			mCheckValidBlockRunnable = new CheckValidBlockRunnable(this, isResumeFromScriptEvent,
					mInteractBlockPredictionTime, false);
		}
		mWorkHandler.post(mCheckValidBlockRunnable);
	}

	public void addInteractScriptEngineListener(IInteractScriptEngineListener listener) {
		mListeners.add(listener);
	}

	/**
	 * A real mode change restarts the checks at once; setting the same mode does nothing.
	 */
	public void changeMode(int mode) {
		if (this.mCurrentMode != mode) {
			this.mCurrentMode = mode;
			resumeInner(false);
		}
	}

	/**
	 * Saves history even when the story has completed, unlike stop(), which skips saving after the
	 * last block.
	 */
	public void forceSaveCurrentBlockHistory() {
		LogUtils.i(TAG, "int  forceSaveCurrentBlockHistory");
		mInteratScriptHistory.saveHistory(true);
	}

	public int getCurrentMode() {
		return this.mCurrentMode;
	}

	/**
	 * A null button means the countdown ended, so the shown block's countdown actions run; with no
	 * shown block nothing happens. A button must be an IISEButtonInfo and brings its own actions
	 * and block id. Pending work is canceled first, so a queued prevue or start from the old check
	 * cannot arrive after the choice. The story line is saved as last when the target is the last
	 * play block, or when there is no target. The target block is returned, or null.
	 */
	public ISEPlayBlock onButtonInfoSelected(InteractButtonInfo btn) {
		LogUtils.i(TAG, "onButtonInfoSelected, isInited:" + isInited);
		ISEPlayBlock targetBlock = null;
		if (!isInited) {
			return null;
		}
		List<InteractAction> actions = null;
		String interactBlockId = "";
		if (btn == null) {
			LogUtils.i(TAG, "onButtonInfoSelected btn is null");
		} else {
			LogUtils.i(TAG, "onButtonInfoSelected btn id:" + btn.getId());
		}
		cancelAllExecRunnable(); // 取消所有待执行任务和消息队列
		if (isCanSendSeekRangeMessage()) {
			// After a choice, seeking is allowed forward only, from the current position to the
			// full duration.
			notifySeekRangeInfo((int) mScriptEngineAdapter.getCurrentPosition(),
					(int) mScriptEngineAdapter.getDuration(), true, false);
		}
		LogUtils.i(TAG, "exe btn actions currentBlock :" + mCurrentShownInteractBlock);
		if (mCurrentShownInteractBlock == null) {
			interactBlockId = "";
		} else {
			interactBlockId = mCurrentShownInteractBlock.getBlockId();
		}
		if (btn == null) {
			if (mCurrentShownInteractBlock == null) {
				return null;
			}
			actions = mCurrentShownInteractBlock.getCountDownActions();
		} else {
			IISEButtonInfo iBtn = (IISEButtonInfo) btn;
			actions = iBtn.getInteractActions();
			interactBlockId = iBtn.getInteractBlockId();
		}
		LogUtils.i(TAG, "exec actions:" + actions + ",interactBlockId:" + interactBlockId);
		if (actions != null) {
			targetBlock = execActions(actions, interactBlockId);
			ISEInteractBlock finishedInteractBlock = mDataManager
					.getInteractBlockById(interactBlockId);
			if (finishedInteractBlock != null) {
				if (targetBlock != null) {
					mInteratScriptHistory.saveStoryLine(finishedInteractBlock,
							mDataManager.isPlayBlockLast(targetBlock), false);
				} else {
					mInteratScriptHistory.saveStoryLine(finishedInteractBlock, true, false);
				}
			}
		}
		mCurrentShownInteractBlock = null;
		return targetBlock;
	}

	/**
	 * Only completing the last play block ends the story: story line and history are cleared and
	 * stop() will no longer save history.
	 */
	public void onPlayBlockCompleted(ISEPlayBlock block) {
		LogUtils.i(TAG, "onPlayBlockCompleted playBlock :" + block);
		if (block != null) {
			LogUtils.i(TAG, "onPlayBlockCompleted ID:" + block.getBlockId());
			if (mDataManager.isPlayBlockLast(block)) {
				LogUtils.i(TAG, "onPlayBlockCompleted playBlock id:" + block.getBlockId()
						+ " is last one");
				isCompleted = true;
				mInteratScriptHistory.clearStoryLine(); // 清除故事线
				mInteratScriptHistory.clearHistory();
			}
		}
	}

	/**
	 * Ignored before start(); records the started block as the revert target and runs a pending
	 * story-node history step exactly once.
	 */
	public void onPlayBlockStarted(ISEPlayBlock block) {
		LogUtils.i(TAG, "onPlayBlockStarted");
		if (block == null) {
			return;
		}
		if (!isInited) {
			return;
		}
		mPreValidPlayBlock = block;
		if (mPendingCheckValidStoryLine != null) {
			mPendingCheckValidStoryLine.run();
			mPendingCheckValidStoryLine = null;
		}
	}

	/**
	 * Clears current state and records the revert position first, then picks the video to switch
	 * to. A block id of "-1" means the main video from time 0. Any other id recovers its interact
	 * block and starts that block's play block 3 s before the interact, in whole seconds: a start
	 * of 20500 ms gives (20500-3000)/1000 = 17. The insert time "0" makes notifyNextPlayBlockInfo
	 * force play and set the pending tv id. History is written only once the new video starts. If
	 * no interact block matches, the method returns with nothing notified.
	 */
	public void onStoryNodeSelected(StoryLineNode node) {
		LogUtils.i(TAG, "onStoryNodeSelected start");
		cancelAllExecRunnable();
		ISEPlayBlock currentBlock = null;
		String blockId = node.getBlockId();
		mCurrentPlayBlock = null;
		mCurrentShownInteractBlock = null;
		if (mPreValidPlayBlock != null
				&& TextUtils.equals(mPreValidPlayBlock.getFileName(),
						mScriptEngineAdapter.getCurrentTvId())) {
			// Captured before the switch so revertValidBlockHistory can restore the place being
			// left.
			mPreValidPosition = mScriptEngineAdapter.getCurrentPosition();
		}
		if (node != null && !"-1".equals(node.getBlockId())) {
			LogUtils.i(TAG, "in onStoryNodeSelected block id:" + blockId);
			ISEInteractBlock match = mDataManager.tryRecoveryInteractBlock(blockId);
			if (match == null) {
				LogUtils.i(TAG, "no interactblock match!");
				return;
			}
			String playBlockId = match.getInPlayBlockId();
			currentBlock = mDataManager.getPlayBlockById(playBlockId);
			currentBlock.setNextPlayTime(String
					.valueOf((match.getStartTime() - INTERACT_SAFTY_DURATION) / 1000));
			currentBlock.setInsertToTime("0");
			final ISEInteractBlock interactBlock = match;
			mPendingCheckValidStoryLine = new Runnable() {
				@Override
				public void run() {
					mInteratScriptHistory.saveStoryLine(interactBlock, false, false);
					mInteratScriptHistory.saveBlockInfo(interactBlock.getStartTime() - INTERACT_SAFTY_DURATION, interactBlock, false);
				}
			};
		} else {
			currentBlock = mDataManager.getMainPlayBlock();
			if (currentBlock == null) {
				return;
			}
			mCurrentShownInteractBlock = null;
			LogUtils.i(TAG, "start change to main video");
			currentBlock.setNextPlayTime(String.valueOf(0));
			currentBlock.setInsertToTime("0");
			mPendingCheckValidStoryLine = new Runnable() {
				@Override
				public void run() {
					mInteratScriptHistory.clearStoryLine();
				}
			};
		}
		// The times set above are read while cloning for the notification, then reset to "0" so
		// the shared script block does not keep them.
		notifyNextPlayBlockInfo(currentBlock);
		currentBlock.setNextPlayTime("0");
		currentBlock.setInsertToTime("0");
	}

	/**
	 * Stops checks and queued notifications but keeps the thread and loaded script; a later
	 * resume() starts over from the current position.
	 */
	public void pause() {
		LogUtils.i(TAG, "in pause isInited:" + isInited);
		if (!isInited) {
			return;
		}
		cancelAllExecRunnable();
	}

	public void removeInteractScriptEngineListener(IInteractScriptEngineListener listener) {
		mListeners.remove(listener);
	}

	public void resume() {
		resumeInner(false);
	}

	public void resume(boolean fromScriptEvent) {
		resumeInner(fromScriptEvent);
	}

	/**
	 * Writes the last valid block and position back to history with the final flag true; does
	 * nothing if no block has been recorded.
	 */
	public void revertValidBlockHistory() {
		LogUtils.i(TAG, "in revertValidBlockHistory:" + mPreValidPlayBlock);
		if (mPreValidPlayBlock != null) {
			mInteratScriptHistory.saveBlockInfo(mPreValidPosition, mPreValidPlayBlock, true);
		}
	}

	/**
	 * Read only when resumeInner builds the next check task, so the running task keeps the old
	 * value.
	 */
	public void setInteractShowPredictionTime(int time) {
		mInteractBlockPredictionTime = time;
	}

	/**
	 * Does nothing while started. Each start creates a new thread. The load task goes to the init
	 * handler, which shares that thread's looper with the work handler, so loading finishes before
	 * any check runs there.
	 */
	public void start(String url) {
		LogUtils.i(TAG, "in start isInited:" + isInited);
		if (isInited) {
			return;
		}
		isCompleted = false;
		isInited = true;
		mScriptEngineThread = new HandlerThread("InteractScriptEngine");
		mScriptEngineThread.start();
		mWorkHandler = new Handler(mScriptEngineThread.getLooper());
		mInitHandler = new Handler(mScriptEngineThread.getLooper());
		mMainHandler = new Handler(Looper.getMainLooper());
		mScriptEventRunnable = new ScriptEventRunnable(this, url);
		mInitHandler.post(mScriptEventRunnable);
	}

	/**
	 * History is saved only when asked and the story is not complete. After release the thread is
	 * quit, which drops its queued work, and the state is reset so start() can run again.
	 */
	public void stop(boolean forceSaveHistory) {
		LogUtils.i(TAG, "in stop isInited:" + isInited);
		if (!isInited) {
			return;
		}
		if (!isCompleted && forceSaveHistory) {
			mInteratScriptHistory.saveHistory(false);
		}
		cancelAllExecRunnable();
		mDataManager.release();
		if (mScriptEngineThread != null) {
			mScriptEngineThread.quit();
		}
		mCurrentShownInteractBlock = null;
		mCurrentPlayBlock = null;
		mPendingTvId = null;
		mPendingCheckValidStoryLine = null;
		isInited = false;
	}

	/**
	 * One check pass, run on the worker thread. It holds the engine weakly, so a queued pass does
	 * not keep the engine reachable. The same object feeds positions to its
	 * InteractPositionChecker and receives its checkpoint callbacks. Every notification it makes
	 * goes through postNotifyRunnable, so canceling the pass drops them all.
	 */
	static class CheckValidBlockRunnable extends NotifyAbilityRunnable implements
			InteractPositionChecker.OnCheckPointReachListener<Long>,
			InteractPositionChecker.IPositionProvider<Long>, Runnable {
		private WeakReference<InteractScriptEngine> mScriptEngineRef;
		/**
		 * The blocking block found by run(); onCheckPointReach acts only when it is an interact
		 * block.
		 */
		private IISEBlock mNextValidBlock;
		private AtomicBoolean mCanceled = new AtomicBoolean();
		private InteractPositionChecker mPositionChecker;
		private boolean mResumeInteract;
		private int mInteractBlockPredictionTime;
		/**
		 * Original (not cloned) target of the default choice, used to tell whether saving the
		 * story line marks it last.
		 */
		private ISEPlayBlock mDefaultNextPlayBlock;
		private boolean mIsInteractShown;

		public CheckValidBlockRunnable(InteractScriptEngine engine, boolean isResumeInteract,
				int predictionTime, boolean isInteractShown) {
			this.mScriptEngineRef = new WeakReference<InteractScriptEngine>(engine);
			this.mResumeInteract = isResumeInteract;
			mInteractBlockPredictionTime = predictionTime;
			mIsInteractShown =  isInteractShown;
		}

		/**
		 * Resetting the checker stops checkpoints that are already armed from firing after a
		 * cancel.
		 */
		@Override
		public void doCancel() {
			mCanceled.set(true);
			if (mPositionChecker != null) {
				mPositionChecker.reset();
			}
		}

		/**
		 * 找出默认选项跳转的播放块，并通知默认及下一个播放块
		 */
		private ISEPlayBlock prepareDefaultNextPlayBlock(InteractScriptEngine engine,
				ISEInteractBlock block) {
			if (block == null) {
				return null;
			}
			LogUtils.i(engine.TAG, "prepareDefaultAction...");
			ISEPlayBlock result = null;
			List<InteractAction> defaultActions = null;
			List<InteractButtonInfo> btnList = block.getButtonList();
			if(btnList != null && btnList.size() > 0){
				for(InteractButtonInfo interactBtn : btnList){
					if(interactBtn instanceof ISEButtonInfo){
						IISEButtonInfo iBtn = (IISEButtonInfo) interactBtn;
						if(interactBtn.isDefaultSelect()){
							defaultActions = iBtn.getInteractActions();
							break;
						}
					}
				}
			}else{
				defaultActions = block.getCountDownActions();
			}
			
			if (defaultActions != null) {
				for (InteractAction action : defaultActions) {
					if (engine.isChangeVideoAction(action)) {
						ISEPlayBlock targetBlock = engine.mDataManager
								.getISEPlayBlockByInteractAction(action);
						if (targetBlock == null) {
							return null;
						}
						ISEPlayBlock targetBlockClone = targetBlock.clone();
						targetBlockClone.setInsertToTime("-1");
						NotifyDefaultPlayBlockRunnable defaultPlayBlockRunnable = new NotifyDefaultPlayBlockRunnable(
								engine, targetBlockClone);
						postNotifyRunnable(engine, defaultPlayBlockRunnable);
						NotifyNextPlayBlockRunnable runnable = new NotifyNextPlayBlockRunnable(
								engine, targetBlockClone);
						postNotifyRunnable(engine, runnable);
						result = targetBlock;
						break;
					}
				}
			}
			return result;
		}

		@Override
		public void run() {
			if (mCanceled.get()) {
				return;
			}
			InteractScriptEngine engine = mScriptEngineRef.get();
			if (engine == null) {
				return;
			}
			LogUtils.i(engine.TAG, "current mode:" + engine.mCurrentMode);
			if (engine.mCurrentMode != MODE_NORMAL) {
				return;
			}
			String currentTvId = engine.mScriptEngineAdapter.getCurrentTvId();
			ISEPlayBlock currentPlayBlock = engine.mDataManager.getPlayBlockByTvId(currentTvId);
			if (currentPlayBlock != null) {
				NotifyCurrentPlayBlockRunnable currentBlockRunnable = new NotifyCurrentPlayBlockRunnable(
						engine, currentPlayBlock);
				postNotifyRunnable(engine, currentBlockRunnable);
			}
			long currentPosition = engine.mScriptEngineAdapter.getCurrentPosition();
			LogUtils.i(engine.TAG, "current position:" + currentPosition);
			IISEBlock currentBlock = engine.mDataManager.getBlockByPosition(currentPosition);
			LogUtils.i(engine.TAG, " is from scriptEvent:" + mResumeInteract);
			if (currentBlock == null) {
				LogUtils.i(engine.TAG, "current is not block");
				return;
			}
			// Inside an interact block without the resume flag: if it is already on screen nothing
			// more is done, otherwise the flag is set so the block is treated as the next one to
			// show.
			if (!mResumeInteract
					&& currentBlock.getBlockType() == 1) {
				if (mIsInteractShown) {
					LogUtils.i(engine.TAG, "current is interact block no need check");
					return;
				}
				LogUtils.i(engine.TAG, "current is interact block should resume");
				mResumeInteract = true;
			}
			// The minimum seek position is the play block's next play time; for an interact block
			// it stays 0.
			int seekMinPosition = 0;
			if (currentBlock instanceof ISEPlayBlock) {
				ISEPlayBlock currentPlayBlockTmp = (ISEPlayBlock) currentBlock;
				seekMinPosition = currentPlayBlockTmp.getNextPlayTime();
			}
			long duration = engine.mScriptEngineAdapter.getDuration();
			IISEBlock nextInvalidBlock = null;
			// When resuming inside an interact block, that block is the target; otherwise the data
			// manager supplies the next blocking block.
			if (!mResumeInteract || currentBlock.getBlockType() != 1) {
				nextInvalidBlock = engine.mDataManager.getNextInvalidBlock();
			} else {
				nextInvalidBlock = currentBlock;
			}
			mNextValidBlock = nextInvalidBlock;
			LogUtils.i(engine.TAG, "next valid block:" + nextInvalidBlock);
			if (mCanceled.get()) {
				LogUtils.i(engine.TAG, "check valid block canceled");
				return;
			}
			if (nextInvalidBlock == null) { // 代表没有可以播放的阻断点了,可以全段seek
				NotifySeekRangeRunnable notifyRunnable = new NotifySeekRangeRunnable(engine,
						seekMinPosition, (int) (duration - SEEK_SAFTY_PLAY_DURATION), true, true);
				postNotifyRunnable(engine, notifyRunnable);
				return;
			}
			if (nextInvalidBlock instanceof ISEInteractBlock) {
				ISEInteractBlock interactBlock = (ISEInteractBlock) nextInvalidBlock;
				engine.mDataManager.fillUiInfos(interactBlock);
				List<ISEPreloadInfo> interactBlockPreLoadList = engine.mDataManager
						.getInteractBlockPreLoadList(interactBlock);
				// Position is read again after the UI fill and preload lookups, so the prevue test
				// below uses the position after those lookups.
				currentPosition = engine.mScriptEngineAdapter.getCurrentPosition();
				if (interactBlockPreLoadList.size() > 0) {
					NotifyPreloadInfoRunnable interactBlockPreInfoRunnable = new NotifyPreloadInfoRunnable(
							engine, interactBlockPreLoadList);
					postNotifyRunnable(engine, interactBlockPreInfoRunnable);
				}
				int startInteractPosition = interactBlock.getStartTime();
				NotifyCheckStoryLineRunnable notifyCheckStoryLineRunnable = new NotifyCheckStoryLineRunnable(
						engine, interactBlock);
				postNotifyRunnable(engine, notifyCheckStoryLineRunnable);

				NotifySeekRangeRunnable notifyRunnable = new NotifySeekRangeRunnable(engine,
						seekMinPosition, (startInteractPosition - SEEK_SAFTY_INTERACT_DURATION),
						true, true);
				postNotifyRunnable(engine, notifyRunnable);
				NotifyInteractBlockRunnable interactBlockInfoRunnable = new NotifyInteractBlockRunnable(
						engine, interactBlock);
				postNotifyRunnable(engine, interactBlockInfoRunnable);
				if (engine.mDataManager.getInteractType() == 1) {
					LogUtils.i(engine.TAG, "prepare default next playblock");
					mDefaultNextPlayBlock = prepareDefaultNextPlayBlock(engine, interactBlock);
				}
				// 安排定时时钟
				LogUtils.i(engine.TAG, "start check position,current position:" + currentPosition
						+ ",check time:" + startInteractPosition);
				// The checker is given the worker looper; the start point is armed 100 ms early.
				mPositionChecker = new InteractPositionChecker<>(this,
						engine.mWorkHandler.getLooper());
				mPositionChecker.addCheckPoint((long) (startInteractPosition - INTERACT_CHECK_OFFSET),
						InteractPositionChecker.CheckType.ONCE, this, POINT_CHECK_OBJ_INTERACT_START);
				// A prevue is armed only if it can still come before the start. Position 10000,
				// prediction 5000 and start 20000 give 15000 < 20000, so the point is 14900. At
				// position 16000 the sum is 21000, and no prevue is armed.
				if (mInteractBlockPredictionTime > 0) {
					long minEndTime = currentPosition + mInteractBlockPredictionTime;
					LogUtils.i(engine.TAG, "prevue min end position:" + minEndTime);
					if (minEndTime < startInteractPosition) {
						long predictionPoint = startInteractPosition
								- mInteractBlockPredictionTime - INTERACT_CHECK_OFFSET;
						LogUtils.i(engine.TAG, "add prevue check point:" + predictionPoint);
						mPositionChecker
								.addCheckPoint(predictionPoint, InteractPositionChecker.CheckType.ONCE, this,
										POINT_CHECK_OBJ_INTERACT_PREVUE);
					}else{
						LogUtils.i(engine.TAG, "prevue end position > starttime! no need check prevue");
					}

				}
				mPositionChecker.start();
			} else if (nextInvalidBlock instanceof ISEPlayBlock) {
				ISEPlayBlock gBlock = (ISEPlayBlock) nextInvalidBlock;
				List<ISEPreloadInfo> preloadInfos = new ArrayList<>();
				preloadInfos.add(gBlock);
				NotifyPreloadInfoRunnable preloadInfoRunnable = new NotifyPreloadInfoRunnable(
						engine, preloadInfos);
				postNotifyRunnable(engine, preloadInfoRunnable);

				NotifySeekRangeRunnable notifyRunnable = new NotifySeekRangeRunnable(engine,
						seekMinPosition, (int) (duration - SEEK_SAFTY_PLAY_DURATION), true, true);
				postNotifyRunnable(engine, notifyRunnable);

				NotifyNextPlayBlockRunnable nextPlayBlockRunnable = new NotifyNextPlayBlockRunnable(
						engine, gBlock);
				postNotifyRunnable(engine, nextPlayBlockRunnable);
			}
		}

		@Override
		public Long getPosition() {
			InteractScriptEngine engine = mScriptEngineRef.get();
			if (engine == null) {
				return -1L;
			}
			return engine.mScriptEngineAdapter.getCurrentPosition();
		}

		@Override
		public void onCheckPointReach(InteractPositionChecker.CheckPoint checkPoint, Long time) {
			if (mCanceled.get()) {
				return;
			}
			InteractScriptEngine engine = mScriptEngineRef.get();
			if (engine == null) {
				return;
			}
			LogUtils.i(engine.TAG, "time is got:" + time + ",check position:"
					+ checkPoint.getPosition());
			if (mNextValidBlock == null || !(mNextValidBlock instanceof ISEInteractBlock)) {
				return;
			}
			if (mCanceled.get()) {
				return;
			}
			ISEInteractBlock interactBlock = (ISEInteractBlock) mNextValidBlock;
			if (POINT_CHECK_OBJ_INTERACT_START.equals(checkPoint.getObject())) {
				if (mDefaultNextPlayBlock != null) { // 保存故事线
					SaveStoryLineRunnable saveStoryLineRunnable = new SaveStoryLineRunnable(engine,
							interactBlock, engine.mDataManager.isPlayBlockLast(mDefaultNextPlayBlock));
					postNotifyRunnable(engine, saveStoryLineRunnable);
				}
				LogUtils.i(engine.TAG,
						"interactblock play state:" + interactBlock.getPlayState() + ",duration:"
								+ interactBlock.getOriginDuration());
				if ("pause".equals(interactBlock.getPlayState())) {
					interactBlock.setPlayerAction(2);
				}
				NotifyInteractBlockStartRunnable startRunnable = new NotifyInteractBlockStartRunnable(
						engine, interactBlock);
				postNotifyRunnable(engine, startRunnable);
			} else if (POINT_CHECK_OBJ_INTERACT_PREVUE.equals(checkPoint.getObject())) {
				NotifyInteractBlockPreviewRunnable previewRunnable = new NotifyInteractBlockPreviewRunnable(
						engine, interactBlock);
				postNotifyRunnable(engine, previewRunnable);
			}
		}
	}

	/**
	 * Posted by the load task so the first check pass runs on the main handler with the
	 * script-event flag, which lets a saved position inside an interact block show it again.
	 */
	static class DoResumeActionRunnable extends NotifyScriptEventRunnable {

		boolean mFromScriptEvent;

		public DoResumeActionRunnable(InteractScriptEngine engine, boolean isScriptEvent) {
			super(engine);
			mFromScriptEvent = isScriptEvent;
		}

		@Override
		public void doAction(InteractScriptEngine engine) {
			LogUtils.i(TAG, "DoResumeActionRunnable doAction");
			engine.resumeInner(mFromScriptEvent);
		}
	}

	static class InitRunnable implements Runnable {

		private WeakReference<InteractScriptEngine> mScriptEngineRef;

		public InitRunnable(InteractScriptEngine engine) {
			this.mScriptEngineRef = new WeakReference<>(engine);
		}

		@Override
		public void run() {
			InteractScriptEngine engine = mScriptEngineRef.get();
			if (engine == null) {
				return;
			}
		}
	}

	/**
	 * Loads the script on the engine thread; an interact type of -1 from the adapter leaves the
	 * data manager's type unchanged.
	 */
	static class ScriptEventRunnable extends NotifyAbilityRunnable {
		private WeakReference<InteractScriptEngine> mScriptEngineRef;
		private String mScriptUrl;
		private AtomicBoolean mCanceled = new AtomicBoolean();

		public ScriptEventRunnable(InteractScriptEngine engine, String scriptUrl) {
			mScriptEngineRef = new WeakReference<>(engine);
			mScriptUrl = scriptUrl;
		}

		@Override
		public void doCancel() {
			mCanceled.set(true);
		}

		@Override
		public void run() {
			InteractScriptEngine engine = mScriptEngineRef.get();
			if (engine == null) {
				return;
			}
			int interactType = engine.mScriptEngineAdapter.getCurrentInteractType();
			if (interactType != -1) {
				engine.mDataManager.setInteractType(interactType);
			}
			engine.mDataManager.onScriptEvent(mScriptUrl);
			NotifyScripReadyRunnable runnable = new NotifyScripReadyRunnable(engine);
			// Ready is posted straight to the main handler, outside this runnable's cancel list,
			// so a pause or resume while loading does not drop it; it checks for a stop itself.
			// The resume posted after it runs later on the same queue, so the story line and
			// gasket are set up before checks start.
			engine.mMainHandler.post(runnable);

			// Posted through the owner's list, so canceling this task before it runs drops the
			// first resume.
			DoResumeActionRunnable doResumeActionRunnable = new DoResumeActionRunnable(engine, true);
			postNotifyRunnable(engine, doResumeActionRunnable);
		}
	}

	/**
	 * Base for tasks that post main-thread notifications. It records each one it posts so cancel()
	 * can stop all of them. Posting and canceling share one lock, so no runnable can be posted
	 * after the cancel loop; posts made after cancel() are silently dropped.
	 */
	static abstract class NotifyAbilityRunnable implements Runnable {
		List<NotifyScriptEventRunnable> mAllNotifyEventRunnable = new ArrayList<>();
		boolean mAbilityCanceled = false;

		public void postNotifyRunnable(InteractScriptEngine engine,
				NotifyScriptEventRunnable runnable) {
			synchronized (this) {
				if (mAbilityCanceled) {
					return;
				}
				mAllNotifyEventRunnable.add(runnable);
				engine.mMainHandler.post(runnable);
			}
		}

		public void cancel() {
			synchronized (this) {
				mAbilityCanceled = true;
				for (NotifyScriptEventRunnable runnable : mAllNotifyEventRunnable) {
					runnable.cancel();
				}
			}
			doCancel();
		}

		public abstract void doCancel();
	}

	/**
	 * Main-thread notification step. It does nothing once canceled or once the engine is
	 * collected, and cancel() also removes it from the main queue. Its tag includes the subclass
	 * name and instance hash.
	 */
	static abstract class NotifyScriptEventRunnable implements Runnable {
		protected final String TAG;

		private WeakReference<InteractScriptEngine> mScriptEngineRef;
		private AtomicBoolean mCanceled = new AtomicBoolean();

		public NotifyScriptEventRunnable(InteractScriptEngine engine) {
			mScriptEngineRef = new WeakReference<>(engine);
			TAG = "InteractScript/" + getClass().getSimpleName() + "@"
					+ Integer.toHexString(hashCode()) + " ";
		}

		public void cancel() {
			mCanceled.set(true);
			InteractScriptEngine engine = mScriptEngineRef.get();
			if (engine != null) {
				engine.mMainHandler.removeCallbacks(this);
			}
		}

		public abstract void doAction(InteractScriptEngine engine);

		@Override
		public void run() {
			if (mCanceled.get()) {
				LogUtils.i(TAG, "canceled");
				return;
			}
			InteractScriptEngine engine = mScriptEngineRef.get();
			if (engine == null) {
				return;
			}
			doAction(engine);
		}
	}

	/**
	 * Saves the upcoming interact block to the story line with true as the last argument, unlike
	 * the button and checkpoint paths, which pass false.
	 */
	static class NotifyCheckStoryLineRunnable extends NotifyScriptEventRunnable {

		private ISEInteractBlock mNextInteractBlock;

		public NotifyCheckStoryLineRunnable(InteractScriptEngine engine,
				ISEInteractBlock nextInteractBlock) {
			super(engine);
			mNextInteractBlock = nextInteractBlock;
		}

		@Override
		public void doAction(InteractScriptEngine engine) {
			LogUtils.i(TAG, "NotifyCheckStoryLineRunnable doAction");
			engine.mInteratScriptHistory.saveStoryLine(mNextInteractBlock, false, true);
		}
	}

	/**
	 * Posted on every check pass; duplicates are filtered in notifyCurrentPlayBlock.
	 */
	static class NotifyCurrentPlayBlockRunnable extends NotifyScriptEventRunnable {

		private ISEPlayBlock mPlayBlock;

		public NotifyCurrentPlayBlockRunnable(InteractScriptEngine engine, ISEPlayBlock playBlock) {
			super(engine);
			mPlayBlock = playBlock;
		}

		@Override
		public void doAction(InteractScriptEngine engine) {
			LogUtils.i(TAG, "NotifyCurrentPlayBlockRunnable doAction");
			engine.notifyCurrentPlayBlock(mPlayBlock);
		}
	}

	/**
	 * Carries the "-1" insert-time clone built by prepareDefaultNextPlayBlock.
	 */
	static class NotifyDefaultPlayBlockRunnable extends NotifyScriptEventRunnable {

		private ISEPlayBlock mPlayBlock;

		public NotifyDefaultPlayBlockRunnable(InteractScriptEngine engine, ISEPlayBlock playBlock) {
			super(engine);
			mPlayBlock = playBlock;
		}

		@Override
		public void doAction(InteractScriptEngine engine) {
			LogUtils.i(TAG, "NotifyDefaultPlayBlockRunnable doAction");
			engine.notifyDefaultPlayBlock(mPlayBlock);
		}

	}

	static class NotifyGasketInfoRunnable extends NotifyScriptEventRunnable {

		private ISEGasketBlock mGasketBlock;

		public NotifyGasketInfoRunnable(InteractScriptEngine engine, ISEGasketBlock gasketBlock) {
			super(engine);
			mGasketBlock = gasketBlock;
		}

		@Override
		public void doAction(InteractScriptEngine engine) {
			LogUtils.i(TAG, "NotifyGasketInfoRunnable doAction");
			engine.notifyGasketBlockInfo(mGasketBlock);
		}
	}

	/**
	 * Posted when the prevue checkpoint fires.
	 */
	static class NotifyInteractBlockPreviewRunnable extends NotifyScriptEventRunnable {
		private ISEInteractBlock mInteractBlock;

		public NotifyInteractBlockPreviewRunnable(InteractScriptEngine engine,
				ISEInteractBlock block) {
			super(engine);
			mInteractBlock = block;
		}

		@Override
		public void doAction(InteractScriptEngine engine) {
			LogUtils.i(TAG, "NotifyInteractBlockPreviewRunnable doAction");
			engine.notifyInteractBlockPreview(mInteractBlock);
		}
	}

	/**
	 * Announces the next interact block's info as soon as the check pass finds it, before any
	 * checkpoint fires.
	 */
	static class NotifyInteractBlockRunnable extends NotifyScriptEventRunnable {

		private ISEInteractBlock mInteractBlock;

		public NotifyInteractBlockRunnable(InteractScriptEngine engine, ISEInteractBlock block) {
			super(engine);
			mInteractBlock = block;
		}

		@Override
		public void doAction(InteractScriptEngine engine) {	
			LogUtils.i(TAG, "NotifyInteractBlockRunnable doAction");
			engine.notifyInteractBlockInfo(mInteractBlock);
		}

	}

	/**
	 * Posted by the start checkpoint; notifyInteractBlockStart fixes the remaining duration at the
	 * moment this runs on the main thread.
	 */
	static class NotifyInteractBlockStartRunnable extends NotifyScriptEventRunnable {
		private ISEInteractBlock mInteractBlock;

		public NotifyInteractBlockStartRunnable(InteractScriptEngine engine,
				ISEInteractBlock block) {
			super(engine);
			mInteractBlock = block;
		}

		@Override
		public void doAction(InteractScriptEngine engine) {
			LogUtils.i(TAG, "NotifyInteractBlockStartRunnable doAction");
			engine.notifyInteractBlockStart(mInteractBlock);
		}
	}

	/**
	 * Carries either the blocking play block or the default target; the insert time it holds
	 * decides whether the pending tv id is set.
	 */
	static class NotifyNextPlayBlockRunnable extends NotifyScriptEventRunnable {

		private ISEPlayBlock mPlayBlock;

		public NotifyNextPlayBlockRunnable(InteractScriptEngine engine, ISEPlayBlock playBlock) {
			super(engine);
			mPlayBlock = playBlock;
		}

		@Override
		public void doAction(InteractScriptEngine engine) {
			LogUtils.i(TAG, "NotifyNextPlayBlockRunnable doAction");
			engine.notifyNextPlayBlockInfo(mPlayBlock);
		}

	}

	/**
	 * Carries either the interact block's preload list or a one-item list holding the next play
	 * block.
	 */
	static class NotifyPreloadInfoRunnable extends NotifyScriptEventRunnable {
		private List<ISEPreloadInfo> mPreloadInfos;

		public NotifyPreloadInfoRunnable(InteractScriptEngine engine,
				List<ISEPreloadInfo> preloadInfos) {
			super(engine);
			mPreloadInfos = preloadInfos;
		}

		@Override
		public void doAction(InteractScriptEngine engine) {
			LogUtils.i(TAG, "NotifyPreloadInfoRunnable doAction");
			engine.notifyPreloadListInfo(mPreloadInfos);
		}
	}

	/**
	 * Returns when stop() has already run, so a ready step that arrives after stop does not touch
	 * the released data.
	 */
	static class NotifyScripReadyRunnable extends NotifyScriptEventRunnable {

		public NotifyScripReadyRunnable(InteractScriptEngine engine) {
			super(engine);
		}

		@Override
		public void doAction(InteractScriptEngine engine) {
			LogUtils.i(TAG, "NotifyScripReadyRunnable doAction");
			if (!engine.isInited) {
				return;
			}
			engine.notifyScriptReady();
		}
	}

	/**
	 * The interact type is checked when this runs, not when it is posted.
	 */
	static class NotifySeekRangeRunnable extends NotifyScriptEventRunnable {
		private int mStartTime;
		private int mEndTime;
		private boolean mEnableForward;
		private boolean mEnableBackward;

		public NotifySeekRangeRunnable(InteractScriptEngine engine, int startTime, int endTime,
				boolean enableForward, boolean enableBackward) {
			super(engine);
			mStartTime = startTime;
			mEndTime = endTime;
			mEnableForward = enableForward;
			mEnableBackward = enableBackward;
		}

		@Override
		public void doAction(InteractScriptEngine engine) {
			if (!engine.isCanSendSeekRangeMessage()) {
				return;
			}
			LogUtils.i(TAG, "NotifySeekRangeRunnable doAction");
			engine.notifySeekRangeInfo(mStartTime, mEndTime, mEnableForward, mEnableBackward);
		}
	}

	/**
	 * Posted by the start checkpoint with whether the default target is the last play block.
	 */
	static class SaveStoryLineRunnable extends NotifyScriptEventRunnable {
		private ISEInteractBlock mInteractBlock;
		private boolean mIsLastOne;
		
		public SaveStoryLineRunnable(InteractScriptEngine engine, ISEInteractBlock block, boolean isLast) {
			super(engine);
			mInteractBlock = block;
			mIsLastOne = isLast;
		}
		
		@Override
		public void doAction(InteractScriptEngine engine) {
			LogUtils.i(TAG, "SaveStoryLineRunnable doAction");
			engine.mInteratScriptHistory.saveStoryLine(mInteractBlock, mIsLastOne, false);
		}
		
	}
}
