package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The cocos2d-x shell's screen: the engine's activity, which loads the hot-updated native
 * libraries before the engine starts, and hands the JS bridge its context and the app's log.
 */
public class AppActivity extends Cocos2dxActivity {
    private static AppActivity sActivity;
    public static final LogCore mLogCore = new LogCore();

    public static AppActivity getActivity() {
        return sActivity;
    }

    public static Context getContext() {
        return sActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sActivity = this;
        new LoadSoThread(this, new Handler()).run();
        super.onCreate(savedInstanceState);
    }

    /**
     * The app's own recent log lines.
     */
    public static class LogCore {

        public String getLog(long lines) {
            StringBuilder log = new StringBuilder();
            try {
                Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-t", String.valueOf(lines)});
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    log.append(line).append('\n');
                }
                reader.close();
            } catch (Exception e) {
                log.append(e);
            }
            return log.toString();
        }
    }
}
