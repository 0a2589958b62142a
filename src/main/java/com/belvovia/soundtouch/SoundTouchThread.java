/*
 * Turns a WAV file into a changed WAV file and plays it. run reads the whole input, takes channels
 * and rate from the header and decodes the little-endian 16-bit samples after the 44 header bytes.
 * The samples pass through SoundTouch.process and are encoded back to bytes, which are written
 * behind a fresh header and then streamed to AudioTrack in blocks. finish sets a volatile flag
 * that the write loop checks between blocks. wavHeader also writes the header of
 * SoundTouchClient's recording file.
 */
package com.belvovia.soundtouch;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import com.tc.library.utils.DebugLogUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Reads a WAV recording, changes it with SoundTouch, writes the result as WAV and plays it with
 * AudioTrack. The static fields are the recording format and the change that the screens set
 * before recording or playing; each thread takes the change in force when it is created.
 */
public class SoundTouchThread extends Thread {
    public static int sampleRate;
    public static int channel;
    public static int newPitch;
    public static float newRate;
    public static float newTempo;

    static final int HEADER = 44;

    private final Handler handler;
    private final SoundTouchClient.Player player;
    private final String originPath, outPath;
    /**
     * Copied from the statics at construction, so changing newPitch, newRate or newTempo later
     * affects only threads created afterwards.
     */
    private final int pitchSemiTones = newPitch;
    private final float rateChange = newRate, tempoChange = newTempo;
    private volatile boolean stopped;

    SoundTouchThread(Handler handler, SoundTouchClient.Player player, String originPath, String outPath) {
        super("SoundTouchThread");
        this.handler = handler;
        this.player = player;
        this.originPath = originPath;
        this.outPath = outPath;
    }

    /**
     * Ends playback at the next written block; over() is then not reported.
     */
    void finish() {
        stopped = true;
    }

    @Override
    public void run() {
        try {
            RandomAccessFile in = new RandomAccessFile(originPath, "r");
            byte[] wav = new byte[(int) in.length()];
            in.readFully(wav);
            in.close();
            // Channels come from bytes 22–23 and rate from bytes 24–27, little-endian, which is
            // the layout that wavHeader writes.
            int channels = (wav[22] & 0xff) | (wav[23] & 0xff) << 8;
            int rate = (wav[24] & 0xff) | (wav[25] & 0xff) << 8 | (wav[26] & 0xff) << 16 | (wav[27] & 0xff) << 24;
            // An odd trailing byte is dropped by the integer division.
            short[] samples = new short[(wav.length - HEADER) / 2];
            for (int i = 0; i < samples.length; i++) {
                // The low byte is masked to unsigned while the high byte keeps its sign, so
                // negative samples survive; for example, bytes 0x00, 0xFF give -256.
                samples[i] = (short) ((wav[HEADER + 2 * i] & 0xff) | wav[HEADER + 2 * i + 1] << 8);
            }
            short[] changed = SoundTouch.process(samples, rate, channels, pitchSemiTones, rateChange, tempoChange);
            byte[] data = new byte[changed.length * 2];
            for (int i = 0; i < changed.length; i++) {
                // The byte cast keeps the low 8 bits and the shift by 8 gives the high byte:
                // little-endian, matching the decoding above.
                data[2 * i] = (byte) changed[i];
                data[2 * i + 1] = (byte) (changed[i] >> 8);
            }
            OutputStream out = new FileOutputStream(outPath);
            out.write(wavHeader(rate, channels, data.length));
            out.write(data);
            out.close();
            play(data, rate, channels);
        } catch (IOException e) {
            DebugLogUtil.e("变声失败 " + e);
        }
    }

    private void play(byte[] data, int rate, int channels) {
        int config = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int size = AudioTrack.getMinBufferSize(rate, config, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, config, AudioFormat.ENCODING_PCM_16BIT,
                size, AudioTrack.MODE_STREAM);
        track.play();
        handler.sendEmptyMessage(1);
        // Writes at most size bytes per call; finish is seen only between blocks, so a stop waits
        // for the current write.
        for (int off = 0; off < data.length && !stopped; off += size) {
            track.write(data, off, Math.min(size, data.length - off));
        }
        track.stop();
        track.release();
        // 0 is sent whether playback ended or was stopped; over() is posted to the handler's
        // thread only when it ran to the end.
        handler.sendEmptyMessage(0);
        if (!stopped && player != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    player.over();
                }
            });
        }
    }

    /**
     * The 44-byte header of a 16-bit PCM WAV file holding dataLength bytes of samples.
     */
    static byte[] wavHeader(int rate, int channels, int dataLength) {
        byte[] h = new byte[HEADER];
        System.arraycopy("RIFF".getBytes(), 0, h, 0, 4);
        // The RIFF size counts everything after the first 8 bytes: the remaining 36 header bytes
        // plus the data.
        putInt(h, 4, 36 + dataLength);
        System.arraycopy("WAVEfmt ".getBytes(), 0, h, 8, 8);
        putInt(h, 16, 16);
        h[20] = 1;
        h[22] = (byte) channels;
        putInt(h, 24, rate);
        // Byte rate is rate × channels × 2 bytes, e.g. 16000 Hz mono gives 32000; block align at
        // 32 is channels × 2, and the 1 at byte 20 marks PCM.
        putInt(h, 28, rate * channels * 2);
        h[32] = (byte) (channels * 2);
        h[34] = 16;
        System.arraycopy("data".getBytes(), 0, h, 36, 4);
        putInt(h, 40, dataLength);
        return h;
    }

    private static void putInt(byte[] b, int at, int value) {
        for (int i = 0; i < 4; i++) {
            // Little-endian: byte i takes bits 8i to 8i+7 of the value.
            b[at + i] = (byte) (value >> (8 * i));
        }
    }
}
