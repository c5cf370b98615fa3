/*
 * Stores and reads interactive playback history (story line nodes and per-video history) through
 * IVDaoHelper on one background thread, and reports each result to a caller-supplied callback.
 * Every public async method packs its arguments into a Bundle, puts the callback in Message.obj
 * and posts to the work handler. The matching handle method then calls the DAO and turns any
 * IVRecordBaseException into its category code. It posts a notify message to the main looper
 * carrying that code in arg1, and the notify handler calls onSuccess for 200 or onFail otherwise.
 * The constructor must build the thread, then the open helper, then the DAO; release() stops all
 * three paths.
 */
package com.norlelor.video.player.feature.interact.recorder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feature.interact.recorder.data.IVHistoryBlockInfo;
import com.norlelor.video.player.feature.interact.recorder.data.IVPlayBackHistoryBean;
import com.norlelor.video.player.feature.interact.recorder.data.IVStoryLineBlockBean;
import com.norlelor.video.player.feature.interact.recorder.exception.IVRecordBaseException;
import com.norlelor.video.player.feature.interact.recorder.exception.IVRecordIllegalArgumentException;

import java.util.ArrayList;

/**
 * A thread-safe invoker which helps you to store/get interactive Playback history info
 */
public class IVHistoryRecorder implements IIVHistoryRecorder {
    /**
     * Bundle keys shared by each posting method and the handler that unpacks it, plus message
     * codes grouped as 2000s for saves, 4000s for reads and 6000s for deletes; apart from 4005,
     * each request code is followed by its main-thread notify code one higher.
     */
    private class IVHistoryRecorderConstants {
        /**
         * A key must be spelled the same at put and get time, otherwise the reading side silently
         * gets null for that value.
         */
        private static final String BUNDLE_KEY_ALBUMID = "albumId";
        private static final String BUNDLE_KEY_PLAYBACK_FILM_LAUNCHTVID = "playback_film_launchtvid";
        private static final String BUNDLE_KEY_PLAYBACK_BLOCK_INFO = "playback_block_info";
        private static final String BUNDLE_KEY_PRE_PLAYBLOCK_ID = "pre_playblock_id";
        private static final String BUNDLE_KEY_PLAYBLOCK_HISTORY_BEAN = "playback_history_bean";
        private static final String BUNDLE_KEY_STORYLINE_LIST = "storyline_list";
        private static final String BUNDLE_KEY_LAUNCHVIDEO_SCRIPT_URL = "launchvideo_script_url";

        /**
         * Request codes are handled only by IVRecorderWorkHandler and notify codes only by
         * IVRecorderNotifyHandler, so a code must be posted through the matching handler to be
         * dispatched at all.
         */
        private static final int MESSSAGE_SAVE_STORYLINE_NODE = 2001;
        private static final int MESSSAGE_NOTIFY_SAVE_STORYLINE_NODE = 2002;

        private static final int MESSSAGE_SAVE_VIDEO_HISTORY = 2003;
        private static final int MESSSAGE_NOTIFY_SAVE_VIDEO_HISTORY = 2004;

        private static final int MESSSAGE_GET_ACTIVE_STORYLINE = 4001;
        private static final int MESSSAGE_NOTIFY_GET_ACTIVE_STORYLINE = 4002;

        private static final int MESSSAGE_GET_VIDEOHISTORY = 4003;
        private static final int MESSSAGE_NOTIFY_GET_VIDEOHISTORY = 4004;

        private static final int MESSSAGE_GET_VIDEOHISTORY_WORKTHREAD_DIRECTLY = 4005;

        private static final int MESSSAGE_SPECIAL_DO_DELETE_STORYLINE = 6001;
        private static final int MESSSAGE_SPECIAL_NOTIFY_DELETE_STORYLINE = 6002;

        private static final int MESSSAGE_SPECIAL_DO_DELETE_VIDEO_HISTORY = 6003;
        private static final int MESSSAGE_SPECIAL_NOTIFY_DELETE_VIDEO_HISTORY = 6004;

        private static final int MESSAGE_SAVE_BASE = 2000;
        private static final int MESSAGE_GET_BASE = 4000;
        private static final int MESSAGE_SPECIAL_BASE = 6000;
    }

