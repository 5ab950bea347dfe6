package com.pellaren.zhengyin.modes.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellaren.zhengyin.AppTest;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.MainActivity;
import com.pellaren.zhengyin.modes.home.Users;
import com.pellaren.zhengyin.modes.mine.activity.GradeActivity;
import com.pellaren.zhengyin.modes.mine.activity.SchoolSelectActivity;
import com.pellaren.zhengyin.uitls.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

public class SetAddressAndSchoolTest extends AppTest {

    private static String row(Activity a, int row) {
        return ((TextView) a.findViewById(row).findViewById(R.id.tv_content)).getText().toString();
    }

    /** Takes the activity the screen started for a result, lets it answer as the user chooses, and hands the answer back. */
    private static void answer(Activity a, Class<?> expected, java.util.function.Consumer<Activity> choose) {
        Intent asked = waitForStarted(a);
        assertEquals(expected.getName(), asked.getComponent().getClassName());
        Activity picker = follow(asked);
        choose.accept(picker);
        shadowOf(a).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void nameAreaSchoolAndGradeAreSavedAndShownThenMyCoursesOpen() {
        final String phone = Users.add(SERVER, 2, "2", 2, false);
        signIn(phone, "123456");
        final SetAddressAndSchool s = launch(SetAddressAndSchool.class, new Intent().putExtra("livePay", "zhiboPay"));
        waitForToast("请选省市区");
        s.findViewById(R.id.id_include_school).performClick();
        waitForToast("请先选择省市区");

        s.findViewById(R.id.id_include_name).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.ed_name)).setText("王五");
        d.findViewById(R.id.tv_right).performClick();
        assertEquals("王五", row(s, R.id.id_include_name));

        s.findViewById(R.id.id_include_address).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        PaymentTest.pick(pop, R.id.province_lv, "广东省");
        PaymentTest.pick(pop, R.id.city_lv, "广州市");
        PaymentTest.pick(pop, R.id.area_lv, "天河区");
        waitFor("area", () -> row(s, R.id.id_include_address).equals("广东省 广州市 天河区"));

        s.findViewById(R.id.id_include_school).performClick();
        answer(s, SchoolSelectActivity.class, picker -> {
            waitFor("schools", () -> ((ListView) picker.findViewById(R.id.lv_school)).getAdapter() != null);
            ListView lv = (ListView) picker.findViewById(R.id.lv_school);
            assertEquals(2, lv.getAdapter().getCount());   // the two schools of 天河区
            lv.performItemClick(null, 0, 0);
        });
        waitFor("school", () -> row(s, R.id.id_include_school).equals("天河区第一中学"));

        s.findViewById(R.id.id_include_grade).performClick();
        answer(s, GradeActivity.class, picker -> {
            picker.findViewById(R.id.but_grade7).performClick();
            picker.findViewById(R.id.id_include_grade).findViewById(R.id.tv_right).performClick();
        });
        waitFor("grade", () -> row(s, R.id.id_include_grade).equals("初一"));
        synchronized (SERVER.store()) {
            Store.User u = SERVER.store().userByPhone(phone);
            assertEquals("王五 440106 1 7", u.usertruename + " " + u.userdistrict + " " + u.userschoolid + " " + u.usergrade);
        }

        s.findViewById(R.id.but_submit).performClick();
        assertEquals(MainActivity.class.getName(), waitForStarted(s).getComponent().getClassName());
        assertEquals("mycourse live", SPUtils.getString(s, "mycourse") + " " + SPUtils.getString(s, "live"));
    }
}
