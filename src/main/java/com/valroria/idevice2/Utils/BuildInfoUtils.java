/*
 * Gathers fixed build properties from Build and the JVM, plus the current mobile signal from
 * SignalUtils, into a label-to-value map that is built fresh on each call.
 */
package com.valroria.idevice2.Utils;

import android.content.Context;
import android.os.Build;

import com.valroria.idevice2.R;

import java.util.HashMap;

public class BuildInfoUtils {

    /**
     * Android version, API level, brand, model, build number, kernel and the mobile signal.
     */
    public static HashMap<String, String> getBuildInfos(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(context.getString(R.string.t9), Build.VERSION.RELEASE);
        map.put(context.getString(R.string.t10), String.valueOf(Build.VERSION.SDK_INT));
        map.put(context.getString(R.string.t11), Build.BRAND);
        map.put(context.getString(R.string.t12), Build.MODEL);
        map.put(context.getString(R.string.t13), Build.DISPLAY);
        // On Android the "os.version" system property holds the kernel version string.
        map.put(context.getString(R.string.t14), System.getProperty("os.version"));
        // Only this row changes over time. The number comes from SignalUtils and gets a dBm suffix
        // here.
        map.put(context.getString(R.string.t36), SignalUtils.getMobileDbm(context) + "dBm");
        return map;
    }
}
