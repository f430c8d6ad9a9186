/*
 * Wraps a single shared Gson instance to convert between JSON and objects; parse errors are
 * swallowed and come back as null.
 */
package com.leon.base.utils;

import com.google.gson.Gson;

public class GsonUtil {
    /**
     * Gson instances are thread-safe, so one instance serves every caller.
     */
    private static final Gson gson = new Gson();

    /**
     * 解析失败（空串、非 JSON、结构不符）返回 null。
     */
    public static <T> T stringToObject(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String objectToString(Object object) {
        return gson.toJson(object);
    }
}
