/*
 * Parses a JSON string into an instance of the given class with a new Gson.
 */
package com.gartadex.ui.carbrand;

import com.google.gson.Gson;

public class JsonUtil {
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
