/*
 * Declares a numbered module interface with two numbered methods: a SEND that takes a string and a
 * GET that returns one.
 */
package com.bralazo.wonderland.lib.share.child.module.api;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;

@ModuleApi(id = 830472192, name = "ChildEpg")
public interface ChildEpgApi {
    @Method(id = 1, type = MethodType.SEND)
    void setStringToEpg(String data);

    @Method(id = 2, type = MethodType.GET)
    String getStringFromEpg();
}