    /**
     * Runs on mWorkThread's looper, so every DAO call triggered from here executes on that one
     * thread, one message at a time, in posting order; unknown codes fall through to the default
     * branch and are dropped.
     */
    private class IVRecorderWorkHandler extends Handler {
        private IVRecorderWorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (LogUtils.mIsDebug)
                LogUtils.d(TAG, "IVRecorderWorkHandler msg.what = ", msg.what);
            switch (msg.what) {
            case IVHistoryRecorderConstants.MESSSAGE_SAVE_STORYLINE_NODE:
                handleSaveStoryLineNodeMessage(msg);
                break;
            case IVHistoryRecorderConstants.MESSSAGE_GET_ACTIVE_STORYLINE:
                handleGetActiveStoryLineMessage(msg);
                break;
            case IVHistoryRecorderConstants.MESSSAGE_SPECIAL_DO_DELETE_STORYLINE:
                handleDoDeleteStoryLineMessage(msg);
                break;
            case IVHistoryRecorderConstants.MESSSAGE_SAVE_VIDEO_HISTORY:
                handleSaveVideoHistoryMessage(msg);
                break;
            case IVHistoryRecorderConstants.MESSSAGE_GET_VIDEOHISTORY:
                handleGetVideoHistoryMessage(msg);
                break;
            case IVHistoryRecorderConstants.MESSSAGE_SPECIAL_DO_DELETE_VIDEO_HISTORY:
                handleDoDeleteVideoHistoryMessage(msg);
                break;
            // Unlike the other requests, this one answers its callback on the work thread itself
            // instead of hopping to the main looper.
            case IVHistoryRecorderConstants.MESSSAGE_GET_VIDEOHISTORY_WORKTHREAD_DIRECTLY:
                handleGetVideoHistoryWorkthreadDirectlyMessage(msg);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Bound to the main looper in initHandler, so every callback delivered through it runs on the
     * UI thread regardless of which thread made the request.
     */
    private class IVRecorderNotifyHandler extends Handler {
        public IVRecorderNotifyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (LogUtils.mIsDebug)
                LogUtils.d(TAG, "IVRecorderNotifyHandler msg.what = ", msg.what);
            switch (msg.what) {
            case IVHistoryRecorderConstants.MESSSAGE_NOTIFY_SAVE_STORYLINE_NODE:
                notifySaveStoryLineNodeResult(msg);
                break;
            case IVHistoryRecorderConstants.MESSSAGE_NOTIFY_GET_ACTIVE_STORYLINE:
                notifyGetActiveStoryLineResult(msg);
                break;
            case IVHistoryRecorderConstants.MESSSAGE_SPECIAL_NOTIFY_DELETE_STORYLINE:
                notifyDeleteStoryLineResult(msg);
                break;
            case IVHistoryRecorderConstants.MESSSAGE_NOTIFY_SAVE_VIDEO_HISTORY:
                notifySaveVideoHistoryResult(msg);
                break;
            case IVHistoryRecorderConstants.MESSSAGE_NOTIFY_GET_VIDEOHISTORY:
                notifyGetVideoHistoryResult(msg);
                break;
            case IVHistoryRecorderConstants.MESSSAGE_SPECIAL_NOTIFY_DELETE_VIDEO_HISTORY:
                notifyDeleteVideoHistoryResult(msg);
                break;
            default:
                break;
            }
        }
    }

    /**
     * The identity hash in the tag lets log lines from separate recorder instances be told apart.
     */
    private final String TAG = "IVHistoryRecorder@" + Integer.toHexString(hashCode());

    /**
     * mWorkHandler carries requests to mWorkThread, mMainHandler carries results back to the main
     * thread, and mWorkThread owns the work looper until release() quits it.
     */
    private Handler mWorkHandler;
    private Handler mMainHandler;
    private HandlerThread mWorkThread;

    private Context mContext;
    /**
     * The open helper targets the file "ivrecorder.db" at schema version 2; mIVDaoHelper wraps the
     * writable database obtained from it and performs all reads, writes and deletes.
     */
    private SQLiteOpenHelper mSqLiteOpenHelper;
    private IVDaoHelper mIVDaoHelper;

    /**
     * Order matters: initDao reads mSqLiteOpenHelper, which initDatabase sets, and
     * getWritableDatabase inside initDao opens the file on the constructing thread rather than the
     * work thread.
     */
    public IVHistoryRecorder() {
        initHandler();
        initDatabase();
        initDao();
    }

