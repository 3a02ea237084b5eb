/*
 * Maps Chartlet objects to rows of the CHARTLET table for greenDAO, with one column per field and
 * the id as the integer primary key. bindValues turns an entity into statement arguments for
 * inserts and updates, and the two readEntity methods turn a cursor row at a given offset back
 * into a new or an existing entity. readKey relies on the same column order as those methods, so a
 * column that is added or moved must be changed in each of them. After an insert,
 * updateKeyAfterInsert writes the row id back into the entity.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHARTLET". Stickers (type 1) and bubbles (type 2) share this table and its
 * primary key.
 */
public class ChartletDao extends AbstractDao<Chartlet, Long> {

    /**
     * The table name also appears quoted inside the SQL strings of createTable and dropTable, so a
     * rename must change all three.
     */
    public static final String TABLENAME = "CHARTLET";

    /**
     * Properties of entity Chartlet. The ordinal is the column position, and createTable,
     * bindValues and both readEntity methods follow the same order.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name; Id
         * is the only property with the flag set.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Picture = new Property(3, String.class, "picture", false, "PICTURE");
        public final static Property Word = new Property(4, String.class, "word", false, "WORD");
        /**
         * The two upper-left coordinates are floats stored as REAL, while width and height are
         * whole numbers.
         */
        public final static Property Rect_upper_left_x = new Property(5, Float.class, "rect_upper_left_x", false, "RECT_UPPER_LEFT_X");
        public final static Property Rect_upper_left_y = new Property(6, Float.class, "rect_upper_left_y", false, "RECT_UPPER_LEFT_Y");
        public final static Property Rect_width = new Property(7, Integer.class, "rect_width", false, "RECT_WIDTH");
        public final static Property Rect_height = new Property(8, Integer.class, "rect_height", false, "RECT_HEIGHT");
        public final static Property Sort = new Property(9, Integer.class, "sort", false, "SORT");
        /**
         * The flag fields are Integer; the sticker grid treats 1 as set, and any other value or
         * null as unset.
         */
        public final static Property Is_lock = new Property(10, Integer.class, "is_lock", false, "IS_LOCK");
        public final static Property Is_new = new Property(11, Integer.class, "is_new", false, "IS_NEW");
        public final static Property Is_clicked = new Property(12, Integer.class, "is_clicked", false, "IS_CLICKED");
        public final static Property Is_delete = new Property(13, Integer.class, "is_delete", false, "IS_DELETE");
        public final static Property Create_time = new Property(14, String.class, "create_time", false, "CREATE_TIME");
        public final static Property Chartlet_group_name = new Property(15, String.class, "chartlet_group_name", false, "CHARTLET_GROUP_NAME");
        public final static Property Code = new Property(16, String.class, "code", false, "CODE");
        public final static Property Suffix = new Property(17, String.class, "suffix", false, "SUFFIX");
        /**
         * tag_id is a Long in an INTEGER column and is read back with getLong.
         */
        public final static Property Tag_id = new Property(18, Long.class, "tag_id", false, "TAG_ID");
    }


    /**
     * With only a config the DAO has no session; the second constructor also hands the DaoSession
     * to the base class.
     */
    public ChartletDao(DaoConfig config) {
        super(config);
    }

    public ChartletDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, so a second
        // call leaves the existing table and its rows alone.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID INTEGER PRIMARY KEY makes the id SQLite's row id, so an insert with a null id is
        // given the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"CHARTLET\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" INTEGER," + // 1: type
                "\"NAME\" TEXT," + // 2: name
                "\"PICTURE\" TEXT," + // 3: picture
                "\"WORD\" TEXT," + // 4: word
                "\"RECT_UPPER_LEFT_X\" REAL," + // 5: rect_upper_left_x
                "\"RECT_UPPER_LEFT_Y\" REAL," + // 6: rect_upper_left_y
                "\"RECT_WIDTH\" INTEGER," + // 7: rect_width
                "\"RECT_HEIGHT\" INTEGER," + // 8: rect_height
                "\"SORT\" INTEGER," + // 9: sort
                "\"IS_LOCK\" INTEGER," + // 10: is_lock
                "\"IS_NEW\" INTEGER," + // 11: is_new
                "\"IS_CLICKED\" INTEGER," + // 12: is_clicked
                "\"IS_DELETE\" INTEGER," + // 13: is_delete
                "\"CREATE_TIME\" TEXT," + // 14: create_time
                "\"CHARTLET_GROUP_NAME\" TEXT," + // 15: chartlet_group_name
                "\"CODE\" TEXT," + // 16: code
                "\"SUFFIX\" TEXT," + // 17: suffix
                "\"TAG_ID\" INTEGER);"); // 18: tag_id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that doesn't exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHARTLET\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement whose arguments follow the column order; clearBindings
     * at the start resets every argument, so a field that is null here ends up as NULL and not as
     * the value of the previous entity bound to the same statement.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Chartlet entity) {
        // Null fields are skipped and bind as SQL NULL; the index is the ordinal plus one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An id bound here becomes the row's key; left unbound, SQLite picks one on insert.
            stmt.bindLong(1, id);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(4, picture);
        }

        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(5, word);
        }

        Float rect_upper_left_x = entity.getRect_upper_left_x();
        if (rect_upper_left_x != null) {
            // The float is widened to double for bindDouble, and the column keeps it as REAL.
            stmt.bindDouble(6, rect_upper_left_x);
        }

        Float rect_upper_left_y = entity.getRect_upper_left_y();
        if (rect_upper_left_y != null) {
            stmt.bindDouble(7, rect_upper_left_y);
        }

        Integer rect_width = entity.getRect_width();
        if (rect_width != null) {
            stmt.bindLong(8, rect_width);
        }

        Integer rect_height = entity.getRect_height();
        if (rect_height != null) {
            stmt.bindLong(9, rect_height);
        }

        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(10, sort);
        }

        Integer is_lock = entity.getIs_lock();
        if (is_lock != null) {
            stmt.bindLong(11, is_lock);
        }

        Integer is_new = entity.getIs_new();
        if (is_new != null) {
            stmt.bindLong(12, is_new);
        }

        Integer is_clicked = entity.getIs_clicked();
        if (is_clicked != null) {
            stmt.bindLong(13, is_clicked);
        }

        Integer is_delete = entity.getIs_delete();
        if (is_delete != null) {
            stmt.bindLong(14, is_delete);
        }

        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(15, create_time);
        }

        String chartlet_group_name = entity.getChartlet_group_name();
        if (chartlet_group_name != null) {
            stmt.bindString(16, chartlet_group_name);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(17, code);
        }

        String suffix = entity.getSuffix();
        if (suffix != null) {
            stmt.bindString(18, suffix);
        }

        Long tag_id = entity.getTag_id();
        if (tag_id != null) {
            // tag_id is argument 19, the last one; with 19 columns, the highest bind index equals
            // the column count.
            stmt.bindLong(19, tag_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which can be past 0 when a
        // query puts other columns first; a NULL id reads as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Chartlet readEntity(Cursor cursor, int offset) {
        // Builds a new Chartlet through its all-fields constructor, whose argument order must
        // match the column order; each NULL column becomes null instead of the cursor's 0 or empty
        // default.
        Chartlet entity = new Chartlet(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // picture
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // word
                cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // rect_upper_left_x
                cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // rect_upper_left_y
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // rect_width
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // rect_height
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // sort
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // is_lock
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // is_new
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // is_clicked
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // is_delete
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // create_time
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // chartlet_group_name
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // code
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // suffix
                cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // tag_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Chartlet entity, int offset) {
        // Refreshes an existing entity in place from the same columns, so an object already held
        // elsewhere sees the stored values; every field is overwritten, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicture(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWord(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRect_upper_left_x(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setRect_upper_left_y(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setRect_width(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setRect_height(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSort(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIs_lock(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIs_new(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIs_clicked(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIs_delete(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCreate_time(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setChartlet_group_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSuffix(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTag_id(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
    }

    @Override
    protected Long updateKeyAfterInsert(Chartlet entity, long rowId) {
        // Copies SQLite's row id into the entity, so after an insert with a null id the object
        // carries its new key; for example, row id 42 sets id 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Chartlet entity) {
        // A null entity has no key; an unsaved entity returns its id, which may be null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Chartlet objects are mutable, as the setters used above show, and returning true tells
        // greenDAO it may change them in place.
        return true;
    }

}
