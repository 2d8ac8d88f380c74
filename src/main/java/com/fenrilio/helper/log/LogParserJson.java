/*
 * Reformats a JSON object or array string with four-space indentation for the log; text that is
 * neither, or that fails to parse, comes back exactly as given.
 */
package com.fenrilio.helper.log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pretty-prints JSON for the log.
 */
public class LogParserJson {

    /* 格式化JSON，不是JSON时原样返回 */
    public static String json(String json) {
        try {
            String xJson = json.trim();
            if (xJson.startsWith("{")) {
                return new JSONObject(xJson).toString(4);
            } else if (xJson.startsWith("[")) {
                return new JSONArray(xJson).toString(4);
            }
        } catch (Exception ignored) {
        }
        return json;
    }

}
