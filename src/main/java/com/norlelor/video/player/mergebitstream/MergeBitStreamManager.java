/*
 * Turns the player's raw video and audio stream lists into per-level LevelBitStream entries by
 * matching them against a bit stream config table, and tracks which entry is current while bit
 * stream, language and view scene switches run. The video list and view scene info must be stored
 * first; the audio list then triggers handlerLanguageList and mergeBitStream, which fill
 * mConfigLevelBitStreamList with every config match and mFilterLevelBitStreamList with at most one
 * entry per gear, before the lists go to the info listener. Switch calls take or clone a target
 * stream, make it current, hand it to a caller handler and record mSwitchType, which the changing
 * and changed callbacks read to choose a listener before it is cleared. mCurrentBitStream is the
 * base for every comparison, and on playback errors getSupportedBitStream steps down a level from
 * the filter list or, when that list is empty, from the config table.
 */
package com.norlelor.video.player.mergebitstream;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ILanguage;
import com.norlelor.sdk.player.ILevelBitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IMixViewSceneInfo;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;
import com.norlelor.sdk.player.IViewScene;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.SdkError;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.utils.ListUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * <pre>
 * 此类操作流程
 * 第一步 初始化相关信息
 *      注册配置表监听，获取配置表信息
 * 第二步 合并流信息(mergeBitStream())
 *      通过 handleVideoStreamListUpdate()，拿到原始videoStream，audioStream信息，存入容器
 *      遍历原始流信息，通过config表合并相关信息，分别存入相关容器
 *      过滤后的信息通过监听(onLevelBitStreamListUpdated())回调给用户层
 * 第三步 项目自定义逻辑
 *      用户根据自己的需求，从相关容器里获取信息，进行相关逻辑
 * 第四步 设置流信息(switchBitStream())
 *      通过用户选中的流信息，同步相关容器相关信息，更新相关信息
 * </pre>
 */
public class MergeBitStreamManager extends AbsBitStreamManager
{
    /**
     * Hash suffix tells apart the log lines of separate manager instances.
     */
    private final String TAG = "MergeBitStreamManager@" + Integer.toHexString(this.hashCode());

    /**
     * Config value meaning Dolby, compared with a group's audioType and with
     * VideoStream.getIsSupportDolby(); audio tracks themselves are checked against the literal 1
     * elsewhere.
     */
    private static final int SUPPORT_DOLBY = 1;

    /**
     * 原始 audioStream 信息(audioType,LanguageId,LanguageName)
     */
    private List<AudioStream> mCfgAudioStreamList = new ArrayList<>();
    /**
     * 与 mFilterLevelBitStreamList 相比, mConfigLevelBitStreamList 包含所有与配置表匹配的流码率信息
     */
    private List<ILevelBitStream> mConfigLevelBitStreamList = new ArrayList<>();

    /**
     * Config 配置表中 合并过的 LevelBitStream 信息，每个档位一个
     */
    private List<ILevelBitStream> mFilterLevelBitStreamList = new ArrayList<>();

    /**
     * Distinct languages built from the last audio list by handlerLanguageList; its order follows
     * HashSet iteration, not the audio list.
     */
    private List<ILanguage> mLanguageList = new ArrayList<>();

    /**
     * 原始 List<VideoStream> 信息
     */
    private List<VideoStream> mTempVideoList = new ArrayList<>();

    /**
     * Scratch list reused by getSupportedAudioType for the ids of matching config groups; cleared
     * on each call.
     */
    private List<Integer> mIds = new ArrayList<>();
    /**
     * View scene id to IViewScene, rebuilt on each view scene info update and read by
     * parseViewScene.
     */
    private SparseArray<IViewScene> mViewSceneMap = new SparseArray<>();
    /**
     * Count of view scenes from the last info update; doubled before being passed to
     * ViewSceneUtils when a new video list arrives, and 0 before any update or after release.
     */
    private int mViewSceneListSize = 0;
    /**
     * Stream that every switch, fallback and audio lookup compares against; replaced only through
     * updateCurrentBitStream, which ignores null.
     */
    private LevelBitStream mCurrentBitStream = null;

    /**
     * 选中的 LevelBitStream 信息
     */
    private LevelBitStream mSelectedBitStream = null;
    /**
     * True when the current audio list holds a track of audio type 1; gear ids whose group
     * requires Dolby are skipped while it is false.
     */
    private boolean mHasDolby = false;

    /** 是否需要回调StreamList */
    private boolean mIsNotifyStreamList = false;

    /**
     * Builds the ISwitchBitStreamInfo and IPlayRateInfo results; release sets it to null, and the
     * switch and rate methods dereference it.
     */
    private AbsBitStreamSwitchStrategy mBitStreamSwitch;

    /**
     * Any listener may be null; each call site checks before calling, and release clears all five.
     */
    private IMediaPlayer.OnLevelBitStreamInfoListener mOnLevelBitStreamInfoListener;
    private IMediaPlayer.OnLevelBitStreamChangedListener mOnLevelBitStreamChangedListener;
    private IMediaPlayer.OnLanguageChangedListener mOnLanguageChangedListener;
    private IMediaPlayer.OnMixViewSceneInfoListener mOnMixViewSceneInfoListener;
    private IMediaPlayer.OnViewSceneChangedListener mOnViewSceneChangedListener;

    /**
     * 配置表信息，由配置表监听更新
     */
    private BitStreamConfigModel mCfgData;
    /**
     * Each notification replaces the whole cached config reference; lists already merged are not
     * rebuilt until the next audio list update.
     */
    IBitStreamConfigListener mBitStreamConfigListener = new IBitStreamConfigListener() {
        @Override
        public void notifyConfigData(BitStreamConfigModel configInfo) {
            LogUtils.i(TAG, "notifyConfigData: " + configInfo);
            MergeBitStreamManager.this.mCfgData = configInfo;
        }
    };


    /**
     * Keeps the five listeners, creates the merge switch strategy and subscribes to config
     * updates; release ends the subscription.
     */
    public MergeBitStreamManager(IMediaPlayer.OnLevelBitStreamInfoListener onLevelBitStreamInfoListener,
                                 IMediaPlayer.OnLevelBitStreamChangedListener onLevelBitStreamChangedListener,
                                 IMediaPlayer.OnLanguageChangedListener onLanguageChangedListener,
                                 IMediaPlayer.OnMixViewSceneInfoListener onMixViewSceneInfoListener,
                                 IMediaPlayer.OnViewSceneChangedListener onViewSceneChangedListener)
    {
        this.mOnLevelBitStreamInfoListener = onLevelBitStreamInfoListener;
        this.mOnLevelBitStreamChangedListener = onLevelBitStreamChangedListener;
        this.mOnLanguageChangedListener = onLanguageChangedListener;
        this.mOnMixViewSceneInfoListener = onMixViewSceneInfoListener;
        this.mOnViewSceneChangedListener = onViewSceneChangedListener;
        mBitStreamSwitch = new MergeBitStreamSwitchStrategy();
        BitStreamConfigParse.registerBitStreamConfigListener(mBitStreamConfigListener);
    }

