/*
 * Priority levels from MIN 1 to MAX 10, plus EXECUTE_NOW at the largest int.
 */
package com.norlelor.video.job;

/**
 * @ClassName ThreadPriority
 */
public class ThreadPriority {
    public static int NORMAL = 5;
    public static int FLEXABLE = 7;
    public static int MAX = 10;
    public static int MIN = 1;
    public static int EXECUTE_NOW = Integer.MAX_VALUE;
}
