package com.norlelor.video.player.mergebitstream;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ILevelBitStream;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;

import java.util.List;

/**
 * The level manager's rules: a level switch needs a target other than the current level; a
 * language switch needs an audio track in that language. Refusals: 64 nothing to switch to, 16
 * already there.
 */
public class MergeBitStreamSwitchStrategy extends AbsBitStreamSwitchStrategy {
    private static final int NO_TARGET = 64;
    private static final int SAME = 16;

    @Override
    public ISwitchBitStreamInfo getSwitchLevelBitStreamRetInfo(ISwitchBitStreamInfo info, LevelBitStream current,
                                                               LevelBitStream target, List<AudioStream> audioList, float rate) {
        if (target == null) {
            return new SwitchInfo(NO_TARGET);
        }
        if (current != null && current.getLevel() == target.getLevel() && current.getLevelAudioType() == target.getLevelAudioType()) {
            return new SwitchInfo(SAME);
        }
        return new SwitchInfo(0);
    }

    @Override
    public ISwitchBitStreamInfo getSwitchLevelLanguageRetInfo(ISwitchBitStreamInfo info, String currentLanguageId,
                                                              BitStream target, List<ILevelBitStream> levelList, List<AudioStream> audioList) {
        if (target == null || target.getAudioStream() == null) {
            return new SwitchInfo(NO_TARGET);
        }
        String languageId = target.getAudioStream().getLanguageId();
        if (languageId != null && languageId.equals(currentLanguageId)) {
            return new SwitchInfo(SAME);
        }
        for (AudioStream audio : audioList) {
            if (languageId != null && languageId.equals(audio.getLanguageId())) {
                return new SwitchInfo(0);
            }
        }
        return new SwitchInfo(NO_TARGET);
    }

    @Override
    public IPlayRateInfo getSetLevelRateRetInfo(LevelBitStream current, List<ILevelBitStream> levelList,
                                                List<AudioStream> audioList, float curRate, float totalRate) {
        return new SwitchInfo(current == null ? NO_TARGET : 0);
    }
}
