/*
 * Callbacks a launch presenter uses to show loading, errors, update and download dialogs, and
 * leave the screen.
 */
package com.pellaren.zhengyin.activity;

import com.pellaren.zhengyin.bean.AppVersionInfo;

public interface LaunchView {

    void showLoading(String msg);

    void hideLoading();

    void showError(String error);

    void showAppUpdateDialog(AppVersionInfo appVersionInfo);

    void showDownloadProgressDialog(AppVersionInfo appVersionInfo);

    void startMainActivity();
}
