package com.norlelor.sdk.player;

/**
 * Caches ad and gasket files by URL into the folders its strategies give.
 */
public interface IAdCacheManager {
    void addCacheStrategy(IAdCacheStrategy strategy);

    void addTask(AdCacheTaskInfo taskInfo);

    boolean isCached(AdCacheTaskInfo taskInfo);

    String getCacheFilePath(AdCacheTaskInfo taskInfo);

    /** Where files of one ad cache type go. */
    interface IAdCacheStrategy {
        String getCachePath();

        int getAdCacheType();

        long getMaxCacheMBytes();

        long getMaxCacheNum();

        long getMinFreeMBytes();

        long getSharedType();
    }

    /** One file to cache and how long it is kept. */
    class AdCacheTaskInfo {
        private String mUrl;
        private int mAdCacheType;
        private long mStartTimeSecond;
        private long mEndTimeSecond;

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public int getAdCacheType() {
            return mAdCacheType;
        }

        public void setAdCacheType(int adCacheType) {
            mAdCacheType = adCacheType;
        }

        public long getStartTimeSecond() {
            return mStartTimeSecond;
        }

        public void setStartTimeSecond(long startTimeSecond) {
            mStartTimeSecond = startTimeSecond;
        }

        public long getEndTimeSecond() {
            return mEndTimeSecond;
        }

        public void setEndTimeSecond(long endTimeSecond) {
            mEndTimeSecond = endTimeSecond;
        }
    }
}
