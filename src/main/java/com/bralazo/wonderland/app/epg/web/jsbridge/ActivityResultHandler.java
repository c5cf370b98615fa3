package com.bralazo.wonderland.app.epg.web.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.score.ScoreDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.norlelor.video.lib.share.utils.DataUtils;

/**
 * Data the page hands back: the screen's result, the signed-in user, VIP users and the score.
 */
public class ActivityResultHandler extends BaseFunction {

    public ActivityResultHandler(Context context) {
        this.context = context;
    }

    public void setActivityResult(String data, int resultCode) {
        if (this.context instanceof Activity) {
            Intent intent = new Intent();
            intent.putExtra("data", data);
            ((Activity) this.context).setResult(resultCode, intent);
        }
    }

    public void putUserInfo(String params) {
        JSONObject json = DataUtils.parseToJsonObject(params);
        String cookie = json == null ? null : json.getString("cookie");
        if (!StringUtils2.isEmpty(cookie)) {
            UserManager.getInstance().setAuthCookie(cookie);
            UserManager.getInstance().loginWithSourceAsync("h5");
        }
    }

    public void putVipUsers(String params) {
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().checkVip();
        }
    }

    public void updateScoreTransfer(String params) {
        JSONObject json = DataUtils.parseToJsonObject(params);
        if (json != null && json.containsKey("score")) {
            ScoreDataManager.getInstance().setScoreTransfer(json.getLongValue("score"));
        }
    }
}
