package com.pellaren.zhengyin.modes.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellaren.zhengyin.AppTest;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.SelectRoleActivity;
import com.pellaren.zhengyin.modes.home.Users;
import com.pellaren.zhengyin.modes.home.bean.CourseInfoSerHome;
import com.pellaren.zhengyin.pretest.activity.PretestActivity0;

import org.junit.Test;

import java.util.List;

public class CourseIntroduceTest extends AppTest {

    static <T extends Activity> T open(Class<T> type, int courseid, String buy, int productisneed) {
        Intent i = new Intent().putExtra("courseid", courseid).putExtra("buy", buy).putExtra("productisneed", productisneed);
        final T a = launch(type, i);
        waitFor("details", () -> text(a, R.id.tv_frequency).endsWith("课时") && ((ListView) a.findViewById(R.id.lv_directory_listview)).getChildCount() > 0);
        return a;
    }

    @Test
    public void recordedCourseShowsCatalogueDetailsAndGiftsAndBuyGoesToPayment() {
        signIn("13800000001", "123456");
        CourseIntroduceActivity a = open(CourseIntroduceActivity.class, 102, "noBuy", 2);
        ListView catalogue = (ListView) a.findViewById(R.id.lv_directory_listview);
        assertEquals(3, catalogue.getChildCount());
        assertEquals("辅音连元音", ((TextView) catalogue.getChildAt(0).findViewById(R.id.tv_course_title)).getText().toString());
        assertEquals(View.VISIBLE, catalogue.getChildAt(0).findViewById(R.id.tv_is_look).getVisibility());
        assertEquals("中阶正音：连读与弱读", text(a, R.id.tv_course_title));
        assertEquals("中阶", text(a, R.id.tv_time));
        assertEquals("3课时", text(a, R.id.tv_frequency));
        assertEquals("王芳", text(a, R.id.tv_author));
        assertEquals("¥ 199.0", text(a, R.id.tv_price));  // 149 and the gifts 30 + 20
        assertEquals("已有86人使用", text(a, R.id.tv_already_buy));
        RecyclerView gifts = (RecyclerView) a.findViewById(R.id.recyclerView);
        assertEquals(1, gifts.getAdapter().getItemCount());
        View pair = gifts.getLayoutManager().findViewByPosition(0);
        assertEquals("正音练习册", ((TextView) pair.findViewById(R.id.tv_context_lift)).getText().toString());
        assertEquals("口型卡片", ((TextView) pair.findViewById(R.id.tv_context_right)).getText().toString());
        a.findViewById(R.id.ll_introduce).performClick();
        String html = shadowOf((WebView) a.findViewById(R.id.webview_textview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<!DOCTYPE html>") && html.contains("<p>句子里的连读、弱读和失去爆破。</p>"));

        a.findViewById(R.id.iv_is_select).performClick();   // without the gifts
        assertEquals("¥ 149.0", text(a, R.id.tv_price));
        a.findViewById(R.id.but_purchase).performClick();
        Intent pay = waitForStarted(a);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(102, pay.getIntExtra("mBeanCourseid", 0));
        assertEquals("149.0", pay.getStringExtra("price"));
        assertEquals(false, pay.getBooleanExtra("isSelectGoods", true));
        assertEquals(2, ((List<?>) pay.getSerializableExtra("mProductList")).size());
        assertEquals("中阶正音：连读与弱读", ((CourseInfoSerHome) pay.getSerializableExtra("mInfoSer")).getCoursename());
    }

    @Test
    public void boughtCourseOfATeacherHidesPriceAndGradeAndStartsLearning() {
        signIn("13800000002", "123456");
        CourseIntroduceActivity a = open(CourseIntroduceActivity.class, 104, "buy", 1);
        assertEquals("开始学习", text(a, R.id.but_purchase));
        assertEquals("您已购买该课程", text(a, R.id.tv_purchased));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_price).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_time).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_zhanwei).getVisibility());
        a.findViewById(R.id.but_purchase).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void buyRoutesByRolePretestAndPurchaseLevel() {
        signIn(Users.add(SERVER, 2, "1", 1, true), "123456");
        CourseIntroduceActivity low = open(CourseIntroduceActivity.class, 102, "noBuy", 2);
        low.findViewById(R.id.but_purchase).performClick();
        waitForToast("请先购买初阶课程进行学习");

        signIn(Users.add(SERVER, 2, "0", 0, false), "123456");
        CourseIntroduceActivity untested = open(CourseIntroduceActivity.class, 101, "noBuy", 1);
        untested.findViewById(R.id.but_purchase).performClick();
        assertEquals(PretestActivity0.class.getName(), waitForStarted(untested).getComponent().getClassName());

        signIn(Users.add(SERVER, 0, "", 0, false), "123456");
        CourseIntroduceLiveActivity noRole = open(CourseIntroduceLiveActivity.class, 202, "noBuyLive", 1);
        noRole.findViewById(R.id.but_purchase).performClick();
        assertEquals(SelectRoleActivity.class.getName(), waitForStarted(noRole).getComponent().getClassName());
    }

    @Test
    public void liveCourseShowsScheduleAndBuyPassesTheTimeOn() {
        signIn("13800000001", "123456");
        Intent i = new Intent().putExtra("courseid", 203).putExtra("buy", "noBuyLive").putExtra("productisneed", 2)
                .putExtra("time", "2024.01.01-2024.02.01");
        final CourseIntroduceLiveActivity a = launch(CourseIntroduceLiveActivity.class, i);
        waitFor("details", () -> text(a, R.id.tv_price).startsWith("¥"));
        assertEquals("2024.01.01-2024.02.01", text(a, R.id.tv_time));
        assertEquals("直播·秋季正音提高班", text(a, R.id.tv_course_title));
        assertEquals("¥ 299.0", text(a, R.id.tv_price));
        ListView catalogue = (ListView) a.findViewById(R.id.lv_directory_listview);
        String schedule = ((TextView) catalogue.getChildAt(0).findViewById(R.id.tv_time)).getText().toString();
        assertTrue(schedule, schedule.matches("\\d\\d月\\d\\d日 .*\\d\\d:\\d\\d-\\d\\d:\\d\\d.*"));
        a.findViewById(R.id.but_purchase).performClick();
        Intent pay = waitForStarted(a);
        assertEquals("zhiboPay", pay.getStringExtra("livePay"));
        assertEquals("2024.01.01-2024.02.01", pay.getStringExtra("time"));
        assertEquals("299.0", pay.getStringExtra("price"));
        assertEquals(true, pay.getBooleanExtra("isSelectGoods", false));
    }
}