    @Override
    public void deleteActiveStoryLineAsync(String albumId, String playbackFilmLaunchTVId,
            IIVRecorderCallback callback) {
        // The callback is checked before any message is built, so the
        // IVRecordIllegalArgumentException reaches the caller synchronously and nothing is queued.
        if (callback == null)
            throw new IVRecordIllegalArgumentException("null callback");

        // Obtaining the message from mWorkHandler makes it the target, so sendMessage later
        // delivers it to the work thread; albumId and the launch TV id are stored as given, null
        // included.
        Message workMsg = mWorkHandler.obtainMessage(IVHistoryRecorderConstants.MESSSAGE_SPECIAL_DO_DELETE_STORYLINE);
        Bundle bundle = new Bundle();
        bundle.putString(IVHistoryRecorderConstants.BUNDLE_KEY_ALBUMID, albumId);
        bundle.putString(IVHistoryRecorderConstants.BUNDLE_KEY_PLAYBACK_FILM_LAUNCHTVID,
                playbackFilmLaunchTVId);
        workMsg.setData(bundle);
        // The callback travels in obj and is carried over to the notify message by the send
        // helpers, which reuse orgMsg.obj.
        workMsg.obj = callback;
        sendMessage(workMsg);
    }

    @Override
    public void deleteVideoHistoryAsync(String albumId, String playbackFilmLaunchTVId,
            IIVRecorderCallback callback) {
        if (callback == null)
            throw new IVRecordIllegalArgumentException("null callback");

        Message workMsg = mWorkHandler.obtainMessage(IVHistoryRecorderConstants.MESSSAGE_SPECIAL_DO_DELETE_VIDEO_HISTORY);
        Bundle bundle = new Bundle();
        bundle.putString(IVHistoryRecorderConstants.BUNDLE_KEY_ALBUMID, albumId);
        bundle.putString(IVHistoryRecorderConstants.BUNDLE_KEY_PLAYBACK_FILM_LAUNCHTVID,
                playbackFilmLaunchTVId);
        workMsg.setData(bundle);
        workMsg.obj = callback;
        sendMessage(workMsg);
    }

    @Override
    public void getActiveStoryLineAsync(String albumId, String playbackFilmLaunchTVId,
            IIVRecorderCallback callback) {
        if (callback == null)
            throw new IVRecordIllegalArgumentException("null callback");

        Message workMsg = mWorkHandler.obtainMessage(IVHistoryRecorderConstants.MESSSAGE_GET_ACTIVE_STORYLINE);
        Bundle bundle = new Bundle();
        bundle.putString(IVHistoryRecorderConstants.BUNDLE_KEY_ALBUMID, albumId);
        bundle.putString(IVHistoryRecorderConstants.BUNDLE_KEY_PLAYBACK_FILM_LAUNCHTVID,
                playbackFilmLaunchTVId);
        workMsg.setData(bundle);
        workMsg.obj = callback;
        sendMessage(workMsg);
    }

    @Override
    public void saveVideoHistoryAsync(IVHistoryBlockInfo info, String scriptUrl,
            IIVRecorderCallback callback) {
        if (null == callback)
            throw new IVRecordIllegalArgumentException("null callback");

        // The block info goes in as a Parcelable and the script URL as a string;
        // handleSaveVideoHistoryMessage reads both back under the same keys.
        Message workMsg = mWorkHandler.obtainMessage(IVHistoryRecorderConstants.MESSSAGE_SAVE_VIDEO_HISTORY);
        Bundle bundle = new Bundle();
        bundle.putParcelable(IVHistoryRecorderConstants.BUNDLE_KEY_PLAYBACK_BLOCK_INFO, info);
        bundle.putString(IVHistoryRecorderConstants.BUNDLE_KEY_LAUNCHVIDEO_SCRIPT_URL, scriptUrl);
        workMsg.setData(bundle);
        workMsg.obj = callback;
        sendMessage(workMsg);
    }

