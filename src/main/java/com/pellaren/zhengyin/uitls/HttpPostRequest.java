/*
 * A one-shot worker thread: run builds a POST with fixed AppID and user-agent headers, executes it
 * synchronously on the shared client, then hands either the body text or an error message to the
 * callback on the main thread. setRequestCallback must be called before start.
 */
package com.pellaren.zhengyin.uitls;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 在子线程里把 JSON 参数 POST 到 url; 结果 (整个响应体) 或失败原因回调在主线程.
 * 用法: new HttpPostRequest(url, json).setRequestCallback(cb).start();
 */
public class HttpPostRequest extends Thread {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client is shared by all requests so connections are pooled; timeouts are 8 s to connect
     * and write and 15 s to read.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .writeTimeout(8, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private final String mUrl;
    private final JsonObject mBody;
    private RequestCallback mCallback;

    public HttpPostRequest(String url, JsonObject body) {
        mUrl = url;
        mBody = body;
    }

    public HttpPostRequest setRequestCallback(RequestCallback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public void run() {
        Request request = new Request.Builder()
                .url(mUrl)
                .addHeader("AppID", "4")
                .addHeader("user-agent", "android")
                .post(RequestBody.create(JSON, mBody == null ? "{}" : mBody.toString()))
                .build();
        try {
            Response response = sClient.newCall(request).execute();
            try {
                if (response.isSuccessful()) {
                    // A 2xx response with no body delivers null to onSuccess, so callbacks must
                    // handle null.
                    deliverSuccess(response.body() == null ? null : response.body().string());
                } else {
                    // Non-2xx statuses go to onFailed with the code, for example 500 gives
                    // 服务器出错(500).
                    deliverFailed("服务器出错(" + response.code() + ")");
                }
            } finally {
                // Closing returns the connection to the pool whether or not the body was read.
                response.close();
            }
        } catch (IOException | RuntimeException e) {
            LogUtils.e("HttpPostRequest", mUrl + " --> " + e);
            deliverFailed("网络错误，请检查网络");
        }
    }

    /**
     * Does nothing when no callback is set; otherwise onSuccess runs on the main thread through
     * UIUtils.postTaskSafe.
     */
    private void deliverSuccess(final String result) {
        if (mCallback == null) {
            return;
        }
        UIUtils.postTaskSafe(new Runnable() {
            @Override
            public void run() {
                mCallback.onSuccess(result);
            }
        });
    }

    private void deliverFailed(final String error) {
        if (mCallback == null) {
            return;
        }
        UIUtils.postTaskSafe(new Runnable() {
            @Override
            public void run() {
                mCallback.onFailed(error);
            }
        });
    }
}
