/*
 * Serializes a map to a JSON object string with Gson, leaving characters such as < and =
 * unescaped.
 */
package com.pellaren.zhengyin.uitls;

import com.google.gson.GsonBuilder;

import java.util.Map;

/**
 * 把请求参数转为 JSON 对象字符串
 */
public class HashmapToJson {

    public static String hashMapToJson(Map<String, ?> map) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(map);
    }
}
