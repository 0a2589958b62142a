package com.belvovia.soundtouch.activity.changeVoice;

/**
 * One entry of the effect grid: its icon, its name and whether it needs VIP.
 */
public class ChangeVoiceIcon {
    private int iId;
    private String iName;
    private boolean vip;

    public ChangeVoiceIcon(int iId, String iName, boolean vip) {
        this.iId = iId;
        this.iName = iName;
        this.vip = vip;
    }

    public int getiId() {
        return iId;
    }

    public String getiName() {
        return iName;
    }

    public boolean isVip() {
        return vip;
    }
}
