/*
 * Tests the details screen of a live course opened from the live tab of my-courses. It lists
 * lessons as running, waiting or finished. The classroom can be entered from ten minutes before a
 * lesson until its end, with the server deciding at the moment of the tap. It also covers
 * courseware download and a server time that is not JSON. move shifts lesson times relative to
 * now, and CourseScreens puts the server state back after each test. Several tests sleep in real
 * time until a moved lesson starts or ends.
 */
package com.pellaren.zhengyin.modes.mycourse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.modes.mycourse.CourseScreens;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.Store;

public class CourseDetailsActivityTest extends CourseScreens {

    /**
     * One minute in milliseconds.
     */
    private static final long MIN = 60000L;

    /** Opens the live tab anew (so the lessons' times are read again) and the first live course. */
    private static CourseDetailsActivity details(Activity main) {
        // Tapping the recorded tab and then the live tab reloads the live list with the moved
        // times.
        tap(main, R.id.rl_weike);
        tap(main, R.id.rl_zhibo);
        return open(main, list(main, R.id.lv_my_live, 1), 0);
    }

    private static void until(long time) throws InterruptedException {
        // Sleeps until the given time plus 1.1 s; for a time 4000 ms ahead that is about 5.1 s, so
        // rounding to whole seconds cannot leave the state unchanged.
        Thread.sleep(Math.max(0, time - System.currentTimeMillis()) + 1100);   // times go by whole seconds
    }

    private static View enter(CourseDetailsActivity details) {
        // The first running row as laid out; toasts are reset so that the waits below see only
        // toasts from this tap.
        View now = shown((ListView) details.findViewById(R.id.lv_underway_listview), 0);
        ShadowToast.reset();
        now.findViewById(R.id.but_in).performClick();
        return now;
    }

    @Test
    public void lessonsByStatusAndTheRunningClassroom() {
        // Lesson 2012 began 30 minutes ago and ends in 90, so it is the running one.
        move(2012, -30 * MIN, 90 * MIN);
        CourseDetailsActivity details = details(myCourses("13800000001"));
        assertEquals("直播·暑期正音强化班", text(details, R.id.tv_course_title));
        assertEquals("3课时", text(details, R.id.tv_grade));
        View now = shown((ListView) details.findViewById(R.id.lv_underway_listview), 0);
        assertEquals("第二讲：辅音", text(now, R.id.tv_describe_info1));
        assertEquals("进入课堂", text(now, R.id.but_in));
        assertEquals("第三讲：连读", text(row((ListView) details.findViewById(R.id.list_await), 0), R.id.tv_describe_info1));
        ListView ended = details.findViewById(R.id.list_studied);
        assertEquals(View.GONE, ended.getVisibility());
        // Opening the finished list hides the waiting one; tapping the waiting header brings it
        // back.
        tap(details, R.id.ll_studied);
        assertEquals(View.VISIBLE, ended.getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.list_await).getVisibility());
        assertEquals("第一讲：元音", text(row(ended, 0), R.id.tv_describe_info1));
        tap(details, R.id.ll_await);
        assertEquals(View.VISIBLE, details.findViewById(R.id.list_await).getVisibility());

