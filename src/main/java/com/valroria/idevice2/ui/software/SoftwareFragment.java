/*
 * Shows build and system details as a key/value list, with an image and version label for the
 * running Android release. onCreateView loads the details map from BuildInfoUtils, flattens each
 * entry into a "key&value" string via map2ArrayList, and hands the list to the inner adapter,
 * which splits each string back into its two columns. One row, whose key matches string resource
 * t36, turns a 0dBm value into an underlined link that asks for coarse location through
 * EasyPermissions; the permission callbacks only log and show toasts asking the user to restart.
 */
package com.valroria.idevice2.ui.software;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valroria.idevice2.R;
import com.valroria.idevice2.Utils.BuildInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class SoftwareFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    private MyAdapter myAdapter;
    private HashMap<String, String>  data;
    private static final int RC_COARSE_LOCATION_PERM = 123;
    private static final int RC_LOCATION_CONTACTS_PERM = 124;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_software, container, false);
        data = BuildInfoUtils.getBuildInfos(getContext());
        // Row order follows HashMap iteration, which is unspecified, not the order in which
        // BuildInfoUtils added the entries.
        myAdapter = new MyAdapter(map2ArrayList(data));
        RecyclerView recy = root.findViewById(R.id.recycle);
        recy.setLayoutManager(new LinearLayoutManager(getContext()));
        recy.setAdapter(myAdapter);

        ImageView androidImg=root.findViewById(R.id.android_img);
        TextView androidV=root.findViewById(R.id.android_ver);
        // Matches exact API levels: 24 and 25 share the 7.0 image, 26 and 27 the 8.0 one, 28 gets
        // 9.0, and 29 or higher is labeled 10.0. For example, API 27 (O_MR1) falls in the second
        // branch and shows "8.0". Below 24 neither view is touched, so the layout's own image and
        // text stay.
        if (Build.VERSION.SDK_INT==Build.VERSION_CODES.N||Build.VERSION.SDK_INT==Build.VERSION_CODES.N_MR1){
            androidImg.setImageResource(R.drawable.android7);
            androidV.setText("7.0");
        }else if(Build.VERSION.SDK_INT==Build.VERSION_CODES.O||Build.VERSION.SDK_INT==Build.VERSION_CODES.O_MR1){
            androidImg.setImageResource(R.drawable.android8);
            androidV.setText("8.0");
        }else if(Build.VERSION.SDK_INT==Build.VERSION_CODES.P){
            androidImg.setImageResource(R.drawable.android9);
            androidV.setText("9.0");
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            androidImg.setImageResource(R.drawable.android10);
            androidV.setText("10.0");
        }


        return  root;
    }

    /**
     * Turns key "model" with value "X1" into "model&X1"; onBindViewHolder splits on "&", so both
     * sides rely on that separator. An empty map gives an empty list.
     */
    private ArrayList<String> map2ArrayList(HashMap<String, String> data) {

        ArrayList<String> list = new ArrayList<>();
        // traverse the Map, joining key and value with "&"
        for (Map.Entry<String, String> entry : data.entrySet()) {
            list.add(entry.getKey() + "&" + entry.getValue());
        }

        return list;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.d("Software", "Permission granted,please restart");
        Toast.makeText(getActivity(), "Permission granted,please restart", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d("Software", "Permission denied");
        Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches to onPermissionsGranted or onPermissionsDenied, and the check
        // below then shows its own toast too, based only on the first result. An empty array falls
        // through to the denied toast.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            Toast.makeText(getActivity(), "Permission granted,please restart", Toast.LENGTH_LONG).show();
        }else {
            Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * textFlags holds the value TextView's paint flags as inflated, so other rows can be reset
     * after the t36 row underlines its text; each ViewHolder constructor overwrites it before any
     * bind.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        ArrayList<String> data = null;
        int textFlags=0;

        public MyAdapter(ArrayList<String> data) {
            this.data = data;
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.fregmane_home_item, parent, false);

            return new MyAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
            // s[0] is the text before the first "&" and s[1] the text after it.
            String[] s = data.get(position).split("&");
            holder.key.setText(s[0].toUpperCase());
            holder.value.setText(s[1]);
            // The comparison runs on the upper-cased key set just above, so it matches only if the
            // t36 string is itself in upper case.
            if (holder.key.getText().equals(getString(R.string.t36))){
                if(holder.value.getText().equals("0dBm")){
                    holder.value.setText("Click to authorize");
                    // setFlags replaces every paint flag, antialiasing included, which is why
                    // antialiasing is switched back on right after.
                    holder.value.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    holder.value.getPaint().setAntiAlias(true);
                    holder.value.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request goes through the hosting activity with
                            // RC_COARSE_LOCATION_PERM, along with the rationale text for
                            // EasyPermissions.
                            EasyPermissions.requestPermissions(getActivity(), "This permission is required to obtain base station signal information", RC_COARSE_LOCATION_PERM, Manifest.permission.ACCESS_COARSE_LOCATION);
                        }
                    });
                }

            }else{
                // Holders are recycled, so every other row gets the layout's original flags back,
                // dropping an underline and the authorize click left by an earlier bind.
                holder.value.getPaint().setFlags(textFlags);
                holder.value.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * The new strings must keep the "key&value" form, since every row is rebound.
         */
        public void setData(ArrayList<String> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView key;
            TextView value;

            public ViewHolder(View view) {
                super(view);
                key = view.findViewById(R.id.key);
                value = view.findViewById(R.id.start_camera_test);
                textFlags=value.getPaint().getFlags();
            }
        }
    }
}
