/*
 * Parses JSON text with Gson into a bean of a given class, or pulls one field of a top-level JSON
 * object out as a string, with isJson screening the input first. The methods return null or false
 * instead of throwing on empty or malformed text, and print the parse exception's stack trace.
 */
package com.pellaren.zhengyin.uitls.okHttpUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Json工具类,用来解析json数据
 */

public class GsonUtils {

    protected static final String TAG = "GsonUtils";

    /**
     * 解析Json,返回一个实体bean,根据class可以解析任何类型bean
     * 
     */
    public static <T> T getModel(String json, Class<T> classOf) {
        // Delegates with onlyParseExpose false, so every field is mapped and not just the @Expose
        // ones.
        return getModel(json, classOf, false);
    }

    /**
     * 解析Json,返回一个实体bean,根据class可以解析任何类型bean
     * 
     */
    public static <T> T getModel(String json, Class<T> classOf,
            boolean onlyParseExpose) {
        // The text is fully parsed once here as a check and again below to build the bean; text
        // that is not JSON goes straight to returning null.
        boolean isJson = isJson(json);

        T obj = null;
        try {
            if (isJson) {
                Gson gson = null;
                if (onlyParseExpose) {
                    // With onlyParseExpose set, fields that lack @Expose keep their default
                    // values.
                    gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                            .create();
                } else {
                    gson = new Gson();
                }
                // Valid JSON whose shape does not fit classOf throws JsonSyntaxException, which is
                // caught below, so obj stays null.
                obj = gson.fromJson(json, classOf);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 解析Json,返回一个已知的字段中包含的json数据
     * 
     * @param json
     * @param node
     * @return
     */
    public static String getResult(String json, String node) {

        boolean isJson = isJson(json);
        String result = null;
        if (isJson) {
            JSONTokener jsonParser = new JSONTokener(json);
            try {
                // Requires a top-level JSON object: anything else, or a missing node, throws
                // JSONException, which leaves result null. Android's getString returns a non-string
                // value as its text.
                JSONObject resultJson = new JSONObject(jsonParser);
                result = resultJson.getString(node);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 判断是否为json
     * 
     * @param json
     * @return
     */
    public static boolean isJson(String json) {
        try {
            // Null or empty text is rejected before any parser runs.
            if (json == null || json.length() == 0)
                return false;

            JsonParser parser = new JsonParser();
            parser.parse(json);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }

}
