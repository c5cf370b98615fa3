/*
 * Turns a child info JSON response into a BabyInfoData and hands its parts to the
 * BabyInfoDataManager singleton. The top-level object is parsed once. Then the "account" object
 * and the "lock", "playlist" and "blacklist" arrays are each converted in their own try block, so
 * a malformed part leaves only its own field null. An empty response does nothing at all.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.AccountData;
import com.bralazo.wonderland.lib.share.basic.model.http.BabyInfoData;
import com.bralazo.wonderland.lib.share.cache.util.TypeTokens;

public class BabyInfoDataParser {

    public static void parseBabyInfo(String response) {
        BabyInfoData result = null;

        boolean isEmpty = StringUtils2.isEmpty(response);
        if (!isEmpty) {
            // Created before parsing, so a response that is not valid JSON still reaches the
            // manager callbacks below, with null lists and no account.
            result = new BabyInfoData();

            JSONObject jsonData = null;
            try {
                jsonData = JSON.parseObject(response);
            } catch (Exception e) {
                // The parse failure is logged and swallowed. jsonData stays null, so every field
                // of result stays unset.
                LogUtils2.error("BabyInfoDataParser", "parseBabyInfo failed.");
            }
            if (jsonData != null) {
                try {
                    JSONObject accountObject = jsonData.getJSONObject("account");
                    LogUtils2.debug("BabyInfoDataParser", "accountObject = " + accountObject);
                    if (accountObject != null) {
                        // A missing "account" leaves result.account null, which later skips
                        // updateAccount and keeps the stored account.
                        AccountData accountData = JSON.toJavaObject(accountObject, AccountData.class);
                        result.account = accountData;
                    }
                } catch (Exception e) {
                    LogUtils2.error("BabyInfoDataParser", "parse account failed.");
                }

                try {
                    JSONArray lockObject = jsonData.getJSONArray("lock");
                    LogUtils2.debug("BabyInfoDataParser", "lockObject = " + lockObject);
                    if (lockObject != null) {
                        // The element type comes from TypeTokens.listType(); the same token is
                        // used for the lock, playlist and blacklist arrays.
                        result.lock = JSON.toJavaObject(lockObject, TypeTokens.listType());
                    }
                } catch (Exception e) {
                    LogUtils2.error("BabyInfoDataParser", "parse lock failed.");
                }

                try {
                    JSONArray playObject = jsonData.getJSONArray("playlist");
                    LogUtils2.debug("BabyInfoDataParser", "playlistObject = " + playObject);
                    if (playObject != null) {
                        result.playlist = JSON.toJavaObject(playObject, TypeTokens.listType());
                    }
                } catch (Exception e) {
                    LogUtils2.error("BabyInfoDataParser", "parse playlist failed.");
                }

                try {
                    JSONArray blacklistObject = jsonData.getJSONArray("blacklist");
                    LogUtils2.debug("BabyInfoDataParser", "blacklistObject = " + blacklistObject);
                    if (blacklistObject != null) {
                        result.blacklist = JSON.toJavaObject(blacklistObject, TypeTokens.listType());
                    }
                } catch (Exception e) {
                    LogUtils2.error("BabyInfoDataParser", "parse blacklist failed.");
                }

            }
        }

        // The account is applied before the lock, blacklist and playlist lists. Any of these may
        // be null if missing from the response; a missing account leaves the stored one.
        if (result != null) {
            // Only the account is guarded. The three list callbacks are called even with null
            // lists, so they must accept null.
            if (result.account != null) {
                BabyInfoDataManager.getInstance().updateAccount(result.account);
            }
            BabyInfoDataManager.getInstance().onLockListLoaded(result.lock);
            BabyInfoDataManager.getInstance().onBlacklistLoaded(result.blacklist);
            BabyInfoDataManager.getInstance().onPlaylistLoaded(result.playlist);
        }
    }

}
