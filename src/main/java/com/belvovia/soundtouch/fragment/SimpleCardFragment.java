/*
 * Shows the voice types of one label as a two-column card grid. getInstance hands the label over
 * in a field, onSaveInstanceState parcels it, and onCreateView restores it after recreation. init
 * uses the label's lid to request the list from the remote API on an IO thread and fills the grid
 * on the main thread. The result is cached in contentBean, so a later init on the same instance
 * skips the request.
 */
package com.belvovia.soundtouch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.adapter.VoiceTypeAdapter;
import com.belvovia.soundtouch.api.ApiRetrofit;
import com.belvovia.soundtouch.api.request.VoiceTypeRequest;
import com.belvovia.soundtouch.api.response.VoiceType;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SimpleCardFragment extends BaseUiFragment {

    private RecyclerView recv;
    private VoiceType.LabelsBean labelsBean;
    private List<VoiceType.ContentBean> contentBean;
    private CompositeDisposable mDisposable;

    /**
     * Disposes every subscription added through addDisposable; does nothing if none was ever
     * added.
     */
    private void unSubscribe() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * Creates the composite on first use; after unSubscribe, RxJava disposes anything added to the
     * disposed composite at once.
     */
    private void addDisposable(Disposable disposable) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(disposable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("lab", labelsBean);
    }

    /**
     * The label lives only in a field, not in the arguments Bundle, so onSaveInstanceState is what
     * carries it across recreation.
     */
    public static SimpleCardFragment getInstance(VoiceType.LabelsBean labelsBean) {
        SimpleCardFragment fragment = new SimpleCardFragment();
        fragment.labelsBean = labelsBean;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A label already in the field wins over the saved one; it must be set before init runs,
        // since init reads its lid.
        if (savedInstanceState != null && labelsBean == null) {
            labelsBean = savedInstanceState.getParcelable("lab");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fr_simple_card;
    }

    @Override
    public void init() {
        recv = findViewById(R.id.recv);
        VoiceTypeRequest request = new VoiceTypeRequest();
        request.setLid(labelsBean.getLid());
        // Only the first successful load on an instance uses the network; later calls show the
        // cached list at once.
        if (contentBean == null) {
            ApiRetrofit.getRemoteApi().getVoiceTypeById(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(AndroidLifecycle.createLifecycleProvider(this).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(new Consumer<VoiceType>() {
                        @Override
                        public void accept(VoiceType bean) {
                            // Any exception while building the grid is printed and swallowed,
                            // which leaves the grid empty.
                            try {
                                contentBean = bean.getContent();
                                recv.setAdapter(new VoiceTypeAdapter(R.layout.item_card, contentBean));
                                recv.setLayoutManager(new GridLayoutManager(getContext(), 2));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // A failed request only shows a toast; contentBean stays null, so the
                            // next init tries again.
                            try {
                                Toast.makeText(getContext(), "网络请求失败!", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            recv.setAdapter(new VoiceTypeAdapter(R.layout.item_card, contentBean));
            recv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        }
    }

}
