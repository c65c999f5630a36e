/*
 * Shows CPU details in a list and a live CPU usage pie. A worker thread built in onResume sleeps
 * one second and posts a MessageEvent through EventBus; the main-thread subscriber then reads
 * HardwareUtils.getCpuRate and redraws the pie. onPause and onDestroy stop the loop by setting
 * isHide and dropping the thread reference, while the EventBus registration made in onCreateView
 * lasts until onDestroy.
 */
package com.valroria.idevice2.ui.hardware;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import az.plainpie.PieView;

import com.valroria.idevice2.Actions;
import com.valroria.idevice2.R;
import com.valroria.idevice2.Utils.HardwareUtils;
import com.valroria.idevice2.messages.MessageEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CpuFragment extends Fragment {

    private PieView pieView;
    /**
     * Stop flag shared with the worker thread: set in onPause and onDestroy, cleared in onResume
     * just before a new thread is built.
     */
    private boolean isHide = false;
    /**
     * Null means no thread belongs to the current resume; the running loop compares itself against
     * this field.
     */
    private Thread cpuThread;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cpu, container, false);
        HashMap<String, String> cpu = HardwareUtils.getCPUInfos(getContext());
        RecyclerView recyclerView = view.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new MyAdapter(map2ArrayList(cpu)));
        pieView = view.findViewById(R.id.pieView);
        // EventBus throws when the same subscriber registers twice, and onCreateView can run again
        // for a new view while this instance is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause and onDestroy null the thread, so each resume builds a fresh one, because a
        // Thread can be started only once.
        if (cpuThread == null) {
            isHide = false;
            cpuThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop stops within one sleep after isHide becomes true, or after a quick
                    // pause and resume gives cpuThread to a new thread.
                    while (!isHide && cpuThread == Thread.currentThread()) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Each tick is posted after the sleep, so the first redraw comes about a
                        // second after resume; an interrupted sleep posts at once.
                        MessageEvent event = new MessageEvent();
                        event.setActions(Actions.CPU_USE_RATE);
                        EventBus.getDefault().post(event);
                    }
                }
            });
        }
        // A freshly built thread is not yet alive, so it starts here.
        if (!cpuThread.isAlive() || cpuThread.isInterrupted()) {
            cpuThread.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isHide = true;
        this.cpuThread = null;
        // Pairs with the guarded register in onCreateView; after this, ticks no longer reach
        // onMessageEvent.
        EventBus.getDefault().unregister(this);
        Log.d("CpuFragment", "暂停线程");
    }

    @Override
    public void onPause() {
        super.onPause();
        isHide = true;
        // The subscriber stays registered while paused, so a tick whose loop check already passed
        // can still redraw the pie.
        this.cpuThread = null;
        Log.d("CpuFragment", "暂停线程");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only CPU_USE_RATE refreshes the pie.
        if (event.getActions() == Actions.CPU_USE_RATE) {
            // The rate is used as given for both the pie and its label, so 37.5 shows as 37.5%.
            float rate = HardwareUtils.getCpuRate();
            pieView.setPercentage(rate);
            pieView.setInnerText(rate + "%");
        }
    }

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
            // Each item is key&value from map2ArrayList; the key is shown upper-cased.
            String[] arr = data.get(position).split("&");
            holder.key.setText(arr[0].toUpperCase());
            holder.value.setText(arr[1]);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView key;
            TextView value;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                key = itemView.findViewById(R.id.key);
                value = itemView.findViewById(R.id.start_camera_test);
            }
        }
    }

    /**
     * Same flattening as the other hardware fragments; row order follows HashMap iteration.
     */
    private ArrayList<String> map2ArrayList(HashMap<String, String> map) {
        ArrayList<String> data = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            data.add(entry.getKey() + "&" + entry.getValue());
        }
        return data;
    }
}
