package com.norlelor.sdk.player;

/** Snapshot support the app hands to a player. */
public interface ISnapCapability {
}
