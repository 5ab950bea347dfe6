/*
 * Contract for the launch screen: checking for an update and downloading a new version.
 */
package com.pellaren.zhengyin.controller;

import com.pellaren.zhengyin.bean.AppVersionInfo;
import com.pellaren.zhengyin.uitls.DownloadCallBack;

public interface LaunchPresenter {

    //检查更新
    void checkAppUpdate();
    //下载
    void downloadApp(AppVersionInfo appVersionInfo, DownloadCallBack downloadCallBack);
}
