package com.pellaren.zhengyin.modes.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.PayHappyWordActivity;
import com.pellaren.zhengyin.AppTest;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.modes.home.Users;
import com.pellaren.zhengyin.uitls.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

public class PaymentTest extends AppTest {

    /** The student or teacher signs in, opens the course and taps buy; returns the payment screen. */
    public static ActivityController<PaymentActivity> pay(String phone, Class<? extends Activity> details, int courseid, String buy) {
        signIn(phone, "123456");
        Activity course = CourseIntroduceTest.open(details, courseid, buy, 1);
        course.findViewById(R.id.but_purchase).performClick();
        ActivityController<PaymentActivity> c = Robolectric.buildActivity(PaymentActivity.class, waitForStarted(course)).setup();
        waitFor("payment", () -> text(c.get(), R.id.tv_price).length() > 0);
        return c;
    }

    /** Pays a course by WeChat on the payment screen; the PayReq has gone to WeChat. Returns the payment screen. */
    public static PaymentActivity payByWeChat(String phone, Class<? extends Activity> details, int courseid, String buy) {
        final PaymentActivity p = pay(phone, details, courseid, buy).get();
        p.findViewById(R.id.rl_weixin_select).performClick();
        p.findViewById(R.id.but_purchase).performClick();
        waitFor("order", () -> SPUtils.getString(p, "orderID") != null);
        return p;
    }

    public static Store.Order lastOrder(String phone) {
        synchronized (SERVER.store()) {
            Store.Order last = null;
            for (Store.Order o : SERVER.store().orders) if (o.userid.equals(SERVER.store().userByPhone(phone).userid)) last = o;
            return last;
        }
    }

