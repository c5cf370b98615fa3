/*
 * Card entity that can grow by merging later pages. addResData takes the paging state from each
 * new page and appends that page's epg items. getEpgSize and toString then report the merged size.
 * KvPairs holds extension fields as strings and flags, while tabs and pingback are carried along
 * unchanged.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import java.io.Serializable;
import java.util.List;

/**
 * 卡片实体类
 */
public class ResData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 卡片id
     */
    public long qipuId;
    /**
     * 卡片标题
     */
    public String title;
    /**
     * 卡片资源id集合
     */
    public List<Long> ids;
    /**
     * 卡片类型
     */
    public long rtype;
    /**
     * 卡片资源列表
     */
    public List<EPGData> epg;
    /**
     * 排序
     */
    public long order;
    /**
     * 频道id
     */
    public long chnId;
    /**
     * 是否有下一页
     */
    public boolean hasMore;
    public int total;
    public int pos;

    /**
     * 底层扩展字段
     */
    public KvPairs kvPairs;
    /**
     * 推荐返回的扩展字段
     */
    public Pingback pingback;

    public List<CardTab> tabs;

    /**
     * Example: a card holding 20 items plus a page of 10 gives 30. pos, total and hasMore are
     * taken from the new page even when its epg is null. When this card has no list yet, it adopts
     * the other page's list object itself, so later appends also change that page's list.
     */
    public void addResData(ResData resData) {
        pos = resData.pos;
        total = resData.total;
        hasMore = resData.hasMore;
        if (epg == null) {
            epg = resData.epg;
        } else {
            if (resData.epg != null) {
                epg.addAll(resData.epg);
            }
        }
    }

    public int getEpgSize() {
        // Treats a missing list as empty, so callers need no null check.
        return epg != null ? epg.size() : 0;
    }

    @Override
    public String toString() {
        return "ResData{" +
                "epg.size=" + getEpgSize() +
                ", hasMore=" + hasMore +
                ", total=" + total +
                ", pos=" + pos +
                '}';
    }

    /**
     * 扩展字段的实体类
     */
    public static class KvPairs implements Serializable {
        /**
         * 卡片标题
         */
        public String cardTitle;
        /**
         * 卡片标识,用于筛选类型
         */
        public String filter_region;
        /**
         * 是否是VIP专享
         */
        public boolean isLimit;
        /**
         * 卡片VIP标识
         */
        public String vip_img;
        /**
         * 卡片非VIP标识
         */
        public String non_vip_img;
        /**
         * 资源id
         */
        public String resourceId;
        /**
         * 资源标题
         */
        public String showItemTitle;
        /**
         * 卡片模板的id
         */
        public String templateId;
        /**
         * 资源特殊标识
         */
        public String mark;
        /**
         * 排行榜标志
         */
        public String functionType;
        /**
         * 是否筛选出VIP专享资源
         */
        public String allIn;
        /**
         * 播放次数下限
         */
        public String min_view_num;
        /**
         * 播放量上限
         */
        public String max_view_num;
        /**
         * 播放量
         */
        public String view_num;
        /**
         * 是否是VIP内容页
         */
        public boolean vipContentPage;
        /**
         * 资源类型
         */
        public String resType;
    }
}
