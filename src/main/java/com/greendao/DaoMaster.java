/*
 * Builds and opens the whole schema. createAllTables and dropAllTables call each DAO's static
 * table method in turn. OpenHelper creates the tables when Android first makes the database, and
 * DevOpenHelper drops and recreates them when the stored version differs from SCHEMA_VERSION. The
 * constructor registers the six DAO classes, filling the config map that every newSession call
 * passes to a DaoSession, so the database is opened first, then a DaoMaster built on it, then
 * sessions taken from it.
 */
package com.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs. Every DAO class is registered here, so each
 * DaoSession finds a config for all six.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it makes an existing database run onUpgrade, which in
     * DevOpenHelper discards all rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        MenuDao.createTable(db, ifNotExists);
        ChartletDao.createTable(db, ifNotExists);
        CombinationDao.createTable(db, ifNotExists);
        FontDao.createTable(db, ifNotExists);
        TagDao.createTable(db, ifNotExists);
        ChartletDataDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        MenuDao.dropTable(db, ifExists);
        ChartletDao.dropTable(db, ifExists);
        CombinationDao.dropTable(db, ifExists);
        FontDao.dropTable(db, ifExists);
        TagDao.dropTable(db, ifExists);
        ChartletDataDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because it has no onUpgrade; a subclass must supply one.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }
    }

    /**
     * Drops all tables on upgrade and creates them anew, so stored rows are lost.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // IF EXISTS keeps the drop from failing when one of the tables is missing.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MenuDao.class);
        registerDaoClass(ChartletDao.class);
        registerDaoClass(CombinationDao.class);
        registerDaoClass(FontDao.class);
        registerDaoClass(TagDao.class);
        registerDaoClass(ChartletDataDao.class);
    }

    public DaoSession newSession() {
        // The Session scope caches loaded entities by key, so loading the same id twice within one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
