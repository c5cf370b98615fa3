/*
 * Implements a suggestion row as a mutable bean. The three- and four-argument constructors
 * delegate to the six-argument one, which fills the missing ids and channel fields with null. No
 * constructor sets the click type, so it stays 0 until its setter runs. The media entry is
 * attached afterwards through its setter, as the convertor does for album and episode results.
 */
package com.bralazo.wonderland.app.epg.search.data;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

public class SimpleSuggestData implements ISuggestData {
    private String chnId;
    private String chnName;
    private int clickType;
    private int dataType;
    /**
     * Media entry behind the row; it is set only through setEPGData and is not part of
     * ISuggestData.
     */
    private EPGData epg;
    private String keyword;
    private String qpId;
    private int viewType;

    /**
     * The no-argument form leaves every int at 0, which equals VIEW_TYPE_NONE and
     * DATA_TYPE_HISTORY.
     */
    public SimpleSuggestData() {
    }

    @Override
    public String getChnId() {
        return this.chnId;
    }

    @Override
    public String getChnName() {
        return this.chnName;
    }

    @Override
    public int getClickType() {
        return this.clickType;
    }

    @Override
    public int getDataType() {
        return this.dataType;
    }

    @Override
    public String getKeyword() {
        return this.keyword;
    }

    @Override
    public String getQpId() {
        return this.qpId;
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }

    public void setChnId(String chnId) {
        this.chnId = chnId;
    }

    public void setChnName(String chnName) {
        this.chnName = chnName;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setEPGData(EPGData data) {
        this.epg = data;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setQpId(String qpId) {
        this.qpId = qpId;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public String toString() {
        // Prints only the keyword, view type and data type; the ids, the channel and the media
        // entry are left out.
        return "SuggestData{keyword='" + this.keyword + '\'' + ", viewType=" + this.viewType + ", dataType=" + this.dataType + '}';
    }

    public SimpleSuggestData(int viewType, int dataType, String keyword) {
        this(viewType, dataType, keyword, null, null, null);
    }

    public SimpleSuggestData(int viewType, int dataType, String keyword, String qpId) {
        this(viewType, dataType, keyword, qpId, null, null);
    }

    public SimpleSuggestData(int viewType, int dataType, String keyword, String qpId, String chnId, String chnName) {
        this.viewType = viewType;
        this.dataType = dataType;
        this.keyword = keyword;
        this.qpId = qpId;
        this.chnId = chnId;
        this.chnName = chnName;
    }
}
