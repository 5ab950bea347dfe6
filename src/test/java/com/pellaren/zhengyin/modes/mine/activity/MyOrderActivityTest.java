/*
 * Checks the order list opened from the mine tab. Orders are put straight into the stub server's
 * store. The list shows only paid ones, two rows for three orders. Each row shows course name,
 * goods, amount, buy time and waybill, and it hides the goods and waybill lines when they are
 * empty. With no orders the placeholder stays visible and the list gets no adapter.
 */
package com.pellaren.zhengyin.modes.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.modes.mine.MineTest;

import org.junit.Test;

import stubserver.Store;

public class MyOrderActivityTest extends MineTest {

    /**
     * Adds one order to the store; callers hold the store's lock. The id joins "ZY8", the user id
     * and the course id, so it is distinct for each user and course pair.
     */
    private static void order(Store.User u, int course, double amount, boolean paid, String time, String goods, String waybill) {
        Store.Order o = new Store.Order();
        o.orderid = "ZY8" + u.userid + course;
        o.userid = u.userid;
        o.courseid = course;
        o.amount = amount;
        o.paid = paid;
        o.buytime = time;
        o.product = goods;
        o.expressnumber = waybill;
        SERVER.store().orders.add(o);
    }

    /**
     * An overload for row views that returns null for a view not visible, so a null assertion
     * checks that a line is hidden.
     */
    private static String text(View row, int id) {
        TextView v = row.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
    }

    @Test
    public void listsPaidOrdersWithCourseGoodsAmountTimeAndWaybill() {
        String phone = newStudent("小明");
        String live, recorded;
        synchronized (SERVER.store()) {
            Store.User u = user(phone);
            u.userschoolid = 1;     // a user with orders but no school would be sent to fill it in first
            u.userschoolname = "天河区第一中学";
            order(u, 201, 249, true, "2026-03-01T09:30:00", "正音练习册", "SF1234567890");
            // Empty goods and waybill: this row must hide both lines.
            order(u, 101, 99.5, true, "2026-02-01T08:05:00", "", "");
            // Unpaid, so it must not be listed; hence two rows, not three.
            order(u, 102, 149, false, "2026-03-02T10:00:00", "", "");
            live = SERVER.store().course(201).coursename;
            recorded = SERVER.store().course(101).coursename;
        }
        MyOrderActivity orders = open(mineTab(phone, "小明"), R.id.rl_my_order);
        final ListView list = orders.findViewById(R.id.lv_my_order);
        waitFor("orders", () -> list.getAdapter() != null);
        assertEquals(View.GONE, orders.findViewById(R.id.tv_placeholder).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(live, text(row, R.id.tv_course_name));
        assertEquals("商品: 正音练习册", text(row, R.id.tv_product));
        // A whole amount shows without decimals, as "¥ 249", while 99.5 keeps its one decimal.
        assertEquals("¥ 249", text(row, R.id.tv_feeamount));
        // The ISO time is shown as date plus hour and minute: the T goes and the seconds are
        // dropped.
        assertEquals("2026-03-01 09:30", text(row, R.id.tv_tracking_time));
        assertEquals("运单号:SF1234567890", text(row, R.id.tv_tracking_number));
        row = list.getAdapter().getView(1, null, list);
        assertEquals(recorded, text(row, R.id.tv_course_name));
        assertNull(text(row, R.id.tv_product));
        assertEquals("¥ 99.5", text(row, R.id.tv_feeamount));
        assertEquals("2026-02-01 08:05", text(row, R.id.tv_tracking_time));
        assertNull(text(row, R.id.tv_tracking_number));
    }

    @Test
    public void noOrdersKeepsThePlaceholder() {
        MyOrderActivity orders = open(mineTab(newStudent("小明"), "小明"), R.id.rl_my_order);
        // settle lets pending work finish, so the placeholder is checked after the order answer
        // has had its chance.
        settle();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.tv_placeholder).getVisibility());
        assertEquals("暂无订单", text(orders, R.id.tv_placeholder));
        assertNull(((ListView) orders.findViewById(R.id.lv_my_order)).getAdapter());
    }
}
