/*
 * Maps YinyiBean's id, sound and meaning to the three-column YINYI_BEAN table for greenDAO.
 * Writing goes through bindValues, which fills statement parameters 1 to 3 in column order.
 * Reading goes through readEntity, which takes cursor positions offset + 0 to offset + 2. After an
 * insert, updateKeyAfterInsert copies the row id into the bean. DaoMaster runs the static
 * createTable and dropTable for the whole schema.
 */
package com.example.pwx.demo.bean.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.pwx.demo.bean.YinyiBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "YINYI_BEAN".
*/
public class YinyiBeanDao extends AbstractDao<YinyiBean, Long> {

    public static final String TABLENAME = "YINYI_BEAN";

    /**
     * Properties of entity YinyiBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinals 0 to 2 must equal the column order in createTable and the offsets in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sound = new Property(1, String.class, "sound", false, "SOUND");
        public final static Property Meaning = new Property(2, String.class, "meaning", false, "MEANING");
    }


    public YinyiBeanDao(DaoConfig config) {
        super(config);
    }
    
    public YinyiBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: createTable(db, true) runs CREATE TABLE IF NOT EXISTS "YINYI_BEAN" (...), so a
        // second call is harmless; with false it fails when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases the rowid, so SQLite fills in a null id on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"YINYI_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SOUND\" TEXT," + // 1: sound
                "\"MEANING\" TEXT );"); // 2: meaning
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YINYI_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, YinyiBean entity) {
        // Required because null fields skip their bind: without it, a reading with no meaning
        // would reuse the meaning bound for the previous bean.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sound = entity.getSound();
        if (sound != null) {
            stmt.bindString(2, sound);
        }
 
        String meaning = entity.getMeaning();
        if (meaning != null) {
            stmt.bindString(3, meaning);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, YinyiBean entity) {
        // Same steps for Android's SQLiteStatement; keep it in step with the overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sound = entity.getSound();
        if (sound != null) {
            stmt.bindString(2, sound);
        }
 
        String meaning = entity.getMeaning();
        if (meaning != null) {
            stmt.bindString(3, meaning);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key, at the first of this entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public YinyiBean readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL sound or meaning becomes null and a
        // NULL _id stays null instead of 0.
        YinyiBean entity = new YinyiBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sound
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // meaning
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, YinyiBean entity, int offset) {
        // Overwrites all three fields of an existing bean with the current row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSound(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMeaning(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(YinyiBean entity, long rowId) {
        // Copies the new row id into the bean; getKey and hasKey then see it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(YinyiBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(YinyiBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
