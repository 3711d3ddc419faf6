/*
 * Turns a string map into JSON object text with org.json.
 */
package com.weltetia.jdma.common.utils;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtils {

    public static String toJsonString(Map<String, String> map) {
        return new JSONObject(map).toString();
    }
}
