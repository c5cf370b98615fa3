/*
 * Holds one shared network configuration. Callers register an initiator and an operator through
 * chained setters, then call init, which marks the manager initialized and runs the initiator. The
 * getters hand the registered objects back to the rest of the network layer.
 */
package com.velreren.net.adapter;

import android.content.Context;

public class NetworkManager {

    private  static  NetworkManager instance = null;
    private INetworkInitiator networkInitor = null;
    INetworkOperator networkOperator = null;
    private boolean isInit = false;

    /**
     * Lazily creates the single instance, and re-checks under the class lock so a thread that
     * waited on the lock does not build a second object.
     */
    public static  NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class){
                if (instance == null){
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    public NetworkManager networkOperate(INetworkOperator networkOperate) {
        this.networkOperator = networkOperate;
        return this;
    }

    public NetworkManager networkInit(INetworkInitiator networkInit) {
        this.networkInitor = networkInit;
        return this;
    }

    public INetworkInitiator getNetworkInitor() {
        return this.networkInitor;
    }

    public INetworkOperator getNetworkOperator() {
        return this.networkOperator;
    }

    public boolean isInit() {
        return this.isInit;
    }

    public void init(Context context) {
        // The flag is set even when no initiator is registered, so isInit reports true after any
        // call to init.
        this.isInit = true;
        if (this.networkInitor != null) {
            networkInitor.init(context);
        }
    }

}
