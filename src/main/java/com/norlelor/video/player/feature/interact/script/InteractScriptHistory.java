/*
 * Saves resume points and the branch story line for the boot album and tv ids through the shared
 * history recorder, and every write is asynchronous. saveHistory takes the current position, or
 * the stopped one when that is not positive, finds the script block there and passes it to
 * saveBlockInfo. saveBlockInfo keeps saved times at least HISTORY_INTERACT_SAFTY_DURATION before
 * an interact block's start and at least 1. mStoryLine mirrors the stored story line:
 * loadStoryLine replaces it from the data manager, saveStoryLine cuts it and appends to it before
 * saving a node, and clearStoryLine empties it. Each recorder call gets a new
 * HistoryRecorderCallback.
 */
package com.norlelor.video.player.feature.interact.script;

import android.text.TextUtils;

import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feature.interact.recorder.IIVHistoryRecorder;
import com.norlelor.video.player.feature.interact.recorder.IIVRecorderCallback;
import com.norlelor.video.player.feature.interact.recorder.IVHistoryRecorderManager;
import com.norlelor.video.player.feature.interact.recorder.data.IVHistoryBlockInfo;
import com.norlelor.video.player.feature.interact.recorder.data.IVStoryLineBlockBean;
import com.norlelor.video.player.feature.interact.script.data.IISEBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEInteractBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEPlayBlock;

import java.util.ArrayList;
import java.util.List;

class InteractScriptHistory {
	/**
	 * The hex identity hash tells apart log lines from different instances.
	 */
	private final String TAG = ("InteractScriptHistory@" + Integer.toHexString(super.hashCode()) + " ");
	private IInteractScriptEngineAdapter mScriptEngineAdapter;
	private InteractScriptDataManager mDataManager;
	/**
	 * Ordered story nodes with the most recent last; saveStoryLine relies on this order when it
	 * truncates.
	 */
	private List<IVStoryLineBlockBean> mStoryLine = new ArrayList();
	/**
	 * Margin kept before an interact block's start.
	 */
	private static final int HISTORY_INTERACT_SAFTY_DURATION = 3000;

	InteractScriptHistory(IInteractScriptEngineAdapter scriptEngineAdapter, InteractScriptDataManager dataManager) {
		this.mScriptEngineAdapter = scriptEngineAdapter;
		this.mDataManager = dataManager;
	}

	/**
	 * Deletes only the stored video history and leaves the in-memory story line as it is.
	 */
	void clearHistory() {
		IIVHistoryRecorder recorder = IVHistoryRecorderManager.getInstance().getRecorder();
		HistoryRecorderCallback callback = new HistoryRecorderCallback();
		recorder.deleteVideoHistoryAsync(this.mScriptEngineAdapter.getBootAlbumId(), this.mScriptEngineAdapter.getBootTvId(), callback);
	}

	/**
	 * Empties the in-memory list at once, while the stored copy is deleted asynchronously.
	 */
	void clearStoryLine() {
		LogUtils.i(this.TAG, "clear story line");
		this.mStoryLine.clear();
		IIVHistoryRecorder recorder = IVHistoryRecorderManager.getInstance().getRecorder();
		HistoryRecorderCallback callback = new HistoryRecorderCallback();
		recorder.deleteActiveStoryLineAsync(this.mScriptEngineAdapter.getBootAlbumId(), this.mScriptEngineAdapter.getBootTvId(), callback);
	}

	void loadStoryLine() {
		this.mStoryLine = this.mDataManager.getStoryLine();
	}

