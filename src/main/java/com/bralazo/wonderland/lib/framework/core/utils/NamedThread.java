package com.bralazo.wonderland.lib.framework.core.utils;

/**
 * 含有指定名称的Thread。
 *
 */
public class NamedThread extends Thread {

    /**
     * 创造一个新的线程。
     *
     * @param name
     *            线程名字。
     */
    public NamedThread(String name) {
        // A null group means the creating thread's group. 8192 is the requested stack size, which
        // the VM may ignore.
        super((ThreadGroup) null, (Runnable) null, name, 8192);
    }

    /**
     * 创造一个新的线程。
     *
     * @param runnable
     *            {@link Runnable} 对象。
     * @param name
     *            线程名字。
     */
    public NamedThread(Runnable runnable, String name) {
        super((ThreadGroup) null, runnable, name, 8192);
    }

}
