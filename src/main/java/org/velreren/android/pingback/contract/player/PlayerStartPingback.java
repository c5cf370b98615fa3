package org.velreren.android.pingback.contract.player;

import org.velreren.android.pingback.contract.PlayerPingback;

/**
 * Fields of the PlayerStart pingback (those of the Player pingback); the model sets and sends them.
 */
public abstract class PlayerStartPingback extends PlayerPingback {
}
