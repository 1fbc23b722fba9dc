/*
 * Opens the up_market.db SQLite database for MarketCache and, when the database is first created,
 * builds its config key/value table and its code_entity table.
 */
package com.velrodor.sdk.market.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 行情数据库
 */
@SuppressWarnings("TryFinallyCanBeTryWithResources")
public final class MarketDbHelper extends SQLiteOpenHelper {
    /**
     * 创建行情数据库
     */
    MarketDbHelper(Context context) {
        // Version 1 fixes the schema; SQLiteOpenHelper calls onCreate only when the database does
        // not exist yet, so schema edits here do not reach an existing database unless the version
        // changes.
        super(context, "up_market.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // 配置表
        db.execSQL("CREATE TABLE IF NOT EXISTS config (key TEXT PRIMARY KEY,value TEXT)");

        // 代码表
        sb.setLength(0);
        sb.append("CREATE TABLE IF NOT EXISTS code_entity (_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("setcode INTEGER,code TEXT,normalized_code TEXT,name TEXT,normalized_name TEXT,pinyin TEXT,");
        sb.append("simple_pinyin TEXT,normalized_pinyin TEXT,category INTEGER,status INTEGER,unit INTEGER,precise INTEGER,version INTEGER)");
        db.execSQL(sb.toString());
        // This unique index on (setcode, code) is what lets MarketCache's replace overwrite an
        // entry instead of adding a duplicate row.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS code_entity_setcode_code ON code_entity (setcode, code);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
