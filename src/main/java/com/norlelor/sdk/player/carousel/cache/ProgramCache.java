/*
 * Caches each channel's program list in an LruCache holding up to maxSize channels. Each entry
 * expires expiredTime ms after it was stored, measured by the device clock rather than by server
 * time. A miss or an expired entry gives null.
 */
package com.norlelor.sdk.player.carousel.cache;

import android.util.LruCache;

import com.norlelor.data.carousel.CarouselProgram;
import com.norlelor.sdk.player.utils.LogUtils;

import java.util.List;

class ProgramCache implements IProgramCache {

	private static final String TAG = "Carousel/Cache/ProgramCache";
	private final LruCache<String, CacheProgramItem> mCachedPrograms;
	private final long expiredTime;

	public ProgramCache(int maxSize, long expiredTime)
	{
		mCachedPrograms = new LruCache<String, CacheProgramItem>(maxSize);
		this.expiredTime = expiredTime;
	}

	@Override
	public List<CarouselProgram> getProgramsOf(String channelId)
	{
		// Expired entries stay in the LruCache until they are overwritten or evicted.
		CacheProgramItem cached = mCachedPrograms.get(channelId);
		if (cached != null && !cached.isOverTime())
		{
			LogUtils.d(TAG,"getProgramsOf " + channelId + " cache valid");
			return cached.getPrograms();
		}
		return null;
	}

	@Override
	public void updateChannelPrograms(String channelId, List<CarouselProgram> programs)
	{
		CacheProgramItem cacheItem = new CacheProgramItem(channelId, programs);
		mCachedPrograms.put(channelId,cacheItem);
	}

	private class CacheProgramItem {

		/**
		 * Set when the item is created, so each update restarts the expiry window. With 1,800,000
		 * ms, an entry stored at t is valid up to and including t+1,800,000.
		 */
		private final long updateTime = System.currentTimeMillis();
		private final String channelId;
		private final List<CarouselProgram> programs;

		public CacheProgramItem(String channelId, List<CarouselProgram> programs)
		{
			this.channelId = channelId;
			this.programs = programs;

		}

		public String getChannelId() {
			return channelId;
		}

		public List<CarouselProgram> getPrograms() {
			return programs;
		}

		public boolean isOverTime(){
			long now = System.currentTimeMillis();
			return now - updateTime > expiredTime;
		}

	}
}
