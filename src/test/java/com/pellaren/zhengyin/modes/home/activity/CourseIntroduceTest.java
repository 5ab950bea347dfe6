/*
 * Tests the course detail screens, CourseIntroduceActivity and CourseIntroduceLiveActivity, using
 * Shop's helpers and the course data on SERVER. They check what the catalogue, price, gifts and
 * HTML introduction show. They check where the buy button leads for a given role, pretest level
 * and purchase level, and the extras it hands to PaymentActivity. The last test plays the trial
 * lesson in TryAndSeeActivity by idling the main looper, then checks the position saved in
 * preferences under an MD5 key.
 */
package com.pellaren.zhengyin.modes.home.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.SelectRoleActivity;
import com.pellaren.zhengyin.modes.home.Shop;
import com.pellaren.zhengyin.modes.home.bean.CourseInfoSerHome;
import com.pellaren.zhengyin.pretest.activity.PretestActivity0;
import com.pellaren.zhengyin.uitls.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import chuangyuan.ycj.videolibrary.video.ManualPlayer;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

public class CourseIntroduceTest extends Shop {

    @Test
    public void recordedCourseShowsCatalogueDetailsAndGiftsAndBuyGoesToPayment() {
        signIn("13800000001", "123456");
        // A user already on the server opens course 102 as not bought, with productisneed 2.
        CourseIntroduceActivity a = details(CourseIntroduceActivity.class, 102, "noBuy", 2);
        ListView catalogue = (ListView) a.findViewById(R.id.lv_directory_listview);
        assertEquals(3, catalogue.getChildCount());
        assertEquals("1 辅音连元音 试看", texts(catalogue.getChildAt(0), R.id.tv_number, R.id.tv_course_title, R.id.tv_is_look));
        // Passes row 0's view back as the convertView for position 2, as scrolling would. The
        // trial markers must be hidden again on the reused view.
        View recycled = catalogue.getAdapter().getView(2, catalogue.getChildAt(0), catalogue);   // scrolled: row 1's view shows row 3
        assertEquals(View.GONE, recycled.findViewById(R.id.tv_is_look).getVisibility());
        assertEquals(View.GONE, recycled.findViewById(R.id.iv_look).getVisibility());
        assertEquals("中阶正音：连读与弱读 中阶 3课时 王芳 ¥ 199.0", texts(a.getWindow().getDecorView(),   // 149 + gifts 30 + 20
                R.id.tv_course_title, R.id.tv_time, R.id.tv_frequency, R.id.tv_author, R.id.tv_price));
        RecyclerView gifts = (RecyclerView) a.findViewById(R.id.recyclerView);
        assertEquals(1, gifts.getAdapter().getItemCount());
        // Gift row 0 holds both gift names.
        assertEquals("正音练习册 口型卡片", texts(gifts.getLayoutManager().findViewByPosition(0), R.id.tv_context_lift, R.id.tv_context_right));
        tap(a, R.id.ll_introduce);
        // The introduction is loaded as an HTML document through loadDataWithBaseURL. It is
        // checked for a doctype and the course's paragraph.
        String html = shadowOf((WebView) a.findViewById(R.id.webview_textview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<!DOCTYPE html>") && html.contains("<p>句子里的连读、弱读和失去爆破。</p>"));

        tap(a, R.id.iv_is_select);   // without the gifts
        assertEquals("¥ 149.0", text(a, R.id.tv_price));
        tap(a, R.id.but_purchase);
        Intent pay = waitForStarted(a);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // All extras are put in one string so that a single assertion shows every value. The
        // product list still carries two entries when the gifts are deselected.
        assertEquals("102 149.0 false 2 中阶正音：连读与弱读", pay.getIntExtra("mBeanCourseid", 0) + " " + pay.getStringExtra("price") + " "
                + pay.getBooleanExtra("isSelectGoods", true) + " " + ((List<?>) pay.getSerializableExtra("mProductList")).size()
                + " " + ((CourseInfoSerHome) pay.getSerializableExtra("mInfoSer")).getCoursename());
    }

    @Test
    public void boughtCourseOfATeacherHidesPriceAndGradeAndStartsLearning() {
        signIn("13800000002", "123456");
        CourseIntroduceActivity a = details(CourseIntroduceActivity.class, 104, "buy", 1);
        // For a bought course the button reads start learning, and tapping it only finishes the
        // screen.
        assertEquals("开始学习 您已购买该课程", text(a, R.id.but_purchase) + " " + text(a, R.id.tv_purchased));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_price).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_time).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_zhanwei).getVisibility());
        tap(a, R.id.but_purchase);
        assertTrue(a.isFinishing());
    }

    @Test
    public void buyRoutesByRolePretestAndPurchaseLevel() {
        signIn(user(2, "1", 1, true), "123456");
        // A user with pretest level "1" and purchase level 1 is refused the mid-level course 102
        // by a toast.
        tap(details(CourseIntroduceActivity.class, 102, "noBuy", 2), R.id.but_purchase);
        waitForToast("请先购买初阶课程进行学习");

        // Removing first_login acts as signing out, so the next signIn sets up a different user.
        SPUtils.deleData(org.robolectric.RuntimeEnvironment.getApplication(), "first_login");   // signed out
        signIn(user(2, "0", 0, false), "123456");
        CourseIntroduceActivity untested = details(CourseIntroduceActivity.class, 101, "noBuy", 1);
        tap(untested, R.id.but_purchase);
        // Pretest level "0" sends the buyer to the first pretest screen instead of payment.
        assertEquals(PretestActivity0.class.getName(), waitForStarted(untested).getComponent().getClassName());

        SPUtils.deleData(org.robolectric.RuntimeEnvironment.getApplication(), "first_login");
        signIn(user(0, "", 0, false), "123456");
        CourseIntroduceLiveActivity noRole = details(CourseIntroduceLiveActivity.class, 202, "noBuyLive", 1);
        tap(noRole, R.id.but_purchase);
        // Role 0 sends the buyer to role selection, even from a live course.
        assertEquals(SelectRoleActivity.class.getName(), waitForStarted(noRole).getComponent().getClassName());
    }

    @Test
    public void liveCourseShowsScheduleAndBuyPassesTheTimeOn() {
        signIn("13800000001", "123456");
        String time = "2024.01.01-2024.02.01";
        // The live screen takes its schedule span from the "time" extra and passes it on
        // unchanged.
        Intent i = new Intent().putExtra("courseid", 203).putExtra("buy", "noBuyLive").putExtra("productisneed", 2).putExtra("time", time);
        final CourseIntroduceLiveActivity a = launch(CourseIntroduceLiveActivity.class, i);
        waitFor("details", () -> text(a, R.id.tv_price).startsWith("¥"));
        assertEquals("直播·秋季正音提高班 " + time + " ¥ 299.0", texts(a.getWindow().getDecorView(), R.id.tv_course_title, R.id.tv_time, R.id.tv_price));
        String schedule = texts(((ListView) a.findViewById(R.id.lv_directory_listview)).getChildAt(0), R.id.tv_time);
        // Each schedule row must show a two-digit month and day and, later on, a HH:mm-HH:mm
        // range. The row text is the failure message.
        assertTrue(schedule, schedule.matches("\\d\\d月\\d\\d日 .*\\d\\d:\\d\\d-\\d\\d:\\d\\d.*"));
        tap(a, R.id.but_purchase);
        Intent pay = waitForStarted(a);
        assertEquals("zhiboPay " + time + " 299.0 true", pay.getStringExtra("livePay") + " " + pay.getStringExtra("time")
                + " " + pay.getStringExtra("price") + " " + pay.getBooleanExtra("isSelectGoods", false));
    }

    @Test
    public void trialPlaysTheFirstLessonAndKeepsItsPosition() {
        signIn("13800000001", "123456");
        CourseIntroduceActivity course = details(CourseIntroduceActivity.class, 102, "noBuy", 2);
        ListView catalogue = (ListView) course.findViewById(R.id.lv_directory_listview);
        // Row 1 is clicked first; only if that click starts nothing is the intent from the row 0
        // click the one waited for next.
        catalogue.performItemClick(catalogue.getChildAt(1), 1, 1);   // only the first lesson is a trial
        catalogue.performItemClick(catalogue.getChildAt(0), 0, 0);
        Intent trial = waitForStarted(course);
        String path = SERVER.baseUrl() + "/files/video/1021.mp4";
        assertEquals(path + " 辅音连元音", trial.getStringExtra("lessonpath") + " " + trial.getStringExtra("lessonname"));

        ActivityController<TryAndSeeActivity> c = Robolectric.buildActivity(TryAndSeeActivity.class, trial).setup();
        // Idling the main looper for 1200 ms lets the player advance that far before the screen is
        // destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        c.pause().stop().destroy();
        // The saved position is keyed by the MD5 of phone plus video path, so each user keeps a
        // position per video.
        String key = MD5Utils.Md5Utils("13800000001" + path);
        long kept = SPUtils.getlong(course, key);
        // At least the 1200 ms played, but short of the player's full PLAY_MILLIS.
        assertTrue(kept >= 1200 && kept < ManualPlayer.PLAY_MILLIS);

        TryAndSeeActivity again = Robolectric.buildActivity(TryAndSeeActivity.class, trial).setup().get();
        // 3100 ms of idling runs the clip to its end, which shows the replay layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        VideoPlayerView player = (VideoPlayerView) again.findViewById(R.id.exo_play_context_id);
        assertEquals(View.VISIBLE, player.getReplayLayout().getVisibility());
        again.onBackPressed();
        assertEquals(kept + ManualPlayer.PLAY_MILLIS, SPUtils.getlong(course, key));   // it went on where it stopped
    }
}
