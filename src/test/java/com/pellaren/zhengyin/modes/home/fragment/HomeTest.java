package com.pellaren.zhengyin.modes.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellaren.zhengyin.AppTest;
import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.MainActivity;
import com.pellaren.zhengyin.modes.home.activity.CourseIntroduceActivity;
import com.pellaren.zhengyin.modes.home.activity.CourseIntroduceLiveActivity;
import com.pellaren.zhengyin.modes.home.activity.SlideshowActivity;
import com.pellaren.zhengyin.myview.MyViewPager;

import org.junit.Test;

import java.time.Duration;

import stubserver.Store;

public class HomeTest extends AppTest {

    private static String row(ListView lv, int i, int id) {
        return ((TextView) lv.getChildAt(i).findViewById(id)).getText().toString();
    }

    private static ListView list(MainActivity main, int id) {
        waitFor("course list", () -> {
            ListView lv = (ListView) main.findViewById(id);
            return lv != null && lv.getAdapter() != null && lv.getChildCount() == lv.getAdapter().getCount();
        });
        return (ListView) main.findViewById(id);
    }

    @Test
    public void carouselScrollsByItselfAndATapOpensTheImagesPage() {
        MainActivity main = follow(signIn("13800000001", "123456"));
        final MyViewPager vp = (MyViewPager) main.findViewById(R.id.ad_vp);
        waitFor("carousel", () -> vp.getAdapter() != null && vp.getAdapter().getCount() > 0);
        LinearLayout dots = (LinearLayout) main.findViewById(R.id.ll_points);
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isEnabled());
        int first = vp.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(vp.getCurrentItem() > first);
        int shown = vp.getCurrentItem() % 3;
        assertTrue(dots.getChildAt(shown).isEnabled() && !dots.getChildAt((shown + 1) % 3).isEnabled());
        vp.setCurrentItem(first + 1);   // the second image links to a page
        long t = SystemClock.uptimeMillis();
        vp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        vp.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 105, 50, 0));
        Intent open = waitForStarted(main);
        String location = SERVER.baseUrl() + "/files/page/pretest.html";
        assertEquals(location, open.getStringExtra("location"));
        SlideshowActivity page = follow(open);
        assertEquals(location, shadowOf((WebView) page.findViewById(R.id.wv_slideshow)).getLastLoadedUrl());
    }

    @Test
    public void recordedCoursesOfTheRoleWithBoughtMarksOpenTheirDetails() {
        MainActivity main = follow(signIn("13800000001", "123456"));
        ListView lv = list(main, R.id.lv_course_listview);
        assertEquals(3, lv.getChildCount());            // the student courses 101-103, not the teacher's 104
        assertEquals("初阶正音：元音", row(lv, 0, R.id.tv_course_title));
        assertEquals("初阶", row(lv, 0, R.id.tv_time));
        assertEquals("4课时", row(lv, 0, R.id.tv_frequency));
        assertEquals("王芳", row(lv, 0, R.id.tv_author));
        assertEquals("已有128人使用", row(lv, 0, R.id.tv_buyer_quantity));
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.tv_bought).getVisibility());
        assertEquals("中阶", row(lv, 1, R.id.tv_time));
        assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.tv_bought).getVisibility());
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Intent open = waitForStarted(main);
        assertEquals(CourseIntroduceActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(102, open.getIntExtra("courseid", 0));
        assertEquals("noBuy", open.getStringExtra("buy"));
        assertEquals(2, open.getIntExtra("productisneed", 0));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals("buy", waitForStarted(main).getStringExtra("buy"));
    }

    @Test
    public void aFailedCourseListShowsTheRetryRowWhichLoadsAgain() {
        SERVER.failNext("Course/GetCourseList");
        MainActivity main = follow(signIn("13800000001", "123456"));
        final View retry = main.findViewById(R.id.rl_network_hint);
        waitFor("retry row", () -> retry.getVisibility() == View.VISIBLE);
        waitForToast("网络异常,请检查网络...");
        retry.performClick();
        assertEquals(3, list(main, R.id.lv_course_listview).getChildCount());
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void liveCoursesShowTheirTimeRangeAndOpenTheLiveDetails() {
        MainActivity main = follow(signIn("13800000001", "123456"));
        list(main, R.id.lv_course_listview);
        main.findViewById(R.id.rl_zhibo).performClick();
        ListView lv = list(main, R.id.lv_course_listview_live);
        assertEquals(4, lv.getChildCount());            // student live courses 201-204
        Store.Course c203;
        synchronized (SERVER.store()) {
            c203 = SERVER.store().course(203);
        }
        String range = Store.day(c203.start) + "-" + Store.day(c203.end);
        assertEquals("直播·秋季正音提高班", row(lv, 2, R.id.tv_course_title));
        assertEquals(range, row(lv, 2, R.id.tv_time));
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.tv_bought).getVisibility());
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        Intent open = waitForStarted(main);
        assertEquals(CourseIntroduceLiveActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(203, open.getIntExtra("courseid", 0));
        assertEquals("noBuyLive", open.getStringExtra("buy"));
        assertEquals(range, open.getStringExtra("time"));
    }
}
