/*
 * Contract for fetching the app's latest version data asynchronously.
 */
package com.pellaren.zhengyin.controller;

import com.pellaren.zhengyin.uitls.RequestCallback;

/**
 * 联网获取数据Model
 */
public interface LaunchModel {
    void getAppUpdateInfo(RequestCallback requestCallback);
}
