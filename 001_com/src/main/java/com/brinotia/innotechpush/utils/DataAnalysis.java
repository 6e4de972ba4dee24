package com.brinotia.innotechpush.utils;

import com.google.gson.Gson;

/**
 * JSON to bean by class name; null when the class or the JSON is bad.
 */
public class DataAnalysis {
    private static final Gson GSON = new Gson();

    public static Object jsonToT(String className, String json) {
        try {
            // The caller casts the result to className's type.
            return GSON.fromJson(json, Class.forName(className));
        } catch (Exception e) {
            return null;
        }
    }
}
