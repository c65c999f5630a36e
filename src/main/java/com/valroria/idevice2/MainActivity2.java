/*
 * Sets up the main screen. The toolbar becomes the action bar. A ViewPager gets eight titled
 * fragment pages, which a SmartTabLayout mirrors as tabs. A StartEvent with action 0 is then
 * posted on the default EventBus. The options menu is inflated from toolbar_menu, and its settings
 * item opens SettingsActivity.
 */
package com.valroria.idevice2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.valroria.idevice2.ui.hardware.BatteryFragment;
import com.valroria.idevice2.ui.hardware.CpuFragment;
import com.valroria.idevice2.ui.hardware.HardwareFragment;
import com.valroria.idevice2.ui.hardware.RamFragment;
import com.valroria.idevice2.ui.hardware.ScreenFragment;
import com.valroria.idevice2.ui.hardware.camera.CameraFragment;
import com.valroria.idevice2.ui.net.NetFragment;
import com.valroria.idevice2.ui.settings.SettingsActivity;
import com.valroria.idevice2.ui.software.SoftwareFragment;

import org.greenrobot.eventbus.EventBus;

public class MainActivity2 extends AppCompatActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_2);

        //toolbar初始化
        Toolbar toolbar = findViewById(R.id.toolbar_main);

        // Making the toolbar the action bar lets the menu inflated in onCreateOptionsMenu appear
        // in it.
        setSupportActionBar(toolbar);


        // Tabs appear in the order added; the last entry passes its title as a string resource id
        // rather than a resolved string, which the helper resolves from the context.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add(getString(R.string.t26), CpuFragment.class)
                .add(getString(R.string.t27), RamFragment.class)
                .add(getString(R.string.t28), ScreenFragment.class)
                .add(getString(R.string.t29), HardwareFragment.class)
                .add(getString(R.string.t30), NetFragment.class)
                .add(getString(R.string.t31), SoftwareFragment.class)
                .add(getString(R.string.t32), BatteryFragment.class)
                .add(R.string.t51, CameraFragment.class)
                .create());

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);

        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);
        // The tab strip builds its tabs from the pager's adapter, so the adapter is set before
        // this call.
        viewPagerTab.setViewPager(viewPager);

        StartEvent event = new StartEvent();
        event.setAction(0);
        // A plain post reaches only subscribers registered at this moment; the value 0 matches
        // none of the codes in Actions.
        EventBus.getDefault().post(event);
    }

    //创建菜单选项
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //填充 menu
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //订阅菜单选项点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.toolbar_menu_setting:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        // The superclass result is returned even when the settings item was handled here.
        return super.onOptionsItemSelected(item);
    }
}
