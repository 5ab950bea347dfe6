/*
 * Formats and parses date strings through one private parse helper, which tries a fixed list of
 * patterns in order and returns null when none fits; each public method turns that null into its
 * own fallback of 0, an empty string or the input unchanged.
 */
package com.pellaren.zhengyin.uitls;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具. 服务器时间形如 "2018-03-01T09:30:00", 日期与时间之间的 "T" 视同空格.
 */
public class DateUtils {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间, "yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurrentDate() {
        // A new SimpleDateFormat is built on each call because its instances are not thread-safe.
        return new SimpleDateFormat(FULL, Locale.CHINA).format(new Date());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" (或只有日期) 转毫秒时间戳; 无法解析时返回 0
     */
    public static long getStringToDate(String time) {
        Date date = parse(time);
        return date == null ? 0 : date.getTime();
    }

    /**
     * 起止日期段, 如 "2018.03.01-2018.06.30"; 任一日期无法解析时返回 ""
     */
    public static String getTimeQuantum(String startDate, String endDate) {
        Date start = parse(startDate);
        Date end = parse(endDate);
        if (start == null || end == null) {
            return "";
        }
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        return sf.format(start) + "-" + sf.format(end);
    }

    /**
     * 年月日 时分, 如 "2018-03-01 09:30"; 无法解析时原样返回
     */
    public static String getNianYueRi_shiFeng(String time) {
        Date date = parse(time);
        if (date == null) {
            return time;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // Replacing T lets server text with a T separator match the space-separated patterns;
        // every T in the string is replaced, not only the separator.
        String s = time.trim().replace('T', ' ');
        // parse 只读前缀, 毫秒、时区等尾部内容被忽略; 所以较长的格式要排在前面
        String[] patterns = {FULL, "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};
        for (String pattern : patterns) {
            SimpleDateFormat sf = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict mode rejects out-of-range fields such as month 13 or hour 25 instead of
            // rolling them into the next year or day.
            sf.setLenient(false);
            try {
                return sf.parse(s);
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return null;
    }
}
