/*
 * Checks the settings screen. It shows the cache size and the app's version, and clearing the
 * cache after a confirm dialog removes the files and resets the size. Logging out after confirming
 * removes the stored session keys, stores quitApp and starts the login screen. That login screen
 * then starts nothing by itself.
 */
package com.pellaren.zhengyin.modes.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.activity.MainActivity;
import com.pellaren.zhengyin.modes.mine.MineTest;
import com.pellaren.zhengyin.uitls.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class SettingActivityTest extends MineTest {

    /**
     * Taps a row, checks the latest alert's message, and presses its positive button to confirm.
     */
    private static AlertDialog confirm(SettingActivity s, int row, String message) {
        tap(s, row);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return d;
    }

    @Test
    public void showsCacheSizeAndVersionAndClearsTheCache() throws Exception {
        MainActivity main = mineTab(newStudent("小明"), "小明");
        File junk = new File(main.getCacheDir(), "pictures/a.png");
        junk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // 3 × 1024 + 512 = 3584 bytes, which is 3.5 KB, shown with two decimals as "3.50KB".
            out.write(new byte[3 * 1024 + 512]);
        }
        SettingActivity s = open(main, R.id.rl_setting);
        assertEquals("3.50KB", text(s, R.id.tv_cache_size));
        assertEquals(s.getPackageManager().getPackageInfo(s.getPackageName(), 0).versionName, text(s, R.id.tv_version_number));
        assertFalse(text(s, R.id.tv_version_number).isEmpty());

        confirm(s, R.id.rl_cache_clear, "当前缓存大小为:3.50KB");
        waitForToast("清除成功");
        assertEquals("0.00KB", text(s, R.id.tv_cache_size));
        // The file itself must be gone, not only the shown size reset.
        assertFalse(junk.exists());
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToLogin() {
        MainActivity main = mineTab(newStudent("小明"), "小明");
        SettingActivity s = open(main, R.id.rl_setting);
        confirm(s, R.id.tv_quit, "确定退出登录吗?");
        Intent login = waitForStarted(s);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(s.isFinishing());
        // Each session key must be absent; the key is passed as the assertion message so a failure
        // names it.
        for (String key : new String[]{"Token", "Userid", "userphone", "passWord", "character"}) assertNull(key, SPUtils.getString(s, key));
        assertEquals("quitApp", SPUtils.getString(s, "quitApp"));
        LoginActivity screen = follow(login);
        // After settling, the login screen has started nothing, so there is no automatic sign-in,
        // and its password field is empty.
        settle();
        assertNull(shadowOf(screen.getApplication()).getNextStartedActivity());
        assertEquals("", text(screen, R.id.et_input_password));
    }
}
