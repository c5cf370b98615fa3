/*
 * Keeps, per channel id, a program list whose first entry is the channel's current program, and
 * returns it only while that program has not ended by server time. Entries are added or replaced
 * per channel by updateCurrentPrograms and are never removed; expired entries simply stop being
 * returned. The HashMap has no synchronisation.
 */
package com.norlelor.sdk.player.carousel.cache;

import com.norlelor.data.carousel.CarouselProgram;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.utils.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CurrentProgramCache implements ICurrentProgramCache {

	private static final String TAG = "Carousel/Cache/CurrentProgramCache";

	/**
	 * Accepts a list only if its first program ends more than 5 s after now. Example: with now at
	 * 10:00:00, an end of 10:00:10 is stored, but an end of 10:00:04 is rejected.
	 */
	private boolean isValidProgram(List<CarouselProgram> program){
		boolean empty = ListUtils.isEmpty(program);
		if(!empty)
		{
			CarouselProgram pro = program.get(0);
			long now = UniPlayerSdk.getInstance().getServerTimeMillis();
			return pro != null && pro.getEndTime() > now + 5 * 1000;
		}
		return false;
	}

	private Map<String, CurrentProgramCacheItem> mProgramCache;

	private class CurrentProgramCacheItem {

		private final String channelId;
		private final List<CarouselProgram> currentProgram;

		public CurrentProgramCacheItem(String channelId, List<CarouselProgram> currentProgram)
		{
			this.channelId = channelId;
			this.currentProgram = currentProgram;

		}

		public String getChannelId() {
			return channelId;
		}

		public List<CarouselProgram> getCurrentProgram() {
			return currentProgram;
		}

		/**
		 * Uses a 1 s margin: an entry ending at 10:00:05 counts as expired once server time
		 * reaches 10:00:04.
		 */
		public boolean isOverTime(){
			return ListUtils.isEmpty(currentProgram) ||
					currentProgram.get(0) == null
					|| UniPlayerSdk.getInstance().getServerTimeMillis() + 1000 >= currentProgram.get(0).getEndTime();
		}

	}

	public CurrentProgramCache(){
		mProgramCache = new HashMap<String, CurrentProgramCacheItem>();
	}

	@Override
	public Map<String, List<CarouselProgram>> getCurrentProgramsOf(List<String> channels) {
		Map<String, List<CarouselProgram>> result = new HashMap<String, List<CarouselProgram>>();
		for(String channelId : channels){
			CurrentProgramCacheItem cache = mProgramCache.get(channelId);
			if(cache != null && !cache.isOverTime()){
				LogUtils.d(TAG,"getCurrentProgramsOf " + channelId + "cache valid");
				result.put(channelId, cache.getCurrentProgram());
			}
		}
		return result;
	}

	@Override
	public void updateCurrentPrograms(Map<String, List<CarouselProgram>> programMap) {
		if(!ListUtils.isEmpty(programMap)){
			Set<Map.Entry<String, List<CarouselProgram>>> entries = programMap.entrySet();
			for(Map.Entry<String, List<CarouselProgram>> entry : entries){
				String tagId = entry.getKey();
				List<CarouselProgram> program = entry.getValue();
				// A list that fails the check is skipped, and any older item for that channel
				// stays in the map.
				if(isValidProgram(program)){
					CurrentProgramCacheItem item = new CurrentProgramCacheItem(tagId,program);
					mProgramCache.put(tagId,item);
				}
			}
		}
	}
}
