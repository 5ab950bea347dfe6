/*
 * Exercises the lesson play screen against the stub server: lesson order and unlocking, per-lesson
 * resume positions, the help button, and courseware download. Lessons "play" through ManualPlayer,
 * whose position is read by reflection. Watch records and courseware paths come from the shared
 * Store. Tests lock the store to read it, and any test that alters it restores it in a finally
 * block.
 */
package com.pellaren.zhengyin.modes.mycourse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.config.Constants;
import com.pellaren.zhengyin.modes.mycourse.CourseScreens;
import com.pellaren.zhengyin.myview.view.RoundProgressBarWidthNumber;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.nio.file.Paths;

import chuangyuan.ycj.videolibrary.video.ManualPlayer;
import stubserver.Store;

public class PlayActivityTest extends CourseScreens {

    private static PlayActivity openCourse(String phone) {
        Activity main = myCourses(phone);
        return open(main, list(main, R.id.lv_my_course, 1), 0);
    }

    /**
     * Scans every watch record for this user and lesson, so it turns true once the app has
     * reported the lesson as watched.
     */
    private static boolean watched(String userid, int lessonid) {
        synchronized (SERVER.store()) {
            for (Store.Watch w : SERVER.store().watch) if (w.userid.equals(userid) && w.lessonid == lessonid) return true;
        }
        return false;
    }

    /**
     * Reads the player held in the activity's private exoPlayerManager field; while playing, this
     * position grows with the clock until the end of play.
     */
    private static long position(PlayActivity play) {
        return ((ManualPlayer) ReflectionHelpers.getField(play, "exoPlayerManager")).getCurrentPosition();
    }

    /**
     * Passes i as both the position and the id, so the click handler sees the same index whichever
     * one it reads.
     */
    private static void tapLesson(ListView lessons, int i) {
        lessons.performItemClick(row(lessons, i), i, i);
    }

    @Test
    public void lessonsPlayInOrderAndAWatchedEndUnlocksTheNext() {
        PlayActivity play = openCourse("13800000001");
        ListView lessons = list(play, R.id.mylist_view, 4);
        assertEquals("长元音 /iː/ 与短元音 /ɪ/", text(row(lessons, 0), R.id.tv_course_title));
        assertEquals(View.VISIBLE, row(lessons, 1).findViewById(R.id.tv_has_watched).getVisibility());
        assertEquals(View.INVISIBLE, row(lessons, 2).findViewById(R.id.tv_has_watched).getVisibility());
        RoundProgressBarWidthNumber ring = play.findViewById(R.id.go_jindu);
        // 50 comes from 2 of 4 lessons watched; once the third lesson ends it becomes 75, from 3
        // of 4.
        assertEquals(50, ring.getProgress());

        play(1000);                                 // the first lesson plays for a second
        long left = position(play);
        assertTrue(left >= 1000);
        // Index 2 is one past the last watched lesson and opens; index 3 is two past it and is
        // refused with the toast awaited below.
        tapLesson(lessons, 2);
        tapLesson(lessons, 3);                      // two past the last watched
        waitForToast("请学完上个视频，再进行该视频学习");
        // PLAY_MILLIS is the whole length a started video plays for, so lesson index 2 reaches its
        // end and gets reported as watched.
        play(ManualPlayer.PLAY_MILLIS);             // the third lesson plays to its end
        waitFor("watch record of lesson 3", () -> watched("10001", 1013));
        waitFor("lesson 3 marked", () -> row(lessons, 2).findViewById(R.id.tv_has_watched).getVisibility() == View.VISIBLE);
        assertEquals(75, ring.getProgress());

        tapLesson(lessons, 0);
        // Going back to the first lesson restores the position it was left at, which was at least
        // 1000 ms.
        assertEquals(left, position(play));         // back where the first lesson was left
        int toasts = ShadowToast.shownToastCount();
        // Now that index 2 is watched, index 3 opens without any new toast and starts from 0.
        tapLesson(lessons, 3);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(0, position(play));

        tap(play, R.id.iv_help);
        Intent help = waitForStarted(play);
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The course id travels to the help screen as a string extra.
        assertEquals("101", help.getStringExtra("courseid"));
    }

    @Test
    public void coursewareDownloadsOnceThenOpensAtOnce() throws Exception {
        File saved = new File(Constants.folder_CourseWare + "101/元音讲义1.pdf");
        // Deleting the file first forces a real download, so the first tap must show the success
        // toast and write the file.
        saved.delete();
        PlayActivity play = openCourse("13800000001");
        TextView file = (TextView) shown(list(play, R.id.mylist_view, 4), 0).findViewById(R.id.tv_file_name);
        assertEquals("元音讲义1.pdf", file.getText().toString());
        file.performClick();
        waitForToast("下载成功");
        Intent view = waitForStarted(play);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content://com.pellaren.zhengyin.fileprovider/courseware/101/元音讲义1.pdf", android.net.Uri.decode(view.getDataString()));
        // The saved bytes must match the stub server's source file byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/files/ware/vowels-1.pdf")),
                Files.readAllBytes(saved.toPath())));

        // After the reset, a second tap on the file, which is now present, opens it without any
        // download toast.
        ShadowToast.reset();
        file.performClick();
        assertEquals(Intent.ACTION_VIEW, waitForStarted(play).getAction());
        assertFalse(ShadowToast.showedToast("下载成功"));
        saved.delete();
    }

    @Test
    public void coursewareMissingOnTheServerIsNotSavedAsTheFile() {
        File saved = new File(Constants.folder_CourseWare + "101/元音讲义1.pdf");
        saved.delete();
        Store.Ware ware;
        synchronized (SERVER.store()) {
            ware = SERVER.store().lesson(1011).ware;
            // Points lesson 1011's courseware at a path the server does not hold; the finally
            // block puts the original path back so later tests see the seeded store.
            ware.coursewarepath = "ware/gone.pdf";
        }
        try {
            PlayActivity play = openCourse("13800000001");
            shown(list(play, R.id.mylist_view, 4), 0).findViewById(R.id.tv_file_name).performClick();
            waitForToast("下载失败，请重试");
            // A failed download must leave no file behind under the courseware's name.
            assertFalse(saved.exists());
        } finally {
            synchronized (SERVER.store()) {
                ware.coursewarepath = "ware/vowels-1.pdf";
            }
        }
    }
}
