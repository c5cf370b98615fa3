/*
 * Runs commands such as logcat as child processes through Runtime.exec, then either collects their
 * output or copies it into a stream, and afterwards ends the process. In getLogcatBuffer, -d is
 * appended so logcat dumps its buffer and exits. That method reads lines up to about 512K
 * characters and ends the process in a finally block. destroy first tries killProcess with a pid
 * parsed from Process.toString and falls back to Process.destroy.
 */
package com.norlelor.report.sdk.helper.logcat;

import android.util.Log;

import com.norlelor.report.sdk.helper.FileHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RuntimeHelper {
    private static final String TAG = "LogRecord/RuntimeHelper";

    private static final int MAX_LOGSIZE = 512*1024;

    public static List<String> getLogcatProcessInfoArgs() {
        return new ArrayList<String>(Arrays.asList("ps", "|", "grep", "-i", "logcat"));
    }

    public static String[] getKillProcessArgs(String pid) {
        String[] args = {"kill", "-9", pid};
        return args;
    }

    public static String getLogcatBuffer() {
        Log.i(TAG,"getLogcatBufferStr");
        StringBuilder sb = new StringBuilder();
        Process process = null;
        BufferedReader bufReader = null;
        String line = null;
        try {
            List<String> arg = getLogcatArgs();
            // With -d, logcat exits after dumping, so readLine eventually returns null and the
            // loop ends.
            arg.add("-d");
            process = getProcess(arg);

            bufReader = getBufferReader(process);
            while ((line = bufReader.readLine()) != null) {
                // The limit is checked before each append, so the result can exceed MAX_LOGSIZE by
                // one line and its newline.
                if (sb.length() >= MAX_LOGSIZE) { //判断是否超过上限
                    Log.v(TAG, "sb.length() more than 1M");
                    break;
                }
                sb.append(line);
                sb.append('\n');
            }
        } catch (IOException e) {
            // After an IOException, whatever was read so far is still returned.
            Log.v(TAG, "unexpected exception", e);
        } finally {
            destroy(process);
            Log.v(TAG, "destroyed dump logcat process");
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    Log.v(TAG, "unexpected exception", e);
                } finally {
                    bufReader = null;
                }
            }
        }

        return sb.toString();
    }
    
    public static List<String> getLogcatArgs() {
        return new ArrayList<String>(Arrays.asList("logcat", "-v", "threadtime"));
    }

    /**
     * 按给定参数启动一个进程
     */
    public static Process getProcess(List<String> args) throws IOException {
        Log.i(TAG,"args = " + args);
        // exec needs a String[], so the list is first converted by toArray.
        return Runtime.getRuntime().exec(toArray(args, String.class));
    }

    /**
     * 将List转换为Array 方便Runtime执行
     */
    private static <T> T[] toArray(List<T> array, Class<T> clazz){
        // Array.newInstance creates an array whose runtime component type is clazz, so the result
        // really is a String[] when clazz is String.class.
        @SuppressWarnings("unchecked")
        T[] newArray= (T[]) Array.newInstance(clazz, array.size());
        for(int i = 0; i < array.size(); i ++){
            newArray[i] = array.get(i);
        }

        return newArray;
    }

    public static void execNormaInputStream(List<String> args, OutputStream os) throws IOException {
        Log.i(TAG, "args = " + args);
        Process process = getProcess(args);
        InputStream is = process.getInputStream(); //进程的输出流

        // The process is ended only after the copy returns; if getProcess or the copy throws,
        // destroy is never reached.
        FileHelper.writeInputStreamToOutputStream(is, os);

        if (process != null) {
            destroy(process);
        }
    }
    
    public static BufferedReader getBufferReader(Process process) {
        return new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
    }

    public static InputStream getInputStream(Process process) {
        Log.v(TAG, "getInputStream");
        return process.getInputStream();
    }

    /**
     *KillProcess
     */
    public static void destroy(Process process) {
        // A null process is ignored, so callers can pass one that was never started.
        if (process == null) {
            return;
        }
        // If the pid can't be parsed (0), process.destroy() is used instead of killProcess.
        int pid = getProcessId(process);

        // A pid of 0 means parsing failed, so only Process.destroy is tried; a failing killProcess
        // also falls back to it.
        if (pid != 0) {
            try {
                android.os.Process.killProcess(pid);
            } catch (Exception e) {
                try {
                    process.destroy();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            try {
                process.destroy();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public static int getProcessId(Process p) {
        String temp = p.toString();
        int pid=0;
        try {
            // Takes the text between the first "=" and the first "]", so a string like
            // "Process[pid=1234]" gives 1234. Any other layout makes substring or parseInt throw,
            // and 0 is returned.
            pid = Integer.parseInt(temp.substring(temp.indexOf("=") + 1, temp.indexOf("]")));
        } catch (Exception e) {
            // 解析失败时返回 0
        }
        return pid;
    }

}
