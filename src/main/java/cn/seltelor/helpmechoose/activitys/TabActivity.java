/*
 * Builds a three-tab screen in which each tab pairs a NavigationTabBar model with a fragment,
 * added in the same order to two parallel lists that the pager adapter reads by position. onCreate
 * inflates the layout and builds the tabs through findViews and initUI. It then sets where a
 * downloaded update file goes, submits an update check on UpdateConfig.executor, and on a first
 * run where SystemUtil.isChina() holds, calls showYinsizhengze. SelfAdUtil is initialised last.
 * The pager keeps all three pages alive, and only the visible fragment is resumed.
 */
package cn.seltelor.helpmechoose.activitys;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.seltelor.ads.SelfAdUtil;
import cn.seltelor.ads.SystemUtil;
import cn.seltelor.helpmechoose.R;
import cn.seltelor.helpmechoose.fragments.DoFragment;
import cn.seltelor.helpmechoose.fragments.EatFragment;
import cn.seltelor.helpmechoose.fragments.WheelFragment;
import cn.seltelor.helpmechoose.widgets.NoSwipeViewPager;

import appupdate.UpdateChecker;
import appupdate.UpdateTask;
import appupdate.UpdateConfig;

import devlight.io.library.ntb.NavigationTabBar;

import java.io.File;
import java.util.ArrayList;

public class TabActivity extends BaseActivity {

    /**
     * Parallel to mFragments: index 0 is eat, 1 is do, 2 is wheel. getPageTitle reads titles from
     * here, so both lists must keep the same length and order.
     */
    public final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private void initUI() {
        // Entries 0 to 2 of this array are passed to Color.parseColor, so it needs at least three
        // parseable colour strings. Fewer entries throw ArrayIndexOutOfBoundsException, and a bad
        // string throws IllegalArgumentException.
        final String[] colors = getResources().getStringArray(R.array.my_preview);

        final NavigationTabBar navigationTabBar = (NavigationTabBar) findViewById(R.id.ntb_horizontal);
        NavigationTabBar.Model.Builder eatBuilder = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_eat),
                Color.parseColor(colors[0]));
        eatBuilder.title = getString(R.string.what_to_eat);
        models.add(new NavigationTabBar.Model(eatBuilder));
        // Each fragment is added right after its model so that the same position refers to the
        // same tab in both lists.
        mFragments.add(EatFragment.newInstance(getString(R.string.title_eat)));
        NavigationTabBar.Model.Builder doBuilder = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_do),
                Color.parseColor(colors[1]));
        doBuilder.title = getString(R.string.what_to_do);
        models.add(new NavigationTabBar.Model(doBuilder));
        mFragments.add(DoFragment.newInstance(getString(R.string.title_do)));
        NavigationTabBar.Model.Builder wheelBuilder = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_wheel),
                Color.parseColor(colors[2]));
        wheelBuilder.title = getString(R.string.title_wheel);
        models.add(new NavigationTabBar.Model(wheelBuilder));
        mFragments.add(WheelFragment.newInstance(getString(R.string.title_wheel)));
        // Called only after all three models are added, so the bar is given the complete list at
        // once.
        navigationTabBar.setModels(models);
        final NoSwipeViewPager viewPager = (NoSwipeViewPager) findViewById(R.id.vp_horizontal_ntb);

        // With this behaviour only the current page's fragment reaches onResume and the others
        // stop at started. BaseFragment's first-load logic and DoFragment's ad loading run in
        // onResume, so they run only when their tab becomes visible.
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        // A limit of 3 covers the two pages beside any selected one, so no fragment's view is
        // destroyed when tabs change and each deck keeps its state.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCanSwipe(false);
        // Links the bar to the pager so that tapping a tab changes the page.
        navigationTabBar.setViewPager(viewPager);
        // select the first tab
        navigationTabBar.selectedIndex = 0;
        // The pager is moved explicitly only when the bar is in pager mode, where its viewPager
        // field is set.
        if (navigationTabBar.isViewPagerMode) {
            navigationTabBar.viewPager.setCurrentItem(0, true);
        }
        navigationTabBar.postInvalidate();
        // Selecting page i hides the badge on model i, so a tab's badge disappears once it has
        // been visited.
        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                navigationTabBar.getModels().get(i).hideBadge();
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // After 500 ms the badges appear one after another, each 100 ms apart: tab 0 at about 500
        // ms, tab 1 at 600 ms and tab 2 at 700 ms.
        navigationTabBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < navigationTabBar.getModels().size(); i++) {
                    final NavigationTabBar.Model model = navigationTabBar.getModels().get(i);
                    navigationTabBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            model.showBadge();
                        }
                    }, i * 100);
                }
            }
        }, 500);
    }

    public void findViews() {
        initUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);

        findViews();
        setListener();

        if (!TextUtils.isEmpty(null)) {
            UpdateConfig.filePath = null;
        } else {
            // The path ends in a separator so that UpdateConfig.fileName can be appended to it
            // directly.
            UpdateConfig.filePath = getFilesDir().toString() + File.separator;
        }
        if (!TextUtils.isEmpty(null)) {
            UpdateConfig.fileName = null;
        } else {
            UpdateConfig.fileName = "com.appvendor.update.apk";
        }
        UpdateConfig.callback = null;
        UpdateChecker checker = new UpdateChecker(this);
        // The check is handed to the executor rather than run inline inside onCreate. The true
        // argument and the checker built on this activity are passed to the task.
        UpdateConfig.executor.submit(new UpdateTask("https://www.app-vendor.example/picker/version_android.xml", true, checker));

        if(SystemUtil.isChina()) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The key defaults to true when absent, so on a fresh install the method is called.
            // Nothing here writes the key, so clearing it is left to other code.
            boolean isFirst = sp.getBoolean("isFirst", true);
            if(isFirst){
                showYinsizhengze();
            }
        }
        // Passes the application context, so the ad utility does not keep a reference to this
        // activity.
        SelfAdUtil.init(this.getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void setListener() {

    }

    /**
     * Non-static inner class, so it reads the activity's mFragments and models lists directly.
     * getCount follows mFragments.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }


        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on models having an entry at every fragment position.
            return models.get(position).title;
        }
    }
}
