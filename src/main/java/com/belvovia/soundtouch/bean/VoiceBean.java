package com.belvovia.soundtouch.bean;

/**
 * One voice card of VoiceAdapter: url holds the image's resource id as text.
 */
public class VoiceBean {
    public String url;
    public String name;
    public String title;
}
