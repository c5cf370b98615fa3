/*
 * Holds an album's episode list and pages it in both directions in blocks of 200 positions.
 * Forward paging continues from the position and has-more flag returned by the last page. Backward
 * paging derives its start from the first loaded episode's order. loadMore requests a page, then
 * on the main thread merges it by appending or prepending, notifies the change listener, and
 * reports the new page to the caller. A model built from BI recommendations holds no album data,
 * so it cannot load more.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.BIRecEpgData;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.HasMoreEpgData;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑剧集的数据
 */
public class EPGDataModel {

    private static final String TAG = "EPGDataModel";

    private EPGData mAlbumEpgData;
    private List<EPGData> mList;
    /**
     * Start position for the next forward page, taken from the last appended response.
     */
    private int mNextPos;
    private boolean mHasNextMore;
    private BIRecEpgData mBiRecEpgData;
    private IDataListChangedListener mDataListChangedListener;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Separate in-flight flags per direction, so an up load and a down load can run at once but
     * not two in the same direction.
     */
    private boolean mIsPageUpLoading = false; // page up loading
    private boolean mIsPageDownLoading = false;// page next loading

    private boolean mIsBiData = false;

    public EPGDataModel() {
        mList = new ArrayList<>();
    }

    public EPGDataModel(EPGData albumEpgData) {
        mList = new ArrayList<>();
        mAlbumEpgData = albumEpgData;
    }

    // BI推荐
    public EPGDataModel(BIRecEpgData biRecEpgData) {
        // Holds the recommendation's own list object rather than a new list, so changes through
        // getList show up in recData too.
        mBiRecEpgData = biRecEpgData;
        mList = biRecEpgData.recData;
        mIsBiData = true;
    }

    // 某居中剧集的数据
    public EPGDataModel(EPGData albumEpgData, HasMoreEpgData hasMoreEpgData) {
        mList = new ArrayList<>();
        mAlbumEpgData = albumEpgData;
        combineNextData(hasMoreEpgData);
    }

    /**
     * Appends the page and takes the next start position and has-more flag from it. The listener
     * fires after the list is updated.
     */
    private void combineNextData(HasMoreEpgData hasMoreEpgData) {
        mList.addAll(hasMoreEpgData.data);
        mNextPos = hasMoreEpgData.pos;
        mHasNextMore = hasMoreEpgData.hasMore;
        LogUtils2.d(TAG, "combineNextData mList.length=", mList.size(), ", mNextPos=", mNextPos, ", mHasNextMore=", mHasNextMore);
        if (mDataListChangedListener != null) {
            mDataListChangedListener.onChanged();
        }
    }

    /**
     * Prepends the page. The forward position and flag are left alone, since they describe the
     * list's far end.
     */
    private void combinePreviousData(HasMoreEpgData hasMoreEpgData) {
        mList.addAll(0, hasMoreEpgData.data);
        LogUtils2.d(TAG, "combinePreviousData mList.length=", mList.size(), ", getPageUpStartPos=", getPageUpStartPos());

        if (mDataListChangedListener != null) {
            mDataListChangedListener.onChanged();
        }
    }

    public EPGData getAlbumEpgData() {
        return mAlbumEpgData;
    }

    public BIRecEpgData getBiRecEpgData() {
        return mBiRecEpgData;
    }

    /**
     * Rounds a 1-based order down to the start of its 200-wide page: 1 and 200 give 0, 201 gives
     * 200, 450 gives 400. Zero or negative input gives 0.
     */
    public static int fixAlbumStartPos(int startPos) {
        if (startPos <= 0) {
            return 0;
        }
        final double albumPageSize = 200;
        double pageIndex = Math.round(Math.floor((startPos - 1) * 1.0D / albumPageSize));
        long mNewLeftEpgPos = (long) (pageIndex * albumPageSize);
        LogUtils2.d(TAG, "fixAlbumStartPos, order=", startPos, ", mNextPos=", mNewLeftEpgPos);
        return (int) mNewLeftEpgPos;
    }

    /**
     * The page before the first loaded episode: a first order of 401 gives 400 - 200 = 200, while
     * an order of 150 gives -200. An empty list or null first item gives -1. loadMore treats any
     * negative result as nothing to load.
     */
    private int getPageUpStartPos() {
        int result = -1;
        // page up
        if (!mList.isEmpty() && mList.get(0) != null) {
            result = fixAlbumStartPos((int) mList.get(0).order) - 200;
        }
        LogUtils2.d(TAG, "getPageUpStartPos result=", result);
        return result;
    }

    public List<EPGData> getList() {
        return mList;
    }

    /**
     * Forward relies on the server flag. Backward is true only when the first episode's order is
     * above 200, so its page does not start at 0.
     */
    public boolean hasMore(boolean isNext) {
        boolean result;
        if (isNext) {
            result = mHasNextMore;
        } else if (!mList.isEmpty() && mList.get(0) != null) {
            int pageUpStartPos = fixAlbumStartPos((int) mList.get(0).order);
            result = pageUpStartPos > 0;
        } else {
            result = false;
        }
        LogUtils2.d(TAG, "hasMore isNext=", isNext, ", result=", result);
        return result;
    }

    public static boolean isNotSource(EPGData data) {
        return data == null || data.sourceCode == 0;
    }

    /**
     * Fails immediately without album data or with a negative start position. A second call in a
     * direction that is already loading returns without invoking the callback.
     */
    public void loadMore(final boolean isNext, final ILoadMoreResult callback) {
        LogUtils2.d(TAG, "loadMore isNext=", isNext, ", mIsPageDownLoading=", mIsPageDownLoading, ", mIsPageUpLoading=", mIsPageUpLoading, ", mAlbumEpgData=", mAlbumEpgData);
        if (mAlbumEpgData == null) {
            callback.onFail();
            return;
        }

        if (isNext) {
            if (mIsPageDownLoading) return;
            mIsPageDownLoading = true;
        } else {
            if (mIsPageUpLoading) return;
            mIsPageUpLoading = true;
        }

        final int pos = isNext ? mNextPos : getPageUpStartPos();
        LogUtils2.d(TAG, "loadMore pos=", pos);

        if (pos < 0) {
            callback.onFail();
            return;
        }
        CommonDataRequest.loadAlbum(BuildUtil.isEduAlbum(mAlbumEpgData), mAlbumEpgData.qipuId, pos, new CommonDataRequest.AlbumCallback() {
            @Override
            public void onSuccess(final HasMoreEpgData hasMoreEpgData) {
                // Merging and clearing the flag run on the main thread, so the list and listener
                // are only touched there. The callback receives just the new page, not the whole
                // list.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isNext) {
                            mIsPageDownLoading = false;
                            combineNextData(hasMoreEpgData);
                        } else {
                            mIsPageUpLoading = false;
                            combinePreviousData(hasMoreEpgData);
                        }
                        callback.onSuccess(hasMoreEpgData.data);
                    }
                });
            }

            @Override
            public void onFail(String error) {
                // The flag is cleared on whatever thread the request reports failure on; only the
                // callback is posted to the main thread.
                if (isNext) {
                    mIsPageDownLoading = false;
                } else {
                    mIsPageUpLoading = false;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail();
                    }
                });
            }
        });
    }

    public void setDataListChangedListener(IDataListChangedListener dataListChangedListener) {
        mDataListChangedListener = dataListChangedListener;
    }

    public boolean isBiData() {
        return mIsBiData;
    }

    public interface IDataListChangedListener {
        void onChanged();
    }

    public interface ILoadMoreResult {
        void onSuccess(List<EPGData> epgDatas);

        void onFail();
    }
}
