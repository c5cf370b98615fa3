/*
 * Holds three shared string constants: a newline, a dot and a dash.
 */
package com.norlelor.video.job.thread;

/**
 * 用于定义常用常量
 */
public class Constants {
    public static final String COMMAND_LINE_END = "\n";

    public static final String SPM_SPLITE_FLAG = ".";

    public static final String NULL_TRACE_FIELD = "-";
}
