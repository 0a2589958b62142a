/*
 * Lets the user pick a voice effect from a grid, plays the recording through it, and saves the
 * result as a new file. Playback and file writing are native calls in FMODUtils, each wrapped in a
 * Runnable and queued on a single-thread pool, so they run one at a time in submission order. The
 * grid position stored in type doubles as the effect mode, and the last grid entry switches to the
 * custom path, whose speed, pitch and tremolo come from a popup. Saving starts a one-second
 * countdown on the main thread; when it reaches zero, a database row is added and the save-success
 * screen opens.
 */
package com.belvovia.soundtouch.activity.changeVoice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.utils.VipUtils;
import com.tc.library.BaseActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.fmod.FMOD;

public class ChangeVoiceActivity extends BaseActivity {

    private GridView grid_voice;
    public Button saveBtn;
    public String filepath;
    public String outputpath;
    /**
     * One worker thread; several handlers recreate it with the same settings whenever it has been
     * shut down.
     */
    ExecutorService fixedThreadPool;

    AVLoadingIndicatorView loadingIndicator;
    public BaseAdapter mAdapter = null;
    public ArrayList<ChangeVoiceIcon> mData = null;
    /**
     * Grid position that shows the selection marker; bindView compares each item's position to it.
     */
    public int lastSelectIndex;
    public PlayerThread playThread;
    public boolean saveAudio = false;
    /**
     * Grid index of the chosen effect; for indices 0 to 13 it is passed straight to native code as
     * the FMODUtils mode, and index 14 selects the custom path.
     */
    public int type = 0;
    /**
     * Seconds left on the save countdown shown in leftTimeTextView.
     */
    public int leftTime;
    public TextView leftTimeTextView;
    public RecordDao recordDao;

    public int timeLength;

    public String selLeixing;

    /**
     * Custom effect settings, filled only when the popup's save is pressed; until then they hold
     * the double default 0.0 and are still passed to the custom play and write calls.
     */
    double speed;
    double pitch;
    double tremolo;

