/*
 * Singleton SQLite helper that keeps one feature code for the test environment and one for the
 * non-test environment in a local database. getFeatureCode reads the row whose flag matches, and
 * updateFeatureCode replaces it by deleting that flag's rows before inserting the new value.
 * Creation and downgrade drop the login table and rebuild both tables, while upgrades change
 * nothing.
 */
package com.velrodor.tradesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.velrodor.tradesdk.util.Logger;

public class GoldDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "up_gold_trade.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_FEATURE_CODE = "feature_code";
    private static final String TABLE_LOGIN = "login";

    private static GoldDbHelper instance = null;

    private GoldDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Keeps the application context so the singleton does not hold an activity, and is
     * synchronized so that concurrent first calls build only one helper.
     */
    public synchronized static GoldDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GoldDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Both statements use IF NOT EXISTS, so after dropTables only the login table is rebuilt, and
     * an existing feature_code table keeps its rows.
     */
    private void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LOGIN + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "cert TEXT " +
                ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FEATURE_CODE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "feature_code TEXT, " +
                "test_env INTEGER " +
                ");");
    }

    private void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        dropTables(db);
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTables(db);
        createTables(db);
    }

    /**
     * 获取特征码
     *
     * @param isTestEnv 测试环境
     * @return 特征码
     */
    public String getFeatureCode(boolean isTestEnv) {
        String featureCode = "";
        SQLiteDatabase db = getReadableDatabase();
        // The test flag maps to 1 and any other value to 0, matching how updateFeatureCode stores
        // it; with no matching row the empty string is returned.
        Cursor cursor = db.query(TABLE_FEATURE_CODE, new String[]{"feature_code"},
                "test_env =? ", new String[]{
                        String.valueOf((isTestEnv)?1:0)
                }, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                featureCode = cursor.getString(cursor.getColumnIndex("feature_code"));
            }
        } finally {
            cursor.close();
        }
        return featureCode;
    }

    /**
     * 更新特征码
     *
     * @param featureCode 特征码
     * @param isTestEnv   测试环境
     */
    public void updateFeatureCode(String featureCode, boolean isTestEnv) {
        // An empty or null code is only logged, and any stored code stays unchanged.
        if (!TextUtils.isEmpty(featureCode)) {
            Logger.log("UPGoldDBHelper", "updateFeatureCode");
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            // Deleting first keeps at most one row per flag, so getFeatureCode's first-row read is
            // unambiguous.
            db.delete(TABLE_FEATURE_CODE, "test_env = ? ", new String[]{isTestEnv ? "1" : "0"});
            values.put("feature_code", featureCode);
            values.put("test_env", isTestEnv ? 1 : 0);
            db.insert(TABLE_FEATURE_CODE, null, values);
        } else {
            Logger.log("UPGoldDBHelper", "updateFeatureCode - Failed: featureCode is empty!");
        }
    }
}