	/**
	 * For an interact block the position and force arguments are ignored. Its saved time is its
	 * start minus HISTORY_INTERACT_SAFTY_DURATION, clamped to 1, so a start of 2000 gives -1000,
	 * saved as 1. Its tv id is the file name of its in-play block, or the current tv id when there
	 * is none. Any other block type, including null, saves nothing.
	 */
	void saveBlockInfo(long position, IISEBlock block, boolean force) {
		LogUtils.i(this.TAG, "save block info position:" + position + ",force:" + force);
		if ((block instanceof ISEInteractBlock)) {
			LogUtils.i(this.TAG, "saveBlockInfo current block is interact block");
			ISEInteractBlock interactBlock = (ISEInteractBlock) block;
			ISEPlayBlock inPlayBlock = null;
			String inPlayBlockId = interactBlock.getInPlayBlockId();
			if (!TextUtils.isEmpty(inPlayBlockId)) {
				inPlayBlock = this.mDataManager.getPlayBlockById(inPlayBlockId);
			}
			String tvId;
			if (inPlayBlock != null)
				tvId = inPlayBlock.getFileName();
			else
				tvId = this.mScriptEngineAdapter.getCurrentTvId();

			IVHistoryBlockInfo blockInfo = new IVHistoryBlockInfo(this.mScriptEngineAdapter.getBootAlbumId(), this.mScriptEngineAdapter.getBootTvId(), tvId);
			blockInfo.setBlockId(interactBlock.getBlockId());
			blockInfo.setDes(interactBlock.getDes());
			blockInfo.setType(String.valueOf(interactBlock.getBlockType()));
			int playTime = interactBlock.getStartTime() - HISTORY_INTERACT_SAFTY_DURATION;
			LogUtils.i(this.TAG, "saveBlockInfo interact block save time：" + playTime);
			if (playTime <= 0)
				playTime = 1;

			blockInfo.setPlaytime(String.valueOf(playTime));
			LogUtils.i(this.TAG, "do save block info id:" + blockInfo.getBlockId() + ",Tvid:" + blockInfo.getTvid() + ",bootAlbumId:" + blockInfo.getAlbumId() + ",bootTvId" + blockInfo.getLaunchTvid() + ",des:" + blockInfo.getDes());
			IIVHistoryRecorder recorder = IVHistoryRecorderManager.getInstance().getRecorder();
			HistoryRecorderCallback callback = new HistoryRecorderCallback();
			recorder.saveVideoHistoryAsync(blockInfo, this.mDataManager.getCurrentScriptUrl(), callback);
		} else if ((block instanceof ISEPlayBlock)) {
			LogUtils.i(this.TAG, "saveBlockInfo current block is play block");
			// A non-positive position is dropped unless force is set; with force it is saved as 1.
			if (position <= 0L) {
				if (!force)
				{
					LogUtils.i(this.TAG, "saveBlockInfo block save time < 0,return");
					return;
				}

				position = 1L;
			}
			ISEPlayBlock playBlock = (ISEPlayBlock) block;
			// Looks HISTORY_INTERACT_SAFTY_DURATION ahead within this play block, and if an
			// interact block lies there, moves the point back before it. Example: position 10000
			// with an interact block starting at 12000 finds it at 13000 and saves 9000.
			IISEBlock nearBlock = this.mDataManager.getBlockByPosition(position + HISTORY_INTERACT_SAFTY_DURATION, playBlock);
			if (nearBlock instanceof ISEInteractBlock) {
				position = ((ISEInteractBlock) nearBlock).getStartTime() - HISTORY_INTERACT_SAFTY_DURATION;
				LogUtils.i(this.TAG, "too close to interact block so relocation position");
				position = position <= 0L ? 1L : position;
			}

			IVHistoryBlockInfo blockInfo = new IVHistoryBlockInfo(this.mScriptEngineAdapter.getBootAlbumId(), this.mScriptEngineAdapter.getBootTvId(), playBlock.getFileName());
			blockInfo.setBlockId(playBlock.getBlockId());
			blockInfo.setType(String.valueOf(playBlock.getBlockType()));
			LogUtils.i(this.TAG, "saveBlockInfo block block save time：" + position);
			if (position <= 0L) {
				if (!force)
					return;

				position = 1L;
			}

			blockInfo.setPlaytime(String.valueOf(position));
			LogUtils.i(this.TAG, "do save block info id:" + blockInfo.getBlockId() + ",Tvid:" + blockInfo.getTvid() + ",bootAlbumId:" + blockInfo.getAlbumId() + ",bootTvId" + blockInfo.getLaunchTvid() + ",des:" + blockInfo.getDes());
			IIVHistoryRecorder recorder = IVHistoryRecorderManager.getInstance().getRecorder();
			HistoryRecorderCallback callback = new HistoryRecorderCallback();
			recorder.saveVideoHistoryAsync(blockInfo, this.mDataManager.getCurrentScriptUrl(), callback);
		}
	}

	/**
	 * The interact type and duration are only logged; the block found at the position decides what
	 * is saved.
	 */
	void saveHistory(boolean force) {
		int interactType = this.mDataManager.getInteractType();
		LogUtils.i(this.TAG, "current interactType:" + interactType);
		long position = this.mScriptEngineAdapter.getCurrentPosition();
		if (position <= 0L)
			position = this.mScriptEngineAdapter.getStoppedPosition();

		long duration = this.mScriptEngineAdapter.getDuration();
		LogUtils.i(this.TAG, "save history block duration :" + duration);
		LogUtils.i(this.TAG, "in save block info position:" + position);
		IISEBlock block = this.mDataManager.getBlockByPosition(position);
		saveBlockInfo(position, block, force);
	}

