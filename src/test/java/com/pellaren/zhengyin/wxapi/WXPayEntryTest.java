package com.pellaren.zhengyin.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pellaren.zhengyin.AppTest;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.modes.home.Users;
import com.pellaren.zhengyin.modes.home.activity.CourseIntroduceActivity;
import com.pellaren.zhengyin.modes.home.activity.PaymentTest;
import com.pellaren.zhengyin.modes.home.activity.payResultsActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

public class WXPayEntryTest extends AppTest {

    /** WeChat opens its answer screen and delivers the answer with this code. */
    public static WXPayEntryActivity answer(int errCode) {
        WXPayEntryActivity wx = launch(WXPayEntryActivity.class, null);
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        wx.onResp(resp);
        return wx;
    }

    @Test
    public void paidAnswerAsksPaySuccessAndAnOrderStillUnpaidShowsTheFailurePageWhichKeepsItPending() {
        String phone = Users.add(SERVER, 2, "2", 2, true);
        PaymentTest.payByWeChat(phone, CourseIntroduceActivity.class, 101, "noBuy");
        WXPayEntryActivity wx = answer(0);
        waitForToast("支付成功");
        Intent result = waitForStarted(wx);
        assertEquals(payResultsActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("pay_fail", result.getStringExtra("pay_succeed_or_fail"));
        assertEquals(PaymentTest.lastOrder(phone).orderid, result.getStringExtra("orderID"));
        assertEquals("weixinOrderID", result.getStringExtra("orderId"));
        waitForToast("订单尚未支付");
        assertTrue(wx.isFinishing());

        final payResultsActivity page = follow(result);     // it asks PaySuccess once more
        assertEquals("支付失败", text(page, R.id.tv_pay_result));
        waitFor("pending order", () -> "false".equals(SPUtils.getString(page, "isZhiFuBao")));
        assertEquals(result.getStringExtra("orderID"), SPUtils.getString(page, "orderID"));
        assertFalse(PaymentTest.lastOrder(phone).paid);
    }

    @Test
    public void failedAnswerShowsTheFailurePageAndCancelledOneOnlyCloses() {
        WXPayEntryActivity failed = answer(-1);
        waitForToast("支付失败");
        Intent result = waitForStarted(failed);
        assertEquals("pay_fail", result.getStringExtra("pay_succeed_or_fail"));
        assertNull(result.getStringExtra("orderID"));
        assertTrue(failed.isFinishing());

        WXPayEntryActivity cancelled = answer(-2);
        waitForToast("支付取消");
        assertTrue(cancelled.isFinishing());
        assertNull(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