        enter(details);
        waitForToast("加入直播教室 21060002（zhengyin.gensee.example），学员：李明");
        synchronized (SERVER.store()) {
            // The latest attendance record must be this join, for user 10001 and lesson 2012.
            Store.Attendance a = SERVER.store().attendance.get(SERVER.store().attendance.size() - 1);
            assertEquals("10001", a.userid);
            assertEquals(2012, a.lessonid);
        }
    }

    @Test
    public void classroomOpensFromTenMinutesBeforeUntilTheEnd() throws Exception {
        // A new student who paid for course 204; student builds the user id from "6" and the
        // phone's last four digits, giving "60003".
        student("13900060003", 1, 204);
        Activity main = myCourses("13900060003");
        move(2041, 30 * MIN, 90 * MIN);
        View now = enter(details(main));
        // 30 minutes ahead: the row says the room opens ten minutes before, and the tap is
        // refused.
        assertEquals("将于开课10分钟前开放", text(now, R.id.tv_time_count_down));
        waitForToast("直播未开始,请稍后");

        // Five minutes ahead, within the ten-minute window, so the join succeeds.
        move(2041, 5 * MIN, 65 * MIN);
        enter(details(main));
        waitForToast("加入直播教室 21060031（zhengyin.gensee.example），学员：测试");

        long t = System.currentTimeMillis();        // starts within the minute: open already, no countdown
        move(2041, 4000, 60 * MIN);
        CourseDetailsActivity details = details(main);
        until(t + 4000);
        assertEquals(View.INVISIBLE, enter(details).findViewById(R.id.tv_time_count_down).getVisibility());
        waitForToast("加入直播教室 21060031（zhengyin.gensee.example），学员：测试");

        t = System.currentTimeMillis();             // over before the tap
        // This lesson ends 5 s from now; once that time has passed, the tap is refused even though
        // the list was read before the lesson began.
        move(2041, 4000, 5000);
        details = details(main);
        until(t + 5000);
        enter(details);
        waitForToast("直播课已结束");

        t = System.currentTimeMillis();             // shown as running, over at the tap: the server refuses
        // This lesson began a second ago and ends in 4 s, so it is listed as running, but by the
        // time of the tap it is over.
        move(2041, -1000, 4000);
        details = details(main);
        until(t + 4000);
        enter(details);
        waitForToast("直播课已结束");
        int joined = 0;
        synchronized (SERVER.store()) {
            for (Store.Attendance a : SERVER.store().attendance) if (a.userid.equals("60003")) joined++;
        }
        // Only the five-minute and four-second cases joined, so this student has two attendance
        // records.
        assertEquals(2, joined);
    }

    @Test
    public void lessonCanBeEnteredFromTheSecondItStarts() throws Exception {
        student("13900060004", 1, 204);
        Activity main = myCourses("13900060004");
        synchronized (SERVER.store()) {             // the server answers in the second the lesson starts
            tap(main, R.id.rl_zhibo);
            shadowOf(Looper.getMainLooper()).idle();
            // Rounds up to the next whole second; for a clock at 12.340 s this is 13.000 s. The
            // sleep goes to 20 ms past it, and the lesson is then moved to start at that second.
            long second = (System.currentTimeMillis() / 1000 + 1) * 1000;
            Thread.sleep(second + 20 - System.currentTimeMillis());
            move(2041, second - System.currentTimeMillis(), 60 * MIN);
        }
        CourseDetailsActivity details = open(main, list(main, R.id.lv_my_live, 1), 0);
        View now = enter(details);
        assertEquals(View.VISIBLE, now.findViewById(R.id.but_in).getVisibility());
        waitForToast("加入直播教室 21060031（zhengyin.gensee.example），学员：测试");
    }

    @Test
    public void upcomingRowShowsNoEnterButtonWhenReusedForALaterLesson() throws Exception {
        Activity main = myCourses("13800000001");
        long t = System.currentTimeMillis();        // the first lesson starts after the list is read
        // Lesson 2011 starts 4 s after the list is read, so it is listed as waiting. When row 0 is
        // built after that time, it shows the enter button.
        move(2011, 4000, 60 * MIN);
        ListView await = details(main).findViewById(R.id.list_await);
        until(t + 4000);
        View r = row(await, 0);
        assertEquals(View.VISIBLE, r.findViewById(R.id.but_in).getVisibility());
        // Passing r as the reused view for position 1 must hide the enter button again.
        await.getAdapter().getView(1, r, await);    // scrolled: the row now shows the lesson in two days
        assertEquals("第三讲：连读", text(r, R.id.tv_describe_info1));
        assertEquals(View.INVISIBLE, r.findViewById(R.id.but_in).getVisibility());
    }

    @Test
    public void coursewareOfALiveLessonSaysWhenTheDownloadFails() throws Exception {
        // The courseware folder for course 201 is the path Constants.folder_CourseWare followed by
        // the course id.
        File folder = new File(Constants.folder_CourseWare + "201");
        deleteAll(folder);
        folder.getParentFile().mkdirs();
        // A plain file at the folder's path makes the first download fail.
        assertTrue(folder.createNewFile());         // a file where the course's folder should be
        move(2012, -30 * MIN, 90 * MIN);
        CourseDetailsActivity details = details(myCourses("13800000001"));
        tap(details, R.id.ll_studied);
        View file = shown((ListView) details.findViewById(R.id.list_studied), 0).findViewById(R.id.tv_file_name);
        assertEquals("第一讲讲义.pdf", ((android.widget.TextView) file).getText().toString());
        file.performClick();
        waitForToast("下载失败，请重试");

        // With the file removed, a second tap downloads the file and opens it through an
        // ACTION_VIEW intent.
        folder.delete();
        file.performClick();
        waitForToast("下载成功");
        Intent view = waitForStarted(details);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(new File(folder, "第一讲讲义.pdf").length() > 0);
        assertFalse(ShadowToast.showedToast("没有可以打开该文件的应用"));
        deleteAll(folder);
    }

    @Test
    public void aServerTimeThatIsNoJsonSaysTheNetworkFailed() {
        student("13900060005", 1, 204);
        move(2041, 30 * MIN, 90 * MIN);
        CourseDetailsActivity details = details(myCourses("13900060005"));
        // The server's next answer on Course/GetServiceTime is not JSON, so the time check behind
        // the tap fails and the network message is shown.
        SERVER.pageNext("Course/GetServiceTime");
        enter(details);
        waitForToast("网络异常,请检查网络...");
    }

    private static void deleteAll(File f) {
        // listFiles returns null for a plain file or a missing path; otherwise the contents are
        // deleted before the folder itself.
        File[] in = f.listFiles();
        if (in != null) for (File x : in) deleteAll(x);
        f.delete();
    }
}
