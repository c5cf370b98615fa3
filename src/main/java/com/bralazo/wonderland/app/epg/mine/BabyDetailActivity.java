package com.bralazo.wonderland.app.epg.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo.BabyInfoDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo.BabyInfoDataRequest;
import com.bralazo.wonderland.lib.share.basic.model.http.AccountData;
import com.bralazo.wonderland.lib.share.fragment.AgeUtils;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalCalendarView;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalSettingItem;
import com.bralazo.wonderland.lib.share.uicomponent.widget.ToastUtils;

/**
 * The baby's nickname, gender and age. The nickname and gender are edited on their own screens,
 * the birthday in a date picker; a change is sent to the server and, once it has it, kept and
 * shown.
 */
@Route(path = "/mine/baby_detail")
public class BabyDetailActivity extends QBaseActivity {
    private static final String TAG = "BabyDetailActivity";
    private static final int REQUEST_NICK = 1;
    private static final int REQUEST_GENDER = 2;

    private GlobalSettingItem nickItem;
    private GlobalSettingItem genderItem;
    private GlobalSettingItem ageItem;

    private void refreshData() {
        BabyInfoDataManager manager = BabyInfoDataManager.getInstance();
        String nick = manager.getNickName();
        nickItem.setRightTextStr(StringUtils2.isEmpty(nick) ? getString(R.string.epg_baby_detail_default_nick) : nick);
        genderItem.setRightTextStr(manager.getGenderText(manager.getGender()));
        String birthday = manager.getBirthday();
        ageItem.setRightTextStr(StringUtils2.isEmpty(birthday) ? getString(R.string.epg_baby_set_default_age)
                : AgeUtils.formatAge(birthday));
    }

    private void saveAccount(final String nick, final String birthday, final int gender, final int successText) {
        BabyInfoDataManager.getInstance().saveAccount(nick, birthday, gender, new BabyInfoDataRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AccountData account = new AccountData();
                        account.name = nick;
                        account.birthday = birthday;
                        account.gender = gender;
                        BabyInfoDataManager.getInstance().updateAccount(account);
                        refreshData();
                        ToastUtils.showToast(BabyDetailActivity.this, getString(successText), 2000);
                    }
                });
            }

            @Override
            public void onFail(String error) {
                LogUtils2.w(TAG, "saveAccount failed: ", error);
            }
        });
    }

    /**
     * The date picker starts at the birthday, or four years ago when there is none; ENTER or BACK
     * closes it, and a date moved from there is saved.
     */
    private void showBirthEdit() {
        final BabyInfoDataManager manager = BabyInfoDataManager.getInstance();
        final Dialog dialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.epg_birth_edit);
        final GlobalCalendarView calendar = (GlobalCalendarView) dialog.findViewById(R.id.epg_calendar_view);
        calendar.initDate(manager.getBirthday());
        final String startDate = calendar.getSelDate();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    d.dismiss();
                }
                return true;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                String date = calendar.getSelDate();
                if (!date.equals(startDate)) {
                    saveAccount(manager.getNickName(), date, manager.getGender(), R.string.epg_baby_set_birth_success);
                }
            }
        });
        dialog.show();
    }

    private void initViews() {
        nickItem = (GlobalSettingItem) findViewById(R.id.epg_baby_detail_nick);
        genderItem = (GlobalSettingItem) findViewById(R.id.epg_baby_detail_gender);
        ageItem = (GlobalSettingItem) findViewById(R.id.epg_baby_detail_age);
        nickItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/nick_edit")
                        .withString("nick", BabyInfoDataManager.getInstance().getNickName())
                        .navigation(BabyDetailActivity.this, REQUEST_NICK);
            }
        });
        genderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/gender_sel")
                        .withString("gender", String.valueOf(BabyInfoDataManager.getInstance().getGender()))
                        .navigation(BabyDetailActivity.this, REQUEST_GENDER);
            }
        });
        ageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthEdit();
            }
        });
        refreshData();
        nickItem.requestFocus();
    }

    /**
     * The nickname screen always answers 0 with the text it holds; the gender screen answers 1 or
     * 2, or 0 when left with BACK. An empty nickname or an unchanged value is not sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BabyInfoDataManager manager = BabyInfoDataManager.getInstance();
        if (requestCode == REQUEST_NICK && data != null) {
            String nick = data.getStringExtra("nick");
            if (!StringUtils2.isEmpty(nick) && !nick.equals(manager.getNickName())) {
                saveAccount(nick, manager.getBirthday(), manager.getGender(), R.string.epg_baby_set_success);
            }
        } else if (requestCode == REQUEST_GENDER && (resultCode == 1 || resultCode == 2)
                && resultCode != manager.getGender()) {
            saveAccount(manager.getNickName(), manager.getBirthday(), resultCode, R.string.epg_baby_set_success);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.epg_baby_info);
        initViews();
    }
}
