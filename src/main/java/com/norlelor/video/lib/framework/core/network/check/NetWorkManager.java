package com.norlelor.video.lib.framework.core.network.check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the device's connectivity and tells the listeners each time the state changes.
 */
public class NetWorkManager implements INetWorkManager {
    private static final NetWorkManager sInstance = new NetWorkManager();
    private final List<OnNetStateChangedListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private int state = STATE_NONE;

    public static NetWorkManager getInstance() {
        return sInstance;
    }

    /**
     * Reads the current state and follows connectivity broadcasts from then on. checkHost is the
     * host the app's services live on.
     */
    public synchronized void initNetWorkManager(Context context, String checkHost) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        state = readState();
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                updateState();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private int readState() {
        if (context == null) {
            return STATE_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return STATE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? STATE_WIFI : STATE_CONNECTED;
    }

    private void updateState() {
        int oldState = state;
        state = readState();
        if (oldState != state) {
            for (OnNetStateChangedListener listener : listeners) {
                listener.onStateChanged(oldState, state);
            }
        }
    }

    public void checkNetWork(StateCallback callback) {
        updateState();
        callback.getStateResult(state);
    }

    public void registerStateChangedListener(OnNetStateChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterStateChangedListener(OnNetStateChangedListener listener) {
        listeners.remove(listener);
    }
}
