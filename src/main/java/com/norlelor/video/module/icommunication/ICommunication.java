package com.norlelor.video.module.icommunication;

/**
 * A module as the module manager sees it: named, answering get and send requests.
 */
public interface ICommunication<T> {
    String getModuleName();

    <V> V getDataFromModule(T request);

    <V> void sendDataToModule(T request, Callback<V> callback);
}
