/*
 * Checks the my-course tab: the recorded and live lists, gating by learning level, confirming a
 * pending payment, grouping live courses by status, and retrying after a failed request. Each test
 * seeds or changes the stub server's Store under its lock, signs in with a phone number, and reads
 * the rows of the lists. Tests that change shared data set it back before they end.
 */
package com.pellaren.zhengyin.modes.mycourse.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.modes.mycourse.CourseScreens;
import com.pellaren.zhengyin.modes.mycourse.activity.CourseDetailsActivity;
import com.pellaren.zhengyin.modes.mycourse.activity.PlayActivity;
import com.pellaren.zhengyin.myview.view.RoundProgressBarWidthNumber;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

public class MyCourseFragmentTest extends CourseScreens {

    @Test
    public void recordedTabShowsPurchasesAndTabsSwitch() {
        Activity main = myCourses("13800000001");
        View row = row(list(main, R.id.lv_my_course, 1), 0);
        assertEquals("初阶正音：元音", text(row, R.id.tv_course_title));
        assertEquals("初阶", text(row, R.id.tv_time));
        assertEquals("4课时", text(row, R.id.tv_frequency));
        assertEquals("王芳", text(row, R.id.tv_author));
        // The progress ring's 50 comes from 2 of 4 lessons watched.
        assertEquals(50, ((RoundProgressBarWidthNumber) row.findViewById(R.id.go_jindu)).getProgress()); // 2 of 4 watched

        // The live and recorded tabs each have their own underline view, and switching tabs flips
        // which one is visible.
        tap(main, R.id.rl_zhibo);
        list(main, R.id.lv_my_live, 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_zhibo).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.view_weike).getVisibility());
        tap(main, R.id.rl_weike);
        list(main, R.id.lv_my_course, 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_weike).getVisibility());
    }

    @Test
    public void tapOpensLessonsOnlyWithinLearningLevel() {
        student("13900060001", 1, 102);
        Activity main = myCourses("13900060001");
        ListView courses = list(main, R.id.lv_my_course, 1);
        // The student seeded just above is refused this course with a level toast.
        courses.performItemClick(row(courses, 0), 0, 0);
        waitForToast("请您先进行初阶课程的学习");
        // A null next activity proves that the refused tap launched nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        main = myCourses("13800000002");    // a teacher: no grade shown, and the course opens
        View row = row(list(main, R.id.lv_my_course, 1), 0);
        // For a teacher the grade row is hidden and a placeholder view is shown in its place.
        assertEquals(View.GONE, row.findViewById(R.id.rl_time).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_zhanwei).getVisibility());
        PlayActivity play = open(main, (ListView) main.findViewById(R.id.lv_my_course), 0);
        assertEquals("教师课：课堂正音教学法", text(play, R.id.tv_course_title));
    }

    @Test
    public void pendingPaymentIsConfirmedAndDroppedOnlyWhenPaid() {
        final List<String> asked = new ArrayList<String>();
        final boolean[] paid = {false};
        // The payment side answers from paid[0] and records each order id it is asked about, so
        // the test decides whether the order counts as paid and can count the queries.
        SERVER.setPaymentSide(id -> {
            asked.add(id);
            return paid[0];
        });
        student("13900060002", 1);
        // Adds an unpaid order for course 101 to the store; the orderID and isZhiFuBao preferences
        // set below then mark it as pending on the device.
        Store.Order order = new Store.Order();
        order.orderid = "T60002";
        order.userid = "60002";
        order.courseid = 101;
        synchronized (SERVER.store()) {
            SERVER.store().orders.add(order);
        }
        Activity main = follow(signIn("13900060002", "123456"));
        SPUtils.putString(main, "orderID", "T60002");
        SPUtils.putString(main, "isZhiFuBao", "true");
        tap(main, R.id.frag_category_ll);
        // Opening the tab asks the payment side once; while the order is unpaid no course is
        // granted and the order id stays stored.
        waitFor("PaySuccess asked", () -> asked.size() == 1);
        waitFor("no recorded course", () -> placeholder(main, R.id.lv_my_course).equals("暂无微课"));
        tap(main, R.id.rl_zhibo);
        waitFor("no live course", () -> placeholder(main, R.id.lv_my_live).equals("暂无直播课"));
        assertEquals("T60002", SPUtils.getString(main, "orderID"));

        // Once paid, the next visit to the tab confirms the order and clears both preferences.
        // buynum is saved here and restored at the end, so any change that confirming makes to the
        // purchase count is undone for later tests.
        paid[0] = true;
        int buynum = SERVER.store().course(101).buynum;
        tap(main, R.id.frag_category_ll);
        waitFor("order dropped", () -> SPUtils.getString(main, "orderID") == null);
        assertNull(SPUtils.getString(main, "isZhiFuBao"));
        synchronized (SERVER.store()) {
            assertTrue(order.paid);
            SERVER.store().course(101).buynum = buynum;
        }
    }

    @Test
    public void liveTabSplitsLiveWaitingAndEnded() {
        // With 204 starting within 30 minutes it is listed as waiting, not as live or ended.
        move(2041, 30 * 60000L, 90 * 60000L);       // 204 starts in half an hour
        Intent next = signIn("13800000001", "123456");
        // Setting the mycourse and live preferences before following the sign-in intent makes the
        // main screen open on the live tab.
        SPUtils.putString(RuntimeEnvironment.getApplication(), "mycourse", "mycourse");
        SPUtils.putString(RuntimeEnvironment.getApplication(), "live", "live");
        Activity main = follow(next);               // as after paying for a live course: the live tab opens
        ListView live = list(main, R.id.lv_my_live, 2);
        // The live list holds the live course and the waiting one, while the ended course goes in
        // a separate footer list.
        assertEquals(2, live.getAdapter().getCount());
        assertEquals("直播·暑期正音强化班", text(row(live, 0), R.id.tv_course_title));
        assertEquals("正在直播", text(row(live, 0), R.id.tv_live));
        assertEquals("直播·寒假发音班", text(row(live, 1), R.id.tv_course_title));
        assertEquals(View.INVISIBLE, row(live, 1).findViewById(R.id.tv_live).getVisibility());
        assertEquals("已结束课程", text(main, R.id.tv_end));
        ListView ended = list(main, R.id.lv_foot_end, 1);
        assertEquals("直播·春季口语营", text(row(ended, 0), R.id.tv_course_title));

        CourseDetailsActivity details = open(main, live, 1);
        assertEquals("直播·寒假发音班", text(details, R.id.tv_course_title));
        details = open(main, ended, 0);
        assertEquals("直播·春季口语营", text(details, R.id.tv_course_title));
        // An ended course's details screen hides the waiting panel and leaves no inLive preference
        // set.
        assertEquals(View.GONE, details.findViewById(R.id.ll_await).getVisibility());
        assertNull(SPUtils.getString(main, "inLive"));
    }

    @Test
    public void retryTappedTwiceListsEachLiveCourseOnce() {
        Activity main = myCourses("13800000001");
        // The next GetMyCourse request fails, so the live tab shows the network hint.
        SERVER.failNext("Course/GetMyCourse");
        tap(main, R.id.rl_zhibo);
        waitFor("network hint", () -> main.findViewById(R.id.rl_network_hint).getVisibility() == View.VISIBLE);
        tap(main, R.id.rl_network_hint);
        // Both retries are answered, and the row counts prove the two answers do not stack into
        // duplicates.
        tap(main, R.id.rl_network_hint);            // again, before the first answer is in
        // Waits until OkHttp's dispatcher has no running calls, then drains the main looper so
        // that both callbacks have run before the rows are counted.
        waitFor("both answers", () -> OkhttpUtil.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list(main, R.id.lv_my_live, 1).getAdapter().getCount());
        assertEquals(1, ((ListView) main.findViewById(R.id.lv_foot_end)).getAdapter().getCount());
    }
}
