/*
 * Robolectric tests of LaunchActivity against the shared SERVER, which is set up with a version,
 * an APK md5 and a second setVersion argument. With version 1.0.0 the screen goes to LoginActivity
 * after about two seconds. Version 2.0.0 brings up an update dialog. Its "later" button is visible
 * with a second argument of 0 and invisible with 1. Confirming downloads the file, checks it
 * against the stored md5, and starts an install intent. A wrong md5 instead shows an error toast
 * and the dialog again. Each test changes SERVER, so the @After method puts the version and md5
 * back for the tests that follow.
 */
package com.pellaren.zhengyin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellaren.zhengyin.AppTest;
import com.pellaren.zhengyin.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class LaunchTest extends AppTest {

    /**
     * Read when the instance is built. JUnit builds a fresh instance for each test method, so this
     * is the md5 from before that test changed it.
     */
    private final String md5 = SERVER.store().version.md5;

    @After
    public void restoreVersion() {
        // SERVER is shared by every test class, so a version left at 2.0.0 would send later
        // launches into the update dialog.
        SERVER.setVersion("1.0.0", 0);
        SERVER.store().version.md5 = md5;
    }

    @Test
    public void sameVersionGoesToLoginAfterTwoSeconds() {
        long start = System.currentTimeMillis();
        LaunchActivity launch = launch(LaunchActivity.class, null);
        Intent next = waitForStarted(launch);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Checks a lower bound of 1900 ms, which leaves 100 ms of slack under the two-second
        // delay.
        assertTrue(System.currentTimeMillis() - start >= 1900);
    }

    /**
     * Polls until the newest dialog is showing and holds viewId, then returns that newest dialog.
     */
    private Dialog waitForDialog(final int viewId) {
        waitFor("dialog", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(viewId) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionShowsDialogAndLaterGoesToLogin() {
        SERVER.setVersion("2.0.0", 0);
        LaunchActivity launch = launch(LaunchActivity.class, null);
        Dialog dialog = waitForDialog(R.id.tv_version);
        assertEquals("最新版本：2.0.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        TextView description = (TextView) dialog.findViewById(R.id.tv_content);
        assertEquals("1. 新增直播课程\n2. 优化正音测评\n3. 修复已知问题", description.getText().toString());
        float density = launch.getResources().getDisplayMetrics().density;
        // The dialog's content area must be at least 280 dp in pixels; for example, density 1.5
        // gives 420 px.
        assertTrue(((android.view.View) description.getParent()).getWidth() >= 280 * density);   // wide enough for each line
        dialog.findViewById(R.id.tv_later).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted(launch).getComponent().getClassName());
    }

    @Test
    public void confirmDownloadsCheckedApkAndInstallsIt() {
        SERVER.setVersion("2.0.0", 1);
        final LaunchActivity launch = launch(LaunchActivity.class, null);
        Dialog dialog = waitForDialog(R.id.btn_confirm);
        assertEquals(android.view.View.INVISIBLE, dialog.findViewById(R.id.tv_later).getVisibility());
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent install = waitForStarted(launch);
        ProgressBar bar = null;
        // Walks every dialog shown so far and keeps the last one with a progress bar, which is the
        // download dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.pb_progress) != null) bar = (ProgressBar) d.findViewById(R.id.pb_progress);
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The regex strips the last path segment, so only the provider authority and the temp/
        // directory are compared. For example, ".../temp/x.apk" becomes ".../temp/".
        assertEquals("content://com.pellaren.zhengyin.fileprovider/temp/", install.getDataString().replaceAll("[^/]*$", ""));
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void wrongMd5ShowsErrorAndTheDialogAgain() {
        SERVER.setVersion("2.0.0", 1);
        // Locked because the server's request threads read the same store.
        synchronized (SERVER.store()) {
            SERVER.store().version.md5 = "00000000000000000000000000000000";
        }
        LaunchActivity launch = launch(LaunchActivity.class, null);
        waitForDialog(R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        waitForToast("下载出错，请重新下载");
        waitForDialog(R.id.btn_confirm);
        // No activity was started, so no install intent went out after the failed check.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
