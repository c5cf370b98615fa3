/*
 * Keeps a list of videos queued in the player SDK's preloader and pushes each one with the
 * bitstream id the player is using. When an update arrives, startLoadVideos compares the new list
 * with the tracked list: it deletes videos no longer wanted, pushes only the new ones and then
 * takes the new list as its own. The bitstream callbacks record a new bid and replay the tracked
 * list through reloadVideos. That clears the SDK preloader and pushes every video again, so queued
 * preloads follow the new bid. mVideoList and mCurrentBid are shared by all of these paths.
 */
package com.norlelor.video.player.feature.interact.player;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IVideoPreloader;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.PreloadVideoInfo;
import com.norlelor.sdk.player.VideoPreloaderImpl;
import com.norlelor.sdk.player.VideoStream;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.sdk.player.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoPreloader implements IMediaPlayer.OnBitStreamChangedListener, IMediaPlayer.OnBitStreamInfoListener
{
	private static final String TAG = "VideoPreloader@ ";
	private static final int MAX_PRELOAD_VIDEO_COUNT = 10;
	/**
	 * Bid sent with every push to the SDK preloader; starts at 0 and is replaced whenever a
	 * bitstream callback reports a different video stream bid.
	 */
	private int mCurrentBid;
	/**
	 * The videos this class has pushed, in push order; duplicates by videoInfoEquals are kept out
	 * by addPreLoadVideo.
	 */
	private final List<PreloadVideoInfo> mVideoList;

	public VideoPreloader()
	{
		this.mCurrentBid = 0;
		this.mVideoList = new ArrayList();
	}

	/**
	 * Linear search by videoInfoEquals, not equals, so separate objects with the same tvId,
	 * bitstream level and start time count as a match; an empty list yields false.
	 */
	private boolean findVideo(List<PreloadVideoInfo> list, PreloadVideoInfo info)
	{
		Iterator<PreloadVideoInfo> iterator = list.iterator();
		PreloadVideoInfo preloadVideoInfo;
		do {
			if (iterator.hasNext()) {
				preloadVideoInfo = (PreloadVideoInfo)iterator.next();
			}
			else {
				return false;
			}
		}
		while (!videoInfoEquals(preloadVideoInfo, info));
		return true;
	}

	private void reloadVideos(List<PreloadVideoInfo> list)
	{
		if (list.size() > 0) {
			// The copy is needed because the callbacks pass mVideoList itself, which
			// clearAllVideos empties before startLoadVideos reads its argument.
			List<PreloadVideoInfo> videos = new ArrayList<PreloadVideoInfo>(list);
			clearAllVideos();
			startLoadVideos(videos);
		}
	}

	/**
	 * Applies a new list as a diff. For example, tracked [A,B,C] and new [D,B,E]: A and C are
	 * deleted, B stays queued, D (index 0) is pushed to the front, E is pushed to the back, and
	 * mVideoList becomes [D,B,E].
	 */
	private void startLoadVideos(List<PreloadVideoInfo> list)
	{
		VideoPreloaderImpl preloader;
		LogUtils.d("VideoPreloader@ ", new Object[] { "setPreLoadVideos real size=", Integer.valueOf(list.size()), ", old size=", Integer.valueOf(this.mVideoList.size()) });
		preloader = VideoPreloaderImpl.getInstance();
		if (preloader == null) {
			LogUtils.e("VideoPreloader@ ", new Object[] { "startLoadVideos getVideoPreloader failed!" });
			return;
		}
		int oldSize = this.mVideoList.size();
		// With nothing tracked, every video is appended in list order and no front push happens.
		if (oldSize <= 0) {
			this.mVideoList.addAll(list);
			for (PreloadVideoInfo videoInfo : list) {
				LogUtils.d("VideoPreloader@ ", new Object[] { "startLoadVideos pushPreloadVideoBack ", videoInfo.getTvId() });
				preloader.pushPreloadVideoBack(videoInfo, this.mCurrentBid);
			}
		} else {
			// keep the videos that are still wanted, drop the others from the preloader
			List<PreloadVideoInfo> keptList;
			keptList = new ArrayList<PreloadVideoInfo>();
			for (PreloadVideoInfo oldInfo : this.mVideoList) {
				if (!findVideo(list, oldInfo)) {
					LogUtils.d("VideoPreloader@ ", new Object[] { "deletePreloadVideo ", oldInfo.getTvId() });
					preloader.deletePreloadVideo(oldInfo);
				} else {
					keptList.add(oldInfo);
				}
			}
			for (int j=0;j<list.size();j++) {
				PreloadVideoInfo newInfo = (PreloadVideoInfo)list.get(j);
				if (!findVideo(keptList, newInfo)) {
					// Only a new video at index 0 is put at the head of the preload queue; later
					// new ones are appended behind what is already queued.
					if (j == 0) {
						LogUtils.d("VideoPreloader@ ", new Object[] { "pushPreloadVideoFront[", Integer.valueOf(j), "] ", newInfo.getTvId() });
						preloader.pushPreloadVideoFront(newInfo, this.mCurrentBid);
					} else {
						LogUtils.d("VideoPreloader@ ", new Object[] { "pushPreloadVideoBack[", Integer.valueOf(j), "] ", newInfo.getTvId() });
						preloader.pushPreloadVideoBack(newInfo, this.mCurrentBid);
					}
				}
			}
			// The tracked list takes the caller's order, including entries that were kept rather
			// than pushed.
			this.mVideoList.clear();
			this.mVideoList.addAll(list);
		};
	}

	private boolean videoInfoEquals(PreloadVideoInfo info1, PreloadVideoInfo info2)
	{
		boolean result;
		
		// Identity for preload purposes: the same tvId alone is not enough, since the bitstream
		// level and start time must also match.
		if ((StringUtils2.equals(info1.getTvId(), info2.getTvId())) && (info1.getBitStreamLevel() == info2.getBitStreamLevel()) && (info1.getStartTime() == info2.getStartTime())) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public void OnBitStreamChanged(IMediaPlayer player, IMedia media, BitStream stream, int reason)
	{
		// Events without a media tvId are ignored. An unchanged bid does nothing; a new bid
		// reloads every tracked video, and with an empty list only mCurrentBid changes.
		if ((media != null) && (media.getTvId() != null)) {
			int bid = stream.getVideoStream().getBid();
			LogUtils.d(TAG, new Object[] { "OnBitStreamChanged bid=" + bid + ", current=" + this.mCurrentBid});
			if (this.mCurrentBid != bid) {
				this.mCurrentBid = bid;
				reloadVideos(this.mVideoList);
			}
		}
	}

	@Override
	public void OnBitStreamChanging(IMediaPlayer player, IMedia media, BitStream from, BitStream to, int reason)
	{
	}

	@Override
	public void onAudioStreamListUpdated(IMediaPlayer player, IMedia media, List<AudioStream> list)
	{
	}

	public void addPreLoadVideo(PreloadVideoInfo info)
	{
		// Appends at most up to 10 tracked videos and skips any that match an entry already
		// tracked; the video always goes to the back of the queue.
		if ((this.mVideoList.size() < 10) && (!findVideo(this.mVideoList, info)))
		{
			VideoPreloaderImpl preloader = VideoPreloaderImpl.getInstance();
			this.mVideoList.add(info);
			preloader.pushPreloadVideoBack(info, this.mCurrentBid);
		}
	}

	public void clearAllVideos()
	{
		// The SDK preloader is emptied and mVideoList with it.
		IVideoPreloader preloader = PlayerSdk.getInstance().getVideoPreloader();
		// If the SDK has no preloader, mVideoList is left untouched, so the tracked list and the
		// SDK queue are not reset together.
		if (preloader == null) {
			LogUtils.e(TAG, new Object[]{"startLoadVideos getVideoPreloader failed!"});
		} else {
			LogUtils.d(TAG, new Object[]{"clearAllVideos>>"});
			preloader.deleteAllPreloadVideo();
			this.mVideoList.clear();
			LogUtils.d(TAG, new Object[]{"clearAllVideos<<"});
		}
	}

	@Override
	public void onBitStreamSelected(IMediaPlayer player, IMedia media,
			BitStream curBitStream) {
		// Same rule as OnBitStreamChanged, applied to the stream reported as selected.
		if ((media != null) && (media.getTvId() != null)) {
			int bid = curBitStream.getVideoStream().getBid();
			LogUtils.d(TAG, new Object[] { "OnBitStreamChanged bid=" + bid + ", current=" + this.mCurrentBid});
			if (bid != this.mCurrentBid) {
				this.mCurrentBid = bid;
				reloadVideos(this.mVideoList);
			}
		}
	}

	@Override
	public void onVideoStreamListUpdated(IMediaPlayer player, IMedia media,
			List<VideoStream> videoStreams) {
		
		
	}
}
