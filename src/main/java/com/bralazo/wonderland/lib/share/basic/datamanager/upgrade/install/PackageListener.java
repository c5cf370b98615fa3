package com.bralazo.wonderland.lib.share.basic.datamanager.upgrade.install;

/**
 * 包事件监听接口。
 */
public interface PackageListener {
    /**
     * 应用添加。
     * @param packageName 包名
     */
    void onAdded(String packageName);

    /**
     * 应用替换。
     * @param packageName 包名
     */
    void onReplaced(String packageName);

    /**
     * 应用移除。
     * @param packageName 包名
     */
    void onRemoved(String packageName);
}
