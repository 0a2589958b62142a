/*
 * Shows a list of audio entries, starting with five hard-coded items, and appends one entry for
 * each audio file the user picks. Tapping importT opens a system content picker with request code
 * 1. onActivityResult matches that code, reads the picked item's display name through the
 * ContentResolver, adds a new uncollected DalyBean to the same list the adapter shows, then
 * refreshes the adapter.
 */
package com.belvovia.soundtouch.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.adapter.DalyAdapter;
import com.belvovia.soundtouch.bean.DalyBean;

import java.util.ArrayList;
import java.util.List;

public class ImportLocalFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private List<DalyBean> list;
    private DalyAdapter mAdapter;

    private LinearLayout importT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's XML layout parameters are not applied.
        View view = inflater.inflate(R.layout.fragment_import_local,null);

        mRecyclerView = view.findViewById(R.id.recycleView);
        importT = view.findViewById(R.id.importT);
        importT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAudio();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        // The adapter gets this same list, so onActivityResult only has to append and notify.
        list = new ArrayList<>();
        DalyBean bean  = new DalyBean();
        bean.name = "失眠飞行";
        bean.collect = false;

        DalyBean bean1  = new DalyBean();
        bean1.name = "我曾";
        bean1.collect = false;

        DalyBean bean2  = new DalyBean();
        bean2.name = "我等你到35岁";
        bean2.collect = true;

        DalyBean bean3  = new DalyBean();
        bean3.name = "小爱";
        bean3.collect = false;

        DalyBean bean4  = new DalyBean();
        bean4.name = "小宇";
        bean4.collect = false;

        DalyBean bean5  = new DalyBean();
        bean5.name = "庸人自扰";
        bean5.collect = false;

        list.add(bean);
        list.add(bean2);
        list.add(bean3);
        list.add(bean1);
        list.add(bean5);
        mAdapter = new DalyAdapter(getContext(), list);
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    //导入音视频
    public void chooseAudio() {
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);//这里是action_get_content  ,  不是action_VIEW
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String name = null;
            // A null projection returns every column, so indexes 1 and 2 depend on the provider's
            // column order; the name is looked up by its column.
            Cursor cursor = getActivity().getContentResolver().query(data.getData(),null,null,null,null);
            // No row to read: nothing is added.
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            // name is set from the display-name column, also when reading another column throws.
            try{
                Log.e("1",cursor.getString(1));
                Log.e("2",cursor.getString(2));
                Log.e("3",name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            }catch (Exception e){
                name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                Log.e("4",name);
            }
            // The cursor is closed before the list changes; name stays null if the provider stores
            // no display name.
            cursor.close();
            DalyBean bean  = new DalyBean();
            bean.name = name;
            bean.collect = false;
            list.add(bean);
            // A full refresh makes the appended row appear at the end.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
