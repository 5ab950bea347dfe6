package com.alipay.sdk.pay.demo;

import android.text.TextUtils;

/**
 * Result string returned by the Alipay PayTask, e.g. "resultStatus={9000};result={...};memo={...}",
 * split into its three parts. "9000" means the payment succeeded.
 */
public class PayResult {

    private static final String[] KEYS = {"resultStatus", "result", "memo"};

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
        memo = getValue(rawResult, "memo");
    }

    /**
     * Returns the text between "key={" and the "}" that closes it, i.e. the last "}" before the
     * next ";otherKey={" part. The value itself may contain ';' or braces. Null when the key is
     * absent.
     */
    private static String getValue(String raw, String key) {
        String prefix = key + "={";
        int start;
        if (raw.startsWith(prefix)) {
            start = prefix.length();
        } else {
            int i = raw.indexOf(";" + prefix);
            if (i < 0) {
                return null;
            }
            start = i + 1 + prefix.length();
        }
        int end = raw.length();
        for (String other : KEYS) {
            int j = raw.indexOf(";" + other + "={", start);
            if (j >= 0 && j < end) {
                end = j;
            }
        }
        int close = raw.lastIndexOf('}', end - 1);
        if (close < start) {
            return null;
        }
        return raw.substring(start, close);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
