/*
 * Picks a MIME type from the file name and hands the file to Utils.view, which builds the view
 * intent and shows a tip when no app can open it.
 */
package com.pellaren.zhengyin.uitls;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 用系统中能处理该类型的应用打开文件 (课件等)
 */
public class OpenFiles {

    public static void startFileIntent(Context context, String path) {
        File file = new File(path);
        Utils.view(context, file, getMimeType(file.getName()), "没有可以打开该文件的应用");
    }

    /**
     * 按扩展名取 MIME 类型, 不认识的扩展名为任意类型
     */
    private static String getMimeType(String name) {
        int dot = name.lastIndexOf('.');
        // The extension is the text after the last dot, lowercased with Locale.US so locale rules
        // cannot change letters; no dot gives an empty extension. Example: Report.PDF gives pdf.
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        // This fixed table is checked before the platform map, so its entries win for these
        // extensions.
        String[][] known = {
                {"doc", "application/msword"},
                {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"xls", "application/vnd.ms-excel"},
                {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"ppt", "application/vnd.ms-powerpoint"},
                {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
                {"pdf", "application/pdf"},
                {"txt", "text/plain"},
                {"htm", "text/html"},
                {"html", "text/html"},
                {"jpg", "image/jpeg"},
                {"jpeg", "image/jpeg"},
                {"png", "image/png"},
                {"gif", "image/gif"},
                {"mp3", "audio/mpeg"},
                {"wav", "audio/x-wav"},
                {"mp4", "video/mp4"},
                {"apk", "application/vnd.android.package-archive"},
                {"zip", "application/zip"},
        };
        for (String[] pair : known) {
            if (pair[0].equals(ext)) {
                return pair[1];
            }
        }
        // Extensions not in the table fall back to the platform MimeTypeMap.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type != null ? type : "*/*";
    }
}
