/*
 * Holds one title to play: media type, album and TV IDs, a pingback string, a VIP flag and a start
 * position. WonderUniPlayerWrapper.nativeWonderPlay takes two of these objects.
 */
package com.bralazo.uniplayer.wonder;

public class MediaInfo {
    private int mMediaType = 0;
    private String mAlbumId = "";
    private String mTVId = "";
    private String mPingbackStr = "";
    private boolean mVIP = false;
    private int mStartPos = 0;

    /**
     * A title counts as valid only when both the album ID and the TV ID are non-empty; a fresh
     * instance, with its "" defaults, is invalid. Comparing case-insensitively with "" matches
     * only the empty string, and a null set through a setter makes this throw
     * NullPointerException.
     */
    public boolean isValid() {
        return (!mAlbumId.equalsIgnoreCase("") && !mTVId.equalsIgnoreCase(""));
    }

    public int getmMediaType() {
        return mMediaType;
    }

    public void setmMediaType(int mMediaType) {
        this.mMediaType = mMediaType;
    }

    public String getmAlbumId() {
        return mAlbumId;
    }

    public void setmAlbumId(String mAlbumId) {
        this.mAlbumId = mAlbumId;
    }

    public String getmTVId() {
        return mTVId;
    }

    public void setmTVId(String mTVId) {
        this.mTVId = mTVId;
    }

    public String getmPingbackStr() {
        return mPingbackStr;
    }

    public void setmPingbackStr(String mPingbackStr) {
        this.mPingbackStr = mPingbackStr;
    }

    public boolean ismVIP() {
        return mVIP;
    }

    public void setmVIP(boolean mVIP) {
        this.mVIP = mVIP;
    }

    public int getmStartPos() {
        return mStartPos;
    }

    public void setmStartPos(int mStartPos) {
        this.mStartPos = mStartPos;
    }
}
