/*
 * Implements NetworkChangeCallback with an empty body for every hook, so a subclass overrides only
 * the network events it cares about and ignores the rest. Only onConnectivityChange is marked
 * @Override here.
 */
package com.velreren.baselib.net;

/**
 * Convenience for {@link NetworkChangeCallback} where default behavior is provided as no-ops.
 */
public abstract class NetworkStatusAdapter implements NetworkChangeCallback {
    @Override
    public void onConnectivityChange(boolean isConnectivityChanged) {
    }

    /**
     * Each per-type hook receives a NetworkStatus argument and does nothing with it by default.
     */
    public void onNetworkWifi(NetworkStatus prevStatus) {
    }

    public void onNetwork2G(NetworkStatus prevStatus) {
    }

    public void onNetwork3G(NetworkStatus prevStatus) {
    }

    public void onNetwork4G(NetworkStatus prevStatus) {
    }

    public void onNetwork5G(NetworkStatus prevStatus) {
    }

    public void onNetworkOther(NetworkStatus prevStatus) {
    }

    public void onNetworkChanged(NetworkStatus prevStatus) {
    }

    public void onNetworkConnecting(NetworkStatus prevStatus) {
    }

    public void onNetworkOff(NetworkStatus prevStatus) {
    }

    public void onNetworkDisconnected(NetworkStatus prevStatus) {
    }
}
