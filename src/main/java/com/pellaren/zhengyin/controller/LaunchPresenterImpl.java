/*
 * Drives the launch screen. It checks for a newer version, then either shows an update dialog or
 * moves on to the main screen after a minimum splash time. checkAppUpdate records a start time and
 * asks LaunchModelImpl for version data. Every outcome except "newer version found" ends in
 * createTask, which waits out whatever remains of the two-second minimum. downloadApp fetches the
 * installer into the Temp folder and reports progress, completion or error through the given
 * DownloadCallBack.
 */
package com.pellaren.zhengyin.controller;

import android.util.Log;

import com.pellaren.zhengyin.activity.LaunchActivity;
import com.pellaren.zhengyin.activity.LaunchView;
import com.pellaren.zhengyin.bean.AppVersionInfo;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.uitls.DownloadCallBack;
import com.pellaren.zhengyin.uitls.FileOperate;
import com.pellaren.zhengyin.uitls.RequestCallback;
import com.pellaren.zhengyin.uitls.StringUtils;
import com.pellaren.zhengyin.uitls.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LaunchPresenterImpl implements LaunchPresenter {

    private LaunchView launchView;//View对象
    private LaunchModel launchModel;//Model对象

    //创建Timer和TimerTask对象
    private Timer timer;
    private TimerTask task;

    /**
     * Minimum time in milliseconds the launch screen stays visible when no update is shown.
     */
    private final int delayTimes = 2000;//底限延迟时间
    /**
     * Set when checkAppUpdate starts. Each remaining-delay calculation subtracts the elapsed time
     * since then.
     */
    private long startTime = 0;

    public LaunchPresenterImpl(LaunchView launchView) {
        this.launchView = launchView;
        launchModel = new LaunchModelImpl();
    }

    /**
     * 创建定时任务,time毫秒之后界面跳转至主页
     *
     * @param time
     */
    private void createTask(int time) {
        // Cancels any earlier timer and task first, so only the newest schedule can open the main
        // screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        task = new TimerTask() {
            @Override
            public void run() {
                // java.util.Timer runs this on its own background thread, not on the thread that
                // called createTask.
                launchView.startMainActivity();
            }
        };
        timer = new Timer();
        // Clamps a negative delay to zero, since Timer.schedule throws IllegalArgumentException
        // for negative delays.
        if (time < 0) {
            time = 0;
        }
        timer.schedule(task, time);
    }

    /**
     * 获取App版本信息
     */
    @Override
    public void checkAppUpdate() {
        startTime = System.currentTimeMillis();
        launchModel.getAppUpdateInfo(new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    List<AppVersionInfo> appVersionInfos = new Gson().fromJson(result, new TypeToken<List<AppVersionInfo>>() {
                    }.getType());
                    if (appVersionInfos != null && appVersionInfos.size() > 0) {
                        // Only the first entry of the list is compared. An empty or null list goes
                        // straight to the timed jump.
                        AppVersionInfo appVersionInfo = appVersionInfos.get(0);
                        // Requires the view to be a LaunchActivity. Any other view throws
                        // ClassCastException, which the catch below turns into the timed jump.
                        String currentVersion = Utils.getApplicationVersion((LaunchActivity)launchView);//获取当前程序版本号
                        boolean compareResult = StringUtils.compareNewVersionWithCurrent(appVersionInfo.getAppVersion(), currentVersion);
                        if (compareResult) {//比较大小
                            // No task is scheduled here, so the move to the main screen is left to
                            // whatever handles the dialog.
                            launchView.showAppUpdateDialog(appVersionInfo);
                        } else {
                            // If the response took 500 ms, the delay is 2000 − 500 = 1500 ms. If
                            // it took 2600 ms, the delay is −600, which createTask clamps to 0.
                            createTask((int) (delayTimes - (System.currentTimeMillis() - startTime)));
                        }
                    } else {
                        createTask((int) (delayTimes - (System.currentTimeMillis() - startTime)));
                    }
                } catch (Exception e) {
                    createTask((int) (delayTimes - (System.currentTimeMillis() - startTime)));
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                createTask((int) (delayTimes - (System.currentTimeMillis() - startTime)));
            }
        });
    }

    /**
     * 下载更新
     *
     * @param appVersionInfo
     * @param downloadCallBack
     */
    @Override
    public void downloadApp(final AppVersionInfo appVersionInfo, final DownloadCallBack downloadCallBack) {
        long caches = FileOperate.getAvaliableBytes() / 2;
        String ipfilepath = Constants.folder_Temp;
        FileOperate.createFileDirectory(ipfilepath);
        //异步处理
        String updateurl = appVersionInfo.getUpdateurl();
        // The file name is the last path segment of the raw, unencoded URL. updateurl must be
        // non-null, because split runs before the try block.
        String[] strs = updateurl.split("/");
        try {
            // Percent-encodes the whole URL, then restores ":" and "/" and writes spaces as %20
            // instead of "+". For example, "files/app v2.apk" becomes "files/app%20v2.apk".
            String encode_url = URLEncoder.encode(updateurl, "utf-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/");//编码URL中的空格和中文,保留":"和"/"
            String targetPath = ipfilepath + File.separator + strs[strs.length - 1];
            // Stored before the request starts, so onSuccess can pass the same path to onFinish.
            appVersionInfo.setLocalPath(targetPath);
            RequestParams params = new RequestParams(encode_url);
            // Resume is on, and renaming from response headers is off. The file therefore always
            // lands at targetPath, and a partial file there is continued, not restarted.
            params.setAutoResume(true);//断点续传
            params.setAutoRename(false);//是否根据头信息自动命名文件
            params.setSaveFilePath(targetPath);//本地文件名
            params.setCancelFast(true);//是否可以被立即停止.true:可以 false:不可以
            x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    Log.d("onSuccess", "onSuccess---->" + result.getAbsolutePath());
                    downloadCallBack.onFinish(appVersionInfo.getLocalPath());
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                        Log.d("onError", "onError---->" + ex.getMessage());
                    // Both the error and cancel callbacks end in downloadCallBack.onError, each
                    // with its own message.
                    downloadCallBack.onError("服务器出错");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.d("onCancelled", "onCancelled---->");
                    downloadCallBack.onError("下载出错，请检查网路");
                }

                @Override
                public void onFinished() {
                    Log.d("onFinished", "onFinished");
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // Fraction done, then truncated to a whole percent. For example, 512 of 2048
                    // bytes gives 0.25, which is reported as 25.
                    float currentSize = (float)current/(float)total;
                    Log.d("inProgress","inProgress" + (int)(100*currentSize));
                    downloadCallBack.onLoading((int)(currentSize*100));
                }

                @Override
                public void onWaiting() {
                    Log.d("onWaiting", "onWaiting");
                }

                @Override
                public void onStarted() {
                    Log.d("onStarted", "onStarted");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
