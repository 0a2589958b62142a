/*
 * Holds the fields of the voice-list request body, with setters only. Gson, the converter
 * ApiRetrofit installs, serializes the private fields by name as the JSON body.
 */
package com.belvovia.soundtouch.api.request;

/**
 * Body of the voice list request: one page (pageindex, from 0) of the category docid.
 */
public class VoiceJsonRequest {
    private String chanleid;
    /**
     * Int fields left unset are sent as 0, since the JSON carries the field's default value.
     */
    private int docid;
    private String packagename;
    private int pageindex;
    private String uid;
    private int vercode;

    public void setChanleid(String chanleid) {
        this.chanleid = chanleid;
    }

    public void setDocid(int docid) {
        this.docid = docid;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }
}
