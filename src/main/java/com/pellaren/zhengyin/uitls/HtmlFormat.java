/*
 * Wraps a fragment in a fixed head with viewport and style rules; a null fragment gives a page
 * with an empty body.
 */
package com.pellaren.zhengyin.uitls;

/**
 * 把服务器返回的 HTML 片段包成适合 WebView 显示的完整页面: 按屏幕宽度布局, 图片宽度铺满且等比缩放.
 */
public class HtmlFormat {

    public static String getNewContent(String htmltext) {
        // The !important rules override inline width and height attributes in the fragment, so
        // images and tables scale to the screen.
        return "<!DOCTYPE html><html><head>"
                + "<meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>"
                + "body{margin:0;padding:0 8px;word-wrap:break-word;}"
                + "img{width:100% !important;max-width:100% !important;height:auto !important;}"
                + "table{max-width:100% !important;}"
                + "</style></head><body>"
                + (htmltext == null ? "" : htmltext)
                + "</body></html>";
    }
}
