package com.pellaren.zhengyin.modes.mine.fragment;

import static org.junit.Assert.assertEquals;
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

    private static String started(MainActivity main, int id) {
        tap(main, id);
        return waitForStarted(main).getComponent().getClassName();
    }

    @Test
    public void showsStudentHeadAndNameAndRowsOpenProfileOrdersSettings() {
        MainActivity main = mineTab(newStudent("张小明"), "张小明");
        assertEquals(R.mipmap.head_student, shadowOf(main.findViewById(R.id.iv_head_portrait).getBackground()).getCreatedFromResId());
        assertEquals(MyAccountActivity.class.getName(), started(main, R.id.iv_head_portrait));
        assertEquals(MyOrderActivity.class.getName(), started(main, R.id.rl_my_order));
        assertEquals(SettingActivity.class.getName(), started(main, R.id.rl_setting));
    }

    /** The tab re-checks the user on each start: no level goes to the pretest, no role to role selection. */
    @Test
    public void userWithoutLevelGoesToPretestAndWithoutRoleToRoleSelection() {
        String a = newStudent(""), b = newStudent("");
        MainActivity main = follow(signIn(a, "123456"));
        settle();
        synchronized (SERVER.store()) {
            user(a).evaluatelevel = "0";
        }
        SPUtils.deleData(RuntimeEnvironment.getApplication(), "character");
        assertEquals(PretestActivity0.class.getName(), started(main, R.id.frag_mine_ll));
        assertTrue(main.isFinishing());
        assertEquals("2", SPUtils.getString(RuntimeEnvironment.getApplication(), "character"));

        main = follow(signIn(b, "123456"));
        settle();
        synchronized (SERVER.store()) {
            user(b).character = 0;
        }
        assertEquals(SelectRoleActivity.class.getName(), started(main, R.id.frag_mine_ll));
        assertTrue(main.isFinishing());
    }
}
