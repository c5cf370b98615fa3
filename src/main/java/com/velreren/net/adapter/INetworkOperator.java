package com.velreren.net.adapter;

/**
 * Older form of {@link HttpStack}, held by {@link NetworkManager}.
 */
public interface INetworkOperator {
}
