/*
 * Hosts three tab fragments in one container and switches between them when a TabLayout tab is
 * selected. A fragment is created the first time its tab is shown and cached by tab position in a
 * SparseArray. Later switches hide the old fragment and show the cached one instead of replacing
 * it, so each fragment keeps its state. initView shows tab 0 before attaching the tab listener.
 */
package com.belvovia.soundtouch.activity;

import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.fragment.BaseFragment;
import com.belvovia.soundtouch.fragment.MyFragment;
import com.belvovia.soundtouch.fragment.VCFragment;
import com.belvovia.soundtouch.fragment.VChangeFragment;
import com.google.android.material.tabs.TabLayout;

public class TabActivity extends BaseUiActivity{

    private static final int TAB_0 = 0;
    private static final int TAB_1 = 1;
    private static final int TAB_2 = 2;
    private SparseArray<BaseFragment> cacheFragment = new SparseArray<>();
    /**
     * Starts at -1 so that the first switchFragment(0) passes the equality check.
     * cacheFragment.get(-1) then returns null, which hideFragment skips.
     */
    private int mCurrentTabIndex = -1;

    @BindView(R.id.tabs)
    TabLayout mTabLayout;


    @Override
    public int getLayoutRes() {
        return R.layout.activity_tab;
    }

    @Override
    public void initView() {
        switchFragment(TAB_0);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions map directly onto the TAB_0 to TAB_2 keys used by createFragment
                // and the cache.
                switchFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public boolean hasNavigation() {
        return false;
    }

    public void switchFragment(int target) {
        // Selecting the tab already shown does nothing. For example, going from tab 0 to tab 2
        // hides the cached fragment for tab 0, then adds a new MyFragment and caches it. Going
        // back to tab 0 hides MyFragment and shows the cached fragment for tab 0 again.
        if (target != mCurrentTabIndex){
            hideFragment(cacheFragment.get(mCurrentTabIndex));
            showFragment(target);
            mCurrentTabIndex = target;
        }
    }

    private void showFragment(int target){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BaseFragment targetFragment;
        if ((targetFragment = cacheFragment.get(target))==null){
            targetFragment = createFragment(target);
            cacheFragment.put(target,targetFragment);
            // Added only on first use. After that the same instance is shown again, so it is never
            // added twice. commitAllowingStateLoss lets the switch go through even after the
            // activity's state has been saved.
            transaction.add(R.id.fragment_container,targetFragment).commitAllowingStateLoss();
        }else{
            transaction.show(targetFragment).commitAllowingStateLoss();
        }
    }

    private void hideFragment(BaseFragment fragment){
        if (fragment!=null){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(fragment).commitAllowingStateLoss();
        }
    }

    private BaseFragment createFragment(int type){
        // Only positions 0, 1 and 2 produce a fragment; any other position returns null.
        switch (type){
            case TAB_0:
                return new VCFragment();
            case TAB_1:
                return new VChangeFragment();
            case TAB_2:
                return new MyFragment();
            default:
                return null;
        }
    }

}
