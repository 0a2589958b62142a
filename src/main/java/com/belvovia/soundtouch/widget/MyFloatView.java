/*
 * Provides a floating panel that records voice while a button is held down. It can play the
 * recording back with a chosen pitch, rate and tempo preset, save the changed audio, and list
 * saved or collected recordings. It moves between its record, recording, play and list panels by
 * changing the visibility of sub-layouts in the inflated layout. Touch and click handlers drive
 * one SoundTouchClient, and the client reports the end of playback through the Player callback
 * over(). Preset buttons write static fields of SoundTouchThread before asking the client to play,
 * so these settings are shared by every instance rather than held per view.
 */
package com.belvovia.soundtouch.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.soundtouch.App;
import com.belvovia.soundtouch.Constants;
import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.SoundTouchClient;
import com.belvovia.soundtouch.SoundTouchThread;
import com.belvovia.soundtouch.adapter.VoiceListAdapter;
import com.belvovia.soundtouch.utils.SharedPreferencesUtil;
import com.yhao.floatwindow.FloatWindow;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own click listener for every button and as the Player callback of its
 * SoundTouchClient.
 */
public class MyFloatView extends FrameLayout implements View.OnClickListener, SoundTouchClient.Player {
    /**
     * Each index is 0 until its button is first pressed, then cycles within its own range into the
     * Constants preset arrays: 1–3, 4–6 and 7–9.
     */
    private int index1 = 0;
    private int index2 = 0;
    private int index3 = 0;
    /**
     * Button labels, indexed by the preset index minus the start of that button's range.
     */
    private String[] list1 = new String[]{"御姐", "萝莉", "大叔"};
    private String[] list2 = new String[]{"高调", "低调", "无混响"};
    private String[] list3 = new String[]{"长音", "短音", "无背景音"};
    private ImageView playImg;
    private TextView title;
    private RecyclerView recyclerView;
    /**
     * over() sets this back to 0 when playback ends by itself.
     */
    private int status; //0:停止 1:播放中
    public TextView time;
    public  Disposable mDisposable;
    public SoundTouchClient soundTouchClient;
    public MyFloatView(Context context) {
        super(context);
        init();
    }

    /**
     * The layout must be inflated before any findViewById call below. The Handler is bound to the
     * Looper of the thread that builds this view.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.my_view_float, this);
        initFirstView();
        initLuYinZhong();
        initPlayView();
        initListView();
        soundTouchClient = new SoundTouchClient(new Handler());
        soundTouchClient.setPlayer(this);
    }

    private void initPlayView() {
        findViewById(R.id.small2).setOnClickListener(this);
        findViewById(R.id.back1).setOnClickListener(this);
        playImg = findViewById(R.id.playImg);
        playImg.setOnClickListener(this);
        findViewById(R.id.type1).setOnClickListener(this);
        findViewById(R.id.type2).setOnClickListener(this);
        findViewById(R.id.type3).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    private void initLuYinZhong() {
        time = findViewById(R.id.time);
    }



    private void initListView() {
        title = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recycleView);
        findViewById(R.id.back2).setOnClickListener(this);
        findViewById(R.id.small3).setOnClickListener(this);
    }

    private void initFirstView() {
        findViewById(R.id.small1).setOnClickListener(this);
        findViewById(R.id.yuyinku).setOnClickListener(this);
        findViewById(R.id.local).setOnClickListener(this);
        findViewById(R.id.myCollect).setOnClickListener(this);
        findViewById(R.id.img).setOnTouchListener(luYinOnTouch);
    }

    /**
     * Holding the image records audio and runs an on-screen timer; releasing it stops both and
     * shows the play panel.
     */
    private OnTouchListener luYinOnTouch = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Resets the timer text first, so an earlier recording's time is not shown when the
            // recording panel appears.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                time.setText("00:00");
                findViewById(R.id.recordLay).setVisibility(GONE);
                findViewById(R.id.recordingLay).setVisibility(VISIBLE);
                soundTouchClient.startRecording();
                // Emits 0, 1, 2 … once per second, 120 times, so the timer runs from 00:00 to
                // 01:59 and then stops updating even if the finger is still down.
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take(120)
                        .map(new Function<Long, Long>() {
                            @Override
                            public Long apply(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                                return aLong;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Kept so that ACTION_UP or ACTION_CANCEL can cancel the ticker.
                                mDisposable = d;
                            }

                            @Override
                            public void onNext(Long aLong) {
                                // Treats the tick count as milliseconds from the epoch in GMT, so
                                // no local zone offset is added. For example, tick 65 becomes
                                // 65000 ms and is shown as 01:05.
                                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                                time.setText(sdf.format(aLong * 1000));
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // CANCEL is handled like UP, so a gesture taken over by a parent view still ends
                // the recording.
                soundTouchClient.stopRecording();
                mDisposable.dispose();
                findViewById(R.id.recordingLay).setVisibility(GONE);
                time.setText("00:00");
                findViewById(R.id.playLay).setVisibility(VISIBLE);
            }
            // Returning true consumes ACTION_DOWN, which is needed for the later UP and CANCEL
            // events of the same gesture to reach this listener.
            return true;
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local://本地录音
                showLocalVoiceView();
                break;
            case R.id.myCollect:
                showCollectView();
                break;
            case R.id.yuyinku:
                showYuYinKu();
                break;
            case R.id.back2:
                previousView();
                break;
            // Goes back from the play panel to the record panel without stopping any playback that
            // is running.
            case R.id.back1:
                findViewById(R.id.recordLay).setVisibility(VISIBLE);
                findViewById(R.id.playLay).setVisibility(GONE);
                break;
            case R.id.small3:
            case R.id.small2:
            case R.id.small1:
                switchFloatView();
                break;
            case R.id.playImg:
                playVoice();
                break;
            case R.id.type1:
                type1Click();
                break;
            case R.id.type2:
                type2Click();
                break;
            case R.id.type3:
                type3Click();
                break;
            case R.id.save:
                saveVoiceModify();
                break;
        }
    }

