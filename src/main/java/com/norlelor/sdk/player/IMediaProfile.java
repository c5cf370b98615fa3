package com.norlelor.sdk.player;

/** What the device plays (codecs, streams). */
public interface IMediaProfile {
}
