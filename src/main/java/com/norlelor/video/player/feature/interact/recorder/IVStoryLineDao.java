/*
 * Reads and writes rows of the active_story_line_history table, keyed by the pair of album id and
 * launch tvid. A caller typically clears a path with deleteAll and then writes it back with
 * insertAll, where each row carries the ids of its neighbouring blocks. query reads those rows
 * back as beans. All methods share the database handle passed to the constructor; when that handle
 * is null they skip the database and return their default result. Database errors are logged and
 * rethrown as IVRecordDbException.
 */
package com.norlelor.video.player.feature.interact.recorder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feature.interact.recorder.data.IVHistoryBlockInfo;
import com.norlelor.video.player.feature.interact.recorder.data.IVStoryLineBlockBean;
import com.norlelor.video.player.feature.interact.recorder.exception.IVRecordDbException;

import java.util.ArrayList;
import java.util.List;

/**
 * stories table CRUD operations
 */
public class IVStoryLineDao {

    private final String TAG = "IVStoryLineDao@" + Integer.toHexString(hashCode());

    /**
     * The handle is owned by the caller; this class never opens or closes it.
     */
    public IVStoryLineDao(SQLiteDatabase db) {
        mDb = db;
    }

    private SQLiteDatabase mDb;

    /**
     * Removes every story line row for one album and launch tvid. It returns 200 whether or not
     * any rows matched, because the count returned by delete is discarded.
     */
    public long deleteAll(String albumId, String launchtvid) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">>deleteStoryline albumId = ", albumId, " launchtvid =", launchtvid);
        }
        long result = 200;
        try {
            if (mDb != null) {
                mDb.delete("active_story_line_history", "album_id = ? and launchtvid = ?", new String[]{albumId, launchtvid});
            }
        } catch (Exception ex) {
            LogUtils.e(TAG, "storyline_history deleteAll", ex);
            throw new IVRecordDbException("storyline_history deleteAll");
        }
        return result;
    }

    /**
     * 插入记录
     *
     * @param blockInfo 需要插入的实体
     */
    public long insert(IVHistoryBlockInfo blockInfo) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">>insert ,blockInfo = ", blockInfo);
        }
        if (blockInfo == null) {
            return 400;
        }
        long result = 200;
        String albumId = blockInfo.getAlbumId();
        String launchTvId = blockInfo.getLaunchTvid();
        String tvid = blockInfo.getTvid();
        String blockId = blockInfo.getBlockId();
        String combineBlockId = blockInfo.getCombineBlockId();
        String playtime = blockInfo.getPlaytime();
        String type = blockInfo.getType();
        String title = blockInfo.getDes();
        int endingStatus = blockInfo.getEndingStatus();
        try {
            if (mDb != null) {
                ContentValues values = new ContentValues();
                values.put("album_id", albumId);
                values.put("launchtvid", launchTvId);
                values.put("tvid", tvid);
                values.put("block_id", blockId);
                values.put("combine_block_id", combineBlockId);
                values.put("playtime", playtime);
                values.put("type", type);
                values.put("title", title);
                values.put("ending_status", endingStatus);
                // A single insert stores empty link ids; only insertAll writes real previous and
                // next ids.
                values.put("pre_block_id", "");
                values.put("next_block_id", "");
                result = mDb.insert("active_story_line_history", null, values);
            }
        } catch (Exception ex) {
            LogUtils.e(TAG, "storyline_history insert", ex);
            throw new IVRecordDbException("storyline_history insert");
        }
        return result;
    }

    /**
     * 插入全部故事线
     *
     * @param storylineBlockBeans 需要插入的实体
     */
    public long insertAll(List<IVStoryLineBlockBean> storylineBlockBeans) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">>insertAll ,storylineBlockBeans = ", storylineBlockBeans);
        }
        if (storylineBlockBeans == null || storylineBlockBeans.isEmpty()) {
            return 200;
        }
        if (mDb != null) {
            // endTransaction in the finally block commits only if setTransactionSuccessful was
            // reached. If any row throws, every row already inserted in this batch is rolled back
            // before IVRecordDbException is thrown.
            mDb.beginTransaction();
            try {
                for (IVStoryLineBlockBean blockBean : storylineBlockBeans) {
                    ContentValues values = new ContentValues();
                    // Each bean must carry a non-null playback block; a null one throws here,
                    // which rolls back the whole batch.
                    String albumId = blockBean.getPlaybackBlock().getAlbumId();
                    String launchTvId = blockBean.getPlaybackBlock().getLaunchTvid();
                    String tvid = blockBean.getPlaybackBlock().getTvid();
                    String blockId = blockBean.getPlaybackBlock().getBlockId();
                    String combineBlockId = blockBean.getPlaybackBlock().getCombineBlockId();
                    String playtime = blockBean.getPlaybackBlock().getPlaytime();
                    String type = blockBean.getPlaybackBlock().getType();
                    String title = blockBean.getPlaybackBlock().getDes();
                    String preBlockId = blockBean.getPreBlockId();
                    String nextBlockId = blockBean.getNextBlockId();
                    int endingStatus = blockBean.getPlaybackBlock().getEndingStatus();

                    values.put("album_id", albumId);
                    values.put("launchtvid", launchTvId);
                    values.put("tvid", tvid);
                    values.put("block_id", blockId);
                    values.put("combine_block_id", combineBlockId);
                    values.put("playtime", playtime);
                    values.put("type", type);
                    values.put("title", title);
                    values.put("ending_status", endingStatus);
                    values.put("pre_block_id", preBlockId);
                    values.put("next_block_id", nextBlockId);

                    mDb.insert("active_story_line_history", null, values);
                }
                mDb.setTransactionSuccessful();
            } catch (Exception ex) {
                LogUtils.e(TAG, "storyline_history insertAll", ex);
                throw new IVRecordDbException("storyline_history insertAll");
            } finally {
                mDb.endTransaction();
            }
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "<<insertAll ,storylineBlockBeans success ");
        }
        return 200;
    }

    /**
     * 查询返回对应剧集在数据库中的跳转实体
     *
     * @param albumId   唯一视频标识
     * @param launchtvid 剧集景中跳转起点的tvid
     * @return 符合条件的故事线table entity
     */
    public List<IVStoryLineBlockBean> query(String albumId, String launchtvid) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">>query ,albumId = ", albumId, " launchtvid = ", launchtvid);
        }
        List<IVStoryLineBlockBean> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (mDb != null) {
                final String sql = "select * from active_story_line_history where album_id = ? and launchtvid = ?";
                // bind args must not be null; String.valueOf keeps the "null" text a concatenated query would use
                cursor = mDb.rawQuery(sql, new String[]{String.valueOf(albumId), String.valueOf(launchtvid)});

                // moveToNext returns false after the last row, which ends the loop. For a cursor
                // with no rows the getCount check stops the loop first.
                while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                    IVStoryLineBlockBean bean = new IVStoryLineBlockBean();
                    IVHistoryBlockInfo blockInfo = new IVHistoryBlockInfo();
                    // The album and launch ids are copied from the arguments rather than read from
                    // the row, so a null argument stays null in the bean even though the query
                    // matched the text "null".
                    blockInfo.setAlbumId(albumId);
                    blockInfo.setLaunchTvid(launchtvid);
                    blockInfo.setTvid(cursor.getString(cursor.getColumnIndex("tvid")));
                    blockInfo.setBlockId(cursor.getString(cursor.getColumnIndex("block_id")));
                    blockInfo.setCombineBlockId(cursor.getString(cursor.getColumnIndex("combine_block_id")));
                    blockInfo.setPlaytime(cursor.getString(cursor.getColumnIndex("playtime")));
                    blockInfo.setType(cursor.getString(cursor.getColumnIndex("type")));
                    blockInfo.setDes(cursor.getString(cursor.getColumnIndex("title")));
                    // getInt reads a NULL ending_status as 0.
                    blockInfo.setEndingStatus(cursor.getInt(cursor.getColumnIndex("ending_status")));
                    bean.setPlaybackBlock(blockInfo);
                    bean.setPreBlockId(cursor.getString(cursor.getColumnIndex("pre_block_id")));
                    bean.setNextBlockId(cursor.getString(cursor.getColumnIndex("next_block_id")));
                    result.add(bean);
                }
            }
        } catch (Exception ex) {
            LogUtils.e(TAG, "storyline_history query", ex);
            throw new IVRecordDbException("storyline_history query");
        } finally {
            // The cursor is closed on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "<<query ,result = ", result);
        }

        return result;
    }
}
