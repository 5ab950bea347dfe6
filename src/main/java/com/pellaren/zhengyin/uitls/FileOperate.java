/*
 * Groups file helpers: a storage permission check, the MD5 of a file and comparison of two
 * digests, free-space lookup and directory creation. getFileMD5String uses MD5Utils.toHex, so its
 * output has the same lowercase hex form as MD5Utils.Md5Utils.
 */
package com.pellaren.zhengyin.uitls;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件操作工具
 */
public class FileOperate {

    /**
     * Request code passed to requestPermissions; the Activity receives it again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * 是否已有外部存储读写权限; 没有时 (Android 6.0 起) 向用户申请, 并返回 false
     */
    public static boolean isGrantExternalRW(Activity activity) {
        // Only the write permission is checked. Below Android 6.0 permissions are granted at
        // install, so the method returns true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
            // The request is answered later, so false here means the user was asked, not that
            // access was denied; the caller must try again after the answer.
            return false;
        }
        return true;
    }

    /**
     * 校验 MD5 (不区分大小写); 任一为空时不通过
     */
    public static boolean checkMd5(String expected, String actual) {
        if (expected == null || actual == null) {
            return false;
        }
        String e = expected.trim();
        // A blank expected value never matches, even against a blank actual value.
        return e.length() > 0 && e.equalsIgnoreCase(actual.trim());
    }

    /**
     * 文件内容的 MD5, 32 位小写十六进制
     */
    public static String getFileMD5String(File file) throws IOException {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int len;
            // The file is read in 8 KB chunks, so large files never have to fit in memory.
            while ((len = in.read(buf)) != -1) {
                md.update(buf, 0, len);
            }
        } finally {
            in.close();
        }
        return MD5Utils.toHex(md.digest());
    }

    /**
     * 外部存储的可用字节数; 没有外部存储时为应用内部存储的可用字节数
     */
    public static long getAvaliableBytes() {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        try {
            // StatFs throws IllegalArgumentException for a path it cannot stat, and
            // File.getUsableSpace is used instead.
            return new StatFs(dir.getPath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return dir.getUsableSpace();
        }
    }

    /**
     * 创建目录 (含上级目录); 目录已存在或创建成功时返回 true
     */
    public static boolean createFileDirectory(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // mkdirs returns false when the directory already exists, so isDirectory is checked first;
        // a plain file at the path gives false.
        return dir.isDirectory() || dir.mkdirs();
    }
}
