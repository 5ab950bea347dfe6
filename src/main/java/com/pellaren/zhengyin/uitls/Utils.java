/*
 * Miscellaneous helpers. view and uriForFile are package-private and form the file-opening path
 * used by installApk and OpenFiles: uriForFile picks a content or file URI, and view wraps it in a
 * view intent and turns launch failures into a toast.
 */
package com.pellaren.zhengyin.uitls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 通用工具
 */
public class Utils {

    private static final long FAST_CLICK_INTERVAL = 1000;
    /**
     * Time of the last accepted click, shared by all callers; 0 means no click yet, so the first
     * click is never fast.
     */
    private static long sLastClickTime;

    /**
     * 关闭对话框
     */
    public static void cancelDialog(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * 距上次点击不足 1 秒时返回 true (视为重复点击)
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = sLastClickTime != 0 && now - sLastClickTime < FAST_CLICK_INTERVAL;
        // Only accepted clicks move the timestamp, so taps within a second of the last accepted
        // one keep being rejected. Example: clicks 600 ms and 1100 ms after an accepted click give
        // true and then false.
        if (!fast) {
            sLastClickTime = now;
        }
        return fast;
    }

    /**
     * 打开系统安装界面安装 path 处的 APK
     */
    public static void installApk(Context context, String path) {
        view(context, new File(path), "application/vnd.android.package-archive", "无法打开安装程序");
    }

    /**
     * 用能处理 type 的应用打开文件; 没有能处理的应用 (ActivityNotFoundException), 或 7.0 起不允许
     * file:// 地址外传时提示 failure
     */
    static void view(Context context, File file, String type, String failure) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriForFile(context, file), type);
        // NEW_TASK lets a non-Activity context start the viewer; GRANT_READ lets the receiving app
        // read a content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            LogUtils.e("Utils", "startActivity failed: " + e);
            ToastUtils.showToast(context, failure);
        }
    }

    /**
     * 当前程序的版本名 (versionName), 取不到时为 ""
     */
    public static String getApplicationVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 给其他应用读取的文件地址. Android 7.0 起优先用清单里 authority 为 "包名.fileprovider" 的
     * FileProvider; 没有声明时退回 file:// 地址.
     */
    static Uri uriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // getUriForFile throws IllegalArgumentException when no provider with this
                // authority is declared or the file lies outside its configured paths.
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (RuntimeException e) {
                LogUtils.e("Utils", "no FileProvider for " + file + ": " + e);
            }
        }
        return Uri.fromFile(file);
    }
}
