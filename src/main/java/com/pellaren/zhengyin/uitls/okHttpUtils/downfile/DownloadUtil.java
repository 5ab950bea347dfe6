/*
 * Downloads a URL into a file under the app's internal files directory and reports progress,
 * success or failure to a listener. Every listener call is posted through UIUtils.postTaskSafe.
 * One client, built on the first call to the synchronized get(), serves every download. The OkHttp
 * callback streams the body to disk in 4 KB chunks and posts progress only when the whole-percent
 * value changes. On an I/O error it deletes the partly written file.
 */
package com.pellaren.zhengyin.uitls.okHttpUtils.downfile;

import android.content.Context;

import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载. 文件保存为应用内部文件目录下的 name; 回调都在主线程.
 */
public class DownloadUtil {

    public interface OnDownloadListener {
        /** 下载成功 */
        void onDownloadSuccess();

        /** 下载进度, 0 - 100 */
        void onDownloading(int progress);

        /** 下载失败 */
        void onDownloadFailed();
    }

    /**
     * Created lazily by get() and never replaced afterwards, so every download shares one client
     * and its connection pool.
     */
    private static DownloadUtil sInstance;
    private final OkHttpClient mClient;

    private DownloadUtil() {
        // In OkHttp the read timeout applies to each wait for data, not to the whole download, so
        // a large file may take longer than 30 s in total.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized DownloadUtil get() {
        if (sInstance == null) {
            sInstance = new DownloadUtil();
        }
        return sInstance;
    }

    /**
     * @param url      下载地址
     * @param name     保存的文件名 (在 context.getFilesDir() 下)
     * @param listener 下载监听
     */
    public void download(Context context, String url, String name, final OnDownloadListener listener) {
        // The name may contain sub-folders; their parent directories are created in onResponse
        // before writing.
        final File target = new File(context.getFilesDir(), name);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("AppID", "4")
                .addHeader("user-agent", "android")
                .build();
        // enqueue returns at once, and both callbacks run on an OkHttp worker thread, which is why
        // each listener call goes through postTaskSafe.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("DownloadUtil", "download failed: " + e);
                failed(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body counts as a failure. The response is closed
                // here because this path returns before the try whose finally would close it.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    failed(listener);
                    return;
                }
                InputStream is = null;
                OutputStream os = null;
                try {
                    File parent = target.getParentFile();
                    // The result of mkdirs is not checked; if the folder is still missing, the
                    // FileOutputStream below throws and the catch reports the failure.
                    if (parent != null && !parent.isDirectory()) {
                        parent.mkdirs();
                    }
                    is = body.byteStream();
                    os = new FileOutputStream(target);
                    // contentLength is -1 when the server sends no length. In that case no
                    // intermediate progress is posted, only the final 100.
                    long total = body.contentLength();
                    long sum = 0;
                    int last = -1;
                    byte[] buf = new byte[4096];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // The product is computed in long to avoid int overflow on big files.
                            // For example, with total 10000, sums of 4096, 8192 and 10000 give 40,
                            // 81 and 100.
                            int progress = (int) (sum * 100 / total);
                            if (progress != last) {
                                last = progress;
                                progress(listener, progress);
                            }
                        }
                    }
                    // The stream is closed inside the try so that an error while flushing on close
                    // is reported as a failed download. Setting os to null keeps finally from
                    // closing it a second time.
                    os.close();
                    os = null;
                    // Makes the listener see 100 before success even when the length was unknown
                    // or the last chunk did not reach exactly 100.
                    if (last != 100) {
                        progress(listener, 100);
                    }
                    UIUtils.postTaskSafe(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess();
                        }
                    });
                } catch (IOException e) {
                    LogUtils.e("DownloadUtil", "download failed: " + e);
                    // Removes the truncated file so it does not stay under that name.
                    target.delete();
                    failed(listener);
                } finally {
                    closeQuietly(is);
                    closeQuietly(os);
                    // Closing the response after both streams releases the body and its connection
                    // in every path through the try.
                    response.close();
                }
            }
        });
    }

    private static void progress(final OnDownloadListener listener, final int progress) {
        UIUtils.postTaskSafe(new Runnable() {
            @Override
            public void run() {
                listener.onDownloading(progress);
            }
        });
    }

    private static void failed(final OnDownloadListener listener) {
        UIUtils.postTaskSafe(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed();
            }
        });
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // 关闭失败无需处理
            }
        }
    }
}
