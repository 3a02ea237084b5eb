/*
 * Maps Combination objects to rows of the COMBINATION table for greenDAO's AbstractDao, which runs
 * inserts, loads and updates and calls back into the methods here. On a write, bindValues fills a
 * prepared statement from the object. On a read, readKey and readEntity take a cursor plus an
 * offset, the index of this entity's first column. After an insert, updateKeyAfterInsert copies
 * the new rowid into the object, and getKey hands it back for later updates and deletes.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COMBINATION". A combination's stickers are CHARTLET_DATA rows whose
 * COMBINATION_ID is its id.
 */
public class CombinationDao extends AbstractDao<Combination, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable; renaming one alone leaves
     * queries aimed at a table that does not exist.
     */
    public static final String TABLENAME = "COMBINATION";

    /**
     * Properties of entity Combination. The ordinal is the column position, and createTable,
     * bindValues and both readEntity methods follow the same order.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key. ID is declared INTEGER PRIMARY KEY, which SQLite
         * treats as the rowid, so a row inserted with a null id is given the next free one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Picture = new Property(2, String.class, "picture", false, "PICTURE");
        /**
         * Is_lock is an Integer rather than a Boolean, so any number set on the entity is stored
         * and read back unchanged with getInt.
         */
        public final static Property Is_lock = new Property(3, Integer.class, "is_lock", false, "IS_LOCK");
        public final static Property Sort = new Property(4, Integer.class, "sort", false, "SORT");
        /**
         * Use_num is TEXT, so ordering by it compares strings: "10" sorts before "9".
         */
        public final static Property Use_num = new Property(5, String.class, "use_num", false, "USE_NUM");
    }


    public CombinationDao(DaoConfig config) {
        super(config);
    }

    public CombinationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table is already there; DaoMaster's
        // onCreate passes false because it runs only on a new database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMBINATION\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PICTURE\" TEXT," + // 2: picture
                "\"IS_LOCK\" INTEGER," + // 3: is_lock
                "\"SORT\" INTEGER," + // 4: sort
                "\"USE_NUM\" TEXT);"); // 5: use_num
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMBINATION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Combination entity) {
        // Null fields are skipped and bind as SQL NULL; the index is the ordinal plus one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so the insert lets SQLite choose the key.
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

        Integer is_lock = entity.getIs_lock();
        if (is_lock != null) {
            stmt.bindLong(4, is_lock);
        }

        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(5, sort);
        }

        String use_num = entity.getUse_num();
        if (use_num != null) {
            stmt.bindString(6, use_num);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Combination readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because the numeric Cursor getters return 0
        // for NULL and the boxed fields would lose the difference between unset and zero.
        Combination entity = new Combination(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picture
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // is_lock
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sort
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // use_num
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Combination entity, int offset) {
        // Refills an object already held instead of building a new one, reading the same columns
        // in the same order as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicture(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIs_lock(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSort(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUse_num(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(Combination entity, long rowId) {
        // Writing the rowid into the entity lets a later update or delete find the row; without it
        // the object would keep a null key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Combination entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True tells AbstractDao it may write into an existing object, as updateKeyAfterInsert and
        // the refilling readEntity do.
        return true;
    }

}
