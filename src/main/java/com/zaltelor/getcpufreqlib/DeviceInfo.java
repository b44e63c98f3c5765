package com.zaltelor.getcpufreqlib;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU frequency and memory figures for Unity's device queries.
 */
public class DeviceInfo {

    /**
     * The core's maximum frequency in kHz, read from its cpufreq entry; -1 where it can't be read.
     */
    public static int getMaxCpuFreq(int cpuIdx) {
        String path = "/sys/devices/system/cpu/cpu" + cpuIdx + "/cpufreq/cpuinfo_max_freq";
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return Integer.parseInt(reader.readLine().trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The available memory that ActivityManager reports, in bytes.
     */
    public static long getFreeMem(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }
}
