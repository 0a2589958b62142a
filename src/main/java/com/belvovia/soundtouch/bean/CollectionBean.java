package com.belvovia.soundtouch.bean;

/**
 * A folder row: its name and the count text shown under it.
 */
public class CollectionBean {
    public String name;
    public String num;
}
