/*
 * Defines twelve player command codes with fixed int values 0 to 11, and converts an int back to
 * its constant.
 */
package com.norvabex.player.nativemediaplayer;

public enum  SystemPlayerCmd {
    SYS_Cmd_Unknown(0),
    SYS_Cmd_ReadyToStart(1),
    SYS_Cmd_Started(2),
    SYS_Cmd_Paused(3),
    SYS_Cmd_Resumed(4),
    SYS_Cmd_Seeked(5),
    SYS_Cmd_PlayEnd(6),
    SYS_Cmd_Stopped(7),
    SYS_Cmd_BufferingBegin(8),
    SYS_Cmd_BufferingEnd(9),
    SYS_Cmd_BufferingCompleted(10),
    SYS_Cmd_OnError(11),;

    /**
     * Equals the ordinal for every current constant, but getObjectByValue maps by explicit cases,
     * so a new constant needs both a value and a matching case.
     */
    private final int value;

    public int getValue() {
        return value;
    }

    SystemPlayerCmd(int value){ this.value = value; }

    /**
     * Maps an int to its constant by explicit cases; for example, 11 gives SYS_Cmd_OnError.
     */
    public static SystemPlayerCmd getObjectByValue(int value) {
        SystemPlayerCmd cmd;
        switch (value) {
            case 0 :
                cmd = SYS_Cmd_Unknown;
                break;
            case 1 :
                cmd =  SYS_Cmd_ReadyToStart;
                break;
            case 2 :
                cmd =  SYS_Cmd_Started;
                break;
            case 3 :
                cmd = SYS_Cmd_Paused;
                break;
            case 4 :
                cmd = SYS_Cmd_Resumed;
                break;
            case 5 :
                cmd = SYS_Cmd_Seeked;
                break;
            case 6 :
                cmd = SYS_Cmd_PlayEnd;
                break;
            case 7 :
                cmd = SYS_Cmd_Stopped;
                break;
            case 8 :
                cmd = SYS_Cmd_BufferingBegin;
                break;
            case 9 :
                cmd = SYS_Cmd_BufferingEnd;
                break;
            case 10 :
                cmd = SYS_Cmd_BufferingCompleted;
                break;
            case 11 :
                cmd = SYS_Cmd_OnError;
                break;
            // Any number outside 0 to 11, such as -1 or 12, falls back to SYS_Cmd_Unknown instead
            // of throwing, so callers cannot tell it apart from a real 0.
            default:
                cmd = SYS_Cmd_Unknown;
                break;
        }
        return cmd;
    }
}
