package com.bralazo.uniplayer.wonder;

/** The signed-in user the native player plays for (read by nativeWonderSetLoginInfo). */
public class PlayerLoginInfo {
    public String uid;
    public String cookie;
}
