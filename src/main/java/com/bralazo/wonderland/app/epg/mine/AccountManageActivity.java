package com.bralazo.wonderland.app.epg.mine;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.norlelor.tvapi.retrofit.CallBack;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.mine.view.QRCodeDescView;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.TinyUrlApi;

/**
 * Account management for a signed-in parent: a QR code of the account page, carrying the sign-in
 * cookie, for the parent's phone. The page's address is shortened first; when that fails, the
 * full address goes in the code.
 */
@Route(path = "/mine/account_manage")
public class AccountManageActivity extends QBaseActivity {
    private static final String ACCOUNT_MANAGE_URL = "https://cms.example/common/tv/account/manage.html";

    private QRCodeDescView qrView;

    private void showQrCode(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                qrView.initQrCode(url);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.epg_account_manage);
        qrView = (QRCodeDescView) findViewById(R.id.epg_account_manage_qr_view);
        qrView.initTitle(ResourceHelper.getString(R.string.epg_account_manage_func),
                ResourceHelper.getString(R.string.epg_account_manage_func_desc));
        final String url = ACCOUNT_MANAGE_URL + "?P00001=" + UserManager.getInstance().getAuthCookie();
        TinyUrlApi.requestShortUrl(url, new CallBack<String>() {
            @Override
            public void onResponse(String s) {
                JSONObject answer = StringUtils2.isEmpty(s) ? null : JSON.parseObject(s);
                String shortUrl = answer == null ? null : answer.getString(QRCodeDescView.SHORT_URL_KEY);
                showQrCode(StringUtils2.isEmpty(shortUrl) ? url : shortUrl);
            }

            @Override
            public void onFailure(Throwable throwable) {
                showQrCode(url);
            }
        });
    }
}
