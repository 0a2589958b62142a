/*
 * Shows a four-column grid of voice presets and three seek bars for pitch, rate and tempo, and
 * pushes the chosen values into SoundTouchThread's static fields before replaying through
 * soundTouchClient.playOld(). Each bar's progress is the value plus 100, so progress 100 means 0.
 * init must run first: it creates the client, calls initView (which loads saved settings and
 * builds the adapter), then replaces the bar listeners set in initView with ones that apply a
 * value when the thumb is released. Per-preset settings live in voiceSettingMap, keyed by the grid
 * index as a string and stored in SharedPreferences as JSON.
 */
package com.belvovia.soundtouch.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.soundtouch.Constants;
import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.SoundTouchClient;
import com.belvovia.soundtouch.SoundTouchThread;
import com.belvovia.soundtouch.adapter.GridAdapter;
import com.belvovia.soundtouch.api.response.VoiceSettingBean;
import com.belvovia.soundtouch.bean.GridBean;
import com.belvovia.soundtouch.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tc.library.utils.StringUtil;
import com.tc.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: GridFragment
 * @Description: 网格列表
 */
public class GridFragment extends BaseUiFragment implements GridAdapter.Click, SeekBar.OnSeekBarChangeListener {

    /**
     * One Gson instance both reads and writes voiceSettingMap as JSON.
     */
    private final Gson gson = new Gson();
    private GridAdapter mAdapter;
    public SoundTouchClient soundTouchClient;
    private RecyclerView mRecyclerView;
    public TextView tx1, tx2, tx3;
    private SeekBar barPitch, barRate, barTempo;
    private ImageView head;
    private TextView textView;
    /**
     * Runs through the adapter's click listener set in init. A saved setting for the index wins
     * over the defaults in Constants; the values go into SoundTouchThread, then the bars and
     * labels are synced and the sound is replayed. Without a saved entry, index must be within the
     * Constants arrays.
     */
    @Override
    public void click(String name, int image, int index) {
        head.setImageResource(image);
        textView.setText(name);
        mAdapter.notifyDataSetChanged();
        VoiceSettingBean voiceSettingBean = voiceSettingMap.get(String.valueOf(index));
        // The audio format is set to 16000 Hz mono on every click, before the new values are
        // replayed.
        SoundTouchThread.sampleRate = 16000;
        SoundTouchThread.channel = 1;
        if (voiceSettingBean == null) {
            // Pitch is truncated to int, so a default of -3.7 becomes -3.
            SoundTouchThread.newPitch = (int) Constants.PITCH[index];
            SoundTouchThread.newRate = Constants.RATE[index];
            SoundTouchThread.newTempo = Constants.TEMPO[index];
        } else {
            SoundTouchThread.newPitch = (int) voiceSettingBean.getPitch();
            SoundTouchThread.newRate = voiceSettingBean.getRate();
            SoundTouchThread.newTempo = voiceSettingBean.getTempo();
        }
        // Values become bar positions by adding 100: pitch -3 gives progress 97, and rate 2.5
        // gives (int) 102.5 = 102.
        barPitch.setProgress(SoundTouchThread.newPitch + 100);
        barRate.setProgress((int) (SoundTouchThread.newRate + 100.0F));
        barTempo.setProgress((int) (SoundTouchThread.newTempo + 100.0F));
        // Labels show whole numbers here, so rate 2.5 shows "2", while initView writes float text
        // such as "0.0".
        tx1.setText(String.valueOf(SoundTouchThread.newPitch));
        tx2.setText(String.valueOf((int) SoundTouchThread.newRate));
        tx3.setText(String.valueOf((int) SoundTouchThread.newTempo));
        soundTouchClient.playOld();
    }

    /**
     * Saved settings keyed by grid index as a string, such as "3"; initVoiceSetting sets it to a
     * non-null map, which click and saveSetting rely on.
     */
    private Map<String, VoiceSettingBean> voiceSettingMap;

    /**
     * Stores the current bar positions under the adapter's selected index, creating the entry on
     * the first save. Nothing happens when the adapter isn't built yet or the selected index is
     * negative.
     */
    private void saveSetting() {
        if (mAdapter != null) {
            int index = mAdapter.getSelectedIndex();
            if (index >= 0) {
                VoiceSettingBean voiceSettingBean = voiceSettingMap.get(String.valueOf(index));
                if (voiceSettingBean == null) {
                    voiceSettingBean = new VoiceSettingBean();
                    voiceSettingMap.put(String.valueOf(index), voiceSettingBean);
                }
                // Each bar is converted back by subtracting 100, e.g. progress 130 is saved as 30.
                // Rate -100 would mean a zero rate, so it is saved as -99, as the rate bar applies it.
                voiceSettingBean.setPitch(barPitch.getProgress() - 100)
                        .setRate(Math.max(barRate.getProgress() - 100, -99))
                        .setTempo(barTempo.getProgress() - 100);
                // The whole map is written each time, so entries for other presets are kept.
                SharedPreferencesUtil.saveUserVoiceSetting(getContext(), gson.toJson(voiceSettingMap));
                ToastUtil.toast(getContext(), "保存成功");
            }
        }
    }

    /**
     * An empty stored string, or JSON that Gson parses to null, leaves an empty HashMap instead.
     */
    private void initVoiceSetting() {
        String voiceSettingStr = SharedPreferencesUtil.getUserVoiceSetting(getContext());
        if (StringUtil.isNotEmpty(voiceSettingStr)) {
            voiceSettingMap = gson.fromJson(voiceSettingStr, new TypeToken<Map<String, VoiceSettingBean>>() {
            }.getType());
        }
        if (voiceSettingMap == null) {
            voiceSettingMap = new HashMap<>();
        }
    }