    /**
     * The save directory is created before the copy. An IOException is printed and shown as a toast.
     */
    private void saveVoiceModify() {//录音转换好后点保存
        File file = new File(App.getApplication().getRootDirectoryBySave());
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            // Copies the recording that has been prepared for change to the save path.
            // writeBytesToFile closes the input stream it is given.
            writeBytesToFile(new FileInputStream(new File(App.getApplication().recordingCanByModify())), new File(App.getApplication().savePathOfVoiceChange()));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies in 2048-byte chunks until read() returns -1, then closes both streams, also on failure.
     */
    public void writeBytesToFile(InputStream is, File file)
            throws IOException {

        // Starts as null so that finally can tell whether the output stream was opened before a
        // failure.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);

            byte[] data = new byte[2048];
            int nbread;
            // Writes only nbread bytes, so a short final read does not write leftover bytes from
            // the previous chunk. A read of 0 bytes keeps the loop going.
            while ((nbread = is.read(data)) > -1) {
                fos.write(data, 0, nbread);
            }
        } finally {
            if (fos != null) {
                fos.close();
            }
            if (is != null) {
                is.close();
            }
        }
    }

    private void type3Click() {
        // Cycles 7 → 8 → 9 → 7, and the first press from 0 gives 7. The label is list3[index3 -
        // 7], so 9 selects list3[2].
        if (index3 == 0 || index3 == 9) {
            index3 = 7;
        } else if (index3 == 7) {
            index3 = 8;
        } else if (index3 == 8) {
            index3 = 9;
        }

        ((TextView) findViewById(R.id.text3)).setText(list3[index3 - 7]);
        indexPlay(index3);
    }

    private void type2Click() {
        // Cycles 4 → 5 → 6 → 4, starting at 4 from 0. The label index is index2 - 4.
        if (index2 == 0 || index2 == 6) {
            index2 = 4;
        } else if (index2 == 4) {
            index2 = 5;
        } else if (index2 == 5) {
            index2 = 6;
        }
        ((TextView) findViewById(R.id.text2)).setText(list2[index2 - 4]);
        indexPlay(index2);
    }

    private void type1Click() {
        // Cycles 1 → 2 → 3 → 1, starting at 1 from 0. The label index is index1 - 1.
        if (index1 == 0 || index1 == 3) {
            index1 = 1;
        } else if (index1 == 1) {
            index1 = 2;
        } else if (index1 == 2) {
            index1 = 3;
        }
        ((TextView) findViewById(R.id.text1)).setText(list1[index1 - 1]);
        indexPlay(index1);
    }

    /**
     * Looks up the pitch, rate and tempo for one preset index from the parallel Constants arrays,
     * sets mono 16000 Hz, and replays. It does not change status or the play icon.
     */
    private void indexPlay(int index) {
        SoundTouchThread.sampleRate = 16000;
        SoundTouchThread.channel = 1;
        // The pitch value is cast to int, so any fractional part is dropped.
        SoundTouchThread.newPitch = (int) Constants.PITCH[index];
        SoundTouchThread.newRate = Constants.RATE[index];
        SoundTouchThread.newTempo = Constants.TEMPO[index];
        soundTouchClient.playOld();
    }

    /**
     * Toggles between playing and stopped, keeping the icon in step with status. Pause means stop
     * here.
     */
    private void playVoice() {
        if (status == 0) {
            playImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_pause));
            status = 1;
            soundTouchClient.playOld();
        } else if (status == 1) {
            playImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play));
            status = 0;
            soundTouchClient.stopPlay();
        }
    }

    private void showYuYinKu() {

    }


    /**
     * Fills the list with the files found in the saved-recordings directory and swaps the record
     * panel for the list panel.
     */
    private void showLocalVoiceView() {
        title.setText("我的录音");
        findViewById(R.id.recordLay).setVisibility(GONE);
        findViewById(R.id.recycleLay).setVisibility(VISIBLE);
        // The adapter gets the directory listing taken at this moment, so files saved later show
        // up only when this view is opened again.
        VoiceListAdapter adapter = new VoiceListAdapter(getContext(), new File(App.getApplication().getSavedPath()).listFiles());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Same panel swap as the local list, but the items come from the collection stored in shared
     * preferences.
     */
    private void showCollectView() {
        title.setText("我的收藏");
        findViewById(R.id.recordLay).setVisibility(GONE);
        findViewById(R.id.recycleLay).setVisibility(VISIBLE);
        VoiceListAdapter adapter = new VoiceListAdapter(SharedPreferencesUtil.getUserVoiceCollection(getContext()), getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hides the floating window registered under the layout tag and shows the one registered under
     * the view tag.
     */
    private void switchFloatView() {
        FloatWindow.get("FLOW_WINDOW_TAG_LAYOUT").hide();
        FloatWindow.get("FLOW_WINDOW_TAG_VIEW").show();
    }

    /**
     * Returns from the list panel to the record panel.
     */
    private void previousView() {
        findViewById(R.id.recordLay).setVisibility(VISIBLE);
        findViewById(R.id.recycleLay).setVisibility(GONE);
    }

    /**
     * Called by the client when playback finishes, so the next tap on the play button starts
     * playback again.
     */
    @Override
    public void over() {
        status = 0;
        playImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play));
    }

    @Override
    public void pause() {

    }
}
