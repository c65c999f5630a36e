/*
 * Supplies the hardware tab's rows to InfoFragment: maker, brand, model and board from Build, and
 * external storage shown as available over total. Taps arrive through onRowClick, and only the
 * storage row opens StorageActivity.
 */
package com.valroria.idevice2.ui.hardware;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valroria.idevice2.R;
import com.valroria.idevice2.Utils.StorageUtils;
import com.valroria.idevice2.ui.storage.StorageActivity;

import java.util.HashMap;

/**
 * Manufacturer, brand, model, board and storage; tapping the storage row opens StorageActivity.
 */
public class HardwareFragment extends InfoFragment {

    @Override
    protected HashMap<String, String> getInfos(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(context.getString(R.string.t34), Build.MANUFACTURER);
        map.put(context.getString(R.string.t11), Build.BRAND);
        map.put(context.getString(R.string.t12), Build.MODEL);
        map.put(context.getString(R.string.t35), Build.BOARD);
        // With 30 GiB available out of 128 GiB, the row reads "30.0GB / 128.0GB".
        map.put(context.getString(R.string.t37), StorageUtils.bytes2kb(StorageUtils.getExternalStorageAvail(context))
                + " / " + StorageUtils.bytes2kb(StorageUtils.getExternalStorage(context)));
        return map;
    }

    @Override
    protected void onRowClick(String key) {
        // The key arrives in its original case, so it compares equal to the label string. Only the
        // displayed text is upper-cased.
        if (key.equals(getString(R.string.t37))) {
            startActivity(new Intent(getContext(), StorageActivity.class));
        }
    }
}
