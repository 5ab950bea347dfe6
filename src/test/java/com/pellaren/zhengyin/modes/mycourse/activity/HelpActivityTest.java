/*
 * Drives the course help board from a course's play screen. It checks how the seeded conversation
 * is laid out, then sends a blank message and a real one. It verifies that only the real message
 * reaches the stub server's feedback list, carrying the signed-in user's id and the course's id.
 * Every read of the store happens under the store's own lock.
 */
package com.pellaren.zhengyin.modes.mycourse.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.modes.mycourse.CourseScreens;

import org.junit.Test;

import stubserver.Store;

public class HelpActivityTest extends CourseScreens {

    /**
     * Counts stored feedback entries while holding the store's monitor, so the count agrees with
     * writes made on the server side.
     */
    private static int messages() {
        synchronized (SERVER.store()) {
            return SERVER.store().feedback.size();
        }
    }

    @Test
    public void boardShowsTeacherLeftUserRightAndSendsAMessage() {
        Activity main = myCourses("13800000001");
        PlayActivity play = open(main, list(main, R.id.lv_my_course, 1), 0);
        tap(play, R.id.iv_help);
        HelpActivity help = follow(waitForStarted(play));
        assertEquals("留言", text(help, R.id.tv_title));
        ListView board = list(help, R.id.msg_list_view, 2);
        View mine = row(board, 0), teacher = row(board, 1);
        assertEquals("老师，/iː/ 和 /ɪ/ 我总是分不清，怎么练？", text(mine, R.id.right_msg));
        assertEquals(View.GONE, mine.findViewById(R.id.left_layout).getVisibility());
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.left_layout).getVisibility());
        assertEquals(View.GONE, teacher.findViewById(R.id.right_Layout).getVisibility());

        // Taking the count before either tap lets the test prove the blank send added nothing:
        // after two taps the total must be exactly before + 1.
        int before = messages();
        type(help, R.id.input_text, "   ");
        tap(help, R.id.send);                       // blank: nothing is sent
        type(help, R.id.input_text, "谢谢老师，我再练练");
        tap(help, R.id.send);
        board = list(help, R.id.msg_list_view, 3);
        assertEquals("谢谢老师，我再练练", text(row(board, 2), R.id.right_msg));
        assertEquals("", text(help, R.id.input_text));
        assertEquals(before + 1, messages());
        synchronized (SERVER.store()) {
            // The newly sent entry sits at index before, right after the entries that were counted
            // earlier.
            Store.Feedback f = SERVER.store().feedback.get(before);
            assertEquals("10001", f.userid);
            assertEquals(101, f.courseid);
            assertEquals("1", f.usertype);
        }
    }
}
