/*
 * Splits an episode list into pages of ten on a worker thread and finds the page and slot of the
 * current video. Page title strings are built from each page's first and last play order, then
 * grouped five to a parent page. The caller sets data with setDataSource and a callback with
 * setListener, then starts the thread. run fills the maps and hands them, with the selected
 * indexes, to one callback method.
 */
package com.norlelor.video.widget.episode;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EpisodeDataThreadClass extends Thread {

    private List<EpisodeData> mList;

    /**
     * Index of the ten-item page holding the current video; only run changes it, and setDataSource
     * leaves it as it was.
     */
    private int mCurrentPage = 0;

    /**
     * Slot of the current video inside that page, or -1 when no episode matched.
     */
    private int mSelected = -1;

    /**
     * Index of the five-title group that contains mCurrentPage.
     */
    private int mCurrentParentPage = 0;

    /**
     * Chooses which callback run calls: updateReady when true, onReady when false.
     */
    private boolean mUpdate;

    private EpisodelistThreadCallback mCallback;

    private EpisodeData mVideo;

    /**
     * Once a page holds a match, this stops later pages from being searched.
     */
    private boolean mAlreadySelected = false;

    /**
     * Page index to a copy of up to ten episodes.
     */
    private HashMap<Integer, List<EpisodeData>> mDataMap = new HashMap<Integer, List<EpisodeData>>();

    /**
     * Group index to a copy of up to five page titles.
     */
    private HashMap<Integer, List<String>> mParentDataMap = new HashMap<Integer, List<String>>();

    ArrayList<String> mParentlist = new ArrayList<String>();

    private Context mContext;

    private final String TAG = "EpisodeDataThreadClass@" + Integer.toHexString(hashCode());

    public EpisodeDataThreadClass(Context context) {
        mContext = context;
    }

    /**
     * Sets the group only if mCurrentPage falls in its range of five pages; for pageNumber 1 that
     * is pages 5 to 9, so page 7 gives group 1.
     */
    private void caculateCurrentParentPage(int pageNumber) {
        LogUtils.d(TAG, "caculateCurrentParentPage:" + pageNumber);
        if (mCurrentPage >= 5 * pageNumber && mCurrentPage < 5 * (pageNumber + 1)) {
            mCurrentParentPage = pageNumber;
        }
    }

    /**
     * Returns null when there are no titles; otherwise 12 titles give groups 0 and 1 with five
     * each and group 2 with two.
     */
    private HashMap<Integer, List<String>> getParentMap() {
        if (mParentlist == null || mParentlist.size() < 1) {
            return null;
        }
        LogUtils.d(TAG, "getParentMap:" + mParentlist.size());
        List<String> tmpList;
        int page = 0;
        for (int i = 0; i < mParentlist.size(); i = i + 5, page++) {
            if (mParentlist.size() <= 5) {
                tmpList = mParentlist.subList(i, mParentlist.size());
            } else {
                if (mParentlist.size() - i <= 5) {
                    tmpList = mParentlist.subList(i, mParentlist.size());
                } else {
                    tmpList = mParentlist.subList(i, i + 5);
                }
            }

            List<String> itemList = new ArrayList<String>();
            itemList.addAll(tmpList);
            mParentDataMap.put(page, itemList);
            caculateCurrentParentPage(page);
        }

        return mParentDataMap;
    }

    /**
     * A null episode adds no title, so the title list can end up shorter than the page count.
     */
    private void setParentList(EpisodeData head, EpisodeData tail) {
        if (head == null || tail == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "setParentMap video is null");
            }

            return;
        }

        String title = "";
        // Compares references: a page with a single episode passes that one object as both ends
        // and gets a single order, not a range.
        if (head == tail) {
            title = String.valueOf(head.getPlayOrder());
        } else {
            title = String.valueOf(head.getPlayOrder());
            title += "-" + tail.getPlayOrder();
        }

        mParentlist.add(title);
    }

    @Override
    public void run() {
        LogUtils.d(TAG, "setDataSource run");
        if (mList == null || mList.size() == 0) {
            return;
        }

        List<EpisodeData> tmpList;
        int page = 0;
        // For 23 episodes this gives pages 0, 1 and 2 of sizes 10, 10 and 3.
        for (int i = 0; i < mList.size(); i = i + 10, page++) {
            if (mList.size() < 10) {
                tmpList = mList.subList(i, mList.size());
            } else {
                if (mList.size() - i < 10) {
                    tmpList = mList.subList(i, mList.size());
                } else {
                    tmpList = mList.subList(i, i + 10);
                }
            }

            if (!mAlreadySelected && mVideo != null) {
                for (int j = 0; j < tmpList.size(); j++) {
                    String tmpTid = tmpList.get(j).getTvId();
                    LogUtils.d(TAG, "run tvid:" + tmpTid + ", mVideo.getTvId:" + mVideo.getTvId());
                    // Matches by exact id. In the first page with a match, the last matching
                    // index wins, and later pages are not searched.
                    if (tmpTid != null && tmpTid.equals(mVideo.getTvId())) {
                        mAlreadySelected = true;
                        mCurrentPage = page;
                        mSelected = j;
                    }
                }
            }

            // subList is only a view over mList, so it is copied before being stored.
            List<EpisodeData> itemList = new ArrayList<EpisodeData>();
            itemList.addAll(tmpList);
            mDataMap.put(page, itemList);
            LogUtils.d(TAG, "setDataSource run mDataMap:" + page + "/" + i);
            setParentList(itemList.get(0), itemList.get(itemList.size() - 1));
        }

        // Guarantees -1 when nothing matched, even if an earlier run had set a slot.
        if (!mAlreadySelected) {
            mSelected = -1;
        }

        // The callback runs on whatever thread runs run, which after start is the worker thread.
        if (mCallback != null) {
            if (mUpdate) {
                mCallback.updateReady(mDataMap, getParentMap(), mSelected, mCurrentPage, mCurrentParentPage);
            } else {
                mCallback.onReady(mDataMap, getParentMap(), mSelected, mCurrentPage, mCurrentParentPage);
            }
        }
    }

    /**
     * Call before start: it clears the maps, the titles and the match flag, so each run starts
     * fresh.
     */
    public void setDataSource(List<EpisodeData> videoList, EpisodeData currentVideo) {
        mList = videoList;
        mVideo = currentVideo;
        mAlreadySelected = false;
        mDataMap.clear();
        mParentDataMap.clear();
        mParentlist.clear();
    }

    public void clear() {
    }

    /**
     * Must be set before run ends, or no result is delivered.
     */
    public void setListener(EpisodelistThreadCallback callback, boolean update) {
        mCallback = callback;
        mUpdate = update;
    }

}
