/*
 * Caches market data in a local SQLite database through MarketDbHelper: a key/value config table
 * and a table of security code entries. One process-wide instance is created on the first
 * getInstance call. Every method opens the writable database from the shared helper, catches and
 * prints exceptions instead of throwing, and closes any cursor it opened. saveCodeEntities writes
 * a batch inside one transaction and adds derived pinyin columns. queryCodeEntities reads back at
 * most 50 rows that match a where clause supplied by the caller.
 */
package com.velrodor.sdk.market.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velrodor.sdk.market.convert.StringUtil;
import com.velrodor.sdk.market.model.StockEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情缓存
 */
@SuppressWarnings("TryFinallyCanBeTryWithResources")
public final class MarketCache {
    /**
     * Set once by getInstance; the context passed on any later call is ignored.
     */
    private static MarketCache instance;
    private MarketDbHelper dbHelper;

    /**
     * Prefers the application context so the long-lived singleton does not hold a short-lived
     * context, and falls back to the given context when getApplicationContext returns null.
     */
    private MarketCache(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        dbHelper = new MarketDbHelper(appContext);
    }

    public static MarketCache getInstance(Context context) {
        if (instance == null) {
            synchronized (MarketCache.class) {
                if (instance == null) {
                    instance = new MarketCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Builds the simple_pinyin column from a pinyin string: string.split("") yields each character
     * as its own string, empty pieces are skipped, and the first character of every piece
     * StringUtil.split returns is appended.
     */
    private String getSimplePinyin(String string) {
        StringBuilder nameValue = new StringBuilder();
        for (String word : string.split("")) {
            if (!TextUtils.isEmpty(word)) {
                if (nameValue.length() > 0) {
                    nameValue.append("");
                }
                for (String letter : StringUtil.split(word, "")) {
                    nameValue.append(letter.charAt(0));
                }
            }
        }
        return nameValue.toString();
    }

    /**
     * 获取配置数据
     */
    public String getConfigValue(String key) {
        // Uses the writable database even for this read; key is the config primary key, so at most
        // one row can match.
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        Cursor cursor = null;
        try {
            cursor = database.query(false, "config", new String[]{"value"}, "key=?", new String[]{key}, null, null, null, null);
            // Returns null when no row matches or the query throws; the finally block still closes
            // the cursor before either return.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 查找股票代码列表
     */
    public List<StockEntry> queryCodeEntities(String selection, String[] selectionArgs) {
        List<StockEntry> result = new ArrayList<>();
        // This column order fixes the indexes 0 to 5 read below, so changing one means changing
        // the other; category, status, unit, precise, version and the derived pinyin columns are
        // not read back.
        String[] columns = new String[]{"setcode", "code", "normalized_code", "name", "normalized_name", "pinyin"};
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // selection and selectionArgs go straight to SQLite, so a null selection matches any
            // rows; the limit argument caps the result at 50, and no ordering is requested.
            cursor = database.query("code_entity", columns, selection, selectionArgs, null, null, null, String.valueOf(50));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    StockEntry entity = new StockEntry();
                    entity.setCode = cursor.getInt(0);
                    entity.code = cursor.getString(1);
                    entity.normalizedCode = cursor.getString(2);
                    entity.name = cursor.getString(3);
                    entity.normalizedName = cursor.getString(4);
                    entity.pinyin = cursor.getString(5);
                    result.add(entity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // An empty list means either no match or a caught exception; the caller cannot tell the
        // two apart.
        return result;
    }

    /**
     * 保存数据
     *
     * @param key 键
     */
    public boolean saveConfig(String key, String value) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);

        try {
            // Replace on the key primary key inserts a new row or overwrites the existing value
            // for that key; false is returned only when an exception reaches the catch.
            database.replace("config", null, values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存证券代码到数据库
     *
     * @param entityList 证券代码列表
     */
    public boolean saveCodeEntities(List<StockEntry> entityList) {
        // A null or empty list writes nothing and counts as success.
        if (entityList != null && !entityList.isEmpty()) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // All rows commit together: if any replace throws, setTransactionSuccessful is
            // skipped, endTransaction rolls back the whole batch, and the method returns false.
            database.beginTransaction();

            try {
                for (StockEntry entity : entityList) {
                    // Entries without a code are skipped without any report.
                    if (!TextUtils.isEmpty(entity.code)) {
                        ContentValues values = new ContentValues();
                        values.put("setcode", entity.setCode);
                        values.put("code", entity.code);
                        values.put("normalized_code", entity.normalizedCode);
                        values.put("name", entity.name);
                        values.put("normalized_name", entity.normalizedName);
                        values.put("pinyin", entity.pinyin);
                        values.put("category", entity.category);
                        values.put("status", entity.status);
                        values.put("unit", entity.unit);
                        values.put("precise", entity.precise);
                        values.put("version", entity.version);
                        // Replace rewrites the whole row, so an entry with empty pinyin leaves
                        // simple_pinyin and normalized_pinyin null instead of keeping the stored
                        // values.
                        if (!TextUtils.isEmpty(entity.pinyin)) {
                            values.put("simple_pinyin", getSimplePinyin(entity.pinyin));
                            values.put("normalized_pinyin", StringUtil.normalize(entity.pinyin));
                        }
                        // The unique (setcode, code) index makes this overwrite any row with the
                        // same pair; SQLite's REPLACE deletes the old row first, so the new row
                        // gets a fresh _id.
                        database.replace("code_entity", null, values);
                    }
                }
                database.setTransactionSuccessful();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        } else {
            return true;
        }
        return false;
    }
}
