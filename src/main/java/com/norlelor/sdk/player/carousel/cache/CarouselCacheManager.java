/*
 * Assembles an ICarouselCache from three separate stores: channel info, per-channel program lists
 * and current programs. Each store is either a real cache or the shared NoCache, which keeps
 * nothing, so every lookup on it misses. The object returned by build forwards each call to the
 * matching store.
 */
package com.norlelor.sdk.player.carousel.cache;

import com.norlelor.data.carousel.CarouselInfo;
import com.norlelor.data.carousel.CarouselProgram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarouselCacheManager
{
    /**
     * Default LruCache capacity of the program store, counted in channels.
     */
    public static final int DEFAULT_CHANNEL_SIZE = 30;

    public static class CacheBuilder
    {
    	private boolean enableChannelCache = true;
    	private IChannelCache mChannelCache;
    	/**
    	 * 30 minutes, that is 1,800,000 ms.
    	 */
    	private long mChannelExpiredTime = 30 * 60 * 1000;

    	private boolean enableProgramCache = true;
    	private IProgramCache mProgramCache;
    	private long mProgramExpiredTime = 30 * 60 * 1000;
        private int maxChannelSize = DEFAULT_CHANNEL_SIZE;

    	private boolean enableCurrentProgramCache = true;
    	private ICurrentProgramCache mCurrentProgramCache;

    	/**
    	 * A store injected with withChannelCache or withProgramCache overrides the enable flags
    	 * and expiry settings. The current-program store cannot be injected and is recreated on
    	 * every build. The anonymous cache reads the builder's fields on each call, so a later
    	 * withChannelCache on the same builder changes the store behind an already built cache.
    	 */
    	public ICarouselCache build(){
    		if(mChannelCache == null){
    			mChannelCache = enableChannelCache ?  new ChannelCache(mChannelExpiredTime) : NoCache.instance();
    		}
    		if(mProgramCache == null){
    			mProgramCache = enableProgramCache ? new ProgramCache(maxChannelSize,mProgramExpiredTime) : NoCache.instance();
    		}
    		mCurrentProgramCache = enableCurrentProgramCache ? new CurrentProgramCache() : NoCache.instance();
			return new ICarouselCache()
			{
				@Override
				public CarouselInfo getCarouselInfo()
				{
					return mChannelCache.getCarouselInfo();
				}

				@Override
				public Map<String, List<CarouselProgram>> getCurrentProgramsOf(List<String> channelId)
				{
					return mCurrentProgramCache.getCurrentProgramsOf(channelId);
				}

				@Override
				public List<CarouselProgram> getProgramsOf(String channelId)
				{
					return mProgramCache.getProgramsOf(channelId);
				}

				@Override
				public void updateCarouselInfo(CarouselInfo carouselInfo)
				{
					mChannelCache.updateCarouselInfo(carouselInfo);
				}

				@Override
				public void updateChannelPrograms(String channelId, List<CarouselProgram> programs)
				{
					mProgramCache.updateChannelPrograms(channelId, programs);
				}

				@Override
				public void updateCurrentPrograms(Map<String, List<CarouselProgram>> programMap)
				{
					mCurrentProgramCache.updateCurrentPrograms(programMap);
				}
			};
    	}

		/**
		 * Used only when build creates a ChannelCache itself.
		 */
		public CacheBuilder channelExpiredTime(long mChannelExpiredTime)
		{
			this.mChannelExpiredTime = mChannelExpiredTime;
			return this;
		}

		public CacheBuilder enableChannelCache(boolean enableChannelCache)
		{
			this.enableChannelCache = enableChannelCache;
			return this;
		}

		public CacheBuilder enableCurrentProgramCache(boolean enableCurrentProgramCache)
		{
			this.enableCurrentProgramCache = enableCurrentProgramCache;
			return this;
		}

		public CacheBuilder enableProgramCache(boolean enableProgramCache)
		{
			this.enableProgramCache = enableProgramCache;
			return this;
		}

        /**
         * Becomes the LruCache capacity; android's LruCache rejects a value of zero or less by
         * throwing IllegalArgumentException.
         */
        public CacheBuilder maxChannelSize(int maxChannelSize)
        {
            this.maxChannelSize = maxChannelSize;
            return this;
        }


        public CacheBuilder programExpiredTime(long mProgramExpiredTime)
		{
			this.mProgramExpiredTime = mProgramExpiredTime;
			return this;
		}

		public CacheBuilder withChannelCache(IChannelCache cache){
    		mChannelCache = cache;
    		return this;
		}

		public CacheBuilder withProgramCache(IProgramCache cache){
    		mProgramCache = cache;
    		return this;
		}

	}

	/**
	 * Returns null for channel info and a fresh empty collection for program lookups, and ignores
	 * every update.
	 */
	private static class NoCache implements ICarouselCache {
		@Override
		public CarouselInfo getCarouselInfo() {
			return null;
		}

		@Override
		public Map<String, List<CarouselProgram>> getCurrentProgramsOf(List<String> channelId) {
			return new HashMap<String, List<CarouselProgram>>();
		}

		@Override
		public List<CarouselProgram> getProgramsOf(String channelId) {
			return new ArrayList<CarouselProgram>();
		}

		@Override
		public void updateCarouselInfo(CarouselInfo carouselInfo) {

		}

		@Override
		public void updateChannelPrograms(String channelId, List<CarouselProgram> programs) {

		}

		@Override
		public void updateCurrentPrograms(Map<String, List<CarouselProgram>> programMap) {

		}

		/**
		 * One shared instance, created lazily when Holder is first loaded.
		 */
		public static NoCache instance(){
			return Holder.instance;
		}

		private static class Holder {
			private static final NoCache instance = new NoCache();
		}

	}
}
