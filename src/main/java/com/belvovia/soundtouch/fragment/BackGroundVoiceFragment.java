/*
 * Lists collections in a RecyclerView, starting from three fixed entries. Each AddBgEvent received
 * from RxBus builds and shows a new naming dialog. A name confirmed in that dialog is added as a
 * new entry with a zero count, and the adapter is refreshed. init() runs after the view exists, so
 * both the view lookups and the view-lifecycle subscription are valid there.
 */
package com.belvovia.soundtouch.fragment;

import android.view.Display;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.adapter.CollectionAdapter;
import com.belvovia.soundtouch.bean.CollectionBean;
import com.belvovia.soundtouch.dailog.VipInviteDialog;
import com.belvovia.soundtouch.event.AddBgEvent;
import com.belvovia.soundtouch.helper.RxBus;

import java.util.ArrayList;
import java.util.List;

public class BackGroundVoiceFragment extends BaseUiFragment {
    RecyclerView mRecyclerView;
    /**
     * The list lives on the fragment instance, so added entries outlive a rebuilt view.
     */
    public List<CollectionBean> list = new ArrayList<CollectionBean>();
    public CollectionAdapter mAdapter;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void init() {

        //接收新建收藏夹的事件
        RxBus.getInstance().toObservable(getViewLifecycleOwner(), AddBgEvent.class).subscribe(o -> {
            try {
                //自定义dialog
                VipInviteDialog dialog = new VipInviteDialog(getContext(), R.style.MyDialog) {
                    @Override
                    public void onBtClick(String name) {
                        // A confirmed name becomes an entry with the count "0条语音".
                        // notifyDataSetChanged then redraws the whole list.
                        CollectionBean voiceBean = new CollectionBean();
                        voiceBean.name = name;
                        voiceBean.num = "0条语音";
                        list.add(voiceBean);
                        mAdapter.notifyDataSetChanged();
                    }
                };
                //把弹框的宽度搞成屏幕0.8
                Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
                android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow()
                        .getAttributes();
                // The width is 80% of the display width; for example, a 1080 px display gives 864.
                layoutParams.width = (int) (defaultDisplay.getWidth() * 0.8);
                dialog.getWindow().setAttributes(layoutParams);
                dialog.show();
                dialog.setEditHint("请输入收藏夹名称");
                dialog.setTitle("新建收藏夹");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mRecyclerView = findViewById(R.id.recycleView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CollectionBean voiceBean = new CollectionBean();
        voiceBean.name = "大悦仔的撩人情话";
        voiceBean.num = "32条语音";
        CollectionBean voiceBean1 = new CollectionBean();
        voiceBean1.name = "柠檬少女的日常聊天";
        voiceBean1.num = "230条语音";
        CollectionBean voiceBean2 = new CollectionBean();
        voiceBean2.name = "苏酱日常聊天";
        voiceBean2.num = "95条语音";

        if (list.isEmpty()) {
            list.add(voiceBean);
            list.add(voiceBean1);
            list.add(voiceBean2);
        }
        // Three fixed entries are added on the first init before the adapter is attached; a
        // rebuilt view shows the same list.
        mAdapter = new CollectionAdapter(getContext(), list);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_collect;
    }
}
