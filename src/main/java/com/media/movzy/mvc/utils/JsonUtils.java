/*
 * Wraps one shared Gson instance for parsing into a class or a generic Type, and for serialising.
 * The Type overload is the one for generic collections; parseJson and parse are aliases of
 * fromJson.
 */
package com.media.movzy.mvc.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Gson conversions; a malformed string throws JsonSyntaxException to the caller. */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    public static <T> T parseJson(String json, Class<T> classOfT) { return fromJson(json, classOfT); }
    public static <T> T parse(String json, Class<T> classOfT) { return fromJson(json, classOfT); }
}
