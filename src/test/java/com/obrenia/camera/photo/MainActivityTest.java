/*
 * Starts the launcher screen and checks that the tab segment and the pager both hold four entries.
 * It then selects the last tab, lets the main looper run the switch, and requires the
 * SettingFragment to be attached with a visible view.
 */
package com.obrenia.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.obrenia.camera.photo.fragment.SettingFragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The launcher screen shows four tabs, and the 我的 tab opens the settings page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void fourTabsAndSettingsPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        QMUITabSegment tabs = activity.findViewById(R.id.tabs);
        QMUIViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(4, tabs.getTabCount());
        assertEquals(4, pager.getAdapter().getCount());

        // Selecting tab index 3 must move the pager to page 3; the idle runs the posted switch and
        // fragment creation.
        tabs.selectTab(3);
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getCurrentItem());
        // The settings fragment is found by type among all fragments the manager holds, giving
        // null if none was created.
        Fragment page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SettingFragment).findFirst().orElse(null);
        assertTrue(page != null && page.getView() != null && page.getView().getVisibility() == View.VISIBLE);
    }
}
