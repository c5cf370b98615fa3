package com.norlelor.video.player;

import com.norlelor.sdk.player.Parameter;

/**
 * Keeps the Parameter the SDK was initialized with, for the players to read.
 */
public class GlobalParameterManager {
    private static final GlobalParameterManager sInstance = new GlobalParameterManager();
    private Parameter mParameter = Parameter.createInstance();

    public static GlobalParameterManager getInstance() {
        return sInstance;
    }

    public void initialize(Parameter parameter) {
        if (parameter != null) {
            mParameter = parameter;
        }
    }

    public Parameter getParameter() {
        return mParameter;
    }
}
