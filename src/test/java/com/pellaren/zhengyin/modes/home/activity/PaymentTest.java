/*
 * Tests PaymentActivity end to end against SERVER: choosing the payment method, the address form
 * needed for goods, the invoice form, and the result page. Orders are read back from the store to
 * check the amount, payment way and flags. WeChat is driven through Shop's weChat and
 * weChatAnswers, and Alipay through the PayHappyWordActivity screen. setPaymentSide decides
 * whether the server confirms a payment; paid sets it, and @After resets it to null so that other
 * tests are unaffected.
 */
package com.pellaren.zhengyin.modes.home.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;

import com.alipay.sdk.pay.demo.PayHappyWordActivity;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.MainActivity;
import com.pellaren.zhengyin.modes.home.Shop;
import com.pellaren.zhengyin.modes.mine.activity.*;
import com.pellaren.zhengyin.uitls.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

import stubserver.Store;

public class PaymentTest extends Shop {

    @After
    public void restorePaymentSide() {
        SERVER.setPaymentSide(null);
    }

    @Test
    public void weChatPayOfACourseWithoutGoodsHandsThePayReqToWeChatAndTheOrderStaysUnpaid() {
        String phone = user(2, "2", 2, true);
        final PaymentActivity p = pay(phone, CourseIntroduceActivity.class, 101, "noBuy").get();
        assertEquals("初阶正音：元音 初阶 4课时 ¥ 99.0", texts(p.getWindow().getDecorView(), R.id.tv_course_title, R.id.tv_time, R.id.tv_frequency, R.id.tv_price));
        assertEquals(View.GONE, p.findViewById(R.id.id_linclude_address).getVisibility());
        // Tapping buy with no payment method chosen only shows a toast.
        tap(p, R.id.but_purchase);
        waitForToast("请选择支付方式");
        tap(p, R.id.rl_weixin_select);
        tap(p, R.id.but_purchase);
        waitFor("order", () -> SPUtils.getString(p, "orderID") != null);
        Store.Order o = lastOrder(phone);
        // The order id in preferences matches the server's last order, for course 101 at 99.0 paid
        // through WeChat.
        assertEquals(o.orderid + " 101 99.0 微信支付", SPUtils.getString(p, "orderID") + " " + o.courseid + " " + o.amount + " " + o.payWay);
        // A WeChat order stays unpaid until an answer arrives. A course without goods records no
        // product.
        assertFalse(o.paid || o.alipay || o.hasProduct);
    }

