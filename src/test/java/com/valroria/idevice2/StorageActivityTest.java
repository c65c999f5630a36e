/*
 * Checks that the storage screen shows the shares of external storage and lists installed apps.
 * Block counts for the external storage directory and two packages are registered before the
 * activity is built, so the activity reads them when it is set up.
 */
package com.valroria.idevice2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.TextView;

import com.valroria.idevice2.ui.storage.StorageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class StorageActivityTest {

    @Test
    public void showsTheStorageSharesAndTheInstalledApps() {
        Application app = RuntimeEnvironment.getApplication();
        // 128 GB in all, 30 GB of it available, in blocks of 4 KB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 32 << 20, 7 << 20, 15 << 19);
        // Each name gives both a label and a package id, so "Alpha" becomes org.example.alpha.
        // nonLocalizedLabel lets the label be read without string resources.
        for (String name : new String[] {"Alpha", "Beta"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "org.example." + name.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        StorageActivity activity = Robolectric.buildActivity(StorageActivity.class).setup().get();
        // The free share follows the 30 GB available count: 30/128 is 23.4%, shown as 23. The used
        // share is 98/128, which is 76.6%, shown as 76, so the expected text truncates rather than
        // rounds.
        assertEquals("Free 23%", ((TextView) activity.findViewById(R.id.free_label)).getText().toString());
        assertEquals("Used 76%", ((TextView) activity.findViewById(R.id.used_label)).getText().toString());
        List<TextView> views = new ArrayList<>();
        StartApp.collect(activity.findViewById(R.id.recycle), views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        // containsAll ignores order and any extra views, and the text list serves as the failure
        // message.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Alpha", "org.example.alpha", "Beta", "org.example.beta")));
    }
}
