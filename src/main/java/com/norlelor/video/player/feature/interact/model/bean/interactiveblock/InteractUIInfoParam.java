package com.norlelor.video.player.feature.interact.model.bean.interactiveblock;

import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamBtns;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamCtrls;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamImgs;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamMetas;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The UI parameters of an interactive block (its para file): texts, buttons, controls, images. */
public class InteractUIInfoParam {
    private final List<InteractUIParamMetas> mMetas = new ArrayList<>();
    private final List<InteractUIParamBtns> mBtns = new ArrayList<>();
    private final List<InteractUIParamCtrls> mCtrls = new ArrayList<>();
    private final List<InteractUIParamImgs> mImgs = new ArrayList<>();

    public InteractUIInfoParam(JSONObject object) {
        JSONArray metas = object.optJSONArray("metas");
        for (int i = 0; metas != null && i < metas.length(); i++) {
            mMetas.add(new InteractUIParamMetas(metas.optJSONObject(i)));
        }
        JSONArray btns = object.optJSONArray("btns");
        for (int i = 0; btns != null && i < btns.length(); i++) {
            mBtns.add(new InteractUIParamBtns(btns.optJSONObject(i)));
        }
        JSONArray ctrls = object.optJSONArray("ctrls");
        for (int i = 0; ctrls != null && i < ctrls.length(); i++) {
            mCtrls.add(new InteractUIParamCtrls(ctrls.optJSONObject(i)));
        }
        JSONArray imgs = object.optJSONArray("imgs");
        for (int i = 0; imgs != null && i < imgs.length(); i++) {
            mImgs.add(new InteractUIParamImgs(imgs.optJSONObject(i)));
        }
    }

    public List<InteractUIParamMetas> getInteractUIParamMetasList() {
        return mMetas;
    }

    public List<InteractUIParamBtns> getInteractUIParamBtnsList() {
        return mBtns;
    }

    public List<InteractUIParamCtrls> getInteractUIParamCtrls() {
        return mCtrls;
    }

    public List<InteractUIParamImgs> getInteractUIParamImgsList() {
        return mImgs;
    }
}
