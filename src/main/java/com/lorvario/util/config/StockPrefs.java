/*
 * Keeps a paint-style flag and a speed value in a separate private "stock_prefs" file, reopening
 * it by name on each call. With a null context, setters write nothing and getters return their
 * defaults: false for the flag and 3 for the speed.
 */
package com.lorvario.util.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class StockPrefs {

    public static void setPaintStyle(Context context, boolean isPaint) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("stock_prefs", Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            // The boolean is stored as the int 1 for true and 0 for false.
            if (isPaint)
                editor.putInt("paint_style", 1);
            else
                editor.putInt("paint_style", 0);
            editor.commit();
        }
    }

    public static boolean isPaintStyle(Context context) {
        int value = 0;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("stock_prefs", Context.MODE_PRIVATE);
            value = sp.getInt("paint_style", 0);
        }
        // Only an exact 1 reads as true; any other stored int, such as 2, reads as false.
        if (value != 1)
            return false;
        return true;
    }

    public static void setSelectSpeed(Context context, int speed) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("stock_prefs", Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.putInt("select_speed", speed);
            editor.commit();
        }
    }

    public static int getSelectSpeed(Context context) {
        // Reads as 3 both when the key is unset and when the context is null.
        int value = 3;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("stock_prefs", Context.MODE_PRIVATE);
            value = sp.getInt("select_speed", 3);
        }
        return value;
    }

}
