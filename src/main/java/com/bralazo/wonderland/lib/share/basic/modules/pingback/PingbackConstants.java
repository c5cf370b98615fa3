/*
 * Platform code strings and app id that the pingback engines put into request params.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback;

public class PingbackConstants
{
    public static String PF_CODE = "3";
    public static String P_CODE = "31";
    public static String P1_CODE = "312";
    public static String appId = "YOUR_APP_ID";
}
