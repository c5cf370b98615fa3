/*
 * Describes one item inside a card: its style and type, raw JSON data and pingback, h, w, scale
 * and spacing, route, action, tab and source data, plus a list of string maps called cuteShow.
 * Each cuteShow map is keyed by its "id" entry. getCuteShowFromID finds a map by that key,
 * addCuteShow adds or merges, removeCuteShow deletes, and addShowList and setShow apply whole
 * lists. The list is created lazily by getShow as a CopyOnWriteArrayList, so the cuteShow methods
 * go through getShow rather than the field. The login and fixed-position flags are read from the
 * data JSON on each call.
 */
package com.norlelor.video.lib.share.uikit2.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.share.uikit2.action.Action;
import com.norlelor.video.lib.share.utils.ViewUtils;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.share.basic.model.http.CardTab;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ItemInfoModel implements Serializable {
    private static final String TAG = "ItemInfoModel";
    private static final boolean mDevDebug = false;
    private static final long serialVersionUID = -2889455830972007648L;
    private String style;
    private int type;
    private String data_type;
    /**
     * Assigned from ViewUtils.generateViewId when the object is built; setId and copyStyleInfo can
     * replace it.
     */
    private int id = ViewUtils.generateViewId(); // item 在一个屏内的唯一标识符
    private JSONObject data;
    private JSONObject pingback;
    private CopyOnWriteArrayList<HashMap<String, String>> show;
    private String route; // item 指向值
    private float scale;// cut_width/cut_height
    private int h;
    private int w;
    private int space_h;// row space
    private int space_v;
    private String defaultPic; // 默认图地址
    /**
     * Starts as an empty string, not null.
     */
    private String from = "";
    private List<CardTab> tabListData;
    /**
     * Created with the object and has no setter, so callers change tags through the returned
     * instance.
     */
    private MyTags myTags = new MyTags();
    private Action action;
    private List<EPGData> sourceItemData;
    private Object mLocalData;
    private int position;
    private boolean isDoAction;
    /**
     * Defaults true, so titles show unless turned off.
     */
    private boolean isShowTitle = true;
    private boolean useOrigPic = false;
    private boolean mIsVipTab = false;

    public boolean isUseOrigPic() {
        return useOrigPic;
    }

    public void setUseOrigPic(boolean useOrigPic) {
        this.useOrigPic = useOrigPic;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getW() {
        return this.w;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getH() {
        return this.h;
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

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStyle() {
        return this.style;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Type 201 with a style starting with subscribe is reported as 2007; for example style
     * subscribe_x with type 201 gives 2007, while type 202 or a null style returns the stored
     * type.
     */
    public int getType() {
        if (type == 201 && getStyle() != null && getStyle().startsWith("subscribe")) {
            return 2007;
        }
        return type;
    }

    /**
     * Replaces the contents of the existing list rather than the list itself, so references taken
     * from getShow stay valid. Entries are copied as given, without the id merge that addShowList
     * applies.
     */
    public void setShow(List<HashMap<String, String>> show) {
        getShow().clear();
        getShow().addAll(show);
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    /**
     * set data_type
     * @param data_type data_type
     */
    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    /**
     * get data_type
     * @return String
     */
    public String getData_type() {
        return data_type;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public void setPingback(final JSONObject pingback) {
        this.pingback = pingback;
    }

    public JSONObject getPingback() {
        return pingback;
    }


    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    public void setTabListData(List<CardTab> tabListData) {
        this.tabListData = tabListData;
    }

    public List<CardTab> getTabListData() {
        return tabListData;
    }

    public String getDefaultPic() {
        return defaultPic;
    }

    public void setDefaultPic(String defaultPic) {
        this.defaultPic = defaultPic;
    }

    /**
     * Returns an empty string when no entry has the given id, but null when the entry exists and
     * lacks valueKey.
     */
    public String getCuteShowValue(String key, String valueKey) {
        HashMap<String, String> cuteShow = getCuteShowFromID(key);
        if (cuteShow == null) {
            return "";
        }

        return cuteShow.get(valueKey);
    }

    /**
     * <p>查找cuteShow中id属性为特定值的cuteShow<p/>
     * @param keyId 特定vale
     * @return HashMap<String, String>
     */
    public HashMap<String, String> getCuteShowFromID(String keyId) {
        // Linear scan that returns the first map whose id value equals keyId; null maps in the
        // list are skipped.
        if (keyId == null) {
            return null;
        }

        for (int i = 0, size = getShow().size(); i < size; ++i) {
            final HashMap<String, String> cuteShow = getShow().get(i);
            if (cuteShow != null && TextUtils.equals(cuteShow.get("id"), keyId)) {
                return cuteShow;
            }
        }

        return null;
    }

    /**
     * <p>add cuteShow data<p/>
     * @param cuteshow cuteshow data
     */
    public void addCuteShow(HashMap<String, String> cuteshow) {
        // A map without a non-empty id throws, since the id decides where the map goes. If an
        // entry with that id already exists, the new keys are copied into it in place and
        // overwrite matching keys: existing {id:a, x:1} plus {id:a, y:2} becomes {id:a, x:1, y:2}.
        if (cuteshow == null) {
            return;
        }
        final String cuteShowIdValue = cuteshow.get("id");
        if (TextUtils.isEmpty(cuteShowIdValue)) {
            throw new RuntimeException("cuteShow do not contains KEY_ID, can not find place to add");
        }

        HashMap<String, String> findId = getCuteShowFromID(cuteShowIdValue);
        if (findId == null) {
            getShow().add(cuteshow);
        } else {
            final Set<Map.Entry<String, String>> set = cuteshow.entrySet();
            for (final Map.Entry<String, String> entry : set) {
                findId.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * <p>remove value from cuteShow by id<p/>
     * @param keyId cuteShow key
     */
    public void removeCuteShow(String keyId) {
        if (TextUtils.isEmpty(keyId)) {
            return;
        }

        HashMap<String, String> cuteShow = getCuteShowFromID(keyId);
        if (cuteShow == null) {
            return;
        }

        // remove(Object) drops the first element equal to the found map, and HashMap equality
        // compares by content.
        getShow().remove(cuteShow);
    }

    public void setSourceItemData(List<EPGData> sourceItemData) {
        this.sourceItemData = sourceItemData;
    }

    public List<EPGData> getSourceItemData() {
        return this.sourceItemData;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.isShowTitle = showTitle;
    }


    /**
     * Because creation is lazy, the field stays null until first access; toString prints the field
     * directly and so can show null.
     */
    public List<HashMap<String, String>> getShow() {
        if (show == null) {
            show = new CopyOnWriteArrayList<>();
        }
        return show;
    }

    /**
     * <p>把新的cuteShowList刷进去<p/>
     * @param newCuteShowData newCuteShowData
     */
    public void addShowList(List<HashMap<String, String>> newCuteShowData) {
        // Each entry goes through addCuteShow, so entries with the same id merge. An entry without
        // an id throws partway through, leaving the earlier entries already applied.
        if (CollectionUtils.isListEmpty(newCuteShowData)) {
            return;
        }

        for (final HashMap<String, String> cuteShowEntry : newCuteShowData) {
            addCuteShow(cuteShowEntry);
        }
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(final String from) {
        this.from = from;
    }

    public MyTags getMyTags() {
        return myTags;
    }

    /**
     * Copies layout and identity fields onto newItem, including id, so newItem takes this item's
     * id; data, show, route and action are not copied. A null newItem is ignored.
     */
    public void copyStyleInfo(final ItemInfoModel newItem) {
        if (newItem == null) {
            return;
        }

        newItem.setId(id);
        newItem.setType(type);
        newItem.setH(h);
        newItem.setW(w);
        newItem.setScale(scale);
        newItem.setSpace_h(space_h);
        newItem.setSpace_v(space_v);
        newItem.setStyle(style);
        newItem.setPosition(position);
    }

    public boolean isDoAction() {
        return isDoAction;
    }

    public void setDoAction(boolean isDoAction) {
        this.isDoAction = isDoAction;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * Only type, style and the show list are printed.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ItemInfoModel{");
        sb.append("type=");
        sb.append(type);
        sb.append(", style=");
        sb.append(style);
        sb.append(", show=");
        sb.append(show);
        return sb.append("}").toString();
    }

    /**
     * 保存本地数据
     *
     * @param localData 要保存的本地数据
     */
    public void setLocalData(Object localData) {
        mLocalData = localData;
    }

    /**
     * 获取本地数据
     *
     * @return 返回本地数据
     */
    public Object getLocalData() {
        return mLocalData;
    }

    /**
     * True only when data holds the integer 2 under isDisableInNoLogin; null data, a missing key
     * or any other value gives false.
     */
    public boolean isDisableInNoLogin() {
        if (getData() == null) {
            return false;
        }
        Integer reuslt = getData().getInteger("isDisableInNoLogin");
        if (null != reuslt && reuslt == 2) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as isDisableInNoLogin, applied to the isFixPos key: only the value 2 gives true.
     */
    public boolean isFixPos() {
        if (getData() == null) {
            return false;
        }
        Integer reuslt = getData().getInteger("isFixPos");
        if (null != reuslt && reuslt == 2) {
            return true;
        }
        return false;
    }

    public boolean isVipTab() {
        return mIsVipTab;
    }

    public void setIsVipTab(boolean mIsVipTab) {
        this.mIsVipTab = mIsVipTab;
    }
}
