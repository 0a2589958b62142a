/*
 * Lists voice clips by name and acts on the adapter's play, collect and share callbacks, each of
 * which gets a row position. The position indexes both nameList (display name and preference key)
 * and listId (raw resource id), so the two lists must stay in the same order and length. Playing
 * uses one reused MediaPlayer, released in onDestroy. Collecting stores or removes a
 * name-to-resource entry in the "voice" preferences, and sharing copies the clip to a cache file
 * and opens the system chooser.
 */
package com.belvovia.soundtouch.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvovia.soundtouch.App;
import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.adapter.DalyAdapter;
import com.belvovia.soundtouch.bean.DalyBean;
import com.belvovia.soundtouch.helper.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DalyListActivity extends BaseUiActivity implements DalyAdapter.Click, DalyAdapter.Collect, DalyAdapter.Share {

    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;

    private DalyAdapter mAdapter;

    private List<DalyBean> list;

    private MediaPlayer player;

    private List<Integer> listId;

    private List<String> nameList = new ArrayList<>();
    private int num;

    @Override
    public void initView() {
        navigationBar.setTitleText("标题待定");

        num = getIntent().getIntExtra("num",0);

        init();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        list = new ArrayList<>();

        // One row per name, all starting as not collected.
        for(int i=0;i<nameList.size();i++){
            DalyBean bean = new DalyBean();
            bean.name = nameList.get(i);
            bean.collect = false;
            list.add(bean);
        }


        // The activity registers itself for all three row callbacks before the adapter is
        // attached.
        mAdapter = new DalyAdapter(this, list);
        mAdapter.setShare(this);
        mAdapter.setCollect(this);
        mAdapter.setClick(this);
        mRecyclerView.setAdapter(mAdapter);

    }

    @OnClick(R.id.main_tab_radio_group)
    public void share(){
        Util.goShare(this,"来自啊哦噢噢噢噢的分享","语音包分享");
    }

    @OnClick(R.id.direct)
    public void goVip(){
        startActivity(new Intent(this,VipActivity.class));
    }

    private void init() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_daly_voice;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(player!=null){
            player.release();
            player = null;
        }
    }

    @Override
    public void voiceClick(int position) {
        // The player is created lazily and reused; stop, then reset, returns it to the idle state
        // so a new source can be set.
        if(player==null)player = new MediaPlayer();
        if(player.isPlaying()) player.stop();
        player.reset();
        // Raw resources are a region inside a larger file, so the start offset and length must be
        // passed together with the descriptor.
        AssetFileDescriptor afd = getResources().openRawResourceFd(listId.get(position));
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            if (!player.isPlaying() ) {
                // prepare is synchronous, so start follows at once on the UI thread.
                player.prepare();
                player.start();
            }
        } catch (IOException e) {
            // On failure the reference is dropped, and the next click creates a new player.
            player = null;
        }
    }

    @Override
    public void collect(int position, boolean isCollect) {
        if(isCollect){
            SharedPreferences sp = getSharedPreferences("voice", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // The clip name is the key and the resource id the value; two clips with the same name
            // would share one entry.
            editor.putInt(nameList.get(position), listId.get(position));
            editor.apply();
        }else{
            SharedPreferences sp = getSharedPreferences("voice", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(nameList.get(position));
            editor.apply();
        }

    }

    @Override
    public void share(int position) {
        AssetFileDescriptor assetFileDescriptor = getResources().openRawResourceFd(listId.get(position));
        // The cache file is named after the clip, so sharing the same clip again overwrites the
        // earlier copy.
        File srcFile = new File(App.getApplication().getCacheRoot() +nameList.get(position)+ ".wav");


        //分享文件,调用系统方法
        checkFileUriExposure();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // The copy, the share intent and the chooser are all done inside writeBytesToFile.
            writeBytesToFile(assetFileDescriptor.createInputStream(), srcFile, intent);
            assetFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the stream to the file in 2048-byte chunks until read returns -1, then adds the file
     * Uri and MIME type to the intent and starts the chooser. Errors in those steps are caught and
     * dropped; only closing the output stream can throw to the caller.
     */
    public void writeBytesToFile(InputStream is, File file,Intent intent) throws IOException {
        FileOutputStream fos = null;
        try {
            byte[] data = new byte[2048];
            int nbread = 0;
            fos = new FileOutputStream(file);
            while((nbread=is.read(data))>-1){
                fos.write(data,0,nbread);
            }
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.setType(getMimeType(file.getAbsolutePath()));
            startActivity(Intent.createChooser(intent, "分享文件"));
        } catch (Throwable e) {
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

    private static String getMimeType(String filePath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String mime = "*/*";
        if (filePath == null) {
            return mime;
        }
        try {
            mmr.setDataSource(filePath);
            mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);

        } catch (RuntimeException e) {
        }
        return mime;
    }

    private static void checkFileUriExposure() {
        // From API 18 on, the process VM policy is replaced with one built from a new builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }
}
