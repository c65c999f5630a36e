/*
 * Shows battery state as a pie of the charge percentage and a list of key and value rows.
 * onCreateView seeds a shared map from BatteryUtils, flattens it into key&value strings for the
 * adapter and registers a receiver for battery-changed broadcasts. Each broadcast overwrites map
 * entries, redraws the pie and the charging label, and hands the adapter a newly flattened list.
 * The adapter also reads the map to attach any key_desc entry under its row, and onDestroyView
 * unregisters the receiver.
 */
package com.valroria.idevice2.ui.hardware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import az.plainpie.PieView;

import com.valroria.idevice2.R;
import com.valroria.idevice2.Utils.BatteryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class BatteryFragment extends Fragment {

    /**
     * Kept as a field so onDestroyView can unregister the same instance that onCreateView
     * registered.
     */
    private BatteryReceiver batteryReceiver;
    private PieView pieView;
    /**
     * Shared state: the receiver writes entries keyed by string resources and the adapter reads it
     * back to find description entries, both on the main thread.
     */
    private HashMap<String, String> map;
    private TextView chargingText;
    private MyAdapter myAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_battery, container, false);
        // The map is filled before the adapter is built, so the first list shows the values
        // BatteryUtils reads before any broadcast arrives.
        map = BatteryUtils.getBatteryInfos(getContext());
        myAdapter = new MyAdapter(map2ArrayList(map));
        RecyclerView recyclerView = view.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(myAdapter);
        pieView = view.findViewById(R.id.pieView);
        chargingText = view.findViewById(R.id.android_ver);
        //Filter
        batteryReceiver = new BatteryReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Battery-changed is a sticky broadcast, so the receiver gets the current state right
        // after registering and then every later change.
        getActivity().registerReceiver(batteryReceiver, intentFilter);
        return view;
    }

    /**
     * Joins each entry as key&value for the adapter, which splits on the ampersand; rows follow
     * HashMap iteration order, not the order entries were put.
     */
    private ArrayList<String> map2ArrayList(HashMap<String, String> map) {
        ArrayList<String> data = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            data.add(entry.getKey() + "&" + entry.getValue());
        }
        return data;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registerReceiver call in onCreateView, which runs again for each new view.
        getActivity().unregisterReceiver(batteryReceiver);
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions before the toast; only the first grant result picks
        // the message.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission was granted.
            Toast.makeText(getActivity(), "Permission granted,please restart", Toast.LENGTH_LONG).show();
        } else {
            // Permission denied
            Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_LONG).show();
        }
    }

    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which matches no case below.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // An unmatched status leaves the previous entry in the map. chargingText keeps its text
            // only for an unknown status.
            switch (status) {
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    map.put(getString(R.string.t17), "UNKNOWN");
                    break;
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    map.put(getString(R.string.t17), "CHARGING");
                    chargingText.setText("Charging");
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    map.put(getString(R.string.t17), "DISCHARGING");
                    chargingText.setText("Discharging");
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    map.put(getString(R.string.t17), "NOT CHARGING");
                    chargingText.setText("Not charging");
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    map.put(getString(R.string.t17), "FULL");
                    chargingText.setText("Full");
                    break;
            }
            // Same pattern as status: an unmatched or missing health value keeps the earlier
            // entry.
            switch (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)) {
                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                    map.put(getString(R.string.t18), "UNKNOWN");
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    map.put(getString(R.string.t18), "GOOD");
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    map.put(getString(R.string.t18), "OVERHEAT");
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    map.put(getString(R.string.t18), "DEAD");
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    map.put(getString(R.string.t18), "OVER VOLTAGE");
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    map.put(getString(R.string.t18), "UNSPECIFIED FAILURE");
                    break;
                case BatteryManager.BATTERY_HEALTH_COLD:
                    map.put(getString(R.string.t18), "COLD");
                    break;
            }

            boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
            // Stored as the text true or false.
            map.put(getString(R.string.t19), String.valueOf(present));
            // The pie shows level as a percentage of scale.
            int level = intent.getExtras().getInt("level");
            int scale = intent.getExtras().getInt("scale");
            // Multiplying by 100f first keeps the fraction: level 45 of scale 50 gives 90, and 199
            // of 200 gives 99.5, cut to 99 by the cast.
            int percent = (int) (level * 100f / scale);
            pieView.setPercentage(percent);
            pieView.setInnerText(percent + "%");

            // Unplugged reports 0, which matches no case, so the last plug type seen stays in the
            // map.
            switch (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    map.put(getString(R.string.t20), "AC");
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    map.put(getString(R.string.t20), "USB");
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    map.put(getString(R.string.t20), "WIRELESS");
                    break;
            }
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
            // Voltage arrives in millivolts, so 3850 becomes 3.85V; a missing extra shows -0.001V.
            map.put(getString(R.string.t21), voltage / 1000f + "V");
            // Temperature arrives in tenths of a degree and integer division drops the remainder:
            // 315 gives 31, and a missing extra gives 0.
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10;
            map.put(getString(R.string.t22), temperature + "°C");
            // Companion entry named after the temperature key plus _desc; the adapter hides it as
            // a row and shows its text under the temperature row.
            map.put(getString(R.string.t22) + "_desc", getString(R.string.t47));
            String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            // If the extra is absent the map holds null, and the flattened row then reads null.
            map.put(getString(R.string.t23), technology);
            // A new list per broadcast; setData redraws every row, so the whole list refreshes
            // each time.
            myAdapter.setData(map2ArrayList(map));
        }
    }

    /**
     * Binds the flattened key&value strings to item rows, collapsing description entries and
     * showing each row's description beneath it when the map holds one.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        ArrayList<String> data = null;

        int textFlags;

        public MyAdapter(ArrayList<String> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.fregmane_home_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            String[] arr = data.get(position).split("&");
            // Any key containing desc, not just a _desc suffix, collapses its whole row to zero
            // height so it takes no space.
            if (arr[0].contains("desc")) {
                ViewGroup.LayoutParams layoutParams = holder.root.getLayoutParams();
                layoutParams.height = 0;
                holder.root.setLayoutParams(layoutParams);
            } else {
                // A recycled holder may have been collapsed by a description entry.
                ViewGroup.LayoutParams layoutParams = holder.root.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.root.setLayoutParams(layoutParams);
                holder.key.setText(arr[0].toUpperCase());
                holder.value.setText(arr[1]);
            }
            // Looks up the companion key_desc entry in the shared map; for a description row
            // itself this asks for key_desc_desc, so its own desc view is collapsed unless such an
            // entry exists.
            if (map.get(arr[0] + "_desc") != null) {
                ViewGroup.LayoutParams layoutParams = holder.desc.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.desc.setLayoutParams(layoutParams);
                holder.desc.setText(map.get(arr[0] + "_desc"));
            } else {
                ViewGroup.LayoutParams layoutParams = holder.desc.getLayoutParams();
                layoutParams.height = 0;
                holder.desc.setLayoutParams(layoutParams);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Replaces the list reference rather than copying it and rebinds all rows.
         */
        public void setData(ArrayList<String> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView key;
            TextView value;
            TextView desc;

            LinearLayout root;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                key = itemView.findViewById(R.id.key);
                value = itemView.findViewById(R.id.start_camera_test);
                textFlags = value.getPaint().getFlags();
                desc = itemView.findViewById(R.id.desc);
                root = itemView.findViewById(R.id.root);
            }
        }
    }
}