    /**
     * 第二步 合并流信息(mergeBitStream())
     * 遍历原始流信息，通过 config 表合并相关信息，分别存入相关容器
     * @param originalVideoList originalVideoList
     * @param originalAudioList originalAudioList
     */
    private void mergeBitStream(List<VideoStream> originalVideoList, List<AudioStream> originalAudioList) {
        // Old results are cleared first, so a merge that stops early for lack of config leaves
        // both level lists empty rather than stale.
        mConfigLevelBitStreamList.clear();
        mCfgAudioStreamList.clear();
        mFilterLevelBitStreamList.clear();

        LogUtils.i(TAG, ">>> start mergeBitStream");
        LogUtils.i(TAG, "sourceVideoList: " + originalVideoList);
        LogUtils.i(TAG, "sourceAudioList: " + originalAudioList);

        // The caller passes a fresh copy of the player's list, so later changes to the player's
        // list do not reach it; hasDolby reads this field, so the assignment has to come before
        // it.
        this.mCfgAudioStreamList = originalAudioList;

        //音频列表中是否包含杜比音轨
        hasDolby();

        // Without valid config the level lists stay empty and mIsNotifyStreamList keeps whatever
        // value it had, which decides whether the caller sends lists.
        if (!isFindValidCfgData("mergeBitStream")) {
            return;
        }
        LogUtils.i(TAG, "find gear: " + mCfgData.gear.size() + ", content: " + mCfgData.gear);

        //<id, Group> 从小到大的有序集合
        SparseArray<BitStreamConfigModel.Group> groupMap = mCfgData.getGroupMap();
        // Gears are walked in config order and each gear's ids in listed order, so the first id
        // that matches a source stream is the one the filter list keeps for that level. Example: a
        // level 3 gear with ids [12, 11] where both match puts 12 in the filter list and both 12
        // and 11 in the config list.
        for (BitStreamConfigModel.Gear gear : mCfgData.gear) {
            //每个档位最多向过滤列表添加一个码流
            boolean isFilterVideoStreamAdded = false;
            LogUtils.i(TAG, "find level is: " + gear.level);
            LogUtils.i(TAG, "gear id: " + gear.id);
            for (int id : gear.id) {
                //获取Group节点
                BitStreamConfigModel.Group configInfo = groupMap.get(id);
                // A gear id missing from the group table is reported and skipped; the gear's
                // remaining ids are still tried.
                if (configInfo == null) {
                    LogUtils.i(TAG, "mismatch and match next id, because id: " + id + " not exist in Group");
                    //如果group为null证明配置表这里配置有误 发送mismatch
                    BitStreamConfigParse.sendJsonMismatchPingBack(gear.level, id);
                    continue;
                }
                // Dolby groups are dropped up front when the audio list has no Dolby track, so
                // they never produce level entries.
                if (configInfo.audioType == SUPPORT_DOLBY && !mHasDolby) {
                    LogUtils.i(TAG, "mismatch and match next id, because id: " + id + "& bid: " + configInfo.bid + " need dolby , but the audioList not has dolby");
                    continue;
                }

                LogUtils.i(TAG, "find id : " + id + ", " + configInfo.frontName + ", continue match handleSourceVideoStream()");
                //在原始videoStream中匹配该Group
                isFilterVideoStreamAdded = handleSourceVideoStream(originalVideoList, gear, isFilterVideoStreamAdded, configInfo);
            }
            LogUtils.i(TAG, "end match config Gear");
        }

        // 合并信息时，要同步audiostream信息
        if (mSelectedBitStream != null) {
            // Only a selected stream gives a language to sync audio from; until then the entries
            // keep their empty AudioStream placeholders and no list is sent.
            LogUtils.i(TAG, "syncLevelBitStream: " + mSelectedBitStream);
            syncAudioStreamToLevelBitStream(mFilterLevelBitStreamList, mConfigLevelBitStreamList);
            // Rematching the selected stream reattaches its real video and audio to the fresh
            // entry of its level, swapping in a config entry if only one of those matched.
            matchBitStream(mSelectedBitStream, "mergeBitStream");
            // Forced to true after the rematch because the lists were rebuilt and must be sent
            // even when matchBitStream cleared the flag.
            mIsNotifyStreamList = true;
        } else {
            mIsNotifyStreamList = false;
        }
        LogUtils.i(TAG, "<<< end merge configLevelBitStreamList: " + mConfigLevelBitStreamList);
        LogUtils.i(TAG, "<<< end mergeBitStream, filterLevelBitStreamList size: " + mFilterLevelBitStreamList.size());
    }

    /**
     * Entries whose config group is Dolby (level audio type 1) get the Dolby track, all others the
     * stereo one.
     */
    private void updateLevelBitStreamInfo(LevelBitStream bitStream, AudioStream dolbyStream, AudioStream stereoStream) {
        if (bitStream.getLevelAudioType() == 1) {
            bitStream.updateAudioStream(dolbyStream);
        } else {
            bitStream.updateAudioStream(stereoStream);
        }
    }

    /**
     * 按选中码流的语言，为过滤列表和配置列表中的码流同步音轨
     * Dolby: 使用匹配语言的杜比音轨，如果没有获取到，构造个默认的杜比音轨
     * Stereo: 使用匹配语言的stereo音轨，如果没有获取到，构造个默认的stereo音轨
     * @param filterVideoStream filterVideoStream
     * @param configVideoStream configVideoStream
     */
    private void syncAudioStreamToLevelBitStream(List<ILevelBitStream> filterVideoStream, List<ILevelBitStream> configVideoStream) {
        // Both lookups use the selected stream's audio language, so every entry of both lists ends
        // on that language, and one Dolby and one stereo AudioStream object are shared by all
        // entries. With nothing selected the lists are left as they are.
        LevelBitStream levelBitStream = mSelectedBitStream;
        if (levelBitStream != null) {
            AudioStream dolbyAutoDioStream = getTargetAutoStream(mCfgAudioStreamList, 1, levelBitStream);
            AudioStream stereoAudioStream = getTargetAutoStream(mCfgAudioStreamList, 0, mSelectedBitStream);
            for (ILevelBitStream bitStream : filterVideoStream) {
                updateLevelBitStreamInfo((LevelBitStream) bitStream, dolbyAutoDioStream, stereoAudioStream);
            }
            for (ILevelBitStream bitStream : configVideoStream) {
                updateLevelBitStreamInfo((LevelBitStream) bitStream, dolbyAutoDioStream, stereoAudioStream);
            }
        }
    }

    /**
     * Pulls config from BitStreamConfigParse when no listener notification has set it yet; whether
     * it counts as valid is decided by LevelBitStreamUtils.
     */
    private boolean isFindValidCfgData(String methodName) {
        if (mCfgData == null) {
            mCfgData = BitStreamConfigParse.getBitStreamConfigData();
        }
        return LevelBitStreamUtils.isFindValidCfgData(mCfgData, methodName);
    }

    /**
     * <pre>
     * 获得audioList 之后对流信息的回调:
     * 1、初始化原始 audioStream 信息
     * 2、过滤相关数据集合 mergeBitStream()
     * 3、将过滤后的流信息给到用户层
     * </pre>
     * @param audioList audioList
     */
    @Override
    public void handleVideoStreamListUpdate(IMediaPlayer mediaPlayer, IMedia media, List<AudioStream> audioList) {
        LogUtils.i(TAG, ">>> receive updateTempAudioList");
        // A new audio list ends any pending switch, so the next switch call gets past the
        // mSwitchType check.
        mSwitchType = -1;
        // Languages are rebuilt before merging so the language list sent right after belongs to
        // this audio list.
        handlerLanguageList(audioList); // language列表
        // Merges against the video list stored by the earlier video list update; if none arrived,
        // mTempVideoList is empty and no level entries are made.
        mergeBitStream(mTempVideoList, new ArrayList<>(audioList));
        // Sends lists only when mergeBitStream left mIsNotifyStreamList true, which needs a stream
        // to have been selected.
        notifyStreamList(mediaPlayer, media, mIsNotifyStreamList);// 过滤后的回调
    }

