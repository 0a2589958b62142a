package com.belvovia.soundtouch;

/**
 * Java side of the JNI wrapper src/main/cpp/soundtouch-jni.cpp over the SoundTouch library.
 */
public class SoundTouch {
    static {
        System.loadLibrary("soundtouch-jni");
    }

    /**
     * Changes interleaved 16-bit samples by pitch (semitones), rate and tempo (percent changes) and
     * returns the processed samples.
     */
    public static native short[] process(short[] samples, int sampleRate, int channels,
                                         int pitchSemiTones, float rateChange, float tempoChange);
}
