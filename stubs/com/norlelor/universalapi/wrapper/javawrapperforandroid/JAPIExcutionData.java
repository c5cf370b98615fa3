package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import java.util.Vector;

/**
 * Stand-in for the native universal API library's execution data of a call (the library can't be
 * had): one entry per network exchange.
 */
public class JAPIExcutionData {
    public final Vector<JAPINetworkData> networkDataItems = new Vector<>();
}