    /**
     * Resolves the player's new stream to a level entry, makes it current, resends lists if
     * matchBitStream swapped a filter entry, then reports to the listener that fits mSwitchType.
     */
    @Override
    public void handleBitStreamChanged(IMediaPlayer mediaPlayer, IMedia media, BitStream to, int keySource) {
        LogUtils.i(TAG, "handleBitStreamChanged() switchType=" + mSwitchType + ", to=" + to + ", type=" + keySource);
        LevelBitStream toLevelBitStream = matchBitStream(to, "bitStreamChanged");
        updateCurrentBitStream(toLevelBitStream, "bitStreamChanged");
        notifyStreamList(mediaPlayer,media,mIsNotifyStreamList);
        switch (mSwitchType) {
            case -1: // 未在切换
                // With no switch of this manager pending, a keySource of 5 falls through to the
                // bit stream changed callback; any other source is only logged.
                if (keySource != 5) {
                    LogUtils.w(TAG, "handleBitStreamChanged() switch_none ");
                    break;
                }
            case 0: // 切换码流
                if (mOnLevelBitStreamChangedListener != null) {
                    mOnLevelBitStreamChangedListener.onLevelBitStreamChanged(mediaPlayer, media, toLevelBitStream, keySource);
                }
                break;
            case 1: // 切换语言
                if (mOnLanguageChangedListener != null) {
                    mOnLanguageChangedListener.onLanguageChanged(mediaPlayer, media, parseLanguage(toLevelBitStream), keySource);
                }
                break;
            case 2: // 切换视界
                if (mOnViewSceneChangedListener != null) {
                    mOnViewSceneChangedListener.onViewSceneChanged(mediaPlayer, media, parseViewScene(toLevelBitStream), keySource);
                }
                break;
            case 3: // 切换视界混合
                if (mOnViewSceneChangedListener != null) {
                    mOnViewSceneChangedListener.onViewSceneMixChanged(mediaPlayer, media, parseIsViewScene(toLevelBitStream), keySource);
                }
                break;
            default:
                LogUtils.w(TAG, "handleBitStreamChanged() unknown switchType " + mSwitchType);
                break;
        }
        // Cleared after the callback so the next switch call is allowed to proceed.
        mSwitchType = -1;
    }

    /**
     * Same dispatch as the changed callback, but mSwitchType is kept so the later changed callback
     * can still read it; the language and view scene callbacks get values parsed from the raw from
     * and to streams, not the matched entries.
     */
    @Override
    public void handleBitStreamChanging(IMediaPlayer mediaPlayer, IMedia media, BitStream from, BitStream to, int keySource) {
        LogUtils.i(TAG, "handleBitStreamChanging() switchType=" + mSwitchType + ", from=" + from + ", to=" + to + ", type=" + keySource);
        LevelBitStream fromLevelBitStream = matchBitStream(from, "bitStreamChangFrom");
        LevelBitStream toLevelBitStream = matchBitStream(to, "bitStreamChangeTo");
        // The target becomes current while the change is still under way; a null match leaves the
        // current stream as it was.
        updateCurrentBitStream(toLevelBitStream, "bitStreamChangeTo");
        switch (mSwitchType) {
            case -1: // 未在切换
                if (keySource != 5) {
                    LogUtils.w(TAG, "handleBitStreamChanging() switch_none ");
                    break;
                }
            case 0: // 切换码流
                if (mOnLevelBitStreamChangedListener != null) {
                    mOnLevelBitStreamChangedListener.onLevelBitStreamChanging(mediaPlayer, media, fromLevelBitStream, toLevelBitStream, keySource);
                }
                break;
            case 1: // 切换语言
                if (mOnLanguageChangedListener != null) {
                    mOnLanguageChangedListener.onLanguageChanging(mediaPlayer, media, parseLanguage(from), parseLanguage(to), keySource);
                }
                break;
            case 2: // 切换视界
                if (mOnViewSceneChangedListener != null) {
                    mOnViewSceneChangedListener.onViewSceneChanging(mediaPlayer, media, parseViewScene(from), parseViewScene(to), keySource);
                }
                break;
            case 3: // 切换视界混合
                if (mOnViewSceneChangedListener != null) {
                    mOnViewSceneChangedListener.onViewSceneMixChanging(mediaPlayer, media, parseIsViewScene(from), parseIsViewScene(to), keySource);
                }
                break;
            default:
                LogUtils.w(TAG, "handleBitStreamChanging() unknown switchType " + mSwitchType);
                break;
        }
    }

    /**
     * With no info listener this returns at once, so neither the current nor the selected stream
     * is recorded.
     */
    @Override
    public void handleBitStreamSelected(IMediaPlayer mediaPlayer, IMedia media, BitStream selected) {
        if (mOnLevelBitStreamInfoListener == null) {
            LogUtils.w(TAG, "notifyStreamList LevelBitStreamInfoListener is null");
            return;
        }
        // The matched entry is recorded as both current and selected because
        // updateCurrentBitStream keys on the string bitStreamSelected.
        LevelBitStream levelBitStream = matchBitStream(selected, "bitStreamSelected");
        updateCurrentBitStream(levelBitStream, "bitStreamSelected");
        // Syncing right after selection puts every level entry on the selected language before the
        // lists go out.
        syncAudioStreamToLevelBitStream(mFilterLevelBitStreamList, mConfigLevelBitStreamList);
        // Lists are always sent here, whatever matchBitStream left in mIsNotifyStreamList.
        notifyStreamList(mediaPlayer, media, true);
        // levelBitStream may be null when nothing matched; the language and view scene helpers
        // then give null and false.
        mOnLevelBitStreamInfoListener.onLevelBitStreamSelected(mediaPlayer, media, levelBitStream);
        mOnLevelBitStreamInfoListener.onLanguageSelected(mediaPlayer, media, parseLanguage(levelBitStream));
        mOnLevelBitStreamInfoListener.onViewSceneSelected(mediaPlayer, media, parseViewScene(levelBitStream), parseIsViewScene(levelBitStream));
    }

    /**
     * Only stores the list; merging waits for the audio list update.
     */
    @Override
    public void handleVideoStreamListUpdate(List<VideoStream> newVideoList) {
        LogUtils.i(TAG, ">>> receive updateTempVideoList size: " + newVideoList.size());
        mTempVideoList.clear();
        // The LinkedHashSet keeps its iteration order when copied in; the size argument comes from
        // the last view scene update.
        LinkedHashSet<VideoStream> dexVideo = ViewSceneUtils.handlerViewSceneList(newVideoList, mViewSceneListSize * 2);
        mTempVideoList.addAll(dexVideo);
        LogUtils.i(TAG, "<<< receive updateTempVideoList size: " + mTempVideoList.size());
    }

    /**
     * Stores the view scene map and count for later video list updates, then forwards the info to
     * the listener unchanged.
     */
    @Override
    public void handleViewSceneInfoUpdate(IMediaPlayer mediaPlayer, IMedia media, IMixViewSceneInfo viewSceneInfo) {
        LogUtils.i(TAG, ">>> receive updateViewSceneInfo: " + viewSceneInfo);
        // Replaces the map rather than merging, so ids from an earlier view scene list are gone.
        mViewSceneMap = ViewSceneUtils.parseViewScene(viewSceneInfo.getViewSceneList());
        mViewSceneListSize = viewSceneInfo.getViewSceneList().size();
        if (mOnMixViewSceneInfoListener != null) {
            mOnMixViewSceneInfoListener.onMixViewSceneInfo(mediaPlayer, media, viewSceneInfo);
        }
    }

    /**
     * When isNotifyStreamList is false nothing is sent, not even the language list.
     */
    private void notifyStreamList(IMediaPlayer mediaPlayer, IMedia media, boolean isNotifyStreamList) {
        if (!isNotifyStreamList) return;
        if (mOnLevelBitStreamInfoListener == null) {
            LogUtils.w(TAG, "notifyStreamList LevelBitStreamInfoListener is null");
            return;
        }

        // getLevelBitStreamList sorts mFilterLevelBitStreamList in place by descending id, and the
        // listener receives that live list, not a copy.
        mOnLevelBitStreamInfoListener.onLevelBitStreamListUpdated(mediaPlayer, media, getLevelBitStreamList());
        LogUtils.i(TAG, "<<< notify filterLevelBitStreamList: " + mFilterLevelBitStreamList);
        mOnLevelBitStreamInfoListener.onLanguageListUpdated(mediaPlayer, media, getLanguageList());
        LogUtils.i(TAG, "<<< notify languageList: " + getLanguageList());
    }

