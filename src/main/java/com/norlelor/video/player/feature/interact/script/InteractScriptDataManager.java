/*
 * Loads an interactive-video script and indexes its play blocks and interaction blocks, so the
 * player can ask which block comes next. onScriptEvent fetches the script JSON and a saved
 * storyline in parallel and waits for both. onScriptJsonDataReady then fills the shared maps: play
 * blocks by id and by tvid, interaction blocks by id, and, per play block, a TreeMap of
 * interaction blocks keyed by start time. Queries such as getNextInvalidBlock read the adapter's
 * current tvid and position against these maps and follow end actions or condition switches
 * checked against the global variables. Interaction blocks can be removed and restored, and their
 * UI details are filled lazily, once per block.
 */
package com.norlelor.video.player.feature.interact.script;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feature.interact.model.IInteractScriptJsonDataListener;
import com.norlelor.video.player.feature.interact.model.InteractScriptModel;
import com.norlelor.video.player.feature.interact.model.bean.InteractAction;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionConditionSwitch;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionSwitchVideo;
import com.norlelor.video.player.feature.interact.model.bean.InteractCondition;
import com.norlelor.video.player.feature.interact.model.bean.InteractGlobleVar;
import com.norlelor.video.player.feature.interact.model.bean.InteractOtherInfo;
import com.norlelor.video.player.feature.interact.model.bean.InteractVideoJsonData;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractBaseInfoData;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractInteractiveBlockData;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractUIInfoParam;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamBtns;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamCtrls;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamImgs;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamMetas;
import com.norlelor.video.player.feature.interact.model.bean.playerblock.InteractPlayBlockData;
import com.norlelor.video.player.feature.interact.model.bean.preloadblock.InteractPreloadBlockInfo;
import com.norlelor.video.player.feature.interact.recorder.IIVRecorderCallback;
import com.norlelor.video.player.feature.interact.recorder.IVHistoryRecorderManager;
import com.norlelor.video.player.feature.interact.recorder.data.IVStoryLineBlockBean;
import com.norlelor.video.player.feature.interact.script.data.IISEBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEButtonInfo;
import com.norlelor.video.player.feature.interact.script.data.ISEGasketBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEImgInfo;
import com.norlelor.video.player.feature.interact.script.data.ISEInteractBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEPlayBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEPlayCtrlsButtonInfo;
import com.norlelor.video.player.feature.interact.script.data.ISEPreloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 交互数据管理类，用于拉取和组织交互数据，外部查询交互数据
 */
public class InteractScriptDataManager {
    /**
     * The identity hash in hex is added so log lines from different instances of this manager can
     * be told apart.
     */
    private final String TAG = "InteractScriptDataManager@" + Integer.toHexString(hashCode()) + " ";

    /**
     * Source of the current tvid and play position, the subordinate id passed to the model, and
     * the boot album and tvid used for the storyline lookup.
     */
    private IInteractScriptEngineAdapter mScriptEngineAdapter;
    /**
     * Used at construction for the files directory and later handed to each new
     * InteractScriptModel.
     */
    private Context mContext;
    /**
     * Set only after a script's JSON has loaded; onScriptEvent compares against it to skip
     * reloading the same URL.
     */
    private String mCurrentScriptUrl;
    /**
     * Replaced on every new script URL; supplies UI parameters in fillUiInfos and is passed into
     * ISEImgInfo for UI0011 images.
     */
    private InteractScriptModel mInteractScriptModel;

    //缓存的脚本所在的文件夹
    private String mScriptFilePath;
    //主视频tvid
    private String mBaseTvid;

    //尾部插片节点
    private ISEGasketBlock mGasketBlock;
    //没有交互点且没有结束动作的播放节点，即最后的播放节点
    private HashMap<String, ISEPlayBlock> mLastPlayBlock = new HashMap<>();
    //被移除的交互节点，可被恢复
    private HashMap<String, ISEInteractBlock> mRemovedInterackBlockId = new HashMap<>();
    //脚本json数据
    private InteractVideoJsonData mScriptJsonData;
    //脚本全局变量
    private List<Pair<String, String>> mGlobalVar = new ArrayList<>();
    //系统设置的interact type,默认为-1，表示非强制设定。0表示全程不显示交互点；1表示显示交互点
    private int mInteractType = -1;
    //剧情图节点
    private List<IVStoryLineBlockBean> mStoryNodeLine = new ArrayList<>();

    //脚本中的所有的交互点信息
    private HashMap<String, ISEInteractBlock> mAllInteractBlockById = new HashMap<>();
    //脚本中所有以播放节点为主的交互点信息，按开始时间排序
    private HashMap<String, TreeMap<Integer, ISEInteractBlock>> mAllIteractBlockByPlayBlockId = new HashMap<>();
    //脚本中的所有的播放节点信息
    private HashMap<String, ISEPlayBlock> mAllPlayBlockById = new HashMap<>();
    //脚本中的所有的播放节点信息，用于定位
    private HashMap<String, ISEPlayBlock> mAllPlayBlockByTvId = new HashMap<>();

    /**
     * The script cache directory is the app's files directory plus "/interact/"; the context is
     * used at once, so it must be non-null.
     */
    public InteractScriptDataManager(IInteractScriptEngineAdapter scriptEngineAdapter, Context context) {
        mScriptEngineAdapter = scriptEngineAdapter;
        mContext = context;
        mScriptFilePath = mContext.getFilesDir().getAbsolutePath() + "/interact/";
    }

    public void init() {
    }

