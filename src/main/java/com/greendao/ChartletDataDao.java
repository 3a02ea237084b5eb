/*
 * Maps ChartletData objects to rows of the CHARTLET_DATA SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, bindValues copies an entity into a
 * prepared statement, and readKey and the two readEntity methods turn a cursor row back into key
 * or object. All of them rely on one column order, the Properties ordinals 0 to 17: statement bind
 * indexes use each ordinal plus one, and cursor reads add it to an offset. On insert, the row id
 * SQLite assigns is written back into the entity by updateKeyAfterInsert.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ChartletDataDao extends AbstractDao<ChartletData, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name as a literal, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "CHARTLET_DATA";

    /**
     * Each Property gives a column's ordinal, Java type, field name, primary-key flag and column
     * name; only Id is marked as primary key. The ordinal is the column's position: Word, with
     * ordinal 9, is bound at statement index 10 and read from cursor column offset + 9.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Pet_album_graffito_id = new Property(1, Long.class, "pet_album_graffito_id", false, "PET_ALBUM_GRAFFITO_ID");
        public final static Property Chartlet_id = new Property(2, Long.class, "chartlet_id", false, "CHARTLET_ID");
        public final static Property Chartlet_font_id = new Property(3, Long.class, "chartlet_font_id", false, "CHARTLET_FONT_ID");
        public final static Property Picture = new Property(4, String.class, "picture", false, "PICTURE");
        public final static Property Rect_upper_left_x = new Property(5, Float.class, "rect_upper_left_x", false, "RECT_UPPER_LEFT_X");
        public final static Property Rect_upper_left_y = new Property(6, Float.class, "rect_upper_left_y", false, "RECT_UPPER_LEFT_Y");
        public final static Property Rect_width = new Property(7, Integer.class, "rect_width", false, "RECT_WIDTH");
        public final static Property Rect_height = new Property(8, Integer.class, "rect_height", false, "RECT_HEIGHT");
        public final static Property Word = new Property(9, String.class, "word", false, "WORD");
        public final static Property Level = new Property(10, Integer.class, "level", false, "LEVEL");
        public final static Property Is_turn = new Property(11, Integer.class, "is_turn", false, "IS_TURN");
        public final static Property Center_x = new Property(12, Float.class, "center_x", false, "CENTER_X");
        public final static Property Center_y = new Property(13, Float.class, "center_y", false, "CENTER_Y");
        public final static Property Zoom = new Property(14, Float.class, "zoom", false, "ZOOM");
        public final static Property Angle = new Property(15, Float.class, "angle", false, "ANGLE");
        public final static Property Type = new Property(16, Integer.class, "type", false, "TYPE");
        public final static Property Combination_id = new Property(17, Long.class, "combination_id", false, "COMBINATION_ID");
    }


    /**
     * Builds the DAO from its configuration alone, with no session.
     */
    public ChartletDataDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as above, and also passes the DaoSession to the base class.
     */
    public ChartletDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing; with false, SQLite reports an error that execSQL
        // throws as an SQLException.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is declared INTEGER PRIMARY KEY, which in SQLite makes it the row id, so inserting a
        // row with no bound ID lets SQLite choose the value. No other column has NOT NULL or a
        // default, so any of them may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHARTLET_DATA\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PET_ALBUM_GRAFFITO_ID\" INTEGER," + // 1: pet_album_graffito_id
                "\"CHARTLET_ID\" INTEGER," + // 2: chartlet_id
                "\"CHARTLET_FONT_ID\" INTEGER," + // 3: chartlet_font_id
                "\"PICTURE\" TEXT," + // 4: picture
                "\"RECT_UPPER_LEFT_X\" REAL," + // 5: rect_upper_left_x
                "\"RECT_UPPER_LEFT_Y\" REAL," + // 6: rect_upper_left_y
                "\"RECT_WIDTH\" INTEGER," + // 7: rect_width
                "\"RECT_HEIGHT\" INTEGER," + // 8: rect_height
                "\"WORD\" TEXT," + // 9: word
                "\"LEVEL\" INTEGER," + // 10: level
                "\"IS_TURN\" INTEGER," + // 11: is_turn
                "\"CENTER_X\" REAL," + // 12: center_x
                "\"CENTER_Y\" REAL," + // 13: center_y
                "\"ZOOM\" REAL," + // 14: zoom
                "\"ANGLE\" REAL," + // 15: angle
                "\"TYPE\" INTEGER," + // 16: type
                "\"COMBINATION_ID\" INTEGER);"); // 17: combination_id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does nothing instead of raising an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHARTLET_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Copies one entity into the prepared statement, binding each non-null field at its ordinal +
     * 1. Float values go through bindDouble and Integer values through bindLong, both widening
     * without loss.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChartletData entity) {
        // Bindings persist on a statement between executions, and the statement may be reused for
        // many entities. Clearing first makes every field skipped below bind as NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so it is NULL and SQLite assigns the key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long pet_album_graffito_id = entity.getPet_album_graffito_id();
        if (pet_album_graffito_id != null) {
            stmt.bindLong(2, pet_album_graffito_id);
        }

        Long chartlet_id = entity.getChartlet_id();
        if (chartlet_id != null) {
            stmt.bindLong(3, chartlet_id);
        }

        Long chartlet_font_id = entity.getChartlet_font_id();
        if (chartlet_font_id != null) {
            stmt.bindLong(4, chartlet_font_id);
        }

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(5, picture);
        }

        Float rect_upper_left_x = entity.getRect_upper_left_x();
        if (rect_upper_left_x != null) {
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

        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(10, word);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(11, level);
        }

        Integer is_turn = entity.getIs_turn();
        if (is_turn != null) {
            stmt.bindLong(12, is_turn);
        }

        Float center_x = entity.getCenter_x();
        if (center_x != null) {
            stmt.bindDouble(13, center_x);
        }

        Float center_y = entity.getCenter_y();
        if (center_y != null) {
            stmt.bindDouble(14, center_y);
        }

        Float zoom = entity.getZoom();
        if (zoom != null) {
            stmt.bindDouble(15, zoom);
        }

        Float angle = entity.getAngle();
        if (angle != null) {
            stmt.bindDouble(16, angle);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(17, type);
        }

        Long combination_id = entity.getCombination_id();
        if (combination_id != null) {
            stmt.bindLong(18, combination_id);
        }
    }

    /**
     * Reads only the key column, the first of this entity's columns at offset + 0; a SQL NULL
     * gives a null key rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from cursor columns offset through offset + 17, mapping each SQL NULL to
     * a Java null. The isNull checks are needed because getLong, getInt and getFloat return
     * primitives and cannot report NULL as null.
     */
    @Override
    public ChartletData readEntity(Cursor cursor, int offset) {
        ChartletData entity = new ChartletData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // pet_album_graffito_id
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // chartlet_id
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // chartlet_font_id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // picture
                cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // rect_upper_left_x
                cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // rect_upper_left_y
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // rect_width
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // rect_height
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // word
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // level
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // is_turn
                cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // center_x
                cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // center_y
                cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // zoom
                cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15), // angle
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // type
                cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // combination_id
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the same columns, so a NULL column sets
     * the field to null rather than leaving its old value.
     */
    @Override
    public void readEntity(Cursor cursor, ChartletData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPet_album_graffito_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChartlet_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setChartlet_font_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPicture(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRect_upper_left_x(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setRect_upper_left_y(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setRect_width(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setRect_height(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setWord(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLevel(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIs_turn(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCenter_x(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setCenter_y(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setZoom(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setAngle(cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15));
        entity.setType(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setCombination_id(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
    }

    /**
     * Receives the row id SQLite gave the inserted row; because ID is that row id, the value is
     * stored into the entity and returned as its key.
     */
    @Override
    protected Long updateKeyAfterInsert(ChartletData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(ChartletData entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Tells AbstractDao that stored rows of this entity may be updated.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
