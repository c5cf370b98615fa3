/*
 * Holds two public static switches, both false until assigned.
 */
package com.norlelor.video.lib.share.uikit2.utils;

public class UIKITDebugUtils {
    public static boolean D;
    public static boolean TEST_GIF;
}
