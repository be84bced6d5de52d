/*
 * Reads and writes booleans in the private "config" preferences file; putBoolean saves with apply,
 * so the disk write finishes in the background while the in-memory value changes at once.
 */
package com.gartadex.ui.carbrand;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
