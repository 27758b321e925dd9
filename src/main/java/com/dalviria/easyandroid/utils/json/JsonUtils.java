/*
 * Reads typed values out of Gson JsonObjects without throwing for missing keys, JSON null or wrong
 * types; each getter returns its default or null instead. It also converts between JSON text or
 * arrays and objects with one shared Gson instance, which Gson supports across threads. All
 * getters rely on has for the missing-or-null check.
 */
package com.dalviria.easyandroid.utils.json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe reads from Gson trees and conversions.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static boolean has(JsonObject json, String key) {
        // A key mapped to JSON null counts as missing, so every getter built on has returns its
        // default for it.
        return json != null && json.has(key) && !json.get(key).isJsonNull();
    }

    public static String getString(JsonObject json, String key, String defValue) {
        // Only primitives are read. A number or boolean comes back as its text, so 12 becomes
        // "12"; an object or array gives defValue.
        return has(json, key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : defValue;
    }

    public static int getInt(JsonObject json, String key, int defValue) {
        try {
            // getAsInt also parses strings, so "12" gives 12. A non-numeric string, an object or
            // an array throws here and falls through to defValue.
            return has(json, key) ? json.get(key).getAsInt() : defValue;
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public static double getDouble(JsonObject json, String key, double defValue) {
        try {
            // The same rules as getInt apply, for doubles: "2.5" gives 2.5, and "abc" gives
            // defValue.
            return has(json, key) ? json.get(key).getAsDouble() : defValue;
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public static JsonObject getJsonObject(JsonObject json, String key) {
        // The result is null, not an empty object, when the key is absent, JSON null, or holds
        // another type.
        return has(json, key) && json.get(key).isJsonObject() ? json.getAsJsonObject(key) : null;
    }

    public static JsonArray getJsonArray(JsonObject json, String key) {
        // The result is null, not an empty array, when the key is absent, JSON null, or holds
        // another type.
        return has(json, key) && json.get(key).isJsonArray() ? json.getAsJsonArray(key) : null;
    }

    /** The array's elements as T; an empty list for a null array. */
    public static <T> List<T> toList(JsonArray array, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                // Each element is converted on its own. An element that Gson cannot map to clazz
                // throws out of the whole call, so no partial list is returned.
                list.add(gson.fromJson(element, clazz));
            }
        }
        return list;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
