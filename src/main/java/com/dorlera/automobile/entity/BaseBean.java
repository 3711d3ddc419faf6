/*
 * Base type for the JSON data classes: it makes them Serializable and offers static Gson helpers
 * that parse a JSON string into one object or into a list of a given class.
 */
package com.dorlera.automobile.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// Gson 实体基类
public class BaseBean implements Serializable {

    /**
     * One shared Gson instance serves every parse call, since Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJsonToBean(String json, Class<T> clazz) {
        // Null or empty input yields null instead of reaching Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, clazz);
    }

    public static <T> List<T> fromJsonToBeanList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        // Null or empty input gives an empty, modifiable list, never null.
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        // TypeToken.getParameterized builds List of clazz at run time, so the elements become
        // clazz objects rather than maps; a JSON null parses to null and is skipped below.
        List<T> parsed = GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        if (parsed != null) {
            list.addAll(parsed);
        }
        return list;
    }

    // 图片地址：相对路径之外的地址原样返回；图片按原图地址提供，size 不改变地址
    public static String filterImagePath(String path, ImgSize size) {
        // The size argument is ignored: null becomes an empty string, and any other path only
        // loses surrounding whitespace, e.g. " a.jpg " gives "a.jpg".
        return path == null ? "" : path.trim();
    }
}
