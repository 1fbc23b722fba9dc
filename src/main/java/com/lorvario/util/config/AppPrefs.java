/*
 * Static accessors that read and write a handful of values in one private SharedPreferences file,
 * each reaching it through getPreferences. Getters return a fixed fallback ("" for strings, 1 for
 * ints) both when the key is absent and when the context is null, so callers cannot tell those
 * cases apart. Setters do nothing on a null context and otherwise write one key and commit it.
 * getStringValue and putStringValue take any key in the same file, so they can also reach the keys
 * that the named accessors use.
 */
package com.lorvario.util.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class AppPrefs {

    /**
     * Returns null for a null context; every other method here checks for that null and falls back
     * to its default instead of failing.
     */
    public static SharedPreferences getPreferences(Context context) {
        if (context == null)
            return null;

        return context.getSharedPreferences("tjrsys", Context.MODE_PRIVATE);
    }

    public static String getUpdateContactTime(Context context) {
        // Stays "" when the context is null, matching the default for a missing key.
        String value = "";
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            value = prefs.getString("updateContactTime", "");
        }
        return value;
    }

    public static void setUpdateContactTime(Context context, String value) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putString("updateContactTime", value);
            // commit writes synchronously on the calling thread before returning, so the value is
            // on disk once this method ends.
            editor.commit();
        }
    }

    public static String getTjrVersion(Context context) {
        String value = "";
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            value = prefs.getString("tjrversion", "");
        }
        return value;
    }

    public static void setTjrVersion(Context context, String value) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putString("tjrversion", value);
            editor.commit();

        }
    }

    public static int getFirstSreachFriend(Context context) {
        // The default of 1 means an unset flag reads as 1 until a setter stores something else,
        // e.g. 0.
        int value = 1;
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            value = prefs.getInt("first_sreachfriend", 1);
        }
        return value;
    }

    public static void setFirstSreachFriend(Context context, int newfsMessages) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putInt("first_sreachfriend", newfsMessages);
            editor.commit();
        }
    }

    public static int getTjrAllApp(Context context) {
        // Same fallback rule as getFirstSreachFriend: 1 for a missing key or a null context.
        int value = 1;
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            value = prefs.getInt("tjrallApp", 1);
        }
        return value;
    }

    public static void setTjrAllApp(Context context, int newfsMessages) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putInt("tjrallApp", newfsMessages);
            editor.commit();
        }
    }

    /**
     * Reads any key as a string; "tjrversion" here returns exactly what getTjrVersion returns.
     */
    public static String getStringValue(Context context, String key) {
        String value = "";
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            value = prefs.getString(key, "");
        }
        return value;
    }

    /**
     * Writes any key as a string, so it can overwrite a value that a named setter stored under the
     * same key.
     */
    public static void putStringValue(Context context, String key, String value) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }
}
