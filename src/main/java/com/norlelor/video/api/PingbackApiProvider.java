package com.norlelor.video.api;

public class PingbackApiProvider implements IPingbackApi {

    private static final PingbackApiProvider INSTANCE = new PingbackApiProvider();

    public static PingbackApiProvider getInstance() {
        return INSTANCE;
    }
}
