package com.belvovia.soundtouch.bean;

/**
 * One cell of the voice preset grid: its name and drawable resource id.
 */
public class GridBean {
    public String name;
    public int img;
}
