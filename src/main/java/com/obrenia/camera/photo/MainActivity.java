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
import com.obrenia.camera.photo.common.BaseActivity;
import com.obrenia.camera.photo.base.BaseFragment;
import com.obrenia.camera.photo.fragment.HomeFrament;
import com.obrenia.camera.photo.fragment.SettingFragment;
import com.obrenia.camera.photo.fragment.Tab2Frament;
import com.obrenia.camera.photo.fragment.TabFrament;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import f.e.a.o.f_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts four tab pages in a pager, a tab bar tied to it, and a container for an ad banner.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private ArrayList<BaseFragment> fragments;

    public MainActivity() {
        new HashMap<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initContent() {
        // Applies the fade animations to the transition into this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setupTabSegment();
        setupViewPager();
        setupBanner();
    }

    /**
     * List order is page order: position 0 is HomeFrament through 3 for SettingFragment. Keep it
     * in step with the four tabs built in setupTabSegment.
     */
    private void setupViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFrament());
        fragments.add(new Tab2Frament());
        fragments.add(new TabFrament());
        fragments.add(new SettingFragment());

        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments));
        // Pages change only through the tab bar, never by swiping.
        viewPager.setSwipeable(false);
        tabSegment.M(viewPager, false);
    }

    /**
     * Serves pages straight from the list it is given. The count is the list size, and a position
     * outside 0 to size-1 throws from List.get.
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
            return tabFragments.get(position);
        }
    }


    /**
     * Builds the four tabs in the same order as the fragments in setupViewPager. One shared
     * builder is reused, so each tab sets its own icons and label before it is created.
     */
    private void setupTabSegment() {
        com.qmuiteam.qmui.widget.tab.c builder = tabSegment.G();
        builder.j(null, Typeface.DEFAULT_BOLD);
        builder.g(1.0f);
        int left = f_2.k(this, 11);
        int top = f_2.k(this, 11);
        builder.i(left, top);
        com.qmuiteam.qmui.widget.tab.a tab1;

        builder.b(false);
        builder.e(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        builder.f(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        builder.h("首页");
        builder.b(false);
        builder.k(false);
        tab1 = builder.a(this);

        builder.e(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        builder.f(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        builder.h("编辑");
        builder.b(false);
        builder.k(false);
        com.qmuiteam.qmui.widget.tab.a tab2 = builder.a(this);

        builder.e(ContextCompat.getDrawable(this, R.mipmap.tab3_nor));
        builder.f(ContextCompat.getDrawable(this, R.mipmap.tab3_sel));
        builder.h("技巧");
        builder.b(false);
        builder.k(false);
        com.qmuiteam.qmui.widget.tab.a tab3 = builder.a(this);


        builder.e(ContextCompat.getDrawable(this, R.mipmap.tab5_nor));
        builder.f(ContextCompat.getDrawable(this, R.mipmap.tab5_sel));
        builder.h("我的");
        builder.b(false);
        builder.k(false);
        com.qmuiteam.qmui.widget.tab.a tab4 = builder.a(this);


        tabSegment.p(tab1);
        tabSegment.p(tab2);
        tabSegment.p(tab3);
        tabSegment.p(tab4);
        tabSegment.A();
    }


    /**
     * Shows no banner when ads are disabled. In ad mode 2, the shared AdHelper is attached to this
     * activity and disabled before the banner is requested.
     */
    private void setupBanner() {
        if (AppConfig.adsDisabled) {
            return;
        }
        if (AppConfig.adMode == 2) {
            AdHelper adsMgr = AdHelper.getInstance();
            adsMgr.attach(this);
            adsMgr.setEnabled(false);

        }
        showBanner(bannerView);
    }

}
