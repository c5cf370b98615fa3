package com.norlelor.video.lib.share.ifmanager;

/**
 * An object that InterfaceManager keeps under a key and hands out as its interface.
 */
public interface IInterfaceWrapper {
    Object getInterface();
}
