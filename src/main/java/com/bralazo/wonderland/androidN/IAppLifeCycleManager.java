package com.bralazo.wonderland.androidN;

/**
 * Keeps the lifecycles that wait for the dex install.
 */
public interface IAppLifeCycleManager {
    void registerLifeCycle(ILifeCycle iLifeCycle);

    void unRegisterLifeCycle(ILifeCycle iLifeCycle);

    void startAppLifeCycleListening();
}
