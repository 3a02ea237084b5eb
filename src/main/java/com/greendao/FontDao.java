/*
 * Maps Font objects to rows of the FONT table for greenDAO's AbstractDao, which drives inserts,
 * loads and updates through the callbacks here. bindValues copies the fields into a prepared
 * statement in column order. readEntity turns a cursor row, starting at a given offset, back into
 * a Font. updateKeyAfterInsert stores the rowid SQLite assigned. The one type conversion is
 * is_download, where the read side treats any nonzero stored value as true.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FONT". IS_DOWNLOAD is a Boolean kept as INTEGER 1 or 0.
 */
public class FontDao extends AbstractDao<Font, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, or queries will target a
     * table that does not exist.
     */
    public static final String TABLENAME = "FONT";

    /**
     * Properties of entity Font. The ordinal is the column position, and createTable,
     * bindValues and both readEntity methods follow the same order.
     */
    public static class Properties {
        /**
         * ID is INTEGER PRIMARY KEY, the SQLite rowid, so a Font inserted with a null id is given
         * a fresh key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Picture = new Property(2, String.class, "picture", false, "PICTURE");
        /**
         * Sort is INTEGER, so ordering by it is numeric, unlike the TEXT columns beside it.
         */
        public final static Property Sort = new Property(3, Integer.class, "sort", false, "SORT");
        public final static Property Download = new Property(4, String.class, "download", false, "DOWNLOAD");
        public final static Property Sd_path = new Property(5, String.class, "sd_path", false, "SD_PATH");
        public final static Property Is_download = new Property(6, Boolean.class, "is_download", false, "IS_DOWNLOAD");
        /**
         * Create_time is plain TEXT; ordering by it compares characters, which matches time order
         * only if every value uses the same fixed-width format.
         */
        public final static Property Create_time = new Property(7, String.class, "create_time", false, "CREATE_TIME");
    }


    public FontDao(DaoConfig config) {
        super(config);
    }

    public FontDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails if FONT already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FONT\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PICTURE\" TEXT," + // 2: picture
                "\"SORT\" INTEGER," + // 3: sort
                "\"DOWNLOAD\" TEXT," + // 4: download
                "\"SD_PATH\" TEXT," + // 5: sd_path
                "\"IS_DOWNLOAD\" INTEGER," + // 6: is_download
                "\"CREATE_TIME\" TEXT);"); // 7: create_time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the DROP fails if FONT is missing; DevOpenHelper passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FONT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Font entity) {
        // Null fields are skipped and bind as SQL NULL; the index is the ordinal plus one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite assigns the key on insert.
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(3, picture);
        }

        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(4, sort);
        }

        String download = entity.getDownload();
        if (download != null) {
            stmt.bindString(5, download);
        }

        String sd_path = entity.getSd_path();
        if (sd_path != null) {
            stmt.bindString(6, sd_path);
        }

        Boolean is_download = entity.getIs_download();
        if (is_download != null) {
            // Three states survive the round trip: true binds 1, false binds 0, and null binds
            // nothing, leaving NULL.
            stmt.bindLong(7, is_download ? 1L : 0L);
        }

        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(8, create_time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the ID column, the first of the entity's columns, keeping NULL as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Font readEntity(Cursor cursor, int offset) {
        // For is_download, getShort(...) != 0 turns any nonzero value into true, so a stored 2
        // reads as true and 0 as false; the isNull check keeps NULL as null instead of false.
        Font entity = new Font(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picture
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sort
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // download
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sd_path
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // is_download
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // create_time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Font entity, int offset) {
        // Refills an existing Font with the same column order and conversions as the constructor
        // form, so both readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicture(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSort(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDownload(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSd_path(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIs_download(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setCreate_time(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(Font entity, long rowId) {
        // The rowid written back here is what getKey later returns, so update and delete can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Font entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True allows AbstractDao to set the key on an existing object after insert and to refill
        // it from a cursor.
        return true;
    }

}
