/*
 * Reads CPU, memory and load figures, both for display rows and for callers that want single
 * numbers. getCpuRate samples the first line of /proc/stat and keeps the previous totals in two
 * static fields, so each call measures the interval since the last call by any caller. It is
 * synchronized, so concurrent callers can't interleave those updates. Memory figures come fresh
 * from ActivityManager on every call through getMemoryInfo, and sizes are formatted with
 * StorageUtils.bytes2kb.
 */
package com.valroria.idevice2.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.valroria.idevice2.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class HardwareUtils {
    /**
     * Counters from the previous sample. They stay zero until the first call, which is why that
     * call's interval starts at boot.
     */
    private static long lastTotal;
    private static long lastIdle;

    public static HashMap<String, String> getCPUInfos(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(context.getString(R.string.t1), String.valueOf(Runtime.getRuntime().availableProcessors()));
        map.put(context.getString(R.string.t2), StringUtils.arrayToStr(Build.SUPPORTED_ABIS));
        map.put(context.getString(R.string.t3), Build.HARDWARE);
        return map;
    }

    /**
     * Percent of CPU time not idle since the previous call (the first call measures since boot),
     * from the first line of /proc/stat: user, nice, system, idle, iowait, irq, softirq, steal.
     * Gives 0 when the file can't be read.
     */
    public static synchronized float getCpuRate() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            // fields[0] is the "cpu" label, so the counters start at index 1.
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i <= 8; i++) {
                total += Long.parseLong(fields[i]);
            }
            // Idle plus iowait counts as not busy.
            long idle = Long.parseLong(fields[4]) + Long.parseLong(fields[5]);
            long totalDiff = total - lastTotal;
            long idleDiff = idle - lastIdle;
            lastTotal = total;
            lastIdle = idle;
            // No ticks elapsed between the two calls, so there is no interval to divide by.
            if (totalDiff <= 0) {
                return 0;
            }
            // Busy share in tenths of a percent, rounded, then scaled back. For example, totalDiff
            // 400 and idleDiff 300 give 100 * 1000 / 400 = 250, so the result is 25.0.
            return Math.round((totalDiff - idleDiff) * 1000f / totalDiff) / 10f;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Total, available and threshold memory, whether memory is low, and under the threshold's key
     * + "_desc" a line that explains the threshold.
     */
    public static HashMap<String, String> getRAMInfos(Context context) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        HashMap<String, String> map = new HashMap<>();
        map.put(context.getString(R.string.t4), StorageUtils.bytes2kb(info.totalMem));
        map.put(context.getString(R.string.t5), StorageUtils.bytes2kb(info.availMem));
        map.put(context.getString(R.string.t6), StorageUtils.bytes2kb(info.threshold));
        // Companion entry under the threshold label plus "_desc", holding the text that explains
        // the threshold.
        map.put(context.getString(R.string.t6) + "_desc", context.getString(R.string.t7));
        map.put(context.getString(R.string.t8), String.valueOf(info.lowMemory));
        return map;
    }

    public static long getFreeMem(Context context) {
        return getMemoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    public static String getFreeRam(Context context) {
        return StorageUtils.bytes2kb(getFreeMem(context));
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return info;
    }
}
