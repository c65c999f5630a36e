/*
 * Fills the screen tab from the default display: the real pixel size, the density in dpi, and the
 * refresh rate rounded to whole hertz.
 */
package com.valroria.idevice2.ui.hardware;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.valroria.idevice2.R;

import java.util.HashMap;

/**
 * Resolution, density and refresh rate of the default display.
 */
public class ScreenFragment extends InfoFragment {

    @Override
    protected HashMap<String, String> getInfos(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics cover the whole display, including the areas the system bars occupy.
        display.getRealMetrics(metrics);
        HashMap<String, String> map = new HashMap<>();
        map.put(context.getString(R.string.t24), metrics.widthPixels + " x " + metrics.heightPixels);
        map.put(context.getString(R.string.t25), metrics.densityDpi + "dpi");
        // Rounding turns a rate such as 59.94 into "60Hz".
        map.put(context.getString(R.string.t33), Math.round(display.getRefreshRate()) + "Hz");
        return map;
    }
}
