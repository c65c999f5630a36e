package com.valroria.idevice2.Utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.SystemClock;

public class NetWorkUtils {
    private static long lastRxBytes;
    private static long lastTime;

    /**
     * Bytes received per second since the previous call, e.g. "2.0KB/s". The first call has no
     * previous count and gives "0B/s".
     */
    public static synchronized String getNetSpeed(Context context) {
        long rxBytes = TrafficStats.getTotalRxBytes();
        long now = SystemClock.elapsedRealtime();
        long speed = 0;
        if (lastTime != 0 && now > lastTime) {
            speed = (rxBytes - lastRxBytes) * 1000 / (now - lastTime);
        }
        lastRxBytes = rxBytes;
        lastTime = now;
        return StorageUtils.bytes2kb(speed) + "/s";
    }
}
