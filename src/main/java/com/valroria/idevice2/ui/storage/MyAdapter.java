/*
 * Binds a list of AppInfo entries to rows that show each app's label, package name and icon.
 * StorageActivity builds the list and hands it to the constructor, and each bind reads one entry
 * by position.
 */
package com.valroria.idevice2.ui.storage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valroria.idevice2.R;

import java.util.List;

public class MyAdapter extends  RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private List<AppInfo> data;
    private Context context;
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private TextView pkg;
        private ImageView img;
        public ViewHolder(View itemView) {
            super(itemView);
            label =itemView.findViewById(R.id.label);
            pkg = itemView.findViewById(R.id.pkg);
            img = itemView.findViewById(R.id.img);
        }
    }
    /**
     * Keeps the caller's list by reference, so later changes to it appear only after a notify call
     * on this adapter.
     */
    public MyAdapter(Context context,List<AppInfo> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates through the stored context, with parent passed only for layout params and not
        // attached, as RecyclerView requires.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_storage_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row shows the entry at its position; no row state is left to reset on reused
        // holders.
        holder.label.setText(data.get(position).appname);
        holder.pkg.setText(data.get(position).packagename);
        holder.img.setImageDrawable(data.get(position).appicon);
    }
}
