/*
 * Default platform configuration in which every list and string getter returns null and
 * onActivityReady does nothing. The interface documents null blacklists as hiding nothing, so
 * callers must treat a null result as the absent case rather than expect an empty list.
 */
package com.galdelin.account.base;

import android.app.Activity;

import com.galdelin.account.api.PlatformConfig;

import java.util.List;

public abstract class BasePlatformConfigProvider implements PlatformConfig {


    @Override
    public List<String> getSupportedAgents() {
        return null;
    }

    @Override
    public String getDefaultAgent() {
        return null;
    }

    @Override
    public List<String> getSitePolicies() {
        return null;
    }


    @Override
    public void onActivityReady(Activity activity) {

    }
    @Override
    public List<String> getItemFunctionBlacklist() {
        return null;
    }

    @Override
    public List<String> getCardTypeBlacklist() {
        return null;
    }

    @Override
    public String getUserState() {
        return null;
    }
}
