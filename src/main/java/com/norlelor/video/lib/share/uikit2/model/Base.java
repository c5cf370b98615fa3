/*
 * Holds page-level settings: background, theme, style suffix, paging state and four
 * recommendation-strategy records. Most values can only be read through getters. The page index,
 * request position and has-next flag also have setters, so paging state can be moved forward after
 * each load. The strategy records are public fields. Everything is Serializable, including the
 * nested strategy type, so an instance can be stored or passed whole.
 */
package com.norlelor.video.lib.share.uikit2.model;

import java.io.Serializable;

public class Base implements Serializable {
    private String background;
    private int page_index;
    private long request_pos;
    private int id;
    private String platform;
    private String name;
    private boolean has_next;
    private String style_suffix;
    private int isBackgroundTurn; //是否开启背景轮播，1为开启
    private String theme;
    private long lastUpdateTime;
    private String sessionId;
    public RecStrategy recStrategy;
    public RecStrategy biFeedStrategy;
    public RecStrategy biPosterStrategy;
    public RecStrategy biTab6TplStrategy;

    /**
     * Serializable record of one recommendation strategy; isRec starts false, and type and bucket
     * stay null until assigned.
     */
    public static class RecStrategy implements Serializable {
        private static final long serialVersionUID = 8862296555210604667L;
        public boolean isRec = false;
        public String type;
        public String bucket;
    }

    /**
     * Only exactly 1 counts as enabled; 0, 2 or any other value, including the default 0 when the
     * field is never set, gives false.
     */
    public boolean isBackgroundTurn() {
        return isBackgroundTurn == 1;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTheme() {
        return theme;
    }

    public String getStyle_suffix() {
        return style_suffix;
    }

    public String getBackground() {
        return background;
    }

    public int getPage_index() {
        return page_index;
    }

    public long getRequest_pos() {
        return request_pos;
    }

    /**
     * The getter is spelled differently from the field and from setHas_next, so callers read
     * through getHasnext what setHas_next wrote.
     */
    public boolean getHasnext() {
        return has_next;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public void setRequest_pos(long request_pos) {
        this.request_pos = request_pos;
    }

    public void setHas_next(boolean has_next) {
        this.has_next = has_next;
    }

    @Override
    public String toString() {
        return "Base{" +
                "background='" + background + '\'' +
                ", page_index=" + page_index +
                ", request_pos=" + request_pos +
                ", id=" + id +
                ", platform='" + platform + '\'' +
                ", name='" + name + '\'' +
                ", has_next=" + has_next +
                ", style_suffix='" + style_suffix + '\'' +
                ", isBackgroundTurn=" + isBackgroundTurn +
                ", theme='" + theme + '\'' +
                ", lastUpdateTime=" + lastUpdateTime +
                ", sessionId='" + sessionId + '\'' +
                ", recStrategy=" + recStrategy +
                ", biFeedStrategy=" + biFeedStrategy +
                ", biPosterStrategy=" + biPosterStrategy +
                ", biTab6TplStrategy=" + biTab6TplStrategy +
                '}';
    }

}
