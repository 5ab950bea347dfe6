package com.pellaren.zhengyin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.Store;

/** Helpers of the homework and pretest tests: a speaker for the speech stand-in, the clock, new users. */
public abstract class TaskTest extends AppTest {

    /** Homework tabs of earlier tests' screens stay subscribed; the homework handed in here must not reach them. */
    @Before
    public void newEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Like waitFor, but also moves the main looper's clock on (countdowns, players, delayed messages). */
    protected static void advanceUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Taps record and waits until the hint shows the attempts left afterwards. */
    protected static void record(final Activity a, final String hintAfter) {
        tap(a, R.id.iv_luyin);
        advanceUntil("scored, " + hintAfter, () -> text(a, R.id.tv_content_hint).contains(hintAfter));
    }

    /** The next started activity (permission requests skipped). */
    protected static Intent next(Activity from) {
        Intent i;
        do i = waitForStarted(from); while (i.getComponent() == null);
        return i;
    }

    protected static boolean shown(int viewId) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(viewId) != null;
    }

    protected static Dialog dialogWith(final int viewId) {
        waitFor("dialog", () -> shown(viewId));
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    protected static ListView list(final Activity a, final int rows) {
        waitFor(rows + " rows", () -> {
            ListView lv = (ListView) a.findViewById(R.id.lv_homework);
            return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() == rows;
        });
        return (ListView) a.findViewById(R.id.lv_homework);
    }

    protected static String row(ListView lv, int position, int id) {
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
    }

    /** Registers a phone through the server and chooses a role (1 teacher, 2 student); returns the userid. */
    protected static String newUser(String phone, int role) {
        post("Account/GetVerificationCode", "{\"phone\":\"" + phone + "\"}");
        post("Account/Register", "{\"phone\":\"" + phone + "\",\"password\":\"123456\",\"code\":\"" + SERVER.lastCode(phone) + "\"}");
        String userid;
        synchronized (SERVER.store()) {
            userid = SERVER.store().userByPhone(phone).userid;
        }
        post("Account/ModifyUserInfo", "{\"userid\":\"" + userid + "\",\"character\":\"" + role + "\"}");
        return userid;
    }

    protected static void post(String api, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + "/api/" + api).openConnection();
            c.setDoOutput(true);
            OutputStream o = c.getOutputStream();
            o.write(json.getBytes("UTF-8"));
            o.close();
            c.getInputStream().close();
        } catch (Exception e) {
            throw new AssertionError(api, e);
        }
    }

    /** What the server kept of this user's work on a task, or null. */
    protected static Store.TaskResult result(String userid, String taskid) {
        synchronized (SERVER.store()) {
            return SERVER.store().result(userid, taskid, false);
        }
    }
}
