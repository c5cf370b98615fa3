/*
 * Stores one playback-history row per album id and launch video id in the playback_block_history
 * table, through the SQLiteDatabase handle it is given. update acts as an upsert: it calls query
 * to see whether a row exists, then calls insert or updates the existing row with the same column
 * values. Every database failure is logged and wrapped in IVRecordDbException, and a null handle
 * makes each method return without touching the table. Status codes 200 and 400 are plain numbers
 * returned to the caller.
 */
package com.norlelor.video.player.feature.interact.recorder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.player.feature.interact.recorder.data.IVHistoryBlockInfo;
import com.norlelor.video.player.feature.interact.recorder.data.IVPlayBackHistoryBean;
import com.norlelor.video.player.feature.interact.recorder.exception.IVRecordDbException;

class IVHistoryDao
{
  private final String TAG = "IVHistoryDao@" + Integer.toHexString(hashCode());
  /**
   * May be null; each method checks it and returns early instead of failing.
   */
  private SQLiteDatabase mDb;

  public IVHistoryDao(SQLiteDatabase db)
  {
    this.mDb = db;
  }

  /************************************
   * table insert
   * 
   * @return 插入数据结果，插入成功时返回行号id
   *******************************/
  private long insert(IVHistoryBlockInfo blockInfo,
      String launchVideoScriptUrl) throws IVRecordDbException
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(this.TAG, new Object[] { ">> insert blockInfo = ",
          blockInfo, " ,launchVideoScriptUrl = ", launchVideoScriptUrl });
    if (blockInfo == null) {
      // A null block gives 400, and a null handle gives 200, so both can stand where a row id is
      // expected.
      return 400L;
    }
    String albumId = blockInfo.getAlbumId();
    String launchTvid = blockInfo.getLaunchTvid();
    String tvid = blockInfo.getTvid();
    String blockId = blockInfo.getBlockId();
    String combineBlockId = blockInfo.getCombineBlockId();
    String playtime = blockInfo.getPlaytime();
    String type = blockInfo.getType();
    String des = blockInfo.getDes();
    try {
      if (mDb == null) {
        return 200L;
      }
      ContentValues values = new ContentValues();
      // Column names must match those read back in query; the block's description is stored in the
      // title column.
      values.put("album_id", albumId);
      values.put("launchtvid", launchTvid);
      values.put("tvid", tvid);
      values.put("launchvideo_script_url", launchVideoScriptUrl);
      values.put("block_id", blockId);
      values.put("combine_block_id", combineBlockId);
      values.put("playtime", playtime);
      values.put("type", type);
      values.put("title", des);
      // Returns the new row id from SQLiteDatabase.insert; null is passed for nullColumnHack since
      // the values are never empty.
      return this.mDb.insert("playback_block_history", null,
          values);
    } catch (Exception e) {
      LogUtils.e(this.TAG, "playback_history insert", e);
      throw new IVRecordDbException("playback_history insert");
    }
  }

  /************************************
   * delete album data
   * 
   * @param albumId
   * @param launchTvid
   *************************************************************/
  public long deleteAll(String albumId, String launchTvid)
      throws IVRecordDbException {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.TAG, new Object[] { ">>deleteVideoHistory albumId = ",
          albumId, " launchtvid =", launchTvid });
    }
    try {
      if (this.mDb != null) {
        String whereClause = "album_id = ? and launchtvid = ?";
        String[] whereArgs = { albumId, launchTvid };
        // The number of rows deleted is dropped: 200 comes back whether or not a row matched, and
        // also when mDb is null.
        this.mDb.delete("playback_block_history", whereClause, whereArgs);
      }
      return 200L;
    } catch (Exception e) {
      LogUtils.e(this.TAG, "video_history deleteAll", e);
      throw new IVRecordDbException("video_history deleteAll");
    }
  }

  /***********************************************
   * query ive history data from db
   * 
   **************************************/
  public IVPlayBackHistoryBean query(String albumId, String launchTvid)
      throws IVRecordDbException {
    Cursor cursor = null;
    try {
      if (LogUtils.mIsDebug) {
        LogUtils.d(this.TAG, new Object[] { ">> query ", " ,albumid = ",
            albumId, " ,launchtvid = ", launchTvid });
      }

      if (this.mDb != null) {
        cursor = this.mDb
            .rawQuery(
                "select * from playback_block_history where album_id = ? and launchtvid = ?",
                new String[] { String.valueOf(albumId), String.valueOf(launchTvid) });
        if (cursor != null && cursor.getCount() > 0) {
          // Only the first matching row is read, so at most one history entry per album and launch
          // video is returned.
          if (cursor.moveToFirst()) {
            String tvid = null;
            String blockId = null;
            String combineBlockId = null;
            String playtime = null;
            String type = null;
            String des = null;
            String launchvideo_script_url = null;
            tvid = cursor.getString(cursor.getColumnIndex("tvid"));
            blockId = cursor.getString(cursor.getColumnIndex("block_id"));
            combineBlockId = cursor.getString(cursor
                .getColumnIndex("combine_block_id"));
            playtime = cursor.getString(cursor.getColumnIndex("playtime"));
            type = cursor.getString(cursor.getColumnIndex("type"));
            des = cursor.getString(cursor.getColumnIndex("title"));
            launchvideo_script_url = cursor.getString(cursor
                .getColumnIndex("launchvideo_script_url"));
            IVPlayBackHistoryBean historyBean = new IVPlayBackHistoryBean();
            IVHistoryBlockInfo blockInfo = new IVHistoryBlockInfo();
            // albumId and launchTvid come from the arguments, not from the row, so they match the
            // values the caller searched with.
            blockInfo.setAlbumId(albumId);
            blockInfo.setTvid(tvid);
            blockInfo.setBlockId(blockId);
            blockInfo.setCombineBlockId(combineBlockId);
            blockInfo.setPlaytime(playtime);
            blockInfo.setType(type);
            blockInfo.setDes(des);
            blockInfo.setLaunchTvid(launchTvid);
            historyBean.setBlockInfo(blockInfo);
            historyBean
                .setLaunchvideoScriptUrl(launchvideo_script_url);
            return historyBean;
          }
        }
        // No matching row and a null handle both give null, which callers cannot tell apart.
        return null;
      }
      return null;
    } catch (Exception e) {
      LogUtils.e(this.TAG, "playback_history query", e);
      throw new IVRecordDbException("playback_history query");
    } finally {
      // Runs on every exit, including the early return with a bean, so the cursor is never left
      // open.
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /************************************
   * table update, inserts the data when no record exists yet
   * 
   * @return 更新结果，200,400
   *******************************/
  public int update(IVHistoryBlockInfo blockInfo,
      String launchVideoScriptUrl) throws IVRecordDbException {
    if (LogUtils.mIsDebug)
      LogUtils.d(this.TAG, new Object[] { ">> update blockInfo = ",
          blockInfo, " launchVideoScriptUrl = ", launchVideoScriptUrl });
    if ((blockInfo == null)
        || (StringUtils2.isEmpty(blockInfo.getAlbumId()))
        || (StringUtils2.isEmpty(blockInfo.getLaunchTvid()))
        || (StringUtils2.isEmpty(blockInfo.getTvid()))
        || (StringUtils2.isEmpty(blockInfo.getBlockId()))
        || (StringUtils2.isEmpty(launchVideoScriptUrl))) {
      // playtime, combineBlockId, type and description may be empty; only the ids and the script
      // URL are checked.
      return 400;
    }
    String albumId = blockInfo.getAlbumId();
    String launchTvid = blockInfo.getLaunchTvid();
    String tvid = blockInfo.getTvid();
    String blockId = blockInfo.getBlockId();
    String combineBlockId = blockInfo.getCombineBlockId();
    String playtime = blockInfo.getPlaytime();
    String type = blockInfo.getType();
    String des = blockInfo.getDes();

    try {
      if (this.mDb != null) {
        // The lookup and the write are separate statements; IVRecordDbException from query is
        // caught below and wrapped again with this method's message.
        if (query(blockInfo.getAlbumId(), launchTvid) == null) {
          // The row id or code from insert is ignored, and the method still returns 200.
          insert(blockInfo, launchVideoScriptUrl);
        } else {
          ContentValues values = new ContentValues();
          values.put("album_id", albumId);
          values.put("launchtvid", launchTvid);
          values.put("tvid", tvid);
          values.put("launchvideo_script_url",
              launchVideoScriptUrl);
          values.put("block_id", blockId);
          values.put("combine_block_id", combineBlockId);
          values.put("playtime", playtime);
          values.put("type", type);
          values.put("title", des);
          // The update matches on the same two ids as query, so it rewrites the row that query
          // found, along with any other row that has the same pair.
          String whereClause = "album_id = ? and launchtvid = ? ";
          String[] whereArgs = { blockInfo.getAlbumId(),
              launchTvid };
          this.mDb.update("playback_block_history", values,
              whereClause, whereArgs);
        }
      }

      return 200;
    } catch (Exception e) {
      LogUtils.e(this.TAG, "playback_history update", e);
      throw new IVRecordDbException(
          "playback_history update" + e.getMessage());
    }
  }
}
