package com.norlelor.sdk.plugin.server.upgrade;

/** Stand-in (plugin host): a plugin upgrade: action type, URL, version, tip and MD5. */
public class UpgradeInfo {
    private int mType;
    private String mUrl;
    private String mVersion;
    private String mTip;
    private String mMd5;

    public void setType(int type) {
        mType = type;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public void setTip(String tip) {
        mTip = tip;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }
}
