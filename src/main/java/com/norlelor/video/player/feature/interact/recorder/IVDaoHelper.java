/*
 * Gives callers one entry point to the interactive-video records kept in a single SQLite database:
 * playback history through IVHistoryDao and storyline blocks through IVStoryLineDao, both built on
 * the same connection. Each public method checks that albumId and launchTvid are non-empty before
 * it touches a DAO. Storyline reads follow the stored next-block ids from the head block to build
 * a linked path. saveIVStoryLineCurrentNode rebuilds that path with the new block inside one
 * transaction and replaces all stored rows for the album and launch video.
 */
package com.norlelor.video.player.feature.interact.recorder;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.player.feature.interact.recorder.data.IVHistoryBlockInfo;
import com.norlelor.video.player.feature.interact.recorder.data.IVPlayBackHistoryBean;
import com.norlelor.video.player.feature.interact.recorder.data.IVStoryLineActivePath;
import com.norlelor.video.player.feature.interact.recorder.data.IVStoryLineBlockBean;
import com.norlelor.video.player.feature.interact.recorder.exception.IVRecordBizLogicException;
import com.norlelor.video.player.feature.interact.recorder.exception.IVRecordDbException;
import com.norlelor.video.player.feature.interact.recorder.exception.IVRecordIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the database handle passed in; release closes it, after which saveIVStoryLineCurrentNode
 * returns 200 without writing.
 */
public class IVDaoHelper
{
  private final String TAG = "IVDaoHelper@" + Integer.toHexString(hashCode());
  private SQLiteDatabase mDb;
  private IVHistoryDao mIVHistoryDao;
  private IVStoryLineDao mIVStoryLineDao;

  IVDaoHelper(SQLiteDatabase db)
  {
    this.mDb = db;
    // The database must already be open, because both DAOs keep this same handle.
    if (!this.mDb.isOpen()) {
      throw new IllegalStateException("Error get Writable Database in IVDaoHelper()");
    }
    this.mIVHistoryDao = new IVHistoryDao(this.mDb);
    this.mIVStoryLineDao = new IVStoryLineDao(this.mDb);
  }

