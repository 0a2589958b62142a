/*
 * Builds a three-tab screen whose pager shows the collection, background-sound and local-import
 * fragments, with the tab strip and the pager following each other. The selected tab index is kept
 * in selectPosition. That index toggles the visibility of the action_image view and decides which
 * event the top-right add icon posts on RxBus, so a listening fragment learns that an add was
 * asked for.
 */
package com.belvovia.soundtouch.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.adapter.TabFragmentPagerAdapter;
import com.belvovia.soundtouch.event.AddBgEvent;
import com.belvovia.soundtouch.event.AddEvent;
import com.belvovia.soundtouch.fragment.BackGroundVoiceFragment;
import com.belvovia.soundtouch.fragment.CollectionFragment;
import com.belvovia.soundtouch.fragment.ImportLocalFragment;
import com.belvovia.soundtouch.helper.RxBus;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的声音
 */
public class MyVoiceActivity extends BaseUiActivity {

    /**
     * Pages in tab order; index i here must match index i in titles, because the adapter reads
     * both lists by the same position.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @BindView(R.id.img4)
    ViewPager pager;

    @BindView(R.id.mtrl_calendar_main_pane)
    TabLayout tabs;

    /**
     * Starts at 0 to match the pager's first page; the listener is added after the tabs are set
     * up, so it only updates this on later selections.
     */
    public int selectPosition = 0;

    @Override
    public void initView() {

        navigationBar.setTitleText("我的声音");

        navigationBar.addTopRightDrawableView(R.drawable.add_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
            }
        });

        List<String> titles = new ArrayList<>();

        titles.add("收藏夹");
        titles.add("背景音");
        titles.add("本地导入");

        fragments.add(new CollectionFragment());
        fragments.add(new BackGroundVoiceFragment());
        fragments.add(new ImportLocalFragment());

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment is resumed.
        // getCount follows fragments, so titles must hold at least as many entries.
        pager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, null) {
            @Override
            public Fragment getItem(int position) { return fragments.get(position); }
            @Override
            public CharSequence getPageTitle(int position) { return titles.get(position); }
            @Override
            public int getCount() { return fragments.size(); }
        });
        tabs.setupWithViewPager(pager);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectPosition = tab.getPosition();
                // The import tab (index 2) hides action_image; selecting tab 0 or 1 shows it
                // again.
                if (selectPosition == 2) {
                    findViewById(R.id.action_image).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.action_image).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Tab 0 posts AddEvent and tab 1 posts AddBgEvent; on tab 2, or any other index, the tap does
     * nothing.
     */
    public void add() {
        if (selectPosition == 0) {
            RxBus.getInstance().send(new AddEvent());
        } else if (selectPosition == 1) {
            RxBus.getInstance().send(new AddBgEvent());
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_my_voice;
    }

}