    @Override
    public void saveStoryLineNodeAsync(IVHistoryBlockInfo curPlaybackBlockInfo,
            String preBlockId, IIVRecorderCallback callback) {
        if (callback == null)
            throw new IVRecordIllegalArgumentException("null callback");

        // The current block info and the id of the previous block are handed together to
        // saveIVStoryLineCurrentNode on the work thread.
        Message workMsg = mWorkHandler.obtainMessage(IVHistoryRecorderConstants.MESSSAGE_SAVE_STORYLINE_NODE);
        Bundle bundle = new Bundle();
        bundle.putParcelable(IVHistoryRecorderConstants.BUNDLE_KEY_PLAYBACK_BLOCK_INFO, curPlaybackBlockInfo);
        bundle.putString(IVHistoryRecorderConstants.BUNDLE_KEY_PRE_PLAYBLOCK_ID, preBlockId);
        workMsg.setData(bundle);
        workMsg.obj = callback;
        sendMessage(workMsg);
    }

    @Override
    public void getVideoHistoryAsync(String albumId, String playbackFilmLaunchTVId,
            IIVRecorderCallback callback) {
        if (null == callback)
            throw new IVRecordIllegalArgumentException("null callback");

        Message workMsg = mWorkHandler.obtainMessage(IVHistoryRecorderConstants.MESSSAGE_GET_VIDEOHISTORY);
        Bundle bundle = new Bundle();
        bundle.putString(IVHistoryRecorderConstants.BUNDLE_KEY_ALBUMID, albumId);
        bundle.putString(IVHistoryRecorderConstants.BUNDLE_KEY_PLAYBACK_FILM_LAUNCHTVID,
                playbackFilmLaunchTVId);
        workMsg.setData(bundle);
        workMsg.obj = callback;
        sendMessage(workMsg);
    }

    /**
     * The callback here runs on the work thread, so it must not touch UI, and any time it spends
     * delays every request queued behind it on the same thread.
     */
    @Override
    public void getVideoHistoryAsyncWorkthreadDirectly(String albumId,
            String playbackFilmLaunchTVId, IIVRecorderCallback<IVPlayBackHistoryBean> callback) {
        if (null == callback)
            throw new IVRecordIllegalArgumentException("null callback");

        Message workMsg = mWorkHandler
                .obtainMessage(IVHistoryRecorderConstants.MESSSAGE_GET_VIDEOHISTORY_WORKTHREAD_DIRECTLY);
        Bundle bundle = new Bundle();
        bundle.putString(IVHistoryRecorderConstants.BUNDLE_KEY_ALBUMID, albumId);
        bundle.putString(IVHistoryRecorderConstants.BUNDLE_KEY_PLAYBACK_FILM_LAUNCHTVID,
                playbackFilmLaunchTVId);
        workMsg.setData(bundle);
        workMsg.obj = callback;
        sendMessage(workMsg);
    }

    /**
     * Runs on the work thread; the DAO's return value is forwarded unchanged as the result code,
     * while an IVRecordBaseException is replaced by its category. Exceptions of other types are
     * not caught here.
     */
    private void handleDoDeleteStoryLineMessage(Message srcMsg) {
        int result;
        Bundle bundle = srcMsg.getData();
        String albumId = bundle.getString(IVHistoryRecorderConstants.BUNDLE_KEY_ALBUMID);
        String playbackFilmLaunchTVId = bundle
                .getString(IVHistoryRecorderConstants.BUNDLE_KEY_PLAYBACK_FILM_LAUNCHTVID);
        try {
            result = mIVDaoHelper.deleteStoryline(albumId, playbackFilmLaunchTVId);
        } catch (IVRecordBaseException e) {
            if (LogUtils.mIsDebug)
                LogUtils.d(TAG, "exception in handleDoDeleteStoryLineMessage:", e);
            result = e.getCategory();
        }
        // Sending a notify message even on failure guarantees the callback hears back with either
        // onSuccess or onFail.
        sendDeleteStoryLineNotifyMessage(result, srcMsg);
    }

    private void handleDoDeleteVideoHistoryMessage(Message srcMsg) {
        int result;
        Bundle bundle = srcMsg.getData();
        String albumId = bundle.getString(IVHistoryRecorderConstants.BUNDLE_KEY_ALBUMID);
        String playbackFilmLaunchTVId = bundle
                .getString(IVHistoryRecorderConstants.BUNDLE_KEY_PLAYBACK_FILM_LAUNCHTVID);
        try {
            result = mIVDaoHelper.deleteVideoHistory(albumId, playbackFilmLaunchTVId);
        } catch (IVRecordBaseException e) {
            if (LogUtils.mIsDebug)
                LogUtils.d(TAG, "exception in deleteVideoHistoryAsync:", e);
            result = e.getCategory();
        }
        sendDeleteVideoHistoryNotifyMessage(result, srcMsg);
    }