	/**
	 * An empty or "-1" id clears the story line, but only when a main play block exists. Otherwise
	 * the id is resolved to an interact block, a story node is saved for it even if it is new, and
	 * its resume point is saved. saveBlockInfo recomputes that time from the block's start.
	 */
	public void saveStoryByBlockId(String blockId) {
		LogUtils.i(this.TAG, "saveStoryByBlockId block id:" + blockId);
		if ((TextUtils.isEmpty(blockId)) || ("-1".equals(blockId))) {
			if (this.mDataManager.getMainPlayBlock() == null)
				return;

			clearStoryLine();
		} else {
			ISEInteractBlock interactBlock = this.mDataManager.tryRecoveryInteractBlock(blockId);
			if (interactBlock == null) {
				LogUtils.i(this.TAG, "no interactblock match!");
			} else {
				saveStoryLine(interactBlock, false, false);
				saveBlockInfo(interactBlock.getStartTime() - HISTORY_INTERACT_SAFTY_DURATION, interactBlock, true);
			}
		}
	}

	/**
	 * Does nothing unless the interact type is 1, or when onlyIfExists is set and the block is not
	 * in the line. The line is cut back to the node before the block's first occurrence, or kept
	 * whole if the block is absent. The new node is then appended and saved with its predecessor
	 * id. Example: saving B into [A,B,C] leaves [A,B] with predecessor A; saving D gives [A,B,C,D]
	 * with predecessor C.
	 */
	void saveStoryLine(ISEInteractBlock interactBlock, boolean isEndingBlock, boolean onlyIfExists) {
		int interactType = this.mDataManager.getInteractType();
		LogUtils.i(this.TAG, "before save storyline current interact type:" + interactType);
		if (interactType != 1) {
			LogUtils.i(this.TAG, "current type is not branch no need save story line");
			return;
		}
		boolean found = false;
		int preIndex = this.mStoryLine.size() - 1;

		for (int index = 0; index < this.mStoryLine.size(); ++index) {
			IVStoryLineBlockBean storyLineBean = this.mStoryLine.get(index);
			if (TextUtils.isEmpty(storyLineBean.getBlockId()))
				continue;

			if (!storyLineBean.getBlockId().equals(interactBlock.getBlockId()))
				continue;

			preIndex = index - 1;
			found = true;
			break;
		}
		if ((!onlyIfExists) || found) {
			// cut the story line back to the node before this block
			String preBlockId;
			if (preIndex >= 0) {
				preBlockId = this.mStoryLine.get(preIndex).getBlockId();
				int size = this.mStoryLine.size();
				for (int i = preIndex + 1; i < size; ++i) {
					// Removes from the tail size-1-preIndex times, using the size taken before the
					// loop.
					this.mStoryLine.remove(this.mStoryLine.size() - 1);
				}
			} else {
				// The block was first in the line, or the line was empty, so the node is saved
				// with an empty predecessor id.
				this.mStoryLine.clear();
				preBlockId = "";
			}
			ISEPlayBlock inPlayBlock = null;
			String inPlayBlockId = interactBlock.getInPlayBlockId();
			if (!TextUtils.isEmpty(inPlayBlockId)) {
				inPlayBlock = this.mDataManager.getPlayBlockById(inPlayBlockId);
			}

			String tvId;
			if (inPlayBlock != null)
				tvId = inPlayBlock.getFileName();
			else
				tvId = this.mScriptEngineAdapter.getCurrentTvId();

			IVHistoryBlockInfo blockInfo = new IVHistoryBlockInfo(this.mScriptEngineAdapter.getBootAlbumId(), this.mScriptEngineAdapter.getBootTvId(), tvId);
			blockInfo.setEndingBlock(isEndingBlock);
			blockInfo.setDes(interactBlock.getDes());
			// The vip type needs a resolved in-play block; without one the node is always normal.
			if (inPlayBlock != null && inPlayBlock.isVip())
				blockInfo.setType("interact_vip");
			else {
				blockInfo.setType("interact_normal");
			}

			blockInfo.setBlockId(interactBlock.getBlockId());
			LogUtils.i(this.TAG, "do save story line block id:" + blockInfo.getBlockId() + ",Tvid:" + blockInfo.getTvid() + ",bootAlbumId:" + blockInfo.getAlbumId() + ",Type" + blockInfo.getType() + ",bootTvId" + blockInfo.getLaunchTvid() + ",des:" + blockInfo.getDes() + ",preBlockId:" + preBlockId + ",isLastOne:" + blockInfo.isEndingBlock());

			IVStoryLineBlockBean storyLineBean = new IVStoryLineBlockBean();
			storyLineBean.setPlaybackBlock(blockInfo);
			this.mStoryLine.add(storyLineBean);
			IVHistoryRecorderManager.getInstance().getRecorder().saveStoryLineNodeAsync(blockInfo, preBlockId, new HistoryRecorderCallback());
		}
	}

	/**
	 * Closes the shared recorder once a call finishes, whether it succeeded or failed; the code
	 * and result are not read.
	 */
	static class HistoryRecorderCallback
			implements IIVRecorderCallback {
		@Override
		public void onFail(int code, Object result) {
			IVHistoryRecorderManager.getInstance().closeRecorder();
		}

		@Override
		public void onSuccess(Object result) {
			IVHistoryRecorderManager.getInstance().closeRecorder();
		}
	}
}
