/*
 * Builds the app's main screen: a four-tab bottom bar, a non-swiping pager of four fragments
 * linked to it, and an optional banner area. initViews runs the steps in a fixed order: it sets a
 * fade transition, creates the tabs by hand, attaches the pager and links it to the existing tabs,
 * then sets up the banner. Tab order and the order of the fragments list must match, because page
 * index N is shown when tab N is selected. The banner step reads ad settings from AppConfig and
 * can return early before anything is shown.
 */
package com.obrenia.camera.photo;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.obrenia.camera.photo.common.AdHelper;
import com.obrenia.camera.photo.common.AppConfig;
import com.obrenia.camera.photo.base.BaseActivity;
import com.obrenia.camera.photo.base.BaseFragment;
import com.obrenia.camera.photo.fragment.HomeFrament;
import com.obrenia.camera.photo.fragment.SettingFragment;
import com.obrenia.camera.photo.fragment.Tab2Frament;
import com.obrenia.camera.photo.fragment.TabFrament;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * Holds the page fragments in display order, so indices 0 to 3 line up with the four tabs
     * added in setupTabSegment.
     */
    private ArrayList<BaseFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setupTabSegment();
        setupViewPager();
        setupBanner();
    }

    private void setupViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFrament());
        fragments.add(new Tab2Frament());
        fragments.add(new TabFrament());
        fragments.add(new SettingFragment());

        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments));
        // Swiping is disabled, so pages change only through tab taps.
        viewPager.setSwipeable(false);
        // Passing false keeps the tabs built in setupTabSegment instead of taking labels from the
        // adapter, which is why the tabs must be added before this call.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    /**
     * Serves pages straight from the shared list without copying it, so the list must stay
     * unchanged while the pager uses it.
     */
    private class TabFragmentAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> tabFragments;
        public TabFragmentAdapter(FragmentManager fragmentManager, List<BaseFragment> fragmentArrayList) {
            super(fragmentManager);
            tabFragments=fragmentArrayList;
        }
        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same prebuilt instance for a position each time it is called rather than
            // creating a new one.
            return tabFragments.get(position);
        }
    }


    private void setupTabSegment() {
        // One builder is reused for all four tabs, so settings made once, such as typeface and
        // text size, carry over and only drawables and text change per tab.
        com.qmuiteam.qmui.widget.tab.QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1.0f);
        int normalTextSize = QMUIDisplayHelper.sp2px(this, 11);
        // Both sizes are 11sp converted to pixels, so the selected label does not grow.
        int selectedTextSize = QMUIDisplayHelper.sp2px(this, 11);
        builder.setTextSize(normalTextSize, selectedTextSize);
        com.qmuiteam.qmui.widget.tab.QMUITab tab1;

        builder.setDynamicChangeIconColor(false);
        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        builder.setText("首页");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        tab1 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        builder.setText("编辑");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        com.qmuiteam.qmui.widget.tab.QMUITab tab2 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel));
        builder.setText("技巧");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        com.qmuiteam.qmui.widget.tab.QMUITab tab3 = builder.build(this);


        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_sel));
        builder.setText("我的");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        com.qmuiteam.qmui.widget.tab.QMUITab tab4 = builder.build(this);


        // The order of addTab sets the tab indices, and each index selects the fragment at the
        // same position in the list.
        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        tabSegment.addTab(tab4);
        tabSegment.notifyDataChanged();
    }


    private void setupBanner() {
        // When ads are turned off, the banner container is never populated.
        if (AppConfig.adsDisabled) {
            return;
        }
        // Only in ad mode 2 is the helper attached to this activity and set disabled before the
        // banner is shown.
        if (AppConfig.adMode == 2) {
            AdHelper adsMgr = AdHelper.getInstance();
            adsMgr.attach(this);
            adsMgr.setEnabled(false);

        }
        showBanner(bannerView);
    }

}
