package com.bralazo.wonderland.lib.share.basic.modules.pingback.babel;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;

/**
 * Every accessor reads the current value on each call, nothing is cached, so a uid or user type
 * that changes later is picked up.
 */
public class BabelPingbackConfig extends org.velreren.android.pingback.q.a {

    @Override
    public String a() {
        return BabelPingbackConstant.k();
    }

    @Override
    public String b() {
        return BabelPingbackConstant.q();
    }

    @Override
    public String c() {
        return BabelPingbackConstant.h();
    }

    @Override
    public String d() {
        return BabelPingbackConstant.b();
    }

    @Override
    public String e() {
        return BabelPingbackConstant.i();
    }

    @Override
    public String f() {
        return BabelPingbackConstant.r();
    }

    @Override
    public String g() {
        return BabelPingbackConstant.t();
    }

    @Override
    @NonNull
    public Context getContext() {
        return AppContextHolder.getInstance().getContext();
    }

    @Override
    public String h() {
        return BabelPingbackConstant.e(AppContextHolder.getInstance().getContext());
    }

    @Override
    public String i() {
        return DeviceUtils.r();
    }

    @Override
    public String k() {
        return BabelPingbackConstant.d();
    }

    @Override
    public String l() {
        return BabelPingbackConstant.getUserType();
    }

    @Override
    public String m() {
        return UserManager.getInstance().getUid();
    }

    @Override
    public String n() {
        return BabelPingbackConstant.n();
    }

    @Override
    public String o() {
        return BabelPingbackConstant.o();
    }

    /**
     * Always returns "".
     */
    @Override
    public String j() {
        return "";
    }
}
