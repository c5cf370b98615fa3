package com.norlelor.video.player.feature.interact.model.bean.interactiveblock;

/** Which UI an interactive block shows (its id, e.g. "UI0001") and the files that describe it. */
public class InteractUIInfo {
    private String mLuaid;
    private String mLuaFile;
    private String mParaFile;
    private String mLuaPara;

    public String getLuaid() {
        return mLuaid;
    }

    public void setLuaid(String luaid) {
        mLuaid = luaid;
    }

    public String getLuaFile() {
        return mLuaFile;
    }

    public void setLuaFile(String luaFile) {
        mLuaFile = luaFile;
    }

    public String getParaFile() {
        return mParaFile;
    }

    public void setParaFile(String paraFile) {
        mParaFile = paraFile;
    }

    public String getLuaPara() {
        return mLuaPara;
    }

    public void setLuaPara(String luaPara) {
        mLuaPara = luaPara;
    }

    @Override
    public String toString() {
        return "InteractUIInfo{" + mLuaid + ", " + mParaFile + "}";
    }
}
