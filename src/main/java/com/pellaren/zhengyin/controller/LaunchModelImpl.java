/*
 * Asks the version endpoint for the current release and passes the response's Data field back as
 * text. The request body is a JSON object holding only appid "4". HttpPostRequest runs it after
 * start(), and its callback either extracts Data or turns a parse error into a failure. Network
 * failures are logged and forwarded with their original message.
 */
package com.pellaren.zhengyin.controller;

import com.pellaren.zhengyin.config.Constants.URLS;
import com.pellaren.zhengyin.uitls.HttpPostRequest;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.RequestCallback;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * 联网获取数据ModelImpl
 */
public class LaunchModelImpl implements LaunchModel {

    /**
     * 获取应用最新版本号
     */
    @Override
    public void getAppUpdateInfo(final RequestCallback requestCallback) {
        JsonObject data = new JsonObject();
        data.addProperty("appid", "4");
        new HttpPostRequest(URLS.GETCURRENTVERSION, data).setRequestCallback(new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // A null result produces no callback to the caller at all.
                if (result != null) {
                    LogUtils.e("dev   LaunchModelImpl getAppUpdateInfo 检查版本result-->", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws when the response has no Data key. The catch below
                        // turns that into onFailed.
                        String data = jsonObject.getString("Data");
                        // The caller's onSuccess runs inside the try block. If it throws, the
                        // caller also receives onFailed("数据解析出错").
                        requestCallback.onSuccess(data);
                        LogUtils.e("dev   LaunchModelImpl getAppUpdateInfo 检查版本-->", data);
                    } catch (Exception e) {
                        requestCallback.onFailed("数据解析出错");
                        LogUtils.e("dev   LaunchModelImpl getAppUpdateInfo 检查版本-->", "数据解析出错");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                LogUtils.e("dev   LaunchModelImpl onFailed 检查版本errorMsg-->", errorMsg);
                requestCallback.onFailed(errorMsg);
            }
        }).start();
    }
}
