/*
 * Callbacks for a download: an error message, a progress value, or the finished file's path.
 */
package com.pellaren.zhengyin.uitls;

public interface DownloadCallBack {
    void onError(String msg);
    void onLoading(int progress);
    void onFinish(String filePath);
}
