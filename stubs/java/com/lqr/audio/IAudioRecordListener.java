/*
 * Stand-in for com.lqr.audio.IAudioRecordListener (LQRAudioRecord, not served): the callbacks of a
 * recording, as VCFragment implements them.
 */
package com.lqr.audio;

import android.net.Uri;

public interface IAudioRecordListener {

    void initTipView();

    void setTimeoutTipView(int counter);

    void setRecordingTipView();

    void setAudioShortTipView();

    void setCancelTipView();

    void destroyTipView();

    void onStartRecord();

    void onFinish(Uri audioPath, int duration);

    void onAudioDBChanged(int db);
}
