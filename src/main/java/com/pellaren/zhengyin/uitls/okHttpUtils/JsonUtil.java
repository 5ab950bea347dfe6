package com.pellaren.zhengyin.uitls.okHttpUtils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtil {

    static Gson sGson;

    public static <T> T parse(String json, Class<T> tClass) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        // Created on first use and then shared by every later call.
        if (sGson == null) {
            sGson = new Gson();
        }

        // A body that is not JSON (an error page, say) gives null, which HttpResponse reports as onError.
        try {
            return sGson.fromJson(json, tClass);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
