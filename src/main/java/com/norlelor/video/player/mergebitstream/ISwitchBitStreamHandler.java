package com.norlelor.video.player.mergebitstream;

import com.norlelor.sdk.player.BitStream;

/** Carries out a switch the bit stream manager has chosen; false when it is declined. */
public interface ISwitchBitStreamHandler {
    boolean handleSwitchBitStream(BitStream targetBitStream);
}
