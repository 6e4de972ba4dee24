package com.norvarel.framework.core.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON on Gson. Every parse returns null (or 0 / null for the field readers) when the text is
 * empty or does not fit the type, so callers test the result instead of catching.
 */
public class JSONUtils {
    private static final Gson GSON = new Gson();

    public static <T> T toObjByType(String json, Type type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T toObjectOfType(String json, Type type) {
        return toObjByType(json, type);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return toObjByType(json, clazz);
    }

    public static <T> T toObj(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> List<T> toList(String json, Class<T> clazz) {
        return toObjByType(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return toList(json, clazz);
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static String toJSON(Object obj) {
        return toJson(obj);
    }

    public static int getInt(String json, String key) {
        JsonElement e = field(json, key);
        try {
            return e == null ? 0 : e.getAsInt();
        } catch (Exception ex) {
            return 0;
        }
    }

    public static String getString(String json, String key) {
        JsonElement e = field(json, key);
        try {
            return e == null ? null : e.getAsString();
        } catch (Exception ex) {
            return null;
        }
    }

    private static JsonElement field(String json, String key) {
        JsonObject obj = toObjByType(json, JsonObject.class);
        JsonElement e = obj == null ? null : obj.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }
}