  public int deleteStoryline(String albumId, String launchTvid)
    throws IVRecordIllegalArgumentException
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(this.TAG, new Object[] { ">>deleteStoryline albumId = ", albumId, " launchtvid =", launchTvid });
    int i;
    // Both ids are required, and an empty one is reported by exception rather than a count; the
    // DAO result is cast to int.
    if ((!StringUtils2.isEmpty(albumId)) && (!StringUtils2.isEmpty(launchTvid)))
      i = (int)this.mIVStoryLineDao.deleteAll(albumId, launchTvid);
    else
    {
      if (LogUtils.mIsDebug)
        LogUtils.w(this.TAG, new Object[] { "deleteStoryline ERROR_PARAMS : albumId = ", albumId, " ,launchtvid = ", launchTvid });
      throw new IVRecordIllegalArgumentException("deleteStoryline");
    }
    return i;
  }

  public int deleteVideoHistory(String albumId, String launchTvid)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(this.TAG, new Object[] { ">>deleteVideoHistory albumId = ", albumId, " launchtvid =", launchTvid });
    // IVRecordIllegalArgumentException is thrown here without a throws clause, which the compiler
    // allows only for unchecked exceptions.
    if ((StringUtils2.isEmpty(albumId)) || (StringUtils2.isEmpty(launchTvid)))
    {
      if (LogUtils.mIsDebug)
        LogUtils.w(this.TAG, new Object[] { "deleteVideoHistory ERROR_PARAMS : albumId = ", albumId, " ,launchtvid = ", launchTvid });
      throw new IVRecordIllegalArgumentException("deleteVideoHistory");
    }
    return (int)this.mIVHistoryDao.deleteAll(albumId, launchTvid);
  }

  public IVPlayBackHistoryBean getIVPlaybackHistory(String albumId, String launchTvid)
    throws IVRecordIllegalArgumentException, IVRecordDbException
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(this.TAG, new Object[] { ">>getIVPlaybackHistory" });
    if ((StringUtils2.isEmpty(albumId)) || (StringUtils2.isEmpty(launchTvid)))
    {
      if (LogUtils.mIsDebug)
        LogUtils.w(this.TAG, new Object[] { "ERROR_PARAMS : albumId = ", albumId, " ,launchtvid = ", launchTvid });
      throw new IVRecordIllegalArgumentException();
    }
    IVPlayBackHistoryBean historyBean;
    historyBean = this.mIVHistoryDao.query(albumId, launchTvid);
    // A missing record is reported as IVRecordDbException, not as a null return.
    if (historyBean == null)
      throw new IVRecordDbException();
    if (LogUtils.mIsDebug)
      LogUtils.d(this.TAG, new Object[] { "<<getIVPlaybackHistory result = ", historyBean });
    return historyBean;
  }

  public ArrayList<IVStoryLineBlockBean> getIVStoryLineActivePath(String albumId, String launchTvid)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(this.TAG, new Object[] { ">>getIVStoryLineActivePath" });
    if ((StringUtils2.isEmpty(albumId)) || (StringUtils2.isEmpty(launchTvid)))
    {
      if (LogUtils.mIsDebug)
        LogUtils.w(this.TAG, new Object[] { "ERROR_ARGUMENTS : albumId = ", albumId, " ,launchtvid = ", launchTvid });
      throw new IVRecordIllegalArgumentException("Error arguments on getIVStoryLineActivePath()");
    }
    List<IVStoryLineBlockBean> blockList = this.mIVStoryLineDao.query(albumId, launchTvid);
    IVStoryLineBlockBean headBean = IVHistoryDataUtils.findHeadNode(blockList);
    // No head block, including an empty query result, gives an empty list rather than null.
    if (headBean == null)
      return new ArrayList();
    // The head node has no predecessor; every later node links back to the one before it.
    Object headPath = new IVStoryLineActivePath();
    ((IVStoryLineActivePath)headPath).setPreNode(null);
    ((IVStoryLineActivePath)headPath).setNextNode(null);
    ((IVStoryLineActivePath)headPath).setPlaybackBlock(headBean.getPlaybackBlock());
    String nextBlockId = headBean.getNextBlockId();
    Object currentPath = headPath;
    // follow the next block ids to link the stored blocks into a path
    while (!StringUtils2.isEmpty(nextBlockId))
    {
      IVStoryLineBlockBean nextBean = IVHistoryDataUtils.findNode(blockList, nextBlockId);
      if (nextBean == null)
        break;
      // Each consumed bean is removed before the next lookup, so the list handed to findNode no
      // longer holds it and it cannot be linked in twice.
      blockList.remove(nextBean);
      IVStoryLineActivePath nextPath = new IVStoryLineActivePath();
      nextPath.setPlaybackBlock(nextBean.getPlaybackBlock());
      nextPath.setPreNode((IVStoryLineActivePath)currentPath);
      nextPath.setNextNode(null);
      ((IVStoryLineActivePath)currentPath).setNextNode(nextPath);
      nextBlockId = nextBean.getNextBlockId();
      currentPath = nextPath;
    }
    // The linked path is flattened back into beans, starting from the head.
    ArrayList beanList = ((IVStoryLineActivePath)headPath).generateStoryLineBeanList();
    return beanList;
  }

  public void release()
  {
    this.mDb.close();
    this.mDb = null;
  }

  public int saveIVStoryLineCurrentNode(IVHistoryBlockInfo blockInfo, String preBlockId)
    throws IVRecordIllegalArgumentException
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(this.TAG, new Object[] { ">>saveIVStoryLineCurrentNode , currPlaybackBlockInfo = ", blockInfo, " preBlockId = ", preBlockId });
    // All four ids of the block are required; preBlockId may be empty, which marks the first block
    // of a storyline.
    if ((blockInfo == null) || (StringUtils2.isEmpty(blockInfo.getAlbumId())) || (StringUtils2.isEmpty(blockInfo.getLaunchTvid())) || (StringUtils2.isEmpty(blockInfo.getTvid())) || (StringUtils2.isEmpty(blockInfo.getBlockId())))
    {
      if (LogUtils.mIsDebug)
        LogUtils.w(this.TAG, new Object[] { "ERROR_ARGUMENTS : currPlaybackBlockInfo = ", blockInfo, " ,preBlockId = ", preBlockId });
      throw new IVRecordIllegalArgumentException();
    }
    // A closed or released database is not an error here: the call returns success and nothing is
    // stored.
    if ((this.mDb == null) || (!this.mDb.isOpen()))
      return 200;
    // Every read and write below shares this transaction; finally always ends it, and it commits
    // only where setTransactionSuccessful was reached first.
    this.mDb.beginTransaction();
    try
    {
      List<IVStoryLineBlockBean> blockList = this.mIVStoryLineDao.query(blockInfo.getAlbumId(), blockInfo.getLaunchTvid());
      if ((blockList == null) || (blockList.size() == 0))
      {
        boolean bool = StringUtils2.isEmpty(preBlockId);
        // With no stored storyline, a block that claims a predecessor cannot be placed, so the
        // call fails instead of inserting it.
        if (!bool)
        {
          deleteStoryline(blockInfo.getAlbumId(), blockInfo.getLaunchTvid());
          throw new IVRecordIllegalArgumentException("NotNull preBlockId with Null StoryLine Record.");
        }
        this.mIVStoryLineDao.insert(blockInfo);
        this.mDb.setTransactionSuccessful();
      }
      else
      {
        new ArrayList<IVStoryLineBlockBean>();
        IVStoryLineActivePath path = null;
        try
        {
          // A block naming itself as predecessor is treated as a link loop (category 501) before
          // any path is built.
          if (StringUtils2.equals(blockInfo.getBlockId(), preBlockId))
            throw new IVRecordBizLogicException("storyline block link loop on save", 501);
          path = IVHistoryDataUtils.generateLinkedStorylineBlockPath(blockList, blockInfo, preBlockId);
        }
        catch (IVRecordBizLogicException e)
        {
          int category = e.getCategory();
          // Category 500 (the log says no earlier block in the database): the whole storyline is
          // deleted, and that delete is committed even though the call then throws.
          if (category == 500)
          {
            LogUtils.d(this.TAG, "exception in saveIVStoryLineCurrentNode:no problock in db", e);
            deleteStoryline(blockInfo.getAlbumId(), blockInfo.getLaunchTvid());
            this.mDb.setTransactionSuccessful();
            throw new IVRecordIllegalArgumentException(e.getMessage());
          }
          // Category 501: nothing has been written, so the transaction commits empty and the loop
          // is reported to the caller.
          if (category==501)
          {
            LogUtils.d(this.TAG, "exception in saveIVStoryLineCurrentNode:storyline link loop on save", e);
            this.mDb.setTransactionSuccessful();
            throw new IVRecordIllegalArgumentException(e.getMessage());
          }
        }
        // A path of null means any other exception category was swallowed: the storyline is
        // deleted and committed, and the call returns -1 rather than 200.
        if (path == null)
        {
          deleteStoryline(blockInfo.getAlbumId(), blockInfo.getLaunchTvid());
          this.mDb.setTransactionSuccessful();
          return -1;
        }
        ArrayList<IVStoryLineBlockBean> beanList = path.generateStoryLineBeanList();
        // Even after linking, a path that reaches the current block more than once is dropped
        // together with the stored storyline, and a 501 business exception is thrown.
        if (IVHistoryDataUtils.isPathLooped(beanList, blockInfo.getBlockId()))
        {
          if (LogUtils.mIsDebug)
            LogUtils.d(this.TAG, new Object[] { ">>saveIVStoryLineCurrentNode islooped" });
          deleteStoryline(blockInfo.getAlbumId(), blockInfo.getLaunchTvid());
          this.mDb.setTransactionSuccessful();
          throw new IVRecordBizLogicException("storyline block link loop on save", 501);
        }
        if (LogUtils.mIsDebug)
          LogUtils.d(this.TAG, new Object[] { ">>saveIVStoryLineCurrentNode notLooped" });
        // Replaces all rows for this album and launch video with the rebuilt path, inside the same
        // transaction.
        this.mIVStoryLineDao.deleteAll(blockInfo.getAlbumId(), blockInfo.getLaunchTvid());
        this.mIVStoryLineDao.insertAll(beanList);
        this.mDb.setTransactionSuccessful();
      }
    }
    catch (SQLiteException e)
    {
      // Only SQLiteException is converted here; the record exceptions thrown above pass through
      // unchanged.
      throw new IVRecordDbException();
    }
    finally
    {
      this.mDb.endTransaction();
    }
    return 200;
  }

  public int setIVPlaybackHistory(IVHistoryBlockInfo blockInfo, String launchVideoScriptUrl)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(this.TAG, new Object[] { ">>setIVPlaybackHistory" });
    // Stricter than IVHistoryDao.update: playtime must also be non-empty.
    if ((blockInfo == null) || (StringUtils2.isEmpty(blockInfo.getPlaytime())) || (StringUtils2.isEmpty(blockInfo.getAlbumId())) || (StringUtils2.isEmpty(blockInfo.getLaunchTvid())) || (StringUtils2.isEmpty(blockInfo.getTvid())) || (StringUtils2.isEmpty(blockInfo.getBlockId())) || (StringUtils2.isEmpty(launchVideoScriptUrl)))
    {
      if (LogUtils.mIsDebug)
        LogUtils.w(this.TAG, new Object[] { "ERROR_ARGUMENTS : plabackBlockInfo = ", blockInfo, "launchVideoScriptUrl", launchVideoScriptUrl });
      throw new IVRecordIllegalArgumentException();
    }
    
    try {
      // Returns 200 after an insert or update, 400 from the DAO's own checks, and -1 when the DAO
      // throws.
      return this.mIVHistoryDao.update(blockInfo, launchVideoScriptUrl);			
    } catch (IVRecordDbException exception) {
    	return -1;
    }
  }

}
