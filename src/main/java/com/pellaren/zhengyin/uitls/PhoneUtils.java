/*
 * Validates mobile numbers after trimming surrounding whitespace; null is rejected, and inner
 * spaces or a +86 prefix fail the pattern.
 */
package com.pellaren.zhengyin.uitls;

import java.util.regex.Pattern;

/**
 * 手机号工具
 */
public class PhoneUtils {

    /** 11 位大陆手机号: 1 开头, 第二位 3-9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 判断是否为合法的手机号
     */
    public static boolean judgePhoneNums(String phoneNums) {
        return phoneNums != null && MOBILE.matcher(phoneNums.trim()).matches();
    }
}
