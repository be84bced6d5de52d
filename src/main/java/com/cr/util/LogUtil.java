/*
 * Passes a message straight to Android's debug log under the given tag.
 */
package com.cr.util;

import android.util.Log;

public class LogUtil {

    public static void dd(String tag, String msg) {
        Log.d(tag, msg);
    }
}
