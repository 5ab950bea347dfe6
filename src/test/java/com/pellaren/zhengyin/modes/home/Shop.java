/*
 * Helpers for the home, course and payment tests. They seed users directly into SERVER's store,
 * read users and orders back under the store's lock, and drive the purchase screens step by step.
 * pay runs sign-in, course details, the buy tap and building PaymentActivity in that order. weChat
 * and weChatAnswers then take the WeChat branch, where the test plays the part of WeChat's
 * callback. The view helpers find, read and click views by id or text.
 */
package com.pellaren.zhengyin.modes.home;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.*;
import android.widget.*;

import com.pellaren.zhengyin.AppTest;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.modes.home.activity.PaymentActivity;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

/** What the home, course and purchase tests share: users of their own and the steps of buying. */
public abstract class Shop extends AppTest {

    /** A new user (password 123456) with this role, pretest level and purchase level; with a school and an address or not. */
    protected static String user(int character, String level, int purchaselevel, boolean school) {
        // The user id is one above the largest existing id and never below 10001. The phone is
        // "13955" followed by that id modulo 1,000,000 padded to six digits. For example, a
        // largest id of 10004 gives id 10005 and phone 13955010005.
        synchronized (SERVER.store()) {
            Store.User u = new Store.User();
            int max = 10000;
            // Every stored userid must parse as an int, or parseInt throws.
            for (Store.User o : SERVER.store().users) max = Math.max(max, Integer.parseInt(o.userid));
            u.userid = String.valueOf(max + 1);
            u.phone = String.format("13955%06d", (max + 1) % 1000000);
            u.password = "123456";
            u.character = character;
            u.evaluatelevel = level;
            u.purchaselevel = purchaselevel;
            if (school) {
                u.usertruename = "张三";
                u.userdistrict = 440106;
                u.userdistrictpath = "广东省 广州市 天河区";
                u.userschoolid = 2;
                u.userschoolname = "天河区华景小学";
                u.usergrade = 3;
                u.usergradename = "三年级";
                Store.Address a = new Store.Address();
                // The new address id is one above the highest stored address id, and the same
                // value goes into the user's addressid. With no stored addresses the loop does not
                // run, so both ids keep their initial values.
                for (Store.Address o : SERVER.store().addresses) a.addressid = u.addressid = Math.max(a.addressid, o.addressid + 1);
                a.userid = u.userid;
                a.consignee = "赵老师";
                a.mobile = "13912345678";
                a.path = "广东省 广州市 越秀区";
                a.address = "中山路3号";
                SERVER.store().addresses.add(a);
            }
            SERVER.store().users.add(u);
            return u.phone;
        }
    }

    protected static Store.User me(String phone) {
        synchronized (SERVER.store()) {
            return SERVER.store().userByPhone(phone);
        }
    }

    /**
     * Returns the user's last order in list order, or null if they have none. The me call inside
     * the loop takes the same store lock again, which Java's reentrant monitors allow.
     */
    protected static Store.Order lastOrder(String phone) {
        synchronized (SERVER.store()) {
            Store.Order last = null;
            for (Store.Order o : SERVER.store().orders) if (o.userid.equals(me(phone).userid)) last = o;
            return last;
        }
    }

    /** A course's details as the home lists open them, once catalogue and details are in. */
    protected static <T extends Activity> T details(Class<T> type, int courseid, String buy, int productisneed) {
        // The wait covers both the details request, which fills the lesson count ending in 课时, and
        // the catalogue request, which gives the list rows.
        final T a = launch(type, new Intent().putExtra("courseid", courseid).putExtra("buy", buy).putExtra("productisneed", productisneed));
        waitFor("details", () -> text(a, R.id.tv_frequency).endsWith("课时")
                && ((ListView) a.findViewById(R.id.lv_directory_listview)).getChildCount() > 0);
        return a;
    }

    /** Signs in, opens the course and taps buy: the payment screen. */
    protected static ActivityController<PaymentActivity> pay(String phone, Class<? extends Activity> type, int courseid, String buy) {
        signIn(phone, "123456");
        Activity course = details(type, courseid, buy, 1);
        tap(course, R.id.but_purchase);
        // The started intent is built into a real PaymentActivity, because waitForStarted only
        // returns the intent. The price text shows once that screen's data has loaded.
        final ActivityController<PaymentActivity> c = Robolectric.buildActivity(PaymentActivity.class, waitForStarted(course)).setup();
        waitFor("payment", () -> text(c.get(), R.id.tv_price).length() > 0);
        return c;
    }

    /** Pays by WeChat until the PayReq has gone to WeChat. */
    protected static PaymentActivity payByWeChat(String phone, Class<? extends Activity> type, int courseid, String buy) {
        return weChat(pay(phone, type, courseid, buy).get());
    }

    protected static PaymentActivity weChat(final PaymentActivity p) {
        tap(p, R.id.rl_weixin_select);
        tap(p, R.id.but_purchase);
        // The order id in preferences is the sign that the order request came back.
        waitFor("order", () -> SPUtils.getString(p, "orderID") != null);
        return p;
    }

    /** WeChat opens its answer screen and delivers the answer with this code. */
    protected static WXPayEntryActivity weChatAnswers(int errCode) {
        WXPayEntryActivity wx = launch(WXPayEntryActivity.class, null);
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // onResp is called directly, standing in for the WeChat SDK's callback.
        wx.onResp(resp);
        return wx;
    }

    protected static void tapText(View v, String text) {
        // Clicks every matching TextView under v, not only the first one.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) v.performClick();
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tapText(((ViewGroup) v).getChildAt(i), text);
    }

    /** The texts of these views under v, joined by spaces. */
    protected static String texts(View v, int... ids) {
        StringBuilder s = new StringBuilder();
        // Each id must name a TextView under v. The texts are joined by single spaces with no
        // leading space, so ids A and B with texts "x" and "y" give "x y".
        for (int id : ids) s.append(s.length() == 0 ? "" : " ").append(((TextView) v.findViewById(id)).getText());
        return s.toString();
    }

    protected static String row(Activity a, int row) {
        return texts(a.findViewById(row), R.id.tv_content);
    }

    /** Edits a row through its dialog. */
    protected static void edit(Activity a, int row, String value) {
        // The click opens the row's edit dialog. The newest dialog is taken to be that one, its
        // field is filled, and its right button confirms.
        a.findViewById(row).performClick();
        Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.ed_name)).setText(value);
        d.findViewById(R.id.tv_right).performClick();
    }

    /** Picks province, city and district in AreaAddressPop as their lists come in. */
    protected static void pickArea(final PopupWindow pop, String... names) {
        // names are taken in order against these three lists, so at most three names can be given.
        int[] lists = {R.id.province_lv, R.id.city_lv, R.id.area_lv};
        for (int n = 0; n < names.length; n++) {
            final int list = lists[n];
            final String name = names[n];
            // Each level gets its own wait, because a list fills only after the previous level's
            // click has loaded it. The wait ends only when the matching item is present and
            // performItemClick reports that a listener handled it.
            waitFor(name, () -> {
                ListView lv = (ListView) pop.getContentView().findViewById(list);
                for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
                    if (name.equals(lv.getAdapter().getItem(i))) return lv.performItemClick(null, i, i);
                return false;
            });
        }
    }
}