    /**
     * Only the model is released; the block maps and mCurrentScriptUrl keep their contents.
     */
    public void release() {
        if (mInteractScriptModel != null) {
            mInteractScriptModel.release();
        }
    }

    /**
     * Empties every derived index before a new script is loaded. mScriptJsonData, mBaseTvid,
     * mCurrentScriptUrl and mInteractType are not reset, so an interact mode taken from an earlier
     * script stays in force, because the script's mode is only read while the value is -1.
     */
    private synchronized void clearDatas() {
        mAllInteractBlockById.clear();
        mAllPlayBlockById.clear();
        mAllIteractBlockByPlayBlockId.clear();
        mAllPlayBlockByTvId.clear();
        mGlobalVar.clear();
        mRemovedInterackBlockId.clear();
        mStoryNodeLine.clear();
        mLastPlayBlock.clear();
        mGasketBlock = null;
    }

    /**
     * 主剧集脚本下载完成，脚本可用后的下一步操作
     */
    private synchronized void onScriptJsonDataReady(InteractVideoJsonData data) {
        // A null payload changes nothing, so the maps emptied by clearDatas stay empty.
        if (data == null) {
            return;
        }

        mScriptJsonData = data;

        InteractBaseInfoData baseInfoData = mScriptJsonData.getBases();
        if (baseInfoData != null) {
            mBaseTvid = baseInfoData.getFileName();
            // The script's mode is used only when nothing was forced through setInteractType or
            // kept from earlier: "1" gives 1, "0" gives 0, and any other value leaves -1.
            if (mInteractType == -1) {
                String interactType = baseInfoData.getInteractMode();
                if ("1".equals(interactType)) {
                    mInteractType = 1;
                } else if ("0".equals(interactType)) {
                    mInteractType = 0;
                }
            }
        }
        LogUtils.i(TAG, "base tvid:" + mBaseTvid);

        // The gasket block exists only when the script carries other info; its URL is whatever
        // that info holds and may be empty.
        InteractOtherInfo otherInfo = mScriptJsonData.getInteractOtherInfo();
        if (otherInfo != null) {
            mGasketBlock = new ISEGasketBlock();
            mGasketBlock.setUrl(otherInfo.getCutAniPathForInsert());
        }

        // Globals are stored as (name, initial value) pairs in script order; these are the values
        // the condition switches are evaluated against.
        List<InteractGlobleVar> globleVars = mScriptJsonData.getGlobles();
        if (globleVars != null && globleVars.size() > 0) {
            for (InteractGlobleVar globleVar : globleVars) {
                Pair<String, String> pair = new Pair<>(globleVar.getName(), globleVar.getInitValue());
                mGlobalVar.add(pair);
            }
        }

        // Returning here also leaves the interaction maps and mLastPlayBlock empty.
        List<InteractPlayBlockData> playBlocks = data.getPlayBlocks();
        if (playBlocks == null || playBlocks.size() == 0) {
            LogUtils.i(TAG, "not any play blocks");
            return;
        }
        LogUtils.i(TAG, "play blocks size:" + playBlocks.size());
        // The same ISEPlayBlock object goes into both maps, so times set on it are seen through
        // either lookup; a repeated id or file name lets the later entry overwrite the earlier
        // one.
        for (InteractPlayBlockData playBlockData : playBlocks) {
            ISEPlayBlock block = new ISEPlayBlock(playBlockData);
            String id = playBlockData.getBlockid();
            mAllPlayBlockById.put(id, block);

            mAllPlayBlockByTvId.put(playBlockData.getFileName(), block);
        }

        // Returning here skips the pass that fills mLastPlayBlock, so with no interaction blocks
        // isPlayBlockLast is false for every play block that has an id.
        List<InteractInteractiveBlockData> interactiveBlockDataList = data.getInteractBlocks();
        if (interactiveBlockDataList == null || interactiveBlockDataList.size() == 0) {
            LogUtils.i(TAG, "not any interactive blocks");
            return;
        }
        LogUtils.i(TAG, "interact blocks size:" + interactiveBlockDataList.size());
        // Blocks with an empty owner id are skipped entirely and can't be found by id; a non-empty
        // owner id is not checked against the play block map.
        for (InteractInteractiveBlockData blockData : interactiveBlockDataList) {
            String inPlayBlockId = blockData.getInPlayBlockid();
            String id = blockData.getBlockid();

            //如果找不到归属的播放节点，则该交互点无效
            if (TextUtils.isEmpty(inPlayBlockId)) {
                LogUtils.i(TAG, "interactiveBlock id:" + id + ",is not follow any play block!!");
                continue;
            }

            ISEInteractBlock block = new ISEInteractBlock(blockData);
            // Blocks of one play block that share a start time collide in the TreeMap and only the
            // later one stays there, while both remain in mAllInteractBlockById; for example two
            // blocks at 30000 leave just the second findable by position.
            mAllInteractBlockById.put(id, block);

            //添加归属到某个播放节点上
            TreeMap<Integer, ISEInteractBlock> specificBlocks = mAllIteractBlockByPlayBlockId.get(inPlayBlockId);
            if (specificBlocks == null) {
                specificBlocks = new TreeMap<>();
                mAllIteractBlockByPlayBlockId.put(inPlayBlockId, specificBlocks);
            }
            specificBlocks.put(block.getStartTime(), block);
        }

        // A play block counts as last only when no interaction block names it as owner and its end
        // action is missing or has an empty action list.
        Iterator<Map.Entry<String, ISEPlayBlock>> iterator = mAllPlayBlockById.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ISEPlayBlock> blockEntry = iterator.next();
            TreeMap<Integer, ISEInteractBlock> result = mAllIteractBlockByPlayBlockId.get(blockEntry.getKey());
            if (result != null) {
                continue;
            }

            ISEPlayBlock playBlock = mAllPlayBlockById.get(blockEntry.getKey());
            InteractPlayBlockData.EndAction endAction = playBlock.getPlayBlockData().getEndAction();
            if (endAction == null || endAction.getActionList() == null || endAction.getActionList().size() == 0) {
                mLastPlayBlock.put(blockEntry.getKey(), playBlock);
            }
        }
    }

    /**
     * 当前的脚本文件
     */
    public String getCurrentScriptUrl() {
        return mCurrentScriptUrl;
    }

    public ISEGasketBlock getGasketBlock() {
        return mGasketBlock;
    }

    /**
     * 获取主剧集对应的playblock
     */
    public synchronized ISEPlayBlock getMainPlayBlock() {
        if (TextUtils.isEmpty(mBaseTvid)) {
            return null;
        }
        return mAllPlayBlockByTvId.get(mBaseTvid);
    }

    /**
     * 获取永真跳转指定的播放节点
     */
    private synchronized ISEPlayBlock getPlayBlockFromSwitchVideo(InteractActionSwitchVideo actionSwitchVideo) {
        // The target block is the shared instance from the map, so the insert and next-play times
        // written here stay on it for every later caller.
        LogUtils.i(TAG, "nextPlayBlock id:" + actionSwitchVideo.getNextPlayBlockid());
        ISEPlayBlock block = mAllPlayBlockById.get(actionSwitchVideo.getNextPlayBlockid());
        if (block == null) {
            LogUtils.i(TAG, "nextPlayBlock is null");
            return null;
        }

        block.setInsertToTime(actionSwitchVideo.getInsertToTime());
        block.setNextPlayTime(actionSwitchVideo.getNextPlayTime());

        return block;
    }

    /**
     * 根据playblock的endaction获取配置的playblock
     */
    private ISEPlayBlock getPlayBlockFromPlayBlockEndAction(ISEPlayBlock preBlock) {
        // Only the first entry of the end action list is followed; any further actions are ignored
        // here.
        InteractPlayBlockData playBlockData = preBlock.getPlayBlockData();
        if (playBlockData == null) {
            return null;
        }

        InteractPlayBlockData.EndAction endAction = playBlockData.getEndAction();
        LogUtils.i(TAG, "getPlayBlockFromPlayBlockEndAction endAction:" + endAction);
        if (endAction == null) {
            return null;
        }
        if (endAction.getActionList() == null || endAction.getActionList().size() == 0) {
            return null;
        }

        InteractAction interactAction = (InteractAction) endAction.getActionList().get(0);
        LogUtils.i(TAG, "getPlayBlockFromPlayBlockEndAction action:" + interactAction);
        return getISEPlayBlockByInteractAction(interactAction);
    }

    /**
     * Only switch-video and condition-switch actions lead to a play block; any other action type,
     * or null, yields null.
     */
    public ISEPlayBlock getISEPlayBlockByInteractAction(InteractAction interactAction) {
        LogUtils.i(TAG, "getISEPlayBlockByInteractAction action:" + interactAction);
        if (interactAction instanceof InteractActionSwitchVideo
                || interactAction instanceof InteractActionConditionSwitch) {
            if (interactAction instanceof InteractActionSwitchVideo) {
                return getPlayBlockFromSwitchVideo((InteractActionSwitchVideo) interactAction);
            } else if (interactAction instanceof InteractActionConditionSwitch) {
                return getPlayBlockFromConditionSwitch((InteractActionConditionSwitch) interactAction);
            }
        }
        return null;
    }

    /**
     * 获取条件跳转行为决定的播放节点
     */
    private synchronized ISEPlayBlock getPlayBlockFromConditionSwitch(InteractActionConditionSwitch interactActionConditionSwitch) {
        // Conditions are tried in list order and the first one that holds decides the target.
        // Entries with an empty type or expression are skipped, "max"/"min" go through maxOrMinFuc
        // with the argument string, "condition" goes through conditionFuc, and other types are
        // passed over. If none holds the result is null.
        LogUtils.i(TAG, "in getPlayBlockFromConditionSwitch");
        List<InteractCondition> interactConditionList = interactActionConditionSwitch.getInteractConditions();
        if (interactConditionList == null || interactConditionList.size() == 0) {
            return null;
        }

        for (InteractCondition interactCondition : interactConditionList) {
            //获取条件类型
            String expressType = interactCondition.getExpressType();
            //获取条件表达式
            String expressContent = interactCondition.getExpress();
            //获取条件参数
            String expressArgs = interactCondition.getExpressPara();
            if (TextUtils.isEmpty(expressType) || TextUtils.isEmpty(expressContent)){
                continue;
            }
            if ("max".equals(interactCondition.getExpressType()) ||
                    "min".equals(interactCondition.getExpressType())) {
                if (GlobalVariblesHelper.maxOrMinFuc(expressType, expressContent, expressArgs, getCurrentGlobleValues())) {
                    String nextBlockId = interactCondition.getNextPlayBlockId();
                    // The chosen block gets this condition's insert and next-play times before it
                    // is returned, the same way a plain switch-video does.
                    ISEPlayBlock playBlock = mAllPlayBlockById.get(nextBlockId);

                    playBlock.setInsertToTime(interactCondition.getInsertToTime());
                    playBlock.setNextPlayTime(interactCondition.getNextPlayTime());
                    return playBlock;
                } else {
                    continue;
                }
            } else if ("condition".equals(expressType)) {
                //当前全局变量数据
                if (GlobalVariblesHelper.conditionFuc(expressContent, getCurrentGlobleValues())) {
                    String nextBlockId = interactCondition.getNextPlayBlockId();
                    ISEPlayBlock playBlock = mAllPlayBlockById.get(nextBlockId);

                    playBlock.setInsertToTime(interactCondition.getInsertToTime());
                    playBlock.setNextPlayTime(interactCondition.getNextPlayTime());
                    return playBlock;
                } else {
                    continue;
                }
            }

        }
        return null;
    }

    /**
     * 获取当前全局变量的值
     */
    private synchronized List<Pair<String, String>> getCurrentGlobleValues() {
        // The field itself is returned, so the helpers see the values as they currently stand.
        return mGlobalVar;
    }

    /**
     * 仅在显示交互点模式下，返回该播放节点中开始时间早于当前进度的第一个交互点
     *
     * @return 找到的交互点，否则返回传入的播放节点
     */
    public synchronized IISEBlock getBlockByPosition(long currenttime, ISEPlayBlock playBlock) {
        // Outside mode 1 no interaction point is reported, only the play block. Otherwise the
        // entries are scanned in ascending start time and the first one already passed is
        // returned. For example, with blocks at 10000 and 40000, a time of 50000 gives the 10000
        // block and a time of 5000 gives the play block.
        if (1 != getInteractType()) {
            return playBlock;
        }
        TreeMap<Integer, ISEInteractBlock> specificBlocks = mAllIteractBlockByPlayBlockId.get(playBlock.getBlockId());
        if (specificBlocks == null || specificBlocks.size() == 0) {
            return playBlock;
        }

        for (Map.Entry<Integer, ISEInteractBlock> entry : specificBlocks.entrySet()) {
            if (currenttime > entry.getKey().intValue()) {
                LogUtils.i(TAG, "get current block is interact id:" + entry.getValue().getBlockId());
                return entry.getValue();
            }
        }
        return playBlock;
    }

    /**
     * 返回播放节点中开始时间最晚的交互点
     *
     * @param blockId     播放点ID
     * @return 最后一个交互点
     */
    public synchronized ISEInteractBlock getLastInteractBlockInPlayBlock(String blockId) {
        // lastEntry is the block with the greatest start time, because the TreeMap orders by start
        // time.
        if (TextUtils.isEmpty(blockId)) {
            return null;
        }
        TreeMap<Integer, ISEInteractBlock> specificBlocks = mAllIteractBlockByPlayBlockId.get(blockId);
        if (specificBlocks == null || specificBlocks.size() == 0) {
            return null;
        }
        return specificBlocks.lastEntry().getValue();
    }

    /**
     * The block moves from the live id map into the removed map, so getInteractBlockById still
     * finds it and tryRecoveryInteractBlock can put it back. It is taken out of its play block's
     * TreeMap by its start time.
     */
    public synchronized void removeInteractBlock(String blockId) {
        LogUtils.i(TAG, "remove interact block id:" + blockId);
        if (TextUtils.isEmpty(blockId)) {
            LogUtils.i(TAG, "int removeInteractBlock block id is null");
            return;
        }
        ISEInteractBlock interactBlock = mAllInteractBlockById.get(blockId);
        if (interactBlock == null) {
            return;
        }
        String inPlayId = interactBlock.getInPlayBlockId();
        mRemovedInterackBlockId.put(blockId, interactBlock);
        mAllInteractBlockById.remove(blockId);
        if (TextUtils.isEmpty(inPlayId)) {
            return;
        }
        TreeMap<Integer, ISEInteractBlock> specificBlocks = mAllIteractBlockByPlayBlockId.get(inPlayId);
        if (specificBlocks != null) {
            specificBlocks.remove(interactBlock.getStartTime());
        }
    }

    /**
     * 将以前被移除的交互点重新加入
     */
    public synchronized ISEInteractBlock tryRecoveryInteractBlock(String blockId) {
        // A block still in the live map is returned as is. Otherwise it is taken from the removed
        // map and re-inserted in both live maps, while its entry also stays in the removed map. A
        // block with no owner id is not restored and null is returned.
        LogUtils.i(TAG, "recovery interact block id:" + blockId);
        if (TextUtils.isEmpty(blockId)) {
            LogUtils.i(TAG, "int tryRecoveryInteractBlock block id is null");
            return null;
        }

        //当前表中找到，则不需要恢复
        ISEInteractBlock sourceBlock = mAllInteractBlockById.get(blockId);
        if (sourceBlock != null) {
            LogUtils.i(TAG, "int tryRecoveryInteractBlock no need recovery!");
            return sourceBlock;
        }
        sourceBlock = mRemovedInterackBlockId.get(blockId);
        if (sourceBlock == null) {
            LogUtils.i(TAG, "cannt recovery block:" + blockId);
            return null;
        }

        String inPlayId = sourceBlock.getInPlayBlockId();
        if (TextUtils.isEmpty(inPlayId)) {
            return null;
        }
        mAllInteractBlockById.put(blockId, sourceBlock);

        TreeMap<Integer, ISEInteractBlock> specificBlocks = mAllIteractBlockByPlayBlockId.get(inPlayId);
        if (specificBlocks == null) {
            specificBlocks = new TreeMap<>();
            mAllIteractBlockByPlayBlockId.put(inPlayId, specificBlocks);
        }

        // Re-insertion is keyed by start time, so a block now at the same time in that play block
        // is replaced.
        specificBlocks.put(sourceBlock.getStartTime(), sourceBlock);
        return sourceBlock;
    }

    /**
     * 返回当前播放节点中当前进度之后的第一个交互点；没有交互点时返回结束动作指定的下一个播放节点
     */
    public synchronized IISEBlock getNextInvalidBlock() {
        //获取当前正在播放的block
        String currentTvid = mScriptEngineAdapter.getCurrentTvId();
        // Without a current tvid from the adapter there is no reference point, so no next block is
        // reported.
        if (TextUtils.isEmpty(currentTvid)) {
            return null;
        }
        LogUtils.i(TAG, "in getNextInvalidBlock current play block tv id:" + currentTvid);
        // The current play block is found by tvid, so a tvid missing from the script also ends the
        // lookup with null.
        ISEPlayBlock currentPlayBlock = mAllPlayBlockByTvId.get(currentTvid);
        if (currentPlayBlock == null) {
            LogUtils.i(TAG, "no play block match tvId:" + currentTvid);
            return null;
        }
        LogUtils.i(TAG, "in getNextInvalidBlock current play block id:" + currentPlayBlock.getBlockId());

        //根据id拿到当前block的所有interact block，为null或在size为0，说明该playBlock没有任何交互点，直接播放下一个playBlock
        TreeMap<Integer, ISEInteractBlock> interactBlockmap = mAllIteractBlockByPlayBlockId.get(currentPlayBlock.getBlockId());
        LogUtils.i(TAG, "interactBlockmap :" + interactBlockmap);
        // A play block with no interaction points goes straight to the block named by its end
        // action, and that block records the current one as its predecessor.
        if (interactBlockmap == null || interactBlockmap.size() == 0) {
            ISEPlayBlock playBlock = getPlayBlockFromPlayBlockEndAction(currentPlayBlock);
            if (playBlock == null) {
                LogUtils.i(TAG, "no play block from end action111!");
                return null;
            }
            playBlock.setPreBlockId(currentPlayBlock.getBlockId());
            return playBlock;
        }

        //获取当前播放进度
        long currentPosition = mScriptEngineAdapter.getCurrentPosition();
        LogUtils.i(TAG, "interactBlockmap size:" + interactBlockmap.size());
        LogUtils.i(TAG, "get next interact block current position:" + currentPosition);
        for (Map.Entry<Integer, ISEInteractBlock> interactBlockEntry : interactBlockmap.entrySet()) {
            LogUtils.i(TAG, "interact startTime:" + interactBlockEntry.getKey());

            // The first key strictly greater than the position, in ascending order, is the nearest
            // upcoming point. For example, with blocks at 10000 and 40000 and a position of 20000,
            // the 40000 block is returned. Its UI info is filled before returning, and fillUiInfos
            // does nothing on later calls.
            if (interactBlockEntry.getKey().intValue() > currentPosition) {
                //找到一个还未被播放的交互点，返回；否则继续查找
                ISEInteractBlock interactBlock = interactBlockEntry.getValue();

                fillUiInfos(interactBlock);
                return interactBlock;
            }
        }
        //当前进度之后没有交互点，则取结束动作指定的播放节点
        LogUtils.i(TAG, "no suitable interact block");
        // Once the position is past every interaction point, playback continues with the end
        // action's target, as in the no-interaction case above.
        ISEPlayBlock playBlock = getPlayBlockFromPlayBlockEndAction(currentPlayBlock);
        if (playBlock == null) {
            LogUtils.i(TAG, "no next play block from end action222");
            return null;
        }
        playBlock.setPreBlockId(currentPlayBlock.getBlockId());
        return playBlock;
    }

    /**
     * 给定blockId，返回ISEInteractBlock
     */
    public synchronized ISEInteractBlock getInteractBlockById(String blockId) {
        // Removed blocks can still be looked up here, because the removed map is the fallback.
        if (TextUtils.isEmpty(blockId)) {
            return null;
        }
        ISEInteractBlock block = mAllInteractBlockById.get(blockId);
        //从被移除列表中查找
        if (block == null) {
            LogUtils.i(TAG, "not found in origin map ,find from recyceled map!");
            block = mRemovedInterackBlockId.get(blockId);
        }
        return block;
    }

    /**
     * 设置当前脚本中交互点是消失还是显示的配置
     */
    public void setInteractType(int type) {
        // Not synchronized. -1 lets the script decide; the value only overrides the script's mode
        // if it is set before the script data is loaded.
        mInteractType = type;
    }

    /**
     * 获取当前的交互点类型
     */
    public int getInteractType() {
        return mInteractType;
    }

    /**
     * 查询指定的播放点
     */
    public synchronized ISEPlayBlock getPlayBlockById(String blockId) {
        return mAllPlayBlockById.get(blockId);
    }

    public synchronized ISEPlayBlock getPlayBlockByTvId(String tvId) {
        return mAllPlayBlockByTvId.get(tvId);
    }

    /**
     * The title is the text of the first meta entry; with no metas the block's title is left
     * untouched.
     */
    private void fillCommonInfo(InteractUIInfoParam params, ISEInteractBlock block) {
        List<InteractUIParamMetas> metas = params.getInteractUIParamMetasList();
        if (metas != null && metas.size() > 0) {
            LogUtils.i(TAG, "meta param size:" + metas.size());
            String title = metas.get(0).getText();
            block.setTitle(title);
        }
    }

    /**
     * 填充ui信息
     */
    private void fillUiInfosUI0001(InteractUIInfoParam params, ISEInteractBlock oriBlock) {
        // Every button is appended in script order and only the first COUNTDOWN control is kept.
        // Because entries are appended to the block's existing list, the filled flag in
        // fillUiInfos is what keeps a second call from duplicating them.
        fillCommonInfo(params, oriBlock);
        List<InteractUIParamBtns> btnsParamList = params.getInteractUIParamBtnsList();
        if (btnsParamList != null) {
            LogUtils.i(TAG, "btns params size:" + btnsParamList.size());
            for (InteractUIParamBtns btnParams : btnsParamList) {
                ISEButtonInfo buttonInfo = new ISEButtonInfo(btnParams, oriBlock.getBlockId());
                LogUtils.i(TAG, "add btn:" + btnParams.getText());
                oriBlock.getButtonList().add(buttonInfo);
            }
        }
        List<InteractUIParamCtrls> ctrlsParamsList = params.getInteractUIParamCtrls();
        if (ctrlsParamsList != null && ctrlsParamsList.size() > 0) {
            for (InteractUIParamCtrls ctrlsParams : ctrlsParamsList) {
                //只取第一个倒计时控件
                if ("COUNTDOWN".equals(ctrlsParams.getControlType())) {
                    oriBlock.setCountDownCtrlsParams(ctrlsParams);
                    break;
                }
            }
        }
    }

    /**
     * UI0002 fills exactly as UI0001; so do UI0003, UI0004, UI0006, UI0013 and UI0014 below.
     */
    private void fillUiInfosUI0002(InteractUIInfoParam params, ISEInteractBlock oriBlock) {
        fillUiInfosUI0001(params, oriBlock);
    }

    private void fillUiInfosUI0003(InteractUIInfoParam params, ISEInteractBlock oriBlock) {
        fillUiInfosUI0001(params, oriBlock);
    }

    private void fillUiInfosUI0004(InteractUIInfoParam params, ISEInteractBlock oriBlock) {
        fillUiInfosUI0001(params, oriBlock);
    }

    /**
     * The first button is skipped, so at least two are needed; for example, three buttons add
     * those at indices 1 and 2. Every PLAYER control becomes a play-control button after them.
     * Each COUNTDOWN control is set in turn without a break, so the last one wins.
     */
    private void fillUiInfosUI0005(InteractUIInfoParam params, ISEInteractBlock oriBlock) {
        fillCommonInfo(params, oriBlock);
        List<InteractUIParamBtns> btnsParamList = params.getInteractUIParamBtnsList();
        if (btnsParamList != null && btnsParamList.size() > 1) {
            LogUtils.i(TAG, "btns params size:" + btnsParamList.size());
            //跳过第一个按钮
            for (int i = 1; i < btnsParamList.size(); i++) {
                InteractUIParamBtns btnParams = btnsParamList.get(i);
                ISEButtonInfo buttonInfo = new ISEButtonInfo(btnParams, oriBlock.getBlockId());
                LogUtils.i(TAG, "add btn:" + btnParams.getText());
                oriBlock.getButtonList().add(buttonInfo);
            }
        }
        List<InteractUIParamCtrls> ctrlsParamsList = params.getInteractUIParamCtrls();
        if (ctrlsParamsList != null && ctrlsParamsList.size() > 0) {
            for (InteractUIParamCtrls ctrlsParams : ctrlsParamsList) {
                if ("PLAYER".equals(ctrlsParams.getControlType())) {
                    ISEPlayCtrlsButtonInfo playCtrlsInfo = new ISEPlayCtrlsButtonInfo(ctrlsParams, oriBlock.getBlockId());
                    oriBlock.getButtonList().add(playCtrlsInfo);
                }
                if ("COUNTDOWN".equals(ctrlsParams.getControlType())) {
                    oriBlock.setCountDownCtrlsParams(ctrlsParams);
                }
            }
        }
    }

    private void fillUiInfosUI0006(InteractUIInfoParam params, ISEInteractBlock oriBlock) {
        fillUiInfosUI0001(params, oriBlock);
    }

    /**
     * Goes through UI0002 and so ends up filling exactly as UI0001.
     */
    private void fillUiInfosUI0007(InteractUIInfoParam params, ISEInteractBlock oriBlock) {
        fillUiInfosUI0002(params, oriBlock);
    }

    /**
     * Only the first button and only the image at index 1 are used; the image needs at least two
     * entries and is built with the current model. As in UI0001, the first COUNTDOWN control is
     * kept.
     */
    private void fillUiInfosUI0011(InteractUIInfoParam params, ISEInteractBlock oriBlock) {
        fillCommonInfo(params, oriBlock);
        List<InteractUIParamBtns> btnsParamList = params.getInteractUIParamBtnsList();
        if (btnsParamList != null && btnsParamList.size() > 0) {
            LogUtils.i(TAG, "btns params size:" + btnsParamList.size());
            InteractUIParamBtns btnParams = btnsParamList.get(0);
            ISEButtonInfo buttonInfo = new ISEButtonInfo(btnParams, oriBlock.getBlockId());
            LogUtils.i(TAG, "add btn:" + btnParams.getText());
            oriBlock.getButtonList().add(buttonInfo);
        }
        List<InteractUIParamImgs> imgParamsList = params.getInteractUIParamImgsList();
        if (imgParamsList != null && imgParamsList.size() > 1) {
            LogUtils.i(TAG, "img params size:" + imgParamsList.size());
            InteractUIParamImgs imgParams = imgParamsList.get(1);
            LogUtils.i(TAG, "index 1 img:" + imgParams.getUrl());
            ISEImgInfo imgInfo = new ISEImgInfo(imgParams, mInteractScriptModel);
            oriBlock.getImgList().add(imgInfo);
        }

        List<InteractUIParamCtrls> ctrlsParamsList = params.getInteractUIParamCtrls();
        if (ctrlsParamsList != null && ctrlsParamsList.size() > 0) {
            for (InteractUIParamCtrls ctrlsParams : ctrlsParamsList) {
                //只取第一个倒计时控件
                if ("COUNTDOWN".equals(ctrlsParams.getControlType())) {
                    oriBlock.setCountDownCtrlsParams(ctrlsParams);
                    break;
                }
            }
        }
    }

    private void fillUiInfosUI0013(InteractUIInfoParam params, ISEInteractBlock oriBlock) {
        fillUiInfosUI0001(params, oriBlock);
    }

    private void fillUiInfosUI0014(InteractUIInfoParam params, ISEInteractBlock oriBlock) {
        fillUiInfosUI0001(params, oriBlock);
    }

    /**
     * Runs at most once per block. The filled flag is set even when the model or its parameters
     * are null or the UI id matches no branch, so such a block is never filled by a later call.
     * "lua001" and "lua002" are handled like UI0001 and UI0002.
     */
    public synchronized void fillUiInfos(ISEInteractBlock oriBlock) {
        LogUtils.i(TAG, "start fill ui info for interact block:" + oriBlock.getBlockId() + ",is filled:"
                + oriBlock.isUIInfoFilled() + ",uiType:" + oriBlock.getInteractUIType());
        if (oriBlock.isUIInfoFilled()) {
            return;
        }
        int interactType = getInteractType();
        LogUtils.i(TAG, "fill ui info interactType:" + interactType);
        if (mInteractScriptModel != null) {
            InteractUIInfoParam params = mInteractScriptModel.getInteractUIInfoParam(oriBlock.getBlockId());
            LogUtils.i(TAG, "ui info:" + params);
            if (params != null) {
                InteractInteractiveBlockData blockData = oriBlock.getInteractiveBlockData();
                if (blockData != null && blockData.getUIInfo() != null) {
                    String uiid = blockData.getUIInfo().getLuaid();
                    LogUtils.i(TAG, "ui type:" + uiid);
                    if ("UI0001".equals(uiid) || "lua001".equals(uiid)) {
                        fillUiInfosUI0001(params, oriBlock);
                    } else if ("UI0002".equals(uiid) || "lua002".equals(uiid)) {
                        fillUiInfosUI0002(params, oriBlock);
                    } else if ("UI0003".equals(uiid)) {
                        fillUiInfosUI0003(params, oriBlock);
                    } else if ("UI0004".equals(uiid)) {
                        fillUiInfosUI0004(params, oriBlock);
                    } else if ("UI0005".equals(uiid)) {
                        fillUiInfosUI0005(params, oriBlock);
                    } else if ("UI0006".equals(uiid)) {
                        fillUiInfosUI0006(params, oriBlock);
                    } else if ("UI0007".equals(uiid)) {
                        fillUiInfosUI0007(params, oriBlock);
                    } else if ("UI0011".equals(uiid)) {
                        fillUiInfosUI0011(params, oriBlock);
                    } else if ("UI0013".equals(uiid)) {
                        fillUiInfosUI0013(params, oriBlock);
                    } else if ("UI0014".equals(uiid)) {
                        fillUiInfosUI0014(params, oriBlock);
                    }
                }
            }
        }

        LogUtils.i(TAG, "btns info size:" + oriBlock.getButtonList().size());
        oriBlock.setUIInfoFilled(true);
    }

    /**
     * Returns a new list holding the same beans, so callers can add to or remove from it without
     * touching the stored storyline.
     */
    public synchronized List<IVStoryLineBlockBean> getStoryLine() {
        List<IVStoryLineBlockBean> list = new ArrayList<>();
        list.addAll(mStoryNodeLine);
        return list;
    }

    /**
     * Work happens only for a URL different from the last loaded one. The old indexes are cleared
     * before fetching, so they are gone even if the new fetch fails. The URL is stored only on
     * success, so the same URL triggers a new attempt next time. The calling thread blocks for up
     * to 20 seconds.
     */
    public void onScriptEvent(String scriptUrl) {
        LogUtils.i(TAG, "on script event:" + scriptUrl);
        if (TextUtils.isEmpty(mCurrentScriptUrl) || !mCurrentScriptUrl.equals(scriptUrl)) {
            clearDatas();

            //同时拉取剧情脚本json和剧情线记录，等待两者返回或超时
            final CountDownLatch latch = new CountDownLatch(2);
            final AtomicBoolean jsonSuc = new AtomicBoolean(false);
            final AtomicReference<InteractVideoJsonData> jsonData = new AtomicReference<>();
            mInteractScriptModel = new InteractScriptModel(scriptUrl, mScriptFilePath, mContext, mScriptEngineAdapter.getSubordinateId());
            final AtomicReference<List<IVStoryLineBlockBean>> remoteStoryLine = new AtomicReference<>();
            LogUtils.i(TAG, "onScript event requestScript");
            mInteractScriptModel.requestScript(new IInteractScriptJsonDataListener() {
                @Override
                public void onJsonReady(String url, InteractVideoJsonData data) {
                    LogUtils.i(TAG, "onJsonReady:" + data);
                    jsonData.set(data);
                    latch.countDown();
                    LogUtils.i(TAG, "onJsonReady countdown");
                }

                @Override
                public void onFailed(String url, String reason) {
                    latch.countDown();
                    LogUtils.i(TAG, "onJsonReady fail countdown");
                }
            });
            // The storyline is looked up by the boot album and tvid, and the recorder is closed in
            // both the success and the failure callback.
            IVHistoryRecorderManager.getInstance().getRecorder().getActiveStoryLineAsync(mScriptEngineAdapter.getBootAlbumId(),
                    mScriptEngineAdapter.getBootTvId(),
                    new IIVRecorderCallback<List<IVStoryLineBlockBean>>() {
                        @Override
                        public void onSuccess(List<IVStoryLineBlockBean> list) {
                            LogUtils.i(TAG, "get storyline");
                            // An empty list is treated like no storyline at all.
                            if (list != null && list.size() > 0) {
                                remoteStoryLine.set(list);
                            }
                            IVHistoryRecorderManager.getInstance().closeRecorder();
                            latch.countDown();
                            LogUtils.i(TAG, "get storyline countdown");
                        }

                        @Override
                        public void onFail(int i, List<IVStoryLineBlockBean> list) {
                            LogUtils.i(TAG, "get storyline fail");
                            IVHistoryRecorderManager.getInstance().closeRecorder();

                            latch.countDown();
                            LogUtils.i(TAG, "get storyline fail countdown");
                        }
                    });
            try {
                // On timeout or interruption the code carries on with whatever has arrived; a
                // callback that comes later only sets its AtomicReference, which is no longer
                // read.
                latch.await(20000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //标记等待已结束
            jsonSuc.set(true);
            // The storyline is appended to a list that clearDatas has just emptied, so it holds
            // only this script's entries.
            if (remoteStoryLine.get() != null) {
                mStoryNodeLine.addAll(remoteStoryLine.get());
            }

            //脚本加载完成
            InteractVideoJsonData scriptJsonData = jsonData.get();
            LogUtils.i(TAG, "after request json data:" + scriptJsonData);
            // A failed or timed-out JSON request leaves the URL unset and the maps empty.
            if (scriptJsonData != null) {
                mCurrentScriptUrl = scriptUrl;
                onScriptJsonDataReady(scriptJsonData);
            }
        }
    }

    /**
     * 给定当前交互点，返回预加载块
     */
    public List<ISEPreloadInfo> getInteractBlockPreLoadList(ISEInteractBlock iseInteractBlock) {
        // Not synchronized, but each lookup goes through the synchronized getPlayBlockById. Ids
        // that aren't in the script are skipped, and the preload time is written onto the shared
        // play block itself. Without preload info the result is an empty list.
        ArrayList<ISEPreloadInfo> list = new ArrayList<>();
        List<InteractPreloadBlockInfo> preloadBlocks = iseInteractBlock.getInteractiveBlockData().getPreloadBlockInfoList();
        if (preloadBlocks == null) {
            return list;
        }

        for (InteractPreloadBlockInfo preloadBlockInfo : preloadBlocks) {
            ISEPlayBlock block = getPlayBlockById(preloadBlockInfo.getPlayerBlockid());
            if (block == null) {
                continue;
            }
            LogUtils.i(TAG, "getInteractBlockPreLoadList preload tvid:" + block.getFileName());
            list.add(block);
            block.setPreloadTime(preloadBlockInfo.getPreLoadTime());
        }
        return list;
    }

    public synchronized boolean isInteractBlockLast(ISEInteractBlock block) {
        // True when the block has no preload list or every non-empty preload id names a last play
        // block; one non-last target gives false. For example, with preload ids A and B where only
        // A is last, the result is false. An empty list counts as last.
        List<InteractPreloadBlockInfo> preloadInfoList = block.getInteractiveBlockData().getPreloadBlockInfoList();
        if (preloadInfoList == null) {
            return true;
        }
        for (InteractPreloadBlockInfo blockInfo : preloadInfoList) {
            String id = blockInfo.getPlayerBlockid();
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            ISEPlayBlock playBlock = mLastPlayBlock.get(id);
            if (playBlock == null) {
                //预加载的播放点不是最后的播放点，该交互点不是最后一个block
                return false;
            }
        }
        //是最后一个block
        return true;
    }

    /**
     * 判断是否为最后一个播放点
     */
    public synchronized boolean isPlayBlockLast(ISEPlayBlock playBlock) {
        // A null block, or one with an empty id, counts as last.
        if (playBlock == null) {
            return true;
        }
        String id = playBlock.getBlockId();
        if (TextUtils.isEmpty(id)) {
            return true;
        }
        ISEPlayBlock result = mLastPlayBlock.get(id);
        return result != null;
    }

    /**
     * The play block is found from the adapter's current tvid; if the script has no play block for
     * it the result is null, otherwise the two-argument overload decides.
     */
    public synchronized IISEBlock getBlockByPosition(long currenttime) {
        String currentTvId = mScriptEngineAdapter.getCurrentTvId();
        LogUtils.i(TAG, "in getBlockByPosition current tv id:" + currentTvId);
        ISEPlayBlock playBlock = mAllPlayBlockByTvId.get(currentTvId);
        if (playBlock == null) {
            LogUtils.i(TAG, "not find suit play block");
            return null;
        }
        return getBlockByPosition(currenttime, playBlock);
    }
}