    /*
     * Called from work thread
     */
    private void handleGetActiveStoryLineMessage(Message msg) {
        // 200 is the success code the notify side tests for; it changes only when the DAO throws.
        // For example, a thrown exception whose category is 500 makes arg1 500, and the callback
        // gets onFail(500, null).
        int result = 200;
        // Stays null when the DAO throws, so the failure notification carries a null list.
        ArrayList<IVStoryLineBlockBean> activePathList = null;

        Bundle bundle = msg.getData();
        String albumId = bundle.getString(IVHistoryRecorderConstants.BUNDLE_KEY_ALBUMID);
        String playbackFilmLaunchTVId = bundle
                .getString(IVHistoryRecorderConstants.BUNDLE_KEY_PLAYBACK_FILM_LAUNCHTVID);
        try {
            activePathList = mIVDaoHelper.getIVStoryLineActivePath(albumId, playbackFilmLaunchTVId);
        } catch (IVRecordBaseException e) {
            if (LogUtils.mIsDebug)
                LogUtils.d(TAG, "exception in getActiveStoryLineAsync:", e);
            result = e.getCategory();
        }
        // The list, possibly null, is moved to the main thread inside a Bundle under
        // BUNDLE_KEY_STORYLINE_LIST.
        sendGetActiveStoryLineNotifyMessage(result, activePathList, msg);
    }

    /*
     * Called from work thread.
     */
    private void handleGetVideoHistoryMessage(Message msg) {
        int result = 200;
        // Stays null on exception; on success it is whatever the DAO returned, which may itself be
        // null when nothing is stored.
        IVPlayBackHistoryBean bean = null;

        Bundle bundle = msg.getData();
        String albumId = bundle.getString(IVHistoryRecorderConstants.BUNDLE_KEY_ALBUMID);
        String playbackFilmLaunchTVId = bundle
                .getString(IVHistoryRecorderConstants.BUNDLE_KEY_PLAYBACK_FILM_LAUNCHTVID);
        try {
            bean = mIVDaoHelper.getIVPlaybackHistory(albumId, playbackFilmLaunchTVId);
        } catch (IVRecordBaseException e) {
            if (LogUtils.mIsDebug)
                LogUtils.d(TAG, "exception in getVideoHistoryAsync:", e);
            result = e.getCategory();
        }
        sendGetVideoHistoryNotifyMessage(result, bean, msg);
    }

    /**
     * Performs the same query as handleGetVideoHistoryMessage but skips the notify hop, calling
     * the callback directly on this work thread.
     */
    private void handleGetVideoHistoryWorkthreadDirectlyMessage(Message msg) {
        int result = 200;
        IVPlayBackHistoryBean bean = null;

        Bundle bundle = msg.getData();
        String albumId = bundle.getString(IVHistoryRecorderConstants.BUNDLE_KEY_ALBUMID);
        String playbackFilmLaunchTVId = bundle
                .getString(IVHistoryRecorderConstants.BUNDLE_KEY_PLAYBACK_FILM_LAUNCHTVID);
        try {
            bean = mIVDaoHelper.getIVPlaybackHistory(albumId, playbackFilmLaunchTVId);
        } catch (IVRecordBaseException e) {
            if (LogUtils.mIsDebug)
                LogUtils.d(TAG, "exception in getVideoHistoryAsyncWorkthreadDirectly:", e);
            result = e.getCategory();
        }
        if (LogUtils.mIsDebug)
            LogUtils.d(TAG, "notifyGetVideoHistoryWorkthreadDirectly code = ", msg.arg1,
                    " Result = ", bean + "");

        // This cast matches because getVideoHistoryAsyncWorkthreadDirectly only accepts an
        // IIVRecorderCallback typed to IVPlayBackHistoryBean.
        IIVRecorderCallback<IVPlayBackHistoryBean> callback = (IIVRecorderCallback<IVPlayBackHistoryBean>) msg.obj;
        // Only the exact code 200 counts as success; any other number, including a category from a
        // caught exception, goes to onFail with a null payload.
        if (result == 200) {
            callback.onSuccess(bean);
        } else {
            callback.onFail(result, null);
        }
    }

