/*
 * Test screen that records while a button is held and plays back using SoundTouch settings typed
 * into text fields. Preset buttons fill those fields from the parallel pitch, rate and tempo
 * arrays. setData copies the fields into static fields of SoundTouchThread and runs before each
 * start of recording or playback, so the latest values apply. SoundTouchClient is given the
 * handler, which turns message codes into status text or a toast.
 */
package com.belvovia.soundtouch;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity1 extends Activity implements View.OnTouchListener {
    SoundTouchClient soundTouchClient;
    Button btnRecord, btnPlay;
    TextView tv;
    EditText et_sample_rate, et_channels, et_pitch_semi_tones, et_rate_change, et_tempo_change;
    /**
     * Positions line up with the pitch, rate and tempo arrays below. All four hold 15 entries, and
     * a button's index selects its preset.
     */
    int[] btnIds = new int[]{R.id.btn0, R.id.btnD, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6,
            R.id.btn7, R.id.btn101, R.id.btn102, R.id.btn103, R.id.btn104, R.id.btn105, R.id.btn106,};
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 3 is sent from within this class.
            switch (msg.what) {
                // idle
                case 0:
                    tv.setText("");
                    break;
                // playing
                case 1:
                    tv.setText("播放中...");
                    break;
                // recording
                case 3:
                    tv.setText("录音中...");
                    break;
                // no recording file to play
                case 8:
                    Toast.makeText(MainActivity1.this, "没有录音文件", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    boolean pressed = false;

    /**
     * Example: btn1 sits at index 2, giving pitch 7, rate 20.5 and tempo -9.
     */
    float[] pitch = new float[]{0, 10, 7, 7, -11, 0, -8, 7.8f, 0, 5, 12, -10, -5, 0, -15};
    float[] rate = new float[]{0, -.7f, 20.5f, -12, -2, 50, -1.7f, 1, -50, 12, 5, 5, -30, -50, -10};
    float[] tempo = new float[]{0, .5f, -9, -15, 20, 50, -3.6f, 0, 50, 10, 15, 50, 50, 100, 60};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main1);

        soundTouchClient = new SoundTouchClient(mHandler);
        btnRecord = findViewById(R.id.btnRecord);
        btnPlay = findViewById(R.id.btnPlay);
        tv = findViewById(R.id.tv);
        et_sample_rate = findViewById(R.id.et_sample_rate);
        et_channels = findViewById(R.id.et_channels);
        et_pitch_semi_tones = findViewById(R.id.et_pitch_semi_tones);
        et_rate_change = findViewById(R.id.et_rate_change);
        et_tempo_change = findViewById(R.id.et_tempo_change);


        btnRecord.setOnTouchListener(this);
        // 6.0权限的申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, 101);
                }
            }

        }

    }

    /**
     * Every preset sets 16000 Hz mono. A click from a view not listed in btnIds changes nothing.
     */
    public void btnOnClick(View v) {
        for (int i = 0; i < btnIds.length; i++) {
            if (v.getId() == btnIds[i]) {
                et_sample_rate.setText("" + 16000);
                et_channels.setText("" + 1);
                et_pitch_semi_tones.setText("" + pitch[i]);
                et_rate_change.setText("" + rate[i]);
                et_tempo_change.setText("" + tempo[i]);
                return;
            }
        }
    }

    public void btnPlayOnclick(View v) {
        setData();
        soundTouchClient.playOld();
    }

    /**
     * Empty fields become 0, but text that is not a number throws NumberFormatException, so the
     * sample rate and channel fields must hold integers. Pitch is parsed as a float and then
     * truncated, so 7.8 becomes 7.
     */
    private void setData() {
        String text = et_sample_rate.getText().toString();
        SoundTouchThread.sampleRate = Integer.parseInt(TextUtils.isEmpty(text) ? "0" : text);
        text = et_channels.getText().toString();
        SoundTouchThread.channel = Integer.parseInt(TextUtils.isEmpty(text) ? "0" : text);
        text = et_pitch_semi_tones.getText().toString();
        SoundTouchThread.newPitch = (int) Float.parseFloat(TextUtils.isEmpty(text) ? "0" : text);
        text = et_rate_change.getText().toString();
        SoundTouchThread.newRate = Float.parseFloat(TextUtils.isEmpty(text) ? "0" : text);
        text = et_tempo_change.getText().toString();
        SoundTouchThread.newTempo = Float.parseFloat(TextUtils.isEmpty(text) ? "0" : text);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The pressed flag ignores repeated down events, so recording starts only once per press.
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        if (v == btnRecord) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!pressed) {
                        setData();
                        soundTouchClient.startRecording();
                        pressed = true;
                        mHandler.sendEmptyMessage(3);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                // Release, cancel and touch leaving the window all end recording, and pressed
                // resets to allow the next press.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    if (pressed)
                        soundTouchClient.stopRecording();
                    pressed = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    break;
            }
        }
        return false;
    }
}
