package com.belvovia.soundtouch;

/**
 * Voice presets: index i pairs PITCH[i] (semitones), RATE[i] and TEMPO[i] (percent changes).
 */
public class Constants {
    public static final float[] PITCH = new float[]{0, 10, 7, 7, -11, 0, -8, 7.8f, 0, 5, 12, -10, -5, 0, -15};
    public static final float[] RATE = new float[]{0, -.7f, 20.5f, -12, -2, 50, -1.7f, 1, -50, 12, 5, 5, -30, -50, -10};
    public static final float[] TEMPO = new float[]{0, .5f, -9, -15, 20, 50, -3.6f, 0, 50, 10, 15, 50, 50, 100, 60};
}
