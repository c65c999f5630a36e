/*
 * Base for the list tabs. A subclass supplies a label-to-value map, and onCreateView reads it
 * once, joins each entry into a "key&value" string and hands the list to MyAdapter. The adapter
 * splits each string back apart, shows the key upper-cased beside its value, and sends taps to
 * onRowClick with the key as read. Rows follow HashMap iteration order, and values stay as read
 * until the view is created again.
 */
package com.valroria.idevice2.ui.hardware;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valroria.idevice2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A tab that lists the key/value rows its subclass reads, once, when the view is created.
 */
public abstract class InfoFragment extends Fragment {

    /**
     * Called once per view creation with getContext(). Each map entry becomes one row.
     */
    protected abstract HashMap<String, String> getInfos(Context context);

    /**
     * Called with the row's key, as read, when a row is tapped.
     */
    protected void onRowClick(String key) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        ArrayList<String> data = new ArrayList<>();
        for (Map.Entry<String, String> entry : getInfos(getContext()).entrySet()) {
            // The "&" joins key and value here, and onBindViewHolder splits on it again.
            data.add(entry.getKey() + "&" + entry.getValue());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new MyAdapter(data));
        return recyclerView;
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        ArrayList<String> data;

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
            final String[] arr = data.get(position).split("&");
            // Upper-casing is for display only, which is why a "Camera 0" key shows as "CAMERA 0".
            holder.key.setText(arr[0].toUpperCase());
            holder.value.setText(arr[1]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // arr[0] keeps the original case, so subclasses can compare it with plain
                    // getString results.
                    onRowClick(arr[0]);
                }
            });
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
}
