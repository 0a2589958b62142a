/*
 * greenDAO entity stored by RecordDao. The id is a nullable Long, so a record inserted with a null
 * id gets the next auto-increment value. The other four fields are stored as text, including size
 * and length. The full constructor takes the fields in column order; the empty one builds a record
 * to fill through the setters.
 */
package com.belvovia.soundtouch.activity.changeVoice;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A saved voice-change recording in record.db: its size text, path, name and length in seconds.
 */
@Entity
public class Record {
    /**
     * Null until inserted; greenDAO then sets it to the generated row id.
     */
    @Id(autoincrement = true)
    private Long id;
    private String size;
    private String path;
    private String name;
    private String time;

    public Record(Long id, String size, String path, String name, String time) {
        this.id = id;
        this.size = size;
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public Record() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
