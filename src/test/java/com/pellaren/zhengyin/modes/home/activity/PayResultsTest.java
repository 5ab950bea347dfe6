package com.pellaren.zhengyin.modes.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pellaren.zhengyin.AppTest;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.MainActivity;
import com.pellaren.zhengyin.modes.home.Users;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.wxapi.WXPayEntryTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PayResultsTest extends AppTest {

    @Before
    public void paymentsAreConfirmed() {
        SERVER.setPaymentSide(orderId -> true);
    }

    @After
    public void restorePaymentSide() {
        SERVER.setPaymentSide(null);
    }

    /** Pays by WeChat, WeChat answers paid, the server confirms: the success page. */
    public static payResultsActivity paid(String phone, Class<? extends android.app.Activity> details, int courseid, String buy) {
        PaymentTest.payByWeChat(phone, details, courseid, buy);
        Intent result = waitForStarted(WXPayEntryTest.answer(0));
        assertEquals("pay_succeed", result.getStringExtra("pay_succeed_or_fail"));
        assertTrue(PaymentTest.lastOrder(phone).paid);
        payResultsActivity page = follow(result);
        assertEquals("支付成功", text(page, R.id.tv_pay_result));
        assertEquals(View.VISIBLE, page.findViewById(R.id.but_in_mycourse).getVisibility());
        page.findViewById(R.id.but_in_mycourse).performClick();
        return page;
    }

    @Test
    public void successWithASchoolSyncsTheOrderAndOpensMyCourses() {
        String phone = Users.add(SERVER, 2, "2", 2, true);
        payResultsActivity page = paid(phone, CourseIntroduceActivity.class, 101, "noBuy");
        Intent main = waitForStarted(page);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("mycourse", SPUtils.getString(page, "mycourse"));
        final MainActivity m = follow(main);
        waitFor("my courses tab", () -> m.getSupportFragmentManager().findFragmentByTag("MyCourseFragment") != null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void successWithoutASchoolGoesToProfileCompletion() {
        String phone = Users.add(SERVER, 2, "2", 2, false);
        payResultsActivity page = paid(phone, CourseIntroduceLiveActivity.class, 202, "noBuyLive");
        Intent next = waitForStarted(page);
        assertEquals(SetAddressAndSchool.class.getName(), next.getComponent().getClassName());
        assertEquals("zhiboPay", next.getStringExtra("livePay"));
    }
}
