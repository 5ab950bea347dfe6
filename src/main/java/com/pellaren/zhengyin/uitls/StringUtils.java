/*
 * Holds string checks, query-string building and version comparison; encode is the one
 * URL-encoding step used by parseParams, and number turns each version segment into a comparable
 * value.
 */
package com.pellaren.zhengyin.uitls;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 空、空白或 "null" 都算空
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 拼接 GET 参数: "?k1=v1&k2=v2" (UTF-8 编码), 直接接在 url 后面; 没有参数时返回 ""
     */
    public static String parseParams(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("?");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A length above 1 means a pair was already written, so & goes only between pairs.
            if (sb.length() > 1) {
                sb.append('&');
            }
            // URLEncoder uses form encoding, so a space becomes + rather than %20.
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            // A null key or value encodes as empty, giving for example k= in the query.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 服务器版本是否比当前版本新. 按 "." 分段逐段比较数字, 如 "1.2.10" 比 "1.2.9" 新, "1.2" 与 "1.2.0" 相同.
     */
    public static boolean compareNewVersionWithCurrent(String serverVersion, String currentVersion) {
        // No server version means no update, while no current version means any server version
        // counts as newer.
        if (TextUtils.isEmpty(serverVersion)) {
            return false;
        }
        if (TextUtils.isEmpty(currentVersion)) {
            return true;
        }
        String[] server = serverVersion.trim().split("\\.");
        String[] current = currentVersion.trim().split("\\.");
        // Missing segments on the shorter side count as 0. Example: 1.2.10 against 1.2.9 compares
        // 1 with 1, 2 with 2, then 10 with 9 and returns true.
        int n = Math.max(server.length, current.length);
        for (int i = 0; i < n; i++) {
            long s = i < server.length ? number(server[i]) : 0;
            long c = i < current.length ? number(current[i]) : 0;
            if (s != c) {
                return s > c;
            }
        }
        return false;
    }

    /**
     * 取一段版本号开头的数字, 没有数字时为 0
     */
    private static long number(String part) {
        long value = 0;
        // At most 18 digits are read, so the value stays below Long.MAX_VALUE; reading stops at
        // the first non-digit, so 3beta gives 3.
        for (int i = 0; i < part.length() && i < 18; i++) {
            char ch = part.charAt(i);
            if (ch < '0' || ch > '9') {
                break;
            }
            value = value * 10 + (ch - '0');
        }
        return value;
    }
}
