/*
 * Runs the pretest spread over one activity per question, three pages in all, for a new user whose
 * speech scores are stubbed by ShadowDubRecordManager. It checks paging in both directions, the
 * remaining-attempt hints, and the totals submitted to the stub server. It also checks that
 * scoring still works when a question sets no attempt count.
 */
package com.pellaren.zhengyin.pretest.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.ShadowDubRecordManager;
import com.pellaren.zhengyin.TaskTest;
import com.pellaren.zhengyin.activity.MainActivity;

import org.junit.Test;


import stubserver.Store;

public class PretestActivity1Test extends TaskTest {

    @Test
    public void onePagePerQuestionStepsBackAndForthAndSubmitsAtTheLast() {
        String userid = newUser("13977000041", 2);
        // Each value feeds one recording and shows as six times its value: 9→54, 5→30, 10→60,
        // 8→48.
        ShadowDubRecordManager.speak(9, 5, 10, 8);   // sentence scores 54, 30, 60, 48
        signIn("13977000041", "123456");
        final PretestActivity1 p1 = launch(PretestActivity1.class, null);
        waitFor("first question", () -> text(p1, R.id.tv_tit).equals("1/3"));
        assertEquals(View.VISIBLE, p1.findViewById(R.id.but_first_next).getVisibility());
        record(p1, "您还有2次机会");
        tap(p1, R.id.but_first_next);
        PretestActivity2 p2 = follow(next(p1));
        assertEquals("2/3", text(p2, R.id.tv_tit));
        // Page 2 records twice, using 30 and then 60; the page shows the latest score, 60, and the
        // hint counts down to one attempt left.
        record(p2, "您还有2次机会");
        record(p2, "您还有1次机会");
        assertEquals("60", text(p2, R.id.tv_fengshu));
        tap(p2, R.id.btn_up);
        PretestActivity1 back = follow(next(p2));
        assertEquals("1/3", text(back, R.id.tv_tit));
        // Going back keeps page 1's score of 54, and coming forward again keeps page 2's 60 and
        // its remaining count.
        assertEquals("54", text(back, R.id.tv_fengshu));
        tap(back, R.id.but_first_next);
        p2 = follow(next(back));
        assertEquals("60", text(p2, R.id.tv_fengshu));
        assertEquals("读下面的句子,您还有1次机会", text(p2, R.id.tv_content_hint));
        tap(p2, R.id.btn_down);
        PretestActivity3 p3 = follow(next(p2));
        assertEquals("3/3", text(p3, R.id.tv_tit));
        assertEquals("提交", text(p3, R.id.btn_down));
        record(p3, "您还有2次机会");
        tap(p3, R.id.btn_down);
        dialogWith(R.id.tv_cancel).findViewById(R.id.tv_confirm).performClick();
        Dialog result = dialogWith(R.id.tv_fenshu);
        // The kept scores are 54, 60 and 48, which average (54+60+48)/3 = 54.
        assertEquals("54", text(result, R.id.tv_fenshu));
        result.findViewById(R.id.tv_confirm).performClick();
        assertEquals(MainActivity.class.getName(), next(p3).getComponent().getClassName());
        synchronized (SERVER.store()) {
            Store.TaskResult r = result(userid, "4");
            assertEquals(54.0, r.totalrecord, 0);
            // Answers at index 1 and 2 belong to pages 2 and 3.
            assertEquals(60, r.answers.get(1).record);
            assertEquals(48, r.answers.get(2).record);
        }
    }

    @Test
    public void questionsWithoutAnAttemptCountAreScoredOnEveryPage() {
        newUser("13977000042", 2);
        ShadowDubRecordManager.speak(9, 5);
        synchronized (SERVER.store()) {
            // Clears questiontime on all three questions; the finally block sets each one back to
            // 3 for other tests.
            for (Store.Question q : SERVER.store().task("4").questions) q.questiontime = null;   // no limit set
        }
        try {
            signIn("13977000042", "123456");
            final PretestActivity1 p1 = launch(PretestActivity1.class, null);
            waitFor("first question", () -> text(p1, R.id.tv_tit).equals("1/3"));
            tap(p1, R.id.iv_luyin);
            // With no attempt count, a recording still produces a visible score on each page: 54,
            // then 30 on the next.
            advanceUntil("first score", () -> p1.findViewById(R.id.tv_fengshu).getVisibility() == View.VISIBLE);
            assertEquals("54", text(p1, R.id.tv_fengshu));
            tap(p1, R.id.but_first_next);
            final PretestActivity2 p2 = follow(next(p1));
            tap(p2, R.id.iv_luyin);
            advanceUntil("second score", () -> p2.findViewById(R.id.tv_fengshu).getVisibility() == View.VISIBLE);
            assertEquals("30", text(p2, R.id.tv_fengshu));
        } finally {
            synchronized (SERVER.store()) {
                for (Store.Question q : SERVER.store().task("4").questions) q.questiontime = 3;
            }
        }
    }
}
