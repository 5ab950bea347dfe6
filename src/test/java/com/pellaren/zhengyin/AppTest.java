package com.pellaren.zhengyin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pellaren.zhengyin.config.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

import stubserver.ApiServer;

/**
 * Base of the app's tests: starts the stub API server in-process once per run and points the app at it
 * (the system property is read when Constants.URLS first loads), and helps a test wait for the server's
 * answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final ApiServer SERVER;

    static {
        if (System.getProperty("zhengyin.api") == null) {
            SERVER = ApiServer.start(0);
            System.setProperty("zhengyin.api", SERVER.baseUrl());
        } else {
            SERVER = null;
        }
    }

    /** The user has granted what the app asks for (storage, microphone, camera). */
    @Before
    public void grantPermissions() {
        if (System.getProperty("debuglog") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // one external storage for the run, as on a phone: Constants keeps the folder it first saw
        ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(Constants.ROOT_DIRECTORY));
    }

    /**
     * Waits for the app's requests still under way, so that their answers are posted before Robolectric
     * resets the main looper: one posted after it would run in the next test's set-up.
     */
    @After
    public void letRequestsFinish() throws InterruptedException {
        Dispatcher d = com.pellaren.zhengyin.uitls.okHttpUtils.OkhttpUtil.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 5000;
        while (d.runningCallsCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(20);
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Waits until the activity starts another one and returns that intent. */
    protected static Intent waitForStarted(final Activity from) {
        final Intent[] started = new Intent[1];
        waitFor("an activity started from " + from.getClass().getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), type);
        else intent.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Starts the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent started) {
        try {
            Class<T> type = (Class<T>) Class.forName(started.getComponent().getClassName());
            return Robolectric.buildActivity(type, started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in on the login screen as a user would and returns the screen the app opens next. */
    protected static Intent signIn(String phone, String password) {
        com.pellaren.zhengyin.activity.LoginActivity login = launch(com.pellaren.zhengyin.activity.LoginActivity.class, null);
        type(login, R.id.et_input_phonenumber, phone);
        type(login, R.id.et_input_password, password);
        tap(login, R.id.but_login);
        return waitForStarted(login);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    protected static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }
}