    /**
     * Builds a new Language from the stream's audio track on each call; the stream must carry an
     * audio stream.
     */
    private Language parseLanguage(BitStream bs) {
        if (bs == null) {
            return null;
        }
        return new Language.Builder().languageId(bs.getAudioStream().getLanguageId()).languageName(bs.getAudioStream().getLanguageName()).build();
    }

    /**
     * Looks the id up in the map from the last view scene update; an unknown id gives null, as
     * SparseArray.get does.
     */
    private IViewScene parseViewScene(BitStream bs) {
        if (bs == null) {
            return null;
        } else {
            return mViewSceneMap.get(bs.getViewSceneId());
        }
    }

    /**
     * False for null, so callers can pass an unmatched stream.
     */
    private boolean parseIsViewScene(BitStream bs) {
        return bs != null && bs.isMixViewScene();
    }

    /**
     * Before playback starts, picks a config group for the requested level, builds the player
     * start parameter from it and records a custom level stream as current, so later fallbacks
     * have a base.
     */
    @Override
    public Parameter matchStartBitStream(Parameter parameter) {
        int level = LevelBitStreamUtils.getLevel(parameter, "matchStartBitstream");
        // Reads config straight from the parser, not mCfgData; with no config the group stays null
        // and buildPlayerParameter gets null.
        BitStreamConfigModel configModel = BitStreamConfigParse.getBitStreamConfigData();
        BitStreamConfigModel.Group groupInfo = null;
        if (configModel != null) {
            groupInfo = LevelBitStreamUtils.getSuitableConfigGroup(configModel, level, "matchStartBitstream");
        }
        Parameter retParam = LevelBitStreamUtils.buildPlayerParameter(parameter, groupInfo, "matchStartBitstream");
        // The language id comes from the s_language_id entry of the built parameter, -1 when
        // absent.
        updateCurrentBitStream(LevelBitStreamUtils.buildCustomBitStream(level, groupInfo, configModel, retParam, retParam.getString("s_language_id", "-1"), 1, "matchStartBitstream"), "matchStartBitstream");
        return retParam;
    }

    /**
     * 释放所有流信息、配置表监听及回调监听
     */
    @Override
    public void release() {

        LogUtils.i(TAG, "release");
        //StartBitstream
        LevelBitStreamUtils.clearStartParameter();
        mViewSceneListSize = 0;

        mConfigLevelBitStreamList.clear();
        mCfgAudioStreamList.clear();
        mFilterLevelBitStreamList.clear();

        mTempVideoList.clear();

        mLanguageList.clear();
        mViewSceneMap.clear();
        mIds.clear();

        //CurrentBitStream
        mCurrentBitStream = null;
        mSelectedBitStream = null;
        mHasDolby = false;

        // Ends the subscription made in the constructor; from here the config reference is no
        // longer updated by notifications.
        BitStreamConfigParse.unRegisterBitStreamConfigListener();
        mBitStreamSwitch = null;

        mIsNotifyStreamList = false;

        //Bitstream Listener
        mOnLevelBitStreamInfoListener = null;
        mOnLevelBitStreamChangedListener = null;
        mOnLanguageChangedListener = null;
        mOnMixViewSceneInfoListener = null;
        mOnViewSceneChangedListener = null;
    }

    /**
     * 设置码率 bitStream
     * @param rate 倍速(百分比)
     * @param newBitStream 要切换到的BitStream信息
     * @param handler 供实现方自己定义切换逻辑
     * @return 切换结果信息 ISwitchBitStreamInfo
     * @see #getSupportedBitStream(SdkError)
     */
    @Override
    public ISwitchBitStreamInfo switchBitStream(int rate, BitStream newBitStream, ISwitchBitStreamHandler handler) {
        ISwitchBitStreamInfo bsInfo = null;
        // The info built with code 64 is the default result, so an early return still hands back
        // an object; code 32 replaces it while a switch is pending.
        bsInfo = mBitStreamSwitch.getCustomSwitchCodeRetInfo(bsInfo, 64);
        if (mSwitchType != -1) {
            LogUtils.w(TAG, "switchBitStream is switching " + mSwitchType);
            bsInfo = mBitStreamSwitch.getCustomSwitchCodeRetInfo(bsInfo, 32);
            return bsInfo;
        }
        // The strategy compares current and target with the config audio list and the speed as a
        // factor, e.g. rate 150 becomes 1.5; newBitStream must be a LevelBitStream or the cast
        // throws.
        bsInfo = mBitStreamSwitch.getSwitchLevelBitStreamRetInfo(bsInfo, getCurrentBitStream(), (LevelBitStream) newBitStream, mCfgAudioStreamList, rate / 100f);
        // Only an unSupportedType of 0 goes on to switch; any other info is returned with current
        // and mSwitchType untouched.
        if (bsInfo.unSupportedType() == 0) {
            // Current is replaced before the handler runs; a false handler result returns null and
            // leaves mSwitchType at -1.
            updateCurrentBitStream(newBitStream, "switchBitStream");
            // mSwitchType 0 sends the later changing and changed callbacks to the bit stream
            // listener.
            if (handler.handleSwitchBitStream(newBitStream)) {
                LogUtils.d(TAG, "switchBitStream() handleSwitchBitStream success");
                mSwitchType = 0;
            } else {
                LogUtils.e(TAG, "switchBitStream() handleSwitchBitStream failed");
                return null;
            }
        }
        return bsInfo;
    }

