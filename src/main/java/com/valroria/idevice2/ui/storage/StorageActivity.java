/*
 * Shows external storage usage as a free/used pie chart with matching labels, then lists every
 * installed package. onCreate reads total and available bytes from StorageUtils into the size and
 * avail fields before setupPie runs, since the pie reads them, and getInstallApps builds AppInfo
 * records for the list adapter.
 */
package com.valroria.idevice2.ui.storage;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valroria.idevice2.R;
import com.valroria.idevice2.Utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

import org.eazegraph.lib.charts.PieChart;
import org.eazegraph.lib.models.PieModel;

public class StorageActivity extends AppCompatActivity {
    private String TAG = this.getClass().getName();
    private long size = 0;
    private long avail = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage);
        size = StorageUtils.getExternalStorage(this);
        avail = StorageUtils.getExternalStorageAvail(this);
        Log.d(TAG, avail + "");
        Log.d(TAG, size + "");
        // Both percentages are truncated to int, so they can sum to less than 100: size 3 and
        // avail 1 give 33 free and 66 used. If size is 0, the double division yields NaN or
        // Infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
        Log.d(TAG, (int) (avail * 1.0 / size * 100) + "%");
        Log.d(TAG, (int) ((size - avail) * 1.0 / size * 100) + "%");
        setupPie();
        getInstallApps();
        this.setTitle("Storage");
    }

    private void setupPie() {
        PieChart pc = findViewById(R.id.piechart);
        // Slice values use the same truncated percentages as the labels, so the drawn proportions
        // match the text.
        pc.addPieSlice(
                new PieModel(
                        "Free " + (int) (avail * 1.0 / size * 100) + "%",
                        (int) (avail * 1.0 / size * 100),
                        Color.parseColor("#56B7F1")));
        pc.addPieSlice(
                new PieModel(
                        "Used " + (int) ((size - avail) * 1.0 / size * 100) + "%",
                        (int) ((size - avail) * 1.0 / size * 100),
                        Color.parseColor("#FE6DA8")));
        pc.startAnimation();

        TextView fre = findViewById(R.id.free_label);
        fre.setText("Free " + (int) (avail * 1.0 / size * 100) + "%");

        TextView use = findViewById(R.id.used_label);
        use.setText("Used " + (int) ((size - avail) * 1.0 / size * 100) + "%");
    }

    private void getInstallApps() {
        List<AppInfo> appList = new ArrayList<AppInfo>();
        PackageManager pm = getPackageManager();
        // Flag 0 asks for the basic PackageInfo fields only; each label and icon is loaded from
        // the package's ApplicationInfo through the same PackageManager.
        List<PackageInfo> pakageinfos = pm.getInstalledPackages(0);
        for (int i = 0; i < pakageinfos.size(); i++) {
            PackageInfo pakageinfo = pakageinfos.get(i);
            AppInfo myAppInfo = new AppInfo();

            myAppInfo.appname = pakageinfo.applicationInfo.loadLabel(pm).toString();
            myAppInfo.packagename = pakageinfo.packageName;
            myAppInfo.versionName = pakageinfo.versionName;
            myAppInfo.versionCode = pakageinfo.versionCode;
            myAppInfo.appicon = pakageinfo.applicationInfo.loadIcon(pm);
            appList.add(myAppInfo);
        }
        RecyclerView recyclerView = findViewById(R.id.recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the list fully built, in the order the PackageManager returned it.
        MyAdapter adapter = new MyAdapter(this, appList);
        recyclerView.setAdapter(adapter);
    }
}
