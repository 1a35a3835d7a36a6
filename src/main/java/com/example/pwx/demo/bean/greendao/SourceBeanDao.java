/*
 * Maps SourceBean's id and source fields to the two-column SOURCE_BEAN table. DaoMaster runs the
 * static createTable and dropTable. bindValues writes a bean into statement parameters 1 and 2,
 * and readEntity reads cursor positions offset + 0 and offset + 1. updateKeyAfterInsert stores the
 * new row id in the bean. Those positions must agree with the ordinals in Properties.
 */
package com.example.pwx.demo.bean.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.pwx.demo.bean.SourceBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SOURCE_BEAN".
*/
public class SourceBeanDao extends AbstractDao<SourceBean, Long> {

    public static final String TABLENAME = "SOURCE_BEAN";

    /**
     * Properties of entity SourceBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinals 0 and 1 are the cursor positions after offset; Id is the primary key in column
         * "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Source = new Property(1, String.class, "source", false, "SOURCE");
    }


    public SourceBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SourceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is SQLite's rowid alias, so a source inserted with a null id is given the next row
        // number.
        db.execSQL("CREATE TABLE " + constraint + "\"SOURCE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SOURCE\" TEXT );"); // 1: source
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping an absent table does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SOURCE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SourceBean entity) {
        // Clearing matters because null fields are not bound: otherwise a reused statement would
        // insert the previous bean's source in place of a null one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(2, source);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SourceBean entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; change both
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(2, source);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SourceBean readEntity(Cursor cursor, int offset) {
        // A NULL source column becomes null, not an empty string.
        SourceBean entity = new SourceBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // source
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SourceBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSource(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SourceBean entity, long rowId) {
        // Stores the insert's row id in the bean, so hasKey becomes true and later updates target
        // that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SourceBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SourceBean entity) {
        // An id of null marks a bean that was never inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
