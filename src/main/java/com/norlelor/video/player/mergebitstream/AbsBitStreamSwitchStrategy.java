package com.norlelor.video.player.mergebitstream;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ILevelBitStream;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;

import java.util.List;

/** Decides whether a stream, language or rate switch can be done (SwitchInfo codes). */
public abstract class AbsBitStreamSwitchStrategy {
    public ISwitchBitStreamInfo getCustomSwitchCodeRetInfo(ISwitchBitStreamInfo info, int code) {
        return new SwitchInfo(code);
    }

    public abstract ISwitchBitStreamInfo getSwitchLevelBitStreamRetInfo(ISwitchBitStreamInfo info, LevelBitStream current,
                                                                        LevelBitStream target, List<AudioStream> audioList, float rate);

    public abstract ISwitchBitStreamInfo getSwitchLevelLanguageRetInfo(ISwitchBitStreamInfo info, String currentLanguageId,
                                                                       BitStream target, List<ILevelBitStream> levelList, List<AudioStream> audioList);

    public abstract IPlayRateInfo getSetLevelRateRetInfo(LevelBitStream current, List<ILevelBitStream> levelList,
                                                         List<AudioStream> audioList, float curRate, float totalRate);
}
