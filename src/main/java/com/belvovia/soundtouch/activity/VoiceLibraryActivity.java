/*
 * Shows the voice library as tabs. Setup adds two toolbar buttons that open other activities and
 * requests the voice categories. When the categories arrive, it builds a pager with one tab per
 * label and links the tab bar to it. A failed request only shows a toast and leaves the pager
 * without an adapter. The request is bound to ON_DESTROY, so no result reaches the views after
 * destruction.
 */
package com.belvovia.soundtouch.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.adapter.TabFragmentPagerAdapter;
import com.belvovia.soundtouch.api.ApiRetrofit;
import com.belvovia.soundtouch.api.request.VoiceTypeRequest;
import com.belvovia.soundtouch.api.response.VoiceType;
import com.google.android.material.tabs.TabLayout;
import com.tc.library.utils.ToastUtil;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VoiceLibraryActivity extends BaseUiActivity {

    @BindView(R.id.myViewPager)
    ViewPager pager;
    @BindView(R.id.tab)
    TabLayout tabs;

    @Override
    public void initView() {

        navigationBar.setTitleText(R.string.voice_library);
        // The help icon opens StringListActivity, and the second icon opens the collection list
        // with the my_collection string as its title.
        navigationBar.addTopRightDrawableView(R.drawable.ic_help, v -> {
            startActivity(new Intent(VoiceLibraryActivity.this, StringListActivity.class));
        });
        navigationBar.addTopRightSecond(R.drawable.ic_collection_bar,v->{
            CollectionListActivity.launchActivity(getString(R.string.my_collection), VoiceLibraryActivity.this);
        });
        requestData();

    }

    private void requestData() {
        VoiceTypeRequest voiceTypeRequest = new VoiceTypeRequest();
        // Sent with a new request object whose fields are left unset. The result is delivered on
        // the main thread because it sets up the pager.
        ApiRetrofit.getRemoteApi().getVoiceType(voiceTypeRequest)
                .compose(AndroidLifecycle.createLifecycleProvider(this).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(voiceTypeRep -> {

                        initView(voiceTypeRep);

                }, throwable -> {
                    try {
                        ToastUtil.toast(this, "网络请求失败!");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }
    /**
     * 加载界面
     */
    public void initView(VoiceType voiceTypeRep) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible tab's fragment resumed.
        // setupWithViewPager then builds the tabs from the pager adapter's pages and keeps the
        // selection of both in sync.
        pager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, voiceTypeRep.getLabels()));
        tabs.setupWithViewPager(pager);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_voice_library;
    }
    @Override
    public boolean hasNavigation() {
        return true;
    }

}