    /*
     * Called from work thread.
     */
    private void handleSaveStoryLineNodeMessage(Message msg) {
        int result;
        Bundle bundle = msg.getData();
        IVHistoryBlockInfo info = bundle
                .getParcelable(IVHistoryRecorderConstants.BUNDLE_KEY_PLAYBACK_BLOCK_INFO);
        String preBlockId = bundle.getString(IVHistoryRecorderConstants.BUNDLE_KEY_PRE_PLAYBLOCK_ID);
        try {
            // The DAO's integer return becomes the result code, so on the main thread only an
            // exact 200 reaches onSuccess.
            result = mIVDaoHelper.saveIVStoryLineCurrentNode(info, preBlockId);
        } catch (IVRecordBaseException e) {
            if (LogUtils.mIsDebug)
                LogUtils.d(TAG, "exception in saveStoryLineNodeAsync:", e);
            result = e.getCategory();
        }
        sendSaveVideoHistoryNotifyMessage(result, msg);
    }

    /*
     * Called from work thread.
     */
    private void handleSaveVideoHistoryMessage(Message msg) {
        // Runs on the work thread; the result code comes from setIVPlaybackHistory, or from the
        // exception category when it throws IVRecordBaseException.
        int result;
        Bundle bundle = msg.getData();
        IVHistoryBlockInfo info = bundle
                .getParcelable(IVHistoryRecorderConstants.BUNDLE_KEY_PLAYBACK_BLOCK_INFO);
        String scriptUrl = bundle
                .getString(IVHistoryRecorderConstants.BUNDLE_KEY_LAUNCHVIDEO_SCRIPT_URL);
        try {
            result = mIVDaoHelper.setIVPlaybackHistory(info, scriptUrl);
        } catch (IVRecordBaseException e) {
            if (LogUtils.mIsDebug)
                LogUtils.d(TAG, "exception in handleSaveVideoHistoryMessage:", e);
            result = e.getCategory();
        }
        sendSaveVideoHistoryNotifyMessage(result, msg);
    }

    /**
     * Requires initDatabase to have run first; the DAO is created only when getWritableDatabase
     * returns a database that reports itself open.
     */
    private void initDao() {
        if (mSqLiteOpenHelper == null) {
            throw new IllegalStateException("Error get Writable Database in initDao()");
        }
        SQLiteDatabase db = mSqLiteOpenHelper.getWritableDatabase();
        if (null != db && db.isOpen()) {
            mIVDaoHelper = new IVDaoHelper(db);
        }
    }

    /**
     * Takes the application context from AppContextHolder; building the helper does not open the
     * file, which only happens in initDao.
     */
    private void initDatabase() {
        mContext = AppContextHolder.getInstance().getAppContext();
        mSqLiteOpenHelper = new IVRecorderSqliteHelper(mContext, "ivrecorder.db", 2);
    }

    /**
     * The HandlerThread must be started before getLooper, which waits until the looper exists; the
     * notify handler uses the main looper no matter which thread constructs the recorder.
     */
    private void initHandler() {
        if (LogUtils.mIsDebug)
            LogUtils.d(TAG, ">>initHandler");
        mWorkThread = new HandlerThread("IVHistoryRecorder_workthread");
        mWorkThread.start();
        mWorkHandler = new IVRecorderWorkHandler(mWorkThread.getLooper());
        mMainHandler = new IVRecorderNotifyHandler(Looper.getMainLooper());
        if (LogUtils.mIsDebug)
            LogUtils.d(TAG, "<<initHandler");
    }

    /*
     * Called from main thread, notified by "delete storyline" callback.
     */
    private void notifyDeleteStoryLineResult(Message msg) {
        msg.getData();
        // The work side copies the original callback into obj, so its runtime type is whatever the
        // caller passed to deleteActiveStoryLineAsync.
        IIVRecorderCallback<Void> callback = (IIVRecorderCallback<Void>) msg.obj;
        // arg1 carries the DAO result or the exception category set in
        // sendDeleteStoryLineNotifyMessage.
        if (msg.arg1 == 200) {
            callback.onSuccess(null);
        } else {
            callback.onFail(msg.arg1, null);
        }
    }

