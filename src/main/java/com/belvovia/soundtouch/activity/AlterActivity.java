/*
 * Runs the hold-to-record screen: pressing the touch area prepares a new WAV path and recorder,
 * checks permissions, and starts recording and a one-second tick timer only if the microphone flag
 * is already set. Releasing stops both, hides the recording indicators and, when enough ticks
 * passed, opens ChangeVoiceActivity with the file path and the tick count. State is shared across
 * these steps through hasMic, isRecording, the timer and the two second counters. The timer thread
 * never touches views directly; each tick is posted to the UI thread.
 */
package com.belvovia.soundtouch.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.baidu.mobstat.StatService;
import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.activity.changeVoice.ChangeVoiceActivity;
import com.belvovia.soundtouch.activity.changeVoice.Utils;
import com.belvovia.soundtouch.utils.stopwatch.TimeView;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.github.republicofgavin.pauseresumeaudiorecorder.PauseResumeAudioRecorder;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AlterActivity extends BaseUiActivity implements View.OnTouchListener {

    private static final String TAG = "AlterActivity";

    /**
     * Replaced with a fresh instance on every press by setAudioPath, so each recording writes to
     * its own file.
     */
    private PauseResumeAudioRecorder mediaRecorder;
    private boolean hasStorage;

    /**
     * Set on every press and handed to ChangeVoiceActivity on release.
     */
    String recordFilePath;

    public boolean flag = false;


    ViewGroup bannerContainer;
    UnifiedBannerView bannerView;

    private Bitmap bitmap;
    private ImageView hold_record;
    private ImageView hold_wave;
    private ImageView icon_file_change;
    private ImageView icon_hotvoice;
    private ImageView icon_my_file;
    private ImageView icon_play_change;
    private TextView hold_text;
    private RelativeLayout main_relativelayout;

    private FrameLayout mExpressContainer;
    private TTNativeExpressAd mTTAd;
    private TTAdDislike mTTAdDislike;
    private TTAdNative mTTAdNative;
    private boolean mHasShowDownloadActive = false;

    private long mExitTime;

    private ImageView main_fuzzy_back;

    /**
     * Set true only by the permission callback and cleared on every release, so it gates whether
     * the recorder is actually started and stopped.
     */
    public boolean hasMic;

    String[] permissions;
    private Context mContext;

    SwitchCompat switch_compat;


    //录音键
    private ImageView iv_help;
    private RelativeLayout main_hold_touch;

    //计时相关
    TextView timer_text;
    private TimeView mTimeView;
    /**
     * Non-null only between startTimer and stopTimer.
     */
    Timer timer;
    private RelativeLayout main_recording_rl;
    private TextView recorder_state;
    private AVLoadingIndicatorView re_ani;

    /**
     * Written on the UI thread and read by tick runnables that also run there, so ticks after a
     * stop are ignored.
     */
    public Boolean isRecording = false;

    //保存文件时长的变量
    private long startTime = 0;
    /**
     * Ticks counted in the current recording; stopRecording copies it out and resets it to 0.
     */
    public int recorderSecondsElapsed;
    /**
     * Snapshot of the tick count from the last stop, used to choose between opening the editor and
     * showing the too-short message.
     */
    private int recordedSeconds;

    /**
     * Post-increment returns the old value, which the caller ignores; only the field change
     * matters.
     */
    static int incrementSecondsElapsed(AlterActivity activity) {
        return activity.recorderSecondsElapsed++;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mExpressContainer = findViewById(R.id.express_container);

        navigationBar.setTitleText("变声器");

        bannerContainer = this.findViewById(R.id.GDT_container);

        main_hold_touch = findViewById(R.id.main_hold_touch);
        hold_record = findViewById(R.id.hold_record);
        hold_text = findViewById(R.id.hold_text);
        hold_wave = findViewById(R.id.hold_wave_re);

        timer_text = findViewById(R.id.timer_text);
        recorder_state = findViewById(R.id.recorder_state);
        re_ani = findViewById(R.id.re_ani);
        // Only this area gets the listener, and onTouch returns true so the later UP or CANCEL
        // event is delivered to it.
        main_hold_touch.setOnTouchListener(this);


    }

    /**
     * 设置录音保存路径
     */
    private void setAudioPath() {
        // Above API 28 the folder is the app's own external music directory; on older versions it
        // is a folder at the root of shared external storage.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (isExternalStorageWritable()) {
                // 外部存储/Android/data/<application package>/files/
                File appDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "ChangeVoice");
                if (!appDir.exists()) {
                    // mkdirs also creates missing parent folders; the log line only runs when the
                    // folder was missing.
                    appDir.mkdirs();
                    Log.i("MainActivity", "录音文件存储路径为： " + appDir);
                }
            } else {
                Log.e("MainActivity", "ExternalStorage is not Writable");
            }

        } else {//直接获取存放文件夹
            File appDir = new File(Environment.getExternalStorageDirectory().getPath() + "/ChangeVoice");
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
        }
        // A new recorder on each call means any earlier instance is simply dropped.
        mediaRecorder = new PauseResumeAudioRecorder();
        // The file name is the current time in the yyyy-MM-dd HH:mm:ss pattern plus .wav, placed
        // in the same folder created above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            recordFilePath = getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/ChangeVoice/"
                    + Utils.getCurDate("yyyy-MM-dd HH:mm:ss") + ".wav";
        } else {
            recordFilePath = Environment.getExternalStorageDirectory() + "/ChangeVoice/"
                    + Utils.getCurDate("yyyy-MM-dd HH:mm:ss") + ".wav";
        }
        mediaRecorder.setAudioFile(recordFilePath);

        // Runs on every press, so a permission granted late only sets hasMic through the callback.
        checkAudioPermission();
    }

    /**
     * 动态检查音频相关权限
     */
    private void checkAudioPermission() {
        // Below API 33 the storage read and write permissions are requested; from API 33 the
        // audio-media read permission takes their place, and the microphone permission is asked
        // for in both cases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.RECORD_AUDIO
            };
        }
        PermissionX.init(this)
                .permissions(permissions)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                        scope.showRequestReasonDialog(deniedList, "需要您同意录音及文件读写权限才能使用", "同意", "取消");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        // hasMic is only ever set to true here; a partial grant leaves it as it
                        // was and shows a toast naming the denied permissions.
                        if (allGranted) {
                            hasMic = true;
                        }else {
                            Toast.makeText(AlterActivity.this, "您拒绝了以下权限" + deniedList, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    //长按录音
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.main_hold_touch){
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // Runs before the hasMic check, so the file path and recorder exist before
                    // startRecording can use them.
                    setAudioPath();

                    // If hasMic is still false, no recording starts and the indicators stay
                    // hidden; the permission check is repeated instead.
                    if(hasMic){
                        startRecording();
                        StatService.onEventStart(this,"1BDCBC_BKALmepc","录音_按住录音");
                        hold_record.setVisibility(View.GONE);
                        hold_text.setVisibility(View.GONE);
                        hold_wave.setVisibility(View.VISIBLE);
                        recorder_state.setVisibility(View.VISIBLE);

                        re_ani.setVisibility(View.VISIBLE);
                    }else {
                        checkAudioPermission();
                    }

                    break;
                // UP and CANCEL share one path, so a gesture taken away by a parent view still
                // stops the timer and recorder.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    // Also runs when nothing was started: the timer is null, recordedSeconds
                    // becomes the leftover count (normally 0), and the too-short toast is shown.
                    stopRecording();
                    // Clearing the flag after stopRecording lets that call still stop the recorder
                    // it started.
                    hasMic = false;
                    StatService.onEventEnd(this,"1BDCBC_BKALmepc","录音_按住录音");

                    hold_record.setVisibility(View.VISIBLE);
                    hold_text.setVisibility(View.VISIBLE);
                    hold_wave.setVisibility(View.GONE);
                    recorder_state.setVisibility(View.GONE);

                    re_ani.setVisibility(View.GONE);

                    // recordedSeconds counts timer ticks, and the first tick comes right away. Releasing
                    // at 1.5 s gives ticks at 0 and 1000 ms, so 2 passes. Releasing at 0.5 s gives
                    // 1, which is too short.
                    if (recordedSeconds > 1) {
                        Intent intent = new Intent(AlterActivity.this, ChangeVoiceActivity.class);
                        intent.putExtra("recordFilePath", recordFilePath);
                        intent.putExtra("audioTimeLength", recordedSeconds);
                        startActivity(intent);
                    } else {
                        Toast.makeText(AlterActivity.this, R.string.recording_too_short, Toast.LENGTH_LONG).show();
                    }

                    break;

            }
        }

        // Consuming every event keeps the press sequence on this view.
        return true;
    }





    private void startTimer() {

        // Cancels any running timer first, so a new press never leaves two timers ticking.
        stopTimer();
        timer = new Timer();
        // Zero delay and a 1000 ms period: the first tick is posted at once, then one tick every
        // second.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTimer();
            }
        }, 0, 1000);
    }

    private void stopTimer() {
        // Reset recorder timer
        if (timer != null) {
            // cancel stops later ticks, and purge removes the cancelled task from the timer's
            // queue.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public void updateTimer() {
        // Timer tasks run on a background thread, so the count and the text view are only touched
        // inside this posted runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // startRecording sets isRecording right after startTimer on the UI thread; the
                // first tick's runnable runs only after that call returns, so it is counted.
                if (isRecording) {
                    incrementSecondsElapsed(AlterActivity.this);
                    // The label always shows the updated count, formatted by Utils.formatSeconds.
                    timer_text.setText(Utils.formatSeconds(recorderSecondsElapsed));
                }

            }
        });
    }


    private void startRecording() {
        startTimer();
        isRecording = true;
        if (hasMic){
            Log.i("----->", "start recording");
            // Records only when permission was confirmed; otherwise the timer still runs and
            // counts.
            mediaRecorder.startRecording();
        }
    }

    private void pauseRecording() {
        isRecording =  false;

        if (hasMic){
            Log.i("----->", "stop recording");
            mediaRecorder.pauseRecording();
        }
    }

    private void stopRecording() {
        // The count is copied before the reset so the release handler can read recordedSeconds
        // afterwards.
        recordedSeconds = recorderSecondsElapsed;
        recorderSecondsElapsed = 0;
        if (hasMic) {
            mediaRecorder.stopRecording();
        }

        // The timer is stopped after the count is copied; ticks already posted are dropped because
        // isRecording becomes false.
        stopTimer();
        isRecording = false;
    }

    /**
     * 判断外部存储可用
     * @return 是否可用
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only a mounted state counts as writable; a read-only mount or no media returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }





    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad and banner objects are released only when they were created.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.alter_fragment;
    }

    @Override
    public void initView() {

    }
}
