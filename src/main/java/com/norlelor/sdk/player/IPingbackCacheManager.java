package com.norlelor.sdk.player;

/** The native SDK's pingback cache: its switch and the special fields it adds. */
public interface IPingbackCacheManager {
    void updatePBCacheDynamicSwitch(boolean isOpen);

    void updatePBSpecialFieldInfo(Parameter info);
}
