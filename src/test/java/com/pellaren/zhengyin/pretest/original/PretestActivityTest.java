/*
 * Runs the single-activity pretest for a new student from the intro through submit. It checks the
 * score dialog, the stored result and evaluated level, and that signing in again skips the
 * pretest. A second test checks that repeated recordings are scored when a question has no attempt
 * count.
 */
package com.pellaren.zhengyin.pretest.original;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.ShadowDubRecordManager;
import com.pellaren.zhengyin.TaskTest;
import com.pellaren.zhengyin.activity.MainActivity;
import com.pellaren.zhengyin.pretest.activity.PretestActivity0;
import com.pellaren.zhengyin.uitls.LoginUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import stubserver.Store;

public class PretestActivityTest extends TaskTest {

    /**
     * Polls until the page counter equals title; the same text also serves as the wait's label.
     */
    private static void waitForQuestion(final PretestActivity p, final String title) {
        waitFor(title, () -> text(p, R.id.tv_tit).equals(title));
    }

    @Test
    public void newStudentTakesThePretestAndIsNotSentBackToIt() {
        String userid = newUser("13977000031", 2);
        // The score of 54 recorded on page 1 stays while the student moves back and forth; page 2
        // then records 30 and page 3 records 60.
        ShadowDubRecordManager.speak(9, 5, 10);   // sentence scores 54, 30, 60 (adjusted by 0.6)
        PretestActivity0 intro = follow(signIn("13977000031", "123456"));
        tap(intro, R.id.but_know);
        PretestActivity p = follow(next(intro));
        waitForQuestion(p, "1/3");
        assertEquals("Good morning, everyone.", text(p, R.id.tv_content_timu));
        assertEquals(View.INVISIBLE, p.findViewById(R.id.tv_fengshu).getVisibility());
        record(p, "您还有2次机会");
        assertEquals("54", text(p, R.id.tv_fengshu));
        tap(p, R.id.btn_down);
        waitForQuestion(p, "2/3");
        record(p, "您还有2次机会");
        // Going back shows 54 still on page 1, and returning shows page 2's 30.
        tap(p, R.id.btn_up);
        assertEquals("1/3", text(p, R.id.tv_tit));
        assertEquals("54", text(p, R.id.tv_fengshu));
        tap(p, R.id.btn_down);
        waitForQuestion(p, "2/3");
        assertEquals("30", text(p, R.id.tv_fengshu));
        tap(p, R.id.btn_down);
        waitForQuestion(p, "3/3");
        assertEquals("提交", text(p, R.id.btn_down));
        record(p, "您还有2次机会");
        tap(p, R.id.btn_down);
        dialogWith(R.id.tv_cancel).findViewById(R.id.tv_confirm).performClick();
        Dialog result = dialogWith(R.id.tv_fenshu);
        // 48 is the mean of the kept scores: (54+30+60)/3 = 48.
        assertEquals("48", text(result, R.id.tv_fenshu));
        assertEquals("系统给你推荐的课程为: 初阶课程", text(result, R.id.tv_grade));
        result.findViewById(R.id.tv_confirm).performClick();
        assertEquals(MainActivity.class.getName(), next(p).getComponent().getClassName());
        synchronized (SERVER.store()) {
            Store.TaskResult r = result(userid, "4");
            assertEquals(48.0, r.totalrecord, 0);
            assertEquals(3, r.answers.size());
            // An evaluatelevel of "1" goes with the beginner-course recommendation shown in the
            // dialog.
            assertEquals("1", SERVER.store().user(userid).evaluatelevel);
        }
        LoginUtil.deleUserInfo();   // signed out
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;   // seen
        assertEquals(MainActivity.class.getName(), signIn("13977000031", "123456").getComponent().getClassName());
    }

    @Test
    public void questionWithoutAnAttemptCountIsScoredEachTime() {
        newUser("13977000032", 2);
        ShadowDubRecordManager.speak(9, 5);
        synchronized (SERVER.store()) {
            // Only the first question loses its count; the finally block restores it to 3.
            SERVER.store().task("4").questions.get(0).questiontime = null;   // no limit set
        }
        try {
            signIn("13977000032", "123456");
            final PretestActivity p = launch(PretestActivity.class, null);
            waitForQuestion(p, "1/3");
            // Two taps on the same question are each scored: 54 first, then 30.
            for (final String score : new String[]{"54", "30"}) {
                tap(p, R.id.iv_luyin);
                advanceUntil("score " + score, () -> text(p, R.id.tv_fengshu).equals(score)
                        && p.findViewById(R.id.tv_fengshu).getVisibility() == View.VISIBLE);
            }
        } finally {
            synchronized (SERVER.store()) {
                SERVER.store().task("4").questions.get(0).questiontime = 3;
            }
        }
    }
}
