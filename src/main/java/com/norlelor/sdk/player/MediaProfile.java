package com.norlelor.sdk.player;

/** What the device plays, as the native SDK reports it. */
public class MediaProfile implements IMediaProfile {
}
