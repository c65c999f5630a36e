/*
 * Robolectric tests that start MainActivity2 and check each of its eight tabs against values
 * planted in shadow system services before the activity is built. start() sets the activity up and
 * keeps its pager. Page helpers first select a page through StartApp.pageTexts, which idles the
 * main looper, and then read that page's views. Pie checks depend on real time: a helper sleeps on
 * the test thread, then idles the looper so the ticks that came due reach the UI.
 */
package com.valroria.idevice2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.valroria.idevice2.ui.settings.SettingsActivity;
import com.valroria.idevice2.ui.storage.StorageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import az.plainpie.PieView;

/**
 * The qualifiers give a 360 by 1600 dp screen at xhdpi, two pixels per dp, so the screen tab reads
 * 720 x 3200 and 320dpi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp-xhdpi")
public class MainActivity2Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity2> controller;
    private ViewPager pager;

    private MainActivity2 start() {
        // setup() takes the activity through create, start and resume until it is visible.
        controller = Robolectric.buildActivity(MainActivity2.class).setup();
        pager = controller.get().findViewById(R.id.viewpager);
        return controller.get();
    }

    // EventBus outlives the test: once its subscribers are gone, the events still queued on the
    // main looper are drained, or its poster would stay busy and drop later tests' ticks.
    @After
    public void finish() {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> texts(int page) {
        List<String> texts = new ArrayList<>();
        for (TextView view : StartApp.pageTexts(pager, page)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /**
     * Fails with the missing text in the message instead of returning null.
     */
    private TextView find(int page, String text) {
        for (TextView view : StartApp.pageTexts(pager, page)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError(text + " not shown");
    }

    /**
     * Callers select the page first, so the fragment's view exists when it is read here.
     */
    private View view(int page) {
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(page).getView();
    }

    /** Shows the page, waits for its pie's ticks and gives the pie's inner text. */
    private String pieAfter(int page, long millis) throws InterruptedException {
        StartApp.pageTexts(pager, page);
        // Ticks follow real time, so the test thread sleeps; idle() then runs whatever they queued
        // on the main looper.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
        PieView pie = view(page).findViewById(R.id.pieView);
        return pie.getText().toString();
    }

    /** Binds every row twice over into one holder and counts the binds that leave it collapsed. */
    private int collapsedBinds(int page) {
        RecyclerView list = view(page).findViewById(R.id.recycle);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is created and then rebound for every position, as a recycled row would be.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        int collapsed = 0;
        // Positions cycle through the list twice, so a collapse decided by position alone gives an
        // even count, twice the number of collapsed rows.
        for (int i = 0; i < 2 * adapter.getItemCount(); i++) {
            adapter.bindViewHolder(holder, i % adapter.getItemCount());
            collapsed += holder.itemView.getLayoutParams().height == 0 ? 1 : 0;
        }
        return collapsed;
    }

    @Test
    public void eightTabsInOrderAndTheMenuOpensSettings() {
        MainActivity2 activity = start();
        SmartTabLayout tabs = activity.findViewById(R.id.viewpagertab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("CPU", "RAM", "Screen", "Hardware", "Net", "Software", "Battery", "Camera"), titles);
        shadowOf(activity).clickMenuItem(R.id.toolbar_menu_setting);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cpuPieShowsTheCpuRateAfterATick() throws InterruptedException {
        start();
        assertTrue(texts(0).contains(String.valueOf(Runtime.getRuntime().availableProcessors())));
        String pie = pieAfter(0, 2000);
        // The pie shows a percentage with at most one decimal, such as "25.0%" or "3%".
        assertTrue(pie, pie.matches("\\d+(\\.\\d)?%"));
        // A pause ends the ticks and the resume starts them again; the tick under way lands first.
        controller.pause().resume();
        pieAfter(0, 1500);
        ((PieView) view(0).findViewById(R.id.pieView)).setInnerText("");
        // The cleared text must be filled again, and only a tick started after the resume can do
        // that.
        pie = pieAfter(0, 2000);
        assertTrue(pie, pie.matches("\\d+(\\.\\d)?%"));
    }

    @Test
    public void ramPieShowsTheFreeShareAndTheThresholdItsDescription() throws InterruptedException {
        // 2 GiB free of 8 GiB puts the free share at 25%. The threshold is 256 MiB.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 2L << 30;
        info.totalMem = 8L << 30;
        info.threshold = 256L << 20;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(info);
        start();
        List<String> texts = texts(1);
        // bytes2kb gives one decimal and a unit, so 8L << 30 bytes reads "8.0GB".
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("8.0GB", "2.0GB")));
        // In layout order, the threshold's "_desc" text sits right after the threshold value.
        assertEquals(app.getString(R.string.t7), texts.get(texts.indexOf("256.0MB") + 1));
        assertEquals("25%", pieAfter(1, 3000));
        // An expected 2 means one collapsed row, bound once in each pass.
        assertEquals(2, collapsedBinds(1));
        controller.pause().resume();
        pieAfter(1, 2500);
        // The planted MemoryInfo is changed in place, so the next tick reads 4 of 8 GiB and shows
        // 50%.
        info.availMem = 4L << 30;
        assertEquals("50%", pieAfter(1, 3000));
    }

    @Test
    public void softwareSignalRowAsksForLocation() {
        MainActivity2 activity = start();
        assertTrue(texts(5).contains(app.getString(R.string.t36)));
        // With location not granted, the signal row offers this text. Tapping it requests coarse
        // location and nothing else.
        find(5, "Click to authorize").performClick();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void batteryRowsFollowTheBroadcast() {
        // The broadcast is sticky, so the receiver registered when the page is built gets these
        // extras at once. 4123 mV shows as 4.123V, 315 tenths of a degree as 31°C, and level 80 of
        // scale 100 as 80%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        // The current comes from BatteryManager rather than the broadcast: 450000 µA becomes
        // 450mA.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 450000);
        start();
        List<String> texts = texts(6);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("CHARGING", "GOOD", "USB", "4.123V", "Li-ion", "450mA")));
        assertEquals(app.getString(R.string.t47), texts.get(texts.indexOf("31°C") + 1));
        assertTrue(texts.containsAll(Arrays.asList("80%", "Charging")));
        assertEquals(2, collapsedBinds(6));
        // Leaving the page destroys its view and coming back makes a new one.
        StartApp.pageTexts(pager, 0);
        StartApp.pageTexts(pager, 6);
        // A single receiver after the view was rebuilt shows that the old view's registration was
        // removed.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size());
    }

    @Test
    public void screenTabShowsTheDisplay() {
        start();
        assertTrue(texts(2).containsAll(Arrays.asList("720 x 3200", "320dpi", "60Hz")));
    }

    @Test
    public void hardwareStorageRowOpensStorage() {
        // The arguments are block count, free blocks and available blocks. At the shadow's
        // 4096-byte blocks, 32 << 20 blocks make 128 GiB and 15 << 19 make 30 GiB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 32 << 20, 7 << 20, 15 << 19);
        MainActivity2 activity = start();
        assertTrue(texts(3).contains("30.0GB / 128.0GB"));
        // The key shows upper-cased. The click listener sits on the key's grandparent, which is
        // the row view.
        TextView key = find(3, app.getString(R.string.t37).toUpperCase());
        ((View) key.getParent().getParent()).performClick();
        assertEquals(StorageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void netTabShowsTheActiveNetworkAndAnAddress() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        start();
        List<String> texts = texts(4);
        assertTrue(texts.contains("Wi-Fi"));
        String address = texts.get(texts.indexOf(app.getString(R.string.t39).toUpperCase()) + 1);
        // The address depends on the host's interfaces, so either a dotted IPv4 address or None
        // passes.
        assertTrue(address, address.matches("\\d+\\.\\d+\\.\\d+\\.\\d+|None"));
    }

    @Test
    public void cameraTabListsEachCameraAndItsFacing() {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        int[] facings = {CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT};
        // Camera ids are the array indexes: "0" faces back and "1" faces front.
        for (int id = 0; id < facings.length; id++) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facings[id]);
            shadowOf(cameras).addCamera(String.valueOf(id), characteristics);
        }
        start();
        assertTrue(texts(7).containsAll(Arrays.asList("CAMERA 0", "BACK", "CAMERA 1", "FRONT")));
    }
}
