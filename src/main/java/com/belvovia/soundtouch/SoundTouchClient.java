/*
 * Records the microphone on its own thread and plays back a changed copy through SoundTouchThread.
 * startRecording starts a thread that streams PCM into the origin file behind a placeholder
 * header. When the volatile recording flag drops, that thread rewrites the header with the real
 * data length. stopRecording clears the flag and joins, so the file is complete when it returns.
 * playOld checks that the file holds more than a header, then finishes and joins any running
 * playback thread before starting a new one; stopPlay stops the same way and then reports a pause.
 */
package com.belvovia.soundtouch;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.tc.library.utils.DebugLogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into App.getOriginRecording() as WAV and plays it back changed by
 * SoundTouchThread into App.recordingCanByModify(). The handler gets 1 while playing, 0 when
 * playback ends and 8 when there is no recording to play.
 */
public class SoundTouchClient {

    public interface Player {
        void over();

        void pause();
    }

    private final Handler handler;
    private Player player;
    /**
     * Volatile because the caller's thread clears it while the record thread polls it on every
     * loop pass.
     */
    private volatile boolean recording;
    private Thread recordThread;
    private SoundTouchThread playThread;

    public SoundTouchClient(Handler handler) {
        this.handler = handler;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void startRecording() {
        // A second call while recording returns at once, so only one record thread writes the
        // file.
        if (recording) {
            return;
        }
        recording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "SoundTouchRecord");
        recordThread.start();
    }

    /**
     * Returns once the recording file is closed.
     */
    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        join(recordThread);
    }

    private void record() {
        // Falls back to 16000 Hz when no rate has been set (0 or negative), and to mono for any
        // channel value other than 2.
        int rate = SoundTouchThread.sampleRate > 0 ? SoundTouchThread.sampleRate : 16000;
        int channels = SoundTouchThread.channel == 2 ? 2 : 1;
        int config = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int size = AudioRecord.getMinBufferSize(rate, config, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, config,
                AudioFormat.ENCODING_PCM_16BIT, size);
        try {
            RandomAccessFile file = new RandomAccessFile(App.getApplication().getOriginRecording(), "rw");
            // Truncates the previous recording, then writes a header with data length 0 as a
            // placeholder until the real length is known.
            file.setLength(0);
            file.write(SoundTouchThread.wavHeader(rate, channels, 0));
            try {
                audioRecord.startRecording();
                byte[] buffer = new byte[size];
                // The loop ends only after stopRecording clears the flag; reads returning 0 or a
                // negative error code write nothing.
                while (recording) {
                    int read = audioRecord.read(buffer, 0, size);
                    if (read > 0) {
                        file.write(buffer, 0, read);
                    }
                }
                audioRecord.stop();
            } catch (IllegalStateException e) {
                DebugLogUtil.e("录音失败 " + e);
            }
            file.seek(0);
            // Data length is the file size minus the 44 header bytes; for example, 1 s of mono at
            // 16000 Hz gives 32044 bytes, so 32000.
            file.write(SoundTouchThread.wavHeader(rate, channels, (int) file.length() - SoundTouchThread.HEADER));
            file.close();
        } catch (IOException e) {
            DebugLogUtil.e("录音文件写入失败 " + e);
        } finally {
            // Released on every path, including when opening or writing the file fails.
            audioRecord.release();
        }
    }

    /**
     * Changes the original recording with SoundTouchThread's pitch, rate and tempo and plays it,
     * in place of any playback still running.
     */
    public void playOld() {
        File origin = new File(App.getApplication().getOriginRecording());
        // A missing file (length 0) or one holding only a header has no samples, so the handler
        // gets 8 and nothing plays.
        if (origin.length() <= SoundTouchThread.HEADER) {
            handler.sendEmptyMessage(8);
            return;
        }
        // Finishing and joining first keeps two threads from writing the output file or playing at
        // the same time.
        if (playThread != null) {
            playThread.finish();
            join(playThread);
        }
        playThread = new SoundTouchThread(handler, player, origin.getPath(), App.getApplication().recordingCanByModify());
        playThread.start();
    }

    public void stopPlay() {
        if (playThread != null && playThread.isAlive()) {
            playThread.finish();
            join(playThread);
            // pause() is reported only when a thread was actually running.
            if (player != null) {
                player.pause();
            }
        }
    }

    private static void join(Thread thread) {
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it; the wait is given up.
            Thread.currentThread().interrupt();
        }
    }
}
