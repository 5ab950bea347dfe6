/*
 * Checks the mine tab of the main screen. It shows the student head image, and its rows start the
 * profile, orders and settings screens. Coming back to the tab checks the user with the server:
 * evaluatelevel "0" leads to the pretest, and character 0 leads to role selection. In both cases
 * the main screen finishes. If the user switches tabs before that answer arrives, nothing happens.
 */
package com.pellaren.zhengyin.modes.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.MainActivity;
import com.pellaren.zhengyin.activity.SelectRoleActivity;
import com.pellaren.zhengyin.modes.mine.MineTest;
import com.pellaren.zhengyin.modes.mine.activity.MyAccountActivity;
import com.pellaren.zhengyin.modes.mine.activity.MyOrderActivity;
import com.pellaren.zhengyin.modes.mine.activity.SettingActivity;
import com.pellaren.zhengyin.pretest.activity.PretestActivity0;
import com.pellaren.zhengyin.uitls.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MineFragmentTest extends MineTest {

    /**
     * Taps a view and returns the class name of the activity that tap started.
     */
    private static String started(MainActivity main, int id) {
        tap(main, id);
        return waitForStarted(main).getComponent().getClassName();
    }

    @Test
    public void showsStudentHeadAndNameAndRowsOpenProfileOrdersSettings() {
        MainActivity main = mineTab(newStudent("张小明"), "张小明");
        // The head view's background must come from the student head image resource, read through
        // the drawable's shadow.
        assertEquals(R.mipmap.head_student, shadowOf(main.findViewById(R.id.iv_head_portrait).getBackground()).getCreatedFromResId());
        assertEquals(MyAccountActivity.class.getName(), started(main, R.id.iv_head_portrait));
        assertEquals(MyOrderActivity.class.getName(), started(main, R.id.rl_my_order));
        assertEquals(SettingActivity.class.getName(), started(main, R.id.rl_setting));
    }

    /** Shows the mine tab, lets the server change the user, then comes back to the tab, which checks the user again. */
    private static String startedOnReturn(String phone, Runnable change) {
        SPUtils.deleData(RuntimeEnvironment.getApplication(), "first_login");   // as after a logout: the login screen asks again
        MainActivity main = mineTab(phone, "小明");
        settle();
        synchronized (SERVER.store()) {
            change.run();
        }
        // Removing the stored character means the test below sees it only if the tab's check
        // writes it back from the server's answer.
        SPUtils.deleData(main, "character");
        // Tapping the tab's own button again makes the tab check the user.
        String next = started(main, R.id.frag_mine_ll);
        assertTrue(main.isFinishing());
        return next;
    }

    @Test
    public void userWithoutLevelGoesToPretestAndWithoutRoleToRoleSelection() {
        String a = newStudent("小明"), b = newStudent("小明");
        assertEquals(PretestActivity0.class.getName(), startedOnReturn(a, () -> user(a).evaluatelevel = "0"));
        // The check stored the student's character from the server again, as "2".
        assertEquals("2", SPUtils.getString(RuntimeEnvironment.getApplication(), "character"));
        assertEquals(SelectRoleActivity.class.getName(), startedOnReturn(b, () -> user(b).character = 0));
    }

    /** The user leaves the tab before its check of the user comes back: the answer finds the tab gone and is dropped. */
    @Test
    public void answerAfterLeavingTheTabIsDropped() {
        String phone = newStudent("小明");
        MainActivity main = mineTab(phone, "小明");
        settle();
        synchronized (SERVER.store()) {
            user(phone).evaluatelevel = "0";
        }
        tap(main, R.id.frag_mine_ll);
        // Switching to another tab straight away; after settling, the late answer must not have
        // finished the main screen.
        tap(main, R.id.frag_main_ll);
        settle();
        assertFalse(main.isFinishing());
    }
}
