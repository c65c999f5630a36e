/*
 * Reads the battery charge level and the present current from BatteryManager and returns them as
 * two display rows keyed by localized labels.
 */
package com.valroria.idevice2.Utils;

import android.content.Context;
import android.os.BatteryManager;

import com.valroria.idevice2.R;

import java.util.HashMap;

public class BatteryUtils {

    /**
     * Charge level and current, the rows the ACTION_BATTERY_CHANGED broadcast does not carry.
     */
    public static HashMap<String, String> getBatteryInfos(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        HashMap<String, String> map = new HashMap<>();
        // Capacity is a whole percent, so 80 becomes "80%". The current row below divides by 1000
        // with integer truncation, so 450000 gives "450mA".
        map.put(context.getString(R.string.t15), batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) + "%");
        // Reported in microamperes.
        map.put(context.getString(R.string.t16), batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW) / 1000 + "mA");
        return map;
    }
}
