/*
 * Maps Record objects to rows of the RECORD table through greenDAO. createTable and dropTable
 * manage the schema, and bindValues copies an entity's fields into an insert or update statement.
 * readKey and readEntity rebuild a Record from a cursor row, and updateKeyAfterInsert writes the
 * generated row id back into the entity. Every part uses the same column order (id, size, path,
 * name, time): Properties ordinals 0 to 4, cursor offsets +0 to +4, and statement parameters 1 to
 * 5.
 */
package com.belvovia.soundtouch.activity.changeVoice;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECORD".
 */
public class RecordDao extends AbstractDao<Record, Long> {

    public static final String TABLENAME = "RECORD";

    /**
     * Properties of entity Record.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks Id as the primary key. It maps to the "_id" column and matches the
         * Long key type of this DAO.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Size = new Property(1, String.class, "size", false, "SIZE");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
    }

    public RecordDao(DaoConfig config) {
        super(config);
    }

    public RecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, inserting a Record whose id is null
        // lets SQLite pick the row id. updateKeyAfterInsert then stores that id on the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SIZE\" TEXT," + // 1: size
                "\"PATH\" TEXT," + // 2: path
                "\"NAME\" TEXT," + // 3: name
                "\"TIME\" TEXT);"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Record entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Without clearBindings, a null field would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // This array's order must match the column order. Element i binds to parameter i + 2
        // because parameter 1 is _id, so size goes to 2, path to 3, name to 4 and time to 5.
        String[] texts = {entity.getSize(), entity.getPath(), entity.getName(), entity.getTime()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Record entity) {
        // This variant is the same as the DatabaseStatement one but takes the platform
        // SQLiteStatement. Any change to the columns must be made in both.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String[] texts = {entity.getSize(), entity.getPath(), entity.getName(), entity.getTime()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. A NULL _id gives a null
        // key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Record readEntity(Cursor cursor, int offset) {
        Record entity = new Record();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Record entity, int offset) {
        // Each column is read at offset plus its Properties ordinal. A NULL column becomes null
        // rather than 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSize(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Record entity, long rowId) {
        // Storing the new row id lets the same object be updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Record entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Record entity) {
        // Unlike getKey, this method does not check entity for null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update existing rows with update(entity).
        return true;
    }
}
