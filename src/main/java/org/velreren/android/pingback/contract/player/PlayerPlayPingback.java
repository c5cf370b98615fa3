package org.velreren.android.pingback.contract.player;

import org.velreren.android.pingback.contract.PlayerPingback;

/**
 * Fields of the PlayerPlay pingback (those of the Player pingback); the model sets and sends them.
 */
public abstract class PlayerPlayPingback extends PlayerPingback {
}
