package com.dravalia.dedicated;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dravalia.dedicated.activity.fragment.TaskCenterFragment;
import com.dravalia.dedicated.activity.fragment.WeekTopFragment;
import com.selveria.base.BaseActivity;

/**
 * The main screen, opened by the splash once the app config is loaded: the task centre and the
 * week activities, as the pages of a ViewPager.
 */
public class MainActivity extends BaseActivity {
    public ViewPager viewPager;
    public Fragment[] pages;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initViews() {
        pages = new Fragment[]{TaskCenterFragment.newInstance(false), WeekTopFragment.newInstance("1")};
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
    }

    @Override
    public void initData() {
    }
}
