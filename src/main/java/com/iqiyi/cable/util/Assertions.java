/*
 * Argument checks that throw when violated: a null check that raises IllegalStateException, and a
 * check that an interface is paired with a public, non-interface class that must also be static if
 * it is nested, anonymous or local.
 */
package com.iqiyi.cable.util;

import java.lang.reflect.Modifier;

public class Assertions {
    public static void assertNotNull(Object o, String errorMessage) {
        if(o == null) throw new IllegalStateException(errorMessage);
    }

    public static void assertCableClass(Class<?> interfaceClazz, Class<?> ipcClazz) {
        if(!interfaceClazz.isInterface()) throw new IllegalArgumentException(interfaceClazz.getName() + " should be interface");
        if(ipcClazz.isInterface()) throw new IllegalArgumentException(ipcClazz.getName() + " should not be interface");
        if((ipcClazz.getModifiers() & Modifier.PUBLIC) == 0) throw new IllegalArgumentException(ipcClazz.getName() + " should be public");
        // A nested, anonymous or local class without the static modifier needs an enclosing
        // instance, so only top-level or static nested classes pass.
        if((ipcClazz.isAnonymousClass() || ipcClazz.isMemberClass() || ipcClazz.isLocalClass())
                && (ipcClazz.getModifiers() & Modifier.STATIC) == 0) {
            throw new IllegalArgumentException(ipcClazz.getName() + " should be static");
        }
    }
}
