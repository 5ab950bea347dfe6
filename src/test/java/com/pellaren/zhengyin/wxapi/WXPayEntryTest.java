/*
 * Checks the WeChat pay result screen for each answer code. Code 0 (paid) toasts success, then
 * asks the server. When the order is still unpaid, it opens the failure page carrying the order id
 * and keeps the order pending. Code -1 opens the failure page without an order id, and code -2
 * only closes the screen.
 */
package com.pellaren.zhengyin.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.modes.home.Shop;
import com.pellaren.zhengyin.modes.home.activity.CourseIntroduceActivity;
import com.pellaren.zhengyin.modes.home.activity.payResultsActivity;
import com.pellaren.zhengyin.uitls.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WXPayEntryTest extends Shop {

    @Test
    public void paidAnswerAsksPaySuccessAndAnOrderStillUnpaidShowsTheFailurePageWhichKeepsItPending() {
        String phone = user(2, "2", 2, true);
        payByWeChat(phone, CourseIntroduceActivity.class, 101, "noBuy");
        WXPayEntryActivity wx = weChatAnswers(0);
        waitForToast("支付成功");
        Intent result = waitForStarted(wx);
        assertEquals(payResultsActivity.class.getName(), result.getComponent().getClassName());
        // Joining the three extras into one string checks them all in a single assert: the
        // outcome, the store's order id, and the fixed WeChat id.
        assertEquals("pay_fail " + lastOrder(phone).orderid + " weixinOrderID", result.getStringExtra("pay_succeed_or_fail")
                + " " + result.getStringExtra("orderID") + " " + result.getStringExtra("orderId"));
        waitForToast("订单尚未支付");
        assertTrue(wx.isFinishing());

        final payResultsActivity page = follow(result);     // it asks PaySuccess once more
        assertEquals("支付失败", text(page, R.id.tv_pay_result));
        // The failure page records the order as pending, with isZhiFuBao set to "false" and the
        // same order id, while the store's order stays unpaid.
        waitFor("pending order", () -> "false".equals(SPUtils.getString(page, "isZhiFuBao")));
        assertEquals(result.getStringExtra("orderID"), SPUtils.getString(page, "orderID"));
        assertFalse(lastOrder(phone).paid);
    }

    @Test
    public void failedAnswerShowsTheFailurePageAndCancelledOneOnlyCloses() {
        WXPayEntryActivity failed = weChatAnswers(-1);
        waitForToast("支付失败");
        Intent result = waitForStarted(failed);
        assertEquals("pay_fail null", result.getStringExtra("pay_succeed_or_fail") + " " + result.getStringExtra("orderID"));
        assertTrue(failed.isFinishing());

        WXPayEntryActivity cancelled = weChatAnswers(-2);
        waitForToast("支付取消");
        assertTrue(cancelled.isFinishing());
        // Cancelling closes the screen without starting any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