    /**
     * 切换语言
     * @param languageId 用户选择对应的language
     * @param handler 供实现方自己定义切换逻辑
     * @return 切换结果信息 ISwitchBitStreamInfo
     */
    @Override
    public ISwitchBitStreamInfo switchLanguage(String languageId, ISwitchBitStreamHandler handler) {
        ISwitchBitStreamInfo bsInfo = null;

        // Same busy check as switchBitStream: code 64 info by default, code 32 while mSwitchType
        // is set.
        bsInfo = mBitStreamSwitch.getCustomSwitchCodeRetInfo(bsInfo, 64);
        if (mSwitchType != -1) {
            LogUtils.w(TAG, "switchLanguage() is switching " + mSwitchType);
            bsInfo = mBitStreamSwitch.getCustomSwitchCodeRetInfo(bsInfo, 32);
            return bsInfo;
        }

        BitStream newBitStream = null;
        try {
            // Works on a clone so the new language is tried without touching current until the
            // strategy accepts it; current must be set.
            newBitStream = (BitStream) getCurrentBitStream().clone();
            // The language id is set first because getTargetAutoStream matches on the stream's
            // audio language; it then takes the track of the same audio type in that language, or
            // a default track with language -1.
            newBitStream.getAudioStream().setLanguageId(languageId);
            //按新语言重新匹配audioStream
            newBitStream.setAudioStream(getTargetAutoStream(mCfgAudioStreamList, newBitStream.getAudioStream().getAudioType(), newBitStream));
            // The strategy gets the old language id from current alongside the candidate stream.
            bsInfo = mBitStreamSwitch.getSwitchLevelLanguageRetInfo(bsInfo, getCurrentBitStream().getLanguageId(), newBitStream, mFilterLevelBitStreamList, mCfgAudioStreamList);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // A failed clone leaves newBitStream null, and the default info is returned without
        // switching.
        if (newBitStream != null && bsInfo.unSupportedType() == 0) {
            // On handler success mSwitchType 1 sends the later callbacks to the language listener.
            updateCurrentBitStream(newBitStream, "switchLanguage");
            if (handler.handleSwitchBitStream(newBitStream)) {
                LogUtils.i(TAG, "switchLanguage() handleSwitchBitStream success");
                mSwitchType = 1;
            } else {
                LogUtils.e(TAG, "switchLanguage() handleSwitchBitStream failed bs=" + newBitStream + ", info=" + bsInfo);
                return null;
            }
        }
        return bsInfo;
    }

    /**
     * 获取当前码流出错时可降级播放的码流
     * @param errorCode errorCode
     * @return BitStream
     */
    @Override
    public BitStream getSupportedBitStream(SdkError errorCode) {
        // Steps down to a lower level after a playback error; without a current stream there is
        // nothing to step down from.
        if (getCurrentBitStream() == null) {
            LogUtils.i(TAG, "getSupportedBitStream() false, mCurrentBitStream is null ");
            return null;
        }

        LogUtils.i(TAG, "getSupportedBitStream() player error is: " + errorCode);
        // The filter list is preferred; the config table is used only when the list is empty, e.g.
        // before any merge.
        if (!ListUtils.isEmpty(mFilterLevelBitStreamList)) {
            //匹配当前mFilterLevelBitStreamList
            LevelBitStream nextBitStream = findNextSupportedLevelBitStream(getCurrentBitStream(), mFilterLevelBitStreamList);
            // With no lower level left, the current stream is returned unchanged and a mismatch is
            // reported.
            if (nextBitStream == null) {
                BitStreamConfigParse.sendLevelBitStreamMismatchPingBack(getCurrentBitStream());
                LogUtils.i(TAG, "getSupportedBitStream() false, not has next filter bitStream, return current is: " + getCurrentBitStream());
                return getCurrentBitStream();
            }
            // The lower entry inherits the current view scene and mix flag; it is the shared list
            // object that is changed.
            nextBitStream.updateViewSceneId(getCurrentBitStream().getViewSceneId());
            nextBitStream.updateIsMixViewScene(getCurrentBitStream().isMixViewScene());
            int currentAudioType = getCurrentBitStream().getAudioStream().getAudioType();
            int nextAudioType = nextBitStream.getLevelAudioType();
            // If the lower level uses the other audio type it gets the track of that type in the
            // current language. Example: current on Dolby type 1 and a lower entry of type 0
            // yields the stereo track of the same language, or a default one.
            if (currentAudioType != nextAudioType) {
                LogUtils.i(TAG, "getSupportedBitStream() next audioType is diff: currentAudioType: " + currentAudioType + ", nextAudioType: " + nextAudioType);
                nextBitStream.updateAudioStream(getTargetAutoStream(mCfgAudioStreamList, nextAudioType, getCurrentBitStream()));
            }
            updateCurrentBitStream(nextBitStream, "getSupportedBitStream");
            LogUtils.i(TAG, "getSupportedBitStream() true,  match by filterVideoStream, return support is: " + getCurrentBitStream() + ", levelBitStream info is: " + nextBitStream);
            return getCurrentBitStream();
        }

        // With an empty filter list and no valid config, current is returned unchanged and a
        // mismatch is reported.
        if (!isFindValidCfgData("getSupportedBitStream")) {
            LogUtils.e(TAG, "getSupportedBitStream() false, match level getConfig data error");
            LogUtils.e(TAG,"getSupportedBitStream() false, not match filterBitStream: return current is: " + getCurrentBitStream());
            BitStreamConfigParse.sendLevelBitStreamMismatchPingBack(getCurrentBitStream());
            return getCurrentBitStream();
        }

        // Gears are sorted before the walk, since findNextSupportedLevelGroup tries the gears
        // after the current level's position in this order.
        BitStreamConfigParse.sortLevel(mCfgData);

        BitStreamConfigModel.Group nextGroup = findNextSupportedLevelGroup(getCurrentBitStream(), mCfgData, "getSupportedBitStream");
        if (nextGroup == null) {
            LogUtils.e(TAG, "getSupportedBitStream() false, match group info error, return current is: " + getCurrentBitStream());
            return getCurrentBitStream();
        }

        // Builds a custom stream from the chosen group at the level mapped from its id, keeping
        // the current language; no player parameter is given here.
        updateCurrentBitStream(LevelBitStreamUtils.buildCustomBitStream(mCfgData.getLevelIdMap().get(nextGroup.id), nextGroup, mCfgData, null, getCurrentBitStream().getLanguageId(), 1, "getSupportedBitStream"), "getSupportedBitStream");
        LogUtils.i(TAG, "getSupportedBitStream() true, match by level, return support & update current is: " + getCurrentBitStream() + "level: " + mCfgData.getLevelIdMap().get(nextGroup.id) + "groupInfo: " + nextGroup);
        return getCurrentBitStream();
    }

    /**
     * 根据档位找到对应的BitStream
     * @param level 需要获取的码率档位
     * @return 对应档位的LevelBitStream，没有则为null
     */
    @Override
    public LevelBitStream getTargetLevelBitStream(int level) {
        LogUtils.i(TAG, "getTargetLevelBitStream() level=" + level);
        // Returns the first filter entry at the level after giving it the current language's track
        // of its audio type and the current view scene settings; the list entry itself is changed,
        // and current must be set.
        for (ILevelBitStream bitStream : mFilterLevelBitStreamList) {
            if (bitStream.getLevel() == level) {
                ((LevelBitStream) bitStream).updateAudioStream(getTargetAutoStream(mCfgAudioStreamList, ((LevelBitStream) bitStream).getLevelAudioType(), getCurrentBitStream()));
                ((LevelBitStream) bitStream).updateViewSceneId(getCurrentBitStream().getViewSceneId());
                ((LevelBitStream) bitStream).updateIsMixViewScene(getCurrentBitStream().isMixViewScene());
                return (LevelBitStream) bitStream;
            }
        }
        return null;
    }

    /**
     * 查找语言名称
     * @param language 语言id
     * @return 语言名称
     */
    private String getLanguageName(String language) {
        // An empty id gives an empty name, as does an id not in the language list.
        if (StringUtils2.isEmpty(language)) {
            return "";
        }
        for (ILanguage iLanguage : mLanguageList) {
            if (iLanguage.getLanguageId().equals(language)) {
                return iLanguage.getLanguageName();
            }
        }
        return "";
    }

    /**
     * 根据当前语言和音频类型获取音频流对象，找不到时构造默认音频流
     * @param audioStreamList audioStreamList
     * @param audioType audioType
     * @param currentBitStream currentBitStream
     * @return AudioStream
     */
    private AudioStream getTargetAutoStream(List<AudioStream> audioStreamList, int audioType, BitStream currentBitStream) {
        // Takes the first track in list order whose language equals the current stream's audio
        // language and whose type equals audioType. Example: tracks (en,0), (en,1), (fr,0) with
        // current en and type 1 give (en,1); with current fr and type 1 none matches.
        LogUtils.i(TAG, "getTargetAutoStream() levelAudioType: " + audioType);
        // An empty list or null stream is only logged; the search is skipped and the default below
        // is built.
        if (ListUtils.isEmpty(audioStreamList)) {
            LogUtils.w(TAG, "getTargetAutoStream() audioStreamList is null");
        }
        if (currentBitStream == null) {
            LogUtils.w(TAG, "getTargetAutoStream() curBitStream is null");
        }
        AudioStream audioStream = null;
        if (!ListUtils.isEmpty(audioStreamList) && currentBitStream != null) {
            for (AudioStream autoStream : audioStreamList) {
                if (StringUtils2.equals(autoStream.getLanguageId(), currentBitStream.getAudioStream().getLanguageId()) && autoStream.getAudioType() == audioType) {
                    audioStream = autoStream;
                    break;
                }
            }
        }
        LogUtils.w(TAG, "getTargetAutoStream() targetAudioStream:" + audioStream);
        // Fallback track with the requested type, channel type 1 and language -1, so callers
        // always get a non-null stream.
        if (audioStream == null) {
            audioStream = new AudioStream();
            audioStream.setAudioType(audioType);
            audioStream.setChannelType(1);
            audioStream.setLanguageId("-1");
        }
        return audioStream;
    }

    /**
     * 更新当前BitStream，当前bitstream作为所有比较计算的基准
     * @param newBitStream newBitStream
     * @param from from
     */
    @Override
    public void updateCurrentBitStream(BitStream newBitStream, String from) {
        // Null is ignored, so a failed match never clears current.
        if (newBitStream == null) {
            LogUtils.e(TAG, "<<< updateCurrentBitStream() " + from + " bitStream failed, bitStream is null");
            return;
        }
        try {
            // Only the selection path records the selected stream, which mergeBitStream and the
            // audio sync use as their language source.
            if ("bitStreamSelected".equals(from)) {
                mSelectedBitStream = (LevelBitStream) newBitStream;
            }
            mCurrentBitStream = (LevelBitStream) newBitStream;
            LogUtils.i(TAG, "<<< updateCurrentBitStream() " + from + " bitStream, currentBitStream: " + mCurrentBitStream);
        } catch (ClassCastException e) {
            LogUtils.e(TAG, "<<< updateCurrentBitStream() " + from + " bitStream failed, ClassCastException");
            e.printStackTrace();
        }
    }

    /**
     * 获取当前BitStream
     * @return LevelBitStream
     */
    @Override
    public LevelBitStream getCurrentBitStream() {
        return mCurrentBitStream;
    }

    /**
     * 此处的LevelBitStream为过滤后的所有流信息，按id降序
     * @return List<ILevelBitStream>
     */
    private List<ILevelBitStream> getLevelBitStreamList() {
        // Sorts on every call, changing the stored list's order.
        sortVideoStream();
        return mFilterLevelBitStreamList;
    }

    /**
     * 按照id降序排序
     */
    private void sortVideoStream()
    {
        Collections.sort(mFilterLevelBitStreamList, new Comparator<ILevelBitStream>() {
            @Override
            public int compare(ILevelBitStream currentStream, ILevelBitStream nextStream) {
                // Descending by id: ids 2, 7, 4 come out as 7, 4, 2.
                return nextStream.getId() - currentStream.getId();
            }
        });
    }

    /**
     * 获取语言列表
     * @return List<ILanguage>  语言列表
     */
    private List<ILanguage> getLanguageList() {
        return mLanguageList;
    }

    /**
     * 在原始videoStream列表中匹配配置表Group
     * @param sourceVideoList source video list
     * @param gear gear
     * @param isFilterVideoStreamAdded  isFilterVideoStreamAdded
     * @param configInfo 码流信息
     * @return isFilterVideoStreamAdded
     */
    private boolean handleSourceVideoStream(List<VideoStream> sourceVideoList, BitStreamConfigModel.Gear gear, boolean isFilterVideoStreamAdded, BitStreamConfigModel.Group configInfo) {
        // Every source stream with the group's bid, dynamic range and frame rate yields a config
        // list entry; the flag lets only the first one per gear into the filter list.
        for (VideoStream videoStream : sourceVideoList) {
            if (videoStream.getBid() == configInfo.bid
                    && videoStream.getDynamicRangeType() == convertConfigDynamic(configInfo.dynamicRange)
                    && frameRateIsEqual(videoStream.getFrameRate(), configInfo.frameRate)) {
                // A Dolby group meeting a matching stream without Dolby support stops the scan of
                // the remaining source streams for this group, not just this stream.
                if (configInfo.audioType == SUPPORT_DOLBY && videoStream.getIsSupportDolby() != SUPPORT_DOLBY) {
                    LogUtils.i(TAG, "mismatch and match next id, because bid: " + configInfo.bid + ", " + configInfo.frontName + " not support dolby");
                    break;
                }
                LogUtils.i(TAG, "match success config info: " + configInfo);
                try {
                    // Each entry gets its own clone, so entries do not share a VideoStream object
                    // with mTempVideoList.
                    VideoStream cfgVideoStream = (VideoStream) videoStream.clone();
                    // The empty AudioStream is a placeholder; syncAudioStreamToLevelBitStream or
                    // matchBitStream replace it later.
                    LevelBitStream newLevelBitStream = new LevelBitStream.Builder(cfgVideoStream, new AudioStream())
                            .id(configInfo.id)
                            .level(gear.level)
                            .levelDynamic(convertConfigDynamic(configInfo.dynamicRange))
                            .levelAudioType(configInfo.audioType)
                            .frontName(configInfo.frontName)
                            .frontDesc(configInfo.frontDesc)
                            .animType(configInfo.animType)
                            .dialogType(configInfo.dialogType)
                            .memoryGear(mCfgData.memoryGear)
                            .build();
                    mConfigLevelBitStreamList.add(newLevelBitStream);
                    LogUtils.i(TAG, "set cfgVideoStream is: " + cfgVideoStream);
                    if (!isFilterVideoStreamAdded) {
                        LogUtils.i(TAG, "set filerVideoStream is: " + cfgVideoStream);
                        mFilterLevelBitStreamList.add(newLevelBitStream);
                        isFilterVideoStreamAdded = true;
                    }
                } catch (CloneNotSupportedException e) {
                    LogUtils.e(TAG, "error clone new videoStream false: " + e);
                    e.printStackTrace();
                }
            }
        }
        LogUtils.i(TAG, "end match sourceVideoList");
        // The returned flag is passed back in for the gear's next id.
        return isFilterVideoStreamAdded;
    }

    /**
     * 由audioStream生成去重后的语言列表
     * @param audioStreamList
     */
    private void handlerLanguageList(List<AudioStream> audioStreamList) {
        // Duplicates are removed by Language equality, and the resulting order does not follow the
        // audio list.
        mLanguageList.clear();
        HashSet<ILanguage> temLanguageSet = new HashSet<ILanguage>();
        for (AudioStream audioStream : audioStreamList) {
            temLanguageSet.add(new Language.Builder().languageId(audioStream.getLanguageId()).languageName(audioStream.getLanguageName()).build());
        }
        mLanguageList.addAll(temLanguageSet);
    }

    /**
     * Reset first so a list without Dolby clears the flag left by an earlier list.
     */
    private void hasDolby() {
        mHasDolby = false;
        for (AudioStream audioStream : mCfgAudioStreamList) {
            if (audioStream.getAudioType() == 1) {
                mHasDolby = true;
                break;
            }
        }
    }

    /** The entry of the highest level below the current one, or null when there is none. */
    private LevelBitStream findNextSupportedLevelBitStream(LevelBitStream current, List<ILevelBitStream> filterList) {
        // Scans the whole list regardless of order. Example: levels 5, 3, 2 with current at 5 give
        // 3; current at 2 gives null.
        LevelBitStream next = null;
        for (ILevelBitStream bitStream : filterList) {
            if (bitStream.getLevel() < current.getLevel() && (next == null || bitStream.getLevel() > next.getLevel())) {
                next = (LevelBitStream) bitStream;
            }
        }
        return next;
    }

    private int convertConfigDynamic(String dynamicRange) {
        return LevelBitStreamUtils.convertDynamic(dynamicRange);
    }

    /**
     * Example: with highFrameRate 50 and no configured rates, 25 matches and 60 does not; with
     * [60] only 60 matches.
     */
    private boolean frameRateIsEqual(int videoStreamFrameRate, List<Integer> configInfoFrameRate) {
        if (ListUtils.isEmpty(configInfoFrameRate)) {
            // 未配置帧率时，只匹配非高帧率
            return !isHighFrameRate(videoStreamFrameRate);
        } else {
            for (int frameRate : configInfoFrameRate) {
                if (frameRate == videoStreamFrameRate) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据配置表Gear顺序查找下一个支持的Group
     * @param currentBitStream currentBitStream
     * @param configModel configModel
     * @param methodName methodName
     * @return Group
     */
    private BitStreamConfigModel.Group findNextSupportedLevelGroup(BitStream currentBitStream, BitStreamConfigModel configModel, String methodName) {
        // A null stream or config only logs and yields null.
        BitStreamConfigModel.Group nextLevelGroup = null;
        if (currentBitStream == null) {
            LogUtils.e(TAG, "getSupportedBitStream:findNextSupportedLevelGroup() false, currentBitStream is null");
        } else if (configModel == null) {
            LogUtils.e(TAG, "getSupportedBitStream:findNextSupportedLevelGroup() false, BitStreamConfigModel is null");
        } else {
            int arrayLenth = configModel.gear.size();
            int findLevel = ((ILevelBitStream) currentBitStream).getLevel();

            // The position is looked up in mCfgData, not configModel; getSupportedBitStream passes
            // mCfgData, so both are the same. A level not among the gears gives -1, reports a
            // mismatch and returns null.
            int nextLevelPosition = findCurrentLevelPosition(findLevel);
            if (nextLevelPosition < 0) {
                return nextLevelGroup;
            }
            // Walks the gears after the current one; for each, the group with that level's maximum
            // id must have a bid no higher than the current stream's, no frame rate list unless
            // the current stream is high frame rate, and a dynamic range no higher; the first
            // group passing ends the walk.
            while (++nextLevelPosition < arrayLenth) {
                int nextLevel = configModel.gear.get(nextLevelPosition).level;
                nextLevelGroup = getMaxBitStreamConfigGroup(nextLevel, methodName);
                if (nextLevelGroup != null) {
                    // Example: a current stream with bid 600 at high frame rate accepts a group
                    // with bid 300 and a frame rate list, but not one with bid 800.
                    if (nextLevelGroup.bid <= currentBitStream.getVideoStream().getBid()
                            && (ListUtils.isEmpty(nextLevelGroup.frameRate) || isHighFrameRate(currentBitStream.getVideoStream().getFrameRate()))
                            && convertConfigDynamic(nextLevelGroup.dynamicRange) <= currentBitStream.getVideoStream().getDynamicRangeType()) {
                        LogUtils.i(TAG, "getSupportedBitStream:findNextSupportedLevelGroup() true");
                        break;
                    }
                } else {
                    LogUtils.e(TAG, "getSupportedBitStream:findNextSupportedLevelGroup() false, findNextLevelPosition group is null, continue find");
                }
            }
        }
        return nextLevelGroup;
    }


    /**
     * 获取当前level最高码率的配置表信息
     * @param level 当前level
     * @param methodName methodName
     * @return Group，没有则为null
     */
    private BitStreamConfigModel.Group getMaxBitStreamConfigGroup(int level, String methodName) {
        // Levels of 0 or below are rejected before config is touched.
        if (level <= 0) {
            LogUtils.i(TAG, methodName + "error, level is invalid: " + level);
            return null;
        }

        if (!isFindValidCfgData(methodName)) {
            return null;
        }

        SparseIntArray sparseIntArray = mCfgData.getMaxIdMap();
        LogUtils.i(TAG, methodName + " getMaxBitStreamConfigGroup() levelMap: " + sparseIntArray);
        // SparseIntArray.get gives 0 for a level with no entry, so an unknown level looks up group
        // id 0.
        int maxId = sparseIntArray.get(level);
        BitStreamConfigModel.Group maxConfigGroup = mCfgData.getGroupMap().get(maxId);
        if (maxConfigGroup == null) {
            LogUtils.e(TAG, methodName + " error, because level: " + level + ", bitstream id: " + maxId + "is not exist in Group");
            BitStreamConfigParse.sendJsonMismatchPingBack(level, maxId);
        }
        return maxConfigGroup;
    }


    /**
     * 获取当前level对应的位置
     * @param currentLevel currentLevel
     * @return level position
     */
    private int findCurrentLevelPosition(int currentLevel) {
        // Index of the first gear with this level in mCfgData's gear order; callers must have made
        // sure mCfgData is set.
        int currentPosition = -1;
        int index = 0;
        for (BitStreamConfigModel.Gear gear : mCfgData.gear) {
            if (currentLevel == gear.level) {
                currentPosition = index;
                break;
            }
            index++;
        }
        if (currentPosition == -1) {
            BitStreamConfigParse.sendJsonMismatchPingBack(currentLevel, -1);
        }
        return currentPosition;
    }


    /**
     * Without config no rate counts as high; otherwise any rate at or above the configured
     * highFrameRate does.
     */
    private boolean isHighFrameRate(int frameRate) {
        boolean ishighframe;
        if (mCfgData == null) {
            ishighframe = false;
            LogUtils.i(TAG, "isHighFrameRate() config is null");
        } else {
            ishighframe = frameRate >= mCfgData.highFrameRate;
        }
        return ishighframe;
    }


    /**
     * Maps a player stream onto a level entry in two passes and sets mIsNotifyStreamList to tell
     * callers whether the list must be sent again.
     */
    private LevelBitStream matchBitStream(BitStream bitStream, String from) {
        if (bitStream == null) {
            LogUtils.i(TAG, "matchBitStream(): " + from + " false, sourceBitStream is null");
            return null;
        }
        LogUtils.d(TAG, "matchBitStream(): " + from + " bitStream: " + bitStream + "");
        LogUtils.i(TAG, "matchBitStream(): " + from + ", filterLevelBitStreamList size: " + mFilterLevelBitStreamList.size() + ", cfgAudioStreamList size: " + mCfgAudioStreamList.size());
        VideoStream sourceVideoStream = bitStream.getVideoStream();
        AudioStream sourceAudioStream = bitStream.getAudioStream();
        // First pass: a filter entry with an equal video stream and a level audio type equal to
        // the source track's type is taken when the source track equals one in the audio list; the
        // entry then holds the player's video stream and that list track, and since the list is
        // unchanged no resend is needed.
        for (int i = 0; i < mFilterLevelBitStreamList.size(); i++) {
            LevelBitStream levelBitStream = (LevelBitStream) mFilterLevelBitStreamList.get(i);
            if (sourceVideoStream.equal(levelBitStream.getVideoStream()) && levelBitStream.getLevelAudioType() == sourceAudioStream.getAudioType()) {
                LogUtils.d(TAG, "matchBitStream(): " + from + " match audioStream");
                for (AudioStream audioStream : mCfgAudioStreamList) {
                    if (sourceAudioStream.equal(audioStream)) {
                        levelBitStream.setVideoStream(sourceVideoStream);
                        levelBitStream.setAudioStream(audioStream);
                        LogUtils.i(TAG, "matchBitStream(): " + from + ", matchLevelBitStream true: " + levelBitStream + "");
                        mIsNotifyStreamList = false;
                        return levelBitStream;
                    }
                }
            }
        }
        // Second pass: a config entry matching the same way replaces the filter entry of its
        // level, so the sent list now differs and the flag is set; a config entry whose level has
        // no filter entry is passed over.
        for (ILevelBitStream bitStream2 : mConfigLevelBitStreamList) {
            LevelBitStream configLevelBitStream = (LevelBitStream) bitStream2;
            if (sourceVideoStream.equal(configLevelBitStream.getVideoStream()) && configLevelBitStream.getLevelAudioType() == sourceAudioStream.getAudioType()) {
                for (AudioStream audioStream : mCfgAudioStreamList) {
                    if (sourceAudioStream.equal(audioStream)) {
                        for (int i = 0; i < mFilterLevelBitStreamList.size(); i++) {
                            if (mFilterLevelBitStreamList.get(i).getLevel() == configLevelBitStream.getLevel()) {
                                configLevelBitStream.setVideoStream(sourceVideoStream);
                                configLevelBitStream.setAudioStream(audioStream);
                                LogUtils.i(TAG, "matchBitStream() receive " + from + ", replaceLevelBitStream: " + mFilterLevelBitStreamList.get(i) + "");
                                //替换同档位的过滤码流，需重新回调列表
                                mFilterLevelBitStreamList.set(i, configLevelBitStream);
                                LogUtils.i(TAG, "matchBitStream() receive " + from + ", matchConfigLevelBitStream: " + configLevelBitStream + "");
                                mIsNotifyStreamList = true;
                                return configLevelBitStream;
                            }
                        }
                    }
                }
            }
        }
        // No match in either list reports a mismatch and returns null; callers then keep their
        // current stream.
        LogUtils.e(TAG, "matchBitStream(): " + from + ", matchLevelBitStream false: " + bitStream + "");
        BitStreamConfigParse.sendBitStreamMismatchPingBack(bitStream);
        mIsNotifyStreamList = false;
        return null;
    }

    @Override
    public List<VideoStream> getVideoStreamList() {
        // Always returns null.
        return null;
    }

    /**
     * 获取设置倍速的结果信息
     * @param curRate curRate
     * @param totalRate totalRate
     * @return IPlayRateInfo
     */
    @Override
    public IPlayRateInfo getSetRateInfo(int curRate, int totalRate) {
        // Speeds arrive in percent and are divided by 100, e.g. 200 and 300 become 2.0 and 3.0.
        return mBitStreamSwitch.getSetLevelRateRetInfo(getCurrentBitStream(), mFilterLevelBitStreamList, mCfgAudioStreamList, curRate / 100f, totalRate / 100f);
    }

    /**
     * 获取videoStream支持的音频类型, 取匹配的Group中最大id对应的audioType
     * audioType = 0 不支持杜比音轨  1支持杜比音轨
     * @param videoStream videoStream
     * @return audioType
     */
    @Override
    public int getSupportedAudioType(VideoStream videoStream) {
        // A null stream or missing config gives 0, the non-Dolby type.
        if (videoStream == null) {
            LogUtils.w(TAG, "getSupportedAudioType() videoStream is null");
            return 0;
        }
        // The scratch ids are cleared before config is checked so none from a previous call
        // remain.
        mIds.clear();
        if (!isFindValidCfgData("getSupportedAudioType")) {
            LogUtils.w(TAG, "getSupportedAudioType() config is null");
            return 0;
        }
        try {
            BitStreamConfigModel config = mCfgData;
            for (BitStreamConfigModel.Group configInfo : config.group) {
                // Collects the ids of every config group this stream would match in
                // handleSourceVideoStream, ignoring gears.
                if (videoStream.getBid() == configInfo.bid && videoStream.getDynamicRangeType() == convertConfigDynamic(configInfo.dynamicRange) && frameRateIsEqual(videoStream.getFrameRate(), configInfo.frameRate)) {
                    mIds.add(configInfo.id);
                }
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "getSupportedAudioType() Exception");
            e.printStackTrace();
        }
        // No matching group also gives 0.
        if (ListUtils.isEmpty(mIds)) {
            LogUtils.w(TAG, "getSupportedAudioType() match playDolby false, videoStream is: " + videoStream);
            return 0;
        }
        int playAudioType;
        // The highest matching id decides: ids 3 and 8 give group 8's audioType.
        int maxId = Collections.max(mIds);
        BitStreamConfigModel.Group group = mCfgData.getGroupMap().get(maxId);
        playAudioType = group.audioType;
        LogUtils.i(TAG, "getSupportedAudioType() match playDolby true, group is: " + group);
        return playAudioType;
    }


    /**
     * 切换视界
     * @param viewScene viewScene
     * @param switchHandler switchHandler
     * @return 切换结果信息 ISwitchBitStreamInfo
     */
    @Override
    public ISwitchBitStreamInfo switchViewScene(int viewScene, ISwitchBitStreamHandler switchHandler) {
        // Same busy check as the other switch calls.
        ISwitchBitStreamInfo bsInfo = null;
        bsInfo = mBitStreamSwitch.getCustomSwitchCodeRetInfo(bsInfo, 64);
        if (mSwitchType != -1) {
            LogUtils.w(TAG, "switchViewScene() is switching " + mSwitchType);
            bsInfo = mBitStreamSwitch.getCustomSwitchCodeRetInfo(bsInfo, 32);
            return bsInfo;
        }

        BitStream newBitStream = null;
        try {
            // Changes the view scene on a clone of current; no strategy check runs, so a
            // successful handler call always yields the info built with code 0.
            newBitStream = (BitStream) getCurrentBitStream().clone();
            newBitStream.getVideoStream().setViewSceneId(viewScene);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            LogUtils.i(TAG, "switchViewScene() CloneException");
        }
        if (newBitStream != null) {
            // As in the other switches, current changes before the handler is asked; a false
            // handler result returns null and mSwitchType stays -1.
            updateCurrentBitStream(newBitStream, "switchViewScene");
            if (switchHandler.handleSwitchBitStream(newBitStream)) {
                LogUtils.i(TAG, "switchViewScene() handleSwitchBitStream success");
                mSwitchType = 2;
                bsInfo = mBitStreamSwitch.getCustomSwitchCodeRetInfo(bsInfo, 0);
            } else {
                LogUtils.e(TAG, "switchViewScene() handleSwitchBitStream failed bs=" + newBitStream + ", info=" + bsInfo);
                return null;
            }
        }
        return bsInfo;
    }

    /**
     * 切换视界混合
     * @param isMixViewScene isMixViewScene
     * @param switchHandler 切换视界混合
     * @return ISwitchBitStreamInfo
     */
    @Override
    public ISwitchBitStreamInfo switchViewSceneMix(boolean isMixViewScene, ISwitchBitStreamHandler switchHandler) {
        // Like switchViewScene, but flips the mix flag on the clone instead of the view scene id.
        ISwitchBitStreamInfo bsInfo = null;
        bsInfo = mBitStreamSwitch.getCustomSwitchCodeRetInfo(bsInfo, 64);
        if (mSwitchType != -1) {
            LogUtils.w(TAG, "switchViewSceneMix() is switching " + mSwitchType);
            bsInfo = mBitStreamSwitch.getCustomSwitchCodeRetInfo(bsInfo, 32);
            return bsInfo;
        }

        BitStream newBitStream = null;
        try {
            newBitStream = (BitStream) getCurrentBitStream().clone();
            newBitStream.getVideoStream().setIsViewScene(isMixViewScene);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            LogUtils.i(TAG, "switchViewScene() CloneException");
        }
        if (newBitStream != null) {
            updateCurrentBitStream(newBitStream, "switchViewSceneMix");
            if (switchHandler.handleSwitchBitStream(newBitStream)) {
                LogUtils.i(TAG, "switchViewSceneMix() handleSwitchBitStream success");
                mSwitchType = 3;
                // Type 3 makes the changing and changed callbacks report a mix change.
                bsInfo = mBitStreamSwitch.getCustomSwitchCodeRetInfo(bsInfo, 0);
            } else {
                LogUtils.e(TAG, "switchViewSceneMix() handleSwitchBitStream failed bs=" + newBitStream + ", info=" + bsInfo);
                return null;
            }
        }
        return bsInfo;
    }

}
