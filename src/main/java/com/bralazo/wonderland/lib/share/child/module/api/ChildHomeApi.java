/*
 * Declares a numbered module interface with three numbered methods: a GET that returns an int
 * mode, a SEND with no arguments, and a SEND that takes a string.
 */
package com.bralazo.wonderland.lib.share.child.module.api;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;

@ModuleApi(id = 834666496, name = "ChildHome")
public interface ChildHomeApi {
    @Method(id = 1, type = MethodType.GET)
    int getMode();

    @Method(id = 2, type = MethodType.SEND)
    void updateTabInfo();

    @Method(id = 3, type = MethodType.SEND)
    void setStringToHome(String str);
}
