// Stand-in for the Alipay SDK's PayTask (billing): not the real SDK. No Alipay app or payment
// service exists here, so every payment ends unpaid: pay() answers status 6001 (not completed),
// which callers do not take as paid ("9000"). A test may make it answer paid with a Robolectric
// shadow of pay().
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Result status of a payment that was not completed. */
    public static final String STATUS_NOT_PAID = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Runs the payment for the signed order string and returns the result as
     * "resultStatus={..};result={..};memo={..}". Called off the main thread by the callers.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (orderInfo == null || orderInfo.length() == 0) {
            return result("4000", "", "订单信息为空");
        }
        return result(STATUS_NOT_PAID, "", "支付未完成");
    }

    private static String result(String status, String result, String memo) {
        return "resultStatus={" + status + "};result={" + result + "};memo={" + memo + "}";
    }
}
