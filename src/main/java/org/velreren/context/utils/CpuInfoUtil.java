package org.velreren.context.utils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The context library's CPU helper: {@link #getMaxCpuFreq()} is the highest CPU clock in kHz as
 * the kernel reports it, 0 where it can't be read.
 */
public final class CpuInfoUtil {

    public static long getMaxCpuFreq() {
        try (BufferedReader reader = new BufferedReader(
                new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            return Long.parseLong(reader.readLine().trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
