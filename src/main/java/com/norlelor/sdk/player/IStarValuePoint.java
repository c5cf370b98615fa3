package com.norlelor.sdk.player;

/** A point of a video where a star appears. */
public interface IStarValuePoint {
}
