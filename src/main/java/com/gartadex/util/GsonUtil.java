/*
 * Converts between string maps and JSON with a fresh Gson for each call, returning an empty or
 * null result instead of throwing.
 */
package com.gartadex.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Map;

public class GsonUtil {
    public GsonUtil() {
    }

    public static String mapToJson(Map<String, String> map) {
        String result = "";
        // A null or empty map yields "", as does any serialization error.
        if (map == null || map.size() == 0) {
            return result;
        }

        try {
            Gson gson = (new GsonBuilder()).create();
            result = gson.toJson(map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static <T> T jsonToObject(String json, Type type) {
        Object object = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = (new GsonBuilder()).create();
                object = gson.fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Empty JSON or a parse error yields null. The cast is unchecked, so a wrong type only
        // fails where the caller uses the value.
        return (T) object;
    }
}
