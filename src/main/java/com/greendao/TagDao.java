/*
 * Maps Tag objects to rows of the TAG table for greenDAO's AbstractDao, which calls bindValues
 * when writing and readKey or readEntity when reading a cursor row that starts at a given offset.
 * updateKeyAfterInsert then records the rowid SQLite chose. The link to a menu is only the text in
 * MENU_NAME; no foreign key ties it to MENU. Renaming a menu therefore leaves its tags holding the
 * old name.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TAG". A tag belongs to the menu whose name is in MENU_NAME; series tags
 * carry "系列".
 */
public class TagDao extends AbstractDao<Tag, Long> {

    /**
     * Must equal the quoted name in createTable and dropTable; changing one alone breaks every
     * query.
     */
    public static final String TABLENAME = "TAG";

    /**
     * Properties of entity Tag. The ordinal is the column position, and createTable,
     * bindValues and both readEntity methods follow the same order.
     */
    public static class Properties {
        /**
         * ID is INTEGER PRIMARY KEY, the SQLite rowid, so a Tag inserted with a null id gets the
         * next free key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Picture = new Property(2, String.class, "picture", false, "PICTURE");
        public final static Property Intro = new Property(3, String.class, "intro", false, "INTRO");
        /**
         * Use_num is TEXT, so sorting by it compares strings and puts "10" before "9".
         */
        public final static Property Use_num = new Property(4, String.class, "use_num", false, "USE_NUM");
        /**
         * A plain TEXT column with no constraint, so the database accepts any name, including one
         * with no matching MENU row.
         */
        public final static Property Menu_name = new Property(5, String.class, "menu_name", false, "MENU_NAME");
        /**
         * Is_lock is an Integer, so any number set on the entity is kept unchanged rather than
         * folded to true or false.
         */
        public final static Property Is_lock = new Property(6, Integer.class, "is_lock", false, "IS_LOCK");
    }


    public TagDao(DaoConfig config) {
        super(config);
    }

    public TagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals, since bindValues and readEntity
        // address columns by position.
        db.execSQL("CREATE TABLE " + constraint + "\"TAG\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PICTURE\" TEXT," + // 2: picture
                "\"INTRO\" TEXT," + // 3: intro
                "\"USE_NUM\" TEXT," + // 4: use_num
                "\"MENU_NAME\" TEXT," + // 5: menu_name
                "\"IS_LOCK\" INTEGER);"); // 6: is_lock
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Tag entity) {
        // Null fields are skipped and bind as SQL NULL; the index is the ordinal plus one.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound so SQLite assigns the key on insert.
        if (id != null) {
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

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(4, intro);
        }

        String use_num = entity.getUse_num();
        if (use_num != null) {
            stmt.bindString(5, use_num);
        }

        String menu_name = entity.getMenu_name();
        // A null menu_name binds NULL, and such a tag matches no name in an equality query,
        // because NULL never equals a value in SQL.
        if (menu_name != null) {
            stmt.bindString(6, menu_name);
        }

        Integer is_lock = entity.getIs_lock();
        if (is_lock != null) {
            stmt.bindLong(7, is_lock);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Tag readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, since the numeric Cursor getters return 0 for
        // NULL and would turn an unset is_lock into 0.
        Tag entity = new Tag(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picture
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // intro
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // use_num
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // menu_name
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // is_lock
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Tag entity, int offset) {
        // Refills an existing Tag using the same positions as the constructor form, so both
        // readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicture(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIntro(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUse_num(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMenu_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIs_lock(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(Tag entity, long rowId) {
        // Storing the rowid in the entity lets getKey return it for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Tag entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
