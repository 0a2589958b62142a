/*
 * Stand-in for PauseResumeAudioRecorder (com.github.republicofgavin.pauseresumeaudiorecorder, not served):
 * records the microphone with AudioRecord (16-bit mono PCM) on a background thread into a WAV file at the
 * path given; pause keeps the file open and the next start resumes into it; stop writes the WAV header
 * and closes the file.
 */
package com.github.republicofgavin.pauseresumeaudiorecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PauseResumeAudioRecorder {

    private static final int SAMPLE_RATE = 44100;
    private static final int HEADER_SIZE = 44;

    private String audioFile;
    private RandomAccessFile out;
    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean recording;

    public void setAudioFile(String path) {
        audioFile = path;
    }

    public synchronized void startRecording() {
        if (recording || audioFile == null) {
            return;
        }
        try {
            if (out == null) {
                File file = new File(audioFile);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                out = new RandomAccessFile(file, "rw");
                out.setLength(0);
                out.write(new byte[HEADER_SIZE]);
            }
            int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            recording = true;
            thread = new Thread(new Reader(audioRecord, out, bufferSize), "PauseResumeAudioRecorder");
            thread.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public synchronized void pauseRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
    }

    public synchronized void stopRecording() {
        pauseRecording();
        if (out == null) {
            return;
        }
        try {
            long dataSize = out.length() - HEADER_SIZE;
            out.seek(0);
            out.write(wavHeader(dataSize));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        out = null;
    }

    private static byte[] wavHeader(long dataSize) {
        int byteRate = SAMPLE_RATE * 2;
        byte[] h = new byte[HEADER_SIZE];
        put(h, 0, "RIFF");
        putInt(h, 4, (int) (dataSize + 36));
        put(h, 8, "WAVEfmt ");
        putInt(h, 16, 16);
        h[20] = 1;                      // PCM
        h[22] = 1;                      // mono
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        h[32] = 2;                      // block align
        h[34] = 16;                     // bits per sample
        put(h, 36, "data");
        putInt(h, 40, (int) dataSize);
        return h;
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    private class Reader implements Runnable {
        private final AudioRecord record;
        private final RandomAccessFile file;
        private final byte[] buffer;

        Reader(AudioRecord record, RandomAccessFile file, int bufferSize) {
            this.record = record;
            this.file = file;
            this.buffer = new byte[bufferSize];
        }

        @Override
        public void run() {
            long start = System.nanoTime();
            long written = 0;
            try {
                while (recording) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        file.write(buffer, 0, read);
                        written += read;
                    }
                    // A device's read blocks until samples come; keep to real time when it doesn't.
                    long ahead = written * 1000L / (SAMPLE_RATE * 2) - (System.nanoTime() - start) / 1000000L;
                    if (read <= 0 || ahead > 0) {
                        Thread.sleep(Math.max(ahead, 10));
                    }
                }
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
