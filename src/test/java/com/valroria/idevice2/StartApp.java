package com.valroria.idevice2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start example: MainActivity2 under Robolectric, which plays Android. Prints the eight tab
 * titles, then selects each page in turn and prints the texts it shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        FragmentPagerItemAdapter adapter = (FragmentPagerItemAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + adapter.getPageTitle(i));
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            System.out.println("== " + adapter.getPageTitle(i));
            for (TextView text : pageTexts(pager, i)) {
                System.out.println("  " + text.getText());
            }
        }
    }

    /** Selects page i and gives the TextViews with text that its view shows, in layout order. */
    static List<TextView> pageTexts(ViewPager pager, int i) {
        pager.setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(i).getView();
        List<TextView> texts = new ArrayList<>();
        collect(page, texts);
        return texts;
    }

    static void collect(View view, List<TextView> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
