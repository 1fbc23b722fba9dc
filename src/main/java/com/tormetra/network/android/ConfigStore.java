/*
 * Persists client configuration in an SQLite database: key/value settings such as the channel
 * origin and a device GUID, plus server addresses grouped by type. One shared instance, built on
 * the first getInstance call, caches address arrays per type and the GUID bytes, guarding both by
 * synchronizing on itself while database work runs outside that lock. The GUID is also mirrored to
 * a file on external storage when storage permission is held, so it can be restored from there if
 * the database has none.
 */
package com.tormetra.network.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 基础配置存储类。
 */
final class ConfigStore
{
    private final Context                   context;
    private final DatabaseHelper            dbHelper;
    private final File                      guidFile;
    /**
     * Address arrays by type, filled lazily by getAddressList and dropped wholesale by
     * replaceAddressList; the entries are shared with lists already returned, so failure counts
     * raised here show through them.
     */
    private final SparseArrayCompat<ServerAddress[]> addressCache;

    private static ConfigStore              instance;
    private byte[]                          guidBytes;

    class DatabaseHelper extends SQLiteOpenHelper
    {
        public DatabaseHelper(Context context, String outDir)
        {
            // The database is named taf.db, or taf_<outDir>.db when outDir is given, so each
            // output directory gets its own file; schema version is 2.
            super(context, outDir != null ? ("taf_" + outDir + ".db") : "taf.db", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS config (key TEXT PRIMARY KEY,value TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS address_new (id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,address TEXT,servants TEXT,failed INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Upgrading to version 2 adds the address table; the config table is left as it was.
            if (newVersion == 2)
            {
                db.execSQL("CREATE TABLE IF NOT EXISTS address_new (id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,address TEXT,servants TEXT,failed INTEGER DEFAULT 0)");
            }
        }

        /**
         * Left empty so that opening a database with a newer schema version does not throw, as the
         * default SQLiteOpenHelper downgrade does.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
        }
    }

    private ConfigStore(Context context, String outDir)
    {
        this.context = context.getApplicationContext();
        dbHelper = new DatabaseHelper(context, outDir);
        // The directory is created only with storage permission; without it the GUID file path is
        // still set but never read or written.
        File appDir = new File(Environment.getExternalStorageDirectory(), "com.tormetra.network");
        if (AppUtils.hasStoragePermission(this.context) && !appDir.exists())
        {
            appDir.mkdirs();
        }
        if (outDir != null)
        {
            guidFile = new File(appDir, this.context.getPackageName() + "_" + outDir + ".dat");
        }
        else
        {
            guidFile = new File(appDir, this.context.getPackageName() + ".dat");
        }
        addressCache = new SparseArrayCompat<>(2);
    }

    /**
     * Only the first call builds the instance; the context and outDir of later calls are ignored.
     */
    public static synchronized ConfigStore getInstance(Context context, String outDir)
    {
        if (instance == null)
        {
            instance = new ConfigStore(context, outDir);
        }
        return instance;
    }

    private void setConfig(final String key, final String value)
    {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        try
        {
            // replace inserts or overwrites the row with the same primary key, so a key holds at
            // most one value; failures are only logged.
            db.replace("config", null, values);
        }
        catch (Exception e)
        {
            TafLogger.getInstance(context).logError(e,
                                                    "setConfig failed: %s",
                                                    key);
        }
    }

    /**
     * Returns the stored value, or null when the key is absent or the query fails; the cursor is
     * closed on every path.
     */
    private String getConfig(String key)
    {
        Cursor cursor = null;
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        try
        {
            cursor = db.query(false,
                              "config",
                              new String[]{"value"},
                              "key = ?",
                              new String[]{key},
                              null,
                              null,
                              null,
                              null);
            String value = null;
            if (cursor != null && cursor.moveToFirst())
            {
                value = cursor.getString(0);
            }
            return value;
        }
        catch (Exception e)
        {
            TafLogger.getInstance(context).logError(e,
                                                    "getConfig failed: %s",
                                                    key);
            return null;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    public List<ServerAddress> getAddressList(int type)
    {
        synchronized (this)
        {
            // The cache check and the cache fill each take the lock but the query between them
            // does not, so two threads may both load one type and the later array replaces the
            // earlier.
            ServerAddress[] cache = addressCache.get(type);
            if (cache != null)
            {
                return Arrays.asList(cache);
            }
        }
        Cursor cursor = null;
        try
        {
            cursor = dbHelper.getReadableDatabase().query(
                    false,
                    "address_new",
                    new String[]{"id", "type", "address", "servants", "failed"},
                    "type = ?",
                    new String[]{String.valueOf(type)},
                    null,
                    null,
                    null,
                    null);
            // No rows or a failed query returns null and caches nothing, so a type with no
            // addresses is queried again on every call.
            if (cursor != null && cursor.moveToFirst())
            {
                final ServerAddress[] addressArray = new ServerAddress[cursor.getCount()];
                int i = 0;
                do
                {
                    String servantsString = cursor.getString(3);
                    String servants[] = null;
                    // A null or empty servants column leaves servants null, which ServerAddress
                    // treats as serving any servant; a value like "a,b" yields two names.
                    if (!TextUtils.isEmpty(servantsString))
                    {
                        servants = servantsString.split(",");
                    }
                    addressArray[i++] = new ServerAddress(cursor.getInt(0),
                            cursor.getInt(1),
                            cursor.getString(2),
                            servants,
                            cursor.getInt(4));
                }
                while (cursor.moveToNext());
                synchronized (this)
                {
                    addressCache.put(type, addressArray);
                    // The returned list is a fixed-size view over the cached array itself, not a
                    // copy.
                    return Arrays.asList(addressArray);
                }
            }
        }
        catch (Exception e)
        {
            TafLogger.getInstance(context).logError(e, "getAddressList failed");
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Raises the failure count by one in the database and in any cached entries of that type with
     * the same address, so the next selection sees it without reloading; an uncached type picks up
     * the new count on its next load.
     */
    public void addressFailed(int type, String address)
    {
        try
        {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("UPDATE address_new SET failed = failed + 1 WHERE type = ? AND address = ?", new Object[]{type, address});
            synchronized (this)
            {
                ServerAddress[] addressArray = addressCache.get(type);
                if (addressArray != null && addressArray.length > 0)
                {
                    for (int i = 0; i < addressArray.length; i++)
                    {
                        if (addressArray[i].type == type && TextUtils.equals(addressArray[i].address, address))
                        {
                            addressArray[i].failedCount++;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            TafLogger.getInstance(context).logError(e, "addressFailed failed");
        }
    }

    public void setChannelOrigin(String channelOrigin)
    {
        setConfig("channel_origin", channelOrigin);
    }

    /**
     * Replaces the stored addresses of every type in one transaction; a null or empty list leaves
     * the stored list untouched.
     */
    public void replaceAddressList(List<ServerAddress> addressList)
    {
        if (addressList == null || addressList.isEmpty())
        {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try
        {
            db.delete("address_new", null, null);
            ContentValues values = new ContentValues();
            for (ServerAddress address : addressList)
            {
                if (address == null || TextUtils.isEmpty(address.address))
                {
                    continue;
                }
                values.clear();
                values.put("type", address.type);
                values.put("address", address.address);
                if (address.servants != null && address.servants.length > 0)
                {
                    // Servants are joined with commas here and split on commas when read back, so
                    // a servant name containing a comma comes back as two names.
                    values.put("servants", TextUtils.join(",", address.servants));
                }
                values.put("failed", address.failedCount);
                db.insert("address_new", null, values);
            }
            // If anything throws before this line, endTransaction in the finally block rolls back
            // the delete and inserts, and the cache still matches the unchanged rows.
            db.setTransactionSuccessful();
            synchronized (this)
            {
                addressCache.clear();
            }
        }
        catch (Exception e)
        {
            TafLogger.getInstance(context).logError(e, "replaceAddressList failed");
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Null or empty GUIDs are ignored; otherwise the bytes go to the config table as Base64, to
     * the file when storage permission is held, and to a private copy in memory.
     */
    public void setGuid(byte[] guid)
    {
        if (guid != null && guid.length > 0)
        {
            setConfig("guid", Base64.encodeToString(guid, 0));
            if (AppUtils.hasStoragePermission(context))
            {
                StreamUtils.writeFile(guid, guidFile);
            }
            synchronized (this)
            {
                guidBytes = Arrays.copyOf(guid, guid.length);
            }
        }
    }

    /**
     * Looks in memory first, then the config table, then the file; a GUID read from the file (at
     * most 1024 bytes) is saved back through setGuid so the database has it next time. Returns
     * null when none is found.
     */
    public byte[] getGuid()
    {
        byte[] bGuid = null;
        synchronized (this)
        {
            if (guidBytes != null)
            {
                return Arrays.copyOf(guidBytes, guidBytes.length);
            }
        }
        String guidString = getConfig("guid");
        if (!TextUtils.isEmpty(guidString))
        {
            bGuid = Base64.decode(guidString, 0);
        }
        else if (AppUtils.hasStoragePermission(context) && guidFile.exists())
        {
            bGuid = StreamUtils.readFile(guidFile, 1024);
            if (bGuid != null && bGuid.length > 0)
            {
                setGuid(bGuid);
            }
            else
            {
                bGuid = null;
            }
        }
        if (bGuid != null)
        {
            synchronized (this)
            {
                guidBytes = Arrays.copyOf(bGuid, bGuid.length);
            }
        }
        return bGuid;
    }

    public String getChannelOrigin()
    {
        return getConfig("channel_origin");
    }
}
