/*
 * Loads the player's native libraries in the order of the two name arrays, and can swap in debug
 * builds taken from a debugso folder on external storage. loadLibraries first builds the list of
 * names. If the runtime gives no native lib directory, it loads every name through ReLinker.
 * Otherwise it tries a debug copy of each library first, then falls back to System.load from that
 * directory or to ReLinker. A debug build is copied into the app's files directory by copyFile and
 * loaded from there. getDebugPath finds a debugso folder on its own, first under external storage
 * and then on mount points listed by the mount command.
 */
package com.norlelor.video.player;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;

import com.norlelor.sdk.env.PlayerRuntimeEnv;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.utils.UniplayerUtils;
import com.getkeepsafe.relinker.ReLinker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LibrariesLoader {
    private static final String TAG = "LibrariesLoader@";
	/**
	 * Bare library names, loaded in this array order; file paths are built as lib<name>.so, so
	 * tvjson becomes libtvjson.so.
	 */
	private static final String[] SIMPLE_MODULE_LIBS = {
            "gnustl_shared", "universal_foundation", "universal_api", "universal_nd", "fingerprint",
            "mctocurl", "cupid", "tvjson", "galauniutil", "galauniplayersdk", "galauniplayersdk_jni"
	};

    /**
     * Extra names placed ahead of the common list, only when Build.getBuildType() returns 1.
     */
    private static final String[] FACTORY_MODULE_LIBS = {
            "qtpclient"
    };

    /**
     * Copies oldPath to newPath in 1024-byte chunks; opening the output stream truncates any
     * existing target. Returns true only if every read and write finished, and returns false after
     * logging any IOException.
     */
    private static boolean copyFile(String oldPath, String newPath) {
        boolean result = false;
        try {
            int byteLen;
            FileInputStream inStream = new FileInputStream(oldPath);
            File file = new File(newPath);
            file.createNewFile();
            FileOutputStream fs = new FileOutputStream(file);
            byte[] bs = new byte[1024];
            // read returns -1 at end of stream, which ends the loop; a zero-length read would end
            // it too.
            while ((byteLen=inStream.read(bs)) > 0) {
                fs.write(bs, 0, byteLen);
            }
            fs.close();
            inStream.close();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "[copyFile] IOException " + e.toString());
        }
        return result;
    }

    /**
     * Returns the debugso directory directly under external storage if it exists. Otherwise it
     * returns the first one found under a /storage or /mnt mount point, or an empty string if none
     * is found or running mount fails.
     */
    public static String getDebugPath() {
        String debugPath = Environment.getExternalStorageDirectory() + File.separator + "debugso";
        if (new File(debugPath).exists())
            return debugPath;
        debugPath = "";
        try {
            // look for a "debugso" folder on any mounted storage
            Process process = Runtime.getRuntime().exec("mount");
            InputStream inputStream = process.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("/storage") || line.contains("/mnt")) {
                    // Each mount line is split on single spaces, and every token containing
                    // /storage or /mnt is tried as a parent; the token /mnt/sdcard gives
                    // /mnt/sdcard/debugso.
                    String[] args = line.split(" ");
                    for (int i = 0; i < args.length; i++) {
                        if (args[i].contains("/storage") || args[i].contains("/mnt")) {
                            String testPath = args[i] + File.separator + "debugso";
                            if (new File(testPath).exists()) {
                                debugPath = testPath;
                                break;
                            }
                        }
                    }
                    // Stops reading further mount lines once the inner loop has found a match.
                    if (!debugPath.isEmpty()) break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return debugPath;
    }

    private static String[] getFactoryModuleLibs() { return FACTORY_MODULE_LIBS; }

    private static String[] getModuleLibs() { return SIMPLE_MODULE_LIBS; }

	/**
	 * params is dereferenced for logging before anything else, so it must not be null. Load
	 * failures outside the debug branch are not caught and propagate to the caller.
	 */
	public static void loadLibraries(Context context, Parameter params) {
        LogUtils.d(TAG, "params:" + params.toString());
        final String nativeLibPath = UniplayerUtils.getValidPath(PlayerRuntimeEnv.instance().getNativeLibDir());
        final String appFileDirPath = context.getFilesDir().getAbsolutePath();
        String[] libs = getModuleLibs();
        // With build type 1 the factory names go first: qtpclient, then gnustl_shared,
        // universal_foundation and the rest, 12 names in all.
        if (Build.getBuildType() == 1) {
            List<String> libList = new ArrayList<String>();
            List<String> commonLibList = Arrays.asList(libs);
            libList.addAll(Arrays.asList(getFactoryModuleLibs()));
            libList.addAll(commonLibList);
            libs = new String[libList.size()];
            libList.toArray(libs);
        }
        // Debug builds are looked up in the debugso folder under the external storage root, not
        // through getDebugPath.
        String debugPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        LogUtils.d(TAG, "debugPath: " + debugPath);
        long time_before_load = SystemClock.elapsedRealtime();
        // With no native lib directory, debug overrides are never tried and ReLinker loads each
        // name.
        if (nativeLibPath == null || nativeLibPath.isEmpty() ) {
            for (int i = 0; i < libs.length; i++) {
                LogUtils.d(TAG, "ReLinker.loadLibrary[2]: library name: " + libs[i]);
                ReLinker.force().loadLibrary(PlayerRuntimeEnv.instance().getContext(), libs[i]);
            }
        } else {
            for (int i = 0; i < libs.length; i++) {
                boolean isDebugLibLoad = false;
                final String sdDebugLibPath = debugPath + "/debugso/lib" + libs[i] + ".so";
                File debugSo = new File(sdDebugLibPath);
                // A debug build is used only when B_DEBUG is true and lib<name>.so exists there,
                // for example .../debugso/libcupid.so.
                if (params.getBoolean(ParameterKeys.B_DEBUG) && debugSo.exists()) {
                    try {
                        LogUtils.d(TAG, "System.load: debug library path: " + debugSo.getAbsoluteFile());
                        // copy the debug library into the app files dir before loading it
                        final String tmpAppLibPath = appFileDirPath + "/lib" + libs[i] + ".so";
                        copyFile(sdDebugLibPath, tmpAppLibPath);
                        System.load(tmpAppLibPath);
                        isDebugLibLoad = true;
                    } catch (Exception | UnsatisfiedLinkError e) {
                        e.printStackTrace();
                    }
                }
                if (!isDebugLibLoad) {
                    // Build type 1 loads by full path from the native lib directory; any other
                    // type hands the bare name to ReLinker.
                    if (Build.getBuildType() == 1) {
                        String libPath = nativeLibPath + "/lib" + libs[i] + ".so";
                        LogUtils.d(TAG, "System.load: library path: " + libPath);
                        System.load(libPath);
                    } else {
                        LogUtils.d(TAG, "ReLinker.loadLibrary: library name: " + libs[i]);
                        ReLinker.force().loadLibrary(PlayerRuntimeEnv.instance().getContext(),libs[i]);
                    }
                }
            }
        }
        long time_after_load = SystemClock.elapsedRealtime();
        // Reached only when no load threw, so the flag is set only after every name in the list
        // has loaded.
        LogUtils.setLoadSoSuccess(true);
        LogUtils.d(TAG, "initialize elapsedRealtime: load library cost " + (time_after_load - time_before_load) + "ms");
	}
}
