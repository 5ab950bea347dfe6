/*
 * Starts one download through DownloadUtil with a fixed URL and the name "download_bbb", logging
 * completion, each progress report and failure. The Context passed to the constructor is kept only
 * for that call. Nothing here waits for the download or returns its result.
 */
package com.pellaren.zhengyin.uitls.okHttpUtils.downfile;

import android.content.Context;

import com.pellaren.zhengyin.uitls.LogUtils;

public class DownFileDemo {

    private Context mContext;

    public DownFileDemo(Context context) {

        mContext = context;
    }

    public void downFile() {
        String url = "https://publicobject.com/helloworld.txt";

        DownloadUtil.get().download(
                mContext,
                url,
                "download_bbb",

                new DownloadUtil.OnDownloadListener() {

                    @Override
                    public void onDownloadSuccess() {
                        LogUtils.e("xiao -->", "下载完成");
                    }

                    @Override
                    public void onDownloading(int progress) {

                        LogUtils.e("xiao 下载进度-->", progress + "");
                    }

                    @Override
                    public void onDownloadFailed() {
                        LogUtils.e("xiao -->", "下载失败");

                    }
                }

        );

    }

}
