/*
 * Checks the change-password screen, reached from the profile, against the stub server. A
 * successful change stores the new password in the server's store and finishes the screen in
 * favour of the login screen. That login screen then signs in again and gets a fresh token. A
 * wrong old password leaves both the store and the screen unchanged. Each test starts from a new
 * student made by the MineTest helpers and reads the store only while synchronized on it.
 */
package com.pellaren.zhengyin.modes.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.activity.MainActivity;
import com.pellaren.zhengyin.modes.mine.MineTest;
import com.pellaren.zhengyin.uitls.SPUtils;

import org.junit.Test;

public class ModificationPasswordActivityTest extends MineTest {

    /**
     * Opens this phone's profile, then taps its change-password row; open hands back the screen
     * that tap starts.
     */
    private static ModificationPasswordActivity passwordScreen(String phone) {
        return open(MyAccountActivityTest.profile(phone), R.id.id_include_recompose_password);
    }

    /** Typed key by key: every letter goes in, lower-case j too. */
    @Test
    public void changesPasswordAndSignsInWithTheNewOne() {
        String phone = newStudent("小明");
        final ModificationPasswordActivity screen = passwordScreen(phone);
        // keys sends key events one by one, so the fields' input filters run; the next assertion
        // shows the new-password field dropped the # and kept "jajaJ9".
        keys(screen, R.id.et_input_password, "123456");
        keys(screen, R.id.et_input_password_new, "jajaJ9#");  // # is not let in
        assertEquals("jajaJ9", text(screen, R.id.et_input_password_new));
        tap(screen, R.id.but_affirm);
        waitForToast("密码修改成功");
        Intent login = waitForStarted(screen);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        synchronized (SERVER.store()) {
            assertEquals("jajaJ9", user(phone).password);
        }
        // The token held before following to the login screen; the wait below passes only once a
        // different token is stored, which shows a fresh sign-in took place.
        final String old = SPUtils.getToken(screen);
        Intent next = waitForStarted(follow(login));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        waitFor("a new session", () -> !old.equals(SPUtils.getToken(screen)));     // signed in with the new password
        synchronized (SERVER.store()) {
            // The token kept on the device must be the very one the store holds for this user.
            assertEquals(SERVER.store().tokenOf(user(phone).userid), SPUtils.getToken(screen));
        }
    }

    @Test
    public void wrongOldPasswordShowsServersMessage() {
        String phone = newStudent("小明");
        ModificationPasswordActivity screen = passwordScreen(phone);
        // "654321" differs from the student's password, which the last assertion shows is "123456"
        // and still unchanged.
        type(screen, R.id.et_input_password, "654321");
        type(screen, R.id.et_input_password_new, "abcdef");
        tap(screen, R.id.but_affirm);
        waitForToast("原密码错误");
        assertFalse(screen.isFinishing());
        synchronized (SERVER.store()) {
            assertEquals("123456", user(phone).password);
        }
    }
}
