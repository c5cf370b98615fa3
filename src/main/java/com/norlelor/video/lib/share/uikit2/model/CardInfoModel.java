/*
 * Describes one card of a page: its source, title texts, rows of items, body and header styling,
 * spacing, pingback and ad data, and optional sub-cards. The header and body accessors wrap the
 * nested CardHeader and CardBody, so callers get fixed fallbacks when either is absent, such as 0
 * sizes and the colour #f8f8f8. getType derives a card type from the source string and layout id
 * before falling back to the stored type. getItemModelListSize totals the items across rows.
 * Equality goes by the numeric id, so two distinct instances with the same id are equal.
 */
package com.norlelor.video.lib.share.uikit2.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.limits.MemoryLimits;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class CardInfoModel implements Serializable {

    private static final long serialVersionUID = 4517666877416460968L;
    private String source;
    private String name; //原始数据名称，不是显示要用的
    private String title;
    private String title_tips;
    private String subtitle; //卡片标题副标题
    private int layout_id;
    private int type;
    private int id;//epg源数据里没有
    private String subcardId;
    private JSONObject sourceData;
    private List<Row> rows;
    private String background;
    private String icon;
    private String isPlayAd;
    public Map<String, String> BI_pingback;
    public List<BI_Item> BI_items;
    private float scale;// cut_width/cut_height
    private CardBody body;
    private CardHeader header;
    private int w;
    private int space_h;// row space
    private int space_v;
    private Pingback pingback;
    private short row_nolimit;//是否为无限行展示
    public BuildConstants.SourceType mSourceType = BuildConstants.SourceType.HOME; // 数据来源
    public WeakReference<Object> detailCreateInfo;//数据用的
    private long resource_id;//卡片ID
    private long utime;
    public ResData resData;
    public List<Advertisement> advertisement;//广告数据信息
    public boolean needModify = true;//是否需要剪裁，默认需要剪裁
    /**
     * Nested cards of the same type, set and read as a whole list.
     */
    private List<CardInfoModel> subcards;
    private boolean mIsKnowledge;// 是否是云朵卡
    public List<ItemInfoModel> magicChangeItemInfoModels; //当前卡片中单发魔改后的ItemInfoModels列表

    /**
     * One serializable entry of BI detail, with public fields filled in directly; rank and weight
     * stay 0 until set.
     */
    public static class BI_Item implements Serializable {
        private static final long serialVersionUID = 7331500422364015380L;
        public String tag_name;
        public long channel_id;
        public long tv_id;
        public String rec_reason;
        public String rec_source;
        public float weight;
        public int rank;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getW() {
        return this.w;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return this.scale;
    }

    public void setSpace_h(int spaceH) {
        this.space_h = spaceH;
    }

    public int getSpace_h() {
        return this.space_h;
    }

    public void setSpace_v(int spaceV) {
        this.space_v = spaceV;
    }

    public int getSpace_v() {
        return this.space_v;
    }

    public void setBody(CardBody body) {
        this.body = body;
    }

    public void setHeader(CardHeader header) {
        this.header = header;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setIsPlayAd(String isPlayAd) {
        this.isPlayAd = isPlayAd;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle_tips(String title_tips) {
        this.title_tips = title_tips;
    }

    public CardBody getBody() {
        return this.body;
    }

    public CardHeader getHeader() {
        return this.header;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * Falls back to #f8f8f8 both when there is no header and when the header has no subtitle
     * colour, so the result is never null.
     */
    public String getHeaderSubtitle_color() {
        if (this.header != null && this.header.getSubtitle_color() != null) {
            return this.header.getSubtitle_color();
        }
        return "#f8f8f8";
    }

    /**
     * Only a positive header size passes through; a null header, 0 or a negative value all give 0.
     */
    public int getHeaderSubtitle_size() {
        if (this.header != null && this.header.getSubtitle_size() > 0) {
            return this.header.getSubtitle_size();
        }
        return 0;
    }

    /**
     * The memory-limit check comes first: when MemoryLimits does not allow a large cache, the icon
     * is hidden whatever the header says. Otherwise the header's flag is used, and a card without
     * a header shows the icon.
     */
    public boolean getHeaderIsShowIcon() {
        if (!MemoryLimits.getInstance().allowsLargeCache()) {
            return false;
        }
        if (this.header != null) {
            return this.header.isShowIcon();
        }
        return true;
    }

    public int getBodyH() {
        return this.body == null ? 0 : body.getH();
    }

    public int getHeaderPd_b() {
        return this.header == null ? 0 : header.getPd_b();
    }

    public int getHeaderPd_l() {
        return this.header == null ? 0 : header.getPd_l();
    }

    public int getHeaderPd_r() {
        return this.header == null ? 0 : header.getPd_r();
    }

    public int getHeaderPd_t() {
        return this.header == null ? 0 : header.getPd_t();
    }

    public int getHeaderTip_size() {
        return this.header == null ? 0 : header.getTip_size();
    }

    /**
     * Unlike the subtitle colour, the fallback applies only to a missing header; a header with no
     * title colour returns null.
     */
    public String getHeaderTitle_color() {
        return this.header == null ? "#f8f8f8" : header.getTitle_color();
    }

    public int getHeaderTitle_size() {
        return this.header == null ? 0 : header.getTitle_size();
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    /**
     * Checks run in a fixed order and the first match wins: source app or appStore gives 1001,
     * carouselhistory gives 1002, layout id 1050 gives 1004, recordRecommend gives 1005 and record
     * gives 1020; otherwise the stored type is returned. For example, source record with layout id
     * 1050 returns 1004, because the layout check comes before the record check. TextUtils.equals
     * treats a null source as unequal to these strings, so a null source reaches the layout check.
     */
    public int getType() {
        String source = getSource();
        if (TextUtils.equals("app", source) || TextUtils.equals("appStore", source)) {
            return 1001;
        }
        if (TextUtils.equals("carouselhistory", source)) {// carouselhistory
            return 1002;
        }
        if (layout_id == 1050) {
            return 1004;
        }
        if (TextUtils.equals("recordRecommend", source)) { //推荐播放记录
            return 1005;
        }
        if (TextUtils.equals("record", source)) { //最近观看
            return 1020;
        }
        return type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setResource_id(long resource_id) {
        this.resource_id = resource_id;
    }

    public void setRow_nolimit(short row_nolimit) {
        this.row_nolimit = row_nolimit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLayout_id(int layoutId) {
        layout_id = layoutId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubcardId(String subcardId) {
        this.subcardId = subcardId;
    }

    /**
     * Adds up each row's getItemsSize; with no rows list the total is 0. Example: rows holding 3
     * and 5 items give 8.
     */
    public int getItemModelListSize() {
        int size = 0;
        if (rows == null) {
            return size;
        }
        for (int i = 0; i < rows.size(); i++) {
            size += rows.get(i).getItemsSize();
        }
        return size;
    }

    public JSONObject getSourceData() {
        return this.sourceData;
    }

    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    public List<Row> getRows() {
        return this.rows;
    }

    public void setPingback(Pingback pingback) {
        this.pingback = pingback;
    }

    public Pingback getPingback() {
        return this.pingback;
    }

    /**
     * True for the same instance or for any CardInfoModel with an equal id; cards whose id was
     * never set all hold 0 and so compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o) || (o instanceof CardInfoModel && ((CardInfoModel) o).id == this.id);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CardInfoModel{");
        sb.append("type=");
        sb.append(this.type);
        sb.append(", needModify=");
        sb.append(this.needModify);
        sb.append(", id=");
        sb.append(this.id);
        sb.append(", title='");
        sb.append(this.title);
        sb.append('\'');
        sb.append(", title_tips='");
        sb.append(this.title_tips);
        sb.append('\'');
        sb.append(", source='");
        sb.append(this.source);
        // Counting items and printing rows run inside a try, so any exception there turns into an
        // error note in the text instead of escaping from toString.
        try {
            sb.append("\', itemSize = ").append(getItemModelListSize()).append(", row").append(this.rows);
        } catch (Exception e) {
            sb.append("\', itemSize + row print error");
        }
        sb.append("}");
        return sb.toString();
    }

    public void setAdvertisement(List<Advertisement> advertisement) {
        this.advertisement = advertisement;
    }

    /**
     * Does nothing when there is no body, so a value passed before setBody is dropped rather than
     * stored.
     */
    public void setBodyH(int h) {
        if (body == null) {
            return;
        }
        body.setH(h);
    }

    /**
     * Same rule as setBodyH: ignored while the body is absent.
     */
    public void setBodyMg_b(int mgb) {
        if (body == null) {
            return;
        }
        body.setMg_b(mgb);
    }

    public List<CardInfoModel> getSubcards() {
        return subcards;
    }

    public void setSubcards(List<CardInfoModel> subcards) {
        this.subcards = subcards;
    }
}
