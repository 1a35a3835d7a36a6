/*
 * Maps AnswerBean's five flat fields to the ANSWER_BEAN table for greenDAO. DaoMaster calls the
 * static createTable and dropTable. bindValues copies a bean into an insert or update statement,
 * and the readEntity methods rebuild or refresh a bean from a cursor row. The same column order
 * (id, entityBean, value, text, link) is used by Properties (0-based), createTable, bindValues
 * (1-based parameters) and readEntity (offset plus 0 to 4). Adding or moving a column therefore
 * means changing all four together.
 */
package com.example.pwx.demo.bean.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.pwx.demo.bean.AnswerBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ANSWER_BEAN".
 * Only the flat text fields have columns; the nested parts of a stored answer live in
 * BaseResponse's ANSWER column.
*/
public class AnswerBeanDao extends AbstractDao<AnswerBean, Long> {

    /**
     * Must match the table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "ANSWER_BEAN";

    /**
     * Properties of entity AnswerBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The ordinals 0 to 4 are the cursor positions readEntity uses; Id is the primary key and
         * maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EntityBean = new Property(1, String.class, "entityBean", false, "ENTITY_BEAN");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Text = new Property(3, String.class, "text", false, "TEXT");
        public final static Property Link = new Property(4, String.class, "link", false, "LINK");
    }


    public AnswerBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AnswerBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS "; with false it
        // fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is SQLite's rowid, so inserting with a null id gets the next
        // free row number.
        db.execSQL("CREATE TABLE " + constraint + "\"ANSWER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ENTITY_BEAN\" TEXT," + // 1: entityBean
                "\"VALUE\" TEXT," + // 2: value
                "\"TEXT\" TEXT," + // 3: text
                "\"LINK\" TEXT );"); // 4: link
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANSWER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AnswerBean entity) {
        // Null fields are skipped below, so without clearing, a reused statement would keep the
        // previous bean's value in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String entityBean = entity.getEntityBean();
        if (entityBean != null) {
            stmt.bindString(2, entityBean);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(4, text);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(5, link);
        }
    }

    /**
     * Same binding for Android's own SQLiteStatement; both overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AnswerBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String entityBean = entity.getEntityBean();
        if (entityBean != null) {
            stmt.bindString(2, entityBean);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(4, text);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(5, link);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AnswerBean readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL column stays null instead of
        // becoming 0.
        AnswerBean entity = new AnswerBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // entityBean
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // text
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // link
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AnswerBean entity, int offset) {
        // Refreshes an existing bean in place, overwriting all five fields with the row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEntityBean(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLink(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AnswerBean entity, long rowId) {
        // Writes the new row id back so the same object can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AnswerBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AnswerBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
