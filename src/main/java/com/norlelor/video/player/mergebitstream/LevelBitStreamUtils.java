package com.norlelor.video.player.mergebitstream;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.sdk.player.utils.LogUtils;

/**
 * Level table helpers: the start choice the app makes (level, language, view scene), the group a
 * level plays, and the stream and media-core parameters built from them. The app's level is the
 * definition it asks for ("i_customer_bitstream_definition").
 */
public class LevelBitStreamUtils {
    private static final String TAG = "LevelBitStreamUtils";
    private static final String KEY_DEFINITION = "i_customer_bitstream_definition";
    private static final String KEY_DYNAMIC = "i_customer_bitstream_drtype";
    private static final String KEY_AUDIO_TYPE = "i_customer_bitstream_audiotype";
    private static final String KEY_BID = "i_customer_bitstream_bid";
    private static final String KEY_LANGUAGE = "s_language_id";
    private static final String KEY_VIEW_SCENE = "i_view_scene_id";
    private static Parameter sStartParameter = Parameter.createInstance();

    public static synchronized void setStartLevelInfo(Parameter parameter) {
        sStartParameter.setInt32(KEY_DEFINITION, parameter.getInt32(KEY_DEFINITION, -1));
    }

    public static synchronized void setStartLanguageInfo(Parameter parameter) {
        sStartParameter.setString(KEY_LANGUAGE, parameter.getString(KEY_LANGUAGE, "-1"));
    }

    public static synchronized void setStartViewSceneInfo(Parameter parameter) {
        sStartParameter.setInt32(KEY_VIEW_SCENE, parameter.getInt32(KEY_VIEW_SCENE, 0));
    }

    public static synchronized Parameter getStartParameter() {
        return sStartParameter;
    }

    public static synchronized void clearStartParameter() {
        sStartParameter = Parameter.createInstance();
    }

    public static int getLevel(Parameter parameter, String from) {
        int level = parameter == null ? -1 : parameter.getInt32(KEY_DEFINITION, -1);
        LogUtils.d(TAG, from + " getLevel " + level);
        return level;
    }

    public static boolean isFindValidCfgData(BitStreamConfigModel configModel, String from) {
        boolean valid = configModel != null && configModel.gear != null && !configModel.gear.isEmpty()
                && configModel.group != null && !configModel.group.isEmpty();
        if (!valid) {
            LogUtils.d(TAG, from + " no valid level config");
        }
        return valid;
    }

    /** The best group of the level, or of the highest level below it; null when there is none. */
    public static BitStreamConfigModel.Group getSuitableConfigGroup(BitStreamConfigModel configModel, int level, String from) {
        BitStreamConfigModel.Gear best = null;
        for (BitStreamConfigModel.Gear gear : configModel.gear) {
            if (gear.level <= level && !gear.id.isEmpty() && (best == null || gear.level > best.level)) {
                best = gear;
            }
        }
        return best == null ? null : configModel.getGroupMap().get(best.id.get(0));
    }

    /** SDR, HDR10, DOLBY_VISION or EDR as VideoStream.DynamicRangeType. */
    public static int convertDynamic(String dynamicRange) {
        if ("HDR10".equals(dynamicRange)) {
            return VideoStream.DynamicRangeType.HDR10;
        }
        if ("DOLBY_VISION".equals(dynamicRange)) {
            return VideoStream.DynamicRangeType.DOLBY_VISION;
        }
        if ("EDR".equals(dynamicRange)) {
            return VideoStream.DynamicRangeType.EDR;
        }
        return VideoStream.DynamicRangeType.SDR;
    }

    /** What the media core is to start with: the group's stream, or the app's choice as given. */
    public static Parameter buildPlayerParameter(Parameter parameter, BitStreamConfigModel.Group group, String from) {
        Parameter result = Parameter.createInstance();
        if (parameter != null) {
            result.setInt32(KEY_DEFINITION, parameter.getInt32(KEY_DEFINITION, -1));
            result.setInt32(KEY_DYNAMIC, parameter.getInt32(KEY_DYNAMIC, 0));
            result.setInt32(KEY_AUDIO_TYPE, parameter.getInt32(KEY_AUDIO_TYPE, 0));
            result.setString(KEY_LANGUAGE, parameter.getString(KEY_LANGUAGE, "-1"));
        }
        if (group != null) {
            result.setInt32(KEY_BID, group.bid);
            result.setInt32(KEY_DYNAMIC, convertDynamic(group.dynamicRange));
            result.setInt32(KEY_AUDIO_TYPE, group.audioType);
        }
        LogUtils.d(TAG, from + " buildPlayerParameter " + result);
        return result;
    }

    public static LevelBitStream buildCustomBitStream(int level, BitStreamConfigModel.Group group, BitStreamConfigModel configModel,
                                                      Parameter parameter, String languageId, int channelType, String from) {
        VideoStream videoStream = new VideoStream();
        AudioStream audioStream = new AudioStream();
        audioStream.setLanguageId(languageId);
        audioStream.setChannelType(channelType);
        LevelBitStream.Builder builder = new LevelBitStream.Builder(videoStream, audioStream).level(level);
        if (group != null) {
            videoStream.setBid(group.bid);
            videoStream.setDynamicRangeType(convertDynamic(group.dynamicRange));
            audioStream.setAudioType(group.audioType);
            builder.id(group.id).levelDynamic(convertDynamic(group.dynamicRange)).levelAudioType(group.audioType)
                    .frontName(group.frontName).frontDesc(group.frontDesc).animType(group.animType).dialogType(group.dialogType);
        }
        if (configModel != null) {
            builder.memoryGear(configModel.memoryGear);
        }
        LevelBitStream bitStream = builder.build();
        LogUtils.d(TAG, from + " buildCustomBitStream " + bitStream);
        return bitStream;
    }

    /** The stream the app asked for, without the level table. */
    public static BitStream buildCustomBitStream(Parameter parameter) {
        VideoStream videoStream = new VideoStream();
        AudioStream audioStream = new AudioStream();
        if (parameter != null) {
            videoStream.setDefinition(parameter.getInt32(KEY_DEFINITION, 0));
            videoStream.setDynamicRangeType(parameter.getInt32(KEY_DYNAMIC, 0));
            audioStream.setAudioType(parameter.getInt32(KEY_AUDIO_TYPE, 0));
            audioStream.setLanguageId(parameter.getString(KEY_LANGUAGE, "-1"));
        }
        return new BitStream(videoStream, audioStream);
    }

    /** The stream of the level the app asked for, from the level table. */
    public static BitStream buildPreloaderBitStream(Parameter parameter) {
        BitStreamConfigModel configModel = BitStreamConfigParse.getBitStreamConfigData();
        int level = getLevel(parameter, "buildPreloaderBitStream");
        BitStreamConfigModel.Group group = configModel == null ? null : getSuitableConfigGroup(configModel, level, "buildPreloaderBitStream");
        return buildCustomBitStream(level, group, configModel, parameter, parameter.getString(KEY_LANGUAGE, "-1"), 1, "buildPreloaderBitStream");
    }
}
