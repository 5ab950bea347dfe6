/*
 * Robolectric tests of the home tab that MainActivity shows after signing in against the stub
 * server: the self-scrolling image carousel and its dots, the recorded and live course lists, and
 * the retry row after a failed load. Expected counts and dates are read from the server's store
 * inside synchronized blocks on it instead of being written into the tests. list hands back a
 * course list only once its rows are laid out, so tests can address rows by index. opened turns
 * the intent of the next started screen into one string that each test compares whole.
 */
package com.pellaren.zhengyin.modes.home.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.MainActivity;
import com.pellaren.zhengyin.modes.home.Shop;
import com.pellaren.zhengyin.modes.home.activity.*;
import com.pellaren.zhengyin.myview.MyViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.Store;

public class HomeTest extends Shop {

    /**
     * The wait passes only when the adapter is set and the number of row views equals its count,
     * so a half-filled list is never returned; the view is looked up again afterwards because it
     * may not exist before the wait.
     */
    private static ListView list(final MainActivity main, final int id) {
        waitFor("course list", () -> {
            ListView lv = (ListView) main.findViewById(id);
            return lv != null && lv.getAdapter() != null && lv.getChildCount() == lv.getAdapter().getCount();
        });
        return (ListView) main.findViewById(id);
    }

    private static String opened(MainActivity main, Class<?> type) {
        Intent i = waitForStarted(main);
        assertEquals(type.getName(), i.getComponent().getClassName());
        // Missing extras don't fail: an absent int gives 0 and an absent string gives null, so a
        // recorded course reads like 101 buy 1 null while a live one ends with its date range.
        return i.getIntExtra("courseid", 0) + " " + i.getStringExtra("buy") + " " + i.getIntExtra("productisneed", 0) + " " + i.getStringExtra("time");
    }

    @Test
    public void carouselScrollsByItselfAndATapOpensTheImagesPage() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, signIn("13800000001", "123456")).setup();
        MainActivity main = c.get();
        final MyViewPager vp = (MyViewPager) main.findViewById(R.id.ad_vp);
        waitFor("carousel", () -> vp.getAdapter() != null && vp.getAdapter().getCount() > 0);
        LinearLayout dots = (LinearLayout) main.findViewById(R.id.ll_points);
        assertTrue(dots.getChildCount() == 3 && dots.getChildAt(0).isEnabled());
        int first = vp.getCurrentItem();
        // Runs the main looper 3.1 seconds ahead so the carousel's own timer has moved it on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // Dots repeat every three items, so for example item 4 lights dot 1 and leaves dot 2 off.
        int shown = vp.getCurrentItem() % 3;
        assertTrue(vp.getCurrentItem() > first && dots.getChildAt(shown).isEnabled() && !dots.getChildAt((shown + 1) % 3).isEnabled());
        int before = vp.getCurrentItem();
        c.pause().resume();   // a dialog covered the app for a moment: the carousel keeps its pace
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // After the pause and resume, another 3.1 seconds moves exactly one item, so the timer was
        // neither reset nor doubled.
        assertEquals(before + 1, vp.getCurrentItem());
        vp.setCurrentItem(first + 1);   // the second image links to a page
        long t = SystemClock.uptimeMillis();
        // A down and an up 5 pixels apart within 100 ms make a tap rather than a swipe, and the
        // pager answers it by opening the linked page.
        vp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        vp.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 105, 50, 0));
        View page = follow(waitForStarted(main)).findViewById(R.id.wv_slideshow);
        assertEquals(SERVER.baseUrl() + "/files/page/pretest.html", shadowOf((WebView) page).getLastLoadedUrl());
    }

    @Test
    public void recordedCoursesOfTheRoleWithBoughtMarksOpenTheirDetails() {
        MainActivity main = follow(signIn("13800000001", "123456"));
        ListView lv = list(main, R.id.lv_course_listview);
        assertEquals(3, lv.getChildCount());            // the student courses 101-103, not the teacher's 104
        int users;
        synchronized (SERVER.store()) {
            users = SERVER.store().course(101).buynum;
        }
        // The five views' texts come back joined by spaces; the user count is the store's buynum
        // of course 101, so the test holds whatever that value is.
        assertEquals("初阶正音：元音 初阶 4课时 王芳 已有" + users + "人使用", texts(lv.getChildAt(0), R.id.tv_course_title, R.id.tv_time,
                R.id.tv_frequency, R.id.tv_author, R.id.tv_buyer_quantity));
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.tv_bought).getVisibility());
        assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.tv_bought).getVisibility());
        assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.iv_plot).getVisibility());
        // Row 1 is not bought, so its screen gets noBuy with a productisneed of 2, while the
        // bought row 0 gets buy and 1.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertEquals("102 noBuy 2 null", opened(main, CourseIntroduceActivity.class));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals("101 buy 1 null", opened(main, CourseIntroduceActivity.class));
    }

    @Test
    public void aFailedCourseListShowsTheRetryRowWhichLoadsAgain() {
        // Only the next course list request fails, so the first load shows the retry row and the
        // reload after the tap succeeds.
        SERVER.failNext("Course/GetCourseList");
        final MainActivity main = follow(signIn("13800000001", "123456"));
        waitFor("retry row", () -> main.findViewById(R.id.rl_network_hint) != null && main.findViewById(R.id.rl_network_hint).isShown());
        tap(main, R.id.rl_network_hint);
        assertEquals(3, list(main, R.id.lv_course_listview).getChildCount());
        assertFalse(main.findViewById(R.id.rl_network_hint).isShown());
    }

    @Test
    public void liveCoursesShowTheirTimeRangeAndOpenTheLiveDetails() {
        MainActivity main = follow(signIn("13800000001", "123456"));
        // The recorded list is waited for first, so the live tab is tapped on a page that has
        // finished loading.
        list(main, R.id.lv_course_listview);
        tap(main, R.id.rl_zhibo);
        ListView lv = list(main, R.id.lv_course_listview_live);
        assertEquals(4, lv.getChildCount());            // student live courses 201-204
        String range;
        synchronized (SERVER.store()) {
            // The range is the start and end days of course 203 joined by a dash, and the same
            // string reaches the details screen as its time extra.
            range = Store.day(SERVER.store().course(203).start) + "-" + Store.day(SERVER.store().course(203).end);
        }
        assertEquals("直播·秋季正音提高班 " + range, texts(lv.getChildAt(2), R.id.tv_course_title, R.id.tv_time));
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.tv_bought).getVisibility());
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        assertEquals("203 noBuyLive 2 " + range, opened(main, CourseIntroduceLiveActivity.class));
    }
}
