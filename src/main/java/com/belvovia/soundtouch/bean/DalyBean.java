package com.belvovia.soundtouch.bean;

/**
 * A voice row: its name and whether it is collected.
 */
public class DalyBean {
    public String name;
    public boolean collect;
}
