/*
 * Routes a raw response body to onSuccess or onError. An empty body is an error, and a String
 * target gets the text unchanged. Any other class goes through JsonUtil.parse, and a null result
 * from it counts as an error.
 */
package com.pellaren.zhengyin.uitls.okHttpUtils;

import android.text.TextUtils;

/**
 * 请求回调
 * 
 */
public abstract class HttpResponse<T> {

    Class<T> mTClass;

    public HttpResponse(Class<T> tClass) {
        mTClass = tClass;
    }

    public void parse(String response) {
        if (TextUtils.isEmpty(response)) {
            onError();
            return;
        }
        if (mTClass == String.class) {
            onSuccess((T) response);
            return;
        }
        T parse = JsonUtil.parse(response, mTClass);
        if (parse == null) {
            onError();
        } else {
            onSuccess(parse);
        }

    }

    public abstract void onError();

    public abstract void onSuccess(T data);
}
