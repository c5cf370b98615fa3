package com.norlelor.video.player.feature.interact.script.data;

/** A block of the script engine: 0 a play block, 1 an interactive block. */
public interface IISEBlock {
    int getBlockType();
}
