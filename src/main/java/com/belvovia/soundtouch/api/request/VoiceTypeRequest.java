package com.belvovia.soundtouch.api.request;

/**
 * Body of the label/category requests. lid 0 (unset) asks for every label's categories.
 */
public class VoiceTypeRequest {
    private int lid;
    private String chanleid;
    private String packagename;
    private int vercode;

    public void setLid(int lid) {
        this.lid = lid;
    }

    public void setChanleid(String chanleid) {
        this.chanleid = chanleid;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }
}
