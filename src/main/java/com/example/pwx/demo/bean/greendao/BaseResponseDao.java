/*
 * Maps BaseResponse entities to the BASE_RESPONSE SQLite table for greenDAO: it creates and drops
 * the table, binds an entity's fields to a statement, and rebuilds entities from cursor rows.
 * Column positions are fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE column list, the 1-based bind indexes and the 0-based cursor offsets. The two list fields
 * go through the converter instances held in fields, becoming one TEXT value on write and lists
 * again on read. After an insert, the new row id comes back through updateKeyAfterInsert, which
 * stores it in the entity.
 */
package com.example.pwx.demo.bean.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.pwx.demo.bean.AnswerBean;
import com.example.pwx.demo.bean.BaseResponse;
import com.example.pwx.demo.bean.RelatedSong;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BASE_RESPONSE".
*/
public class BaseResponseDao extends AbstractDao<BaseResponse, Long> {

    public static final String TABLENAME = "BASE_RESPONSE";

    /**
     * Properties of entity BaseResponse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinals 0 to 10 give each column's position. readEntity reads column n at offset + n,
         * and bindValues binds it at index n + 1, so a new column needs all of these updated
         * together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Srcid = new Property(1, String.class, "srcid", false, "SRCID");
        public final static Property Ret = new Property(2, int.class, "ret", false, "RET");
        public final static Property Source = new Property(3, String.class, "source", false, "SOURCE");
        public final static Property Answertype = new Property(4, String.class, "answertype", false, "ANSWERTYPE");
        public final static Property Query = new Property(5, String.class, "query", false, "QUERY");
        public final static Property Avoice = new Property(6, String.class, "avoice", false, "AVOICE");
        /**
         * Answer and RelatedSongList are typed String because the converters store the lists as
         * text, so queries on these properties compare against the joined JSON, not against single
         * elements.
         */
        public final static Property Answer = new Property(7, String.class, "answer", false, "ANSWER");
        public final static Property RelatedSongList = new Property(8, String.class, "relatedSongList", false, "RELATED_SONG_LIST");
        public final static Property Content = new Property(9, String.class, "Content", false, "CONTENT");
        public final static Property Type = new Property(10, int.class, "type", false, "TYPE");
    }

    /**
     * One converter instance per DAO is reused for every bind and read; the converters hold no
     * fields, so nothing carries over between calls.
     */
    private final BaseResponse.AnswerBeanConverter answerConverter = new BaseResponse.AnswerBeanConverter();
    private final BaseResponse.RelatedSongConverter relatedSongListConverter = new BaseResponse.RelatedSongConverter();

    public BaseResponseDao(DaoConfig config) {
        super(config);
    }
    
    public BaseResponseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, a second call raises an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns the key when none is bound.
        // RET and TYPE are NOT NULL to match the int fields.
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_RESPONSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SRCID\" TEXT," + // 1: srcid
                "\"RET\" INTEGER NOT NULL ," + // 2: ret
                "\"SOURCE\" TEXT," + // 3: source
                "\"ANSWERTYPE\" TEXT," + // 4: answertype
                "\"QUERY\" TEXT," + // 5: query
                "\"AVOICE\" TEXT," + // 6: avoice
                "\"ANSWER\" TEXT," + // 7: answer
                "\"RELATED_SONG_LIST\" TEXT," + // 8: relatedSongList
                "\"CONTENT\" TEXT," + // 9: Content
                "\"TYPE\" INTEGER NOT NULL );"); // 10: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_RESPONSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseResponse entity) {
        // The statement is reused between entities, so clearing matters: a field that is null now
        // is simply not bound. Without the clear it would keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so the insert stores NULL into _id and SQLite generates
            // the key.
            stmt.bindLong(1, id);
        }
 
        String srcid = entity.getSrcid();
        if (srcid != null) {
            stmt.bindString(2, srcid);
        }
        stmt.bindLong(3, entity.getRet());
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(4, source);
        }
 
        String answertype = entity.getAnswertype();
        if (answertype != null) {
            stmt.bindString(5, answertype);
        }
 
        String query = entity.getQuery();
        if (query != null) {
            stmt.bindString(6, query);
        }
 
        String avoice = entity.getAvoice();
        if (avoice != null) {
            stmt.bindString(7, avoice);
        }
 
        List<AnswerBean> answer = entity.getAnswer();
        if (answer != null) {
            // Only non-null lists are converted. An empty list binds an empty string, which reads
            // back as an empty list rather than null.
            stmt.bindString(8, answerConverter.convertToDatabaseValue(answer));
        }
 
        List<RelatedSong> relatedSongList = entity.getRelatedSongList();
        if (relatedSongList != null) {
            stmt.bindString(9, relatedSongListConverter.convertToDatabaseValue(relatedSongList));
        }
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(10, Content);
        }
        stmt.bindLong(11, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseResponse entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String srcid = entity.getSrcid();
        if (srcid != null) {
            stmt.bindString(2, srcid);
        }
        stmt.bindLong(3, entity.getRet());
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(4, source);
        }
 
        String answertype = entity.getAnswertype();
        if (answertype != null) {
            stmt.bindString(5, answertype);
        }
 
        String query = entity.getQuery();
        if (query != null) {
            stmt.bindString(6, query);
        }
 
        String avoice = entity.getAvoice();
        if (avoice != null) {
            stmt.bindString(7, avoice);
        }
 
        List<AnswerBean> answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(8, answerConverter.convertToDatabaseValue(answer));
        }
 
        List<RelatedSong> relatedSongList = entity.getRelatedSongList();
        if (relatedSongList != null) {
            stmt.bindString(9, relatedSongListConverter.convertToDatabaseValue(relatedSongList));
        }
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(10, Content);
        }
        stmt.bindLong(11, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the row's offset; a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BaseResponse readEntity(Cursor cursor, int offset) {
        // Arguments follow the BaseResponse constructor's order. offset lets the row start past
        // column 0; for example, with offset 3 the srcid value is read from cursor column 4.
        BaseResponse entity = new BaseResponse( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // srcid
            cursor.getInt(offset + 2), // ret
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // source
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // answertype
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // query
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avoice
            cursor.isNull(offset + 7) ? null : answerConverter.convertToEntityProperty(cursor.getString(offset + 7)), // answer
            cursor.isNull(offset + 8) ? null : relatedSongListConverter.convertToEntityProperty(cursor.getString(offset + 8)), // relatedSongList
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Content
            cursor.getInt(offset + 10) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BaseResponse entity, int offset) {
        // Fills an existing entity in place instead of building a new one, using the same offsets
        // as the other readEntity. ret and type are read without a null check because their
        // columns are NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSrcid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRet(cursor.getInt(offset + 2));
        entity.setSource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAnswertype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuery(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvoice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Each list column is parsed again on every read, so the entity receives new list objects
        // rather than keeping the ones it held before.
        entity.setAnswer(cursor.isNull(offset + 7) ? null : answerConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setRelatedSongList(cursor.isNull(offset + 8) ? null : relatedSongListConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setType(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BaseResponse entity, long rowId) {
        // rowId is the SQLite row id of the insert, which for an INTEGER PRIMARY KEY column equals
        // _id, so the entity's key now matches its stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BaseResponse entity) {
        // A null entity yields null instead of a key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BaseResponse entity) {
        // An entity with no id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates for this entity type, binding values through
        // bindValues.
        return true;
    }
    
}