    /*
     * Called from main thread, notified by "delete video history" callback.
     */
    private void notifyDeleteVideoHistoryResult(Message msg) {
        msg.getData();
        // Mirrors notifyDeleteStoryLineResult, with arg1 set by
        // sendDeleteVideoHistoryNotifyMessage.
        IIVRecorderCallback<Void> callback = (IIVRecorderCallback<Void>) msg.obj;
        if (msg.arg1 == 200) {
            callback.onSuccess(null);
        } else {
            callback.onFail(msg.arg1, null);
        }
    }

    /*
     * Called from main thread, notified by Get ActiveStoryLine callback.
     */
    private void notifyGetActiveStoryLineResult(Message msg) {
        // The list is read back under the same key sendGetActiveStoryLineNotifyMessage used, and
        // may be null after a failure.
        Bundle ivPlaybackHistoryBundle = msg.getData();
        ArrayList<IVStoryLineBlockBean> list = ivPlaybackHistoryBundle
                .getParcelableArrayList(IVHistoryRecorderConstants.BUNDLE_KEY_STORYLINE_LIST);
        IIVRecorderCallback<ArrayList<IVStoryLineBlockBean>> callback = (IIVRecorderCallback<ArrayList<IVStoryLineBlockBean>>) msg.obj;
        if (LogUtils.mIsDebug)
            LogUtils.d(TAG, "notifyGetActiveStoryLine code = ", msg.arg1, " Result = ", list + "");
        if (msg.arg1 == 200) {
            callback.onSuccess(list);
        } else {
            callback.onFail(msg.arg1, null);
        }
    }

    /**
     * Called from main thread, notified by Get VideoHistory callback.
     */
    private void notifyGetVideoHistoryResult(Message msg) {
        Bundle ivPlaybackHistoryBundle = msg.getData();
        // Read back under BUNDLE_KEY_PLAYBLOCK_HISTORY_BEAN as put by
        // sendGetVideoHistoryNotifyMessage; null after a failure or when no history exists.
        IVPlayBackHistoryBean bean = ivPlaybackHistoryBundle
                .getParcelable(IVHistoryRecorderConstants.BUNDLE_KEY_PLAYBLOCK_HISTORY_BEAN);

        IIVRecorderCallback<IVPlayBackHistoryBean> callback = (IIVRecorderCallback<IVPlayBackHistoryBean>) msg.obj;
        if (LogUtils.mIsDebug)
            LogUtils.d(TAG, "notifyGetVideoHistory code = ", msg.arg1, " Result = ", bean + "");
        // The bean is handed over only on 200; on failure the callback gets onFail with a null
        // payload instead.
        if (msg.arg1 == 200) {
            callback.onSuccess(bean);
        } else {
            callback.onFail(msg.arg1, null);
        }
    }

    /*
     * Called from main thread, notified by "Save StoryLine node" callback.
     */
    private void notifySaveStoryLineNodeResult(Message msg) {
        // Guards against a message with no callback, returning quietly instead of failing on the
        // main thread.
        IIVRecorderCallback<Void> callback = (IIVRecorderCallback<Void>) msg.obj;
        if (callback == null) {
            if (LogUtils.mIsDebug)
                LogUtils.d(TAG, "notifySaveStoryLineNodeResult null callback");
            return;
        }
        int code = msg.arg1;
        if (200 == code) {
            callback.onSuccess(null);
        } else {
            callback.onFail(msg.arg1, null);
        }
    }

    /*
     * Called from main thread, notified by save VideoHistory callback.
     */
    private void notifySaveVideoHistoryResult(Message msg) {
        // Unlike the read and delete notifications, the save paths tolerate a missing callback and
        // just log in debug builds.
        IIVRecorderCallback<Void> callback = (IIVRecorderCallback<Void>) msg.obj;
        if (callback == null) {
            if (LogUtils.mIsDebug)
                LogUtils.d(TAG, "notifySaveVideoHistoryResult null callback");
            return;
        }
        int code = msg.arg1;
        if (200 == code) {
            callback.onSuccess(null);
        } else {
            callback.onFail(msg.arg1, null);
        }
    }

