/*
 * Presents one item as a single ItemInfoModel while splitting its fields between two delegates.
 * Layout, style, type, id and the show list go to a view model held strongly. Data type, data,
 * action and the login flag go to a data model that is fetched on each call from an ISources held
 * only weakly. Each accessor checks its delegate first and falls back to the fields this object
 * inherits when the delegate is null, so the wrapper still works with neither delegate set.
 * Because the sources are weakly held, once they are collected the data-side accessors switch to
 * the inherited fields.
 */
package com.norlelor.video.lib.share.uikit2.model;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.share.uikit2.action.Action;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class ItemInfoModelWrapper extends ItemInfoModel {

    /**
     * Held strongly and replaced by setViewInfoModel; a null here routes every view-side accessor
     * to the inherited fields.
     */
    private ItemInfoModel mViewInfoModel;
    /**
     * Weak, so the wrapper does not keep the sources alive; null when no sources were given or
     * setSources received null.
     */
    private WeakReference<ISources> mSourcesRef;

    /**
     * A null datas leaves mSourcesRef null, so getDataInfoModel returns null and the data-side
     * accessors use the inherited fields.
     */
    public ItemInfoModelWrapper(ItemInfoModel viewInfoModel, ISources datas) {
        this.mViewInfoModel = viewInfoModel;
        if (null != datas) {
            mSourcesRef = new WeakReference<ISources>(datas);
        }
    }

    public void setViewInfoModel(ItemInfoModel viewInfoModel) {
        this.mViewInfoModel = viewInfoModel;
    }

    public ItemInfoModel getViewInfoModel() {
        return mViewInfoModel;
    }

    /**
     * Resolved anew on every call rather than cached, so a change in the model the sources return
     * is seen at once; returns null if the sources were never set, were cleared, or have been
     * collected.
     */
    public ItemInfoModel getDataInfoModel() {
        ISources datas = getSources();
        return (null == datas ? null : datas.getDataInfoModel());
    }

    /**
     * Collapses both an unset reference and a collected referent to null.
     */
    private ISources getSources() {
        return null == mSourcesRef ? null : mSourcesRef.get();
    }

    /**
     * Supplier of the data-side model, asked each time a data field is read or written.
     */
    public interface ISources {
        public ItemInfoModel getDataInfoModel();
    }

    /**
     * Same pattern as the other view-side getters below: delegate when a view model is set,
     * otherwise use the wrapper's own inherited value.
     */
    @Override
    public int getId() {
        ItemInfoModel viewInfoModel = getViewInfoModel();

        return null == viewInfoModel ? super.getId() : viewInfoModel.getId();
    }

    public void setId(int id) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        
        if (null != viewInfoModel) {
            viewInfoModel.setId(id);
        } else {
            super.setId(id);
        }
    }
    
    public int getW() {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        
        return null == viewInfoModel ? super.getW() : viewInfoModel.getW();
    }

    public void setW(int w) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        
        if (null != viewInfoModel) {
            viewInfoModel.setW(w);
        } else {
            super.setW(w);
        }
    }

    public int getH() {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        
        return null == viewInfoModel ? super.getH() : viewInfoModel.getH();
    }

    public void setH(int h) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        
        if (null != viewInfoModel) {
            viewInfoModel.setH(h);
        } else {
            super.setH(h);
        }
    }

    public float getScale() {
        ItemInfoModel viewInfoModel = getViewInfoModel();

        return null == viewInfoModel ? super.getScale() : viewInfoModel.getScale();
    }

    public void setScale(float scale) {
        ItemInfoModel viewInfoModel = getViewInfoModel();

        if (null != viewInfoModel) {
            viewInfoModel.setScale(scale);
        } else {
            super.setScale(scale);
        }
    }

    public int getSpace_h() {
        ItemInfoModel viewInfoModel = getViewInfoModel();

        return null == viewInfoModel ? super.getSpace_h() : viewInfoModel.getSpace_h();
    }

    /**
     * Unlike the neighbouring setters, the value is also passed to the inherited setter even when
     * a view model is present, so the wrapper's own field is updated in both cases.
     */
    public void setSpace_h(int space_h) {
        ItemInfoModel viewInfoModel = getViewInfoModel();

        if (null != viewInfoModel) {
            viewInfoModel.setSpace_h(space_h);
        }
        super.setSpace_h(space_h);
    }
    
    public int getSpace_v() {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        
        return null == viewInfoModel ? super.getSpace_v() : viewInfoModel.getSpace_v();
    }

    public void setSpace_v(int space_v) {
        ItemInfoModel viewInfoModel = getViewInfoModel();
        
        if (null != viewInfoModel) {
            viewInfoModel.setSpace_v(space_v);
        } else {
            super.setSpace_v(space_v);
        }
    }
    
    /**
     * Data-side accessor: reads from the model supplied by the sources, falling back to the
     * inherited field when none is reachable.
     */
    public String getData_type() {
        ItemInfoModel dataInfoModel = getDataInfoModel();

        return null == dataInfoModel ? super.getData_type() : dataInfoModel.getData_type();
    }

    /**
     * If no data model is reachable the value lands on the inherited field, and a later
     * getData_type ignores it once a data model becomes reachable again.
     */
    public void setData_type(String data_type) {
        ItemInfoModel dataInfoModel = getDataInfoModel();

        if (null != dataInfoModel) {
            dataInfoModel.setData_type(data_type);
        } else {
            super.setData_type(data_type);
        }
    }

    public boolean isDisableInNoLogin() {
        ItemInfoModel dataInfoModel = getDataInfoModel();

        return null == dataInfoModel ? super.isDisableInNoLogin() : dataInfoModel.isDisableInNoLogin();
    }

    public JSONObject getData() {
        ItemInfoModel dataInfoModel = getDataInfoModel();
        
        return null == dataInfoModel ? super.getData() : dataInfoModel.getData();
    }

    public void setData(JSONObject data) {
        ItemInfoModel dataInfoModel = getDataInfoModel();

        if (null != dataInfoModel) {
            dataInfoModel.setData(data);
        } else {
            super.setData(data);
        }
    }


    /**
     * Replaces the weak reference; passing null detaches the sources so the data-side accessors
     * revert to the inherited fields.
     */
    public void setSources(ISources sources) {
        if (null != sources) {
            mSourcesRef = new WeakReference<ISources>(sources);
        } else {
            mSourcesRef = null;
        }
    }

    public List<HashMap<String, String>> getShow() {
        ItemInfoModel viewInfoModel = getViewInfoModel();

        return null == viewInfoModel ? super.getShow() : viewInfoModel.getShow();
    }

    public void setShow(List<HashMap<String, String>> show) {
        ItemInfoModel viewInfoModel = getViewInfoModel();

        if (null != viewInfoModel) {
            viewInfoModel.setShow(show);
        } else {
            super.setShow(show);
        }
    }

    /**
     * The whole list goes to whichever model is active; nothing is added to both.
     */
    public void addShowList(List<HashMap<String, String>> showList) {
        ItemInfoModel viewInfoModel = getViewInfoModel();

        if (null != viewInfoModel) {
            viewInfoModel.addShowList(showList);
        } else {
            super.addShowList(showList);
        }
    }

    public void addCuteShow(HashMap<String, String> hashMap) {
        ItemInfoModel viewInfoModel = getViewInfoModel();

        if (null != viewInfoModel) {
            viewInfoModel.addCuteShow(hashMap);
        } else {
            super.addCuteShow(hashMap);
        }
    }

    public void removeCuteShow(String id) {
        ItemInfoModel viewInfoModel = getViewInfoModel();

        if (null != viewInfoModel) {
            viewInfoModel.removeCuteShow(id);
        } else {
            super.removeCuteShow(id);
        }
    }

    public HashMap<String, String> getCuteShowFromID(String id) {
        ItemInfoModel viewInfoModel = getViewInfoModel();

        return null == viewInfoModel ? super.getCuteShowFromID(id) : viewInfoModel.getCuteShowFromID(id);
    }

    public String getCuteShowValue(String id, String key) {
        ItemInfoModel viewInfoModel = getViewInfoModel();

        return null == viewInfoModel ? super.getCuteShowValue(id, key) : viewInfoModel.getCuteShowValue(id, key);
    }

    /**
     * When a view model is set, the style is copied onto it and the wrapper's own style fields
     * stay unchanged.
     */
    public void copyStyleInfo(ItemInfoModel srcInfoModel) {
        ItemInfoModel viewInfoModel = getViewInfoModel();

        if (null != viewInfoModel) {
            viewInfoModel.copyStyleInfo(srcInfoModel);
        } else {
            super.copyStyleInfo(srcInfoModel);
        }
    }

    public String getStyle() {
        ItemInfoModel viewInfoModel = getViewInfoModel();

        return null == viewInfoModel ? super.getStyle() : viewInfoModel.getStyle();
    }

    public void setStyle(String style) {
        ItemInfoModel viewInfoModel = getViewInfoModel();

        if (null != viewInfoModel) {
            viewInfoModel.setStyle(style);
        } else {
            super.setStyle(style);
        }
    }

    /**
     * Type is read from the view model, not the data model, even though action and data come from
     * the data side.
     */
    public int getType() {
        ItemInfoModel viewInfoModel = getViewInfoModel();

        return null == viewInfoModel ? super.getType() : viewInfoModel.getType();
    }

    /**
     * Action follows the data side, so it changes with whatever model the sources currently
     * return.
     */
    public Action getAction() {
        ItemInfoModel dataInfoModel = getDataInfoModel();
        return null == dataInfoModel ? super.getAction() : dataInfoModel.getAction();
    }

    public void setAction(Action action) {
        ItemInfoModel dataInfoModel = getDataInfoModel();

        if (null != dataInfoModel) {
            dataInfoModel.setAction(action);
        } else {
            super.setAction(action);
        }
    }

    public void setType(int type) {
        ItemInfoModel viewInfoModel = getViewInfoModel();

        if (null != viewInfoModel) {
            viewInfoModel.setType(type);
        } else {
            super.setType(type);
        }
    }

    /**
     * Describes the view model when one is present, so the text then shows nothing of the
     * data-side fields.
     */
    public String toString() {
        ItemInfoModel viewInfoModel = getViewInfoModel();

        return null == viewInfoModel ? super.toString() : viewInfoModel.toString();
    }
}
