/*
 * Wraps one shared Gson instance for converting objects to and from JSON text.
 */
package com.ang.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * A JSON array as a list; empty text gives an empty list.
     */
    public static <T> List<T> toList(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // getParameterized builds the List<cls> type, so elements become cls objects rather than
        // maps; the text null still yields null.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
