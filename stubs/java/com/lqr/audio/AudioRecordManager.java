/*
 * Stand-in for com.lqr.audio.AudioRecordManager (LQRAudioRecord, not served): the app-wide recording
 * manager. The app only configures it (maximum length, save folder, listener) and never starts it, so
 * it holds those settings.
 */
package com.lqr.audio;

import android.content.Context;

public class AudioRecordManager {

    private static AudioRecordManager sInstance;

    private int mMaxVoiceDuration = 60;
    private String mAudioSavePath;
    private IAudioRecordListener mAudioRecordListener;

    public static synchronized AudioRecordManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AudioRecordManager();
        }
        return sInstance;
    }

    public void setMaxVoiceDuration(int maxVoiceDuration) {
        mMaxVoiceDuration = maxVoiceDuration;
    }

    public void setAudioSavePath(String path) {
        mAudioSavePath = path;
    }

    public void setAudioRecordListener(IAudioRecordListener listener) {
        mAudioRecordListener = listener;
    }
}
