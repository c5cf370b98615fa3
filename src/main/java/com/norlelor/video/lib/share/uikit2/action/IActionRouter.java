/*
 * Declares three ways to start a route, from an Action, a string or a Uri, each with anim, view
 * group and stats arguments; Wrapper gives implementations a getInterface that returns themselves
 * and a checked cast back.
 */
package com.norlelor.video.lib.share.uikit2.action;

import android.content.Context;
import android.net.Uri;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface IActionRouter extends IInterfaceWrapper {
    void startAction(Context context, Action action, Object anim, Object viewGroup, Object... stats);

    void startAction(Context context, String str, Object anim, Object viewGroup, Object... stats);

    void startAction(Context context, Uri uri, Object anim, Object viewGroup, Object... stats);

    public static abstract class Wrapper implements IActionRouter {
        public static IActionRouter asInterface(Object interfaceFactory) {
            // Returns null for null or a wrong type instead of throwing on the cast.
            if (interfaceFactory == null || !(interfaceFactory instanceof IActionRouter)) {
                return null;
            }
            return (IActionRouter) interfaceFactory;
        }

        @Override
        public Object getInterface() {
            return this;
        }
    }
}
