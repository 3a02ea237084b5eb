package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MENU". Menus are matched by name; the id is the rowid given on insert.
 */
public class MenuDao extends AbstractDao<Menu, Long> {

    /**
     * createTable and dropTable write this name out themselves, so a rename means changing all
     * three.
     */
    public static final String TABLENAME = "MENU";

    /**
     * Properties of entity Menu. The ordinal is the column position, and createTable,
     * bindValues and both readEntity methods follow the same order.
     */
    public static class Properties {
        /**
         * INTEGER PRIMARY KEY makes ID the rowid. A menu inserted with a null id gets the next
         * free rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Picture = new Property(2, String.class, "picture", false, "PICTURE");
    }


    public MenuDao(DaoConfig config) {
        super(config);
    }

    public MenuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ifNotExists false throws if MENU already exists. The columns follow the Properties
        // ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"MENU\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PICTURE\" TEXT);"); // 2: picture
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Menu entity) {
        // Null fields are skipped and bind as SQL NULL; the index is the ordinal plus one.
        stmt.clearBindings();

        // A null id leaves column 1 NULL, so SQLite assigns the rowid. A set id is used as is, and
        // a plain insert with an id already present fails.
        Long id = entity.getId();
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
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Menu readEntity(Cursor cursor, int offset) {
        // NULL columns become Java nulls rather than 0 or "".
        Menu entity = new Menu(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // picture
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Menu entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicture(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Menu entity, long rowId) {
        // Stores the assigned rowid in the menu so it has a key from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Menu entity) {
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
