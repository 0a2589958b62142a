/*
 * Shows the files in the app's save directory as voice entries in a RecyclerView, reusing the
 * collection adapter and layout. Each file's name becomes the voice name and its full path the
 * voice URL.
 */
package com.belvovia.soundtouch.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvovia.soundtouch.App;
import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.adapter.ColletionListAdapter;
import com.belvovia.soundtouch.api.response.VoiceList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalActivity extends BaseUiActivity {
  @BindView(R.id.recycleView) RecyclerView mRecyclerView;
  private ColletionListAdapter mAdapter;

  @Override
  public void initView() {
    navigationBar.setTitleText(R.string.local_voice);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mAdapter = new ColletionListAdapter(this, getData());
    mRecyclerView.setAdapter(mAdapter);
  }

  /**
   * Read once in initView, so files saved later appear only when the screen is opened again.
   */
  private List<VoiceList.VoicesBean> getData() {
    File saveFile = new File(App.getApplication().getSavedPath());
    // listFiles returns null when the path is not a readable directory. The null check turns that
    // case into an empty list. Entries keep whatever order listFiles returns.
    File[] files = saveFile.listFiles();
    ArrayList<VoiceList.VoicesBean> data = new ArrayList<VoiceList.VoicesBean>();
    if (files != null) {
      for (int i = 0; i < files.length; i++) {
        VoiceList.VoicesBean bean = new VoiceList.VoicesBean();
        bean.setVoicename(files[i].getName());
        bean.setVoiceurl(files[i].getPath());
        data.add(bean);
      }
    }
    return data;
  }

  @Override
  public int getLayoutRes() {
    return R.layout.activity_collection_list;
  }
}
