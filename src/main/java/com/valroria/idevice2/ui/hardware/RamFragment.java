/*
 * Shows RAM details in a list and a pie of free memory as a share of total, refreshed every two
 * seconds. A worker thread built in onResume posts a RamMessage through EventBus and the
 * main-thread subscriber reads free and total memory from HardwareUtils to redraw the pie. The map
 * from getRAMInfos is flattened into key&value rows and kept so the adapter can show key_desc
 * entries beneath their rows. onPause and onDestroy stop the loop; EventBus registration lasts
 * from onCreateView to onDestroy.
 */
package com.valroria.idevice2.ui.hardware;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import az.plainpie.PieView;

import com.valroria.idevice2.Actions;
import com.valroria.idevice2.R;
import com.valroria.idevice2.Utils.HardwareUtils;
import com.valroria.idevice2.messages.RamMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RamFragment extends Fragment {
    private PieView pieView;
    private int currentIndex = 0;
    /**
     * The same list object handed to the adapter.
     */
    private ArrayList<String> data;
    /**
     * Stop flag read by the worker loop; set by onPause and onDestroy, cleared just before a new
     * thread is built.
     */
    private boolean isHide = false;
    private Thread ramThread;
    /**
     * Captured in onCreateView for the subscriber, which reads memory figures on later ticks.
     */
    private Context context;
    /**
     * Kept after flattening because the adapter looks up description entries in it during binding.
     */
    private HashMap<String, String> map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ram, container, false);
        map = HardwareUtils.getRAMInfos(getContext());
        data = map2ArrayList(map);
        RecyclerView recyclerView = view.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new MyAdapter(data));
        this.context = getContext();
        pieView = view.findViewById(R.id.pieView);
        // Guarded because EventBus throws on a second registration of the same subscriber, which a
        // recreated view would otherwise cause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause and onDestroy null the thread, so a fresh one is built on each resume; a Thread
        // can be started only once.
        if (ramThread == null) {
            isHide = false;
            ramThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // A thread left asleep by a quick pause and resume sees that it is no longer
                    // ramThread and ends, instead of ticking beside the new one.
                    while (!isHide && ramThread == Thread.currentThread()) {
                        try {
                            // Ticks come every two seconds, half as often as the CPU pie.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        RamMessage event = new RamMessage();
                        event.setActions(Actions.RAM_USE_RATE);
                        EventBus.getDefault().post(event);
                    }
                }
            });
        }
        // A freshly built thread is not alive yet, so it is started here.
        if (!ramThread.isAlive() || ramThread.isInterrupted()) {
            ramThread.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isHide = true;
        this.ramThread = null;
        // Ends the registration made in onCreateView, so no later tick reaches onMessageEvent.
        EventBus.getDefault().unregister(this);
        Log.d("CpuFragment", "暂停线程");
    }

    @Override
    public void onPause() {
        super.onPause();
        isHide = true;
        this.ramThread = null;
        Log.d("CpuFragment", "暂停线程");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RamMessage event) {
        if (event.getActions() == Actions.RAM_USE_RATE) {
            // Both figures are scaled to GiB, which cancels in the ratio: 1.5 of 6 GiB free gives
            // 25, and 25.9 would also show 25 after the cast. The pie shows the free share, not
            // the used one.
            double freeRam = HardwareUtils.getFreeMem(context) * 1.0 / 1024 / 1024 / 1024;
            double totalRam = HardwareUtils.getTotalMemory(context) * 1.0 / 1024 / 1024 / 1024;
            pieView.setPercentage((int) (freeRam / totalRam * 100));
            pieView.setInnerText((int) (freeRam / totalRam * 100) + "%");

        }
    }

    /**
     * Binds key&value strings to rows like BatteryFragment's adapter: keys containing desc
     * collapse their row, and a key_desc entry in the map appears under its row.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        ArrayList<String> data = null;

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
            // Any key containing desc, even in the middle, collapses the row to zero height.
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
            // Shows the description view only when the shared map holds key_desc, and collapses it
            // otherwise so recycled holders don't keep old text.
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

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView key;
            TextView value;
            TextView desc;
            LinearLayout root;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                key = itemView.findViewById(R.id.key);
                value = itemView.findViewById(R.id.start_camera_test);
                desc = itemView.findViewById(R.id.desc);
                root = itemView.findViewById(R.id.root);
            }
        }
    }

    /**
     * Joins each entry as key&value, the form onBindViewHolder splits; order follows HashMap
     * iteration.
     */
    private ArrayList<String> map2ArrayList(HashMap<String, String> map) {
        ArrayList<String> data = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            data.add(entry.getKey() + "&" + entry.getValue());
        }
        return data;
    }
}
