/*
 * Robolectric tests of the homework tab of MainActivity against the stub server: the unfinished
 * and finished lists, the placeholders of a student with no homework, signing in again without
 * notice after a stale token, and the return to sign-in after the same phone signs in elsewhere.
 * homeworkTab signs in with the shared password and taps the tab.
 */
package com.pellaren.zhengyin.modes.homework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.TaskTest;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.activity.MainActivity;
import com.pellaren.zhengyin.uitls.SPUtils;

import org.junit.Test;

public class HomeWorkFragmentTest extends TaskTest {

    private static MainActivity homeworkTab(String phone) {
        MainActivity main = follow(signIn(phone, "123456"));
        tap(main, R.id.frag_homework_ll);
        return main;
    }

    @Test
    public void tabListsUnfinishedAndFinishedHomework() {
        MainActivity main = homeworkTab("13800000001");
        ListView lv = list(main, 2);
        assertEquals("第二单元作业：/æ/ 与 /e/", row(lv, 0, R.id.tv_title));
        assertEquals("共2道题", row(lv, 0, R.id.tv_title_detail));
        assertEquals("直播课后练习：辅音", row(lv, 1, R.id.tv_title));
        tap(main, R.id.tv_title_do);
        lv = list(main, 1);
        assertEquals("第一单元作业：长短元音", row(lv, 0, R.id.tv_title));
        assertEquals("共3道题", row(lv, 0, R.id.tv_title_detail));
        assertEquals("85", row(lv, 0, R.id.tv_score));
    }

    @Test
    public void studentWithoutCoursesSeesPlaceholders() {
        String userid = newUser("13977000011", 2);
        synchronized (SERVER.store()) {
            SERVER.store().user(userid).evaluatelevel = "1";   // pretest taken
        }
        final MainActivity main = homeworkTab("13977000011");
        // Both child lists are checked in turn; the finished one needs its tab tapped, and each
        // wait ends when that fragment fills the content area with its placeholder visible.
        for (final Class<?> tab : new Class<?>[]{UnFinishHomeWorkFragment.class, FinishHomeWorkFragment.class}) {
            if (tab == FinishHomeWorkFragment.class) tap(main, R.id.tv_title_do);
            waitFor("placeholder of " + tab.getSimpleName(), () -> {
                Fragment f = main.getSupportFragmentManager().findFragmentByTag("HomeWorkFragment")
                        .getChildFragmentManager().findFragmentById(R.id.rl_main_content);
                return tab.isInstance(f) && f.getView().findViewById(R.id.tv_placeholder).getVisibility() == View.VISIBLE;
            });
        }
        assertEquals("暂无作业", text(main, R.id.tv_placeholder));
    }

    @Test
    public void staleTokenSignsInAgainSilentlyAndLoads() {
        MainActivity main = follow(signIn("13800000001", "123456"));
        // A made-up token is stored before the tab loads; the list still arrives and a
        // 32-character token replaces it, so the app signed in again on its own.
        SPUtils.putString(main, "Token", "stale");
        tap(main, R.id.frag_homework_ll);
        list(main, 2);
        assertTrue(SPUtils.getToken(main).length() == 32);
    }

    @Test
    public void loginElsewhereReturnsToLogin() {
        MainActivity main = follow(signIn("13800000001", "123456"));
        // A second sign-in on the server replaces the app's session, so the next tab tap sends the
        // app to LoginActivity and finishes MainActivity.
        post("Account/Login", "{\"phone\":\"13800000001\",\"password\":\"123456\"}");   // on another phone
        tap(main, R.id.frag_homework_ll);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
