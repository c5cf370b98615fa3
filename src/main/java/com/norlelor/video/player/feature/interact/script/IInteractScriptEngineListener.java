/*
 * Callback contract for a script engine's listener: three methods receive play blocks (current,
 * default, next), three receive interact blocks, and one each receives a gasket block, a list of
 * preload infos, and a seek range given as start and end ints with a boolean flag for each.
 */
package com.norlelor.video.player.feature.interact.script;

import com.norlelor.video.player.feature.interact.script.data.ISEGasketBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEInteractBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEPlayBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEPreloadInfo;

import java.util.List;

public abstract interface IInteractScriptEngineListener
{
  public abstract void onCurrentPlayBlock(ISEPlayBlock playBlock);

  public abstract void onDefaultPlayBlockPrepared(ISEPlayBlock playBlock);

  public abstract void onGasketVideoInfo(ISEGasketBlock gasketBlock);

  public abstract void onInteractBlockInfo(ISEInteractBlock interactBlock);

  public abstract void onInteractBlockPrevue(ISEInteractBlock interactBlock);

  public abstract void onInteractBlockStart(ISEInteractBlock interactBlock);

  public abstract void onNextPlayBlockInfo(ISEPlayBlock playBlock);

  public abstract void onPreLoadListInfo(List<ISEPreloadInfo> preloadInfos);

  public abstract void onSeekRangeInfo(int start, int end, boolean startEnabled, boolean endEnabled);
}
