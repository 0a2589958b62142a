package com.belvovia.soundtouch.api.response;

/**
 * A user's saved pitch, rate and tempo for one preset; the setters return the bean so they chain.
 */
public class VoiceSettingBean {
    private float pitch;
    private float rate;
    private float tempo;

    public float getPitch() {
        return pitch;
    }

    public VoiceSettingBean setPitch(float pitch) {
        this.pitch = pitch;
        return this;
    }

    public float getRate() {
        return rate;
    }

    public VoiceSettingBean setRate(float rate) {
        this.rate = rate;
        return this;
    }

    public float getTempo() {
        return tempo;
    }

    public VoiceSettingBean setTempo(float tempo) {
        this.tempo = tempo;
        return this;
    }
}