    @Test
    public void goodsNeedAnAddressWhichIsAddedAndUpdatedThenAlipayEndsUnpaid() {
        String phone = user(2, "2", 2, false);
        ActivityController<PaymentActivity> c = pay(phone, CourseIntroduceActivity.class, 102, "noBuy");
        final PaymentActivity p = c.get();
        tap(p, R.id.rl_zhifubao_select);
        tap(p, R.id.but_purchase);
        // Course 102 carries goods, so buying needs a delivery address. This user has none.
        waitForToast("请填写收货地址");

        tap(p, R.id.iv_background);
        ConsigneeAddressActivity a = follow(waitForStarted(p));
        edit(a, R.id.id_include_name, "李四");
        edit(a, R.id.id_include_phonenumber, "12345");
        // A five-digit phone is rejected by a toast, and the same dialog is then refilled with a
        // valid number.
        waitForToast("请输入正确的手机号");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ed_name)).setText("13912345678");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        edit(a, R.id.id_include_detailed_address, "体育西路1号");
        tap(a, R.id.id_include_area_address);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pickArea(pop, "广东省", "广州市", "天河区");
        // Picking the district closes the area popup.
        assertFalse(pop.isShowing());
        tap(a, R.id.but_ok);
        waitForToast("收货地址添加成功");
        Store.Address saved;
        synchronized (SERVER.store()) {
            saved = SERVER.store().address(me(phone).addressid);
        }
        // The district id 440106 stored for 天河区 is the same value that user() gives its seeded
        // users.
        assertEquals("李四 13912345678 440106 广东省 广州市 天河区 体育西路1号",
                saved.consignee + " " + saved.mobile + " " + saved.districtid + " " + saved.path + " " + saved.address);

        c.pause().stop().restart().start().resume();   // back on the payment screen
        waitFor("address", () -> texts(p.getWindow().getDecorView(), R.id.tv_name, R.id.tv_address).equals("李四 广东省 广州市 天河区 体育西路1号"));
        tap(p, R.id.rl_add_address);
        final ConsigneeAddressActivity u = follow(waitForStarted(p));
        waitFor("loaded", () -> row(u, R.id.id_include_name).equals("李四"));
        edit(u, R.id.id_include_detailed_address, "体育西路2号");
        tap(u, R.id.but_ok);
        waitForToast("收货地址修改成功");
        // saved is the store's own object, so this passes only if the update changed that address
        // in place.
        assertEquals("体育西路2号", saved.address);

        tap(p, R.id.but_purchase);
        PayHappyWordActivity ali = follow(waitForStarted(p));
        // The Alipay screen shows the price with goods, 199.0.
        assertEquals("199.0 元", text(ali, R.id.product_price));
        tapText(ali.getWindow().getDecorView(), "确认支付");
        Intent result = waitForStarted(ali);
        Store.Order o = lastOrder(phone);
        assertEquals(199.0, o.amount, 0);
        // The Alipay order has the alipay and hasProduct flags but is unpaid, and its result page
        // shows failure.
        assertFalse(o.paid || !o.alipay || !o.hasProduct);
        payResultsActivity page = follow(result);
        assertEquals("支付失败", text(page, R.id.tv_pay_result));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(page.isFinishing());   // a volume key leaves the page open
        // The button to my courses only appears on success.
        assertEquals(View.GONE, page.findViewById(R.id.but_in_mycourse).getVisibility());
    }

    @Test
    public void teachersInvoiceIsCheckedOnTheFormAndSentWithTheOrder() {
        String phone = user(1, "3", 3, true);
        final PaymentActivity p = pay(phone, CourseIntroduceLiveActivity.class, 205, "noBuyLive").get();
        // Waits for the address that user() seeded as the user's default.
        waitFor("default address", () -> text(p, R.id.tv_name).equals("赵老师"));
        tap(p, R.id.iv_bill_in);
        BillActivity b = follow(waitForStarted(p));
        tap(b, R.id.but_confirm);
        waitForToast("请填写发票抬头");
        // Choosing a company makes the taxpayer number required as well as the title.
        tap(b, R.id.iv_right);   // a company
        type(b, R.id.et_bill_content, "广州某某学校");
        tap(b, R.id.but_confirm);
        waitForToast("请填写识别号");
        type(b, R.id.et_bill_number, "91440101MA5XXXX");
        tap(b, R.id.but_confirm);
        // Robolectric does not return activity results by itself, so the invoice screen's result
        // is handed back to the payment screen.
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());

        weChat(p);
        waitFor("invoice", () -> lastOrder(phone) != null && lastOrder(phone).invoice != null);
        Store.Order o = lastOrder(phone);
        // The company invoice is stored with invoicetype 2, and the live course 205 costs 429.0.
        assertEquals("2 广州某某学校 91440101MA5XXXX 429.0", o.invoice.invoicetype + " " + o.invoice.invoicehead + " " + o.invoice.taxpayer + " " + o.amount);
    }

    /** WeChat answers paid and the payment side confirms: the success page, whose button is tapped. */
    private static payResultsActivity paid(String phone, Class<? extends Activity> type, int courseid, String buy) {
        payByWeChat(phone, type, courseid, buy);
        // Set after the order exists, so that the server confirms this order once the app checks
        // it after WeChat's answer of 0.
        SERVER.setPaymentSide(orderId -> true);
        Intent result = waitForStarted(weChatAnswers(0));
        assertEquals("pay_succeed", result.getStringExtra("pay_succeed_or_fail"));
        assertTrue(lastOrder(phone).paid);
        payResultsActivity page = follow(result);
        assertEquals("支付成功", text(page, R.id.tv_pay_result));
        tap(page, R.id.but_in_mycourse);
        return page;
    }

    @Test
    public void paidResultWithASchoolSyncsTheOrderAndOpensMyCourses() {
        payResultsActivity page = paid(user(2, "2", 2, true), CourseIntroduceActivity.class, 101, "noBuy");
        final MainActivity main = follow(waitForStarted(page));
        // Found by its tag, which is how the main screen opens the my-courses tab here.
        waitFor("my courses tab", () -> main.getSupportFragmentManager().findFragmentByTag("MyCourseFragment") != null);
        assertTrue(page.isFinishing());
    }

    /** Follows the screen started for a result, lets the user choose there, and hands the answer back. */
    private static void answer(Activity a, Class<?> expected, Consumer<Activity> choose) {
        Intent asked = waitForStarted(a);
        assertEquals(expected.getName(), asked.getComponent().getClassName());
        Activity picker = follow(asked);
        choose.accept(picker);
        // The picker's result code and intent are delivered to a by hand, the same way as for the
        // invoice screen.
        shadowOf(a).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void paidResultWithoutASchoolAsksNameAreaSchoolAndGradeThenOpensMyCourses() {
        String phone = user(2, "2", 2, false);
        payResultsActivity page = paid(phone, CourseIntroduceLiveActivity.class, 202, "noBuyLive");
        Intent next = waitForStarted(page);
        // For a live course the next screen receives "zhiboPay", which it keeps for later.
        assertEquals("zhiboPay", next.getStringExtra("livePay"));
        final SetAddressAndSchool s = follow(next);
        // The school screen opens asking for an area. Choosing a school before an area is refused.
        waitForToast("请选省市区");
        tap(s, R.id.id_include_school);
        waitForToast("请先选择省市区");
        edit(s, R.id.id_include_name, "王五");
        waitFor("name saved", () -> "王五".equals(me(phone).usertruename));   // as a user would, before the next change
        tap(s, R.id.id_include_address);
        pickArea(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "广东省", "广州市", "天河区");
        waitFor("area", () -> row(s, R.id.id_include_address).equals("广东省 广州市 天河区"));
        tap(s, R.id.id_include_school);
        answer(s, SchoolSelectActivity.class, picker -> {
            final ListView lv = (ListView) picker.findViewById(R.id.lv_school);
            waitFor("schools", () -> lv.getAdapter() != null);
            assertEquals(2, lv.getAdapter().getCount());   // the two schools of 天河区
            lv.performItemClick(null, 0, 0);
        });
        // the school row shows once its reply is in, as a user would see before picking the grade
        waitFor("school shown", () -> row(s, R.id.id_include_school).equals("天河区第一中学"));
        tap(s, R.id.id_include_grade);
        answer(s, GradeActivity.class, picker -> {
            tap(picker, R.id.but_grade7);
            // Tapping the right button in the grade row confirms the grade picked above.
            picker.findViewById(R.id.id_include_grade).findViewById(R.id.tv_right).performClick();
        });
        waitFor("all four", () -> (row(s, R.id.id_include_name) + " " + row(s, R.id.id_include_school) + " "
                + row(s, R.id.id_include_grade)).equals("王五 天河区第一中学 初一"));
        Store.User u = me(phone);
        // Grade button 7 is shown as 初一 and stored as grade 7. The first school on the list has id
        // 1.
        assertEquals("王五 440106 1 7", u.usertruename + " " + u.userdistrict + " " + u.userschoolid + " " + u.usergrade);
        tap(s, R.id.but_submit);
        assertEquals(MainActivity.class.getName(), waitForStarted(s).getComponent().getClassName());
        // Submitting sets the "mycourse" and "live" flags, which make the main screen open the
        // live list on the course tab.
        assertEquals("mycourse live", SPUtils.getString(s, "mycourse") + " " + SPUtils.getString(s, "live"));
    }
}
