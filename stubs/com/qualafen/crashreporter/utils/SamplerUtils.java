/*
 * Stand-in for the crash SDK's sampling helpers (the maker's crash reporter is not served).
 */
package com.qualafen.crashreporter.utils;

import android.content.Context;
import android.os.Build;

import com.qualafen.crashreporter.generic.CrashReportParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

public class SamplerUtils {
    private static final Random RANDOM = new Random();

    /** "0.05" gives {5, 100}: the rate as a whole number over a power of ten. */
    public static int[] analysisDecimal(String decimal) {
        String text = decimal.trim();
        int point = text.indexOf('.');
        if (point < 0) {
            return new int[]{Integer.parseInt(text), 1};
        }
        int base = (int) Math.pow(10, text.length() - point - 1);
        return new int[]{Integer.parseInt(text.replace(".", "")), base};
    }

    /** True for a share rate/base of the calls. */
    public static boolean isSampler(int rate, int base) {
        return base > 0 && RANDOM.nextInt(base) < rate;
    }

    /** The fields every report carries: process, device, app version, the given text and type. */
    public static JSONObject constructCommonLog(Context context, String text, String processName,
                                                CrashReportParams params, int type) {
        JSONObject log = new JSONObject();
        try {
            log.put("proc", processName);
            log.put("qyid", params.getQyid());
            log.put("model", Build.MODEL);
            log.put("os", Build.VERSION.RELEASE);
            log.put("pkg", context.getPackageName());
            log.put("type", type);
            log.put("stack", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return log;
    }
}
