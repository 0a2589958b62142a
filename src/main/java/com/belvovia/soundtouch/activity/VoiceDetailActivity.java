/*
 * Shows one voice category's list. On setup it requests page 0 for the docid passed in the intent
 * extras, fills the header cover and name, and builds the list adapter from the response. Later
 * load-more gestures request the following pages and append them to the first response's voice
 * list. voiceList, adapter and pageIndex are shared between the first-page callback and the
 * load-more listener, so load-more waits until voiceList is set. Both requests are bound to
 * ON_DESTROY, and onDestroy stops playback in the adapter.
 */
package com.belvovia.soundtouch.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvovia.soundtouch.Ad.AdManager;
import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.adapter.YuyinListAdapter;
import com.belvovia.soundtouch.api.ApiRetrofit;
import com.belvovia.soundtouch.api.request.VoiceJsonRequest;
import com.belvovia.soundtouch.api.response.VoiceList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class VoiceDetailActivity extends BaseUiActivity {


    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.recv)
    RecyclerView recv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.title_cover)
    ImageView title_cover;
    @BindView(R.id.voice_name)
    TextView voice_name;
    /**
     * Read from the "docid" extra; it stays 0 when the intent has no extras and is sent unchanged
     * in every request.
     */
    int docid;
    private CompositeDisposable mDisposable;

    /**
     * Set once a load-more response carries no voices list. After that, each load-more gesture
     * ends at once in the no-more-data state without sending a request.
     */
    public boolean loadFinish = false;
    /**
     * Starts at 0 for the first request and is raised before each load-more request, so the second
     * request asks for page 1. A failed request lowers it again, so the retry asks for the same page.
     */
    public int pageIndex = 0;
    YuyinListAdapter adapter;
    /**
     * The first page's response. Later pages are appended to its voices list, and the adapter is
     * then reset to that same list.
     */
    public VoiceList voiceList;
    AdManager adManager;
    private void unSubscribe() {
        if(mDisposable != null) {
            mDisposable.dispose();
        }
    }

    private void addDisposable(Disposable disposable) {
        if(mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // the adapter only exists once the first page has loaded
        if(adapter != null) {
            adapter.stopMedia();
        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_voice_detail;
    }

    @Override
    public void initView() {
        navigationBar.setTitleText("语音列表");
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            docid = bundle.getInt("docid");
        }
        // Pull-to-refresh is off, so only the load-more gesture at the bottom of the list starts
        // further requests.
        refreshLayout.setEnableRefresh(false);
        VoiceJsonRequest voiceJsonRequest = new VoiceJsonRequest();
        voiceJsonRequest.setChanleid("60004");
        voiceJsonRequest.setDocid(docid);
        voiceJsonRequest.setPackagename("com.sixsix.voice");
        voiceJsonRequest.setPageindex(pageIndex);
        voiceJsonRequest.setUid("");
        voiceJsonRequest.setVercode(229);
        // The request runs on an IO thread and delivers on the main thread, because the callbacks
        // touch views. RxLifecycle ends the stream at ON_DESTROY so no callback runs after
        // destruction. Any exception in the success handler is printed and swallowed, and a failed
        // request only shows a toast.
        ApiRetrofit.getRemoteApi().getVoiceDetails(voiceJsonRequest).compose(AndroidLifecycle.createLifecycleProvider(this).bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(voiceResult -> {
            try {

                    // Assigned before the views are filled, which is the moment the load-more
                    // listener stops ignoring gestures.
                    voiceList  = voiceResult;
                    Glide.with(getApplicationContext())
                            .load(voiceList.getCategory().getTitlecover())
                            .placeholder(R.mipmap.ic_launcher)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new CenterCrop())
                            .into(title_cover);
                    voice_name.setText(voiceList.getCategory().getCvname());
                    // The adapter is given the response's voices list and its category; the header
                    // views above are filled from the same category.
                    adapter = new YuyinListAdapter(R.layout.item_yuyin, voiceList.getVoices(), voiceList.getCategory());
                    recv.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                    recv.setAdapter(adapter);
                    recv.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));

            } catch(Exception e) {
                e.printStackTrace();
            }
        }, throwable -> {
            try {
                Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_LONG).show();
            } catch(Exception e) {
                e.printStackTrace();
            }
        });

        // One provider is created here and shared by every load-more request, each bound to
        // ON_DESTROY.
        LifecycleProvider<Lifecycle.Event> provider = AndroidLifecycle.createLifecycleProvider(this);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if(loadFinish) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                // Until the first page has arrived there is no list to append to.
                if(voiceList == null) {
                    refreshLayout.finishLoadMore();
                    return;
                }

                // The page number is raised before the request is sent, and the error callback
                // lowers it again.
                pageIndex = pageIndex + 1;
                VoiceJsonRequest voiceJsonRequest = new VoiceJsonRequest();
                voiceJsonRequest.setChanleid("60004");
                voiceJsonRequest.setDocid(docid);
                voiceJsonRequest.setPackagename("com.sixsix.voice");
                voiceJsonRequest.setPageindex(pageIndex);
                voiceJsonRequest.setUid("");
                voiceJsonRequest.setVercode(229);
                ApiRetrofit.getRemoteApi().getVoiceDetails(voiceJsonRequest).compose(provider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(voiceResult -> {
                    try {
                        // Only a null voices list counts as the end of the data. An empty but
                        // non-null list is appended as zero items and leaves load-more enabled.
                        List<VoiceList.VoicesBean> data = voiceResult.getVoices();
                        if(data != null) {
                            voiceList.getVoices().addAll(data);
                            // The adapter is reset to the grown list, so it shows the earlier and
                            // new items together.
                            adapter.setNewData(voiceList.getVoices());
                            refreshLayout.finishLoadMore();
                        } else {
                            loadFinish = true;
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    // Undoes the increment. For example, if page 1 fails, pageIndex returns to 0
                    // and the next gesture asks for page 1 again. finishLoadMore ends the spinner
                    // without marking the end of the data.
                    pageIndex = pageIndex - 1;
                    refreshLayout.finishLoadMore();
                    try {
                        Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_LONG).show();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                });
            }

        });

        // The ad fetch starts right after the first request is sent and does not wait for its
        // result.
        adManager = AdManager.getInstance();
        adManager.fetchCsjInteractionExpressAd(this);
    }

}