    private LinearLayout bannerViewContainer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_voice);

        Intent intent = getIntent();
        filepath = intent.getStringExtra("recordFilePath");
        timeLength = intent.getIntExtra("audioTimeLength", 0);
        // Output starts as the input path with "_output" added to the name and the extension
        // switched to .wav; the save handler later replaces the name part.
        outputpath = Utils.addFileNameFrom(filepath, "_output");
        outputpath = Utils.changeFileExtensionTo(outputpath, ".wav");
        Log.i("******", outputpath);
        // The extra second covers the tick that shows the full value. For example, timeLength 3
        // gives 4, so ticks at 1, 2, 3 and 4 s show 4, 3, 2 and 1, and the save completes on the
        // tick at 5 s.
        leftTime = timeLength + 1;
        initialData();
        fixedThreadPool = Executors.newFixedThreadPool(1);
        // FMOD is initialised with this context before the first playback task below is queued.
        FMOD.init(this);

        Log.i("******路径", filepath + "  时间：" + String.valueOf(timeLength));


        saveBtn = findViewById(R.id.save_to_file);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 /*以下为进度条代码*/

                if (fixedThreadPool.isShutdown()) {
                    fixedThreadPool = Executors.newFixedThreadPool(1);
                }
                playThread = new PlayerThread();

                FMODUtils.audioPause();
                saveBtn.setVisibility(View.INVISIBLE);
                findViewById(R.id.loading_background).setVisibility(View.VISIBLE);
                findViewById(R.id.loading_background).setOnClickListener(null);
                loadingIndicator = findViewById(R.id.loading_indicator);
                loadingIndicator.show();
                // The name ends in the effect that is applied, the grid entry at type.
                final String newName = Utils.getCurDate("yyyyMMddHHmmss") + "__" + mData.get(type).getiName();
                outputpath = Utils.changeFileNameTo(outputpath, newName);
                FMODUtils.audioPause();
                // The flag is set here, but this file never reads it.
                saveAudio = true;

                // The last grid entry is the custom effect, which writes with the popup values
                // instead of a fixed mode.
                if (type ==mData.size()-1){
                    fixedThreadPool.execute(new OutPutCusThread());
                }else{
                    fixedThreadPool.execute(new OutPutThread());
                }

                Log.i("------>", Utils.getCurDate("yyyy-MM-dd HH:mm:ss"));

                // Created on the main thread inside onClick, so each tick runs on the UI thread
                // and can touch views.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the ticking once the activity is leaving, so the database and
                        // start-activity steps are not reached after back or destroy.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // The row is inserted only when the countdown reaches zero; nothing in
                        // this handler waits on the queued write task itself.
                        if (leftTime == 0) {
                            Log.i("******", Utils.getCurDate("yyyy-MM-dd HH:mm:ss"));
                            loadingIndicator.hide();

                            Toast.makeText(ChangeVoiceActivity.this, R.string.save_successful, Toast.LENGTH_SHORT).show();
                            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getApplicationContext(), "record.db", null);
                            DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
                            DaoSession daoSession = daoMaster.newSession();
                            Log.i("******baocun数据库", newName + "  " + outputpath + " ");
                            recordDao = daoSession.getRecordDao();
                            // A null first argument leaves the key for the DAO to assign, and the
                            // length is stored as text.
                            recordDao.insert(new Record(null, Utils.getAutoFileOrFilesSize(outputpath), outputpath, newName,Integer.toString(timeLength)));
                            helper.close();

                            startActivity(new Intent(ChangeVoiceActivity.this, SaveSuccessActivity.class));
                            ChangeVoiceActivity.this.finish();
                            return;
                        }
                        leftTimeTextView.setText(Utils.formatSeconds(leftTime));
                        leftTime--;
                        // Reposts the same Runnable, so one chain of ticks runs per save press.
                        handler.postDelayed(this, 1000);
                    }
                }, 1000);
            }
        });

        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Plays the recording once on entry with type still 0, the unmodified voice.
        playThread = new PlayerThread();
        fixedThreadPool.execute(playThread);

    }

    /**
     * Builds the grid. The insertion order fixes each entry's index, and that index is the native
     * mode, so entries must stay in the same order as the FMODUtils constants, with the custom
     * entry last.
     */
    private void initialData() {
        grid_voice = findViewById(R.id.change_voice_grid_view);
        leftTimeTextView = findViewById(R.id.change_voice_left_time);
        leftTimeTextView.setText(Utils.formatSeconds(leftTime));

        mData = new ArrayList<ChangeVoiceIcon>();
        mData.add(new ChangeVoiceIcon(R.mipmap.img_voice_default, getString(R.string.originnal_voice), false));
        mData.add(new ChangeVoiceIcon(R.mipmap.img_voice_loli, getString(R.string.Lorie),false));
        mData.add(new ChangeVoiceIcon(R.mipmap.img_voice_man, getString(R.string.uncle),false));
        mData.add(new ChangeVoiceIcon(R.mipmap.img_voice_thriller, getString(R.string.thriller),false));
        mData.add(new ChangeVoiceIcon(R.mipmap.img_voice_funny, getString(R.string.funny),false));
        mData.add(new ChangeVoiceIcon(R.mipmap.img_voice_ghost, getString(R.string.empty),false));
        mData.add(new ChangeVoiceIcon(R.mipmap.img_voice_vally, getString(R.string.vally),false));
        mData.add(new ChangeVoiceIcon(R.mipmap.img_voice_hall, getString(R.string.hall),false));
        mData.add(new ChangeVoiceIcon(R.mipmap.img_voice_classroom,getString(R.string.classroom),false));
        // Entries from here on are flagged VIP and are handled by the VIP branch of the click
        // listener, except the last one.
        mData.add(new ChangeVoiceIcon(R.mipmap.img_voice_live, getString(R.string.site),true));
        mData.add(new ChangeVoiceIcon(R.mipmap.img_voice_yellow, getString(R.string.minion),true));
        mData.add(new ChangeVoiceIcon(R.mipmap.img_voice_snail, getString(R.string.slow),true));
        mData.add(new ChangeVoiceIcon(R.mipmap.img_voice_chorus, getString(R.string.chorus),true));
        mData.add(new ChangeVoiceIcon(R.mipmap.img_voice_brokenvoice, getString(R.string.crack),true));
        mData.add(new ChangeVoiceIcon(R.mipmap.img_voice_brokenvoice, getString(R.string.custom),true));

        // bindView redraws the selection marker and the VIP badge on every notifyDataSetChanged.
        // The badge shows only on VIP entries while VipUtils reports a state other than 1.
        mAdapter = new MyAdapter<ChangeVoiceIcon>(mData, R.layout.item_grid_icon) {
            @Override
            public void bindView(ViewHolder holder, ChangeVoiceIcon obj) {
                holder.setImageResource(R.id.img_icon, obj.getiId());
                holder.setText(R.id.txt_icon, obj.getiName());
                if (holder.getItemPosition() == lastSelectIndex)
                    holder.setVisibility(R.id.img_selected, View.VISIBLE);
                else
                    holder.setVisibility(R.id.img_selected, View.INVISIBLE);

                if (obj.isVip()){//需要开通VIP才能使用
                    if (VipUtils.getVipState() == 1){
                        holder.setVisibility(R.id.iv_vip, View.INVISIBLE);//已开通VIP
                    } else {
                        holder.setVisibility(R.id.iv_vip, View.VISIBLE);//未开通VIP
                    }
                } else {
                    holder.setVisibility(R.id.iv_vip, View.INVISIBLE);
                }
            }
        };
        grid_voice.setAdapter(mAdapter);
        grid_voice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChangeVoiceIcon changeVoiceIcon = (ChangeVoiceIcon) parent.getAdapter().getItem(position);
                // selLeixing names the tapped entry, locked or not; the save names the entry at
                // type instead.
                selLeixing = mData.get(position).getiName();

                // The custom entry is checked before the VIP flag, so it bypasses the VIP check
                // even though it is flagged true.
                if (position == mData.size()-1){
                    view.findViewById(R.id.img_selected).setVisibility(View.VISIBLE);
                    lastSelectIndex = position;
                    mAdapter.notifyDataSetChanged();

                    type = position;

                    FMODUtils.audioPause();
                    if (fixedThreadPool.isShutdown()) {
                        fixedThreadPool = Executors.newFixedThreadPool(1);
                    }

                    View parentView = LayoutInflater.from(ChangeVoiceActivity.this).inflate(R.layout.layout_popcustom, null);

                    // 创建自定义变声弹出框
                    final PopupCustomVoice customVoicePopup = new PopupCustomVoice(ChangeVoiceActivity.this);
                    // Playback of the custom effect starts only from clickSave; cancelling the
                    // popup leaves type at the custom index with no new playback queued.
                    customVoicePopup.showAtLocation(parentView, Gravity.CENTER, 0, 0);
                    customVoicePopup.setPopCustomClickListener(new PopupCustomVoice.popCustomClickListener() {
                        @Override
                        public void clickSave() {
                            speed = customVoicePopup.getSpeed();
                            pitch = customVoicePopup.getPitch();
                            tremolo = customVoicePopup.getTremolo();

                            FMODUtils.audioPause();
                            if (fixedThreadPool.isShutdown()) {
                                fixedThreadPool = Executors.newFixedThreadPool(1);
                            }
                            fixedThreadPool.execute(new PlayerCusThread());

                            customVoicePopup.dismiss();
                        }
                    });

                } else if (changeVoiceIcon.isVip()){ //判断是不是VIP资格以及有没有VIP
                    if (VipUtils.getVipState() == 1){
                        //拥有VIP
                        mAdapter.notifyDataSetChanged();

                        view.findViewById(R.id.img_selected).setVisibility(View.VISIBLE);
                        lastSelectIndex = position;
                        mAdapter.notifyDataSetChanged();

                        type = position;

                        FMODUtils.audioPause();
                        if (fixedThreadPool.isShutdown()) {
                            fixedThreadPool = Executors.newFixedThreadPool(1);
                        }
                        fixedThreadPool.execute(new PlayerThread());
                    } else{
                        //未开通VIP
                        FMODUtils.audioPause();
                        FMOD.close();
                        // For a locked effect without VIP, the selection and type stay unchanged
                        // while FMOD is closed and the pool is shut down; the next accepted tap or
                        // save rebuilds the pool.
                        fixedThreadPool.shutdownNow();
                    }
                } else {
                    //这几个变声不用VIP特权，直接使用即可
                    mAdapter.notifyDataSetChanged();

                    view.findViewById(R.id.img_selected).setVisibility(View.VISIBLE);
                    lastSelectIndex = position;
                    mAdapter.notifyDataSetChanged();

                    type = position;

                    FMODUtils.audioPause();
                    if (fixedThreadPool.isShutdown()) {
                        fixedThreadPool = Executors.newFixedThreadPool(1);
                    }
                    // Reuses the same playThread instance, which is safe because run reads type
                    // each time it executes.
                    fixedThreadPool.execute(playThread);
                }

            }
        });

    }

    // 播放固定变声
    class PlayerThread implements Runnable {
        /**
         * Reads type when it runs, not when it is queued, so the mode is whatever type holds at
         * that moment.
         */
        @Override
        public void run() {
            Log.i("******", type + "");
            FMODUtils.changeVoiceWithFile(filepath, type);
            Log.i("进程执行","固定音变声");
        }
    }

    // 播放自定义变声
    class PlayerCusThread implements Runnable {
        @Override
        public void run() {

            Log.i("******", filepath + " " + (float)speed + (float)pitch + (float)tremolo);
            FMODUtils.playSoundWithParameter(filepath,(float)speed,(float)pitch,(float)tremolo);
            Log.i("进程执行","自定义变声");
        }
    }

    // 输出固定变声文件
    class OutPutThread implements Runnable {
        /**
         * Writes the fixed-mode version of filepath to outputpath, using the outputpath value
         * renamed by the save handler.
         */
        @Override
        public void run() {
            Log.i("******", type + "");
            Log.i("******", outputpath + "");
            FMODUtils.audioWriteToFile(filepath, type,outputpath, timeLength);
            Log.i("进程执行","输出保存");
        }
    }

    // 输出自定义变声文件
    class OutPutCusThread implements Runnable {
        @Override
        public void run() {
            Log.i("******", type + "");
            Log.i("******", outputpath + "");
            FMODUtils.audioCusWriteToFile(filepath,outputpath,timeLength,(float)speed,(float)pitch,(float)tremolo);
            Log.i("进程执行","输出保存");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Replaces the stored Runnable. When VIP is active, the grid is then refreshed so the
        // badges hide after returning from another screen.
        playThread = new PlayerThread();
        if (VipUtils.getVipState() == 1){
            mAdapter .notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops audio and releases FMOD, then shutdownNow interrupts the running task and drops
        // any queued ones.
        FMODUtils.audioPause();
        FMOD.close();
        fixedThreadPool.shutdownNow();
    }

}