    public static void clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) v.performClick();
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
    }

    private static void edit(Activity a, int row, String value) {
        a.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.ed_name)).setText(value);
        d.findViewById(R.id.tv_right).performClick();
    }

    static void pick(final PopupWindow pop, final int list, final String name) {
        waitFor(name, () -> {
            ListView lv = (ListView) pop.getContentView().findViewById(list);
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
                if (name.equals(lv.getAdapter().getItem(i))) return lv.performItemClick(null, i, i);
            return false;
        });
    }

    @Test
    public void weChatPayOfACourseWithoutGoodsHandsThePayReqToWeChatAndTheOrderStaysUnpaid() {
        String phone = Users.add(SERVER, 2, "2", 2, true);
        PaymentActivity p = pay(phone, CourseIntroduceActivity.class, 101, "noBuy").get();
        assertEquals("初阶正音：元音", text(p, R.id.tv_course_title));
        assertEquals("初阶", text(p, R.id.tv_time));
        assertEquals("4课时", text(p, R.id.tv_frequency));
        assertEquals("¥ 99.0", text(p, R.id.tv_price));
        assertEquals(View.GONE, p.findViewById(R.id.id_linclude_address).getVisibility());
        p.findViewById(R.id.but_purchase).performClick();
        waitForToast("请选择支付方式");
        p.findViewById(R.id.rl_weixin_select).performClick();
        p.findViewById(R.id.but_purchase).performClick();
        waitFor("order", () -> SPUtils.getString(p, "orderID") != null);
        Store.Order o = lastOrder(phone);
        assertEquals(o.orderid, SPUtils.getString(p, "orderID"));
        assertEquals(101, o.courseid);
        assertEquals(99.0, o.amount, 0);
        assertEquals("微信支付", o.payWay);
        assertFalse(o.paid || o.alipay || o.hasProduct);
    }

    @Test
    public void goodsNeedAnAddressWhichIsAddedAndUpdatedThenAlipayEndsUnpaid() {
        String phone = Users.add(SERVER, 2, "2", 2, true);
        ActivityController<PaymentActivity> c = pay(phone, CourseIntroduceActivity.class, 102, "noBuy");
        PaymentActivity p = c.get();
        assertEquals("¥ 199.0", text(p, R.id.tv_price));
        p.findViewById(R.id.rl_zhifubao_select).performClick();
        p.findViewById(R.id.but_purchase).performClick();
        waitForToast("请填写收货地址");

        p.findViewById(R.id.iv_background).performClick();
        Intent add = waitForStarted(p);
        assertEquals("0", add.getStringExtra("mAddressid"));
        ConsigneeAddressActivity a = follow(add);
        edit(a, R.id.id_include_name, "李四");
        edit(a, R.id.id_include_phonenumber, "12345");
        waitForToast("请输入正确的手机号");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ed_name)).setText("13912345678");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        edit(a, R.id.id_include_detailed_address, "体育西路1号");
        a.findViewById(R.id.id_include_area_address).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pick(pop, R.id.province_lv, "广东省");
        pick(pop, R.id.city_lv, "广州市");
        pick(pop, R.id.area_lv, "天河区");
        assertFalse(pop.isShowing());
        TextView area = (TextView) a.findViewById(R.id.id_include_area_address).findViewById(R.id.tv_content);
        assertEquals("广东省 广州市 天河区", area.getText().toString());
        a.findViewById(R.id.but_ok).performClick();
        waitForToast("收货地址添加成功");
        Store.Address saved;
        synchronized (SERVER.store()) {
            saved = SERVER.store().address(SERVER.store().userByPhone(phone).addressid);
        }
        assertEquals("李四 13912345678 440106 广东省 广州市 天河区 体育西路1号",
                saved.consignee + " " + saved.mobile + " " + saved.districtid + " " + saved.path + " " + saved.address);

        c.pause().stop().restart().start().resume();   // back on the payment screen
        waitFor("address", () -> text(p, R.id.tv_address).equals("广东省 广州市 天河区 体育西路1号"));
        assertEquals("李四", text(p, R.id.tv_name));
        p.findViewById(R.id.rl_add_address).performClick();
        final ConsigneeAddressActivity u = follow(waitForStarted(p));
        waitFor("loaded", () -> text(u, R.id.but_ok) != null && ((TextView) u.findViewById(R.id.id_include_name).findViewById(R.id.tv_content)).getText().length() > 0);
        edit(u, R.id.id_include_detailed_address, "体育西路2号");
        u.findViewById(R.id.but_ok).performClick();
        waitForToast("收货地址修改成功");
        assertEquals("体育西路2号", saved.address);

        p.findViewById(R.id.but_purchase).performClick();
        Intent alipay = waitForStarted(p);
        assertEquals(PayHappyWordActivity.class.getName(), alipay.getComponent().getClassName());
        PayHappyWordActivity ali = follow(alipay);
        assertEquals("199.0 元", text(ali, R.id.product_price));
        clickText(ali.getWindow().getDecorView(), "确认支付");
        Intent result = waitForStarted(ali);
        assertEquals("pay_fail", result.getStringExtra("pay_succeed_or_fail"));
        Store.Order o = lastOrder(phone);
        assertEquals(199.0, o.amount, 0);
        assertFalse(o.paid || !o.alipay || !o.hasProduct);
        assertEquals("支付失败", text(follow(result), R.id.tv_pay_result));
    }

    @Test
    public void teachersInvoiceIsCheckedOnTheFormAndSentWithTheOrder() {
        String phone = Users.add(SERVER, 1, "3", 3, true);
        synchronized (SERVER.store()) {
            Store.Address a = new Store.Address();
            a.addressid = 900 + SERVER.store().addresses.size();
            a.userid = SERVER.store().userByPhone(phone).userid;
            a.consignee = "赵老师";
            a.mobile = "13912345678";
            a.districtid = 440104;
            a.path = "广东省 广州市 越秀区";
            a.address = "中山路3号";
            SERVER.store().addresses.add(a);
            SERVER.store().userByPhone(phone).addressid = a.addressid;
        }
        PaymentActivity p = pay(phone, CourseIntroduceLiveActivity.class, 205, "noBuyLive").get();
        waitFor("address", () -> text(p, R.id.tv_name).equals("赵老师"));
        assertEquals(View.VISIBLE, p.findViewById(R.id.rl_bill).getVisibility());
        p.findViewById(R.id.iv_bill_in).performClick();
        BillActivity b = follow(waitForStarted(p));
        b.findViewById(R.id.but_confirm).performClick();
        waitForToast("请填写发票抬头");
        b.findViewById(R.id.iv_right).performClick();   // a company
        type(b, R.id.et_bill_content, "广州某某学校");
        b.findViewById(R.id.but_confirm).performClick();
        waitForToast("请填写识别号");
        type(b, R.id.et_bill_number, "91440101MA5XXXX");
        b.findViewById(R.id.but_confirm).performClick();
        Intent bill = shadowOf(b).getResultIntent();
        assertEquals(2, bill.getIntExtra("invoicetype", 0));
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, bill);

        p.findViewById(R.id.rl_weixin_select).performClick();
        p.findViewById(R.id.but_purchase).performClick();
        waitFor("invoice", () -> {
            synchronized (SERVER.store()) {
                Store.Order o = lastOrder(phone);
                return o != null && o.invoice != null;
            }
        });
        Store.Order o = lastOrder(phone);
        assertEquals("2 广州某某学校 91440101MA5XXXX", o.invoice.invoicetype + " " + o.invoice.invoicehead + " " + o.invoice.taxpayer);
        assertEquals(429.0, o.amount, 0);
        assertEquals("zhiboPay", SPUtils.getString(p, "livePay"));
    }
}
