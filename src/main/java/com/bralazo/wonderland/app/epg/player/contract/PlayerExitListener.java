/*
 * Actions PlayerExitPanel passes on: load an IP's albums, play a clicked item, reselect the
 * current album, or a non-back key press.
 */
package com.bralazo.wonderland.app.epg.player.contract;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

public interface PlayerExitListener {
    void loadIpAlbum(EPGData epgData);
    void playEpg(EPGData epgData, int position);
    void onCurrentAlbumClick();
    void onUserKeyEvent();
}
