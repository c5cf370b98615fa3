package com.norlelor.video.api;

/**
 * The API of the pingback collectors (ApiFactory.getPingbackApi()).
 */
public interface IPingbackApi {
}
