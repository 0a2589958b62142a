package com.belvovia.soundtouch.activity;

import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.adapter.CollectionAdapter;
import com.belvovia.soundtouch.bean.CollectionBean;
import com.belvovia.soundtouch.dailog.VipInviteDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹
 */
public class CollectionActivity extends BaseUiActivity {

    /**
     * Sample folders are shown in a list, and new folders are added from a name dialog. Entries
     * live only in the in-memory list, and the adapter is told about each new one.
     */
    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;

    public List<CollectionBean> list = new ArrayList<>();

    public CollectionAdapter mAdapter ;
    @Override
    public void initView() {
        navigationBar.setTitleText("收藏夹");

        // The top-right plus icon opens the name dialog.
        navigationBar.addTopRightDrawableView(R.drawable.add_gray, (View v) -> {
            showNewCollectionDialog();
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));



        // Three sample folders fill the list, each with a fixed name and a voice-count label.
        CollectionBean bean = new CollectionBean();
        bean.name = "大悦仔的撩人情话";
        bean.num = "32条语音";

        CollectionBean bean2 = new CollectionBean();
        bean2.name = "柠檬少女的日常聊天";
        bean2.num = "230条语音";

        CollectionBean bean3 = new CollectionBean();
        bean3.name = "苏酱日常聊天";
        bean3.num = "95条语音";

        list.add(bean);
        list.add(bean2);
        list.add(bean3);

        mAdapter = new CollectionAdapter(this,list);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void showNewCollectionDialog(){
        VipInviteDialog invite = new VipInviteDialog(this, R.style.MyDialog) {
            @Override
            public void onBtClick(String etMsg) {

                CollectionBean bean = new CollectionBean();
                bean.name = etMsg;
                bean.num = "0条语音";
                list.add(bean);

                mAdapter.notifyDataSetChanged();
            }
        };
        Display display = getWindowManager().getDefaultDisplay();//得到屏幕大小
        WindowManager.LayoutParams params = invite.getWindow().getAttributes();
        // The dialog is 80% of the display width, truncated to an int: on a 1080 px wide display
        // it is 864 px.
        params.width = (int) (display.getWidth() * 0.8);
        invite.getWindow().setAttributes(params);
        invite.show();
        invite.setEditHint("请输入收藏夹名称");
        invite.setTitle("新建收藏夹");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_collect;
    }
}
