/*
 * Reads total and available bytes of the primary external storage directory with StatFs, and
 * formats a byte count as a short size string in B, KB, MB or GB.
 */
package com.valroria.idevice2.Utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;

public class StorageUtils {

    public static long getExternalStorage(Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getTotalBytes();
    }
    public static long getExternalStorageAvail(Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    /**
     * Picks the largest unit whose whole quotient is at least one and prints one decimal place:
     * 1536 gives 1.5KB, 1024 gives 1.0KB, 500 gives 500B.
     */
    public static String bytes2kb (long bytes) {
        DecimalFormat format = new DecimalFormat("###.0");
        long gb = 1024 * 1024 * 1024;
        long mb = 1024 * 1024;
        long kb = 1024;
        if (bytes / gb >= 1) {
            return format.format((float) bytes / gb) + "GB";
        } else if (bytes / mb >= 1) {
            return format.format((float) bytes / mb) + "MB";
        } else if (bytes / kb >= 1) {
            return format.format((float) bytes / kb) + "KB";
        } else {
            return bytes + "B";
        }
    }
}
