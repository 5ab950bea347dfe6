/*
 * Computes MD5 digests as lowercase hex; toHex is package-private and is also used by FileOperate.
 */
package com.pellaren.zhengyin.uitls;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具
 */
public class MD5Utils {

    /**
     * 字符串(UTF-8)的 MD5, 32 位小写十六进制
     */
    public static String Md5Utils(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null text is hashed as the four characters null rather than rejected.
            return toHex(md.digest(String.valueOf(text).getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble then low nibble, each masked with 0xf so the sign extension of negative
            // bytes is dropped; byte 0xA3 gives a then 3.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
