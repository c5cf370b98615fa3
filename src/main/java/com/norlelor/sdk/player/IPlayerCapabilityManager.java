package com.norlelor.sdk.player;

/** The player capabilities of the device. */
public interface IPlayerCapabilityManager {
}
