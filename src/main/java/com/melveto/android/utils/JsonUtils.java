/*
 * Wraps Gson serialization and parsing so that any exception is logged and turns into a null
 * result. Each call builds a fresh Gson with default settings, so no state is shared between calls
 * and none needs setup.
 */
package com.melveto.android.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melveto.android.log.Logger;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class JsonUtils {
    private static final String TAG = "JsonUtils";

    public static String toJson(Object obj) {
        String result = null;
        try {
            Gson gson = new Gson();
            result = gson.toJson(obj);
        } catch (Exception ex) {
            Logger.e(TAG, ex);
        }
        return result;
    }

    /**
     * Returns null for malformed JSON or JSON that does not match the class.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        T result = null;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(json, classOfT);
        } catch (Exception ex) {
            Logger.e(TAG, ex);
        }
        return result;
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        T result = null;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(json, typeOfT);
        } catch (Exception ex) {
            Logger.e(TAG, ex);
        }
        return result;
    }

    /**
     * The parse target is List<Object>, so elements come back as Gson's default types (maps,
     * lists, strings, numbers, booleans) whatever T is; the cast to List<T> is unchecked.
     */
    public static <T> List<T> toList(String json) {
        Type type = new TypeToken<List<Object>>() {
        }.getType();
        List<T> list = null;
        try {
            Gson gson = new Gson();
            list = gson.fromJson(json, type);
        } catch (Exception ex) {
            Logger.e(TAG, ex);
        }
        return list;
    }

    /**
     * As in toList(String), keys and values use Gson's default object types regardless of K and V,
     * and the cast is unchecked.
     */
    public static <K, V> Map<K, V> toMap(String json) {
        Type type = new TypeToken<Map<Object, Object>>() {
        }.getType();
        Map<K, V> map = null;
        try {
            Gson gson = new Gson();
            map = gson.fromJson(json, type);
        } catch (Exception ex) {
            Logger.e(TAG, ex);
        }
        return map;
    }

    /**
     * The caller supplies the full list type, e.g. a TypeToken of a list of a DTO class, so
     * elements are built as that class; null on failure.
     */
    public static <T> List<T> toList(String json, Type type) {
        List<T> list;
        try {
            Gson gson = new Gson();
            list = gson.fromJson(json, type);
        } catch (Exception ex) {
            Logger.e(TAG, ex);
            return null;
        }
        return list;
    }
}
