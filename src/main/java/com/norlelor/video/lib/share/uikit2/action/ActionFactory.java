/*
 * Builds routing data for the more-non-standard-source page: a fastjson JSONObject form of a
 * CardInfoModel, and one shared Action with scheme detail, host gala and path
 * allview/more_nonstand_source.
 */
package com.norlelor.video.lib.share.uikit2.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

import java.io.File;

public class ActionFactory {


    private final static String LOG_TAG = "ActionFactory";

    public static JSONObject createMoreNonStandSourceJumpData(CardInfoModel pageInfoModel) {

        return (JSONObject) JSON.toJSON(pageInfoModel);
    }

    private static Action sMoreNonStandSourcePageAction;

    public static Action createMoreNonStandSourcePageAction() {
        // Created lazily without locking and then reused, so every caller gets the same object and
        // should clone it before changing fields.
        if (sMoreNonStandSourcePageAction == null) {
            sMoreNonStandSourcePageAction=new Action();
            sMoreNonStandSourcePageAction.scheme = ActionConstant.SCHEME_DETAIL;
            sMoreNonStandSourcePageAction.host = ActionConstant.host;
            sMoreNonStandSourcePageAction.path = ActionConstant.PAGE_ALLVIEW + File.separator + ActionConstant.PAGE_FEATURE_MORE_NONSTAND_SOURCE;

        }
        return sMoreNonStandSourcePageAction;
    }


}