    /**
     * obtainMessage(what, obj) copies the callback reference into a fresh message, because the
     * looper recycles the original work message once handleMessage returns.
     */
    private void sendDeleteStoryLineNotifyMessage(int result, Message orgMsg) {
        Message notifyMsg = mMainHandler
                .obtainMessage(IVHistoryRecorderConstants.MESSSAGE_SPECIAL_NOTIFY_DELETE_STORYLINE,
                        orgMsg.obj);
        // The result code rides in arg1, the field every notify method tests against 200.
        notifyMsg.arg1 = result;
        Bundle emptyBundle = new Bundle();
        notifyMsg.setData(emptyBundle);
        sendMessage(notifyMsg);
    }

    private void sendDeleteVideoHistoryNotifyMessage(int result, Message orgMsg) {
        Message notifyMsg = mMainHandler
                .obtainMessage(IVHistoryRecorderConstants.MESSSAGE_SPECIAL_NOTIFY_DELETE_VIDEO_HISTORY,
                        orgMsg.obj);
        notifyMsg.arg1 = result;
        Bundle emptyBundle = new Bundle();
        notifyMsg.setData(emptyBundle);
        sendMessage(notifyMsg);
    }

    /*
     * Called from work handler to notify "get active storyLine" result
     */
    private void sendGetActiveStoryLineNotifyMessage(int result,
            ArrayList<IVStoryLineBlockBean> matchList, Message orgMsg) {
        // Built on mMainHandler so sendToTarget delivers it to IVRecorderNotifyHandler on the main
        // thread.
        Message notifyMsg = mMainHandler.obtainMessage(
                IVHistoryRecorderConstants.MESSSAGE_NOTIFY_GET_ACTIVE_STORYLINE, orgMsg.obj);
        notifyMsg.arg1 = result;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(IVHistoryRecorderConstants.BUNDLE_KEY_STORYLINE_LIST,
                matchList);
        notifyMsg.setData(bundle);
        sendMessage(notifyMsg);
    }

    /*
     * Called from work thread to notify "get VideoHistory" message
     */
    private void sendGetVideoHistoryNotifyMessage(int result, IVPlayBackHistoryBean bean,
            Message orgMsg) {
        // Same pattern as the active story line notification, but the single bean travels under
        // BUNDLE_KEY_PLAYBLOCK_HISTORY_BEAN.
        Message notifyMsg = mMainHandler
                .obtainMessage(IVHistoryRecorderConstants.MESSSAGE_NOTIFY_GET_VIDEOHISTORY,
                        orgMsg.obj);
        notifyMsg.arg1 = result;
        Bundle bundle = new Bundle();
        bundle.putParcelable(IVHistoryRecorderConstants.BUNDLE_KEY_PLAYBLOCK_HISTORY_BEAN, bean);
        notifyMsg.setData(bundle);
        sendMessage(notifyMsg);
    }

    /**
     * sendToTarget delivers to whichever handler obtained the message: mWorkHandler for requests,
     * mMainHandler for notifications.
     */
    private void sendMessage(Message msg) {
        msg.sendToTarget();
    }

    /*
     * Called from work thread to notify "save video history" message
     */
    private void sendSaveVideoHistoryNotifyMessage(int result, Message orgMsg) {
        // Only arg1 and the callback are sent, since the save notifications read nothing from the
        // data Bundle.
        Message notifyMsg = mMainHandler
                .obtainMessage(IVHistoryRecorderConstants.MESSSAGE_NOTIFY_SAVE_VIDEO_HISTORY,
                        orgMsg.obj);
        notifyMsg.arg1 = result;
        sendMessage(notifyMsg);
    }

    /**
     * To release db object.
     */
    void release() {
        // Called by IVHistoryRecorderManager when the last user closes. Clearing both queues first
        // drops every pending request and undelivered notification, so those callbacks never fire.
        // The version check is needed because quitSafely exists only from API 18; older releases
        // fall back to quit.
        if (LogUtils.mIsDebug)
            LogUtils.d(TAG, ">>release");
        mWorkHandler.removeCallbacksAndMessages(null);
        mMainHandler.removeCallbacksAndMessages(null);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWorkThread.quitSafely();
        } else {
            mWorkThread.quit();
        }
        mIVDaoHelper.release();
    }
}
