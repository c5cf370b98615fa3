/*
 * Calls printMap on the shared InterfaceManager and then always throws an AndroidRuntimeException,
 * so calls to it never return normally.
 */
package com.norlelor.video.lib.share.ifmanager;

import android.util.AndroidRuntimeException;

/**
 * 接口管理引起的异常
 */
class InterfaceException {

    public static void throwRuntimeException(String message) {
        InterfaceManager.get().printMap();
        throw new AndroidRuntimeException(message);
    }
}
