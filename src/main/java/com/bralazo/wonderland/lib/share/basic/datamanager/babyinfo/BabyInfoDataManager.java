/*
 * Acts as the singleton front for the child's account. It reads the nickname, gender and birthday
 * back from BabyInfoPreferences, saves them there, and sends edits to the server through
 * BabyInfoDataRequest. updateAccount keeps the last account in memory, persists its fields and
 * then posts a sticky "topbar_mine_tips_baby" event.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo;

import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.model.http.AccountData;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.LockData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.util.List;

public class BabyInfoDataManager {
    private static BabyInfoDataManager INSTANCE = new BabyInfoDataManager();

    private AccountData accountData;

    public static BabyInfoDataManager getInstance() {
        return INSTANCE;
    }

    private BabyInfoDataManager() {

    }

    public AccountData getAccountData() {
        return accountData;
    }

    public String getBirthday() {
        return BabyInfoPreferences.getBirthday();
    }

    public int getGender() {
        return BabyInfoPreferences.getGender();
    }

    public String getGenderText(int gender) {
        // Only gender 2 maps to the girl text. Every other value maps to the boy text, including
        // the default 0 returned when no gender was saved.
        if (gender == 2) {
            return ResourceHelper.getString(R.string.share_gender_girl);
        }
        return ResourceHelper.getString(R.string.share_gender_boy);
    }

    public String getNickName() {
        return BabyInfoPreferences.getNickName();
    }

    public void updateAccount(AccountData account) {
        // The account must be non-null, since its fields are read directly. Its gender is cast to
        // int before saving.
        accountData = account;
        saveNickName(accountData.name);
        saveGender((int) accountData.gender);
        saveBirthday(accountData.birthday);
        // Posted after all three saves, so listeners that read the preferences see the new values.
        EventBusImpl.getDefault().postStickyName("topbar_mine_tips_baby");
    }

    public void onBlacklistLoaded(List<EPGData> blacklist) {

    }

    public void onLockListLoaded(List<LockData> lockList) {

    }

    public void onPlaylistLoaded(List<EPGData> playList) {
    }

    public void saveBirthday(String birthday) {
        BabyInfoPreferences.setBirthday(birthday);
    }

    public void saveGender(int gender) {
        BabyInfoPreferences.setGender(gender);
    }

    public void saveNickName(String nickName) {
        BabyInfoPreferences.setNickName(nickName);
    }

    public void saveAccount(String nickName, String birthday, int gender, BabyInfoDataRequest.RequestCallback callback) {
        // Only the server request is made here; the stored preferences are not changed by this
        // call.
        BabyInfoDataRequest.requestAccount(nickName, birthday, gender, callback);
    }

}
