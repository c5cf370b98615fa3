package com.velreren.net.adapter;

import android.content.Context;

/**
 * Older form of {@link HttpInitializer}, used by {@link NetworkManager}.
 */
public interface INetworkInitiator {
    void init(Context context);
}