    /**
     * Settings are loaded first, so voiceSettingMap is ready before the grid can be clicked.
     */
    private void initView(View view) {
        initVoiceSetting();
        this.findViewById(R.id.btn_save_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSetting();
            }
        });
        this.mRecyclerView = view.findViewById(R.id.recycleView);
        tx1 = view.findViewById(R.id.tx1);
        tx2 = view.findViewById(R.id.tx2);
        tx3 = view.findViewById(R.id.tx3);

        barPitch = view.findViewById(R.id.bar_pitch);
        barRate = view.findViewById(R.id.bar_rate);
        barTempo = view.findViewById(R.id.bar_tempo);

        head = view.findViewById(R.id.head);
        textView = view.findViewById(R.id.text);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        ArrayList<GridBean> list = new ArrayList<>();

        GridBean bean = new GridBean();
        bean.img = R.drawable.ic_qiang_dian_liu;
        bean.name = "男变女";

        GridBean bean2 = new GridBean();
        bean2.img = R.drawable.ic_qing_nian_nv;
        bean2.name = "孩子";

        GridBean bean3 = new GridBean();
        bean3.img = R.drawable.ic_wai_guo_ren;
        bean3.name = "小黄";

        GridBean bean4 = new GridBean();
        bean4.img = R.drawable.ic_wang_hong_nan;
        bean4.name = "夜晚";

        GridBean bean5 = new GridBean();
        bean5.img = R.drawable.ic_wang_hong_nv;
        bean5.name = "古典";

        GridBean bean6 = new GridBean();
        bean6.img = R.drawable.ic_xiaohuangren;
        bean6.name = "禽兽";

        GridBean bean7 = new GridBean();
        bean7.img = R.drawable.ic_with_download;
        bean7.name = "爵士";

        GridBean bean8 = new GridBean();
        bean8.img = R.drawable.ic_xiong_hai_zi;
        bean8.name = "重低音";


        GridBean bean9 = new GridBean();
        bean9.img = R.drawable.ic_qing_nian_nv;
        bean9.name = "孩子";

        GridBean bean10 = new GridBean();
        bean10.img = R.drawable.ic_wai_guo_ren;
        bean10.name = "小黄";

        // The list order differs from the bean numbering, and bean3 and bean2 are added twice, so
        // positions 1 and 9 hold one object, as do 2 and 10; the list has 11 entries, 0 to 10.
        list.add(bean);
        list.add(bean3);
        list.add(bean2);

        list.add(bean4);
        list.add(bean6);
        list.add(bean8);

        list.add(bean5);
        list.add(bean9);
        list.add(bean10);
        list.add(bean3);
        list.add(bean2);

        mAdapter = new GridAdapter(getContext(), list);
        // Starts the bars at preset 0's defaults; no listener is set yet, so no change callback
        // fires.
        barPitch.setProgress(transformSeekBarShowingValue(Constants.PITCH[0]));
        barRate.setProgress(transformSeekBarShowingValue(Constants.RATE[0]));

        barTempo.setProgress(transformSeekBarShowingValue(Constants.TEMPO[0]));
        tx1.setText(floatToString(Constants.PITCH[0]));
        tx2.setText(floatToString(Constants.RATE[0]));
        tx3.setText(floatToString(Constants.TEMPO[0]));

        // These fragment-level listeners stay in effect only until init replaces each one with its
        // own anonymous listener.
        barPitch.setOnSeekBarChangeListener(this);
        barRate.setOnSeekBarChangeListener(this);
        barTempo.setOnSeekBarChangeListener(this);
    }

    /**
     * Float as text, so -3 gives "-3.0".
     */
    private String floatToString(float num) {
        return String.valueOf(num);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Shows raw progress without removing the 100 offset.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.bar_pitch:
                tx1.setText(progress + "");
                break;
            case R.id.bar_rate:
                tx2.setText(progress + "");
                break;
            case R.id.bar_tempo:
                tx3.setText(progress + "");
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Adds 100 and truncates toward zero, so -3.5 gives (int) 96.5 = 96.
     */
    private int transformSeekBarShowingValue(float origin) {
        return (int) (origin + 100);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_grid;
    }

    /**
     * Order matters: initView must run before setClick and setAdapter because it creates mAdapter
     * and mRecyclerView. new Handler() binds to the calling thread's Looper.
     */
    @Override
    public void init() {
        soundTouchClient = new SoundTouchClient(new Handler());
        initView(contentView);
        mAdapter.setClick(new GridAdapter.Click() {
            @Override
            public void click(String name, int image, int index) {
                GridFragment.this.click(name, image, index);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The label follows the drag as progress minus 100; the value is applied only on release,
        // so progress 130 sets pitch 30 and replays.
        barPitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tx1.setText("" + (progress - 100));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SoundTouchThread.newPitch = seekBar.getProgress() - 100;
                soundTouchClient.playOld();
            }
        });
        barRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tx2.setText("" + (progress - 100));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress() - 100;
                // -100 would mean a zero rate
                if (progress == -100) {
                    progress = -99;
                }
                SoundTouchThread.newRate = progress;
                soundTouchClient.playOld();
            }
        });
        // Same pattern as pitch, without the clamp used for rate.
        barTempo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tx3.setText("" + (progress - 100));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SoundTouchThread.newTempo = seekBar.getProgress() - 100;
                soundTouchClient.playOld();
            }
        });
    }

}
